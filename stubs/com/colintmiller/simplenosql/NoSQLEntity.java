// Stand-in for SimpleNoSQL's entity: an id and its decoded data.
package com.colintmiller.simplenosql;

public class NoSQLEntity<T> {
    private final String id;
    private final T data;

    NoSQLEntity(String id, T data) {
        this.id = id;
        this.data = data;
    }

    /** The entity id. */
    public String getId() {
        return id;
    }

    /** The entity data. */
    public T getData() {
        return data;
    }
}
