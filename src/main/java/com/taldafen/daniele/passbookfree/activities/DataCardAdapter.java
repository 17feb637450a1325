/*
 * Backs the RecyclerView of password cards. The constructor puts raised entries first, with each
 * group sorted by PasswordEntry's natural order. Binding shows each card closed, with its title
 * and colour. A tap on a card goes through CardClickListener, which calls populateDetails to list
 * the decrypted fields, and each field row then copies its value on tap.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.storage.PasswordEntry;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class DataCardAdapter extends RecyclerView.Adapter<CardViewHolder> {

    Context context;
    ArrayList<PasswordEntry> cards;

    public DataCardAdapter(ArrayList<PasswordEntry> cards, Context context) {
        this.context = context;

        // The caller's list is changed, because raised entries are removed from it. Example: [A
        // raised, B, C raised] gives raiseds [A, C] and leaves cards as [B].
        ArrayList<PasswordEntry> raiseds = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {

            if (cards.get(i).isRaised()) {
                raiseds.add(cards.get(i));
                cards.remove(i);
                // the next entry has shifted into this index
                i--;
            }

        }

        // Each group is sorted on its own before they are joined, so a raised entry always comes
        // before any unraised one, whatever the sort order.
        Collections.sort(raiseds);
        Collections.sort(cards);

        this.cards = new ArrayList<>();
        this.cards.addAll(raiseds);
        this.cards.addAll(cards);
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public CardViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_choose_data, parent,
                false);
        return new CardViewHolder(v);
    }

    public void bindHolder(CardViewHolder holder, int position) {
        holder.titleView.setTextSize(18);
        holder.titleView.setText(cards.get(position).getTitle());
        // a recycled card starts closed, without the fields of the entry it showed before.
        holder.detailsLayout.removeAllViews();
        holder.detailsLayout.setVisibility(View.GONE);
        holder.cardView.setCardBackgroundColor(Integer.valueOf(cards.get(position).getColor()));
        // The listener captures this position and holder, so a new one is made on every bind.
        holder.cardView.setOnClickListener(new CardClickListener(this, position, holder));
    }

    final void populateDetails(CardViewHolder holder, JSONObject details, String masterKey) throws JSONException {

        // An entry with no tags leaves the card closed and clickable. Otherwise the layout is
        // shown and the card's click listener is removed, so a second tap cannot add the rows
        // again.
        if (details.length() > 0) {
            holder.detailsLayout.setVisibility(View.VISIBLE);
            holder.cardView.setOnClickListener(null);
            for (int i = 0; i < details.length(); i++) {
                View v = View.inflate(context, R.layout.layout_simple_list, null);

                // Keys come from names() in the JSONObject's iteration order, and the rows follow
                // that order.
                String key = details.names().getString(i);
                String value = details.getString(details.names().getString(i));

                ((TextView) v.findViewById(R.id.textView)).setText(String.format("%s: %s", key, value));
                holder.detailsLayout.addView(v);

                v.setOnClickListener(new CopyValueListener(this, value));

            }
        }

    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

}
