/*
 * Backs a ViewPager with one BibleCategoryFragment per type, each given that type's tag list and
 * the value 0.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.bible;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorletix.googlemap.model.bible.BibleTagsEntity;
import com.dorletix.googlemap.model.bible.BibleTypesEntity;

import java.util.ArrayList;
import java.util.List;

public class BibleFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public BibleFragmentPagerAdapter(List<BibleTypesEntity> types, FragmentManager fm) {
        super(fm);

        // All fragments are built up front and in list order, so page i shows types.get(i).
        // getTags must return an ArrayList, or the cast throws.
        for (BibleTypesEntity typesEntity : types) {
            Fragment fragment = BibleCategoryFragment.newInstance(
                    (ArrayList<BibleTagsEntity>) typesEntity.getTags(), 0);
            fragments.add(fragment);
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
