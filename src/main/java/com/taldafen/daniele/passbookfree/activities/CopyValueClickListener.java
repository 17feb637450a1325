/*
 * Copies one stored value of the record being edited to the clipboard, choosing the field by its
 * position among the record's tag names.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.taldafen.daniele.passbookfree.R;

class CopyValueClickListener implements View.OnClickListener
{
    final UpdateDataActivity activity;
    final int index;

    CopyValueClickListener(UpdateDataActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Copy value to clipboard
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        try {
            // The tag name at position index is looked up first and its value is copied. A bad
            // index or a missing name throws and is handled below.
            clipboard.setPrimaryClip(ClipData.newPlainText("Copied Value", activity.dataRecord.getTags().getString(activity.dataRecord.getTags().names().getString(index))));
            Toast.makeText(activity, activity.getString(R.string.copied), Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
            // Any failure shows the exception text and then closes the editing activity.
            activity.finish();
        }
    }
}
