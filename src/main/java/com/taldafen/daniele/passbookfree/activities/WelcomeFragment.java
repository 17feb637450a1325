/*
 * Builds one welcome page from its section number, which starts at 1. The title and message come
 * from the matching entries of two string arrays, and sections 1 to 3 each get their own intro
 * image.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.widgets.OpenSansTextView;

public class WelcomeFragment extends Fragment
{
	/**
	 * The section number is kept in the fragment arguments, so it is still there when the system
	 * recreates the fragment.
	 */
	public static WelcomeFragment newInstance(int sectionNumber)
	{
		WelcomeFragment fragment = new WelcomeFragment();

		Bundle args = new Bundle();
		args.putInt("section_number", sectionNumber);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_welcome, container, false);

		// Because the number starts at 1, section 2 reads index 1 of each array. The number must
		// lie between 1 and the array length.
		String title = getResources().getStringArray(R.array.welcome_titles)[getArguments().getInt("section_number") - 1];
		String message = getResources().getStringArray(R.array.welcome_messages)[getArguments().getInt("section_number") - 1];

		((OpenSansTextView) rootView.findViewById(R.id.title)).setText(title);
		((OpenSansTextView) rootView.findViewById(R.id.message)).setText(message);

		// Any other section keeps whatever image the layout sets.
		if (getArguments().getInt("section_number") == 1)
			((ImageView) rootView.findViewById(R.id.imageView)).setImageDrawable(getResources().getDrawable(R.drawable.ic_intro_safekeys));
		else if (getArguments().getInt("section_number") == 2)
			((ImageView) rootView.findViewById(R.id.imageView)).setImageDrawable(getResources().getDrawable(R.drawable.ic_intro_browser));
		else if (getArguments().getInt("section_number") == 3)
			((ImageView) rootView.findViewById(R.id.imageView)).setImageDrawable(getResources().getDrawable(R.drawable.ic_intro_everywhere));

		return rootView;
	}
}
