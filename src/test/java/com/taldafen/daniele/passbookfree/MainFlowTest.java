/*
 * Robolectric tests of the app-level flow through MainActivity: first launch with the welcome
 * slides and LoginActivity, navigation with the bottom bar and the ViewPager, import of a database
 * in the old format, and the double back press to exit. With no setup stored, launching
 * MainActivity finishes it and starts WelcomeActivity; after TestApp.setUp, the main pages load
 * instead. page reads the ViewPager's current index, which the tests compare with the bottom bar's
 * tab indices.
 */
package com.taldafen.daniele.passbookfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scottyab.aescrypt.AESCrypt;
import com.taldafen.daniele.passbookfree.activities.LoginActivity;
import com.taldafen.daniele.passbookfree.activities.MainActivity;
import com.taldafen.daniele.passbookfree.activities.WelcomeActivity;
import com.taldafen.daniele.passbookfree.storage.AppSettings;
import com.taldafen.daniele.passbookfree.storage.PasswordEntry;
import com.taldafen.daniele.passbookfree.storage.PasswordStore;
import com.taldafen.daniele.passbookfree.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainFlowTest {

    private static int page(Activity main) {
        return ((ViewPager) main.findViewById(R.id.container)).getCurrentItem();
    }

    @Test
    public void freshInstallShowsWelcomeSlidesThenLogin() {
        Activity main = TestApp.launch();
        // Nothing is set up, so MainActivity finishes at once and starts the welcome screen.
        assertTrue(main.isFinishing());
        Activity welcome = TestApp.next(main);
        assertTrue(welcome instanceof WelcomeActivity);

        View next = welcome.findViewById(R.id.next_button);
        // The slides, the indicator and the next button appear only after two seconds of looper
        // time; the back button stays invisible on the first slide.
        assertEquals(View.INVISIBLE, next.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.container).getVisibility());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.indicator).getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(View.INVISIBLE, welcome.findViewById(R.id.back_button).getVisibility());

        // There are three slides: the label reads "Next" on the second and "Start" on the last,
        // and the third click finishes the welcome screen and opens LoginActivity.
        next.performClick();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.back_button).getVisibility());
        assertEquals("Next", ((TextView) next).getText().toString());
        next.performClick();
        assertEquals("Start", ((TextView) next).getText().toString());
        assertFalse(welcome.isFinishing());
        next.performClick();
        assertTrue(welcome.isFinishing());
        assertTrue(TestApp.next(welcome) instanceof LoginActivity);
    }

    @Test
    public void loginRejectsBadKeysThenStoresTheGoodOne() {
        Activity login = TestApp.start(new Intent(TestApp.context(), LoginActivity.class));
        TextView key = login.findViewById(R.id.editText);
        TextInputLayout layout = login.findViewById(R.id.textInputLayout);

        // "abc" gets edittext_error and "ab cd" gets edittext_chars_error; neither shows a dialog
        // or stores a key.
        key.setText("abc");
        login.findViewById(R.id.button).performClick();
        assertEquals(login.getString(R.string.edittext_error), layout.getError().toString());
        key.setText("ab cd");
        login.findViewById(R.id.button).performClick();
        assertEquals(login.getString(R.string.edittext_chars_error), layout.getError().toString());
        TestApp.idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(PasswordStore.loadSetup(TestApp.context()).getMasterKey());

        // An accepted key first raises a confirmation dialog; only its positive button stores the
        // hash of the key, marks setup as complete and opens MainActivity on page 1.
        key.setText("goodkey");
        login.findViewById(R.id.button).performClick();
        TestApp.idle();
        TestApp.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals(AppUtils.hash("goodkey"), PasswordStore.loadSetup(TestApp.context()).getMasterKey());
        assertTrue(AppSettings.isSetupCompleted(TestApp.context()));
        assertTrue(login.isFinishing());
        Activity main = TestApp.next(login);
        assertTrue(main instanceof MainActivity);
        assertEquals(1, page(main));
    }

    @Test
    public void bottomBarTabsSwitchPages() {
        TestApp.setUp("key1");
        Activity main = TestApp.launch();
        ViewGroup bar = main.findViewById(R.id.bottomBar);
        // Tabs are visited out of order so that a jump from 0 to 2 is covered; each tab index must
        // equal the resulting page index.
        int[] expected = {0, 2, 1};
        for (int tab : expected) {
            bar.getChildAt(tab).performClick();
            TestApp.idle();
            assertEquals(tab, page(main));
        }
    }

    @Test
    public void swipingToTheStatisticsSelectsTheirTabAndFillsThem() throws Exception {
        TestApp.setUp("key1");
        TestApp.addEntry("Mail", false, "key1", "user", "bob");
        Activity main = TestApp.launch();
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(2, true);
        // Smooth-scrolling the pager to page 2 and idling 1.5 seconds must select tab 2 and fill
        // the statistics, here with 1 entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(((ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(2).isSelected());
        assertEquals("1", ((TextView) main.findViewById(R.id.categoriesCount_title)).getText().toString());
    }

    @Test
    public void importsTheOldAppsDatabase() throws Exception {
        // A database named simplenosql.db with a single entities(bucket, id, data) table is built
        // here; launching the app must import it.
        File old = TestApp.context().getDatabasePath("simplenosql.db");
        old.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(old, null);
        db.execSQL("CREATE TABLE entities(bucket TEXT, id TEXT, data TEXT)");
        String hash = AppUtils.hash("oldkey");
        // the old app kept tag names and values encrypted with the master key, the colour plain.
        String user = "\"" + AESCrypt.encrypt("oldkey", "user") + "\":\"" + AESCrypt.encrypt("oldkey", "u1") + "\"";
        // The setup row holds the master key hash as a quoted JSON string.
        row(db, "safekeys_setup", "setup", "\"" + hash + "\"");
        // Colour keys vary between "color", "Color" and none; an entry with no colour is expected
        // to get md_cyan_500.
        row(db, "safekeys_data", "Mail", "{" + user + ",\"color\":\"-65536\"}");
        row(db, "safekeys_data", "Bank", "{" + user + ",\"Color\":\"-16776961\"}");
        row(db, "safekeys_data", "Shop", "{" + user + "}");
        db.close();

        Activity main = TestApp.launch();
        assertEquals(hash, PasswordStore.loadSetup(TestApp.context()).getMasterKey());
        List<String> titles = new ArrayList<>();
        for (PasswordEntry entry : PasswordStore.loadEntries(TestApp.context())) titles.add(entry.getTitle());
        // Titles come from the first loadEntries call and are looked up by index in the second, so
        // both calls must return entries in the same order.
        assertEquals(3, titles.size());
        List<PasswordEntry> entries = PasswordStore.loadEntries(TestApp.context());
        assertEquals("-65536", entries.get(titles.indexOf("Mail")).getColor());
        assertEquals("-16776961", entries.get(titles.indexOf("Bank")).getColor());
        int cyan = TestApp.context().getResources().getColor(R.color.md_cyan_500);
        assertEquals(String.valueOf(cyan), entries.get(titles.indexOf("Shop")).getColor());
        // After the import the old file is gone, and MainActivity restarts itself with
        // FLAG_ACTIVITY_CLEAR_TASK.
        assertFalse(old.exists());
        assertTrue(AppSettings.isSetupCompleted(TestApp.context()));
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).peekNextStartedActivity();
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Activity restarted = TestApp.next(main);
        assertTrue(restarted instanceof MainActivity);
        RecyclerView list = restarted.findViewById(R.id.recyclerView);
        // The restarted list shows the cards sorted by title, each title followed by its "Open"
        // button text.
        assertEquals(List.of("Bank", "Open", "Mail", "Open", "Shop", "Open"), TestApp.texts(list));

        // Child 1 is Mail; the imported key must still decrypt it, showing "u1" from the encrypted
        // tag.
        list.getChildAt(1).findViewById(R.id.button).performClick();
        TestApp.idle();
        TestApp.enterKey("oldkey");
        Activity mail = TestApp.next(restarted);
        assertEquals("u1", ((TextView) mail.findViewById(R.id.value)).getText().toString());
    }

    /**
     * Inserts one entities row: the bucket separates the setup row from entry rows, and id holds
     * "setup" or the entry title.
     */
    private static void row(SQLiteDatabase db, String bucket, String id, String data) {
        ContentValues values = new ContentValues();
        values.put("bucket", bucket);
        values.put("id", id);
        values.put("data", data);
        db.insert("entities", null, values);
    }

    @Test
    public void backPressedTwiceInARowFinishes() {
        TestApp.setUp("key1");
        Activity main = TestApp.launch();
        // The first press only shows press_back_again and keeps the screen open.
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_back_again), TestApp.toast());
        assertFalse(main.isFinishing());
        // After two seconds the first press has expired, so the next press counts as a new first
        // press; a third press straight after it finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
