/*
 * Drives SettingsActivity under Robolectric, starting from a completed setup with KEY and one
 * entry. The tests cover the number-picker preferences for the clipboard timeout and
 * self-destruction, the master-key-guarded reset and self-destruction switch-off, and the
 * remaining preferences. Preferences are clicked through the PreferenceScreen's root adapter the
 * way a list row tap would click them. Dialogs are answered with TestApp.enterKey or pressOk.
 * Results are read back from AppSettings, PasswordStore, AlarmManager, toasts and the activities
 * or services started.
 */
package com.taldafen.daniele.passbookfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.v7.app.AlertDialog;
import android.widget.NumberPicker;

import com.taldafen.daniele.passbookfree.activities.SettingsActivity;
import com.taldafen.daniele.passbookfree.activities.WelcomeActivity;
import com.taldafen.daniele.passbookfree.services.BackgroundIntentService;
import com.taldafen.daniele.passbookfree.storage.AppSettings;
import com.taldafen.daniele.passbookfree.storage.PasswordStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static final String KEY = "secret1";
    private final Context context = TestApp.context();

    @Before
    public void setUp() throws Exception {
        TestApp.setUp(KEY);
        // One stored entry gives the wipe checks something to remove; countEntries reads 1 until
        // the wipe.
        TestApp.addEntry("Mail", false, KEY, "user", "me");
    }

    @Test
    public void clipboardTimeoutIsSavedAndScheduled() {
        Activity main = TestApp.launch();
        // Reaching settings through the launcher's menu also checks that action_settings starts
        // SettingsActivity.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Activity settings = TestApp.next(main);
        assertTrue(settings instanceof SettingsActivity);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Picking 5 saves 5 and schedules a repeating alarm of 5 * 60000 = 300000 ms.
        pickInDialog(settings, "clearClipboard", 5);
        assertEquals(5, AppSettings.getClearClipboardTimeout(context));
        ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(5 * 60000, alarm.getIntervalMs());

        // Picking 0 turns the feature off: 0 is saved and no alarm remains.
        pickInDialog(settings, "clearClipboard", 0);
        assertEquals(0, AppSettings.getClearClipboardTimeout(context));
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void resetWithRightKeyWipesAndRestartsAtWelcome() throws Exception {
        Activity settings = settings();
        click(settings, "reset");
        TestApp.enterKey(KEY);
        pressOk();
        // After the right key and OK, the app toasts rebooting_app and the data is wiped.
        assertEquals(context.getString(R.string.rebooting_app), TestApp.toast());
        assertWiped();

        // Settings starts the main screen, which finishes at once and starts WelcomeActivity,
        // since setup is no longer marked completed.
        Activity main = TestApp.next(settings);
        assertTrue(main.isFinishing());
        assertTrue(TestApp.next(main) instanceof WelcomeActivity);
    }

    @Test
    public void wrongResetKeysCountTowardSelfDestruction() throws Exception {
        // Trace with 3 attempts: the first wrong key toasts wrong_masterkey, the second gives the
        // last warning with the entry still stored, and the third wipes and closes settings.
        AppSettings.setMaxAttemptsNumber(context, 3);
        Activity settings = settings();
        click(settings, "reset");
        TestApp.enterKey("wrong");
        assertEquals(context.getString(R.string.wrong_masterkey), TestApp.toast());
        TestApp.enterKey("wrong");
        assertEquals(context.getString(R.string.last_warnign_selfdestruction), TestApp.toast());
        assertEquals(1, PasswordStore.countEntries(context));
        TestApp.enterKey("wrong");
        assertEquals(context.getString(R.string.deleting_data), TestApp.toast());
        assertWiped();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void selfDestructionIsSetWithThePickerAndTurnedOffOnlyWithTheKey() {
        Activity settings = settings();
        pickInDialog(settings, "selfDestruction", 3);
        assertEquals(3, AppSettings.getMaxAttemptsNumber(context));
        // Clicking the preference again while it is set asks for the key: a wrong key leaves 3 in
        // place, and KEY sets 0 and closes the dialog.
        click(settings, "selfDestruction");
        TestApp.enterKey("wrong");
        assertEquals(context.getString(R.string.wrong_masterkey), TestApp.toast());
        assertEquals(3, AppSettings.getMaxAttemptsNumber(context));
        TestApp.enterKey(KEY);
        assertEquals(0, AppSettings.getMaxAttemptsNumber(context));
        assertFalse(TestApp.dialog().isShowing());
    }

    @Test
    public void otherPreferences() {
        Activity settings = settings();
        // The purchase flow answers not purchased, so purchase_unpaid is toasted.
        click(settings, "removeAds");
        assertEquals(context.getString(R.string.purchase_unpaid), TestApp.toast());

        click(settings, "releaseNotes");
        // The release-notes dialog's message holds the notes of each listed version.
        String notes = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        for (int version : new int[]{R.string.version1_2, R.string.version1_1, R.string.version1_0})
            assertTrue(notes.contains(context.getString(version)));

        // Turning runInBackground on also starts BackgroundIntentService at once.
        click(settings, "runInBackground");
        assertTrue(AppSettings.isRunInBackground(context));
        Intent service = shadowOf((android.app.Application) context).getNextStartedService();
        assertEquals(BackgroundIntentService.class.getName(), service.getComponent().getClassName());
    }

    private Activity settings() {
        return TestApp.start(new Intent(context, SettingsActivity.class));
    }

    private void assertWiped() throws Exception {
        assertTrue(PasswordStore.loadEntries(context).isEmpty());
        // A wipe leaves no entries, no stored master key and setup marked not completed.
        assertNull(PasswordStore.loadSetup(context).getMasterKey());
        assertFalse(AppSettings.isSetupCompleted(context));
    }

    /** Clicks the preference as its list row would. */
    private static void click(Activity settings, String key) {
        // The settings screen is a PreferenceFragment placed at android.R.id.content.
        PreferenceScreen screen = ((PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(android.R.id.content)).getPreferenceScreen();
        // Matches the adapter row by identity with the preference for key, then clicks that
        // position.
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++)
            if (screen.getRootAdapter().getItem(i) == screen.findPreference(key)) screen.onItemClick(null, null, i, i);
        TestApp.idle();
    }

    private static void pickInDialog(Activity settings, String key, int value) {
        click(settings, key);
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.numberPicker)).setValue(value);
        pressOk();
    }

    /** Presses OK on the latest dialog, framework or support. */
    private static void pressOk() {
        // Support and framework AlertDialog are unrelated classes, so the positive button is
        // fetched through whichever type the latest dialog has.
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE)).performClick();
        TestApp.idle();
    }
}
