/*
 * Screen for downloading a trip's offline data and switching its offline mode on or off. onCreate
 * reads the TimeLineIntentModel, then either syncs with the server first (fromtype 1) or uses rows
 * already in OfflineInfoDao, syncing only when there are none. buildTaskList turns those rows into
 * a whole-trip item, a voice-guide item and a control item. Download updates arrive as Messages on
 * the Handler that createMessageHandler registers with TripOfflineManager; the click handlers also
 * post to it, so every change passes through one place. The switch persists the mode through
 * OfflineModeHelper and posts a FlagHolder on EventBus.
 */
package com.dorletix.android.dorletix.trip.offline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.StorageUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.NameEvent;
import com.dorletix.android.dorletix.offline.db.OfflineInfoDao;
import com.dorletix.android.dorletix.trip.data.FlagHolder;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.model.OfflineInfo;
import com.dorletix.android.dorletix.trip.model.OfflineProgress;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.utils.AppDialogs;
import com.dorletix.android.dorletixBase.helper.ToastHelper;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.dorletixBase.widget.SwitchView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 离线下载
 */
public class OfflineManagerActivity extends ScreenShortBaseActivity implements LoadStateFragment.RetryCallback ,
        SwitchView.OnStateChangedListener {

    OfflineProgress tripModel;
    DownLoadItemTrip tripItem;
    DownLoadItem voiceItem;
    LoadStateView loadStateFragment=null;
    private LinearLayout taskListLayout;
    private RelativeLayout storageContainer;
    private SwitchView offlineSwitch;
    private TextView availStorageText;
    private TextView totalStorageText;
    private ProgressBar storageProgress;
    private TextView tipsText;
    private LinearLayout openedLayout;
    private TextView goTimelineText;
    private int fromType;
    /**
     * Keeps the download-required dialog from stacking when the switch gets several touches; the
     * dialog's button resets it.
     */
    private boolean dialogShowing=false;
    /**
     * Gates both buildTaskList and the item updates in the message handler. It is private and
     * never reassigned in this class, so it stays true.
     */
    private boolean updatesEnabled=true;
    private OfflineDownloader voiceDownloader;
    private TimeLineIntentModel timelineModel;
    @Override
    public boolean isScreenShotEnabled() {
        return true;
    }

    @Override
    protected void initContentView() {
        initWindow();
        setContentView(R.layout.activity_offline_manager);
        setTitleText(R.string.trip_offline_manager);
    }

    @Override
    protected void initView() {
        taskListLayout = (LinearLayout) findViewById(R.id.ll_task_list);
        storageContainer= (RelativeLayout) findViewById(R.id.layout_storage_container);
        offlineSwitch= (SwitchView)findViewById(R.id.sv_offline_switch);
        offlineSwitch.setOnColor(0xFFFB6A00);
        offlineSwitch.setOnStateChangedListener(this);
        offlineSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v,MotionEvent event){
                // While the switch state is not 4 and the database holds no offline data for the
                // trip, the user is told to download first. The switch is not allowed to change.
                if (offlineSwitch.getState()!=4&&(!OfflineModeHelper.getInstance().hasOfflineDataInDb(timelineModel.tripId))) {
                    if (!dialogShowing) {
                        dialogShowing=true;
                        AppDialogs.showDownloadRequired(OfflineManagerActivity.this,new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                dialogShowing=false;
                            }
                        });
                    }
                        // Returning true consumes every touch event in this case, including moves
                        // and releases; returning false lets the switch handle the touch normally.
                        return true;
                }
                    return false;
            }
        });
        availStorageText= (TextView) storageContainer.findViewById(R.id.tv_availStorage);
        totalStorageText= (TextView) storageContainer.findViewById(R.id.tv_totalStorage);
        storageProgress= (ProgressBar)storageContainer.findViewById(R.id.pb_storage);
        tipsText= (TextView)findViewById(R.id.tv_tips);
        openedLayout= (LinearLayout)findViewById(R.id.ll_offline_opened);
        goTimelineText= (TextView)findViewById(R.id.tv_go_timeline);
        findViewById(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        openedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimelineActivity.startTimelineWithPermission(OfflineManagerActivity.this, timelineModel);
                finish();
            }
        });
        initLoadStateFragment();
    }


    /**
     * Tips stay visible either way; only the link back to the timeline depends on the mode.
     */
    private void updateOfflineViews(boolean isOfflineOn){
        if(isOfflineOn) {
            openedLayout.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.VISIBLE);
        } else {
            openedLayout.setVisibility(View.GONE);
            tipsText.setVisibility(View.VISIBLE);
        }
    }


    private void    buildTaskList(List<OfflineInfo> infos) {
        //infos 是从数据库中查出来的list
        if (!updatesEnabled) {
            return;
        }
        // The rows are merged into the trip progress model before the item is built, so the item
        // starts from the current progress.
        tripModel.addAll(infos);
        //下载整个行程的线路
        tripItem = new DownLoadItemTrip(getContext(), tripModel);
        tripItem.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing unless the mobile-data confirmation passes.
                if(!NetworkUtils.confirmMobileDownload(getContext())) {
                    return;
                }
                OfflineDownloader downloader = TripOfflineManager.getInstance(getContext()).getCurrentTask();
                // With no current task in the manager, every non-null entry of tripModel.infos is
                // queued through startDownload.
                if (downloader == null) {
                    for (int k = 0; k < tripModel.infos.length; k++) {
                        OfflineInfo info = tripModel.infos[k];
                        if (info != null)
                            TripOfflineManager.getInstance(getContext()).startDownload(info);
                    }
                    return;
                }
                // Otherwise the click toggles the current task by its state: pause while
                // downloading, start when paused, restart from its own URL when failed. IDLE and
                // FINISHED do nothing.
                if (downloader.state == OfflineDownloader.DownloadState.DOWNLOADING) { //如果当前是下载状态，则暂停
                    downloader.pause();
                    // After pausing, the info is marked with current_state 4 and posted to
                    // messageHandler so the trip item redraws at once.
                    Message message = Message.obtain();
                    downloader.info.current_state = 4;
                    message.obj = downloader.info;
                    messageHandler.sendMessage(message);
                } else if (downloader.state == OfflineDownloader.DownloadState.PAUSED) {
                    downloader.start();
                } else if (downloader.state == OfflineDownloader.DownloadState.FAILED) {
                    downloader.restartWithUrl((downloader.getUrl()));
                }
            }
        });
        taskListLayout.addView(tripItem);
        //为语音导览构建一个item
        DownLoadItemControl controlItem=new DownLoadItemControl(getContext(),tripModel);
        // Each data_type 4 row gets its own DownLoadItem, but voiceItem keeps only the last one,
        // and only that one gets a downloader and a click handler.
        for (OfflineInfo info : infos) {
            if(info!=null&&info.data_type ==4) {
                voiceItem = new DownLoadItem(getContext(),info);
                taskListLayout.addView(voiceItem);
            }
        }
        taskListLayout.addView(controlItem);
        // Without a voice row, no voice downloader or click handler is set up.
        if(voiceItem!=null) {
            voiceDownloader = TripOfflineManager.getInstance(getContext()).getOrCreateTask(voiceItem.offlineInfo);

        voiceItem.controlIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (voiceItem.offlineInfo.data_type == 4){
                    if (!NetworkUtils.confirmMobileDownload(getContext())) return;
                    // getOrCreateTask is tried again on click if it returned null when the list
                    // was built; a second null ends the click.
                    if (voiceDownloader == null){
                        voiceDownloader = TripOfflineManager.getInstance(getContext()).getOrCreateTask(voiceItem.offlineInfo);
                    }
                    if (voiceDownloader == null) return;
                    if (voiceDownloader.state == OfflineDownloader.DownloadState.DOWNLOADING){  //若当前状态是下载中，则暂停
                        voiceDownloader.pause();
                    } else if (voiceDownloader.state == OfflineDownloader.DownloadState.PAUSED){ //若当前状态是停止，则开始
                        voiceDownloader.resume();
                    } else if (voiceDownloader.state == OfflineDownloader.DownloadState.FAILED){
                        // A failed voice download is reset to progress 0 and state 1 and posted,
                        // so the item shows it as restarting before restartWithUrl runs again from
                        // zero.
                        Message message = Message.obtain();
                        voiceDownloader.info.downLoad_progress = 0;
                        voiceDownloader.info.current_state = 1;
                        message.obj = voiceDownloader.info;
                        messageHandler.sendMessage(message);
                        voiceDownloader.restartWithUrl(voiceDownloader.getUrl());
                    } else if (voiceDownloader.state == OfflineDownloader.DownloadState.IDLE) {
                        // An idle download starts unless current_state is 2. Negative progress is
                        // clamped to 0 before the info is posted and start runs.
                        if (voiceDownloader.info.current_state != 2){
                            Message message = Message.obtain();
                            if (voiceDownloader.info.downLoad_progress < 0){
                                voiceDownloader.info.downLoad_progress = 0;
                            }
                            voiceDownloader.info.current_state = 1;
                            message.obj = voiceDownloader.info;
                            messageHandler.sendMessage(message);
                            voiceDownloader.start();
                        }
                    }
                }
            }
        });
        }
    }

    private void refreshStorageInfo(){
      boolean isOffline = OfflineModeHelper.getInstance().isTripOfflineMode(timelineModel.tripId);
      offlineSwitch.setState(isOffline);
      updateOfflineViews(isOffline);
      // The first label shows the used internal size, and the bar shows used space as a percentage
      // of the total.
      availStorageText.setText(StorageUtils.formatGb(StorageUtils.getUsedInternalSize()));
      totalStorageText.setText(StorageUtils.formatGb(StorageUtils.getTotalInternalSize()));
      storageProgress.setProgress(StorageUtils.getPercent(StorageUtils.getUsedInternalSize(),StorageUtils.getTotalInternalSize()));
    }
    /**
     * Created while the activity instance is constructed, which also registers it with
     * TripOfflineManager. Later createMessageHandler calls register fresh handlers with the
     * manager but leave this field pointing at this first one.
     */
    private Handler messageHandler = createMessageHandler();
    /**
     * Only the timeline model is put in the intent, so fromtype reads back as 0 and the activity
     * takes the database-first path.
     */
    public  static void launch(Context from, TimeLineIntentModel timeLineIntentModel) {
        Intent offlineIntent = new Intent();
        offlineIntent.setClass(from, OfflineManagerActivity.class);
        offlineIntent.putExtra("timeline", timeLineIntentModel);
        from.startActivity(offlineIntent);
    }
    @Override
    protected void onDestroy() {
        // Giving the manager an empty Handler stops its later messages from reaching this
        // destroyed activity.
        TripOfflineManager.getInstance(getContext()).setHandler(new Handler());
        messageHandler = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    /**
     * Syncs the trip from the server and, on success, builds the list from the refreshed rows.
     * Failure and deleted results both go to showLoadError.
     */
    public void loadTripList() {
        NetworkUtils.isNetworkAvailable(getContext());
        OfflineSyncManager.updateFromServer(timelineModel.tripId, new OfflineUpdateCallback() {
            @Override
            public void onResult(int resultCode) {
                super.onResult(resultCode);
                if (resultCode == OfflineUpdateCallback.RESULT_SUCCESS) {
                    List<OfflineInfo> data = OfflineInfoDao.getInstance().queryAllowedByTripId(timelineModel.tripId);
                    buildTaskList(data);
                    // Registers a new handler with the manager now that the items exist; the
                    // returned handler is not kept.
                    createMessageHandler();
                    loadStateFragment.dismissAfterMinDuration(taskListLayout, getContext());
                } else if (resultCode == OfflineUpdateCallback.RESULT_FAILURE) {
                    showLoadError();
                } else if (resultCode == OfflineUpdateCallback.RESULT_DELETED) {
                    showLoadError();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                showLoadError();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The timeline extra must be present, since its tripId is read straight away.
        timelineModel = intent.getParcelableExtra("timeline");
        fromType = intent.getIntExtra("fromtype", 0);
        tripModel = new OfflineProgress(timelineModel.tripId);
        // fromtype 1 always syncs with the server before showing anything; other values reuse
        // stored rows when any exist.
        if(fromType ==1) {
            syncAndLoadTrip();
        } else {
            List<OfflineInfo> data = OfflineInfoDao.getInstance().queryAllowedByTripId(timelineModel.tripId);
            if (data !=null && data.size()>0){
                buildTaskList(data);
                createMessageHandler();
                loadStateFragment.dismissAfterMinDuration(taskListLayout, getContext());
            }else{
                loadTripList();
            }
        }
        // Runs before any sync completes, so it reflects the stored offline mode; syncAndLoadTrip
        // refreshes it again after a successful sync.
        refreshStorageInfo();
    }
    @SuppressLint("HandlerLeak")
    private Handler createMessageHandler(){
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Two what codes signal completed deletions. The trip-data flag reloads the model
                // from the database and turns offline mode off. The voice flag re-reads the type 4
                // row so the voice item shows its cleared state.
                if(msg.what == OfflineInfo.BASE_DATA_TYPE_FLAG){  //清除行程被触发
                    ToastUtils.showTextToast(getContext(), "清除行程数据成功");
                    tripModel.reloadFromDb();
                    toggleToOff();
                    tripItem.updateProgress(tripModel);
                    return;
                }else if(msg.what == OfflineInfo.EXTRA_TYPE_FLAG){//清除语音导览被触发
                    ToastUtils.showTextToast(getContext(), "清除语音导览成功");
                    OfflineInfo tempInfo = OfflineInfoDao.getInstance().queryByTripIdAndType(timelineModel.tripId,4);
                    voiceItem.offlineInfo = tempInfo;
                    voiceItem.updateState(tempInfo);
                    return;
                }
                // Any other message must carry an OfflineInfo in obj. Messages for another trip
                // are ignored, unless this activity's tripId is null.
                OfflineInfo info = (OfflineInfo) msg.obj;
                if (timelineModel.tripId != null && !timelineModel.tripId.equals(info.tid)) {
                    return;
                }
                if (updatesEnabled){
                    // Voice updates return early, so the checks below run only for trip data.
                    if(info.data_type == 4){ //语音导览
                        if (voiceItem != null) {
                            voiceItem.updateState(info);
                        }
                        if (info.current_state == 5){
                            ToastUtils.showTextToast(getContext(), "语音数据下载成功");
                        }
                        return;
                    } else { //行程数据
                        tripModel.update(info);
                        if (tripItem != null) {
                            tripItem.updateProgress(tripModel);
                        }
                    }
                }
                // These checks run even when updatesEnabled is false. For dUType 0 and data_type
                // 3, an alert shows info.message, but not once the activity is destroyed, since a
                // dialog needs a live window.
                if(info.current_state == 5){
                    if (info.dUType == 0){
                        if (info.data_type == 3) {
                            if(isDestroyed()) {
                                return;
                            }
                            AppDialogs.showAlert(getContext(), "产品确认单更新", info.message);
                        }
                    }
                    Logger.debug("hwr_activity data_type: " + info.data_type);
                    // The success toast and the NameEvent carrying the trip id are sent only when
                    // tripModel.isComplete() holds, so a finished part alone posts nothing.
                    if(tripModel.isComplete()) {
                        ToastUtils.showTextToast(getContext(), "行程数据下载成功");
                        EventBus.getDefault().post(new NameEvent(tripModel.tid));
                    }
                }
            }
        };
        // Each call replaces the manager's handler, so only the most recently created handler
        // receives the manager's messages.
        TripOfflineManager.getInstance(getContext()).setHandler(handler);
        return handler;
    }
    @Override
    public void onRetry() {
        loadTripList();
    }
    @Override
    public void toggleToOff() {
        // Called by the switch and also after trip data is cleared. It sets the switch, persists
        // the mode, posts a FlagHolder and updates the views before the toast.
        offlineSwitch.setState(false);
        OfflineModeHelper.getInstance().setTripOfflineMode(timelineModel.tripId, false);
        postOfflineStateEvent(false);
        updateOfflineViews(false);
        ToastUtils.showTextToast(OfflineManagerActivity.this,"离线模式已关闭");
    }
    @Override
    public void finish() {
        // When opened with fromtype 1, closing goes to the home screen first.
        if (fromType== 1) {
            HomeActivity.startHomeDefault(getContext());
        }
        super.finish();
    }
    @Override
    public void toggleToOn() {
        offlineSwitch.setState(true);
        OfflineModeHelper.getInstance().setTripOfflineMode(timelineModel.tripId, true);
        postOfflineStateEvent(true);
        updateOfflineViews(true);
        ToastUtils.showTextToast(OfflineManagerActivity.this,"离线模式已开启");
    }
    protected void initLoadStateFragment(){
        loadStateFragment=(LoadStateView)LoadStateFragment.show(this, getSupportFragmentManager(), R.id.offline_loadContainer);
    }
    private void showLoadError(){
        List<OfflineInfo> data=OfflineInfoDao.getInstance().queryAllowedByTripId(timelineModel.tripId);
        // The full-page failure view is used only when nothing is stored to show; otherwise the
        // existing list stays and a toast reports the network error.
        if(data==null||data.size()==0){
            loadStateFragment.showFailure(taskListLayout,"加载失败",0);
        }else
            ToastHelper.showCenterToast("网络请求失败");
    }
    private void postOfflineStateEvent(boolean on) {
        FlagHolder holder = new FlagHolder();
        holder.flag = on;
        EventBus.getDefault().post(holder);
    }
    /**
     * Used for fromtype 1. On success it refreshes the storage and switch views and builds the
     * list only when rows exist; with no rows the loading view is not dismissed.
     */
    private  void syncAndLoadTrip(){
        OfflineSyncManager.updateFromServer(timelineModel.tripId, new OfflineUpdateCallback() {
            @Override
            public void onResult(int resultCode) {
                if(resultCode == OfflineUpdateCallback.RESULT_SUCCESS){
                    List<OfflineInfo> data = OfflineInfoDao.getInstance().queryAllowedByTripId(timelineModel.tripId);
                    refreshStorageInfo();
                    if (data !=null&&data.size()>0) {
                        buildTaskList(data);
                        createMessageHandler();
                        loadStateFragment.dismissAfterMinDuration(taskListLayout, getContext());
                    }
                } else if (resultCode == OfflineUpdateCallback.RESULT_FAILURE){
                    showLoadError();
                } else if (resultCode == OfflineUpdateCallback.RESULT_DELETED){
                    showLoadError();
                }
            }
        });
    }
}
