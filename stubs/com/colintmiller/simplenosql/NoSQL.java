// Stand-in for SimpleNoSQL's entry point: starts a query on the app's old database (see QueryBuilder).
package com.colintmiller.simplenosql;

import android.content.Context;

public class NoSQL {
    private final Context context;

    private NoSQL(Context context) {
        this.context = context;
    }

    /** Starts a query on the app's old database. */
    public static NoSQL with(Context context) {
        return new NoSQL(context);
    }

    /** Sets the entity class to decode to. */
    public <T> QueryBuilder<T> using(Class<T> type) {
        return new QueryBuilder<>(context, type, null);
    }
}
