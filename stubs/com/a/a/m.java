// Stand-in for SimpleNoSQL's retrieval callback.
package com.a.a;

import java.util.List;

public interface m<T> {
    void a(List<h<T>> data);
}
