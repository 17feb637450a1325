// Stand-in for SimpleNoSQL's retrieval callback.
package com.colintmiller.simplenosql;

import java.util.List;

public interface RetrievalCallback<T> {
    void retrievedResults(List<NoSQLEntity<T>> entities);
}
