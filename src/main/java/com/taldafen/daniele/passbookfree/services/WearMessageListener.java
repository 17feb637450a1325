/*
 * Receives message paths for WearListenerService and writes a debug log line only when the path is
 * "wearRequestData"; other paths are ignored.
 */
package com.taldafen.daniele.passbookfree.services;

import android.util.Log;

class WearMessageListener extends com.d.a.a.b {
    final WearListenerService service;

    WearMessageListener(WearListenerService service) {
        this.service = service;
    }

    @Override
    public void a(String path) {
        if (path.equals("wearRequestData")) {
            Log.d("Safe Keys on mobile", "Message received");
        }
    }
}
