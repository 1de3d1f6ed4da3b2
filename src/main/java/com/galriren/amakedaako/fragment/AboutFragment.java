/*
 * Inflates the about layout as the fragment's view, with attachToRoot false so the fragment
 * manager adds it to the container.
 */
package com.galriren.amakedaako.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galriren.amake_daako.R;

/**
 * Shows the app's about text.
 */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }
}
