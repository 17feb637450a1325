/*
 * Copies the generated code from the generator screen to the system clipboard, or asks for a code
 * first when the field is empty.
 */
package com.taldafen.daniele.passbookfree.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Toast;

import com.taldafen.daniele.passbookfree.R;

class CopyClickListener implements View.OnClickListener{
    final BuildCodeFragment fragment;
    /**
     * Root view of the fragment. The edit text is looked up here because the clicked view v is the
     * copy button.
     */
    final View view;

    CopyClickListener(BuildCodeFragment fragment, View v){
        this.fragment=fragment;
        this.view=v;
    }

    @Override
    public void onClick(View v) {
        // Only a non-empty field is copied. An empty one gets the need_code toast, and the
        // clipboard is left as it was.
        if (!((AppCompatEditText) view.findViewById(R.id.editText)).getText().toString().isEmpty()) {
            ClipboardManager clipboard = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Value", ((AppCompatEditText) view.findViewById(R.id.editText)).getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.copied), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.need_code), Toast.LENGTH_SHORT).show();
        }
    }
}
