/*
 * Collects a feedback text, a phone number and an optional image, then sends them through
 * ApiClient.addFeedback. A submit tap checks both inputs and shows the wait overlay. With no image
 * attached it sends at once; with one it first uploads the image through ImageUploader, and the
 * upload result arrives in onEventMainThread, which calls submitFeedback with the image URL. The
 * attached image is held in imageUri, and updateImagePreview keeps the add, delete and preview
 * views in step with it. The content and email fields carry the values read at tap time into
 * submitFeedback.
 */
package com.dorletix.android.libshijiebang.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorletix.android.common.utils.FileUtils2;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.renlebex.base.ResponseHeaders;
import com.dorletix.android.renlebex.base.TextResponseHandler;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.imageupload.ImImageDesInfo;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.dorletix.android.libshijiebang.imageupload.ImageUploadEvent;
import com.dorletix.android.libshijiebang.imageupload.ImageUploader;
import com.xcds.privacy.PrivacyStorage;

import app.image.ImageLoaderProxy;
import app.kit.core.lib.R;
import app.analytics.UserAgent;
import app.net.api.ApiClient;
import app.tracking.AccountHelper;

import java.io.File;

public class FeedBackActivity extends ScreenShortBaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which start passes an image path for onCreate to attach.
     */
    public static final String IMAGE_PATH_TAG = "TAG_IMG_PATH";
    private EditText contentInput;
    private EditText emailInput;
    private View addImageButton;
    private View deleteImageButton;
    private View waitProgress;
    private ImageView loadingImage;
    private Button submitButton;

    private ImageView imagePreview;
    /**
     * The image attached to the feedback, or null when none; a non-null value makes a submit
     * upload it before sending. It is set from the launch intent or a gallery or camera result,
     * and cleared by the delete button.
     */
    private Uri imageUri;
    /**
     * Set from the trimmed inputs on each submit tap. submitFeedback then replaces content with
     * the formatted message, which does no harm because the next tap reads the input again.
     */
    private String content;
    private String email;



    /**
     * Puts a right-aligned custom button in the action bar and keeps it in submitButton, whose id
     * onClick treats as the submit action. It must run before bindClickListeners, which
     * dereferences submitButton.
     */
    private void setupActionBar() {
        View actionBarOption = LayoutInflater.from(this).inflate(R.layout.action_bar_right_button, null);

        submitButton = (Button) ViewUtils.findChildView(actionBarOption, R.id.btn_action_bar_right);
        submitButton.setText("\u53d1\u9001");

        final ActionBar.LayoutParams mActionBarLayout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        getSupportActionBar().setCustomView(actionBarOption, mActionBarLayout);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(actionBarOption);
    }

    // true when the validator reports no problem with the entered phone number
    private boolean isPhoneEmpty() {
        return TextUtils.isEmpty(AccountHelper.validatePhoneNumber(emailInput.getText().toString()));
    }


    /**
     * Returns early with a toast when there is no network. For content "app crashes", a null or
     * empty imgUrl gives "feedBackContent:app crashes, userAgent:<agent>", and a URL adds an
     * imageUrl part between the two. Both server callbacks hide the wait overlay, but only success
     * closes the screen, so after a failure the inputs stay for another try.
     */
    private void submitFeedback(String imgUrl) {
        if (NetworkUtils.isNetworkAvailable(this) != true) {
            ToastUtils.showTextToast(FeedBackActivity.this, "\u65e0\u6cd5\u8fde\u63a5\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            return;
        }

        if (imgUrl == null || imgUrl.isEmpty()) {
            content = String.format("feedBackContent:%s, userAgent:%s", content, UserAgent.buildUserAgent());
        } else {
            content = String.format("feedBackContent:%s, imageUrl:%s, userAgent:%s", content, imgUrl, UserAgent.buildUserAgent());
        }

        Logger.debug("msg = " + content);

        ApiClient.getInstance().addFeedback(this, content, email, new TextResponseHandler() {
            @Override
            public void onSuccess(int statusCode, ResponseHeaders headers, String responseBody) {
                waitProgress.setVisibility(View.GONE);
                ToastUtils.showTextToast(FeedBackActivity.this, "\u53cd\u9988\u53d1\u9001\u6210\u529f");
                FeedBackActivity.this.finish();
            }

            @Override
            public void onFailure(int statusCode, ResponseHeaders responseHeaders, String responseBody, Throwable throwable) {
                waitProgress.setVisibility(View.GONE);
                ToastUtils.showTextToast(FeedBackActivity.this, "\u53cd\u9988\u53d1\u9001\u5931\u8d25");
            }
        });

    }

    /**
     * Launches the screen with an image already attached; a null or empty path is accepted and
     * leaves no image attached.
     */
    public static void start(Activity activity, String path) {
        Intent it = new Intent();
        it.putExtra(IMAGE_PATH_TAG, path);
        it.setClass(activity, FeedBackActivity.class);
        activity.startActivity(it);
    }

    private void bindClickListeners() {
        submitButton.setOnClickListener(this);
        addImageButton.setOnClickListener(this);
        deleteImageButton.setOnClickListener(this);
        imagePreview.setOnClickListener(this);
    }

    /**
     * Shows the preview and delete button, hides the add button and loads imageUri into the
     * preview. Callers must have set imageUri to a non-null value first.
     */
    private void updateImagePreview() {
        imagePreview.setVisibility(View.VISIBLE);
        deleteImageButton.setVisibility(View.VISIBLE);
        addImageButton.setVisibility(View.GONE);

        ImageLoaderProxy.getInstance().loadUrlTarget(FeedBackActivity.this, imageUri.toString(), imagePreview);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_feed_back);
        setupActionBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Canceled or failed results change nothing. A gallery pick takes its URI from the
        // returned intent. For the camera the intent is not read; the image comes from the fixed
        // temporary file under the privacy storage path.
        if (resultCode == RESULT_OK) {
            Uri pickedUri = null;
            if (requestCode == ImagePicker.REQUEST_PICK)// 从照册选取
            {
                if (intent != null) {
                    pickedUri = intent.getData();
                }
            } else if (requestCode == ImagePicker.REQUEST_CAMERA) // 调用相机
            {
                String path = PrivacyStorage.getInstance().getStoragePath() + ImagePicker.tempImagePath;
                pickedUri = Uri.fromFile(new File(path));
            }
            // Only a result that yielded an image replaces the attached one and refreshes the
            // preview.
            if (pickedUri != null) {
                imageUri = pickedUri;
                updateImagePreview();
            }
        }
        // Passed on for every request code, including ones this screen did not start.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The add button opens the choice dialog, whose result comes back through
        // onActivityResult.
        if (id == R.id.tvAddImg) {// 用户点击拍照或者照册添加照片
            ImagePicker.showChangePhotoDialog(FeedBackActivity.this);
        } else if (id == R.id.ivDeleteImg) {// 用户点击删除照片
            // Clearing imageUri makes the next submit skip the upload, and the views go back to
            // the state that initViews sets.
            imageUri = null;
            imagePreview.setVisibility(View.GONE);
            deleteImageButton.setVisibility(View.GONE);
            addImageButton.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_action_bar_right) { // 用户提交评论
            // Both inputs are trimmed, so content made only of whitespace counts as empty.
            content = contentInput.getText().toString().trim();
            email = emailInput.getText().toString().trim();

            if (TextUtils.isEmpty(content)) {
                ToastUtils.showAppTextToast("\u63cf\u8ff0\u4fe1\u606f\u4e0d\u80fd\u4e3a\u7a7a");
                return;
            }
            // isPhoneEmpty is false when the validator returns a message, and that blocks the
            // submit.
            if (!isPhoneEmpty()) {
                ToastUtils.showAppTextToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
                return;
            }
            // From here the overlay stays up until a submitFeedback callback or an upload event
            // with progress -1 hides it.
            waitProgress.setVisibility(View.VISIBLE);
            ((AnimationDrawable) loadingImage.getBackground()).start();
            if (imageUri != null) {
                ImageUploader iu = ImageUploader.getInstance();
                ImageDesInfo image = new ImImageDesInfo();
                // The uploader works from a file path, so the URI is turned into one first.
                image.mAssetUrl = FileUtils2.getPathFromUri(imageUri);

                ImageUploader.init(FeedBackActivity.this);
                // Tags this upload with 1004 so that onEventMainThread reacts only to events
                // carrying the same entrance type.
                iu.setEntranceType(1004);
                iu.upLoadPictures(image);//发布图片
            } else {
                // With no image, the empty string selects the text-only format in submitFeedback.
                submitFeedback("");
            }
        }
    }

    @Override
    public boolean isScreenShotEnabled() {
        return true;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindClickListeners dereferences views that initLayout and initViews assign, so they must
        // already be set when super.onCreate returns.
        bindClickListeners();

        // If a path was passed by start, the image is attached before the user does anything.
        String path = getIntent().getStringExtra(IMAGE_PATH_TAG);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            imageUri = Uri.fromFile(file);
            updateImagePreview();
        }
    }

    TextWatcher hintWatcher = new TextWatcher() {

        private CharSequence lastText;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (lastText.length() <= 0) {
                EditText editText = (EditText) s;
                editText.setHint(editText.getTag().toString());
            }
        }
    };

    /**
     * An event tagged 1004 triggers submitFeedback with its url, and a progress of -1 hides the
     * wait overlay. The two checks are independent, so a single event can do both.
     */
    public void onEventMainThread(ImageUploadEvent event) {
        if (event.entranceType == 1004) {
            submitFeedback(event.url);
        }
        if (event.progress == -1) {
            waitProgress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {
        this.contentInput = ((EditText) findView(R.id.et_feed_back_content));
        emailInput = ((EditText) findView(R.id.et_feed_back_emial));
        this.addImageButton = findView(R.id.tvAddImg);
        this.deleteImageButton = findView(R.id.ivDeleteImg);
        this.imagePreview = ((ImageView) findView(R.id.ivShowImg));
        this.loadingImage = ((ImageView) findView(R.id.pbLoading));
        this.waitProgress = findView(R.id.pbWait);
        // Starts with no image attached: preview and delete are hidden and add is visible.
        waitProgress.setVisibility(View.GONE);

        imagePreview.setVisibility(View.GONE);
        deleteImageButton.setVisibility(View.GONE);
        addImageButton.setVisibility(View.VISIBLE);

        setPageTitle(getString(R.string.page_feed_back));

        // A known mobile number from the user info prefills the field that isPhoneEmpty validates.
        String phone = UserInfo.getUserInfo().mobile;

        if (!TextUtils.isEmpty(phone)) {
            emailInput.setText(phone);
        }
    }
}
