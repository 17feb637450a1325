package com.taldafen.daniele.passbookfree.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.storage.MasterKeyRecord;
import com.taldafen.daniele.passbookfree.storage.PasswordEntry;
import com.taldafen.daniele.passbookfree.storage.PasswordStore;
import com.taldafen.daniele.passbookfree.utils.AppUtils;
import com.taldafen.daniele.passbookfree.widgets.OpenSansTextInputEditText;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**<p>This class's purpose is to show a PasswordEntry and allow to modify it.</p>
 */
public class UpdateDataActivity extends android.support.v7.app.AppCompatActivity {

    // the record containing the PasswordEntry to modify.
    PasswordEntry dataRecord = null;
    // saves the main menu.
    private Menu menu = null;
    // layout containing all the fields.
    LinearLayout fieldsLayout = null;
    // toolbar and status bar colors.
    int color, statusBarColor;
    // the master key taken from the intent, used to encrypt the new entry.
    private String masterKey;
    // the password entry's icon.
    private String iconPath = null;
    // is the password entry favorite?
    private boolean favorite = false;

    /**
     * Switches the title and every field row from the read-only TYPE_NULL set in onCreate to plain
     * text input. On API 21+ it also tints the field underlines with the current color. It runs
     * again after a color pick so existing rows take the new tint.
     */
    private void enableEditing() {
        // enables the title editText.
        EditText title = ((EditText) findViewById(R.id.title));
        title.setInputType(InputType.TYPE_CLASS_TEXT);

        // for each field enables the editTexts.
        for (int i = 0; i < fieldsLayout.getChildCount(); i++) {
            View viewLayout = fieldsLayout.getChildAt(i);
            // Every child of fieldsLayout is treated as an inflated layout_data_fields row; any
            // other kind of child would break these lookups.
            OpenSansTextInputEditText tagEditText = (OpenSansTextInputEditText) viewLayout.findViewById(R.id.tag);
            tagEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            OpenSansTextInputEditText valueEditText = (OpenSansTextInputEditText) viewLayout.findViewById(R.id.value);
            valueEditText.setInputType(InputType.TYPE_CLASS_TEXT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewLayout.findViewById(R.id.tag).setBackgroundTintList(ColorStateList.valueOf(color));
                viewLayout.findViewById(R.id.value).setBackgroundTintList(ColorStateList.valueOf(color));
            }
        }
    }

    /**
     * Runs the same back navigation as the back key, so the slide-out transition plays here too.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // Code 1004 matches the startActivityForResult call for ColorPaletteActivity below. Other
        // request codes and non-OK results leave the state untouched.
        switch (requestCode) {
            // An OK result without a path extra removes the icon. iconPath becomes null, and that
            // is what the next save stores.
            case 1003:
                // called from the icon chooser.
                if (resultCode == Activity.RESULT_OK) {

                    // gets the selected icon.
                    iconPath = showChosenIcon(this, result);
                }
                break;

            // The chosen color replaces `color`, which is what save writes. statusBarColor is only
            // read on API 21+, where the window bars can be colored.
            case 1004:
                // called from the ColorPaletteActivity.
                if (resultCode == Activity.RESULT_OK) {

                    // gets the selected color.
                    color = result.getIntExtra(AppUtils.INTENT_EXTRA_COLOR, getResources().getColor(R.color.md_cyan_500));
                    findViewById(R.id.toolbar).setBackgroundColor(color);
                    findViewById(R.id.appBarLayout).setBackgroundColor(color);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        statusBarColor = result.getIntExtra(AppUtils.INTENT_EXTRA_STATUS_BAR_COLOR, getResources().getColor(R.color.md_cyan_700));
                        getWindow().setStatusBarColor(statusBarColor);
                        getWindow().setNavigationBarColor(color);

                    }

                    // enables again the fields edit.
                    enableEditing();
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pairs with the slide-in in onCreate, so the screen leaves by sliding out to the bottom.
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_slide_out_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_fade_out);

        // Reuses the new-entry layout. Its add button stays hidden until the update action is
        // chosen.
        setContentView(R.layout.activity_new_data);

        // sets the activity toolbar as support action bar.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            // sets the back button as enabled.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((Toolbar) findViewById(R.id.toolbar)).setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        }

        // gets the data and the master key from the intent.
        if (getIntent().hasExtra(AppUtils.INTENT_EXTRA_MASTER_KEY)
                && getIntent().hasExtra(AppUtils.INTENT_EXTRA_RECORD_ID)) {
            masterKey = getIntent().getStringExtra(AppUtils.INTENT_EXTRA_MASTER_KEY);

            MasterKeyRecord securityValueRecord = PasswordStore.loadSetup(this);
            // The given key is checked and the entry decrypted only when a non-empty stored key
            // hash exists.
            if (securityValueRecord != null && securityValueRecord.getMasterKey() != null
                    && !securityValueRecord.getMasterKey().isEmpty()) {
                try {
                    // checks the master key, then decrypts the record.
                    if (AppUtils.hash(masterKey).equals(securityValueRecord.getMasterKey())) {
                        // The default id 0 is never used, since the extra's presence was checked
                        // above.
                        dataRecord = PasswordStore.loadDecryptedEntry(this, getIntent().getIntExtra(AppUtils.INTENT_EXTRA_RECORD_ID, 0), masterKey);
                        if (dataRecord == null)
                            throw new Exception(getString(R.string.error_reading_db));

                    } else
                        throw new Exception(getString(R.string.wrong_masterkey));

                } catch (Exception e) {
                    // A wrong key or an unreadable entry shows the exception text and closes the
                    // screen. The return stops view building from a record that was never loaded.
                    e.printStackTrace();
                    Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            }

            // gets the fields' container.
            fieldsLayout = ((LinearLayout) findViewById(R.id.inner_layout));

            // hides the add fields button.
            findViewById(R.id.add_fab).setVisibility(View.GONE);
            // The listener is wired now, but the button only appears once editing is enabled.
            findViewById(R.id.add_fab).setOnClickListener(new UpdateAddFieldClickListener(this));

            // shows the card title in the EditText.
            ((EditText) findViewById(R.id.title)).setText(dataRecord.getTitle());
            ((EditText) findViewById(R.id.title)).setInputType(InputType.TYPE_NULL);

            // gets if the card is favorite or not.
            favorite = dataRecord.isRaised();

            // sets the layout and status bar colors.
            color = Integer.parseInt(dataRecord.getColor());
            // `color` is the stored string parsed back to an int. Save writes it with
            // String.valueOf, so "-16777216" round-trips to 0xFF000000.
            findViewById(R.id.toolbar).setBackgroundColor(color);
            findViewById(R.id.appBarLayout).setBackgroundColor(color);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int[] colors = getResources().getIntArray(R.array.primary_card_color);
                int[] dark_colors = getResources().getIntArray(R.array.primary_dark_card_color);

                // sets the status bar color depending on the toolbar color.
                int position = 0;
                // Linear search over the first 9 palette colors, e.g. a match at colors[2] picks
                // dark_colors[2]. The two arrays must stay parallel.
                while (position < 9) {
                    if (color != colors[position])
                        position++;
                    else break;
                }

                // With no match, position ends at 9, so dark_colors needs at least 10 entries.
                statusBarColor = dark_colors[position];
                getWindow().setStatusBarColor(statusBarColor);
                getWindow().setNavigationBarColor(color);

            }

            // sets the icon.
            if (dataRecord.getIcon() != null) {
                // The path is kept so save stores the same icon unless the chooser changes it.
                iconPath = dataRecord.getIcon();
                ((ImageView) findViewById(R.id.icon_imageView)).setImageBitmap(AppUtils.decodeBitmap(iconPath));
                findViewById(R.id.addIcon_button).setVisibility(View.GONE);
            }
            findViewById(R.id.addIcon_button).setOnClickListener(new ChooseTagIconClickListener(this));
            findViewById(R.id.icon_imageView).setOnClickListener(new UpdateChooseIconClickListener(this));

            // creates the fields.
            for (int i = 0; i < dataRecord.getTags().length(); i++) {
                // add data fields.
                try {
                    View viewLayout = View.inflate(this, R.layout.layout_data_fields, null);
                    // The footer and copy button are shown only on rows built here from the stored
                    // entry.
                    viewLayout.findViewById(R.id.footer).setVisibility(View.VISIBLE);
                    viewLayout.findViewById(R.id.copy_field).setVisibility(View.VISIBLE);
                    ((OpenSansTextInputEditText) viewLayout.findViewById(R.id.tag)).setText(dataRecord.getTags().names().getString(i));
                    ((OpenSansTextInputEditText) viewLayout.findViewById(R.id.value)).setText(dataRecord.getTags().getString(dataRecord.getTags().names().getString(i)));
                    ((OpenSansTextInputEditText) viewLayout.findViewById(R.id.tag)).setInputType(InputType.TYPE_NULL);
                    ((OpenSansTextInputEditText) viewLayout.findViewById(R.id.value)).setInputType(InputType.TYPE_NULL);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        viewLayout.findViewById(R.id.tag).setBackgroundTintList(ColorStateList.valueOf(color));
                        viewLayout.findViewById(R.id.value).setBackgroundTintList(ColorStateList.valueOf(color));
                    }

                    // The index refers to names() order, the same order used to fill the tag and
                    // value of this row.
                    viewLayout.findViewById(R.id.copy_field).setOnClickListener(new CopyValueClickListener(this, i));

                    fieldsLayout.addView(viewLayout);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
                    // finish() does not stop this loop; later rows are still attempted.
                    finish();
                }
            }

        } else finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_update_data, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.save:

                // checks if the card's title is set.
                EditText title = ((EditText) findViewById(R.id.title));
                // An empty title only marks the error here. Validation continues so every row gets
                // its marks, and saving is blocked further down.
                if (title.getText().toString().isEmpty())
                    title.setError(getString(R.string.check_field));

                // reads all text fields and saves them in a JSON object.
                JSONObject temp = readFields(this, fieldsLayout);

                // check if there is at least one field.
                if (temp.length() > 0 && temp.length() == fieldsLayout.getChildCount() && !title.getText().toString().isEmpty()) {

                    // adds again all the data in the records.
                    PasswordEntry dataRecord = new PasswordEntry(new Date().getTime(),
                            iconPath, ((EditText) findViewById(R.id.title)).getText().toString(),
                            String.valueOf(color), temp, favorite);

                    // writes the record to the store.
                    try {
                        // Writes under the id of the entry loaded in onCreate. The local
                        // PasswordEntry shadows that field and carries the current time. RESULT_OK
                        // and finish happen only on success; on failure the screen stays open with
                        // a toast.
                        PasswordStore.saveEncryptedEntry(this, this.dataRecord.getEntryId(), dataRecord, masterKey);
                        setResult(Activity.RESULT_OK);
                        finish();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }

                return true;

            case R.id.favorite:
                // checks if the card is favorite or not, then changes the toolbar's icon.
                if (!favorite) {
                    // Only the flag and icon change here; the flag is stored on the next save.
                    favorite = true;
                    item.setIcon(getResources().getDrawable(R.drawable.ic_favorite_white_48dp));

                } else {
                    favorite = false;
                    item.setIcon(getResources().getDrawable(R.drawable.ic_favorite_border_white_48dp));
                }

                return true;

            case R.id.update:
                // switches to the editing menu.
                if (menu != null) {
                    // The view menu is replaced by menu_new_data, so the favorite item below is
                    // freshly inflated and gets its icon reset from the flag.
                    menu.clear();
                    getMenuInflater().inflate(R.menu.menu_new_data, menu);
                }

                // shows the add fields button.
                findViewById(R.id.add_fab).setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale_in);
                findViewById(R.id.add_fab).startAnimation(animation);

                enableEditing();

                // shows the favorite state in the new menu.
                if (!favorite)
                    menu.findItem(R.id.favorite).setIcon(R.drawable.ic_favorite_border_white_48dp);
                else
                    menu.findItem(R.id.favorite).setIcon(R.drawable.ic_favorite_white_48dp);

                return true;

            case R.id.delete:
                // The entry is deleted only through ConfirmDeleteClickListener, paired with
                // R.string.yes; the no button has a null listener.
                new android.support.v7.app.AlertDialog.Builder(this).setTitle(android.R.string.dialog_alert_title).setMessage(R.string.delete_alert).setPositiveButton(R.string.yes, new ConfirmDeleteClickListener(this)).setNegativeButton(android.R.string.no, null).show();

                return true;

            case R.id.color:
                // 1004 is handled in onActivityResult.
                startActivityForResult(new Intent(this, ColorPaletteActivity.class), 1004);

                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the icon chosen in ChooseIconActivity and returns it; a result without a path removes
     * the icon and returns null. NewDataActivity shows its icon the same way.
     */
    static String showChosenIcon(Activity activity, Intent result) {
        if (result == null || !result.hasExtra(AppUtils.INTENT_EXTRA_PATH)) {
            // removes the icon.
            ((ImageView) activity.findViewById(R.id.icon_imageView)).setImageBitmap(null);
            activity.findViewById(R.id.addIcon_button).setVisibility(View.VISIBLE);
            return null;
        }
        String iconPath = result.getStringExtra(AppUtils.INTENT_EXTRA_PATH);
        // shows the icon in the ImageView.
        ((ImageView) activity.findViewById(R.id.icon_imageView)).setImageBitmap(AppUtils.decodeBitmap(iconPath));
        activity.findViewById(R.id.addIcon_button).setVisibility(View.GONE);
        return iconPath;
    }

    /**
     * Reads the tag/value rows of fieldsLayout into a JSON object and marks the incomplete ones.
     * NewDataActivity checks its rows with the same rules.
     */
    static JSONObject readFields(Context context, LinearLayout fieldsLayout) {
        JSONObject temp = new JSONObject();
        // Rows with both parts go into temp, and a row with one part marks the empty one.
        // A lone empty row marks both parts, while extra empty rows are removed. Saving
        // needs temp to hold every remaining row, so two rows tagged "pin" give length 1
        // against 2 rows and block it.
        for (int i = 0; i < fieldsLayout.getChildCount(); i++) {
            View viewLayout = fieldsLayout.getChildAt(i);
            OpenSansTextInputEditText tagEditText = (OpenSansTextInputEditText) viewLayout.findViewById(R.id.tag);
            OpenSansTextInputEditText valueEditText = (OpenSansTextInputEditText) viewLayout.findViewById(R.id.value);

            if (!tagEditText.getText().toString().isEmpty() && !valueEditText.getText().toString().isEmpty()) {
                try {
                    temp.put(tagEditText.getText().toString(), valueEditText.getText().toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (tagEditText.getText().toString().isEmpty() && !valueEditText.getText().toString().isEmpty())
                tagEditText.setError(context.getString(R.string.check_field));

            else if (!tagEditText.getText().toString().isEmpty() && valueEditText.getText().toString().isEmpty())
                valueEditText.setError(context.getString(R.string.check_field));

            else if (fieldsLayout.getChildCount() == 1 && tagEditText.getText().toString().isEmpty() && valueEditText.getText().toString().isEmpty()) {
                tagEditText.setError(context.getString(R.string.check_field));
                valueEditText.setError(context.getString(R.string.check_field));

            } else if (fieldsLayout.getChildCount() > 1 && tagEditText.getText().toString().isEmpty() && valueEditText.getText().toString().isEmpty()) {
                fieldsLayout.removeViewAt(i);
                // Removing the row shifts the next one into index i, so i is stepped back
                // to avoid skipping it.
                i--;
            }
        }
        return temp;
    }
}
