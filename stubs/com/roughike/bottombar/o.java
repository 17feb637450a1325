// Stand-in for the BottomBar library's tab listener.
package com.roughike.bottombar;

public interface o {
    /** A tab was selected. */
    void a(int position);

    /** The already-selected tab was tapped again. */
    void b(int position);
}
