// Stand-in for the obfuscated Gson hook that promotes a name token to a value.
package com.google.c.b;

public abstract class u {
    public abstract void a(com.google.c.d.a reader);
}
