// Stand-in for the BottomBar library's bar: a horizontal LinearLayout whose direct children are
// the tabs. Tapping an unselected tab selects it and calls listener.onTabSelected(position); tapping
// the selected tab calls listener.onTabReSelected(position).
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {
    private OnTabClickListener listener;
    private int selected = -1;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hookTabs();
        if (selected < 0 && getChildCount() > 0) {
            mark(0);
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
        hookTabs();
    }

    /** Selects the tab at position and reports it to the listener; the selected tab stays as it is. */
    public void selectTabAtPosition(int position) {
        if (position < 0 || position >= getChildCount() || position == selected) {
            return;
        }
        mark(position);
        if (listener != null) {
            listener.onTabSelected(position);
        }
    }

    private void hookTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this::onTabClicked);
        }
    }

    private void onTabClicked(View tab) {
        int position = indexOfChild(tab);
        if (position < 0) {
            return;
        }
        if (position == selected) {
            if (listener != null) {
                listener.onTabReSelected(position);
            }
        } else {
            selectTabAtPosition(position);
        }
    }

    private void mark(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
