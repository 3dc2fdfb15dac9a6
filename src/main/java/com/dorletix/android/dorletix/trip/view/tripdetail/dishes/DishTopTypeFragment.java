/*
 * Shows the sub-types of one DishToptypeMode in a list and broadcasts the one the user taps.
 * newInstance stores the mode as a Parcelable argument, onCreate reads it back into the mode
 * field, and initViews builds the adapter from it, so initViews depends on onCreate having run
 * first. A tap reports an analytics event and posts a DishEvents.SubTypeHolder on the default
 * EventBus for any subscriber that handles sub-type selection.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.dishes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.data.DishEvents;
import com.dorletix.android.dorletix.trip.model.dishes.DishToptypeMode;
import com.dorletix.android.ui.template.base.BaseFragment;

import app.analytics.AnalyticsReporter;
import de.greenrobot.event.EventBus;

public class DishTopTypeFragment extends BaseFragment {
    DishToptypeMode mode;
    ListView listView;
    private static final String TOPTYPE_MODE_KEY = "toptypeMode_";

    public static Fragment newInstance(DishToptypeMode mode) {
        Fragment fragment = new DishTopTypeFragment();
        Bundle extras = new Bundle();
        extras.putParcelable(TOPTYPE_MODE_KEY, mode);
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);
        listView = (ListView) findView(v, R.id.lv_dish);
        DishTopTypeAdapter adapter = new DishTopTypeAdapter(getAppContext(), mode.getSubTypes());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AnalyticsReporter.reportEvent(35);
                // The position indexes the same sub-type list the adapter was given, so the posted
                // item matches the tapped row.
                DishToptypeMode.SubTypesBean subType = mode.getSubTypes().get(position);
                EventBus.getDefault().post(new DishEvents.SubTypeHolder(subType));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getArguments().getParcelable(TOPTYPE_MODE_KEY);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dish_top_type;
    }

}
