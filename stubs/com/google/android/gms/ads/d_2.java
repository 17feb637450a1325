// Stand-in for the Google Mobile Ads SDK's ad request: no ad service reads it, so it holds nothing.
package com.google.android.gms.ads;

public class d_2 {
    /** Test-device id that stands for the emulator. */
    public static final String a = "EMULATOR_TEST_DEVICE";
}
