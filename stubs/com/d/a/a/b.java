// Stand-in for the Wear messaging client's message listener: the app subclasses it.
package com.d.a.a;

public class b {
    /** A message arrived on path. */
    public void a(String path) {
    }
}
