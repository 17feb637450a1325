package com.taldafen.daniele.passbookfree.activities;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.taldafen.daniele.passbookfree.R;

/**<p>This class's purpose is to add a new field view to the fields layout and then hide the soft keyboard.</p>
 */
class AddFieldClickListener implements View.OnClickListener {

    final NewDataActivity activity;

    AddFieldClickListener(NewDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // adds a new field to the LinearLayout.
        View fieldView = View.inflate(activity, R.layout.layout_data_fields, null);
        // The row goes into fieldViews first, then the last list item, which is this row, is added
        // to the layout. This keeps list and layout in the same order.
        activity.fieldViews.add(fieldView);
        activity.innerLayout.addView(activity.fieldViews.get(activity.fieldViews.size() - 1));

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard opened by the previously focused field.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Tinting needs API 21+; older devices keep the default underline color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fieldView.findViewById(R.id.tag).setBackgroundTintList(ColorStateList.valueOf(activity.primaryColor));
            fieldView.findViewById(R.id.value).setBackgroundTintList(ColorStateList.valueOf(activity.primaryColor));
        }
    }
}
