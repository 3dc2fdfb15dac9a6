/*
 * Serves as one generic page: a scrollable tab strip over an inner ViewPager. The same class is
 * used for the progress, materials and visa-info pages, and whichever show method the activity
 * calls decides what the inner pages hold. Each show method replaces the inner adapter with one
 * page per list entry, titles the tabs from the names list and selects the first tab. bindViews
 * must have run before any show method, because they all use the views it finds.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.visa;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaInfo;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaMaterialPersonInfo;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaProgressPersonInfo;
import com.dorletix.android.dorletix.widget.CustomTabLayout;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.util.List;

public class VisaFragmentV2 extends BaseFragment{
    private CustomTabLayout tabLayout;
    private ViewPager viewPager;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_visa_progress;
    }

    @Override
    protected void bindViews(View view) {
        tabLayout = (CustomTabLayout) findView(view, R.id.tabLayout);
        viewPager = (ViewPager) findView(view, R.id.vpVisa);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }
    public void showVisaInfo(List<String> names, final List<TripVisaInfo> visaInfos){
        // Only this method checks isAdded; when the page is not added it logs and leaves the pager
        // unchanged.
        if(isAdded()){
            // The child fragment manager owns the inner pages because they are nested inside this
            // page.
            viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public int getCount() {
                    return visaInfos.size();
                }

                @Override
                public Fragment getItem(int position) {
                    // Pages are built on demand from the final list the adapter captured, so that
                    // list must keep its size and order while the adapter is in use.
                    return VisaInfoFragment.newInstance(visaInfos.get(position));
                }
            });
            // names must match visaInfos in length and order, since tab i titles page i.
            tabLayout.setTabTitles(names);
            // The first tab is selected only when the tab layout has one.
            if (tabLayout.getTabAt(0) != null) {
                tabLayout.getTabAt(0).select();
            }
        }else{
            Logger.error("isAdded false");
        }
    }
    public void showMaterials(List<String> names, final List<TripVisaMaterialPersonInfo> materialPersonInfos){
        // Same adapter swap as showVisaInfo, with one VisaMaterialFragment per person but no
        // isAdded check, so tabLayout and viewPager must already be bound.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return materialPersonInfos.size();
            }

            @Override
            public Fragment getItem(int position) {
                return VisaMaterialFragment.newInstance(materialPersonInfos.get(position));
            }
        });
        tabLayout.setTabTitles(names);
        if (tabLayout.getTabAt(0) != null) {
            tabLayout.getTabAt(0).select();
        }
    }
    public void showProgress(List<String> names, final List<TripVisaProgressPersonInfo> progressPersonInfos){
        // Same swap again, building one VisaProgressFragment per person record.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return progressPersonInfos.size();
            }

            @Override
            public Fragment getItem(int position) {
                return VisaProgressFragment.newInstance(progressPersonInfos.get(position));
            }
        });
        tabLayout.setTabTitles(names);
        if (tabLayout.getTabAt(0) != null) {
            tabLayout.getTabAt(0).select();
        }
    }
}
