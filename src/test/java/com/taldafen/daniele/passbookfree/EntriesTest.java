/*
 * Robolectric tests for the entries list in MainActivity and for NewDataActivity, each starting
 * from storage seeded through TestApp with KEY as the master key. List checks read card titles by
 * binding the adapter directly, so they see every item and not only the cards laid out on screen.
 * Opening an entry goes from the card button to the master key prompt and then to
 * UpdateDataActivity. Saving a new entry goes from validation to the same prompt and then to
 * storage. In both flows, wrong keys count against AppSettings' attempt limit and wipe the data
 * when the limit is reached.
 */
package com.taldafen.daniele.passbookfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.taldafen.daniele.passbookfree.activities.ColorPaletteActivity;
import com.taldafen.daniele.passbookfree.activities.MainActivity;
import com.taldafen.daniele.passbookfree.activities.NewDataActivity;
import com.taldafen.daniele.passbookfree.activities.UpdateDataActivity;
import com.taldafen.daniele.passbookfree.storage.AppSettings;
import com.taldafen.daniele.passbookfree.storage.PasswordEntry;
import com.taldafen.daniele.passbookfree.storage.PasswordStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The entries page of MainActivity and the new entry screen. */
@RunWith(RobolectricTestRunner.class)
public class EntriesTest {

    private static final String KEY = "right key";

    private static String str(int id) {
        return TestApp.context().getString(id);
    }

    private static RecyclerView list(Activity main) {
        return (RecyclerView) main.findViewById(R.id.recyclerView);
    }

    /** The titles of the list's cards, in order, as its adapter binds them. */
    private static List<String> titles(Activity main) {
        // A fresh holder is created with view type 0 and bound for each position, so items beyond
        // the visible area are read too, in adapter order.
        RecyclerView.Adapter adapter = list(main).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder card = adapter.createViewHolder(list(main), 0);
            adapter.bindViewHolder(card, i);
            titles.add(((TextView) card.itemView.findViewById(R.id.textView)).getText().toString());
        }
        return titles;
    }

    /** Selects the item of the activity's real options menu (in its toolbar). */
    private static void menu(Activity activity, int id) {
        // Takes the item from the menu inflated into the toolbar, rather than using a shadow
        // click, and passes it straight to onOptionsItemSelected.
        activity.onOptionsItemSelected(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id));
        TestApp.idle();
    }

    private static View row(Activity newData, int i) {
        return ((ViewGroup) newData.findViewById(R.id.inner_layout)).getChildAt(i);
    }

    /**
     * Each row holds one tag EditText and one value EditText; row i must already exist, so filling
     * a second row needs the add button first.
     */
    private static void fill(Activity newData, int i, String tag, String value) {
        ((EditText) row(newData, i).findViewById(R.id.tag)).setText(tag);
        ((EditText) row(newData, i).findViewById(R.id.value)).setText(value);
    }

    /**
     * Scrolls dy pixels, times times over, and idles once at the end; a negative dy scrolls up.
     */
    private static void scroll(Activity main, int dy, int times) {
        for (int i = 0; i < times; i++) list(main).scrollBy(0, dy);
        TestApp.idle();
    }

    @Test
    public void entriesShowFavouritesFirstThenTitlesIgnoringCase() throws Exception {
        TestApp.setUp(KEY);
        // Two favourites (zed, Yak) are mixed in with titles of mixed case, inserted out of order.
        TestApp.addEntry("beta", false, KEY, "user", "b");
        TestApp.addEntry("zed", true, KEY, "user", "z");
        TestApp.addEntry("Charlie", false, KEY, "user", "c");
        TestApp.addEntry("Yak", true, KEY, "user", "y");
        TestApp.addEntry("Alpha", false, KEY, "user", "a");

        Activity main = TestApp.launch();

        // Favourites come first and each group is sorted ignoring case: a case-sensitive order
        // would put "Charlie" before "beta", because upper-case letters sort before lower-case
        // ones.
        assertEquals(Arrays.asList("Yak", "zed", "Alpha", "beta", "Charlie"), titles(main));
        assertEquals(View.VISIBLE, list(main).getChildAt(0).findViewById(R.id.favorite).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.placeholder).getVisibility());
        // Rebinding the first card's holder, a favourite, to position 2 ("Alpha") must hide its
        // favourite mark, so binding resets that visibility on reused views.
        RecyclerView.ViewHolder recycled = list(main).getChildViewHolder(list(main).getChildAt(0));
        list(main).getAdapter().bindViewHolder(recycled, 2);
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.favorite).getVisibility());
    }

    @Test
    public void emptyStoreShowsPlaceholder() {
        TestApp.setUp(KEY);

        Activity main = TestApp.launch();
        // The checks wait for two seconds of looper time, so any delayed view change after launch
        // has already happened.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(View.VISIBLE, main.findViewById(R.id.placeholder).getVisibility());
        assertEquals(View.GONE, list(main).getVisibility());
    }

    @Test
    public void addButtonHidesOnScrollDownPastThresholdAndReturnsOnScrollUp() throws Exception {
        TestApp.setUp(KEY);
        // Twenty entries make the list long enough to scroll in both directions.
        for (int i = 10; i < 30; i++) TestApp.addEntry("entry " + i, false, KEY, "user", "u");
        Activity main = TestApp.launch();
        View add = main.findViewById(R.id.add_fab);

        // After 20 pixels down the button still shows and after 40 it is gone, so the hiding
        // threshold lies above 20 and at most 40 pixels.
        scroll(main, 10, 2);
        assertEquals(View.VISIBLE, add.getVisibility());
        scroll(main, 10, 2);
        assertEquals(View.GONE, add.getVisibility());

        // Scrolling up mirrors this: 20 pixels up leaves the button hidden and 40 brings it back.
        scroll(main, -10, 2);
        assertEquals(View.GONE, add.getVisibility());
        scroll(main, -10, 2);
        assertEquals(View.VISIBLE, add.getVisibility());
    }

    @Test
    public void cardButtonOpensEntryOnlyWithRightKey() throws Exception {
        TestApp.setUp(KEY);
        TestApp.addEntry("Bank", false, KEY, "pin", "1234");
        TestApp.addEntry("Mail", false, KEY, "user", "me@mail");
        Activity main = TestApp.launch();

        // Cards sort by title, so child 1 is "Mail", after "Bank".
        list(main).getChildAt(1).findViewById(R.id.button).performClick();
        TestApp.idle();
        TestApp.enterKey("wrong key");
        // A wrong key keeps the prompt open for another try and starts no activity.
        assertEquals(str(R.string.wrong_masterkey), TestApp.toast());
        assertTrue(TestApp.dialog().isShowing());
        assertNull(shadowOf(main).peekNextStartedActivity());

        TestApp.enterKey(KEY);
        // The right key closes the prompt and opens UpdateDataActivity with the decrypted title
        // and the first tag/value pair in row 0.
        assertFalse(TestApp.dialog().isShowing());
        Activity update = TestApp.next(main);
        assertTrue(update instanceof UpdateDataActivity);
        assertFalse(update.isFinishing());
        assertEquals("Mail", ((EditText) update.findViewById(R.id.title)).getText().toString());
        assertEquals("user", ((EditText) row(update, 0).findViewById(R.id.tag)).getText().toString());
        assertEquals("me@mail", ((EditText) row(update, 0).findViewById(R.id.value)).getText().toString());
    }

    @Test
    public void entryOpensAfterTheScreenIsRecreated() throws Exception {
        TestApp.setUp(KEY);
        TestApp.addEntry("Mail", false, KEY, "user", "me@mail");
        // recreate() destroys and rebuilds the activity; afterwards the card button must still
        // reach the prompt and open the entry.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        TestApp.idle();

        list(main).getChildAt(0).findViewById(R.id.button).performClick();
        TestApp.idle();
        TestApp.enterKey(KEY);
        assertTrue(TestApp.next(main) instanceof UpdateDataActivity);
    }

    @Test
    public void thirdWrongKeyWithSelfDestructionWipesDataAndExits() throws Exception {
        TestApp.setUp(KEY);
        // With a limit of 3, the second wrong key gives the last warning and the third one wipes
        // the data.
        AppSettings.setMaxAttemptsNumber(TestApp.context(), 3);
        TestApp.addEntry("Bank", false, KEY, "pin", "1234");
        Activity main = TestApp.launch();
        list(main).getChildAt(0).findViewById(R.id.button).performClick();
        TestApp.idle();

        TestApp.enterKey("wrong 1");
        assertEquals(str(R.string.wrong_masterkey), TestApp.toast());
        TestApp.enterKey("wrong 2");
        // After the warning nothing has been deleted yet, and the screen stays open.
        assertEquals(str(R.string.last_warnign_selfdestruction), TestApp.toast());
        assertTrue(AppSettings.isSetupCompleted(TestApp.context()));
        assertFalse(main.isFinishing());

        TestApp.enterKey("wrong 3");
        // The third wrong key clears the setup flag, resets the attempt limit to 0, deletes the
        // safekeysDb database file and closes MainActivity without starting anything.
        assertFalse(AppSettings.isSetupCompleted(TestApp.context()));
        assertEquals(0, AppSettings.getMaxAttemptsNumber(TestApp.context()));
        assertFalse(TestApp.context().getDatabasePath("safekeysDb").exists());
        assertTrue(main.isFinishing());
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void newEntryIsStoredEncryptedAndShownFirst() throws Exception {
        TestApp.setUp(KEY);
        TestApp.addEntry("Alpha", false, KEY, "user", "a");
        Activity main = TestApp.launch();
        // The add button starts NewDataActivity; its recorded intent is reused below to hand the
        // result back to MainActivity.
        main.findViewById(R.id.add_fab).performClick();
        TestApp.idle();
        Intent addIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewDataActivity.class.getName(), addIntent.getComponent().getClassName());
        Activity newData = TestApp.start(addIntent);

        ((EditText) newData.findViewById(R.id.title)).setText("Zulu");
        fill(newData, 0, "user", "me");
        // A second row is added before filling it, because fill only reaches rows that already
        // exist.
        newData.findViewById(R.id.add_fab).performClick();
        fill(newData, 1, "pass", "secret");

        menu(newData, R.id.color);
        Intent paletteIntent = shadowOf(newData).getNextStartedActivity();
        assertEquals(ColorPaletteActivity.class.getName(), paletteIntent.getComponent().getClassName());
        // The third palette cell (index 2) is tapped, and the palette finishes at once with its
        // choice.
        Activity palette = TestApp.start(paletteIntent);
        ((GridView) palette.findViewById(R.id.gridView)).getChildAt(2).performClick();
        assertTrue(palette.isFinishing());
        shadowOf(newData).receiveResult(paletteIntent, shadowOf(palette).getResultCode(), shadowOf(palette).getResultIntent());

        // Marking the entry as a favourite is what later puts "Zulu" ahead of "Alpha", despite its
        // title.
        menu(newData, R.id.favorite);
        menu(newData, R.id.save);
        // Saving a new entry asks for the master key; the entry is stored encrypted only after the
        // right key is given.
        TestApp.enterKey(KEY);
        assertTrue(newData.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(newData).getResultCode());

        // Passing RESULT_OK back makes MainActivity reload its list, which now shows the new entry
        // first.
        shadowOf(main).receiveResult(addIntent, Activity.RESULT_OK, null);
        TestApp.idle();
        assertEquals(Arrays.asList("Zulu", "Alpha"), titles(main));

        PasswordEntry stored = null;
        // Entries from loadEntries already carry titles without the key, so the new entry is found
        // by title and then decrypted by its id.
        for (PasswordEntry entry : PasswordStore.loadEntries(TestApp.context()))
            if (entry.getTitle().equals("Zulu")) stored = entry;
        assertNotNull(stored);
        PasswordEntry zulu = PasswordStore.loadDecryptedEntry(TestApp.context(), stored.getEntryId(), KEY);
        assertEquals(2, zulu.getTags().length());
        assertEquals("me", zulu.getTags().getString("user"));
        assertEquals("secret", zulu.getTags().getString("pass"));
        // Index 2 of primary_card_color matches the tapped palette cell and is stored as a decimal
        // string; the favourite toggle is stored as isRaised.
        int indigo = TestApp.context().getResources().getIntArray(R.array.primary_card_color)[2];
        assertEquals(String.valueOf(indigo), zulu.getColor());
        assertTrue(zulu.isRaised());
    }

    @Test
    public void emptyTitleOrHalfFilledRowIsMarkedAndNothingAsked() throws Exception {
        TestApp.setUp(KEY);
        Activity newData = TestApp.start(new Intent(TestApp.context(), NewDataActivity.class));
        EditText title = (EditText) newData.findViewById(R.id.title);

        fill(newData, 0, "user", "me");
        // Saving with an empty title marks the title with check_field, and since no dialog
        // appears, no key is asked for.
        menu(newData, R.id.save);
        assertEquals(str(R.string.check_field), title.getError());
        assertNull(ShadowDialog.getLatestDialog());

        title.setText("Mail");
        // A row with a tag but no value is also rejected, and the error goes on that row's value
        // field.
        newData.findViewById(R.id.add_fab).performClick();
        ((EditText) row(newData, 1).findViewById(R.id.tag)).setText("pass");
        menu(newData, R.id.save);
        assertEquals(str(R.string.check_field), ((EditText) row(newData, 1).findViewById(R.id.value)).getError());
        assertNull(ShadowDialog.getLatestDialog());

        // Failed validation neither closes the screen nor stores anything.
        assertFalse(newData.isFinishing());
        assertTrue(PasswordStore.loadEntries(TestApp.context()).isEmpty());
    }

    @Test
    public void wrongSaveKeysStoreNothingThenSelfDestructionWipesAndCloses() throws Exception {
        TestApp.setUp(KEY);
        AppSettings.setMaxAttemptsNumber(TestApp.context(), 3);
        Activity newData = TestApp.start(new Intent(TestApp.context(), NewDataActivity.class));
        ((EditText) newData.findViewById(R.id.title)).setText("Mail");
        fill(newData, 0, "user", "me");

        menu(newData, R.id.save);
        // Wrong keys at save time store nothing and keep the screen open until the attempt limit
        // is reached.
        TestApp.enterKey("wrong key");
        assertEquals(str(R.string.wrong_masterkey), TestApp.toast());
        TestApp.enterKey("wrong key");
        assertEquals(str(R.string.last_warnign_selfdestruction), TestApp.toast());
        assertFalse(newData.isFinishing());
        assertTrue(PasswordStore.loadEntries(TestApp.context()).isEmpty());

        // The third wrong key shows deleting_data, clears the setup and also closes the new-entry
        // screen.
        TestApp.enterKey("wrong key");
        assertEquals(str(R.string.deleting_data), TestApp.toast());
        assertFalse(AppSettings.isSetupCompleted(TestApp.context()));
        assertTrue(newData.isFinishing());
    }
}
