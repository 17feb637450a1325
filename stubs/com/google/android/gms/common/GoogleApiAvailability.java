// Stand-in for Google Play services' availability helper: the error dialog is a plain AlertDialog.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** A dialog telling the error code, with an OK button. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        String text = "Google Play services error " + errorCode;
        return new AlertDialog.Builder(activity)
                .setTitle(text)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
