/*
 * Shows a preview of one selected trip day: its day number with a calendar date, its location
 * names joined into a title, and the day data bound into a TripTimeInfoView. Trip data comes from
 * the static TimelineActivity trip detail, whose doas list has its first and last entries dropped
 * so that selectPosition indexes only the middle days. A button posts a MapTimeLineChoiceEvent
 * carrying the one-based day, and selectPosition survives recreation through the saved-state
 * bundle, with the trip detail reloaded from PrefsStore when the static copy is gone.
 */
package com.dorletix.android.dorletix.trip.view.mapline.choice;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.MapTimeLineChoiceEvent;
import com.dorletix.android.dorletix.trip.view.mapline.MapLineBaseFragment;
import com.dorletix.android.dorletix.trip.view.mapline.TripTimeInfoView;
import com.dorletix.android.dorletix.trip.view.mapline.launch.MapLaunchAdapter;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.googlemap.model.TripDetail;

import com.dorletix.android.common.utils.DateUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选中日的预览
 */
public class MapChoiceFragment extends MapLineBaseFragment {

    /**
     * Bundle key under which selectPosition is saved and restored.
     */
    private static final String SELECT_POSITION_KEY = "Bundle_selectPosition";
    private TextView dayNumText; // 第X天
    private TextView titleText;  // 标题
    private TripTimeInfoView mapHelper;
    private ArrayList<TripDetail.DoaData> doaList = new ArrayList<>();
    /**
     * Filled from List.subList, so it is a view backed by doaList, not a separate copy.
     */
    List<TripDetail.DoaData> doaSubList = new ArrayList<>();
    /**
     * Zero-based index into the trimmed list, so 0 means the second entry of doas.
     */
    private int selectPosition;
    private String startDate; // 开始旅行日期

    public static MapChoiceFragment newInstance() {
        return new MapChoiceFragment();
    }

    /**
     * Draws nothing until initContent has created mapHelper, or when doas has fewer than three
     * entries. With five doas the trimmed list holds entries 1 to 3, so selectPosition must stay
     * within 0 to 2.
     */
    private void showDay(String startTimeStr, ArrayList<TripDetail.DoaData> doaList) {
        if (mapHelper == null || doaList == null || doaList.size() < 3) {
            return;
        }

        // If the date fails to parse, startTime stays 0 and the shown date is counted from the
        // epoch.
        long startTime = 0;
        // Lists with fewer than three entries return above, so the trimmed sub list is never empty
        // here.
        if (doaList != null && doaList.size() > 1) {
            //去掉集合中的第一条，和最后一条
            doaSubList = doaList.subList(1, doaList.size() - 1);
        }
        try {
            startTime = DateUtils.parseWithPattern(startTimeStr, "yyyy-MM-dd").getTime();
        } catch (Exception pe) {
            Logger.error(pe.toString());
        }
        // Throws IndexOutOfBoundsException when selectPosition is not below doaList.size() - 2.
        TripDetail.DoaData doa = doaSubList.get(selectPosition);
        mapHelper.bindData(doa);

        // Joins the names with "、", so ["A", "B"] builds "A、B、", then "A、B" once the last
        // separator is removed; an empty list leaves an empty title.
        StringBuilder locations = new StringBuilder();
        for (String loc : doa.locations) {
            locations.append(loc);
            locations.append("、");
        }
        if (locations.length() > 0) {
            //去掉最后面的"、"号
            locations.deleteCharAt(locations.length() - 1);
        }
        titleText.setText(locations.toString());
        // Adds one day per position; the int is widened to long by MILLIS_PER_DAY, so position 2
        // adds 2 × 86,400,000 ms without overflow.
        String showDate = DateUtils.formatTime(startTime + selectPosition * MapLaunchAdapter.MILLIS_PER_DAY, "MM月dd日");
        // The day number comes from the entry's own mDoaNo, not from selectPosition.
        dayNumText.setText("第" + doa.mDoaNo + "天" + "  " + showDate);
    }

    @Override
    protected void initContent(View rootView) {
        dayNumText = (TextView) rootView.findViewById(R.id.tvDayNum);
        titleText = (TextView) rootView.findViewById(R.id.tvLaunchTitle);
        // The event carries a one-based day, so selectPosition 0 posts day 1.
        rootView.findViewById(R.id.tvGoPoaDetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调到当前天
                int dayIndex = selectPosition + 1;
                EventBus.getDefault().post(new MapTimeLineChoiceEvent(dayIndex));
            }
        });
        // showDay does nothing until this helper exists, so a setSelectPosition call made before
        // this point only stores the index.
        mapHelper = new TripTimeInfoView();
        mapHelper.bindViews(rootView);
        // When no trip detail is present, the fields keep their earlier values, initially an empty
        // list, which showDay ignores.
        if (TimelineActivity.getTripDetail() != null) {
            doaList = TimelineActivity.getTripDetail().doas;
            startDate = TimelineActivity.getTripDetail().start_date;
        }
        showDay(startDate, doaList);
    }

    @Override
    public View getScrollableView() {
        return dayNumText;
    }

    /**
     * Re-reads the shared trip detail before redrawing, so the view follows any data replaced
     * since initContent.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        if (TimelineActivity.getTripDetail() != null) {
            doaList = TimelineActivity.getTripDetail().doas;
            startDate = TimelineActivity.getTripDetail().start_date;
        }
        showDay(startDate, doaList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map_timeline_choice_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            // Restores the position before delegating to super.onCreateView.
            selectPosition = savedInstanceState.getInt(SELECT_POSITION_KEY);
            //TimelineActivity.tripDetail 有可能为空
            if (TimelineActivity.tripDetail == null) {
                // Reloads the cached "timeLineData" object when the static trip detail has been
                // cleared, for example after the process was recreated.
                TimelineActivity.tripDetail = PrefsStore.getInstance().getObject("timeLineData", TripDetail.DataClass.class);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the position that onCreateView reads back on recreation.
        outState.putInt(SELECT_POSITION_KEY, selectPosition);
    }
}
