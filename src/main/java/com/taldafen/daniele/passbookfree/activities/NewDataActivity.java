/*
 * Builds a new password entry from rows of fields added through AddFieldClickListener, an icon
 * from ChooseIconActivity (request 1003) and colours from ColorPaletteActivity (request 1004). The
 * save menu item checks the title and that every row was read. It then opens a master-key dialog
 * whose OK button goes to MasterKeySaveListener, which stores the entry and finishes. The
 * exitApplication receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**<p>This class's purpose is to create a new PasswordEntry, stored after the master key is typed.</p>
 */
public class NewDataActivity extends AppCompatActivity {

    // the field rows, in order.
    ArrayList<View> fieldViews = new ArrayList<>();
    // layout containing all the fields.
    LinearLayout innerLayout;
    // toolbar and status bar colors.
    int primaryColor, statusBarColor;
    // the password entry's icon.
    String iconPath = null;
    // is the password entry favorite?
    boolean favorite = false;
    // wrong master keys typed in the save dialog, counted toward self-destruction.
    int wrongAttempts = 0;
    /**
     * Created with the activity; onCreate registers it once and onDestroy unregisters it once.
     */
    private BroadcastReceiver exitReceiver = new NewDataExitReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides in from the bottom; onBackPressed plays the reverse transition.
        overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_fade_out);
        setContentView(R.layout.activity_new_data);

        registerReceiver(exitReceiver, new IntentFilter("exitApplication"));

        // sets the activity toolbar as support action bar.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((Toolbar) findViewById(R.id.toolbar)).setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        }

        // Default cyan colours, used until a palette result replaces them; they are also sent to
        // the icon chooser.
        primaryColor = getResources().getColor(R.color.md_cyan_500);
        statusBarColor = getResources().getColor(R.color.md_cyan_700);

        innerLayout = (LinearLayout) findViewById(R.id.inner_layout);
        AddFieldClickListener addField = new AddFieldClickListener(this);
        findViewById(R.id.add_fab).setOnClickListener(addField);
        // starts with one empty field.
        addField.onClick(findViewById(R.id.add_fab));

        // The button and the icon image open the same chooser.
        ChooseNewIconClickListener chooseIcon = new ChooseNewIconClickListener(this);
        findViewById(R.id.addIcon_button).setOnClickListener(chooseIcon);
        findViewById(R.id.icon_imageView).setOnClickListener(chooseIcon);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(exitReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_slide_out_bottom);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Cancelled results leave the icon and colours unchanged.
        if (resultCode != Activity.RESULT_OK) return;

        if (requestCode == 1003) {
            // The returned path becomes the new entry's icon.
            iconPath = UpdateDataActivity.showChosenIcon(this, result);
        } else if (requestCode == 1004) {
            // Missing extras keep the current colours.
            primaryColor = result.getIntExtra(AppUtils.INTENT_EXTRA_COLOR, primaryColor);
            statusBarColor = result.getIntExtra(AppUtils.INTENT_EXTRA_STATUS_BAR_COLOR, statusBarColor);
            findViewById(R.id.toolbar).setBackgroundColor(primaryColor);
            findViewById(R.id.appBarLayout).setBackgroundColor(primaryColor);

            // The status bar, navigation bar and field tints need API 21; older devices only get
            // the toolbar and app bar colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(statusBarColor);
                getWindow().setNavigationBarColor(primaryColor);
                // Only rows already in innerLayout are retinted here; each is expected to hold tag
                // and value views.
                for (int i = 0; i < innerLayout.getChildCount(); i++) {
                    innerLayout.getChildAt(i).findViewById(R.id.tag).setBackgroundTintList(ColorStateList.valueOf(primaryColor));
                    innerLayout.getChildAt(i).findViewById(R.id.value).setBackgroundTintList(ColorStateList.valueOf(primaryColor));
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new_data, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                EditText title = (EditText) findViewById(R.id.title);
                // An empty title only marks the field; the condition below is what blocks saving.
                if (title.getText().toString().isEmpty())
                    title.setError(getString(R.string.check_field));

                JSONObject fields = UpdateDataActivity.readFields(this, innerLayout);

                // Saving needs at least one field, one key per row and a title. For example, three
                // rows giving only two keys in fields open nothing.
                if (fields.length() > 0 && fields.length() == innerLayout.getChildCount() && !title.getText().toString().isEmpty()) {
                    // asks for the master key before storing the entry.
                    View view = View.inflate(this, R.layout.layout_masterkey_request, null);
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setView(view)
                            .setPositiveButton(android.R.string.ok, null)
                            .setNegativeButton(android.R.string.no, null)
                            .show();
                    // Set after show() on the button itself, replacing the default handler, so a
                    // wrong key does not close the dialog.
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new MasterKeySaveListener(this, view, dialog, title.getText().toString(), fields));
                }
                return true;

            case R.id.favorite:
                // The flag is read when the entry is stored; the icon switches between filled and
                // outlined.
                favorite = !favorite;
                item.setIcon(favorite ? R.drawable.ic_favorite_white_48dp : R.drawable.ic_favorite_border_white_48dp);
                return true;

            case R.id.color:
                // The chosen colours return in onActivityResult as request 1004.
                startActivityForResult(new Intent(this, ColorPaletteActivity.class), 1004);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
