/*
 * Supplies ChooseIconActivity's grid with one ImageView per drawable id in the given array,
 * reusing recycled views. Each view gets an IconClickListener bound to that view, so a click sends
 * back whatever image the view shows at that moment.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

class IconGridAdapter extends BaseAdapter {
    final ChooseIconActivity activity;
    private Context context;
    private Integer[] icons;

    public IconGridAdapter(ChooseIconActivity activity, Context c, Integer[] icons) {
        this.activity = activity;
        context = c;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return icons.length;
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

        ImageView iv;
        if (convertView == null) {
            iv = new ImageView(context);
            // New cells are 120 by 120 pixels. Icons larger than that are scaled down to fit
            // inside, never cropped.
            iv.setLayoutParams(new AbsListView.LayoutParams(120, 120));
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            iv = (ImageView) convertView;
        }

        iv.setImageResource(icons[position]);
        iv.setOnClickListener(new IconClickListener(this, iv));

        return iv;
    }
}
