// Stand-in for the Wear messaging client: there is no watch here, so connect has nothing to reach
// and the listener is only kept.
package com.d.a.a;

import android.content.Context;

public class a {
    b listener;

    public a(Context context) {
    }

    /** Keeps the message listener. */
    public void a(b listener) {
        this.listener = listener;
    }

    /** Connects: no watch here, nothing to connect to. */
    public void a() {
    }
}
