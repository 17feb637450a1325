/*
 * Validates the generator's settings before asking BuildCodeFragment to build a code, then shows
 * the code in the edit text.
 */
package com.taldafen.daniele.passbookfree.fragments;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.taldafen.daniele.passbookfree.R;

class GenerateClickListener implements View.OnClickListener {
    final BuildCodeFragment fragment;
    /**
     * Fragment root view, where the seek bar and edit text are found.
     */
    final View view;

    GenerateClickListener(BuildCodeFragment fragment, View view){
        this.fragment=fragment;
        this.view=view;
    }

    @Override
    public void onClick(View v) {
        // A zero length, or no checked character set, is refused with a toast. So generate only
        // runs with a length from 1 to 100 (the seek bar max) and a non-empty pool.
        if (((SeekBar) view.findViewById(R.id.seekbar)).getProgress() == 0) {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.wrong_length), Toast.LENGTH_SHORT).show();
        } else if (!fragment.uppercaseCheckBox.isChecked() && !fragment.lowercaseCheckBox.isChecked() && !fragment.numbersCheckBox.isChecked() && !fragment.specialsCheckBox.isChecked()) {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.no_checks), Toast.LENGTH_SHORT).show();
        } else {
            int length = ((SeekBar) view.findViewById(R.id.seekbar)).getProgress();
            ((AppCompatEditText) view.findViewById(R.id.editText)).setText(fragment.generate(length));
        }
    }
}
