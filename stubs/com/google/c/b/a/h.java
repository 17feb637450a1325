// Stand-in for the obfuscated Gson tree reader, with only what com.google.c.d.b uses.
package com.google.c.b.a;

public class h extends com.google.c.d.a {
    /** Promotes the pending name to a value: this stand-in holds no tree, so nothing to do. */
    public void o() {
    }
}
