/*
 * Builds the fixed set of pages for a dish guide pager once, in the constructor, choosing them by
 * how much of the DietGuide is filled in. The translation page built from the diet list always
 * comes last, and at most one page comes before it, showing either hot dishes or the first diet
 * category. getItem hands back the prebuilt fragment at each position.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.dishes;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorletix.android.dorletix.trip.model.dishes.DietFood;
import com.dorletix.android.dorletix.trip.model.dishes.DietGuide;
import com.dorletix.android.dorletix.trip.model.dishes.DishToptypeMode;
import com.dorletix.android.dorletix.trip.view.diet.guide.hot.DishHotFragment;
import com.dorletix.android.dorletix.trip.view.diet.guide.translate.DishTranslateFragment;

import java.util.ArrayList;
import java.util.List;

public class DishTopTypePagerAdapter extends FragmentPagerAdapter {

    private List<android.support.v4.app.Fragment> fragments = new ArrayList<>();

    public DishTopTypePagerAdapter(FragmentManager fm, int poiId, String poiName, String address, String image, DietGuide guide, List<DietFood> diet) {
        super(fm);
        fragments.clear();
        // True when there is no guide, no diet category, or the first category has no sub-types.
        boolean guideDietEmpty = guide == null || guide.getDiet() == null || guide.getDiet().size() == 0 || guide.getDiet().get(0).getSubTypes() == null || guide.getDiet().get(0).getSubTypes().size() == 0;
        boolean guideHotDietEmpty = guide == null || guide.getHots() == null || guide.getHots().isEmpty();
        // With nothing usable in either part, the pager has a single page; for example, a guide
        // whose diet list and hots are both empty gives a count of 1.
        if (guide == null || (guideDietEmpty && guideHotDietEmpty)) {
            fragments.add(DishTranslateFragment.newInstance(diet));
        } else {
            // Hot dishes, or else the first diet category, come before the translation page
            DishToptypeMode firstMenu;
            if (guide.getHots() != null && guide.getHots().getDiets() != null) {
                fragments.add(DishHotFragment.newInstance(poiId, poiName, address, image, guide.getHots()));
            } else if (guide.getDiet() != null && guide.getDiet().size() > 0) {
                firstMenu = guide.getDiet().get(0);
                fragments.add(DishTopTypeFragment.newInstance(firstMenu));
            }
            fragments.add(DishTranslateFragment.newInstance(diet));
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
