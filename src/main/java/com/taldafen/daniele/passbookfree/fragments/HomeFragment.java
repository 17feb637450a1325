package com.taldafen.daniele.passbookfree.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.activities.MainActivity;
import com.taldafen.daniele.passbookfree.activities.Refreshable;
import com.taldafen.daniele.passbookfree.utils.AppUtils;
import com.taldafen.daniele.passbookfree.storage.PasswordEntry;
import com.taldafen.daniele.passbookfree.storage.PasswordStore;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Lists the stored entries and starts the add and update screens. Helper listeners in this package
 * read and write its package-private fields directly.
 */
public class HomeFragment extends Fragment implements Refreshable {

    private static String argKey = "arg1";

    static int NEW_DATA_REQUEST = 1;    // The request code
    static int UPDATE_DATA_REQUEST = 2;    // The request code
    /**
     * Set by onAttach(), also for a fragment the pager restores. MasterKeyConfirmListener reaches the
     * fragment through it, so only the most recently attached fragment gets update results and
     * attempt counts.
     */
    static HomeFragment instance=null;

    private SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;

    /**
     * Add-button hysteresis. scrollOffset sums dy in the direction that would toggle the button.
     * Three 8-pixel scrolls make 24, and the next scroll event hides the button.
     */
    int scrollThreshold = 20, scrollOffset = 0;
    boolean addFabVisible = true;
    View rootView=null;

    /**
     * Set in InterstitialLoader.onStarted and set back to null in onFinished.
     */
    InterstitialAd interstitialAd;
    AdRequest adRequest;

    /**
     * Consecutive wrong master-key entries, compared with the max-attempts setting. A correct key
     * resets it.
     */
    int wrongAttempts=0;

    public HomeFragment(){
        //nothing to do
    }

    /**
     * Function to build a new instance of the HomeFragment
     * and keep it as the current instance
     */

    public static HomeFragment newInstance() {
        instance=new HomeFragment();
        return instance;
    }

    /**
     * Function to build an interstitial ad
     */

    final void loadInterstitial() {
        // Loading is handed to AppUtils.runTask, with InterstitialLoader as the callback.
        AppUtils.runTask(getActivity(), new InterstitialLoader(this));
    }

    @Override
    public void refresh() {
        // Called from the activity. It does nothing before the view exists.
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Function to load the entries from the database
     */

    public void loadEntries(){
        // Skipped until onCreateView has set both views, so an earlier call from onActivityResult
        // or refresh does nothing.
        if(rootView!=null && recyclerView!=null) {
            try {
                ArrayList<PasswordEntry> entries = PasswordStore.loadEntries(getActivity());

                /**
                 * if no entries has been found shows the
                 * placeholder view
                 */

                if (entries.isEmpty()) {
                    //show "No Entries" found
                    if (rootView.findViewById(R.id.placeholder).getVisibility() == View.GONE) {
                        // Animates only on a change of state. The list slides down by the screen
                        // height, then EmptyListAnimListener shows the placeholder. If the
                        // placeholder is already visible, nothing happens.
                        Animation animation;
                        animation = new TranslateAnimation(0, 0, 0, getActivity().getWindowManager().getDefaultDisplay().getHeight());
                        animation.setDuration(300);
                        animation.setAnimationListener(new EmptyListAnimListener(this, entries));
                        recyclerView.startAnimation(animation);
                    }
                } else {
                    /**
                     * Update the view with the list of entries
                     */
                    if (rootView.findViewById(R.id.placeholder).getVisibility() == View.VISIBLE) {
                        // The placeholder slides out first, then ListAnimListener installs the
                        // adapter and slides the list in. If the list is already showing, only the
                        // adapter is replaced.
                        Animation animation;
                        animation = new TranslateAnimation(0, 0, 0, getActivity().getWindowManager().getDefaultDisplay().getHeight());
                        animation.setDuration(800);
                        animation.setAnimationListener(new ListAnimListener(this, entries));
                        rootView.findViewById(R.id.placeholder).startAnimation(animation);
                    } else {
                        recyclerView.setAdapter(new EntryAdapter(entries, getContext()));
                    }
                }

                /**
                 * Stops the refresh action animation
                 */

                if (swipeRefresh.isRefreshing()) {
                    // Clears the spinner started by onCreateView, onActivityResult or a swipe.
                    swipeRefresh.setRefreshing(false);
                }
            } catch (JSONException e) {
                // A parse failure is shown as a toast, the list is left as it was and the spinner stops.
                e.printStackTrace();
                Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * Override of activity result in order to update
     * the view with the list of entries
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results for the two known request codes reload. A cancelled add or update leaves
        // the list unchanged.
        if ((requestCode == NEW_DATA_REQUEST || requestCode == UPDATE_DATA_REQUEST) && resultCode == Activity.RESULT_OK) { // Check that it is a new or updated entry with an OK result

            // Shows the spinner so that loadEntries can stop it when it finishes.
            swipeRefresh.setRefreshing(true);

            /**
             * Load of the entries from the database
             */

            loadEntries();
        }
    }

    @Override
    public void onAttach(Context context) {
        // The host must be a MainActivity; any other context throws ClassCastException on the cast
        // below.
        super.onAttach(context);

        ((MainActivity) context).entriesPage = this;
        instance = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Overriding of OnCreateView method to generate
     * the view of the fragment
     * Load the entries to show and generate the
     * FAB and SwipeRefreshLayout for actions on entries
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnScrollListener(new HomeScrollListener(this));

        rootView.findViewById(R.id.add_fab).setVisibility(View.VISIBLE);

        // The add button slides up from half the screen height into place over 400 ms.
        AppUtils.animateTranslation(rootView.findViewById(R.id.add_fab), 0, 0, getActivity().getWindowManager().getDefaultDisplay().getHeight() / 2, 0, 400, false);
        rootView.findViewById(R.id.add_fab).setOnClickListener(new AddClickListener(this));

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeColors(getResources().getIntArray(R.array.refresh_color));
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        // Starts in the refreshing state; loadEntries below turns it off.
        swipeRefresh.setRefreshing(true);

        loadEntries();

        return rootView;
    }
}
