/*
 * Loads one trip day and lists its POAs in one ListView, with two modes. In mode 0 the shared POAs
 * show through SharePoaAdapter, and the button starts the trip upload. In mode 1 the POAs not yet
 * shown show through SelectPoaAdapter, so the user can add them. The load runs as a chain:
 * onCreate → loadTrip → updateShareText → loadPoas → filterImagesByGeo. The geo filter then adds
 * nearby device photos to each POA, up to six per POA. Changes come back from SharePoaEditActivity
 * through onActivityResult and from EventBus events, and each one ends by redrawing through
 * showPoaList. Every handler reads tripDoa.poaList, so each one assumes the load chain has already
 * stored it.
 */
package com.dorletix.android.dorletix.ui.sns.doa;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorletix.android.common.utils.FileUtils2;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.events.PositionEvent;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.dorletix.android.libshijiebang.imageupload.ImageUploadEvent;
import com.dorletix.android.libshijiebang.pojo.sns.SNSGeoPhotoModel;
import com.dorletix.android.libshijiebang.pojo.sns.ShareDOAPOAMode;
import com.dorletix.android.libshijiebang.pojo.sns.ShareTripDOAMode;
import com.dorletix.android.libshijiebang.pojo.sns.SnsPoaGeoModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.DismissEvent;
import com.dorletix.android.dorletix.event.ReservedEvent;
import com.dorletix.android.dorletix.event.ShareDoaPoaEvent;
import com.dorletix.android.dorletix.event.VisibilityEvent;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.share.TripShareUploader;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;

import app.net.api.ApiClient;
import app.net.api.ApiPaths;
import app.net.callback.ShareTripListCallback;
import app.net.callback.SharePoiListCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 采集Doa下所有景点列表
 */
public class ShareDOAPOAListActivity extends ScreenShortBaseActivity implements LoadStateFragment.RetryCallback, View.OnClickListener {

    /**
     * Intent extra keys written by launch and read back in onCreate.
     */
    public static String EXTRA_TRIP_ID = "MineDoashareActivity tag_tid";
    public static String EXTRA_DAY = "MineDoashareActivity tag_day";
    /**
     * Static, so its value is shared by every instance. It is set false after an edit, delete or
     * selection, and reset to true in onDestroy; updateShareText reads it to pick the button
     * label.
     */
    public static boolean useShareUrl = true;
    private static String EXTRA_FROM_WHERE = "MineDoashareActivity tag_from_where";
    private static String EXTRA_POSITION = "position";
    private static long lastTime = 0;
    private static String EXTRA_DOA = "ShareDOAPOAListActivity tag_doa";
    com.dorletix.android.dorletix.ui.sns.adapter.SelectPoaAdapter selectAdapter;
    MenuItem editMenuItem;
    PopupWindow popupWindow;
    ImageView adImageView;
    FrameLayout rfContainer;
    /**
     * Set true as the last step of initViews and cleared by HideAdRunnable; handleBack and the
     * DismissEvent handler check it.
     */
    boolean initialized;
    private int tripId;
    private int day;
    private LoadStateFragment loadStateFragment;
    private ShareTripDOAMode tripDoa;
    /**
     * Comes from the fromWhere launch argument; when the upload starts, onEvent(ImageUploadEvent)
     * opens MineDoashareActivity first if this is true.
     */
    boolean returnToMine = false;
    String defaultShareText = "分享旅行故事";
    String shareUrlText = "分享旅行故事";
    /**
     * Switched to 1 by the edit menu item or a VisibilityEvent, and back to 0 only in handleBack;
     * showPoaList and the button click branch on it.
     */
    private int editMode = 0;//0 分享列表 1选择景点
    /**
     * Passed through unchanged in the PositionEvent that is posted when the share starts.
     */
    private int position = 0;

    ListView listView;
    TextView shareButton;
    TextView emptyView;

    com.dorletix.android.dorletix.ui.sns.adapter.SharePoaAdapter normalAdapter;

    /**
     * Adds a full-width header image row; tapping it opens ApiPaths.SHARER_DOA_HEADER_AD_URL in
     * HelperH5Activity.
     */
    private void addHeaderAd() {
        adImageView = new ImageView(getActivity());
        adImageView.setImageResource(R.drawable.doa_share_list_header_ad);
        adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout container = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        container.addView(adImageView, params);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperH5Activity.startWithUrl(getActivity(), ApiPaths.SHARER_DOA_HEADER_AD_URL);

            }
        });
        // This runs from initViews, before showPoaList first sets an adapter; older Android
        // versions require header views to be added before setAdapter.
        listView.addHeaderView(container);
    }

    /**
     * Until initialized is set (in initViews; HideAdRunnable clears it), back always posts
     * ReservedEvent and finishes. After that, back from select mode returns to the share list.
     */
    private void handleBack() {
        if (!initialized) {
            EventBus.getDefault().post(new ReservedEvent());
            finish();
            return;
        }
        if (editMode == 0) { //分享列表页面
            EventBus.getDefault().post(new ReservedEvent());
            finish();
        } else { //选择分享景点页面
            // The edit item is shown here, but showPoaList runs next and hides it again if no POA
            // is left to add, so showPoaList decides its final visibility.
            editMenuItem.setVisible(true);
            editMode = 0;
            showPoaList(tripDoa.poaList);
            setTitleText(tripDoa.coverTitle);
        }
    }

    /**
     * 按编辑模式显示已分享或未分享的景点
     */
    private void showPoaList(ArrayList<ShareDOAPOAMode> doaPoaAllList) {

        // A null or empty list shows the empty view and hides both the edit item and the share
        // button.
        if (doaPoaAllList == null || doaPoaAllList.size() == 0) {

            emptyView.setVisibility(View.VISIBLE);

            // editMenuItem stays null until onCreateOptionsMenu has run, and the POA list can
            // arrive before that.
            if (editMenuItem != null) {
                editMenuItem.setVisible(false);
            }
            shareButton.setVisibility(View.GONE);

        } else {
            emptyView.setVisibility(View.GONE);

            ArrayList<ShareDOAPOAMode> shareDoaPoaList = new ArrayList<>();

            /**
             * 不分享的景点集合
             */
            ArrayList<ShareDOAPOAMode> noShareDoaPoaList = new ArrayList<>();

            // Splits the POAs on their show flag. For example, 5 POAs with 3 shown give a share
            // list of 3 and a select list of 2, and the edit item becomes visible.
            for (ShareDOAPOAMode mode : doaPoaAllList) {
                if (mode.show) {
                    shareDoaPoaList.add(mode);
                } else {
                    noShareDoaPoaList.add(mode);
                }
            }
            // The edit item is offered only while at least one POA is still unshown.
            if (editMenuItem != null) {
                if (noShareDoaPoaList.size() > 0) {
                    editMenuItem.setVisible(true);
                } else {
                    editMenuItem.setVisible(false);
                }

            }

            if (editMode == 0) {
                if (normalAdapter == null) {
                    normalAdapter = new com.dorletix.android.dorletix.ui.sns.adapter.SharePoaAdapter(getActivity());
                }
                // The adapter gets the trip before the rows; it is given the share list only.
                normalAdapter.setTripDoa(tripDoa);
                normalAdapter.setData(shareDoaPoaList);

                // The adapter is set again on every call, which replaces the select adapter when
                // leaving select mode.
                listView.setAdapter(normalAdapter);

                normalAdapter.attachListView(listView);
                if (shareDoaPoaList.size() == 0) {
                    shareButton.setVisibility(View.GONE);

                } else {
                    shareButton.setVisibility(View.VISIBLE);
                }
            } else {
                // In select mode the edit item is hidden whatever the check above decided.
                editMenuItem.setVisible(false);

                // The select adapter is created once and reused, so its selectedItems persist
                // until the button click clears them.
                if (selectAdapter == null) {
                    selectAdapter = new com.dorletix.android.dorletix.ui.sns.adapter.SelectPoaAdapter(getActivity());
                }

                selectAdapter.setData(noShareDoaPoaList);

                listView.setAdapter(selectAdapter);

                selectAdapter.attachListView(listView);

                // The confirm button appears only when there is at least one POA to pick.
                if (noShareDoaPoaList.size() == 0) {
                    shareButton.setVisibility(View.GONE);

                } else {
                    shareButton.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Builds one geo model per POA (latLng[0] as lat, latLng[1] as lgt) and runs
     * GeoPhotoFilterTask with distance 200.0F, an empty keyword and type 3. The callback gets
     * device photos in a SparseArray keyed by poaId.
     */
    private void filterImagesByGeo(ArrayList<ShareDOAPOAMode> poaList) {

        Logger.debug("dev imageGeoFilter: start" + " listSparseArray.size " + poaList.size());
        ArrayList<SnsPoaGeoModel> geoList = new ArrayList<>();

        for (ShareDOAPOAMode mode : poaList) {
            SnsPoaGeoModel geoModel = new SnsPoaGeoModel();
            geoModel.poaID = mode.poaId;
            geoModel.lat = mode.latLng[0];
            geoModel.lgt = mode.latLng[1];
            geoList.add(geoModel);
        }

        com.dorletix.android.libshijiebang.asyncTools.GeoPhotoFilterTask imageGeoFilter = new com.dorletix.android.libshijiebang.asyncTools.GeoPhotoFilterTask(getActivity(), geoList);
        imageGeoFilter.setDistance(200.0F);
        imageGeoFilter.setKeyword("");
        imageGeoFilter.setType(3);
        imageGeoFilter.setCallback(new com.dorletix.android.libshijiebang.asyncTools.GeoPhotoFilterTask.Callback() {

            @Override
            public void onFiltered(SparseArray<List<SNSGeoPhotoModel>> result) {

                // A null or empty result leaves every POA as it was, and no redraw happens.
                if (result != null && result.size() != 0) {

                    for (int j = 0; j < poaList.size(); j++) {
                        ShareDOAPOAMode mode = poaList.get(j);
                        // Six images is the cap per POA; a POA already holding six is skipped.
                        if (mode.imagesAll.size() == 6) {
                            continue;
                        }
                        List<SNSGeoPhotoModel> poaPhotos = result.get(mode.poaId);
                        Logger.debug("dev imageGeoFilter poaPhotos:  " + poaPhotos.size());

                        for (com.dorletix.android.libshijiebang.pojo.sns.SNSGeoPhotoModel photo : poaPhotos) {
                            com.dorletix.android.libshijiebang.imageupload.ImageDesInfo des = new com.dorletix.android.libshijiebang.imageupload.ImageDesInfo();
                            des.doaID = tripDoa.day;
                            des.poaID = mode.poaId;
                            des.fileUri = photo.photoUri;
                            des.mAssetUrl = FileUtils2.getPathFromUri(Uri.parse(des.fileUri));
                            // The cap is checked for each photo. For example, a POA with 4 images
                            // and 5 nearby photos takes only the first 2. Added photos go into
                            // both imagesAll and localImage, so the edit screen counts them as
                            // local picks.
                            if (mode.imagesAll.size() < 6) {
                                mode.imagesAll.add(des);
                                mode.localImage.add(des);
                            }
                        }
                        poaList.set(j, mode);
                        tripDoa.poaList = poaList;
                    }
                    // The list is redrawn once, after every POA has been processed.
                    showPoaList(tripDoa.poaList);
                }
            }
        });
        imageGeoFilter.execute();

    }

    /**
     * Needs a Context that can start an activity; fromWhere later becomes returnToMine.
     */
    public static void launch(Context context, int tid, int day, int position, boolean fromWhere) {
        Intent intent = new Intent();
        intent.setClass(context, ShareDOAPOAListActivity.class);
        intent.putExtra(EXTRA_TRIP_ID, tid);
        intent.putExtra(EXTRA_DAY, day);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_FROM_WHERE, fromWhere);
        context.startActivity(intent);
    }

    /**
     * Only the first trip in the response is used. An empty list or a failure shows a retry
     * message; the retry comes back through onRetry into this method. On success, updateShareText
     * continues the chain to loadPoas.
     */
    private void loadTrip(int tid, int day) {
        ApiClient.getInstance().getTripDoaList(getActivity(), tid, day, new ShareTripListCallback() {
            @Override
            public void onTripsLoaded(ArrayList<ShareTripDOAMode> list) {
                if (list != null && list.size() > 0) {
                    tripDoa = list.get(0);
                    updateShareText(tripDoa);
                } else {
                    loadStateFragment.showRetryMessageLegacy(getString(R.string.msg_network_not_work_reclick),0);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadStateFragment.showRetryMessageLegacy(getString(R.string.msg_network_not_work_reclick),0);
            }
        });
    }

    /**
     * Hides the loading view, and stores the POAs on tripDoa after initImageInfo has run on each.
     * It draws the list first, so it is visible before the slower geo photo filter adds images.
     */
    private void loadPoas(int tid, int day) {
        ApiClient.getInstance().getDoaPoas(getActivity(), tid, day, new SharePoiListCallback() {
            @Override
            public void onPoiLoaded(ArrayList<ShareDOAPOAMode> poaList) {
                loadStateFragment.dismissAfterMinDuration(listView, getActivity());
                tripDoa.poaList = poaList;
                // 初始化Image info
                for (ShareDOAPOAMode mod : poaList) {
                    mod.initImageInfo();
                }
                showPoaList(tripDoa.poaList);
                filterImagesByGeo(tripDoa.poaList);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadStateFragment.showFailure(listView, getString(R.string.msg_network_not_work_reclick),0);
            }
        });
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public boolean isScreenShortEnabled() {
        return true;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }


    /**
     * A retry restarts the whole chain from the trip request, not just the POA request.
     */
    @Override
    public void onRetry() {
        loadTrip(tripId, day);
    }

    /**
     * 分享功能
     */
    void updateShareText(ShareTripDOAMode tripDoa) {
        if (!TextUtils.isEmpty(tripDoa.shareUrl) && useShareUrl) {
            shareButton.setText(shareUrlText);

        } else {
            shareButton.setText(defaultShareText);
        }
        loadPoas(tripDoa.tripId, tripDoa.day);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_share_doa_poa_list);
    }

    /**
     * Handles results from SharePoaEditActivity; its request code 0 is not checked. After a save
     * or a delete the button falls back to the default text, because the content has changed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (data == null) {
            return;
        }
        if (resultCode == SharePoaEditActivity.RESULT_SAVE || resultCode == SharePoaEditActivity.RESULT_DELETE) {
            shareButton.setText(defaultShareText);
            useShareUrl = false;
        }

        ShareDOAPOAMode mode = data.getParcelableExtra(SharePoaEditActivity.EXTRA_POA_MODE);
        if (mode == null) {
            return;
        }

        // Entries are matched by poaId. A save replaces the entry with the returned copy; a delete
        // sets show false on the existing entry, which moves it to the select list. Any other
        // result code only redraws.
        for (int i = 0; i < tripDoa.poaList.size(); i++) {
            if (tripDoa.poaList.get(i).poaId == mode.poaId) {
                if (resultCode == SharePoaEditActivity.RESULT_SAVE) {
                    tripDoa.poaList.set(i, mode);
                } else if (resultCode == SharePoaEditActivity.RESULT_DELETE) {
                    ShareDOAPOAMode m = tripDoa.poaList.get(i);
                    m.show = false;
                    tripDoa.poaList.set(i, m);
                }
            }
        }

        showPoaList(tripDoa.poaList);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * In share mode the click sets coverTitle, posts the upload and position events, starts the
     * upload and finishes. The ImageUploadEvent it posts has progress 0 and this trip's ids, so
     * onEvent(ImageUploadEvent) below also handles it if delivered here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvShareMy) {
            if (editMode == 0) {
                tripDoa.coverTitle = "我的" + this.tripDoa.day + this.tripDoa.lastCity;
                EventBus.getDefault().post(new ImageUploadEvent(tripDoa.tripId, tripDoa.day, 0));
                EventBus.getDefault().post(new PositionEvent(position));
                TripShareUploader.newInstance(tripDoa).startUpload();
                finish();
            } else {
                // Each selected POA is matched with equals against the trip list, marked shown,
                // and put back in its slot; that moves it to the share list on the next redraw.
                for (ShareDOAPOAMode poa : selectAdapter.selectedItems) {
                    for (int i = 0; i < tripDoa.poaList.size(); i++) {
                        if (poa.equals(tripDoa.poaList.get(i))) {
                            poa.show = true;
                            tripDoa.poaList.set(i, poa);
                        }
                    }
                }
                // handleBack switches back to the share list, or finishes while initialized is
                // false. Selections are cleared afterwards so the next selection pass starts empty.
                showPoaList(tripDoa.poaList);
                handleBack();
                selectAdapter.selectedItems.clear();
                shareButton.setText(defaultShareText);
                useShareUrl = false;
            }

        }
    }

    /**
     * Missing extras leave tripId and day at -1 and position at 0; loading starts right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("有故事的旅行家");
        tripId = getIntent().getIntExtra(EXTRA_TRIP_ID, -1);
        day = getIntent().getIntExtra(EXTRA_DAY, -1);
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        returnToMine = getIntent().getBooleanExtra(EXTRA_FROM_WHERE, false);
        loadTrip(tripId, day);
    }

    /**
     * The edit item starts hidden; showPoaList shows it once unshown POAs are known.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share_doa_poaselect, menu);
        editMenuItem = menu.findItem(R.id.action_doa_home_edit);
        editMenuItem.setVisible(false);

        return true;
    }

    @Override
    protected void onDestroy() {
        // Resets the shared static flag so that the next instance starts with the share-URL label
        // again.
        useShareUrl = true;
        super.onDestroy();
    }

    /**
     * Switches to select mode the same way as the edit menu item, but without checking that
     * editMode is 0.
     */
    public void onEvent(VisibilityEvent event) {
        editMenuItem.setVisible(false);
        editMode = 1;
        showPoaList(tripDoa.poaList);
        setTitleText("选择景点");
        shareButton.setText("确定");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_doa_home_edit) {
            if (editMode == 0) {
                item.setVisible(false);
                editMode = 1;
                showPoaList(tripDoa.poaList);
                setTitleText("选择景点");
                shareButton.setText("确定");
            }
        } else {
            // Every menu item other than edit is handled as back.
            handleBack();
        }

        return true;
    }

    @Override
    protected void initViews() {
        loadStateFragment = (LoadStateFragment) LoadStateFragment.show(this, getSupportFragmentManager(), R.id.loadStateContainer);
        listView = (ListView) findView(R.id.lvContent);
        shareButton = (TextView) findView(R.id.tvShareMy);
        emptyView = (TextView) findView(R.id.tv_no_data);
        rfContainer = (FrameLayout) findView(R.id.rf_container);
        shareButton.setOnClickListener(this);
        // Taps toggle a row only in select mode; in share mode row taps do nothing here.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editMode == 1) {
                    selectAdapter.toggleItem(view, position);
                }
            }
        });

        addHeaderAd();

        // Set last, so back handling uses the select-mode path only once the views are fully set
        // up.
        initialized = true;

    }

    /**
     * The matching entry is replaced by the event's own object with show set false, which moves it
     * back to the select list.
     */
    public void onEvent(ShareDoaPoaEvent shareDoaPoa) {

        for (int i = 0; i < tripDoa.poaList.size(); i++) {
            if (shareDoaPoa.shareDoaPoa.equals(tripDoa.poaList.get(i))) {
                ShareDOAPOAMode mode = shareDoaPoa.shareDoaPoa;
                mode.show = false;
                tripDoa.poaList.set(i, mode);
            }
        }
        showPoaList(tripDoa.poaList);
    }


    public void onEvent(DismissEvent event) {
        if (initialized) {
            refreshPage();
        }
    }

    private void refreshPage() {
    }

    /**
     * Reacts only to progress 0 for this trip and day, which is the event posted when the share
     * starts.
     */
    public void onEvent(ImageUploadEvent event) {
        if (event.tid == tripDoa.tripId && event.day == tripDoa.day && event.progress == 0) {
            if (returnToMine) {
                MineDoashareActivity.startWithParams(getActivity(), event.tid, event.day);
            }
            finish();
        }
    }
}
