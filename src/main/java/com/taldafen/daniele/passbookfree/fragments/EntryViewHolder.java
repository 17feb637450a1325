/*
 * Holds the views of one entry card. They are looked up once, when the card layout is inflated, so
 * each later bind only sets their contents.
 */
package com.taldafen.daniele.passbookfree.fragments;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldafen.daniele.passbookfree.R;

/**
 * The ViewHolder class is used to bind
 * any elements for each entry
 */

public class EntryViewHolder extends RecyclerView.ViewHolder {

    /**
     * Public so that EntryAdapter can fill the fields at bind time. Each id comes from
     * layout_data, which EntryAdapter.createHolder inflates.
     */
    public TextView titleView;
    public ImageView favoriteView;
    public ImageView iconView;
    public AppCompatButton menuButton;
    public CardView cardView;

    public EntryViewHolder(View itemView) {
        super(itemView);

        titleView=(TextView) itemView.findViewById(R.id.textView);
        favoriteView=(ImageView) itemView.findViewById(R.id.favorite);
        iconView=(ImageView) itemView.findViewById(R.id.icon);
        menuButton=(AppCompatButton) itemView.findViewById(R.id.button);
        cardView=(CardView) itemView.findViewById(R.id.cardView);
    }
}
