/*
 * Closes ChooseIconActivity through its back-press handling and reports RESULT_OK with an empty
 * Intent, so the caller gets success without an icon path extra.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CancelIconListener implements View.OnClickListener {
    final ChooseIconActivity activity;

    CancelIconListener(ChooseIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.onBackPressed();
    }
}
