package com.taldafen.daniele.passbookfree.activities;

import android.support.v4.app.Fragment;

public class WelcomePagerAdapter extends android.support.v4.app.FragmentPagerAdapter
{
    final WelcomeActivity activity;

	public WelcomePagerAdapter(WelcomeActivity activity, android.support.v4.app.FragmentManager fm)
	{
		super(fm);
        this.activity = activity;
	}

	@Override
	public Fragment getItem(int position)
	{
		// Instantiates the welcome fragment for the given page (sections start at 1).
		return WelcomeFragment.newInstance(position + 1);
	}

	/**
	 * Must match the welcome_titles and welcome_messages arrays and the three image branches in
	 * WelcomeFragment.
	 */
	@Override
	public int getCount()
	{
		// Show 3 total pages.
		return 3;
	}
}
