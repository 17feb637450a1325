package com.taldafen.daniele.passbookfree.activities;

import android.content.Intent;
import android.view.View;

import com.taldafen.daniele.passbookfree.utils.AppUtils;

/**<p>This class's purpose is to open the icon chooser for the new entry, in the entry's colours.</p>
 */
class ChooseNewIconClickListener implements View.OnClickListener {

    final NewDataActivity activity;

    ChooseNewIconClickListener(NewDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // the chosen icon comes back to onActivityResult as request 1003.
        activity.startActivityForResult(new Intent(activity, ChooseIconActivity.class)
                .putExtra(AppUtils.EXTRA_COLOR, activity.primaryColor)
                .putExtra(AppUtils.EXTRA_STATUS_BAR_COLOR, activity.statusBarColor), 1003);
    }
}
