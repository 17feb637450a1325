// Stand-in for Google's UserRecoverableAuthIOException (google-api-client-android): an auth
// failure the user can fix through the activity started by getIntent(). Written from the app's
// calls only.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Intent;

import java.io.IOException;

public class UserRecoverableAuthIOException extends IOException {
    private final Intent intent;

    public UserRecoverableAuthIOException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
