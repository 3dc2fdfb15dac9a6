/*
 * Lists the user's trip stories, fetched from the server, in a RecyclerView, with a load-state
 * overlay, an empty-state text and a bottom share popup. initViews inflates the layout, starts the
 * getDoaTrips request and shows the overlay. The response handler parses the JSON array with Gson
 * and hands it to setupList, which builds the adapter; on failure it shows the network error,
 * whose retry calls loadTrips again. Event bus posts drive the rest: a share event opens the
 * popup, upload events feed progress to the adapter, and position events scroll the list.
 * TripShareUploader.showNotification stays false from initViews until onDestroy.
 */
package com.dorletix.android.dorletix.ui.sns.doa;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;
import app.net.api.ApiClient;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.PrefsHelper;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.events.PositionEvent;
import com.dorletix.android.libshijiebang.imageupload.ImageUploadEvent;
import com.dorletix.android.libshijiebang.pojo.sns.MineDoaTripsMode;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.ShareTripDoaEvent;
import com.dorletix.android.dorletix.ui.share.GuideCardPopup;
import com.dorletix.android.dorletix.ui.share.SharePopup;
import com.dorletix.android.dorletix.ui.share.TripShareUploader;
import com.dorletix.android.dorletixBase.helper.ToastHelper;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.common.utils.AppUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 我的旅行故事
 */
public class MineDoashareActivity extends ScreenShortBaseActivity implements LoadStateFragment.RetryCallback{

    /**
     * Assigned in initViews just after the first loadTrips call; the response callbacks use it, so
     * they have to run after initViews returns.
     */
    LoadStateView loadStateView;

    private RecyclerView recyclerView;
    private TripDoaAdapter adapter;
    private LinearLayoutManager layoutManager;
    private TextView emptyView;
    public static String TAG_TID = "MineDoashareActivity tag_tid";
    public static String TAG_DAY = "MineDoashareActivity tag_day";
    private static String TAG_FROM_WHERE = "MineDoashareActivity tag_from_where";
    /**
     * Static, so it holds the most recent startWithParams launch time in milliseconds, shared
     * across all instances.
     */
    private static long startTime;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context,MineDoashareActivity.class);
        context.startActivity(intent);
    }

    /**
     * Records the launch time, then passes the trip id, the day and a true from-where flag as
     * extras.
     */
    public static void startWithParams(Context context, int tid, int day){
        startTime = System.currentTimeMillis();
        Intent intent = new Intent();
        intent.setClass(context,MineDoashareActivity.class);
        intent.putExtra(TAG_TID, tid);
        intent.putExtra(TAG_DAY, day);
        intent.putExtra(TAG_FROM_WHERE, true);
        context.startActivity(intent);
    }

    private void showEmptyCopywriting(){
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.share_empty_copywriting));
        emptyView.setText(spannableString);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setDetailTitle("我的旅行故事");
        TripShareUploader.showNotification = false;

        // The layout is set here, after super.initViews, so the findView lookups below and the
        // fl_container used by the overlay resolve against it.
        setContentView(R.layout.activity_mine_doa_share);
        recyclerView = (RecyclerView)findView(R.id.recycler);
        emptyView = (TextView) findView(R.id.tv_no_data_guide);

        loadTrips();
        loadStateView = (LoadStateView) LoadStateFragment.show(this, getSupportFragmentManager(), R.id.fl_container);
    }

    @Override
    public void onRetry() {
        loadTrips();
    }

    /**
     * Runs on every successful load, so a retry replaces the layout manager and adapter instead of
     * adding to them. Item animations take 100 ms, except moves at 200 ms. Expanding a trip
     * scrolls it to the top of the list (offset 0), and guide card type three is requested with
     * "0" after each setup.
     */
    void setupList(ArrayList<MineDoaTripsMode> trips) {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        itemAnimator.setAddDuration(100);
        itemAnimator.setRemoveDuration(100);
        itemAnimator.setMoveDuration(200);
        itemAnimator.setChangeDuration(100);

        adapter = new TripDoaAdapter(this, trips);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new TripExpandCallback() {
            @Override
            public void onTripExpanded(int position) {
                layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
        GuideCardPopup.showGuideCardByType(getActivityContext(),GuideCardPopup.CARD_TYPE_THREE,"0");
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public boolean isNetworkRetryEnabled() {
        return true;
    }

    @Override
    public boolean isLoadStateEnabled() {
        return true;
    }

    /**
     * Has three outcomes. A failure shows the network error, and its retry returns here through
     * onRetry. A JSON array is parsed and shown. A no-data reply only dismisses the overlay and
     * shows the empty text, so no adapter is created on that path.
     */
    void loadTrips() {
        ApiClient.getInstance().getDoaTrips(getActivityContext(),  new BaseJsonHandler(){
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                loadStateView.showNetworkError();
            }

            @Override
            public void onJsonSuccess(JSONArray array) throws JsonSyntaxException, JSONException {
                super.onJsonSuccess(array);
                ArrayList<MineDoaTripsMode> trips = new ArrayList<>();
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                // MineDoaTripsMode elements rather than maps; the ArrayList made on the line above
                // is replaced by Gson's result.
                Type t = new TypeToken<List<MineDoaTripsMode>>() {
                }.getType();
                trips = GsonProvider.getInstance().getGson().fromJson(array.toString(), t);
                setupList(trips);

                loadStateView.dismissAfterMinDuration(recyclerView, getActivityContext());
                // An empty array still goes through setupList, giving an empty list under the
                // empty text.
                if(array == null || array.length() <= 0){
                    showEmptyCopywriting();
                }
            }

            @Override
            protected void onNoDataSuccess() {
                super.onNoDataSuccess();
               // The loading view is dismissed and the empty text is shown on this path.
               loadStateView.dismissAfterMinDuration(recyclerView, getActivityContext());
               showEmptyCopywriting();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Turns upload notifications back on before the base class tears down the screen.
        TripShareUploader.showNotification = true;
        super.onDestroy();
    }

    /**
     * Sharing needs WeChat installed; otherwise a centred toast is shown and nothing opens. The
     * popup sits at the bottom of the content view, and the window is dimmed to alpha 0.3.
     */
    public void onEvent(final ShareTripDoaEvent shareTripDoaEvent) {
        // 检测微信是否安装
        if(!AppUtils.isWeChatInstalled(getActivityContext())) {
            ToastHelper.showCenterToast("检测到您还没有安装微信，安装微信客户端后才能分享");
            return;
        }
        final String shareUrl = shareTripDoaEvent.shareTripDoa.shareUrl;
        final android.widget.PopupWindow sharePopup = SharePopup.createPopup(getActivityContext(), shareTripDoaEvent.shareTripDoa, new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // 记录该链接已分享
                PrefsHelper.getInstance(getActivityContext(),"ShareDOAListFragment shareUrl").putBoolean(shareUrl, true);
                // A successful share marks its URL true in the "ShareDOAListFragment shareUrl"
                // preferences, and every row is then rebound; errors and cancels change neither.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        });
        sharePopup.showAtLocation((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        GuideCardPopup.setWindowAlpha(getActivityContext(),0.3f);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onEvent(ImageUploadEvent event) {
        // The adapter is set only after the first successful load, so an upload event arriving
        // before that is not passed to the list.
        if (adapter != null) {
            adapter.onImageUploadProgress(event);
        }
        // 开始上传时显示引导卡片
        if(event.progress == 0){
            // MyShareDoaCoverActivity posts progress 0 when its Save item is chosen, which lands
            // here.
            GuideCardPopup.showGuideCardOf(getActivityContext(),GuideCardPopup.CARD_TYPE_TWO);
        }
    }

    /**
     * Scrolls the given position to the top; this needs setupList to have run, since until then
     * the RecyclerView has no layout manager.
     */
    public void onEvent(PositionEvent positionEvent){
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(positionEvent.position, 0);
    }
}
