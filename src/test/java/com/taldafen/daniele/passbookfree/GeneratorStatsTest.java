/*
 * Robolectric tests for two pages of MainActivity's bottom bar: the code generator on tab 0
 * (BuildCodeFragment) and the statistics on tab 2 (StatsFragment). openPage launches the app, taps
 * a tab and finds the attached fragment of the wanted class, so TestApp.setUp must run before it.
 * The stats tests seed plain, back-dated entries through addPlain and advance the looper 1.5
 * seconds with animate before reading counters and rates.
 */
package com.taldafen.daniele.passbookfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taldafen.daniele.passbookfree.fragments.BuildCodeFragment;
import com.taldafen.daniele.passbookfree.fragments.StatsFragment;
import com.taldafen.daniele.passbookfree.storage.PasswordEntry;
import com.taldafen.daniele.passbookfree.storage.PasswordStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GeneratorStatsTest {

    /**
     * One day in milliseconds (24 × 60 × 60 × 1000), used to back-date entries.
     */
    private static final long DAY = 86400000L;

    /** Starts the set-up app, taps the bottom bar's tab and returns the view of that page's fragment. */
    private static View openPage(int tab, Class<? extends Fragment> type) {
        Activity main = TestApp.launch();
        ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(tab).performClick();
        TestApp.idle();
        // The fragment is matched by class; if none of that type is attached, the AssertionError
        // below fails the test.
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment)) return fragment.getView();
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void generatesCodeOfChosenLengthAndSetsAndCopiesIt() {
        TestApp.setUp("key1");
        View page = openPage(0, BuildCodeFragment.class);
        ((SeekBar) page.findViewById(R.id.seekbar)).setProgress(64);
        // The seek bar's progress is the code length, shown back as "Length: 64".
        assertEquals("Length: 64", text(page, R.id.code_length_textView));
        ((CheckBox) page.findViewById(R.id.uppercase_checkBox)).setChecked(true);
        ((CheckBox) page.findViewById(R.id.numbers_checkBox)).setChecked(true);

        page.findViewById(R.id.fab).performClick();
        String code = text(page, R.id.editText);
        // With only upper case and digits ticked, all 64 characters come from those two sets, and
        // at least one character of each appears.
        assertTrue(code, code.matches("[A-Z0-9]{64}"));
        assertTrue(code, code.matches(".*[A-Z].*") && code.matches(".*[0-9].*"));

        page.findViewById(R.id.copy_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) TestApp.context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(page.getContext().getString(R.string.copied), TestApp.toast());
    }

    @Test
    public void generatorRejectsNoLengthNoSetsAndCopyWithoutCode() {
        TestApp.setUp("key1");
        View page = openPage(0, BuildCodeFragment.class);
        Context context = page.getContext();

        // Copying before any code has been generated is refused with need_code.
        page.findViewById(R.id.copy_button).performClick();
        assertEquals(context.getString(R.string.need_code), TestApp.toast());
        ((CheckBox) page.findViewById(R.id.lowercase_checkBox)).setChecked(true);
        // A set is ticked but the length is still the initial one, which the generator rejects
        // with wrong_length.
        page.findViewById(R.id.fab).performClick();
        assertEquals(context.getString(R.string.wrong_length), TestApp.toast());
        ((CheckBox) page.findViewById(R.id.lowercase_checkBox)).setChecked(false);
        ((SeekBar) page.findViewById(R.id.seekbar)).setProgress(8);
        // With a valid length of 8 but no set ticked, no_checks is shown and the code field stays
        // empty.
        page.findViewById(R.id.fab).performClick();
        assertEquals(context.getString(R.string.no_checks), TestApp.toast());
        assertEquals("", text(page, R.id.editText));
    }

    /**
     * fields are tag/value pairs; age is subtracted from the current time, so 91 * DAY back-dates
     * the entry by 91 days and 0 makes it new.
     */
    private static void addPlain(long age, String... fields) throws Exception {
        JSONObject tags = new JSONObject();
        for (int i = 0; i < fields.length; i += 2) tags.put(fields[i], fields[i + 1]);
        // Stored with insertEntry, which takes no master key, unlike the insertEncryptedEntry used
        // in the edit tests.
        PasswordStore.insertEntry(TestApp.context(),
                new PasswordEntry(System.currentTimeMillis() - age, null, "t", String.valueOf(0xFF2196F3), tags, false));
    }

    private static void animate() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    @Test
    public void statsCountDuplicatesAndOutdatedEntries() throws Exception {
        TestApp.setUp("key1");
        // The values across the three entries are bob, same, same and other: four passwords, one
        // of which repeats.
        addPlain(0, "user", "bob", "pass", "same");
        addPlain(91 * DAY, "pin", "same");
        addPlain(DAY, "pass", "other");
        View page = openPage(2, StatsFragment.class);
        animate();
        Context context = page.getContext();

        // The expected figures are 1 repeated value out of 4, giving 25%, and 1 entry out of 3
        // (the 91-day one) counted as outdated, 33.3 shown as 33%; both cards show their negative
        // messages.
        assertEquals("3", text(page, R.id.categoriesCount_title));
        assertEquals("4", text(page, R.id.passwordCount_title));
        assertEquals("25%", text(page, R.id.equalsPasswordsChartRate));
        assertEquals("33%", text(page, R.id.outdatedPasswordsChartRate));
        assertEquals(context.getString(R.string.equals_passwords_message_negative), text(page, R.id.equalsPasswordsTextView));
        assertEquals(context.getString(R.string.outdated_passwords_message_negative), text(page, R.id.outdatedPasswordsTextView));
    }

    @Test
    public void statsHideCardsWithoutEntriesAndPraiseCleanOnes() throws Exception {
        TestApp.setUp("key1");
        // With no entries the count is 0 and both rate cards are hidden.
        View page = openPage(2, StatsFragment.class);
        animate();
        assertEquals("0", text(page, R.id.categoriesCount_title));
        assertEquals(View.GONE, page.findViewById(R.id.equalsPasswordsCardView).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.outdatedPasswordsCardView).getVisibility());

        // The entry is added after the page exists, and tapping tab 2 again refreshes the
        // statistics.
        TestApp.addEntry("Mail", false, "key1", "user", "bob", "pass", "secret");
        Activity main = (Activity) page.getContext();
        ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(2).performClick();
        animate();
        assertEquals("1", text(page, R.id.categoriesCount_title));
        assertEquals("2", text(page, R.id.passwordCount_title));
        assertEquals(View.VISIBLE, page.findViewById(R.id.equalsPasswordsCardView).getVisibility());
        // Two different, fresh values give 0% on both charts and the positive messages.
        assertEquals("0%", text(page, R.id.equalsPasswordsChartRate));
        assertEquals("0%", text(page, R.id.outdatedPasswordsChartRate));
        assertEquals(main.getString(R.string.equals_passwords_message_positive), text(page, R.id.equalsPasswordsTextView));
        assertEquals(main.getString(R.string.outdated_passwords_message_positive), text(page, R.id.outdatedPasswordsTextView));
    }
}
