/*
 * Shows a trip's nodes as a swipeable row of cards over a map, and keeps the card pager, the map
 * and a side list of areas in step. The launch extras carry the areas, their layers and their
 * nodes. initData flattens them into one ordered list, plus lookup maps keyed by area, layer and
 * node ids. Picking a card, tapping a map marker or choosing a layer in the side list all end in
 * selectPoa. It reloads the map layer only when the area or layer changes and then centres the map
 * on the node, while one audio player is rebound to whichever card is current.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.libshijiebang.audioPlayer.v2.PlayerWrapper2;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.map.MapFragmentFactory;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.model.TimelinePoaModel;
import com.dorletix.android.dorletix.utils.FormatUtils;
import com.dorletix.googlemap.base.TripPlayingMapBaseFragment;
import com.dorletix.googlemap.model.POIInfo;
import com.dorletix.googlemap.model.TripLayer;
import com.dorletix.googlemap.model.TripPlayInfo;
import com.dorletix.googlemap.model.TripPoaInfo;

import app.image.ImageLoaderProxy;
import app.net.api.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图音播：地图与节点卡片ViewPager联动展示
 */
public class TripPoaPlayingMapActivity extends ScreenShortBaseActivity {
    /**
     * Extra keys written by launch and read back in initView; both sides must use the same
     * constants.
     */
    public static final String POA_AREAS_KEY = "mPoaAreas";
    public static final String IS_CHINA_KEY = "isChina";
    public static final String PLAY_ID_KEY = "InPlayId";
    public static final String PID_KEY = "InPid";
    public static final String LID_KEY = "InLid";
    public static final String AID_KEY = "InAid";
    public static final String MODEL_KEY = "tag_model";
    private boolean isChina;
    private TripPlayingMapBaseFragment mapFragment;
    private TripPlayingSlideFragment slideFragment;
    private PlayerWrapper2 audioPlayer;
    /**
     * Raw area list from the launch intent; initData builds the list and maps below from it.
     */
    private ArrayList<TripPlayInfo.PoaArea> poaAreas;
    /**
     * Every node of every layer, in area, layer and node order; a node's position in this list is
     * its pager position.
     */
    private List<TripPoaInfo> poaInfos = new ArrayList<>();
    private PoaDetailIntentModel intentModel;
    /**
     * Areas are keyed by area id, layers by "areaId_layerId" and nodes by "areaId_layerId_pid"; a
     * duplicate key keeps the last entry put.
     */
    private Map<String, TripPlayInfo.PoaArea> areaMap = new HashMap<>();
    private Map<String, TripLayer> layerMap = new HashMap<>();
    private Map<String, TripPoaInfo> poaInfoMap = new HashMap<>();
    private DrawerLayout drawerLayout;
    private LinearLayout playingSelectLayout;
    private FrameLayout backLayout, slideLayout;
    private View backButton;

    private ViewPager viewPager;
    private PoaPagerAdapter pagerAdapter;
    private TextView layersText;
    /**
     * Area and layer whose map is showing; selectPoa compares each node against them to decide
     * whether loadLayer must run.
     */
    private String currentAid, currentLid;//当地图区域变化时加载图扎
    /**
     * Page last selected or jumped to; instantiateItem uses it to pick the card that gets the
     * audio player, and onWindowFocusChanged treats zero as not yet positioned.
     */
    private int currentPosition = 0;//手动程序滑动同步上一位置
    /**
     * Entry area, layer and node ids plus the play id from the intent; the play id is also sent as
     * gopId in indoor map URLs.
     */
    private String inAid, inLid, inPid, playId;

    /**
     * Created on the main thread, so delayed selections run there even when posted from a worker
     * thread. What 1 comes from a user page change: it selects the node, stops any playing audio
     * and refreshes every card. What 2 comes from a jump made in code and only selects the node.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    selectPoa((int) msg.obj);
                    if (audioPlayer != null && audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                    }
                    // Because getItemPosition returns POSITION_NONE, this rebuilds every live
                    // card, so instantiateItem can attach the stopped player to the newly current
                    // card.
                    pagerAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    selectPoa((int) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Looks up the fragment by container id first, so a copy restored with the activity is reused
     * instead of a second one being added on top.
     */
    private void addSlideFragment() {
        slideFragment = (TripPlayingSlideFragment) getSupportFragmentManager().findFragmentById(R.id.playing_slide_list);
        if (slideFragment == null) {
            slideFragment = TripPlayingSlideFragment.newInstance(poaAreas);
            getSupportFragmentManager().beginTransaction().add(R.id.playing_slide_list, slideFragment).commitAllowingStateLoss();
        }
    }


    /**
     * A marker picked on the map moves the pager at once. When the page really changes, the page
     * listener also queues a what 1 message after 400 ms, and this what 2 message selects the node
     * after 300 ms.
     */
    public void onEvent(TripPlayingMapBaseFragment.PoaSelectEvent event) {
        viewPager.setCurrentItem(event.position);
        Message msg = new Message();
        msg.what = 2;
        msg.obj = event.position;
        handler.sendMessageDelayed(msg, 300);
    }

    @Override
    public boolean isSlideBackDisabled() {
        return true;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }


    /**
     * 打开此Activity
     *
     * @param context
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, TripPoaPlayingMapActivity.class));
    }

    /**
     * 打开此Activity
     *
     * @param context
     * @param model        卡片拼接 数据model
     * @param poas         行程内的相关数据
     * @param gopId        播放id
     * @param aid          区域id(初始进入位置)
     * @param lid          浮层id(初始进入的位置)
     * @param pid          节点id(初始进入的位置)
     * @param isChinaInput 是否是中国
     */
    public static void launch(Context context, PoaDetailIntentModel model, ArrayList<TripPlayInfo.PoaArea> poas, String gopId, String aid, String lid, String pid,
                              boolean isChinaInput) {
        // With no area list there is nothing to show, so no activity is started.
        if (poas == null)
            return;
        Intent intent = new Intent(context, TripPoaPlayingMapActivity.class);
        intent.putParcelableArrayListExtra(POA_AREAS_KEY, poas);//节点总信息
        intent.putExtra(IS_CHINA_KEY, isChinaInput);
        intent.putExtra(MODEL_KEY, model);
        intent.putExtra(AID_KEY, aid);
        intent.putExtra(PLAY_ID_KEY, gopId);
        intent.putExtra(LID_KEY, lid);
        intent.putExtra(PID_KEY, pid);
        context.startActivity(intent);
    }


    /**
     * 同步ViewPager选中位置
     *
     * @param position
     */
    private void selectPoa(int position) {
        // poaInfos.get throws for a position outside 0 to size-1, so callers pass pager positions
        // or indexes set by initData.
        currentPosition = position;
        TripPoaInfo poaInfo = poaInfos.get(position);
        String aid = poaInfo.getAid();
        String lid = poaInfo.getLid();
        int positionInLayer = poaInfo.getIndexInLayer();
        int positionInTraffic = poaInfo.getIndexInTraffic();
        // Compares by id text. Moving from a node in area a1, layer l1 to one in a1, layer l2
        // reloads the layer and expands a1 in the side list; another node in a1, l1 only recentres
        // the map.
        if (!aid.equals(currentAid) || !lid.equals(currentLid)) {
            currentAid = aid;
            currentLid = lid;
            loadLayer(aid, lid);
            if (slideFragment != null) {
                slideFragment.expandAreaById(aid);
            }

        }
        //设置地图中心点
        mapFragment.moveToPoa(positionInLayer, positionInTraffic);
    }

    /**
     * 切换区域目录/加载图扎工程
     *
     * @param aid 区域id
     * @param lid 图扎id
     */
    private void loadLayer(String aid, String lid) {
        // Both lookups expect ids that initData stored; the header then reads "area title/layer
        // title".
        TripPlayInfo.PoaArea area = areaMap.get(aid);
        TripLayer layer = layerMap.get(aid + "_" + lid);
        layersText.setText(area.getTitle() + "/" + layer.getTitle());
        layersText.requestLayout();
        String url = layer.getMap();
        // One transaction swaps the map fragment with a fade. showLayer is called on the chosen
        // fragment before showAndCommit shows and commits it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // Must run before mapFragment is used below, because it reassigns mapFragment to the
        // indoor or outdoor instance.
        switchMapFragment(url, transaction);
        String format = "%s%stid=%s&pid=%s&gopId=%s&token=%s";
        // An empty layer URL means the outdoor map and is passed on empty. Otherwise the trip id,
        // the area's poa id, the play id and the login token are appended as query parameters. "?"
        // is added only when the URL doesn't already end with it, so ".../map" and ".../map?" both
        // become ".../map?tid=...".
        if (!TextUtils.isEmpty(url)) {
            String token = ApiClient.getInstance().getLoginInfo().mAccessToken;
            url = String.format(format, url, url.endsWith("?") ? "" : "?", intentModel.getTripId(), areaMap.get(aid).getPoaId(), playId, token);
        }
        mapFragment.showLayer(url,
                layerMap.get(aid + "_" + lid).getPoas());
        showAndCommit(transaction);

    }

    /**
     * Reuses the fragment tagged "OUTDOOR" or "INDOOR" in the map container, or creates and adds
     * it when absent, then hides the other one; showing the chosen one is left to showAndCommit.
     */
    private void switchMapFragment(String url, FragmentTransaction transaction) {
        boolean isOutDoor = TextUtils.isEmpty(url);//室外图工程
        if (isOutDoor) {
            mapFragment = (TripPlayingMapBaseFragment) getSupportFragmentManager().findFragmentByTag("OUTDOOR");
            if (mapFragment == null) {
                mapFragment = MapFragmentFactory.getTripPlayingFragment(isOutDoor, isChina);
                transaction.add(R.id.palying_map_content, mapFragment, "OUTDOOR");
            }
            Fragment indoorFm = getSupportFragmentManager().findFragmentByTag("INDOOR");
            if (indoorFm != null) transaction.hide(indoorFm);
        } else {//室内地图
            mapFragment = (TripPlayingMapBaseFragment) getSupportFragmentManager().findFragmentByTag("INDOOR");
            if (mapFragment == null) {
                mapFragment = MapFragmentFactory.getTripPlayingFragment(isOutDoor, isChina);
                transaction.add(R.id.palying_map_content, mapFragment, "INDOOR");
            }
            Fragment outdoorFm = getSupportFragmentManager().findFragmentByTag("OUTDOOR");
            if (outdoorFm != null) transaction.hide(outdoorFm);
        }
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Locked closed, the drawer can't be swiped open; the openDrawer call in
        // playingSelectLayout's click handler still opens it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        });

        playingSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrollStateChanged(int state) {

                Logger.debug("onPageScrollStateChanged");

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Set at once so that cards instantiated before the delayed message already see
                // the new current page.
                currentPosition = position;//同步当前位置
                // The worker thread only posts the message. The handler belongs to the main
                // looper, so selectPoa and the card refresh run on the main thread 400 ms later.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = position;
                        handler.sendMessageDelayed(msg, 400);
                    }
                }).start();

            }
        });
    }

    private void initData() {
        // Clearing first lets a repeat call rebuild everything from poaAreas without leftovers.
        poaInfos.clear();
        areaMap.clear();
        layerMap.clear();
        poaInfoMap.clear();
        // tmpPosition counts all nodes and becomes the pager index. tmpTrafficPosition counts
        // traffic nodes across all areas and layers. orderLayer restarts at zero for each layer
        // and counts only non-traffic nodes.
        int tmpPosition = 0;
        int tmpTrafficPosition = 0;
        long start = System.currentTimeMillis();
        for (TripPlayInfo.PoaArea poaArea : poaAreas) {
            areaMap.put(poaArea.getId(), poaArea);
            List<TripLayer> layers = poaArea.getLayers();
            for (TripLayer layer : layers) {
                int orderLayer = 0;
                List<TripPoaInfo> poas = layer.getPoas();
                // Take a first layer holding sight A, traffic leg B and sight C. A gets index 0,
                // layer index 0 and traffic index -1. B gets index 1, traffic index 0 and layer
                // index -1. C gets index 2, layer index 1 and traffic index -1.
                for (TripPoaInfo poaInfo : poas) {
                    if ("NoneTraffic".equals(poaInfo.getPtype())) {
                        poaInfo.setIndexInLayer(orderLayer);
                        poaInfo.setIndexInTraffic(-1);
                    } else {
                        poaInfo.setIndexInTraffic(tmpTrafficPosition);
                        poaInfo.setIndexInLayer(-1);
                    }
                    poaInfo.setIndex(tmpPosition);
                    poaInfo.setAid(poaArea.getId());
                    poaInfo.setLid(layer.getId());
                    poaInfoMap.put(poaArea.getId() + "_" + layer.getId() + "_" + poaInfo.getPid(), poaInfo);
                    poaInfos.add(poaInfo);
                    tmpPosition++;
                    if ("NoneTraffic".equals(poaInfo.getPtype()))
                        orderLayer++;
                    else
                        tmpTrafficPosition++;
                }
                layerMap.put(poaArea.getId() + "_" + layer.getId(), layer);
            }
        }
        long end = System.currentTimeMillis();
        // Logs in milliseconds how long the flattening took.
        Logger.error("TripPoaPlayingMapActivity marge:%d", end - start);
        // The adapter is attached only after poaInfos is filled, since getCount reads that list.
        pagerAdapter = new PoaPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to five cards alive on each side of the current one.
        viewPager.setOffscreenPageLimit(5);
        int margin = getResources().getDimensionPixelSize(R.dimen.trip_playing_vp_margin);
        viewPager.setPageMargin(margin);
    }

    /**
     * Shows the current map fragment; commitAllowingStateLoss commits without throwing if the
     * activity state was already saved.
     */
    private void showAndCommit(FragmentTransaction transaction) {
        transaction.show(mapFragment);
        transaction.commitAllowingStateLoss();
    }


    /**
     * 为返回键和图层侧滑栏留出状态栏高度
     */
    private void applyTopMargins() {
        // The casts assume backLayout sits directly in a FrameLayout and slideLayout directly in
        // the DrawerLayout; getStatusBarHeight comes from the base class.
        FrameLayout.LayoutParams lparams = (FrameLayout.LayoutParams) backLayout.getLayoutParams();
        lparams.topMargin = getStatusBarHeight();
        backLayout.setLayoutParams(lparams);

        DrawerLayout.LayoutParams rparams = (DrawerLayout.LayoutParams) slideLayout.getLayoutParams();
        rparams.topMargin = getStatusBarHeight();
        slideLayout.setLayoutParams(rparams);
    }

    /**
     * 选中图扎后定位到其第一个节点并关闭侧滑栏
     *
     * @param item 图扎
     */
    public void onEvent(PoaLayerKey item) {
        // The key must match one built in initData. The layer's first node's index is its pager
        // position, and selectPoa is called directly rather than through the handler, so the map
        // follows without delay.
        List<TripPoaInfo> datas = layerMap.get(item.areaId + "_" + item.layerId).getPoas();
        if (datas.size() > 0) {
            int pos = datas.get(0).getIndex();
            viewPager.setCurrentItem(pos);
            selectPoa(pos);
        }
        // The drawer closes even when the layer has no nodes.
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_trip_playing_map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Extras are read first because addSlideFragment passes poaAreas on and initData iterates
        // it.
        Intent intent = getIntent();
        // Defaults to true when the extra is absent.
        isChina = intent.getBooleanExtra(IS_CHINA_KEY, true);
        playId = intent.getStringExtra(PLAY_ID_KEY);
        inAid = intent.getStringExtra(AID_KEY);
        inLid = intent.getStringExtra(LID_KEY);
        inPid = intent.getStringExtra(PID_KEY);
        intentModel = getIntent().getParcelableExtra(MODEL_KEY);
        poaAreas = intent.getParcelableArrayListExtra(POA_AREAS_KEY);
        playingSelectLayout = (LinearLayout) findView(R.id.item_playing_select);
        layersText = (TextView) findView(R.id.tvLayers);
        viewPager = (ViewPager) findView(R.id.viewpage);
        drawerLayout = (DrawerLayout) findView(R.id.playing_dl);
        backButton = findView(R.id.ivBack);
        backLayout = (FrameLayout) findView(R.id.flBack);
        slideLayout = (FrameLayout) findView(R.id.playing_slide_list);
        initStatusBar();
        setTranslucentStatusBar();
        setStatusBarColor(R.color.status_bar);
        setStatusBarAlpha(0.0F);

        // Order matters: the listeners need the views found above, initData fills the pager found
        // above, and applyTopMargins adjusts views already looked up.
        initListeners();
        addSlideFragment();
        initData();
        applyTopMargins();


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen silences a playing voice; the player object itself is kept for
        // onResume.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created once and reused across resumes for as long as the activity lives.
        if (audioPlayer == null) {
            audioPlayer = new PlayerWrapper2(this, 8888);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs each time the window gains focus while the current position is 0, as on first
        // display, and jumps to the entry node. Entry ids a1, l2 and p3 look up "a1_l2_p3"; when
        // nothing matches, it falls back to the first card.
        if (hasFocus && currentPosition == 0) {
            TripPoaInfo poaInfo = poaInfoMap.get(inAid + "_" + inLid + "_" + inPid);
            int pos = 0;
            if (poaInfo != null) pos = poaInfo.getIndex();
            viewPager.setCurrentItem(pos);

            Message msg = new Message();
            msg.what = 2;
            msg.obj = pos;
            // What 2 selects the node without stopping audio or refreshing cards.
            handler.sendMessageDelayed(msg, 300);

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed selections so none runs after the activity is gone.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        // A paused or still loading voice, which onPause leaves as it is, is released here with its
        // proxy's port.
        if (audioPlayer != null && (audioPlayer.isPrepared() || audioPlayer.isPlayRequested()))
            audioPlayer.stop();
    }


    /**
     * 区分不同图扎
     */
    static class PoaLayerKey {
        /**
         * Carries an area id and a layer id as the event that onEvent(PoaLayerKey) joins into the
         * key "areaId_layerId".
         */
        public PoaLayerKey(String areaId, String layerId) {

            this.areaId = areaId;
            this.layerId = layerId;
        }

        String areaId, layerId;
    }

    /**
     * 节点卡片：非traffic 与 traffic 两类
     */
    class PoaPagerAdapter extends PagerAdapter {

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE; // 每当调用notifyDataSetChanged会刷新所有视图
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each page object is the inflated card view itself, so removing it is all that
            // destroying a page takes; isViewFromObject relies on the same identity.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // One card per flattened node.
            return poaInfos.size();
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        private void reset() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Each call inflates a fresh card; no view is recycled.
            final TripPoaInfo poaInfo = poaInfos.get(position);
            View poaDetailView = LayoutInflater.from(getActivityContext()).inflate(R.layout.item_playing_vp_detail, container, false);
            ImageView cover = (ImageView) poaDetailView.findViewById(R.id.cover);
            ImageView trafficType = (ImageView) poaDetailView.findViewById(R.id.trafficType);
            TextView title = (TextView) poaDetailView.findViewById(R.id.title);
            TextView trafficDuration = (TextView) poaDetailView.findViewById(R.id.trafficDuration);
            TextView trafficSummary = (TextView) poaDetailView.findViewById(R.id.summary);
            TextView titleNum = (TextView) poaDetailView.findViewById(R.id.title_num);
            TextView start = (TextView) poaDetailView.findViewById(R.id.trafficStart);
            TextView end = (TextView) poaDetailView.findViewById(R.id.trafficEnd);
            // Shows the layer index plus one, so the third sight of a layer reads 3, while a
            // traffic card, whose layer index is -1, reads 0.
            titleNum.setText(String.valueOf(poaInfo.getIndexInLayer() + 1));
            ImageLoaderProxy.getInstance().loadUrlRadius(getActivityContext().getApplicationContext(), poaInfo.getCover(), cover, 10);
            title.setText(poaInfo.getTitle());
            trafficSummary.setText(poaInfo.getSummary());
            final TextView goDetail = (TextView) poaDetailView.findViewById(R.id.tvGoDetail);
            final LinearLayout audioLayout = (LinearLayout) poaDetailView.findViewById(R.id.audioPlayer);
            final LinearLayout trafficLayout = (LinearLayout) poaDetailView.findViewById(R.id.trafficDetailTime);
            final LinearLayout trafficDetailLayout = (LinearLayout) poaDetailView.findViewById(R.id.trafficDetail);
            final LinearLayout poaDetailLayout = (LinearLayout) poaDetailView.findViewById(R.id.poaDetail);
            ImageView audioClose = (ImageView) audioLayout.findViewById(R.id.ivCancel);
            TextView audioDuration = (TextView) audioLayout.findViewById(R.id.tvTitle);
            TextView audioTotalTime = (TextView) audioLayout.findViewById(R.id.tvTotalTime);
            audioClose.setVisibility(View.GONE);
            audioDuration.setVisibility(View.GONE);
            // Non-traffic cards show the audio bar when the node has a voice URL and the detail
            // prompt otherwise. Traffic cards show the route time, the first and last place names
            // and a subtype icon.
            if ("NoneTraffic".equals(poaInfo.getPtype())) {
                trafficType.setVisibility(View.GONE);
                trafficDuration.setText("");
                trafficLayout.setVisibility(View.GONE);
                trafficDetailLayout.setVisibility(View.GONE);
                audioLayout.setVisibility(View.VISIBLE);
                poaDetailLayout.setVisibility(View.VISIBLE);

                if (poaInfo.getVoice() == null || TextUtils.isEmpty(poaInfo.getVoice().getUrl())) {
                    audioLayout.setVisibility(View.GONE);
                    audioTotalTime.setText("");
                    goDetail.setVisibility(View.VISIBLE);
                } else {
                    audioLayout.setVisibility(View.VISIBLE);
                    audioTotalTime.setText(FormatUtils.formatDuration(Long.valueOf(poaInfo.getVoice().getDuration())));
                    goDetail.setVisibility(View.GONE);
                }

            } else {
                trafficLayout.setVisibility(View.VISIBLE);
                trafficDetailLayout.setVisibility(View.VISIBLE);
                audioLayout.setVisibility(View.GONE);
                poaDetailLayout.setVisibility(View.GONE);
                // Any failure along the chain of directions, first route and duration, missing
                // data included, shows the unknown-time text instead.
                try {
                    trafficDuration.setText("预计 " + poaInfo.getDirections().getRoutes().get(0).getDuration().getText());
                } catch (Exception e) {
                    trafficDuration.setText("时间未知");
                }
                List<TripPoaInfo.PoiInfo> pois;
                // Start and end are the first and last place in the list; with a single place both
                // show the same name.
                if ((pois = poaInfo.getPois()) != null && pois.size() > 0) {
                    start.setText(poaInfo.getPois().get(0).getCname());
                    end.setText(poaInfo.getPois().get(poaInfo.getPois().size() - 1).getCname());
                } else {
                    start.setText("");
                    end.setText("");
                }
                trafficType.setVisibility(View.VISIBLE);
                trafficType.setImageResource(TripUtils.getPlayingTypeIcon(poaInfo.getPsubtype()));


                goDetail.setVisibility(View.GONE);
            }
            // Writes this node's data into the shared intentModel before opening the detail
            // screen, so each click overwrites what the previous one set; the pid must be numeric
            // text for Integer.valueOf.
            poaDetailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalysisTracker.track(49, "poaId", poaInfo.getPid());
                    intentModel.isPlaying = true;
                    intentModel.title = poaInfo.getTitle();
                    intentModel.localImgUri = poaInfo.getCover();
                    ArrayList<TimelinePoaModel> poalist = new ArrayList<>();
                    TimelinePoaModel timelinePoaModel = new TimelinePoaModel();
                    ArrayList<POIInfo> poiInfos = new ArrayList<>();
                    for (TripPoaInfo.PoiInfo info : poaInfo.getPois()) {
                        POIInfo poiInfo = new POIInfo();
                        poiInfo.poi_cname = info.getCname();
                        poiInfo.poi_id = info.getPoiId();
                        poiInfo.lat_lng = info.getLatlng();
                        poiInfos.add(poiInfo);
                    }
                    intentModel.poaUnit.poaData.pois = poiInfos;
                    timelinePoaModel.poaData = intentModel.poaUnit.poaData;
                    timelinePoaModel.pid = Integer.valueOf(poaInfo.getPid());
                    poalist.add(timelinePoaModel);
                    intentModel.poaUnit.poalist = poalist;
                    // A node counts as traffic whenever its type is anything other than
                    // "NoneTraffic".
                    intentModel.poaUnit.isTraffic = !poaInfo.getPtype().equals("NoneTraffic");
                    TripPoaDetailActivityV2.start(TripPoaPlayingMapActivity.this, intentModel);
                }
            });
            container.addView(poaDetailView);
            // Binds the player only to the current card, only while nothing plays, and only if the
            // node has voice data. Together with the handler's stop-and-refresh, this moves the
            // player onto a newly selected card.
            if (position == currentPosition && audioPlayer != null && !audioPlayer.isPlaying()
                    && poaInfo.getVoice() != null) {
                audioPlayer.setView(audioLayout);
                audioPlayer.setAudioUrl(poaInfo.getVoice().getUrl());
            }
            return poaDetailView;
        }
    }
}
