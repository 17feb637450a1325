/*
 * Presents a grid of fixed icon drawables to pick from, coloured to match the calling screen's
 * toolbar and status bar. The starting intent must carry both colour extras; if either is missing
 * the activity shows an error and closes before building anything. The grid adapter and the delete
 * and request buttons each receive this activity. Both the Up button and the back press leave with
 * the reverse slide animation.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.Toast;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.utils.AppUtils;

public class ChooseIconActivity extends AppCompatActivity{

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed() has finished the activity, so the left slide replaces
        // the default exit animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_rigth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entry slide mirrors the exit slide used in onBackPressed.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        //Layout
        setContentView(R.layout.activity_choose_icon);
        // Both extras must be present here, so the cyan defaults below apply only when an extra
        // exists but does not hold an int.
        if(getIntent().hasExtra(AppUtils.EXTRA_COLOR) && getIntent().hasExtra(AppUtils.EXTRA_STATUS_BAR_COLOR)) {
            //Toolbar setting
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getIntent().getIntExtra(AppUtils.EXTRA_COLOR, getResources().getColor(R.color.md_cyan_500))));
            }
            //Set status bar color
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // These Window setters exist from API 21, so older devices keep their default bar
                // colours. The navigation bar takes the toolbar colour, not the status-bar colour.
                getWindow().setStatusBarColor(getIntent().getIntExtra(AppUtils.EXTRA_STATUS_BAR_COLOR, getResources().getColor(R.color.md_cyan_700)));
                getWindow().setNavigationBarColor(getIntent().getIntExtra(AppUtils.EXTRA_COLOR, getResources().getColor(R.color.md_cyan_500)));
            }
            // This array order is the order handed to IconGridAdapter, so a new icon needs its
            // drawable id added here.
            Integer[] icons = {R.drawable.android, R.drawable.apple, R.drawable.computer, R.drawable.smartphone,
                    R.drawable.dropbox, R.drawable.flickr, R.drawable.foursquare, R.drawable.gmail,
                    R.drawable.google, R.drawable.youtube, R.drawable.drive, R.drawable.microsoft,
                    R.drawable.skype, R.drawable.outlook, R.drawable.soundcloud, R.drawable.vimeo,
                    R.drawable.wordpress, R.drawable.instagram, R.drawable.facebook,
                    R.drawable.twitter, R.drawable.linkedin, R.drawable.github, R.drawable.pinterest,
                    R.drawable.vk,R.drawable.creditcard,R.drawable.american_express,R.drawable.master_card, R.drawable.visa,R.drawable.paypal,R.drawable.postepay};
            /** Init your GridView control(s) here */
            GridView gridView = (GridView)findViewById(R.id.gridView);
            gridView.setAdapter(new IconGridAdapter(this, this, icons));
            findViewById(R.id.delete_button).setOnClickListener(new CancelIconListener(this));
            findViewById(R.id.request_button).setOnClickListener(new RequestIconsListener(this));
        } else {
            Toast.makeText(this, "Error, please try again.", Toast.LENGTH_SHORT).show();
            // Finishing here means no grid or button listeners are ever set up.
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the bar shows no menu items of its own.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                //  Respond to the action bar's Up/Home button
                onBackPressed();
                break;
            default:
                // Ids other than Home go to the framework, and its return value is passed back
                // unchanged.
                result = super.onOptionsItemSelected(item);
        }
        return result;

    }
}
