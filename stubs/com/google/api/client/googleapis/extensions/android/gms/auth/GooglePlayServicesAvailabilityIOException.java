// Stand-in for Google's GooglePlayServicesAvailabilityIOException (google-api-client-android):
// Play services are missing or out of date, with the status code to show. Written from the app's
// calls only.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Intent;

public class GooglePlayServicesAvailabilityIOException extends UserRecoverableAuthIOException {
    private final int connectionStatusCode;

    public GooglePlayServicesAvailabilityIOException(String message, int connectionStatusCode, Intent intent) {
        super(message, intent);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
