/*
 * Lets the user pick local photos from a grid, up to a limit shared with photos already on the
 * server, and returns the picks to the caller. The static starters pass an optional list of
 * already picked photos, a group index, a server photo count and a maximum. onCreate reads these,
 * and onPostCreate starts a load task whose onLoadFinished builds the grid adapter. Selection is
 * kept in three lists: photos passed in, photos newly picked, and passed-in photos now dropped.
 * The effective count is passed in plus new minus dropped. Grid callbacks and the onEvent handlers
 * edit these lists and refresh the adapter and the confirm button, whose click returns the
 * effective list.
 */
package com.dorletix.android.libshijiebang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorletix.android.common.utils.ListUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.libshijiebang.asyncTools.PhotoLoadTask;
import com.dorletix.android.libshijiebang.asyncTools.f.MediaCursorLoader;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.events.ImageDesHolder;
import com.dorletix.android.libshijiebang.events.SelectPhotoEvent;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.dorletix.android.dorletixBase.load.LoadListener;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import app.analytics.R;
import app.analytics.tracking.PageTracker;

import java.util.ArrayList;

public class SelectPhotoActivity extends ScreenShortBaseActivity implements LoadListener,
        View.OnClickListener, PhotoGridAdapter.SelectionListener, LoadStateFragment.RetryCallback {
    public static final String GROUP_POS_EXTRA = "SelectPhotoActivity Tag_group_pos";
    public static final String SERVER_PIC_COUNT_EXTRA = "SelectPhotoActivity Tag_server_pic_count";
    public static final String MAX_SELECTED_NUM_EXTRA = "max_selected_num";
    /**
     * USER_DELETED_EXTRA and USER_DELETED_RESULT hold the same string. In onActivityResult, the
     * removed list put under USER_DELETED_EXTRA therefore replaces the list just read under
     * USER_DELETED_RESULT in the same intent.
     */
    public static final String USER_DELETED_EXTRA = "TAG_USER_DELETED";
    public static final String USER_DELETED_RESULT = "TAG_USER_DELETED";

    /**
     * 返回已选的图片
     */
    public static final String RETURN_VALUE_EXTRA = "tag_return_value";

    /**
     * start the photo select activity with hope of returned selected items
     */
    public final static int REQUEST_CODE = 0x201;
    /**
     * onActivityResult handles only results that come back with this code.
     */
    private static final int BROWSER_REQUEST_CODE = 0x101;
    /**
     * Means no group. startSelect, startWithMax and both server-count starters leave the group at
     * this value.
     */
    private static final int NO_POSITION = -1;

    /**
     * optional parameter
     */
    private static final String SELECTED_EXTRA = "SelectPhotoActivity TAG_POA_SELECTED";

    /**
     * 已选择的照片
     */
    public static final String SELECTED_PHOTOS_EXTRA =
            SelectPhotoActivity.class.getName() + "tag_selected_photoes";

    /**
     * Used when the intent carries no maximum; only startWithServerCountAndMax and startWithMax
     * put one.
     */
    public final static int DEFAULT_MAX_SELECTED = 6;

    private MediaCursorLoader mediaLoader;
    ImageBrowerFragment browserFragment = null;
    private PhotoLoadTask loadTask;
    private StickyGridHeadersGridView gridView;
    private PhotoGridAdapter photoAdapter;

    /**
     * 所有照片
     */
    private ArrayList<ImageDesInfo> photos;


    private LoadStateFragment loadStateFragment;
    private View loadStateContainer;
    private Button confirmButton;
    /**
     * Returned unchanged alongside the browser result in onActivityResult.
     */
    private int groupPos = NO_POSITION;


    /**
     * Counts against the limit in isSelectionMode, but is left out of the confirm button's count
     * and the returned list.
     */
    private int serverPicCount = 0;
    private int maxSelectedNum = DEFAULT_MAX_SELECTED;//最大选择数

    /**
     * 已经选择的图片
     */
    private ArrayList<ImageDesInfo> initialSelected;

    /**
     * 新选择的图片
     */
    private ArrayList<ImageDesInfo> newlySelected;

    /**
     * remove selected one
     */
    private ArrayList<ImageDesInfo> removedSelected;

    @Override
    public void onLoadRetry() {

    }

    @Override
    public boolean isRetryEnabled() {

        return false;
    }

    @Override
    public void onLoadProgress(Object... objects) {

    }

    @Override
    public void onLoadStart(Object... objects) {

    }

    @Override
    public void finish() {

        super.finish();
    }

    @Override
    protected void initContentView() {

        setContentView(R.layout.activity_select_photo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A browser result that is not OK only refreshes the confirm button and leaves the
        // selection as it is.
        if (requestCode == BROWSER_REQUEST_CODE && resultCode != RESULT_OK) {
            updateConfirmButton();
        }

        // An OK browser result also ends this picker. Photos deleted in the browser are
        // unselected, and the incoming intent becomes this activity's result with the removed list
        // and group index added.
        if (requestCode == BROWSER_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // handle result which got from photobrowser.
            data.getParcelableArrayListExtra(RETURN_VALUE_EXTRA);
            ArrayList<ImageDesInfo> deletePhotos =
                    data.getParcelableArrayListExtra(USER_DELETED_RESULT);

            if (deletePhotos != null && deletePhotos.size() > 0) {
                // Each deleted photo goes through updateSelection, which marks a passed-in photo
                // as removed at most once and takes a newly picked one out of newlySelected.
                for (int i = 0; i < deletePhotos.size(); i++) {
                    ImageDesInfo photo = deletePhotos.get(i);
                    updateSelection(photo);
                }
            }
            data.putParcelableArrayListExtra(USER_DELETED_EXTRA,
                    new ArrayList<ImageDesInfo>(removedSelected));
            data.putExtra(GROUP_POS_EXTRA, groupPos);
            setResult(Activity.RESULT_OK, data);
            finish();

        }
    }

    @Override
    public void onBackPressed() {

        if (!getSupportFragmentManager().beginTransaction().isEmpty()) {
            if (browserFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(browserFragment);
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.btnCustom) {
            // Null lists count as zero. Example: 2 passed in plus 1 new gives 3, and subtracting 1
            // removed gives a valid size of 2.
            int selectSize =
                    (newlySelected == null ? 0 : newlySelected.size()) + (initialSelected == null
                            ? 0 : initialSelected.size());
            int validSize =
                    selectSize - (removedSelected == null ? 0 : removedSelected.size());
            // With nothing left selected no result is set, so the caller gets RESULT_CANCELED
            // while the picker still closes.
            if (validSize > 0) {
                Intent data = new Intent();
                ArrayList<ImageDesInfo> alls = new ArrayList<ImageDesInfo>();
                // The result lists passed-in photos, then new ones, minus the removed photos.
                // removeAll matches by equals and drops every equal entry.
                if (ListUtils.isNotEmpty(initialSelected)) {
                    alls.addAll(initialSelected);
                }
                if (ListUtils.isNotEmpty(newlySelected)) {
                    alls.addAll(newlySelected);
                }

                if (ListUtils.isNotEmpty(removedSelected)) {
                    alls.removeAll(removedSelected);
                }
                data.putParcelableArrayListExtra(SELECTED_PHOTOS_EXTRA, alls);

                setResult(RESULT_OK, data);
            }

            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mediaLoader = new MediaCursorLoader(SelectPhotoActivity.this);

        // If the extras are absent, the activity uses no group, zero server photos and the default
        // maximum.
        groupPos = getIntent().getIntExtra(GROUP_POS_EXTRA, NO_POSITION);
        serverPicCount = getIntent().getIntExtra(SERVER_PIC_COUNT_EXTRA, 0);
        maxSelectedNum = getIntent().getIntExtra(MAX_SELECTED_NUM_EXTRA, DEFAULT_MAX_SELECTED);
        // Stays null when the starter had no picked photos, because the starters put this extra
        // only for a non-empty list; hence the null checks on it elsewhere.
        initialSelected = getIntent().getParcelableArrayListExtra(SELECTED_EXTRA);
        // The two edit lists start empty here and are never reassigned, so they are not null.
        newlySelected = new ArrayList<ImageDesInfo>();
        removedSelected = new ArrayList<ImageDesInfo>();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Cancelling here detaches this activity from a load that is still running.
        cancelLoadTask();
    }

    public void onEvent(SelectPhotoEvent event) {

        if (event != null) {
            event.getImageDesInfo();
            // A CLICK event previews the single tapped photo in PhotoBrowserActivity at index 0;
            // other event types do nothing here.
            if (event.getSelectType() == SelectPhotoEvent.SELECT_TYPE.CLICK) {
                ArrayList<String> list = new ArrayList<>();
                list.add(event.getImageDesInfo().fileUri);
                PhotoBrowserActivity.start(SelectPhotoActivity.this, list, 0);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);
        loadPhotos();
    }

    /**
     * True while there is room for one more pick, meaning local picks plus server photos are still
     * below the maximum. Example: 2 passed in, 1 new, 0 removed and 2 on the server give 5, which
     * is below 6, so one more pick is allowed. That pick makes 6 and blocks further picks.
     */
    @Override
    public boolean isSelectionMode() {

        int initialSize = initialSelected == null ? 0 : initialSelected.size();
        return initialSize + newlySelected.size() - removedSelected.size() + serverPicCount
                < maxSelectedNum;
    }

    @Override
    protected void initViews() {

        super.initViews();
        initWindowStyle();
        gridView = (StickyGridHeadersGridView) findView(R.id.asset_grid);
        confirmButton = (Button) findView(R.id.btnCustom);
        // The text stays until updateConfirmButton replaces it with 完成 and the count, for example
        // when loading finishes.
        confirmButton.setText("取消");
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(this);

        findView(R.id.back).setOnClickListener(this);
        loadStateContainer = findView(R.id.topBar);
        int selectSize = initialSelected == null ? 0 : initialSelected.size();
        getString(R.string.share_select_photo_number, selectSize);
        // This must follow setOnClickListener, because setting a click listener makes a view
        // clickable again. In the reverse order the button would start out active.
        disableConfirm();
        PageTracker.onPageStart(this, "选择照片");

    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public boolean isScreenShotEnabled() {

        return true;
    }

    @Override
    public void onPhotoDeselected(ImageDesInfo photo) {

        // The lists are updated first, so the confirm button counts the photo as gone.
        updateSelection(photo);
        updateConfirmButton();
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPhotoSelected(ImageDesInfo photo) {

        // A pick beyond the limit is ignored with no message; isSelectionMode does the counting.
        if (!isSelectionMode()) {
            return;
        }

        // A photo that was passed in is never added to newlySelected, so picking it again only
        // undoes its removal below. A new photo is added at most once.
        if (!ListUtils.isNotEmpty(initialSelected) || !initialSelected.contains(photo)) {
            if (!newlySelected.contains(photo)) {
                newlySelected.add(photo);
            }
        }
        // Example: a passed-in photo that is dropped and then picked again leaves removedSelected,
        // and the effective count returns to its earlier value.
        if (removedSelected.contains(photo)) {
            removedSelected.remove(photo);
        }
        updateConfirmButton();
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFinished(Object... data) {

        photos = (ArrayList<ImageDesInfo>) data[0];
        // The button is refreshed before the grid is built, so the count of passed-in photos shows
        // even when no photos load.
        updateConfirmButton();
        // photoAdapter is created only when the list is non-empty. The methods that refresh it
        // depend on this load having found photos.
        if (ListUtils.isNotEmpty(photos)) {
            loadStateFragment.dismissAfterMinDuration(loadStateContainer, this);
            photoAdapter = new PhotoGridAdapter(this, photos, gridView, maxSelectedNum);

            // The adapter gets all three selection lists, so the grid can mark picked, newly
            // picked and removed photos.
            photoAdapter.setPickedPhotos(initialSelected);

            photoAdapter.setSelectedPhotos(newlySelected);
            photoAdapter.setUnselectedPhotos(removedSelected);
            photoAdapter.setListener(SelectPhotoActivity.this);

            gridView.setAdapter(photoAdapter);
        } else {
            loadStateFragment.showFailure(loadStateContainer, this.getString(R.string.shared_photo_empty),
                    0);
        }
    }

    /**
     * start the activity for result as photo choosing.
     */
    public static void startSelect(Activity context) {

        // Starts with no group and no preselected photos, using zero server photos and the default
        // maximum.
        startForGroup(context, NO_POSITION, null);
    }

    public static void startForGroup(Activity context, int groupPos,
            ArrayList<ImageDesInfo> selected) {


        Intent i = new Intent();
        i.setClass(context, SelectPhotoActivity.class);
        i.putExtra(GROUP_POS_EXTRA, groupPos);
        // The preselected list is put only when it has entries; otherwise onCreate leaves
        // initialSelected null.
        if (selected != null && selected.size() > 0) {
            i.putExtra(SELECTED_EXTRA, selected);
        }
        context.startActivityForResult(i, REQUEST_CODE);
    }

    public static void startWithServerCount(Activity act, ArrayList<ImageDesInfo> pickedPhotos,
            int serverPicCount) {

        Intent i = new Intent();
        i.setClass(act, SelectPhotoActivity.class);
        // No maximum is passed, so the default applies, while the server count still reduces the
        // number of photos that can be picked.
        i.putExtra(SERVER_PIC_COUNT_EXTRA, serverPicCount);
        if (pickedPhotos != null && pickedPhotos.size() > 0) {
            i.putExtra(SELECTED_EXTRA, pickedPhotos);
        }
        act.startActivityForResult(i, REQUEST_CODE);
    }

    public static void startWithServerCountAndMax(Activity act, ArrayList<ImageDesInfo> pickedPhotos,
            int serverPicCount, int maxSelectedNum) {

        Intent i = new Intent();
        i.setClass(act, SelectPhotoActivity.class);
        i.putExtra(SERVER_PIC_COUNT_EXTRA, serverPicCount);
        i.putExtra(MAX_SELECTED_NUM_EXTRA, maxSelectedNum);
        if (pickedPhotos != null && pickedPhotos.size() > 0) {
            i.putExtra(SELECTED_EXTRA, pickedPhotos);
        }
        act.startActivityForResult(i, REQUEST_CODE);
    }

    /**
     * The context must be an Activity, because it is cast to one in order to start for a result.
     */
    public static void startWithMax(Context context, int maxSelectedNum) {

        Intent i = new Intent();
        i.setClass(context, SelectPhotoActivity.class);
        i.putExtra(MAX_SELECTED_NUM_EXTRA, maxSelectedNum);
        ((Activity) context).startActivityForResult(i, REQUEST_CODE);
    }

    /**
     * A passed-in photo is added to removedSelected only if it is not already there, because the
     * condition reduces to: in initialSelected and not yet in removedSelected. A newly picked
     * photo is simply taken out of newlySelected. This needs photoAdapter, which exists only after
     * a non-empty load.
     */
    private void updateSelection(ImageDesInfo photo) {

        if (initialSelected != null && initialSelected.size() > 0) {
            if (initialSelected.contains(photo) && (!ListUtils.isNotEmpty(removedSelected)
                    || ListUtils.isNotEmpty(removedSelected) && !removedSelected.contains(photo))) {
                removedSelected.add(photo);
            }
        }
        if (newlySelected.contains(photo)) {
            newlySelected.remove(photo);
        }
        photoAdapter.notifyDataSetChanged();
    }

    private void enableConfirm() {

        // The null check lets these run before the button has been found.
        if (confirmButton != null) {
            confirmButton.setClickable(true);
            confirmButton.setTextColor(getResources().getColor(R.color.bg_common_blue));
        }
    }

    private void disableConfirm() {

        if (confirmButton != null) {
            confirmButton.setClickable(false);
            confirmButton.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    /**
     * Besides cancelling, this removes the task's listener and sets the field to null until the
     * next loadPhotos.
     */
    private void cancelLoadTask() {

        if (loadTask != null) {
            if (!loadTask.isCancelled()) {
                loadTask.cancel(true);
            }
            loadTask.setListener(null);
            loadTask = null;
        }
    }

    private void loadPhotos() {

        // Any running task is cancelled first, so only the newest task has this activity as its
        // listener.
        this.cancelLoadTask();
        // show load fragment
        loadStateFragment = (LoadStateFragment) LoadStateFragment.show(this,
                this.getSupportFragmentManager(), R.id.loadStateContainer);
        // init task
        loadTask = new PhotoLoadTask(this);
        loadTask.setListener(SelectPhotoActivity.this);
        loadTask.execute();
    }

    /**
     * Counts only local picks, not serverPicCount. Example: 1 passed in plus 2 new minus 1 removed
     * shows 完成2 and enables the button; at 0 the button is grey and not clickable.
     */
    private void updateConfirmButton() {
        int currentSelected = (initialSelected == null ? 0 : initialSelected.size())
                + newlySelected.size() - removedSelected.size();
        confirmButton.setText("完成" + currentSelected);
        if (currentSelected > 0) {
            enableConfirm();
        } else {
            disableConfirm();
        }
    }

    public void onEvent(ImageDesHolder holder) {

        if (holder != null) {
            ImageDesInfo deletedPhoto = holder.getImageDesInfo();
            // A passed-in photo deleted elsewhere is marked removed at most once; a newly picked
            // one simply leaves newlySelected. The effective count drops by one.
            if (ListUtils.isNotEmpty(initialSelected) && initialSelected.contains(deletedPhoto)
                    && !removedSelected.contains(deletedPhoto)) {
                removedSelected.add(deletedPhoto);
                Logger.debug("删除的选项 *** %s", deletedPhoto);
            } else {
                newlySelected.remove(deletedPhoto);
            }
            // Like updateSelection, this needs the adapter built by onLoadFinished.
            photoAdapter.notifyDataSetChanged();
        }
    }
}
