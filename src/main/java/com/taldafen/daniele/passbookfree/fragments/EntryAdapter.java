/*
 * Shows the stored entries as cards in the home list, with raised entries first. The constructor
 * splits and sorts the list once. Binding sets each card's margins, color, favorite mark, icon and
 * title, and hooks its menu button to a master key prompt that leads to the edit screen.
 */
package com.taldafen.daniele.passbookfree.fragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.utils.AppUtils;
import com.taldafen.daniele.passbookfree.storage.PasswordEntry;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Adapter class to fill the RecyclerView with the list of entries
 */

public class EntryAdapter extends RecyclerView.Adapter {

    /**
     * Display order is the sorted raised entries, then the sorted rest. Positions from binding and
     * from MasterKeyConfirmListener index into this list.
     */
    ArrayList<PasswordEntry> entries;
    Context context;

    /**
     * List of entries from the store
     */

    public EntryAdapter(ArrayList<PasswordEntry> entries, Context context) {
        this.context = context;
        ArrayList<PasswordEntry> favorites = new ArrayList<>();
        // Moves each raised entry out of the caller's list into favorites, so the passed list is
        // left holding only the others. The i-- keeps the element that slid into slot i from being
        // skipped.
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).isRaised()) {
                favorites.add(entries.get(i));
                entries.remove(i);
                i--;
            }
        }
        // Both groups use PasswordEntry's natural order. For example, [A raised, B, C raised]
        // gives favorites A, C and rest B, so the display order is A, C, B.
        Collections.sort(favorites);
        Collections.sort(entries);
        this.entries = new ArrayList<PasswordEntry>();
        this.entries.addAll(favorites);
        this.entries.addAll(entries);
    }

    /**
     * Generate the layout for each entry
     */

    public EntryViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_data, parent, false);
        return new EntryViewHolder(view);
    }

    public void bindHolder(EntryViewHolder holder, int position) {

        /**
         * Fill the entry with the data from the store
         * includes icon color and if it is raised
         * as a favorite account
         */

        if (position == 0) {
            // The first card gets 16 dp above and 4 dp below, and the last card mirrors this at
            // the bottom, giving the list an outer margin. With a single entry, position 0 is also
            // the last, so this branch wins and the card gets 4 dp below.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.cardView.getLayoutParams();
            params.setMargins(AppUtils.dpToPx(context, 16), AppUtils.dpToPx(context, 16), AppUtils.dpToPx(context, 16), AppUtils.dpToPx(context, 4));
            holder.cardView.setLayoutParams(params);
        } else if (position == entries.size() - 1) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.cardView.getLayoutParams();
            params.setMargins(AppUtils.dpToPx(context, 16), AppUtils.dpToPx(context, 4), AppUtils.dpToPx(context, 16), AppUtils.dpToPx(context, 16));
            holder.cardView.setLayoutParams(params);

        } else {
            // a recycled first or last card gets the 4 dp margins of the middle cards back.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.cardView.getLayoutParams();
            params.setMargins(AppUtils.dpToPx(context, 16), AppUtils.dpToPx(context, 4), AppUtils.dpToPx(context, 16), AppUtils.dpToPx(context, 4));
            holder.cardView.setLayoutParams(params);
        }

        // The stored color is passed through Integer.valueOf and used as the card background.
        holder.cardView.setCardBackgroundColor(Integer.valueOf(entries.get(position).getColor()));

        holder.favoriteView.setVisibility(entries.get(position).isRaised() ? View.VISIBLE : View.GONE);

        // Entries without an icon show the default bookmark drawable. Others show their stored
        // icon, decoded by AppUtils.decodeBitmap.
        if (entries.get(position).getIcon() == null) {
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bookmark_border_white_36dp));
        } else {
            holder.iconView.setImageBitmap(AppUtils.decodeBitmap(entries.get(position).getIcon()));
        }

        holder.titleView.setText(entries.get(position).getTitle());

        /**
         * Asks for the master key before opening the entry
         */

        holder.menuButton.setOnClickListener(new MasterKeyPromptListener(this, holder));
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    /**
     * RecyclerView calls these two overrides, which cast to EntryViewHolder and delegate. The cast
     * holds because onCreateViewHolder only creates EntryViewHolders.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((EntryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
