// Stand-in for the Google Mobile Ads SDK's ad request builder.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class f {
    private final List<String> testDeviceIds = new ArrayList<>();

    /** Adds a test-device id. */
    public f b(String testDeviceId) {
        testDeviceIds.add(testDeviceId);
        return this;
    }

    /** Builds the request. */
    public d_2 a() {
        return new d_2(new ArrayList<>(testDeviceIds));
    }
}
