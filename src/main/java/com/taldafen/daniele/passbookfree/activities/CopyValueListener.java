/*
 * Copies one detail value to the system clipboard as plain text labelled Copied Value. It then
 * shows a toast with the value followed by the value_copied string. DataCardAdapter creates one of
 * these for each field row.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.taldafen.daniele.passbookfree.R;

class CopyValueListener implements View.OnClickListener {
    final DataCardAdapter adapter;
    final String value;

    CopyValueListener(DataCardAdapter adapter, String value) {
        this.adapter = adapter;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) adapter.context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData
                .newPlainText("Copied Value", value);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(adapter.context, value + " " + adapter.context.getString(R.string.value_copied), Toast.LENGTH_SHORT).show();
    }
}
