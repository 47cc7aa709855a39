/*
 * Builds the about screen by inflating its layout and filling the welcome text with the app name
 * and the installed version name from the package manager. newInstance is the factory for callers,
 * and the empty constructor is what the framework uses when it recreates the fragment.
 */
package com.priladex.tarot.fragments;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priladex.tarot.R;

import java.util.Locale;

public class AboutFragment extends Fragment {

    public AboutFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        TextView tvWelcome = (TextView) view.findViewById(R.id.txt_welcome);
        String version = "";
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Version stays empty if the package info is unavailable
        }
        // The welcome string is a format pattern taking the app name first and the version second;
        // it is filled with Locale.US so the formatting does not change with the device locale.
        tvWelcome.setText(String.format(Locale.US, getString(R.string.welcome_string), getString(R.string.app_name), version));
        return view;
    }


    public static AboutFragment newInstance() {
        return new AboutFragment();
    }
}
