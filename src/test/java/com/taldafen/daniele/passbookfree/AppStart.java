package com.taldafen.daniele.passbookfree;

import android.app.Activity;
import android.widget.TextView;

import com.google.api.services.drive.stub.LocalDriveServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * The README's start command: starts the manifest's launcher under Robolectric and prints what the first
 * screen shows. With -Dmasterkey=KEY it first sets that key up through the welcome and key screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        LocalDriveServer drive = LocalDriveServer.start();
        System.setProperty("drive.rootUrl", drive.rootUrl());
        try {
            String key = System.getProperty("masterkey", "");
            if (!key.isEmpty()) {
                Activity welcome = follow(TestApp.launch());
                for (int page = 0; page < 3; page++) welcome.findViewById(R.id.next_button).performClick();
                Activity login = TestApp.next(welcome);
                ((TextView) login.findViewById(R.id.editText)).setText(key);
                login.findViewById(R.id.button).performClick();
                TestApp.idle();
                TestApp.dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
                TestApp.idle();
            }
            Activity screen = follow(TestApp.launch());
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            for (String text : TestApp.texts(screen.getWindow().getDecorView())) System.out.println("  " + text);
        } finally {
            drive.stop();
        }
    }

    /** Follows the launcher to the screen it hands on to, and lets delayed views appear. */
    private static Activity follow(Activity activity) {
        while (activity.isFinishing()) {
            Activity next = TestApp.next(activity);
            if (next == null) break;
            activity = next;
        }
        ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS);
        return activity;
    }
}
