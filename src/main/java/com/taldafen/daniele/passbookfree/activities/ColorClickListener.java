/*
 * Returns the tapped palette colour. The primary and dark colours at the same position go as
 * extras into the activity's own launching Intent, which becomes the RESULT_OK data, and then the
 * activity finishes.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.app.Activity;
import android.view.View;

import com.taldafen.daniele.passbookfree.utils.AppUtils;

class ColorClickListener implements View.OnClickListener {
    final ColorGridAdapter adapter;
    final int position;

    ColorClickListener(ColorGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.setResult(Activity.RESULT_OK,
                adapter.activity.getIntent().putExtra(AppUtils.INTENT_EXTRA_COLOR, adapter.primaryColors[position])
                        .putExtra(AppUtils.INTENT_EXTRA_STATUS_BAR_COLOR, adapter.darkColors[position]));
        adapter.activity.finish();
    }
}
