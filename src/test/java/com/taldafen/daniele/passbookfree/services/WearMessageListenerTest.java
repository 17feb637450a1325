/*
 * Checks that WearListenerService returns START_STICKY from onStartCommand, and that a
 * WearMessageListener built on it logs "Message received" under "Safe Keys on mobile" for the
 * "wearRequestData" path but nothing for another path.
 */
package com.taldafen.daniele.passbookfree.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The wear job: the kept-running service and the listener it hands its messages to. */
@RunWith(RobolectricTestRunner.class)
public class WearMessageListenerTest {

    @Test
    public void onlyTheWatchsDataRequestIsTaken() {
        // The service is only created; onStartCommand is called directly so that its return value
        // can be read.
        WearListenerService service = Robolectric.buildService(WearListenerService.class).create().get();
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 1));

        WearMessageListener listener = new WearMessageListener(service);
        listener.a("otherPath");
        // No log under the tag after "otherPath", so the first entry read below comes from
        // "wearRequestData".
        assertTrue(ShadowLog.getLogsForTag("Safe Keys on mobile").isEmpty());
        listener.a("wearRequestData");
        assertEquals("Message received", ShadowLog.getLogsForTag("Safe Keys on mobile").get(0).msg);
    }
}
