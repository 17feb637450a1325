// Stand-in for the Google Mobile Ads SDK's ad request: holds the test-device ids it was built with.
package com.google.android.gms.ads;

import java.util.List;

public class d_2 {
    /** Test-device id that stands for the emulator. */
    public static final String a = "EMULATOR_TEST_DEVICE";

    final List<String> testDeviceIds;

    d_2(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }
}
