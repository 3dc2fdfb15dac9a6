/*
 * Shows the trip's daily list as a vertical RecyclerView fed by MapLaunchAdapter. Data comes from
 * the static TimelineActivity trip detail, read once when the view is built and again whenever
 * refreshAdapter is called. On recreation the trip detail is reloaded from PrefsStore before the
 * base fragment is created, if the static copy is gone.
 */
package com.dorletix.android.dorletix.trip.view.mapline.launch;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.mapline.MapLineBaseFragment;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.googlemap.model.TripDetail;

import java.util.ArrayList;

/**
 * 行程每日列表页
 */
public class MapLaunchFragment extends MapLineBaseFragment {
    public static final String TAG = "TripSceneryPoaFragment";
    private RecyclerView recyclerView;
    private MapLaunchAdapter adapter;
    private String startDate; // 开始行程时间
    /**
     * Holds the full doas list; the adapter does the trimming of the first and last entries.
     */
    private ArrayList<TripDetail.DoaData> doaList = new ArrayList<>();

    /**
     * Attaches an empty arguments bundle.
     */
    public static MapLaunchFragment newInstance() {
        MapLaunchFragment fragment = new MapLaunchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initContent(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rl_poas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getHostContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MapLaunchAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Fills the list as soon as the adapter exists.
        refreshAdapter();
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * Needs the adapter created by initContent; it is a no-op while no trip detail is loaded,
     * leaving the current rows.
     */
    public void refreshAdapter() {
        if (TimelineActivity.getTripDetail() == null) {
            return;
        }
        doaList = TimelineActivity.getTripDetail().doas;
        startDate = TimelineActivity.getTripDetail().start_date;
        adapter.setData(startDate, doaList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //重新读存储数据
        if (savedInstanceState != null && TimelineActivity.tripDetail == null) {
            TimelineActivity.tripDetail = PrefsStore.getInstance().getObject("timeLineData", TripDetail.DataClass.class);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map_line_launch;
    }
}
