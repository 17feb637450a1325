// Stand-in for SimpleNoSQL's entity: an id and its decoded data.
package com.a.a;

public class h<T> {
    private final String id;
    private final T data;

    h(String id, T data) {
        this.id = id;
        this.data = data;
    }

    /** The entity id. */
    public String a() {
        return id;
    }

    /** The entity data. */
    public T c() {
        return data;
    }
}
