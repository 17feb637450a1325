/*
 * Keeps the length label under the generator's seek bar in step with the bar's position, rewriting
 * the label on every change, whether from the user or from code.
 */
package com.taldafen.daniele.passbookfree.fragments;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.SeekBar;

import com.taldafen.daniele.passbookfree.R;

class CodeLengthListener implements SeekBar.OnSeekBarChangeListener {
    final BuildCodeFragment fragment;
    final  View view;

    CodeLengthListener(BuildCodeFragment fragment, View view){
        this.fragment=fragment;
        this.view=view;
    }

    /**
     * Rebuilds the whole label each time. For example, progress 12 gives the code_length string, a
     * space and 12.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ((AppCompatTextView) view.findViewById(R.id.code_length_textView)).setText(fragment.getString(R.string.code_length) + " " + progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
