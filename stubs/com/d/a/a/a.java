// Stand-in for the Wear messaging client: there is no watch here, so connect has nothing to reach
// and no message ever comes to the listener.
package com.d.a.a;

import android.content.Context;

public class a {

    public a(Context context) {
    }

    /** Takes the message listener: no watch here sends it anything. */
    public void a(b listener) {
    }

    /** Connects: no watch here, nothing to connect to. */
    public void a() {
    }
}
