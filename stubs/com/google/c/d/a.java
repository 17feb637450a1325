// Stand-in for the obfuscated Gson JSON reader, with only what com.google.c.d.b uses; nothing reads JSON with it.
package com.google.c.d;

public class a {
    /** The peeked token kind; 0 when nothing has been peeked. */
    int i;

    protected a() {
    }

    /** Peeks: this stand-in has no input, so nothing is ever peeked. */
    static int access$3500(a reader) {
        return reader.i;
    }

    /** The current token's name. */
    public String f() {
        return "END_DOCUMENT";
    }

    /** The current line. */
    public int v() {
        return 1;
    }

    /** The current column. */
    public int w() {
        return 1;
    }

    /** The current path. */
    public String q() {
        return "$";
    }
}
