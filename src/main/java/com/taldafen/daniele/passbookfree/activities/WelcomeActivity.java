package com.taldafen.daniele.passbookfree.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.taldafen.daniele.passbookfree.R;

import me.relex.circleindicator.CircleIndicator;

/**<p>This class's purpose is to show the first welcome slides of this application.</p>
 */
public class WelcomeActivity extends android.support.v7.app.AppCompatActivity {

    // Adapter providing the welcome pages.
    WelcomePagerAdapter pagerAdapter;

    // ContentView's container.
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);

        pagerAdapter = new WelcomePagerAdapter(this, getSupportFragmentManager());

        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);

        ((CircleIndicator) findViewById(R.id.indicator)).setViewPager(viewPager);

        // Sets a page change listener.
        viewPager.addOnPageChangeListener(new WelcomePageChangeListener(this));

        // ShowWelcomeViewsRunnable runs 2000 ms after onCreate, on the thread whose looper the new
        // Handler binds to, i.e. the main thread.
        findViewById(R.id.next_button).setOnClickListener(new WelcomeNextClickListener(this));

        findViewById(R.id.back_button).setOnClickListener(new WelcomeBackClickListener(this));

        // Shows the welcome's views after a short delay.
        new Handler().postDelayed(new ShowWelcomeViewsRunnable(this), 2000L);
    }
}
