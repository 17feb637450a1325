/*
 * Opens ChooseIconActivity for a result under request code 1003 and passes the entry screen's
 * toolbar and status bar colours as extras.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.content.Intent;
import android.view.View;

import com.taldafen.daniele.passbookfree.utils.AppUtils;

class UpdateChooseIconClickListener implements View.OnClickListener {

    final UpdateDataActivity activity;

    UpdateChooseIconClickListener(UpdateDataActivity activity) {
        this.activity = activity;
    }

    /**
     * The colour fields are read at tap time, so any colour changed on the entry screen since it
     * opened is what gets sent.
     */
    @Override
    public void onClick(View v) {
        // Same request code 1003 and extras as ChooseTagIconClickListener, so results from the two
        // arrive identically.
        activity.startActivityForResult(new Intent(activity, ChooseIconActivity.class)
                .putExtra(AppUtils.EXTRA_COLOR, activity.color)
                .putExtra(AppUtils.EXTRA_STATUS_BAR_COLOR, activity.statusBarColor), 1003);

    }
}
