/*
 * Fragment form of the trip-story list. It inflates activity_mine_doa_share through getLayoutId
 * and, in onViewReady, starts the getDoaTrips request and shows a LoadStateFragment overlay inside
 * its child fragment manager. A successful JSON reply is parsed with Gson and passed to setupList,
 * which builds the RecyclerView adapter; a failure shows the network error, and onRetry reloads.
 * Event bus posts open the WeChat share popup, forward upload progress to the adapter and scroll
 * to a position. Upload notifications are off from onViewReady until onDestroyView.
 */
package com.dorletix.android.dorletix.ui.sns.doa;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;
import app.net.api.ApiClient;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.PrefsHelper;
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
import com.dorletix.android.ui.template.base.BaseFragment;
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
public class MineDoashareFragment extends BaseFragment implements LoadStateFragment.RetryCallback{

    /**
     * Set in onViewReady only after loadTrips has been called, so the request callbacks that use
     * it must arrive after onViewReady returns.
     */
    LoadStateView loadStateView;

    private RecyclerView recyclerView;
    private TripDoaAdapter adapter;
    private LinearLayoutManager layoutManager;
    private TextView emptyView;
    /**
     * These keys hold the same strings as the activity's, so extras written here are readable
     * under the activity's keys.
     */
    public static String TAG_TID = "MineDoashareActivity tag_tid";
    public static String TAG_DAY = "MineDoashareActivity tag_day";
    private static String TAG_FROM_WHERE = "MineDoashareActivity tag_from_where";
    /**
     * Static; startWithParams overwrites it with the current time in milliseconds.
     */
    private static long startTime;

    /**
     * Creates the fragment with no arguments; everything it shows comes from the request made in
     * onViewReady.
     */
    public static MineDoashareFragment newInstance() {
        MineDoashareFragment fragment = new MineDoashareFragment();
        return fragment;
    }

    /**
     * Opens MineDoashareActivity, the screen that hosts this list; the extra keys are the
     * activity's.
     */
    public static void startWithParams(Context context, int tid, int day){
        startTime = System.currentTimeMillis();
        Intent intent = new Intent();
        intent.setClass(context, MineDoashareActivity.class);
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
    protected int getLayoutId() {
        return R.layout.activity_mine_doa_share;
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        // Upload notifications are turned off here and turned back on when the view is destroyed.
        TripShareUploader.showNotification = false;

        // Views are looked up from the inflated root passed in, not from the host activity.
        recyclerView = (RecyclerView)view.findViewById(R.id.recycler);
        emptyView = (TextView) view.findViewById(R.id.tv_no_data_guide);

        loadTrips();
        // Uses the child fragment manager so the overlay belongs to this fragment and is placed in
        // its fl_container.
        loadStateView = (LoadStateView) LoadStateFragment.show(this, getChildFragmentManager(), R.id.fl_container);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView, unlike the activity, which restores the flag before its
        // base teardown.
        TripShareUploader.showNotification = true;
    }

    @Override
    public void onRetry() {
        loadTrips();
    }

    /**
     * Built fresh on each successful load, with the host activity as context. Add, remove and
     * change animations take 100 ms and moves take 200 ms. When a trip expands, the callback puts
     * that row at the top with offset 0.
     */
    void setupList(ArrayList<MineDoaTripsMode> trips) {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        itemAnimator.setAddDuration(100);
        itemAnimator.setRemoveDuration(100);
        itemAnimator.setMoveDuration(200);
        itemAnimator.setChangeDuration(100);

        adapter = new TripDoaAdapter(getActivity(), trips);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new TripExpandCallback() {
            @Override
            public void onTripExpanded(int position) {
                layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
        GuideCardPopup.showGuideCardByType(getActivity(),GuideCardPopup.CARD_TYPE_THREE,"0");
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
     * The handler has three paths. onFailure turns the overlay into a network error whose retry
     * calls back here; onJsonSuccess builds the list; onNoDataSuccess dismisses the overlay and
     * shows the empty text without building an adapter.
     */
    void loadTrips() {
        ApiClient.getInstance().getDoaTrips(getActivity(),  new BaseJsonHandler(){
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                loadStateView.showNetworkError();
            }

            @Override
            public void onJsonSuccess(JSONArray array) throws JsonSyntaxException, JSONException {
                super.onJsonSuccess(array);
                ArrayList<MineDoaTripsMode> trips = new ArrayList<>();
                Type t = new TypeToken<List<MineDoaTripsMode>>() {
                }.getType();
                // Gson reads the array's text with the TypeToken type, so each element becomes a
                // MineDoaTripsMode; the empty list made above is discarded.
                trips = GsonProvider.getInstance().getGson().fromJson(array.toString(), t);
                setupList(trips);

                loadStateView.dismissAfterMinDuration(recyclerView, getActivity());
                // For an empty array, the adapter has already been set with zero rows before the
                // empty text appears.
                if(array == null || array.length() <= 0){
                    showEmptyCopywriting();
                }
            }

            @Override
            protected void onNoDataSuccess() {
                super.onNoDataSuccess();
                // Dismisses the loading view and shows the empty text.
                loadStateView.dismissAfterMinDuration(recyclerView, getActivity());
                showEmptyCopywriting();
            }
        });
    }

    /**
     * Returns after a toast when WeChat is missing. The popup and its listener use the host
     * context while the anchor is the activity's content view, so the fragment must be attached
     * when the event arrives.
     */
    public void onEvent(final ShareTripDoaEvent shareTripDoaEvent) {
        // 检测微信是否安装
        if(!AppUtils.isWeChatInstalled(getActivity())) {
            ToastHelper.showCenterToast("检测到您还没有安装微信，安装微信客户端后才能分享");
            return;
        }
        final String shareUrl = shareTripDoaEvent.shareTripDoa.shareUrl;
        final android.widget.PopupWindow sharePopup = SharePopup.createPopup(getHostContext(), shareTripDoaEvent.shareTripDoa, new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // 记录该链接已分享
                PrefsHelper.getInstance(getHostContext(),"ShareDOAListFragment shareUrl").putBoolean(shareUrl, true);
                // Reached on a successful share only: the URL is saved as true in the
                // "ShareDOAListFragment shareUrl" preferences, the same file the activity writes,
                // then every row is rebound.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        });
        sharePopup.showAtLocation((View) getActivity().getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        GuideCardPopup.setWindowAlpha(getHostContext(),0.3f);
    }

    public void onEvent(ImageUploadEvent event) {
        // Skipped if an upload event arrives before the first load has built the adapter.
        if (adapter != null) {
            adapter.onImageUploadProgress(event);
        }
        // 开始上传时显示引导卡片
        if(event.progress == 0){
            // A progress of 0 is also what MyShareDoaCoverActivity posts when its Save item is
            // chosen.
            GuideCardPopup.showGuideCardOf(getActivity() ,GuideCardPopup.CARD_TYPE_TWO);
        }
    }

    /**
     * Same scroll as the activity's. recyclerView.getLayoutManager is set only by setupList, so
     * this needs a completed load.
     */
    public void onEvent(PositionEvent positionEvent){
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(positionEvent.position, 0);
    }
}
