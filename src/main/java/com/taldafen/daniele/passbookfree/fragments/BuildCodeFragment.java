package com.taldafen.daniele.passbookfree.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldafen.daniele.passbookfree.R;

import java.security.SecureRandom;

/**
 * Fragment class to implement the builder of random number/password
 */
public class BuildCodeFragment extends Fragment {

    /**
     * Arrays of permitted chars
     */
    private char[] uppercaseChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private char[] lowercaseChars = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private char[] digitChars = "0123456789".toCharArray();
    private char[] specialChars = "|!\"£$%&/()=?^'*+][@°#-_.:,;<>\\".toCharArray();

    /**
     * Read by generate() and by GenerateClickListener. They stay null until onCreateView runs, so
     * generate() must not be called earlier.
     */
    AppCompatCheckBox uppercaseCheckBox, lowercaseCheckBox, numbersCheckBox, specialsCheckBox;

    public BuildCodeFragment() {
        //nothing to do here
    }

    /**
     * Builds the instance of fragment
     */

    public static BuildCodeFragment newInstance() {
        return new BuildCodeFragment();
    }

    /**
     * Random number/password generator
     */

    public String generate(int length) {
        // The pool joins every checked set, so at least one box must be checked: with none, pool
        // is empty and nextInt(0) throws. GenerateClickListener checks this first.
        StringBuilder builder = new StringBuilder();

        // Chars are added only if permitted
        if (uppercaseCheckBox.isChecked()) {
            builder.append(uppercaseChars);
        }
        if (lowercaseCheckBox.isChecked()) {
            builder.append(lowercaseChars);
        }
        if (numbersCheckBox.isChecked()) {
            builder.append(digitChars);
        }
        if (specialsCheckBox.isChecked()) {
            builder.append(specialChars);
        }

        char[] pool = builder.toString().toCharArray();

        /**
         * Use of SecureRandom to fill an array with
         * the chars to build the final string
         */

        char[] passwd = new char[length];

        // Each position draws uniformly from the whole pool, so bigger sets dominate: uppercase
        // plus digits gives 36 chars, so a digit appears with probability 10/36. A length of 0
        // returns an empty string.
        SecureRandom sr = new SecureRandom();

        for (int i = 0; i < length; i++) {
            passwd[i] = pool[sr.nextInt(pool.length)];
        }

        // Return the built string
        return new String(passwd);
    }

    /**
     * Overriding of OnCreateView method to generate
     * the view of the fragment
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The seek bar gives lengths 0 to 100, and the label starts at " 0" to match. Listeners
        // receive the inflated view because getView() is not set until this method returns.
        View rootView = inflater.inflate(R.layout.fragment_build_code, container, false);
        uppercaseCheckBox = (AppCompatCheckBox) rootView.findViewById(R.id.uppercase_checkBox);
        lowercaseCheckBox = (AppCompatCheckBox) rootView.findViewById(R.id.lowercase_checkBox);
        numbersCheckBox = (AppCompatCheckBox) rootView.findViewById(R.id.numbers_checkBox);
        specialsCheckBox = (AppCompatCheckBox) rootView.findViewById(R.id.specials_checkBox);
        ((AppCompatTextView) rootView.findViewById(R.id.code_length_textView)).append(" 0");
        ((AppCompatSeekBar) rootView.findViewById(R.id.seekbar)).setMax(100);
        ((AppCompatSeekBar) rootView.findViewById(R.id.seekbar)).setOnSeekBarChangeListener(new CodeLengthListener(this, rootView));

        rootView.findViewById(R.id.fab).setOnClickListener(new GenerateClickListener(this, rootView));

        rootView.findViewById(R.id.copy_button).setOnClickListener(new CopyClickListener(this, rootView));

        return rootView;
    }
}
