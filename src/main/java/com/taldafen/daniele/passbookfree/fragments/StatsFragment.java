/*
 * Shows statistics about the stored entries on a page of MainActivity: how many entries and tag
 * values exist, what share of the values repeat, and what share of the entries went unchanged for
 * more than 90 days. onAttach registers the fragment with the activity, and onCreateView inflates
 * the layout and fixes both charts to a 0 to 100 range. onPageShown recomputes everything from
 * PasswordStore.loadEntries each time the page becomes visible. rootView is the state the page
 * callbacks share; while it is null, both callbacks do nothing.
 */
package com.taldafen.daniele.passbookfree.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.activities.MainActivity;
import com.taldafen.daniele.passbookfree.activities.PageListener;
import com.taldafen.daniele.passbookfree.storage.PasswordEntry;
import com.taldafen.daniele.passbookfree.storage.PasswordStore;
import com.taldafen.daniele.passbookfree.widgets.OpenSansCountingTextView;
import com.txusballesteros.widgets.FitChart;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;

public class StatsFragment extends Fragment implements PageListener {

    /**
     * Set by onCreateView and read by both page callbacks; null until the layout has been
     * inflated.
     */
    private View rootView;

    /**
     * Factory with no arguments; the fragment reads nothing from a Bundle.
     */
    public static StatsFragment newInstance() {
        return new StatsFragment();
    }

    @Override
    public void onPageShown() {


        if (rootView != null) {

            // Each showing starts from the top of the scroll view, whatever position the last
            // visit left.
            ScrollView sv = (ScrollView) rootView.findViewById(R.id.scrollView);
            sv.smoothScrollTo(0, 0);

            try {
                // loadEntries returns tags exactly as stored, without passing them through
                // AESCrypt.decrypt, so duplicates are found among stored strings.
                ArrayList<PasswordEntry> entries = PasswordStore.loadEntries(getActivity());

                // Categories counts entries and Passwords counts tag values across all entries;
                // for 3 entries with 2, 0 and 4 tags they end at 3 and 6.
                int Categories = entries.size();
                int Passwords = 0;
                int equalsPasswords = 0;
                // Counts whole entries, not tag values, so it is later divided by Categories.
                int outdatedPasswords = 0;
                PasswordEntry entry;

                ArrayList<String> values = new ArrayList<String>();

                Iterator<PasswordEntry> iterator = entries.iterator();

                while (iterator.hasNext()) {
                    entry = iterator.next();

                    Passwords = Passwords + entry.getTags().length();

                    if ((new Date().getTime() - entry.getLastModified()) > 7776000000.0) {
                        // The entry was last modified more than 90 days ago
                        outdatedPasswords++;
                    }

                    // values collects the values of every entry, so a value is counted as duplicate
                    // even when it repeats inside one entry; values a, b, a, a give
                    // equalsPasswords = 2.
                    for (int k = 0; k < entry.getTags().length(); k++) {
                        // Each key is taken from names() by position and its value is read by that
                        // key; contains compares with String.equals and scans the whole list, so
                        // the work grows with the square of the number of values.
                        String value = entry.getTags().getString(entry.getTags().names().getString(k));
                        if (values.contains(value)) {
                            // The value is duplicated
                            equalsPasswords++;
                        }
                        values.add(value);
                    }
                }

                ((OpenSansCountingTextView) rootView.findViewById(R.id.categoriesCount_title)).animateTo(Categories);
                ((OpenSansCountingTextView) rootView.findViewById(R.id.passwordCount_title)).animateTo(Passwords);

                // Hiding both cards when there are no entries keeps the divisions by Categories
                // below from running with a zero divisor; entries without tags have no duplicates,
                // so a divisor of at least 1 gives them 0%.
                if (Categories == 0) {
                    rootView.findViewById(R.id.equalsPasswordsCardView).setVisibility(View.GONE);
                    rootView.findViewById(R.id.outdatedPasswordsCardView).setVisibility(View.GONE);
                } else {
                    // The cards are made visible again here because an earlier showing with no
                    // entries may have hidden them.
                    rootView.findViewById(R.id.equalsPasswordsCardView).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.outdatedPasswordsCardView).setVisibility(View.VISIBLE);
                    ((FitChart) rootView.findViewById(R.id.equalsPasswordsChart)).setValue((equalsPasswords * 100.0f) / Math.max(Passwords, 1));
                    ((FitChart) rootView.findViewById(R.id.outdatedPasswordsChart)).setValue((outdatedPasswords * 100.0f) / Categories);

                    ((TextView) rootView.findViewById(R.id.equalsPasswordsChartRate)).setText(((int) (equalsPasswords * 100.0f / Math.max(Passwords, 1))) + "%");
                    // The first rate divides duplicate values by all values: 2 duplicates among 8
                    // values give 25.0, shown as "25%". The int cast truncates, so 1 of 3 shows
                    // "33%". A single duplicate is enough to pick the negative message.
                    if ((equalsPasswords * 100.0f / Math.max(Passwords, 1)) > 0.0f) {
                        ((TextView) rootView.findViewById(R.id.equalsPasswordsTextView)).setText(getString(R.string.equals_passwords_message_negative));
                    } else {
                        ((TextView) rootView.findViewById(R.id.equalsPasswordsTextView)).setText(getString(R.string.equals_passwords_message_positive));
                    }

                    ((TextView) rootView.findViewById(R.id.outdatedPasswordsChartRate)).setText(((int) (outdatedPasswords * 100.0f / Categories)) + "%");
                    // The second rate divides outdated entries by entries, not by values: 1 of 4
                    // entries gives "25%". A single outdated entry picks the negative message.
                    if ((outdatedPasswords * 100.0f / Categories) > 0.0f) {
                        ((TextView) rootView.findViewById(R.id.outdatedPasswordsTextView)).setText(getString(R.string.outdated_passwords_message_negative));
                    } else {
                        ((TextView) rootView.findViewById(R.id.outdatedPasswordsTextView)).setText(getString(R.string.outdated_passwords_message_positive));
                    }
                }

            } catch (JSONException e) {
                // Every view update comes after the loop, so on a JSON error the counters, charts
                // and texts keep what the previous showing set.
                e.printStackTrace();
            }

        }
    }

    /**
     * Only resets the scroll, so the next showing also opens at the top; the statistics stay until
     * the next onPageShown.
     */
    @Override
    public void onPageHidden() {

        if (rootView != null) {
            ScrollView sv = (ScrollView) rootView.findViewById(R.id.scrollView);
            sv.smoothScrollTo(0, 0);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host is not MainActivity.
        MainActivity activity = (MainActivity) context;
        // The activity keeps a reference to this fragment in statsPage.
        activity.statsPage = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is returned unattached, as onCreateView requires. Both charts get a fixed range
        // of 0 to 100 to match the percentages set in onPageShown.
        rootView = inflater.inflate(R.layout.fragment_stats, container, false);

        ((FitChart) rootView.findViewById(R.id.equalsPasswordsChart)).setMinValue(0f);
        ((FitChart) rootView.findViewById(R.id.equalsPasswordsChart)).setMaxValue(100f);

        ((FitChart) rootView.findViewById(R.id.outdatedPasswordsChart)).setMinValue(0f);
        ((FitChart) rootView.findViewById(R.id.outdatedPasswordsChart)).setMaxValue(100f);

        return rootView;
    }
}
