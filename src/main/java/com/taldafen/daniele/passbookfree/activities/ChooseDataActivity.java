/*
 * Shows the stored password entries as a vertical list of cards, and closes with an empty-list
 * message when there are none. A checkbox stays visible only while AppSettings holds no master
 * key. An exit receiver is registered on creation and unregistered on destruction. The screen
 * finishes whenever it stops, so leaving it always closes it.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.utils.AppUtils;
import com.taldafen.daniele.passbookfree.storage.AppSettings;
import com.taldafen.daniele.passbookfree.storage.PasswordStore;

public class ChooseDataActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    InterstitialAd interstitialAd;
    AdRequest adRequest;
    AppCompatCheckBox checkBox;
    /**
     * Registered for the "exitApplication" action in onCreate and unregistered in onDestroy; the
     * two calls must stay paired, since unregistering a receiver that was never registered throws.
     */
    private BroadcastReceiver exitReceiver = new ChooseDataExitReceiver(this);

    // wrong master keys typed in the card dialogs, counted toward self-destruction.
    int wrongAttempts = 0;

    private void setUpAds() {
        // The interstitial loads through AppUtils.runTask with a callback that holds this
        // activity, and only after a non-empty list has been shown.
        AppUtils.runTask(this, new InterstitialLoadCallback(this));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_data);

        registerReceiver(exitReceiver, new IntentFilter("exitApplication"));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        checkBox = (AppCompatCheckBox) findViewById(R.id.checkbox);
        try {
            // A stored master key makes the checkbox pointless, so it is hidden; a failing lookup
            // shows "Error" and finishes.
            if(AppSettings.getMasterKey(this) != null) {
                checkBox.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            finish();
        }
        try {
            // The count is checked before loading, so an empty store never builds an adapter or
            // requests an ad.
            int itemCount = PasswordStore.countEntries(this);
            if (itemCount > 0) {
                recyclerView.setAdapter(new DataCardAdapter(PasswordStore.loadEntries(this), this));
                setUpAds();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.empty_list),
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy(){
        unregisterReceiver(exitReceiver);
        super.onDestroy();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Because every stop finishes the activity, returning to the app later starts from a
        // freshly loaded list.
        finish();
    }

}
