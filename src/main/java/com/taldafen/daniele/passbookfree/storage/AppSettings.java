/*
 * Static helpers that read and write app settings in a private SharedPreferences file whose name
 * is the package name plus "_preferences", the name Android gives an app's default preferences.
 * Every write goes through commit, which blocks until the file is written, except
 * setReminderNotification, which uses apply and returns at once. Getters return false, 0 or null
 * for a key that was never written. The master key is the exception: it lives only in the static
 * field rememberedMasterKey, shared by every caller in the process, and both clearPreferences and
 * removeMasterKey reset it.
 */
package com.taldafen.daniele.passbookfree.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.GeneralSecurityException;

public class AppSettings {
    /**
     * These strings are the key names in the file; renaming one leaves values already saved under
     * the old name unread.
     */
    private static String setupCompletedKey = "setup_completed";

    private static String accountNameKey = "accountName";
    private static String checkUpdatesOnStartupKey = "check_updates_on_startup";

    private static String clearClipboardTimeoutKey = "clearClipboardTimeout";
    private static String maxAttemptsNumberKey = "maxAttemptsNumber";
    private static String runInBackgroundKey = "runInBackground";
    private static String masterKeyKey = "masterKey";
    private static String reminderNotificationKey = "reminderNotification";
    private static String rateReminderKey = "rateReminder";
    /**
     * Held only in memory; null until setMasterKey runs and again after clearPreferences or
     * removeMasterKey.
     */
    private static String rememberedMasterKey = null;

    /**
     * Every helper in this class goes through this; MODE_PRIVATE keeps the file readable only by
     * this app.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
    public static void removeAccountName(Context context) {
        getPreferences(context).edit().remove(accountNameKey).commit();
    }
    public static void setAccountName(Context context, String accountName) {
        // SharedPreferences.Editor treats putString with null as a removal, so a null accountName
        // acts like removeAccountName.
        getPreferences(context).edit().putString(accountNameKey, accountName).commit();
    }
    public static String getAccountName(Context context) {
        // null when no account was set or after removeAccountName or clearPreferences.
        return getPreferences(context).getString(accountNameKey, null);
    }
    public static void setCheckUpdatesOnStartup(Context context, boolean b) {
        getPreferences(context).edit().putBoolean(checkUpdatesOnStartupKey, b).commit();
    }
    public static boolean isCheckUpdatesOnStartup(Context context) {
        return getPreferences(context).getBoolean(checkUpdatesOnStartupKey, false);
    }
    public static void clearPreferences(Context context) {
        // This removes every key and the setup flag, and forgets the remembered master key.
        rememberedMasterKey = null;
        getPreferences(context).edit().clear().commit();
    }
    public static void setSetupCompleted(Context context, boolean b) {
        getPreferences(context).edit().putBoolean(setupCompletedKey, b).commit();
    }
    public static boolean isSetupCompleted(Context context) {
        // false until setSetupCompleted(true) runs, and false again after clearPreferences.
        return getPreferences(context).getBoolean(setupCompletedKey, false);
    }
    public static void setClearClipboardTimeout(Context context, int timeout) {
        getPreferences(context).edit().putInt(clearClipboardTimeoutKey, timeout).commit();
    }
	public static int getClearClipboardTimeout(Context context) {
		// A stored 0 and a missing key give the same result here.
		return getPreferences(context).getInt(clearClipboardTimeoutKey, 0);
	}
    public static void setMaxAttemptsNumber(Context context, int maxAttemptsNumber) {
        getPreferences(context).edit().putInt(maxAttemptsNumberKey, maxAttemptsNumber).commit();
    }
    public static int getMaxAttemptsNumber(Context context) {
        // As with the clipboard timeout, 0 also means the key was never written.
        return getPreferences(context).getInt(maxAttemptsNumberKey, 0);
    }
    public static void setRunInBackground(Context context, boolean runInBackground) {
        getPreferences(context).edit().putBoolean(runInBackgroundKey, runInBackground).commit();
    }
    public static boolean isRunInBackground(Context context) {
        return getPreferences(context).getBoolean(runInBackgroundKey, false);
    }
    /**
     * A null masterKey leaves the same memory state as removeMasterKey, but without touching the
     * preferences file.
     */
    public static void setMasterKey(Context context, String masterKey) throws GeneralSecurityException {

        // The remembered key stays in this process's memory only and never reaches the preferences
        // file, so it is gone when the process ends.
        rememberedMasterKey = masterKey;

    }
    public static void removeMasterKey(Context context) {
        rememberedMasterKey = null;
        // also drops a key that an earlier version wrote to the preferences.
        getPreferences(context).edit().remove(masterKeyKey).commit();
    }
    /**
     * Reads nothing from the preferences, so in a new process this is null until setMasterKey has
     * run.
     */
    public static String getMasterKey(Context context) throws GeneralSecurityException {

        return rememberedMasterKey;
    }
    public static void setReminderNotification(Context context, boolean reminder) {
        // apply updates the in-memory copy at once, so a read right after sees the new value even
        // before it reaches disk.
        getPreferences(context).edit().putBoolean(reminderNotificationKey, reminder).apply();
    }
    public static boolean isReminderNotification(Context context) {
        return getPreferences(context).getBoolean(reminderNotificationKey, false);
    }

}
