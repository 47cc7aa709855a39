/*
 * Supplies one SuitListFragment page per supported suit, titled from the suits string array. The
 * page count follows the supported suits, and titles are read at the same index, so the array
 * needs at least that many entries, in the same order.
 */
package com.priladex.tarot.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.priladex.tarot.R;
import com.priladex.tarot.TarotApp;
import com.priladex.tarot.fragments.SuitListFragment;

/**
 * Adapter for tarot card category fragments
 */
public class SuitFragmentAdapter extends FragmentPagerAdapter {
    private final String[] titles;

    public SuitFragmentAdapter(FragmentManager fm, Context c) {
        super(fm);
        titles = c.getResources().getStringArray(R.array.suits);
    }

    @Override
    public Fragment getItem(int position) {
        // Each page gets the suit at its own position in the supported suits array.
        return SuitListFragment.newInstance(TarotApp.getInstance().getSupportedSuits()[position]);
    }

    @Override
    public int getCount() {
        return TarotApp.getInstance().getSupportedSuits().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
