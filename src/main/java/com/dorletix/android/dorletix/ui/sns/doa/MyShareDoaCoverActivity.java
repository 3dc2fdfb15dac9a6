/*
 * Lets the user edit the cover of a shared trip day, held in a ShareTripDOAMode passed as a
 * parcelable extra. onCreate reads the extra, and bindData fills in the title field, trip caption,
 * date, distance, avatar and cover image. Tapping the cover opens the gallery, and
 * onActivityResult writes the picked or camera image into the same ShareTripDOAMode and reloads
 * the cover. Choosing Save copies the edited title into it, posts an upload event at progress 0
 * and starts TripShareUploader; any menu choice then closes the screen.
 */
package com.dorletix.android.dorletix.ui.sns.doa;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.image.ImageLoaderProxy;

import de.greenrobot.event.EventBus;

import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.common.utils.FileUtils2;
import com.dorletix.android.common.utils.PrefsHelper;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.imageupload.ImageUploadEvent;
import com.dorletix.android.libshijiebang.pojo.sns.ShareTripDOAMode;
import com.dorletix.android.libshijiebang.ui.ImagePicker;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.share.GuideCardPopup;
import com.dorletix.android.dorletix.ui.share.HintToast;
import com.dorletix.android.dorletix.ui.share.TripShareUploader;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.xcds.privacy.PrivacyStorage;

import java.io.File;

/**
 * 我的旅程分享页，可编辑标题
 */
public class MyShareDoaCoverActivity extends ScreenShortBaseActivity {

    private static String EXTRA_DOA_MODE = "MyShareDoaCoverActivity share_tag_doaMode";
    private MenuItem saveMenuItem;
    private EditText titleEdit;
    private TextView dateView;
    private TextView tripTitleView;
    private TextView distanceView;
    private ImageView avatarView;
    /**
     * Shared state: read by bindData and shouldShowCoverHint, and changed by onActivityResult and
     * the Save action; those paths assume the extra was present.
     */
    private ShareTripDOAMode doaMode;
    private PhotoView coverView;


    private void bindData(ShareTripDOAMode doaMode) {
        setDetailTitle(doaMode.doaLocation);

        titleEdit.setText(doaMode.coverTitle);
        // Puts the cursor after the existing title so typing appends to it.
        titleEdit.setSelection(titleEdit.getText().length());
        tripTitleView.setText(UserInfo.getUserInfo().nick + "的"+doaMode.lastCity+"之旅");
        dateView.setText(doaMode.date+"发布");
        // Distance is divided by 1000 before km is appended, on a new line after the city name.
        distanceView.setText("分享自"
                + doaMode.lastCity
                + "\n"+"距中国" + (doaMode.distance / 1000 )+ "km");
        ImageLoaderProxy.getInstance().loadUrlTarget(this, UserInfo.getUserInfo().pic, avatarView);
        // A non-empty local path means a new image was chosen, but it is the local URI string that
        // gets loaded; otherwise the server cover URL is used.
        if(!TextUtils.isEmpty(doaMode.picLocalPath)){
            ImageLoaderProxy.getInstance().loadUrlTarget(this, doaMode.picLocalUri, coverView);
        }else{
            ImageLoaderProxy.getInstance().loadUrlTarget(this, doaMode.coverPic, coverView);
        }

    }

    /**
     * Returns true only the first time a key is seen and stores the key at once, so later calls
     * for the same trip and day return false. The key joins tripId and day as text: tripId 12 with
     * day 3 gives doa_cover_toast_hint123.
     */
    private boolean shouldShowCoverHint(Context context){
        String key = "doa_cover_toast_hint"+ doaMode.tripId + doaMode.day;
        if(PrefsHelper.getInstance(context,GuideCardPopup.TAG).getBoolean(key,false)){
            return false;
        }else {
            PrefsHelper.getInstance(context,GuideCardPopup.TAG).putBoolean(key,true);
            return true;
        }
    }


    public static void start(Context context, ShareTripDOAMode doaMode){
        Intent intent = new Intent();
        intent.setClass(context,MyShareDoaCoverActivity.class);
        intent.putExtra(EXTRA_DOA_MODE,doaMode);
        context.startActivity(intent);
    }


    private void showHints(){
        if (!shouldShowCoverHint(getActivityContext())) return;

        Toast toast1 = HintToast.makeToast(getActivityContext(),"点击替换图片");
        Toast toast2 = HintToast.makeToast(getActivityContext(),"点击替换文字");
        // Gravity.CENTER offsets are measured from the centre. The first hint sits 100 dp above
        // it; the second sits half the screen height minus 170 dp below it, which is 170 dp above
        // the bottom edge. On a 1920 px screen at 3 px per dp, that is 960 - 510 = 450 px down.
        toast1.setGravity(Gravity.CENTER, 0, -DisplayUtils.dpToPx(getActivityContext(),100));
        toast2.setGravity(Gravity.CENTER, 0,( DisplayUtils.getScreenHeightPx(getActivityContext())/2 - DisplayUtils.dpToPx(getActivityContext(),170) )) ;
        toast1.show();
        toast2.show();
    }

    /**
     * 选取图片之后，显示到封面上
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. A gallery result needs a non-null data URI; a camera result
        // reads the fixed temp file under the privacy storage directory.
        if (resultCode == android.app.Activity.RESULT_OK) {
            // 1：相册，2：相机
            if ((requestCode == ImagePicker.REQUEST_PICK) && (data != null) && (data.getData() != null)) {
                Uri dataUri = data.getData();
                doaMode.picLocalUri = dataUri.toString();
                doaMode.picLocalPath = FileUtils2.getPathFromUri(dataUri);
            } else if (requestCode == ImagePicker.REQUEST_CAMERA) {
                File outPath = new File(PrivacyStorage.getInstance().getStorageDir(), ImagePicker.tempImagePath);
                Uri outUri = Uri.fromFile(outPath);
                doaMode.picLocalUri = outUri.toString();
                doaMode.picLocalPath = outPath.toString();
            }
            // Runs for any OK result, including other request codes, which simply reload the cover
            // already held.
            if(!TextUtils.isEmpty(doaMode.picLocalPath)){
                ImageLoaderProxy.getInstance().loadUrlTarget(this, doaMode.picLocalUri, coverView);
            }else{
                ImageLoaderProxy.getInstance().loadUrlTarget(this, doaMode.coverPic, coverView);
            }
            // Every OK result clears this static flag on ShareDOAPOAListActivity.
            ShareDOAPOAListActivity.useShareUrl = false;
        }
    }


    @Override
    protected void initViews() {
        super.initViews();
        titleEdit = (EditText) findView(R.id.et_share_doa_cover_title_edit);
        dateView = (TextView) findView(R.id.tv_share_doa_date);
        tripTitleView = (TextView) findView(R.id.tv_share_doa_trip_title);
        avatarView = (ImageView) findView(R.id.iv_headpoint);
        distanceView = (TextView) findView(R.id.tv_share_doa_distance);
        coverView = (PhotoView) findView(R.id.img_share_doa_home_bg);
        coverView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // The gallery result comes back through onActivityResult.
                ImagePicker.pickFromGallery(getActivityContext());

            }
        });
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_share_doa_cover);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareTripDOAMode doaMode = getIntent().getParcelableExtra(EXTRA_DOA_MODE);
        this.doaMode = doaMode;
        if(doaMode !=null) {
            bindData(doaMode);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_share_doa_poaselect, menu);
        // The first item of the inflated menu is taken as the save item and retitled 保存.
        saveMenuItem = menu.getItem(0);
        saveMenuItem.setTitle("保存");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_doa_home_edit) {
            doaMode.coverTitle = titleEdit.getText().toString();
            EventBus.getDefault().post(new ImageUploadEvent(doaMode.tripId, doaMode.day, 0));
            TripShareUploader.newInstance(doaMode).startUpload();
        }
        finish();
        return true;
    }

    @Override
    public boolean isLoadStateEnabled() {
        return true;
    }

    public void onEvent(ImageUploadEvent event) {

    }
}
