package com.dorletix.android.dorletix.trip.view.tripdetail.visa;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds exactly three pages, one each for progress, materials and info. The list tracks the
 * instances the pager actually shows, so the activity can reach a page through getItem to push data into it.
 */
public class VisaDetailAdapterV2 extends FragmentPagerAdapter {

    List<Fragment> fragments;

    public VisaDetailAdapterV2(FragmentManager fm) {
        super(fm);
        fragments= new ArrayList<>();
        fragments.add(new VisaFragmentV2());
        fragments.add(new VisaFragmentV2());
        fragments.add(new VisaFragmentV2());
    }

    @Override
    public Fragment getItem(int position) {

        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
