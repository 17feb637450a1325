package com.taldafen.daniele.passbookfree.fragments;

import android.content.DialogInterface;
import android.support.v7.a.s;
import android.support.v7.a.t;
import android.view.View;

import com.taldafen.daniele.passbookfree.R;

class MasterKeyPromptListener implements View.OnClickListener {
    final EntryAdapter adapter;
    final EntryViewHolder holder;

    MasterKeyPromptListener(EntryAdapter adapter, EntryViewHolder holder){
        this.adapter=adapter;
        this.holder=holder;
    }

    @Override
    public void onClick(View v) {
        // Ask for master key
        View dialogLayout = View.inflate(adapter.context, R.layout.layout_masterkey_request, null);
        final s dialog = new t(adapter.context)
                .b(dialogLayout)
                .a(android.R.string.ok, null)
                .b(android.R.string.no, null)
                .c();

        // OK is rewired here, so the dialog closes only when MasterKeyConfirmListener dismisses it
        // after a correct key. A wrong key keeps it open.
        dialog.a(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new MasterKeyConfirmListener(this, dialogLayout, dialog));
    }
}
