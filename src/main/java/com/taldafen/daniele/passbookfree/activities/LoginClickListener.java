/*
 * Checks the new master key typed on LoginActivity before setup. Fewer than 4 characters, or any
 * space, shows the matching error on the input layout. Otherwise the error is cleared and a policy
 * dialog opens, whose accept button hands off to PolicyAcceptListener.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.support.design.widget.TextInputLayout;
import android.view.View;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.widgets.OpenSansTextInputEditText;

class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Length is checked first, so a short key that also has a space reports only the length
        // error. For example, "a b" has 3 characters.
        if (((OpenSansTextInputEditText) activity.findViewById(R.id.editText)).getText().toString().length() < 4) {
            ((TextInputLayout) activity.findViewById(R.id.textInputLayout)).setError(activity.getString(R.string.edittext_error));
        } else if (((OpenSansTextInputEditText) activity.findViewById(R.id.editText)).getText().toString().contains(" ")) {
            ((TextInputLayout) activity.findViewById(R.id.textInputLayout)).setError(activity.getString(R.string.edittext_chars_error));
        } else {
            ((TextInputLayout) activity.findViewById(R.id.textInputLayout)).setError("");
            // Declining only closes the dialog, and nothing is saved.
            new android.support.v7.app.AlertDialog.Builder(activity)
                    .setMessage(R.string.policy)
                    .setPositiveButton(R.string.understand, new PolicyAcceptListener(this))
                    .setNegativeButton(android.R.string.no, null).show();
        }
    }
}
