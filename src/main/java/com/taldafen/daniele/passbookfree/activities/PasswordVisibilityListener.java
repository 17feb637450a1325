/*
 * Switches whether the master key field on LoginActivity shows its text. Unchecked masks it with
 * PasswordTransformationMethod, and checked shows it as typed.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.widgets.OpenSansTextInputEditText;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final LoginActivity activity;

    PasswordVisibilityListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // In both cases the cursor is then placed after the last character, because swapping the
        // transformation can move it.
        if (!isChecked) {
            ((OpenSansTextInputEditText) activity.findViewById(R.id.editText)).setTransformationMethod(new PasswordTransformationMethod());
        } else {
            ((OpenSansTextInputEditText) activity.findViewById(R.id.editText)).setTransformationMethod(new HideReturnsTransformationMethod());
        }
        ((OpenSansTextInputEditText) activity.findViewById(R.id.editText)).setSelection(((OpenSansTextInputEditText) activity.findViewById(R.id.editText)).getText().toString().length());
    }
}
