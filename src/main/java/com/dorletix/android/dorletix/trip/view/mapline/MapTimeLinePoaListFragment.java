/*
 * Shows one day's POAs in a RecyclerView under a header view bound to that day's DoaData. The
 * parent calls setPoaList and then notifyDataSetChanged. The adapter shares poaDataList, which
 * setPoaList refills in place. The header grows its text when the panel is collapsed or anchored,
 * and when expanded it grows only while the list is scrolled to the very top.
 */
package com.dorletix.android.dorletix.trip.view.mapline;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.PanelStateEvent;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.dorletix.googlemap.model.TripDetail;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 时间线深色地图中显示某一天景点列表的fragment
 */

public class MapTimeLinePoaListFragment extends MapLineBaseFragment {
    public static final String TAG_SCENERY_FRAGMENT = "TripSceneryPoaFragment";

    /**
     * Bundle keys for the list and day saved in onSaveInstanceState.
     */
    private  static final String KEY_POA_DATA_LIST = "Bundle_PoaDataList";
    private  static final String KEY_DAY = "Bundle_day";


    /**
     * 当前sliding panel状态，在列表滚动时使用
     */
    private SlidingUpPanelLayout.PanelState panelState;

    /**
     * 显示当天信息的控制器
     */
    private TripTimeInfoView poaController;

    /**
     * 景点列表数据
     */
    private ArrayList<TripDetail.PoaData> poaDataList = new ArrayList<>();

    /**
     * controller中需要doa
     */
    private TripDetail.DoaData doa;

    /**
     * day，用于controller中显示日期
     */
    private int day;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map_timeline_poa_list;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    private RecyclerView poaRecyclerView;
    private MapPoaAdapter poaAdapter;

    /**
     * Runs only after initView has built the header. If the day lookup throws, the error is logged
     * and the previous doa is bound again.
     */
    private void refreshDoa(){
        if(poaController!=null){
            try {
                doa=TimelineActivity.getTripDetail().doas.get(day);
            } catch (Exception e) {
                Logger.error("MapTimeLinePoaListFragment day:"+day+" "+e.getMessage());
            }
            poaController.bindData(doa);
        }
    }
    public static MapTimeLinePoaListFragment newInstance(){
        // No arguments; day and list arrive through setPoaList.
        MapTimeLinePoaListFragment fragment=new MapTimeLinePoaListFragment();
        Bundle bundle=new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getHostContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        poaRecyclerView.setLayoutManager(layoutManager);
        // The adapter keeps this list object, so in-place refills show after notifyDataSetChanged.
        poaAdapter = new MapPoaAdapter(getContext(), poaDataList);
        poaRecyclerView.setAdapter(poaAdapter);

        //增加滑动效果
        poaRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                View view = poaRecyclerView.getChildAt(0);
                if (view == null) return;
                // A top of 0 on child 0, with first position 0, means the list is at its very
                // start.
                int top = view.getTop();

                // When expanded, text grows only at the start of the list and shrinks once
                // scrolled; any other state always grows.
                if (panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    if (layoutManager.findFirstVisibleItemPosition() == 0 && top == 0) {
                        //增加文字放大效果
                        poaController.growText();
                    } else {
                        //缩小效果
                        poaController.shrinkText();
                    }
                } else {
                    //非展开状态同样放大
                    poaController.growText();
                }
            }
        });
    }

    @Override
    protected void initView(View view) {
        //景点列表
        poaRecyclerView = (RecyclerView)view.findViewById(R.id.rl_poas);

        setupRecyclerView();

        //加载controller
        try {
            // day indexes doas directly; a bad index or missing data is logged and leaves doa as
            // before.
            doa=TimelineActivity.getTripDetail().doas.get(day);
        } catch (Exception e) {
            Logger.error("MapTimeLinePoaListFragment day:"+day+" "+e.getMessage());
        }
        poaController =new TripTimeInfoView();
        poaController.setup(view, doa);

        //让controller获取上一页的slidingpanel的状态
        EventBus.getDefault().post(new PanelStateEvent(MapTimeLineFragment.slidingPanel.getPanelState()));

        // Data set before the view existed is bound to the header now.
        if(poaDataList.size() > 0){
            //刷新doa
            refreshDoa();
        }
    }

    @Override
    public View getScrollableView() {
        // Null before initView; the parent reads it 500 ms after a switch.
        return poaRecyclerView ;
    }


    public void setPoaList(List<TripDetail.PoaData> poalist,int day) {
        // Copies into the adapter's list rather than keeping the caller's list.
        poaDataList.clear();
        poaDataList.addAll(poalist);
        this.day=day;
        //刷新界面
        refreshDoa();
    }

    public void notifyDataSetChanged() {
        if (poaAdapter != null) {
            poaAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restore happens before initView, so the adapter is built on the restored list and day.
        if (savedInstanceState != null) {
            //解决Activty崩溃儿恢复重置为null的情况
            if(TimelineActivity.tripDetail==null){
                TimelineActivity.tripDetail = PrefsStore.getInstance().getObject("timeLineData", TripDetail.DataClass.class);
            }
            day = savedInstanceState.getInt(KEY_DAY);

            //还原数据
            poaDataList = savedInstanceState.getParcelableArrayList(KEY_POA_DATA_LIST);

        }
    }

    public void onEventMainThread(PanelStateEvent event){
        // The stored state is read on each scroll.
        panelState=event.getPanelState();

        if((event.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) || (event.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)){
            //增加文字放大
            poaController.growText();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves the current list and day for onCreate to restore.
        savedInstanceState.putParcelableArrayList(KEY_POA_DATA_LIST,poaDataList);
        savedInstanceState.putInt(KEY_DAY,day);
    }
}
