/*
 * Supplies the pages and tab titles for a pager. TITLES alone sets the count and labels, and every
 * position gets a new MineDoashareFragment.
 */
package com.dorletix.android.dorletix.ui.sns.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorletix.android.dorletix.ui.sns.doa.MineDoashareFragment;

/**
 * Pages of the share tabs: the user's shared trips.
 */
public class DoaShareFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private static final String[] TITLES = {"行程分享"};

    /**
     * The context is not kept.
     */
    public DoaShareFragmentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The position is ignored, so every page is a new MineDoashareFragment.
        return MineDoashareFragment.newInstance();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
