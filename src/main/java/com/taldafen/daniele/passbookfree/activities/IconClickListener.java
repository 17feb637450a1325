/*
 * Returns the tapped icon to ChooseIconActivity's caller. The ImageView's current bitmap is
 * encoded by AppUtils.encodeBitmap and sent as the path extra with RESULT_OK, then the activity
 * closes through back handling. The drawable must be a BitmapDrawable or the cast throws.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.taldafen.daniele.passbookfree.utils.AppUtils;

class IconClickListener implements View.OnClickListener {
    final IconGridAdapter adapter;
    final ImageView iv;

    IconClickListener(IconGridAdapter adapter, ImageView iv) {
        this.adapter = adapter;
        this.iv = iv;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.setResult(Activity.RESULT_OK, new Intent().putExtra(AppUtils.INTENT_EXTRA_PATH, AppUtils.encodeBitmap(((BitmapDrawable) iv.getDrawable()).getBitmap())));
        adapter.activity.onBackPressed();
    }
}
