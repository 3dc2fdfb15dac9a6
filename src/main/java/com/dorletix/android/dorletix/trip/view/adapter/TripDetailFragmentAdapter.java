/*
 * Supplies the three tabs of a trip detail screen: the timeline detail, the map timeline, and a
 * third tab chosen from a stored per-trip flag. If that flag is set, the third tab shows vouchers
 * for the trip; otherwise it shows the merchandise tab for the trip's order URL. The titles array
 * sets the tab count and labels, while getItem builds fragments only for positions 0 to 2.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.PrefsHelper;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.view.mapline.MapTimeLineFragment;
import com.dorletix.android.dorletix.trip.view.timeline.CPlanTimeMerchTabFragment;
import com.dorletix.android.dorletix.trip.view.timeline.CplanTimelineVoucherFragment;
import com.dorletix.android.dorletix.trip.view.timeline.TimeLineDetailFragment;
import com.dorletix.android.ui.template.base.BaseFragment;

public class TripDetailFragmentAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final TimeLineIntentModel intentModel;
    private final String[] titles;

    public TripDetailFragmentAdapter(FragmentManager fm, Context context, String[] titles, TimeLineIntentModel intentModel) {
        super(fm);
        this.context = context;
        this.titles = titles;
        this.intentModel = intentModel;
        Logger.debug("timeline  TimeLineDetailFragment TripDetailFragmentAdapter");
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes titles directly, so position must be below its length.
        return this.titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;
        switch (position) {
            case 0:
                fragment = TimeLineDetailFragment.newInstance(this.intentModel);
                break;
            case 1:
                fragment = MapTimeLineFragment.newInstance(this.intentModel);
                break;
            case 2:
                // Builds the per-trip key by appending the trip id to the tag, and reads it from
                // the preferences store named by that same tag. A missing key reads as false and
                // selects the merchandise tab.
                String ProductOfflineFlagKey = TripFlowListAdapter.TAG_PRODUCT_OFFLINE_FLAG + this.intentModel.tripId;
                if (PrefsHelper.getInstance(this.context, TripFlowListAdapter.TAG_PRODUCT_OFFLINE_FLAG).getBoolean(ProductOfflineFlagKey, false)) {
                    fragment = CplanTimelineVoucherFragment.newInstance(this.intentModel.tripId, false);
                    break;
                } else {
                    fragment = CPlanTimeMerchTabFragment.newInstance(this.intentModel.orderUrl);
                    break;
                }
            default:
                // Positions past 2 have no fragment, so a titles array longer than three gives
                // tabs with null content.
                fragment = null;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Tab count comes from titles rather than from the three cases in getItem, so the two must
        // be kept the same length.
        return this.titles.length;
    }
}
