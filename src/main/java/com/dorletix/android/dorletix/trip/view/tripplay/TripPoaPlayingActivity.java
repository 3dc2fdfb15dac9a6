/*
 * Shows the playing guides fetched for one POI id. loadData requests them and picks the entry
 * flagged selected; setupAdapters then rebuilds a vlayout list of a header, a map entry and
 * per-layer POI grids for that entry. The switch button lets the user pick another entry, which
 * resets the scroll state and rebuilds the list. Header voice clicks drive a PlayerWrapper2, whose
 * start and stop callbacks keep the playing flag and the header in step. Map clicks and POI grid
 * clicks (the latter arriving over EventBus) both open the map activity for the current entry,
 * while scrolling fades in the title and status bars.
 */
package com.dorletix.android.dorletix.trip.view.tripplay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.libshijiebang.audioPlayer.v2.CancelListener;
import com.dorletix.android.libshijiebang.audioPlayer.v2.PlaybackListener;
import com.dorletix.android.libshijiebang.audioPlayer.v2.PlayerWrapper2;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.TripPlayItemEvent;
import com.dorletix.android.dorletix.trip.data.SimpleResult;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripPoaPlayingMapActivity;
import com.dorletix.android.dorletix.utils.DrawableTintHelper;
import com.dorletix.android.dorletix.widget.dialog.PlayTypeDialog;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.googlemap.model.TripLayer;
import com.dorletix.googlemap.model.TripPlayInfo;
import com.dorletix.googlemap.model.TripPoaInfo;
import com.zejian.emotionkeyboard.utils.DensityUtils;
import com.zejian.emotionkeyboard.utils.ScreenUtils;
import app.renlebex.callback.BaseJsonHandler;
import app.image.ImageLoaderProxy;
import app.net.api.ApiClient;
import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TripPoaPlayingActivity extends ScreenShortBaseActivity
        implements HeaderAdapter.VoiceClickListener, MapAdapter.MapClickListener,
        CancelListener, PlaybackListener,
        LoadStateFragment.RetryCallback {

    private LoadStateFragment         loadStateFragment;
    public static final String        TAG_IS_IN_CHINA = "tag_is_in_china";
    public static final String        TAG_PID         = "tag_pid";
    public static final String        TAG_MODEL       = "tag_model";

    FrameLayout     headerView;       // 头部区域父View
    LinearLayout    titleLayout;      // toolbar外层View，用于适配
    ImageView       backImage;        // 返回
    TextView        centerTitle;      // 中间标题
    TextView        switchText;       // 切换按钮
    ImageView       bgHeaderImage;    // 头部背景的image，用于沉浸式使用
    RecyclerView    recyclerView;     // 主列表
    LinearLayout    audioPlayerLayout;

    private DelegateAdapter           delegateAdapter;
    private List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    private HeaderAdapter             playingAdapter;

    /**
     * Parsed response list; it stays null until the first successful load, and currentIndex
     * indexes into it.
     */
    List<TripPlayInfo> playInfos;
    private PlayerWrapper2            audioPlayer;
    private TextView                  titleText;
    private PoaDetailIntentModel      intentModel;
    private boolean                   inChina;
    private int                       poaId;
    /**
     * Set from the selected flag when data loads and changed by the switch dialog.
     */
    private int                       currentIndex    = 0;
    /**
     * Running sum of -dy since the last rebuild, so it becomes negative as the list scrolls down;
     * the header effects use its magnitude.
     */
    private int                       scrollOffset    = 0;
    /**
     * True means the next voice click starts playback. The player callbacks and onCancel reset it,
     * so it is true whenever nothing is playing.
     */
    private boolean                   playing         = true;

    @OnClick({ R.id.ivBackTitle, R.id.tvSwitch })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBackTitle:   // 返回
                finish();
                break;
            case R.id.tvSwitch:      // 切换提示
                AnalysisTracker.track(46);

                List<String> typeNames = new ArrayList<>();
                // The dialog opens only once data has loaded; before that, the button only records
                // tracking.
                if (playInfos != null && playInfos.size() > 0) {
                    for (TripPlayInfo info : playInfos) {
                        typeNames.add(info.getTitle());
                    }
                    PlayTypeDialog.show(this, typeNames, currentIndex, new PlayTypeDialog.OnPlayTypeSelectedListener() {
                        @Override
                        public void onSelected(int index) {
                            // Audio from the previous entry is stopped and its player bar hidden
                            // only when the choice changes. Re-picking the same entry keeps the
                            // audio but still rebuilds the list.
                            if (currentIndex != index) {
                                audioPlayerLayout.setVisibility(View.GONE);
                                audioPlayer.stop();
                            }
                            // Reset so the header effects start from the unscrolled state for the
                            // rebuilt list.
                            scrollOffset = 0;
                            currentIndex = index;
                            TripPlayInfo tripPlayInfo = playInfos.get(index);
                            AnalysisTracker.track(47, "gopId", tripPlayInfo.getId());
                            setupAdapters(tripPlayInfo);
                            ImageLoaderProxy.getInstance().loadUrlRounded(TripPoaPlayingActivity.this, tripPlayInfo.getCover(), bgHeaderImage, 2);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return true;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trip_poa_playing);
        ButterKnife.bind(this);
        EventBus.getDefault().post(new SimpleResult());

        // The load-state view covers loadContainer until data arrives; this activity is its
        // RetryCallback through onRetryLoad.
        loadStateFragment = (LoadStateFragment) LoadStateFragment.show(this, getSupportFragmentManager(), R.id.loadContainer);

        inChina = getIntent().getBooleanExtra(TAG_IS_IN_CHINA, false);
        // A missing id defaults to 0, which is sent to the API unchanged.
        poaId = getIntent().getIntExtra(TAG_PID, 0);
        intentModel = getIntent().getParcelableExtra(TAG_MODEL);

        headerView = (FrameLayout) findView(R.id.flHeaderView);
        titleLayout = (LinearLayout) findView(R.id.llTitle);
        backImage = (ImageView) findView(R.id.ivBackTitle);
        centerTitle = (TextView) findView(R.id.tvCenterTitle);
        switchText = (TextView) findView(R.id.tvSwitch);
        bgHeaderImage = (ImageView) findView(R.id.ivBgHeader);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        audioPlayerLayout = (LinearLayout) findView(R.id.audioPlayer);

        // These steps need the views found above; the scroll listener added in initRecyclerView
        // changes titleLayout and bgHeaderImage.
        initStatusBar();
        adjustHeaderLayout();
        initRecyclerView();

        // The player and its title view exist before loadData, so a voice click after loading
        // finds them ready.
        audioPlayer = new PlayerWrapper2(this, 8888);
        audioPlayer.setView(audioPlayerLayout);
        titleText = (TextView) ViewUtils.findChildView(audioPlayerLayout, R.id.tvTitle);
        audioPlayer.setCancelListener(this);
        audioPlayer.setPlaybackCallback(this);

        loadData();
    }

    @Override
    public void onRetryLoad() {
        loadData();
    }

    private void adjustHeaderLayout() {
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        // Pushes the title bar below the translucent status bar, then makes the header square, as
        // tall as the screen is wide.
        titleParams.topMargin = getStatusBarHeight();
        titleLayout.setLayoutParams(titleParams);

        RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        headerParams.height = ScreenUtils.getScreenWidth(this);
        headerView.setLayoutParams(headerParams);
    }

    protected void initStatusBar() {
        enableTranslucentStatus();
        enableImmersiveMode();
        setStatusBarColorRes(R.color.status_bar);
        // The status bar starts fully transparent; the scroll listener raises its alpha as the
        // header scrolls away.
        setStatusBarAlpha(0);
    }

    private void initRecyclerView() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        delegateAdapter = new DelegateAdapter(layoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps up to 20 recycled views of view type 0 in a pool owned by this RecyclerView.
        viewPool.setMaxRecycledViews(0, 20);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The distance over which the header effects run: the header height set in
            // adjustHeaderLayout (the screen width) minus 44dp.
            final int maxScroll = ScreenUtils.getScreenWidth(TripPoaPlayingActivity.this)
                    - DensityUtils.dp2px(TripPoaPlayingActivity.this, 44);

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down, so the offset goes negative; two scrolls of
                // 30px give -60.
                scrollOffset = scrollOffset - dy;

                // Within range, the background moves at a third of the scroll speed and the bar
                // alpha grows linearly. For example, maxScroll 1000 and offset -250 give a
                // translation of -83 (integer division) and an alpha of 63.75. The color uses 63
                // and the status bar uses 0.25.
                if (-scrollOffset < maxScroll) {
                    bgHeaderImage.setTranslationY(scrollOffset / 3);

                    float alpha = -scrollOffset / (float) maxScroll * 255;
                    titleLayout.setBackgroundColor(Color.argb((int) alpha, 238, 238, 238));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        setStatusBarAlpha(alpha / 255);
                    }
                } else {
                    // Past the range, both bars are fully opaque and the background keeps its last
                    // translation.
                    titleLayout.setBackgroundColor(Color.argb(255, 238, 238, 238));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        setStatusBarAlpha(1);
                    }
                }
                updateTitleStyle(scrollOffset, maxScroll);
            }
        });
    }

    private void updateTitleStyle(int offset, int maxScroll) {
        Drawable backNormal;
        Drawable drop;

        // Within the first half of the range, the title is white, the switch button is white with
        // orange text and the back arrow is tinted #666666. Beyond it, the title is dark, the
        // button is orange with white text and the arrow is tinted black.
        if (-offset < maxScroll / 2) {
            centerTitle.setTextColor(getResources().getColor(R.color.white));

            switchText.setBackgroundResource(R.drawable.rec_button_white);
            switchText.setTextColor(getResources().getColor(R.color.orange));
            drop = getResources().getDrawable(R.drawable.icon_play_select_drop);
            switchText.setCompoundDrawablesWithIntrinsicBounds(null, null, drop, null);
            switchText.setCompoundDrawablePadding(4);

            backNormal = ContextCompat.getDrawable(this, R.drawable.icon_title_back);
            backImage.setImageDrawable(DrawableTintHelper.tintDrawable(backNormal, Color.parseColor("#666666")));
        } else {
            centerTitle.setTextColor(getResources().getColor(R.color.bottom_txt_normal));

            switchText.setBackgroundResource(R.drawable.rec_button_orange);
            switchText.setTextColor(getResources().getColor(R.color.white));
            drop = getResources().getDrawable(R.drawable.icon_play_select_drop_select);
            switchText.setCompoundDrawablesWithIntrinsicBounds(null, null, drop, null);
            switchText.setCompoundDrawablePadding(4);

            backNormal = ContextCompat.getDrawable(this, R.drawable.icon_title_back);
            backImage.setImageDrawable(DrawableTintHelper.tintDrawable(backNormal, Color.parseColor("#000000")));
        }
    }

    @Override
    public void onVoiceClick() {
        // Does nothing before data loads or when the current entry has no voice.
        if (playInfos != null && playInfos.size() > 0
                && playInfos.get(currentIndex).getVoice() != null) {
            // When the flag is true, the player bar is shown and play is called with true;
            // otherwise the same url is passed with false.
            if (playing) {
                audioPlayerLayout.setVisibility(View.VISIBLE);
                audioPlayer.play(playInfos.get(currentIndex).getVoice().getUrl(), true);
            } else {
                audioPlayer.play(playInfos.get(currentIndex).getVoice().getUrl(), false);
            }
            titleText.setText(playInfos.get(currentIndex).getTitle());

            // Flipped at once; onPlayStarted and onPlayStopped later set it again from the
            // player's own state.
            playing = !playing;
        }
    }

    @Override
    public void onMapClick() {
        AnalysisTracker.track(48);

        // Opens the map at the first POI of the first layer of the first area, stamping it with
        // those ids first; if any level is empty, nothing opens.
        if (playInfos.get(currentIndex) != null) {
            List<TripPlayInfo.PoaArea> areas = playInfos.get(currentIndex).getAreas();
            if(areas != null && areas.size() > 0){   // 首个区域
                List<TripLayer> layers = areas.get(0).getLayers();
                if(layers != null && layers.size()>0){  // 首个区域下的第一个图层的内container
                    List<TripPoaInfo> poas = layers.get(0).getPoas();
                    if(poas != null && poas.size()>0){
                        TripPoaInfo info = poas.get(0);
                        info.setAid(areas.get(0).getId());
                        info.setLid(layers.get(0).getId());
                        // The cast holds because Gson fills List fields with ArrayList instances.
                        ArrayList<TripPlayInfo.PoaArea> areaList = (ArrayList<TripPlayInfo.PoaArea>) playInfos.get(currentIndex).getAreas();
                        TripPoaPlayingMapActivity.launch(this,intentModel,areaList,playInfos.get(currentIndex).getId(),info.getAid(),info.getLid(), info.getPid(),inChina);
                    }
                }
            }
        }
    }

    public void loadData() {
        // On failure, the throwable message is shown as a toast and the load-state view shows a
        // network error; its retry calls this method again.
        ApiClient.getInstance().getGopDetail(this, poaId, 0, new BaseJsonHandler() {
            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                ToastUtils.showAppTextToast(throwable.getMessage());
                loadStateFragment.showNetworkError();
            }

            @Override
            public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException {
                super.onJsonSuccess(response);
                loadStateFragment.dismiss(TripPoaPlayingActivity.this);
                String res = response.toString();
                Type type = new TypeToken<List<TripPlayInfo>>() {}.getType();
                Gson gson = new Gson();
                // Gson parses the raw array into TripPlayInfo objects using the TypeToken; an
                // empty array leaves the list empty and the screen shows no entries.
                playInfos = gson.fromJson(res, type);

                if (playInfos != null && playInfos.size() > 0) {
                    // The last entry flagged selected wins. If none is flagged, currentIndex keeps
                    // its previous value, which is 0 on the first load.
                    for (int i = 0; i < playInfos.size(); i++) {
                        if (playInfos.get(i).getSelected()) {
                            currentIndex = i;
                        }
                    }

                    TripPlayInfo tripPlayInfo = playInfos.get(currentIndex);
                    setupAdapters(tripPlayInfo);
                    ImageLoaderProxy.getInstance().loadUrlRounded(TripPoaPlayingActivity.this, tripPlayInfo.getCover(), bgHeaderImage, 2);
                }
            }
        });
    }

    private void setupAdapters(TripPlayInfo playInfo) {
        // The whole list is rebuilt each time: header first, then the map entry, then three
        // adapters per layer, after which the delegate adapter is attached again.
        adapters.clear();

        // Kept in a field so the playback callbacks can update its play state.
        playingAdapter = new HeaderAdapter(this, this);
        MapAdapter mapAdapter = new MapAdapter(this, this);
        adapters.add(playingAdapter);
        adapters.add(mapAdapter);

        playingAdapter.setTripPlayInfo(playInfo);
        List<TripPlayInfo.PoaArea> areas = playInfo.getAreas();
        addAreaAdapters(areas);
        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
    }

    private void addAreaAdapters(List<TripPlayInfo.PoaArea> areas) {
        adapters.addAll(PoaAreaAdapters.createAdapters(this, areas));
    }

    public static void start(Context context, PoaDetailIntentModel intentModel, boolean inchina, int poaId) {
        Intent intent = new Intent();
        // Fills the three extras that onCreate reads back.
        intent.putExtra(TAG_IS_IN_CHINA, inchina);
        intent.putExtra(TAG_PID, poaId);
        intent.putExtra(TAG_MODEL, intentModel);
        intent.setClass(context, TripPoaPlayingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops audio and hides the player bar through the same path as a cancel coming from the
        // player.
        onCancel();
    }

    // 监听底部连续景点卡片的点击事件
    public void onEvent(TripPlayItemEvent event){
        // The POI carries the area and layer ids stamped by PoaAreaAdapters, so the map opens at
        // the clicked POI within the current entry.
        TripPoaInfo tripPoaInfo = event.getTripPlayInfo();
        ArrayList<TripPlayInfo.PoaArea> areaList = (ArrayList<TripPlayInfo.PoaArea>) playInfos.get(currentIndex).getAreas();
        TripPoaPlayingMapActivity.launch(this,intentModel,areaList,playInfos.get(currentIndex).getId(),tripPoaInfo.getAid(),tripPoaInfo.getLid(), tripPoaInfo.getPid(),inChina);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio stops when the screen leaves the foreground; the player object is kept for reuse.
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new player is created only when none exists.
        if (audioPlayer == null) {
            audioPlayer = new PlayerWrapper2(this, 8888);
        }
    }

    @Override
    public void onPlayStarted(String url) {
        // The flag holds the inverse of the real state, so the header is told true while audio
        // plays.
        playing = false;
        if (playingAdapter != null){
            playingAdapter.setPlaying(!playing);
        }
    }

    @Override
    public void onPlayStopped(String url) {
        playing = true;
        if (playingAdapter != null){
            playingAdapter.setPlaying(!playing);
        }
    }

    @Override
    public void onCancel() {
        // Resets the flag so the next voice click shows the bar and starts playback again.
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayerLayout.setVisibility(View.GONE);
            playing = true;
        }
    }
}
