/*
 * Keeps the clear-clipboard dialog's message in step with its number picker as the user scrolls,
 * before anything is saved.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.widget.NumberPicker;

import com.taldafen.daniele.passbookfree.R;

class ClearClipboardValueChangeListener implements NumberPicker.OnValueChangeListener {

    final ClearClipboardPrefClickListener owner;
    /**
     * This is the text view from the open dialog's layout, so each change shows at once.
     */
    final android.support.v7.widget.AppCompatTextView messageView;

    ClearClipboardValueChangeListener(ClearClipboardPrefClickListener owner, android.support.v7.widget.AppCompatTextView messageView) {
        this.owner = owner;
        this.messageView = messageView;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
        // The new value is in minutes, and 0 reads as not set.
        if (newValue == 0) {
            messageView.setText(owner.prefFragment.getString(R.string.clear_clipboard_dialog_time_not_set));
        } else {
            // Produces the set label, then the number such as 10, then the minutes label, matching
            // the first message built in ClearClipboardPrefClickListener.
            messageView.setText(String.format("%s %d %s", owner.prefFragment.getString(R.string.clear_clipboard_dialog_time_set), newValue, owner.prefFragment.getString(R.string.minutes)));
        }
    }
}
