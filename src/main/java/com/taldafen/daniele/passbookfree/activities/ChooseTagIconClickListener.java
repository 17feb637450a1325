package com.taldafen.daniele.passbookfree.activities;

import android.content.Intent;
import android.view.View;

import com.taldafen.daniele.passbookfree.utils.AppUtils;

class ChooseTagIconClickListener implements View.OnClickListener {

    final UpdateDataActivity activity;

    ChooseTagIconClickListener(UpdateDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Uses request code 1003, the same as UpdateChooseIconClickListener, so the result can't be
        // told apart from that one.
        activity.startActivityForResult(new Intent(activity, ChooseIconActivity.class)
                .putExtra(AppUtils.EXTRA_COLOR, activity.color)
                .putExtra(AppUtils.EXTRA_STATUS_BAR_COLOR, activity.statusBarColor), 1003);
    }
}
