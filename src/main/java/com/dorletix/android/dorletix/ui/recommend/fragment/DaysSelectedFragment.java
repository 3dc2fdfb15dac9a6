/*
 * Shows a title above a vertical spinner wheel of day labels and tracks which row is selected.
 * newInstance stores the title and labels in the arguments, onCreate reads them back, and
 * initViews finds the views and builds the wheel, so the labels must be in place before the views
 * are set up. Scrolling the wheel, selectDay and resetSelection all move the same selectedIndex,
 * and each keeps the adapter's highlighted row and the wheel position in step with it.
 */
package com.dorletix.android.dorletix.ui.recommend.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.WheelVerticalView;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.helper.ResourceHelper;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.util.ArrayList;

public class DaysSelectedFragment extends BaseFragment {
    /**
     * The key's value only needs to match between newInstance and onCreate.
     */
    private static final String KEY_DAYS = "GridItemSelectedFragment";
    private static final String KEY_TITLE = "title";
    private TextView titleView;
    WheelVerticalView wheelView;

    private ArrayList<String> days;
    /**
     * Starts at 0, matching the row the adapter highlights when the wheel is built.
     */
    private int selectedIndex;
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_days_selected;
    }

    public static DaysSelectedFragment newInstance(String title,ArrayList<String> modelList){
        DaysSelectedFragment fragment = new DaysSelectedFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(KEY_DAYS, modelList);
        bundle.putString(KEY_TITLE,title);
        fragment.setArguments(bundle);
        return fragment;
    }

    antistatic.spinnerwheel.adapters.ArrayWheelAdapter<String> daysAdapter;
    private void setupWheel() {
        titleView.setText(title);
        // With no labels no adapter is made, so daysAdapter stays null and the wheel stays empty.
        if (days != null) {
            daysAdapter = new antistatic.spinnerwheel.adapters.ArrayWheelAdapter<String>(getActivity(),
                    toStringArray(days));
            daysAdapter.setItemResource(R.layout.wheel_text_centered);
            daysAdapter.setItemTextResource(R.id.text);
            daysAdapter.setSelectedTextColor(ResourceHelper.getColor(R.color.common_orange));
            daysAdapter.setSelectedIndex(0);
            wheelView.setViewAdapter(daysAdapter);

            // A tap goes through selectDay, which applies the range check before moving the wheel.
            wheelView.addClickingListener(new antistatic.spinnerwheel.OnWheelClickedListener() {
                @Override
                public void onItemClicked(AbstractWheel wheel, int itemIndex) {
                    selectDay(itemIndex);
                }
            });

            // Scrolling sets selectedIndex directly and repaints the wheel so the new centre row
            // takes the selected color.
            wheelView.addChangingListener(new antistatic.spinnerwheel.OnWheelChangedListener() {
                @Override
                public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                    Logger.debug("%s", "new value  "+newValue);
                    selectedIndex = newValue;
                    daysAdapter.setSelectedIndex(selectedIndex);
                    daysAdapter.notifyDataChangedEvent();
                }
            });
        }
    }

    /**
     * Copies into an array sized to the list, e.g. three labels give a three-element array.
     */
    private String[] toStringArray(ArrayList<String> list) {
        String[] str = new String[list.size()];
        list.toArray(str);
        return str;
    }

    @Override
    protected void initViews(View view) {
        titleView = findView(view, R.id.tvTitle);
        wheelView = findView(view,R.id.whvTravelDays);
        setupWheel();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Needs initViews to have run, because daysAdapter and wheelView are only set there. An empty
     * or missing list makes this a no-op.
     */
    public void resetSelection() {
        if(days == null || days.size() == 0) {
            return;
        }else {
            selectedIndex = 0;
            daysAdapter.setSelectedIndex(selectedIndex);
            daysAdapter.notifyDataChangedEvent();
            wheelView.setCurrentItem(selectedIndex);
        }
    }
    public void selectDay(int index) {
        if(days == null || days.size() == 0) {
            return;
        }
        // An out-of-range index falls back to row 0, e.g. index 7 on a list of 5 entries selects
        // the first entry.
        if (index < days.size()) {
            selectedIndex = index;
        } else {
            selectedIndex = 0;
        }
        daysAdapter.setSelectedIndex(selectedIndex);
        daysAdapter.notifyDataChangedEvent();
        wheelView.setCurrentItem(selectedIndex);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null) {
            days = args.getStringArrayList(KEY_DAYS);
            title = args.getString(KEY_TITLE);
        }
    }

}
