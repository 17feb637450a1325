// Stand-in for the Google Mobile Ads SDK's ad request builder.
package com.google.android.gms.ads;

public class f {
    /** Adds a test-device id: the request holds none, so it is not kept. */
    public f b(String testDeviceId) {
        return this;
    }

    /** Builds the request. */
    public d_2 a() {
        return new d_2();
    }
}
