/*
 * Holds the views of one card inflated from layout_choose_data: the title, the card used for
 * colour and clicks, and the layout DataCardAdapter fills with fields. The lookups run once per
 * holder, so rebinding does not search the view tree again.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldafen.daniele.passbookfree.R;

public class CardViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout detailsLayout;
    public TextView titleView;
    public CardView cardView;

    public CardViewHolder(View itemView) {
        super(itemView);
        detailsLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
        titleView = (TextView) itemView.findViewById(R.id.textView);
        cardView = (CardView) itemView.findViewById(R.id.cardView);
    }

}
