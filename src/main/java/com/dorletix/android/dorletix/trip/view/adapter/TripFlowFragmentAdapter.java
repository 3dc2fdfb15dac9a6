/*
 * Three-tab pager of the user's trips, one TripMineListFragment per tab, created with the tab
 * index. The titles array supplies the labels and the count.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.dorletix.android.dorletix.trip.view.triphome.TripMineListFragment;

public class TripFlowFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Public and mutable; its length is the tab count, so replacing it changes how many tabs
     * getItem is asked for.
     */
    public String[] titles = new String[]{"服务中", "服务完成", "服务中止"};
    public TripFlowFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of titles get an empty label rather than an exception.
        return ((position >= this.titles.length) ? "" : this.titles[position]);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position){
            case 0:
            case 1:
            case 2:
                // Tabs 0 to 2 share this branch, and the position itself tells the list fragment
                // which tab it is.
                fragment = TripMineListFragment.newInstance(position);
                break;
            default:
                // Any other position yields no fragment, so titles must not grow beyond three
                // entries without adding a case here.
                fragment = null;
        }
        return  fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
