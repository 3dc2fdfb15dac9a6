/*
 * Supplies a two-tab pager of favourites. The titles array fixes the page count; index 0 builds a
 * FavTripListFragment and any other index builds a FavThemeListFragment, each created anew when
 * the pager requests it.
 */
package com.dorletix.android.dorletix.ui.mine.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorletix.android.dorletix.ui.mine.secondarypage.FavThemeListFragment;
import com.dorletix.android.dorletix.ui.mine.secondarypage.FavTripListFragment;

public class FavPagerAdapter extends FragmentStatePagerAdapter {

    public String[] titles = { "线路收藏", "专题收藏" };

    private Context context;

    public FavPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int i) {
        // FragmentStatePagerAdapter may discard and rebuild pages, so getItem returns a new
        // instance on every call instead of caching one.
        return i == 0 ? FavTripListFragment.newInstance() : FavThemeListFragment.newInstance();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position > titles.length ? "" : titles[position];
    }

}
