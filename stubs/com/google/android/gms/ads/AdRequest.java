// Stand-in for the Google Mobile Ads SDK's ad request: no ad service reads it, so it holds nothing.
package com.google.android.gms.ads;

public class AdRequest {
    /** Test-device id that stands for the emulator. */
    public static final String DEVICE_ID_EMULATOR = "EMULATOR_TEST_DEVICE";

    /** Builds a request. */
    public static class Builder {
        /** Adds a test-device id: the request holds none, so it is not kept. */
        public Builder addTestDevice(String testDeviceId) {
            return this;
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
