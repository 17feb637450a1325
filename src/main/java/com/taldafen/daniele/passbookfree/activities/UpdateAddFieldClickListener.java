/*
 * Adds a blank tag and value row to the record editor's field list, hides the keyboard, and tints
 * the new row in the record's color.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.taldafen.daniele.passbookfree.R;

class UpdateAddFieldClickListener implements View.OnClickListener {

    final UpdateDataActivity activity;

    UpdateAddFieldClickListener(UpdateDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // add new empty field
        View field = View.inflate(activity, R.layout.layout_data_fields, null);
        activity.fieldsLayout.addView(field);
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);

        // setBackgroundTintList exists only from API 21, so on older devices the new row keeps its
        // default background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            field.findViewById(R.id.tag).setBackgroundTintList(ColorStateList.valueOf(activity.color));
            field.findViewById(R.id.value).setBackgroundTintList(ColorStateList.valueOf(activity.color));
        }
    }
}
