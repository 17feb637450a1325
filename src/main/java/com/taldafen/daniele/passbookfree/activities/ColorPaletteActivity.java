/*
 * Shows a colour grid through ColorGridAdapter, which receives this activity as both its context
 * and its owner.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import com.taldafen.daniele.passbookfree.R;

public class ColorPaletteActivity extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_palette);
        /** Init your GridView control(s) here */
        GridView gridView = (GridView)findViewById(R.id.gridView);
        gridView.setAdapter(new ColorGridAdapter(this, this));
    }
}
