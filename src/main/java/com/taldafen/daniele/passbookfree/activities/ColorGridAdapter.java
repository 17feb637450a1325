/*
 * Supplies ColorPaletteActivity's grid of colour swatches from two resource arrays that must line
 * up by index. Each cell is a layout_color view whose shape background is tinted with the primary
 * colour, and each click goes to ColorClickListener.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taldafen.daniele.passbookfree.R;

class ColorGridAdapter extends BaseAdapter {
    final ColorPaletteActivity activity;
    int[] primaryColors;
    int[] darkColors;

    private Context context;

    public ColorGridAdapter(ColorPaletteActivity activity, Context c) {
        this.activity = activity;
        context = c;
        primaryColors = activity.getResources().getIntArray(R.array.primary_card_color);
        darkColors = activity.getResources().getIntArray(R.array.primary_dark_card_color);
    }

    @Override
    public int getCount() {
        // The count is fixed at 9, so both resource arrays need at least nine entries. Otherwise
        // getView and the click listener read past their end.
        return 9;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        View iv;
        if (convertView == null) {
            iv = LayoutInflater.from(context).inflate(R.layout.layout_color, null);
        } else {
            iv = convertView;
        }

        // The listener is replaced on every call, so a recycled cell reports its new position
        // rather than the one it was inflated for.
        iv.setOnClickListener(new ColorClickListener(this, position));

        GradientDrawable shapeDrawable = (GradientDrawable)
                iv.findViewById(R.id.color).getBackground();
        shapeDrawable.setColor(primaryColors[position]);

        return iv;
    }
}
