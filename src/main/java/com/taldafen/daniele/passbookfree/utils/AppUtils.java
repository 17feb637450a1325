package com.taldafen.daniele.passbookfree.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.google.android.gms.common.GoogleApiAvailability;
import com.taldafen.daniele.passbookfree.callbacks.TaskListener;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helpers shared by the screens: intent extra keys, the master key hash, icon encoding and small
 * view utilities.
 */
public class AppUtils {

    // The reminders are numbered by entry id, which starts at 1: this id is one that no entry takes.
    public static final int BACKGROUND_NOTIFICATION_ID = 0;

    // Extras of the icon chooser's input: the toolbar and status bar colours.
    public static final String EXTRA_COLOR = "color";
    public static final String EXTRA_STATUS_BAR_COLOR = "statusBarColor";
    // Result extras: the chosen icon, and the chosen colour with its darker pair.
    public static final String INTENT_EXTRA_PATH = "path";
    public static final String INTENT_EXTRA_COLOR = "primaryColor";
    public static final String INTENT_EXTRA_STATUS_BAR_COLOR = "darkColor";
    // Extras that open an entry in UpdateDataActivity.
    public static final String INTENT_EXTRA_MASTER_KEY = "masterKey";
    public static final String INTENT_EXTRA_RECORD_ID = "recordId";

    /**
     * One-way SHA-256 hash of the master key, as hex. This is what safekeysSetup stores and what
     * every key check compares with. An empty string means the hash could not be made.
     */
    public static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * An entry's icon as the Base64 PNG string kept in its icon column.
     */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        return Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);
    }

    public static Bitmap decodeBitmap(String encoded) {
        byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static void animateTranslation(View view, float fromX, float toX, float fromY, float toY, long duration, boolean fillAfter) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(duration);
        animation.setFillAfter(fillAfter);
        view.startAnimation(animation);
    }

    /**
     * Runs a task's onStarted, then its onFinished; an exception thrown by either goes to onError.
     */
    public static void runTask(Context context, TaskListener listener) {
        try {
            listener.onStarted();
            listener.onFinished();
        } catch (Exception e) {
            listener.onError(e);
        }
    }

    /**
     * Shows the Play services error dialog for the code; its result comes back as request 1002.
     */
    public static void showPlayServicesError(Activity activity, int connectionStatusCode) {
        GoogleApiAvailability.getInstance().getErrorDialog(activity, connectionStatusCode, 1002).show();
    }
}
