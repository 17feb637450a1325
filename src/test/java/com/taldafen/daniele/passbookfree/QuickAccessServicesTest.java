/*
 * Drives the quick-access list (ChooseDataActivity) that the background service's notification
 * opens, plus the clipboard, reminder and key-forgetting services and the boot broadcast that
 * re-arms them, all under Robolectric. Each test first builds its state through TestApp: a
 * completed setup with KEY, and entries encrypted with it. It then opens screens, types keys into
 * dialogs and taps views. Results are read back from toasts, notifications, alarms, started
 * services, AppSettings and the clipboard through Robolectric shadows. The card, fields and field
 * helpers read a card's detail rows, which are the children of its linearLayout, in layout order.
 */
package com.taldafen.daniele.passbookfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taldafen.daniele.passbookfree.activities.ChooseDataActivity;
import com.taldafen.daniele.passbookfree.services.BackgroundIntentService;
import com.taldafen.daniele.passbookfree.services.ChangeReminderIntentService;
import com.taldafen.daniele.passbookfree.services.ClearClipboardService;
import com.taldafen.daniele.passbookfree.services.DeleteMasterkeyIntentService;
import com.taldafen.daniele.passbookfree.services.WearListenerService;
import com.taldafen.daniele.passbookfree.storage.AppSettings;
import com.taldafen.daniele.passbookfree.storage.PasswordEntry;
import com.taldafen.daniele.passbookfree.storage.PasswordStore;
import com.taldafen.daniele.passbookfree.utils.AppUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

/** The quick-access list opened from the background notification, and the app's services and boot receiver. */
@RunWith(RobolectricTestRunner.class)
public class QuickAccessServicesTest {

    /**
     * One value serves as both the setup's master key and the entries' encryption key, so the
     * right key both passes the check and decrypts the fields.
     */
    private static final String KEY = "correct horse";

    /**
     * Same application context TestApp uses, so services, preferences, database and system
     * managers are the ones the app code touches.
     */
    private final Context context = TestApp.context();

    /** The remembered key lives in memory, which one test run shares as a process would. */
    @Before
    public void forgetRememberedKey() {
        // Without this, a key remembered in one test would let the next test's cards open with no
        // key dialog, and the remaining-attempt counts would not start fresh.
        AppSettings.removeMasterKey(context);
    }

    @Test
    public void backgroundNotificationOpensListAndExitBroadcastStopsService() {
        // startCommand with flags 0 and startId 1 runs onStartCommand, which posts the
        // notification read below; the controller is kept so the service can be destroyed later.
        ServiceController<BackgroundIntentService> controller =
                Robolectric.buildService(BackgroundIntentService.class).create().startCommand(0, 1);
        Notification notification = notifications().getNotification(AppUtils.BACKGROUND_NOTIFICATION_ID);
        // The PendingIntent's saved intent is what tapping the notification would send, so
        // starting it plays the tap.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();

        // No setup or entries exist in this test, so the list finishes at once and toasts
        // empty_list.
        Activity list = TestApp.start(opened);
        assertTrue(list instanceof ChooseDataActivity);
        assertTrue(list.isFinishing());
        assertEquals(context.getString(R.string.empty_list), TestApp.toast());

        // Idling delivers the "exitApplication" broadcast to the running service, which must then
        // stop itself.
        context.sendBroadcast(new Intent("exitApplication"));
        TestApp.idle();
        // Robolectric records stopSelf but does not run onDestroy, so destroy is called explicitly
        // before checking that the notification is gone.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        assertNull(notifications().getNotification(AppUtils.BACKGROUND_NOTIFICATION_ID));
    }

    @Test
    public void rightKeyShowsDecryptedFieldsAndTappingOneCopiesItsValue() throws Exception {
        TestApp.setUp(KEY);
        // Fields are tag, value pairs: Mail gets two rows and Bank gets one.
        TestApp.addEntry("Mail", false, KEY, "user", "bob", "password", "s3cret");
        TestApp.addEntry("Bank", false, KEY, "pin", "1234");
        Activity list = openList();
        assertFalse(list.isFinishing());

        // Child 1 holds Mail, as the asserted fields show, so the list does not keep insertion
        // order: Bank, added second, comes first.
        View card = ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(1);
        card.performClick();
        TestApp.idle();
        // The card click opens a master key dialog; the right key closes it and fills the card
        // with decrypted rows shown as "tag: value".
        TestApp.enterKey(KEY);
        assertFalse(TestApp.dialog().isShowing());
        List<String> shown = fields(card);
        assertTrue(shown.contains("user: bob") && shown.contains("password: s3cret"));
        assertEquals(2, shown.size());
        // The remember checkbox was not ticked, so the key is not kept after decrypting.
        assertNull(AppSettings.getMasterKey(context));

        // Tapping a row copies only its value, without the tag prefix, and the toast is the value
        // followed by value_copied.
        field(card, "password: s3cret").performClick();
        TestApp.idle();
        ClipData clip = context.getSystemService(ClipboardManager.class).getPrimaryClip();
        assertEquals("s3cret", clip.getItemAt(0).getText().toString());
        assertEquals("s3cret " + context.getString(R.string.value_copied), TestApp.toast());

        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        // Rebinding the same holder to position 0 (Bank) is what recycling does; the decrypted
        // Mail rows must be removed and the details hidden, or they would show under another
        // entry.
        recycler.getAdapter().bindViewHolder(recycler.getChildViewHolder(card), 0);
        assertTrue(fields(card).isEmpty());
        assertEquals(View.GONE, card.findViewById(R.id.linearLayout).getVisibility());
    }

    @Test
    public void rememberedKeyIsStoredWithDeleteAlarmAndOpensCardsWithoutAsking() throws Exception {
        TestApp.setUp(KEY);
        TestApp.addEntry("Bank", false, KEY, "pin", "1234");
        Activity list = openList();
        CheckBox remember = list.findViewById(R.id.checkbox);
        // The checkbox is ticked before the key is entered, so the key that decrypts the card is
        // also the one remembered.
        remember.performClick();
        card(list).performClick();
        TestApp.idle();
        TestApp.enterKey(KEY);

        // The key is kept by AppSettings but not written under "masterKey" in preferences, the
        // checkbox hides, and an alarm is set to run DeleteMasterkeyIntentService later.
        assertEquals(KEY, AppSettings.getMasterKey(context));
        assertFalse(AppSettings.getPreferences(context).contains("masterKey"));
        assertEquals(View.GONE, remember.getVisibility());
        ScheduledAlarm alarm = shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(DeleteMasterkeyIntentService.class.getName(), target(alarm.operation));

        // A fresh list sees the remembered key: the checkbox stays hidden, and a card click opens
        // no dialog (count unchanged) yet still shows the fields.
        Activity again = openList();
        assertEquals(View.GONE, again.findViewById(R.id.checkbox).getVisibility());
        int dialogs = ShadowDialog.getShownDialogs().size();
        View card = card(again);
        card.performClick();
        TestApp.idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(List.of("pin: 1234"), fields(card));
    }

    @Test
    public void wrongKeysWarnAtTheLastAttemptThenWipeEverythingAndClose() throws Exception {
        TestApp.setUp(KEY);
        TestApp.addEntry("Mail", false, KEY, "user", "bob");
        // Trace with 3 attempts: the empty key is rejected with its own toast and not counted, the
        // first wrong key toasts wrong_masterkey, the second gives the last warning, and the third
        // wipes.
        AppSettings.setMaxAttemptsNumber(context, 3);
        Activity list = openList();
        card(list).performClick();
        TestApp.idle();

        TestApp.enterKey("");
        assertEquals(context.getString(R.string.empty_entered_masterkey), TestApp.toast());
        TestApp.enterKey("wrong");
        assertEquals(context.getString(R.string.wrong_masterkey), TestApp.toast());
        TestApp.enterKey("wrong");
        assertEquals(context.getString(R.string.last_warnign_selfdestruction), TestApp.toast());
        assertFalse(list.isFinishing());

        TestApp.enterKey("wrong");
        assertEquals(context.getString(R.string.deleting_data), TestApp.toast());
        // The wipe empties every preference, deletes the "safekeysDb" database file and finishes
        // the list.
        assertTrue(AppSettings.getPreferences(context).getAll().isEmpty());
        assertFalse(context.getDatabasePath("safekeysDb").exists());
        assertTrue(list.isFinishing());
    }

    @Test
    public void clearClipboardServiceEmptiesClipboardAndStops() {
        // Puts a value on the clipboard first, so the service has something to clear.
        ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newPlainText("Copied Value", "s3cret"));

        ClearClipboardService service =
                Robolectric.buildService(ClearClipboardService.class).create().startCommand(0, 1).get();

        assertTrue(TextUtils.isEmpty(clipboard.getText()));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void changeReminderNotifiesOnlyForEntriesOlderThan90DaysBesideTheBackgroundNotice() throws Exception {
        // 91 days back, one day past the 90-day limit the test's name gives, while Fresh is
        // stamped now.
        long old = System.currentTimeMillis() - AlarmManager.INTERVAL_DAY * 91;
        PasswordStore.insertEntry(context, new PasswordEntry(old, null, "Stale", "1", new JSONObject(), false));
        TestApp.addEntry("Fresh", false, KEY, "user", "bob");
        // The background service runs too, so its notice and the reminder make the two
        // notifications counted below.
        Robolectric.buildService(BackgroundIntentService.class).create().startCommand(0, 1);

        Robolectric.buildIntentService(ChangeReminderIntentService.class, new Intent()).create().handleIntent();

        assertEquals(2, notifications().size());
        assertNull(notifications().getNotification(2));
        // The reminder is posted under id 1, none under id 2, and its text names the stale entry.
        Notification reminder = notifications().getNotification(1);
        assertTrue(reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Stale"));
    }

    @Test
    public void deleteMasterkeyServiceForgetsStoredKeyAndSaysSoOnlyWhenOneWasStored() throws Exception {
        // With no key stored, the service posts nothing.
        Robolectric.buildIntentService(DeleteMasterkeyIntentService.class, new Intent()).create().handleIntent();
        assertEquals(0, notifications().size());

        // With a key stored, the service clears it and posts a notification whose text is
        // masterkey_deleted.
        AppSettings.setMasterKey(context, KEY);
        Robolectric.buildIntentService(DeleteMasterkeyIntentService.class, new Intent()).create().handleIntent();
        assertNull(AppSettings.getMasterKey(context));
        Notification notification = notifications().getAllNotifications().get(0);
        assertEquals(context.getString(R.string.masterkey_deleted),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void bootForgetsKeyAndRestoresAlarmsAndServicesThatSettingsAskFor() throws Exception {
        Application app = (Application) context;
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        // With default settings, boot schedules no alarm and starts only WearListenerService;
        // getNextStartedService removes each intent it returns, so the following null proves there
        // is exactly one start.
        boot();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertEquals(WearListenerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());

        // Each setting here has a boot-time effect checked below: the key is forgotten, a 5-minute
        // clipboard alarm is set, the background service starts and a daily reminder alarm is set.
        AppSettings.setMasterKey(context, KEY);
        AppSettings.setClearClipboardTimeout(context, 5);
        AppSettings.setRunInBackground(context, true);
        AppSettings.setReminderNotification(context, true);
        boot();

        assertNull(AppSettings.getMasterKey(context));
        List<String> started = new ArrayList<>();
        // Drains the started-service queue in order: the background service starts before the wear
        // listener.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) started.add(i.getComponent().getClassName());
        assertEquals(List.of(BackgroundIntentService.class.getName(), WearListenerService.class.getName()), started);
        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(2, scheduled.size());
        for (ScheduledAlarm alarm : scheduled) {
            if (target(alarm.operation).equals(ClearClipboardService.class.getName())) {
                // 5 minutes is 5 * 60 * 1000 = 300000 ms between clipboard clears.
                assertEquals(5 * 60 * 1000, alarm.interval);
            } else {
                assertEquals(ChangeReminderIntentService.class.getName(), target(alarm.operation));
                assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
            }
        }
    }

    private void boot() {
        // Limiting the broadcast to the app's package lets it reach the app's own boot receiver;
        // idling runs that receiver.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        TestApp.idle();
    }

    private Activity openList() {
        // Opens the list directly rather than through the notification.
        return TestApp.start(new Intent(context, ChooseDataActivity.class));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(context.getSystemService(NotificationManager.class));
    }

    /**
     * Class name of the component the PendingIntent would start, used to tell the scheduled alarms
     * apart.
     */
    private static String target(PendingIntent operation) {
        return shadowOf(operation).getSavedIntent().getComponent().getClassName();
    }

    private static View card(Activity list) {
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        return recycler.getChildAt(0);
    }

    /**
     * An empty list means the card's rows were cleared; each entry is a row's textView text.
     */
    private static List<String> fields(View card) {
        List<String> texts = new ArrayList<>();
        ViewGroup details = card.findViewById(R.id.linearLayout);
        for (int i = 0; i < details.getChildCount(); i++) texts.add(text(details.getChildAt(i)));
        return texts;
    }

    /**
     * Throws AssertionError naming the text when no row matches, so the test fails at the missing
     * row.
     */
    private static View field(View card, String text) {
        ViewGroup details = card.findViewById(R.id.linearLayout);
        for (int i = 0; i < details.getChildCount(); i++)
            if (text(details.getChildAt(i)).equals(text)) return details.getChildAt(i);
        throw new AssertionError("no field " + text);
    }

    private static String text(View field) {
        return ((TextView) field.findViewById(R.id.textView)).getText().toString();
    }
}
