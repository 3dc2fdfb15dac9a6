/*
 * Collects an error report about a trip item: a required description, an optional email prefilled
 * from the stored user email, and an optional image picked from the gallery or camera. On commit
 * it checks the fields and starts the loading animation. With an image attached it uploads the
 * image first and waits for an ImageUploadEvent on the event bus with entrance type 1; without one
 * it submits at once. submitFeedback keeps the image URL in a field, makes a token on AsyncTask's
 * serial executor and posts it to submitHandler. The handler reads the form and calls
 * TripApi.sendFeedback; success closes the screen and failure hides the loading view.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorletix.android.common.utils.EmailUtils;
import com.dorletix.android.common.utils.FileUtils2;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.renlebex.base.ResponseHeaders;
import com.dorletix.android.renlebex.base.TextResponseHandler;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.dorletix.android.libshijiebang.imageupload.ImageUploadEvent;
import com.dorletix.android.libshijiebang.imageupload.ImageUploader;
import com.dorletix.android.libshijiebang.ui.ImagePicker;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.network.request.TripApi;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.xcds.privacy.PrivacyStorage;

import app.image.ImageLoaderProxy;
import im.diagnose.RandomIdGenerator;

import java.io.File;

public class ModifyPoaErrorActivity extends ScreenShortBaseActivity implements View.OnClickListener {

    /**
     * Read from the "poaDetail" extra in onCreate; submitHandler sends its trip id and the pids of
     * its poaUnit.
     */
    private PoaDetailIntentModel poaDetailModel;

    private View deleteImgView;
    private View addImgView;
    private EditText descriptionEdit;
    private EditText emailEdit;
    private Button commitButton;
    private ImageView imageView;
    private View loadingView;

    /**
     * Set only by an image result that yields a URI and cleared by the delete button; when it is
     * non-null, commit uploads the image before submitting.
     */
    private Uri imageUri;
    /**
     * Written by submitFeedback before the token is generated and read later by submitHandler, so
     * the request carries the URL passed in by the most recent submitFeedback call; null when no
     * image was attached.
     */
    private String uploadedImageUrl;

    /**
     * The "poaDetail" key must match the one onCreate reads.
     */
    public static void start(Context context, PoaDetailIntentModel intentModel) {
        Intent intent = new Intent();
        intent.setClass(context, ModifyPoaErrorActivity.class);
        intent.putExtra("poaDetail", intentModel);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_modify_poa_error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result that yields an image replaces the attached one and shows it.
        if (resultCode == Activity.RESULT_OK) {
            // Stays null for any other request code, or a gallery result without data, so the
            // current image is then left as it was.
            Uri pickedUri = null;
            if (requestCode == ImagePicker.REQUEST_PICK && data != null) {
                pickedUri = data.getData();
            } else if (requestCode == ImagePicker.REQUEST_CAMERA) {
                String dir = PrivacyStorage.getInstance().getRootPath();
                File file = new File(dir + ImagePicker.tempImagePath);
                pickedUri = Uri.fromFile(file);
            }
            if (pickedUri != null) {
                imageUri = pickedUri;
                imageView.setVisibility(View.VISIBLE);
                deleteImgView.setVisibility(View.VISIBLE);
                addImgView.setVisibility(View.GONE);
                ImageLoaderProxy.getInstance().loadUrlTarget(this, imageUri.toString(), imageView);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivFinish:
                finish();
                break;
            case R.id.tvAddImg:
                // 图片选择
                ImagePicker.showChangePhotoDialog(this);
                break;
            case R.id.ivDeleteImg:
                // 删除图片
                imageUri = null;
                imageView.setVisibility(View.GONE);
                deleteImgView.setVisibility(View.GONE);
                addImgView.setVisibility(View.VISIBLE);
                break;
            case R.id.btnConfirmCommit:
                // 提交
                if (TextUtils.isEmpty(descriptionEdit.getText())) {
                    ToastUtils.showAppTextToast("描述信息不能为空");
                    return;
                } else {
                    if (!TextUtils.isEmpty(emailEdit.getText().toString()) && !EmailUtils.isEmail(emailEdit.getText().toString())) {
                        ToastUtils.showAppTextToast("邮箱不符合规则");
                        return;
                    } else {
                        loadingView.setVisibility(View.VISIBLE);
                        // The cast needs the pbLoading view's background to be an
                        // AnimationDrawable; any other drawable throws ClassCastException here.
                        AnimationDrawable anim = (AnimationDrawable) loadingView.getBackground();
                        anim.start();
                        if (imageUri != null) {
                            // 留有图片选择
                            ImageUploader upload = ImageUploader.getInstance();
                            ImageDesInfo info = new ImageDesInfo();
                            String path = FileUtils2.getPathFromUri(imageUri);
                            info.mAssetUrl = path;
                            ImageUploader.init(this);
                            upload.setEntranceType(1);
                            upload.upLoadPictures(info);
                        } else {
                            submitFeedback(null);
                        }
                        break;
                    }
                }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        poaDetailModel = getIntent().getParcelableExtra("poaDetail");
        performInitView();

    }


    @Override
    protected void initView() {
        View finishView = ViewUtils.findActivityView(this, R.id.ivFinish);
        loadingView = ViewUtils.findActivityView(this, R.id.pbLoading);
        loadingView.setVisibility(View.GONE);
        addImgView = ViewUtils.findActivityView(this, R.id.tvAddImg);
        deleteImgView = ViewUtils.findActivityView(this, R.id.ivDeleteImg);
        imageView = (ImageView) ViewUtils.findActivityView(this, R.id.ivShowImg);
        commitButton = (Button) ViewUtils.findActivityView(this, R.id.btnConfirmCommit);
        descriptionEdit = (EditText) ViewUtils.findActivityView(this, R.id.etDescriptionError);
        emailEdit = (EditText) ViewUtils.findActivityView(this, R.id.etEmail);

        // 预填充用户邮箱
        if (!TextUtils.isEmpty(UserInfo.getUserInfo().getEmail())) {
            emailEdit.setText(UserInfo.getUserInfo().getEmail());
        }
        finishView.setOnClickListener(this);
        addImgView.setOnClickListener(this);
        deleteImgView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        imageView.setVisibility(View.GONE);
        deleteImgView.setVisibility(View.GONE);
        addImgView.setVisibility(View.VISIBLE);
        // The watcher only restyles the button: grey text on the disabled background when the
        // description is empty, white on the active one otherwise. It does not block clicks, so
        // commit still checks the description itself.
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    commitButton.setBackgroundResource(R.drawable.confirm_disable);
                    commitButton.setTextColor(Color.GRAY);
                } else {
                    commitButton.setBackgroundResource(R.drawable.bg_confirm_commit_poa_error);
                    commitButton.setTextColor(Color.WHITE);
                }
            }
        });
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return true;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Only events with entrance type 1, the value set before uploading, trigger a submission;
     * other upload events are ignored.
     */
    public void onEvent(ImageUploadEvent event) {
        int type = event.entranceType;
        if (type == 1) {
            submitFeedback(event.url);
        }
    }

    /**
     * Token generation runs on AsyncTask's serial executor. The token is then handed to
     * submitHandler in a Message, so the form reads and the network call run on the handler's
     * thread rather than the executor.
     */
    private void submitFeedback(final String imageUrl) {
        uploadedImageUrl = imageUrl;
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String submittoken = RandomIdGenerator.generate();
                Message message = submitHandler.obtainMessage();
                message.obj = submittoken;
                message.sendToTarget();
            }
        });
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so its messages
     * are handled on the looper of the creating thread.
     */
    private Handler submitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String token = (String) msg.obj;
            // An empty email field is sent as null rather than as an empty string.
            String email = !TextUtils.isEmpty(emailEdit.getText().toString()) ? emailEdit.getText().toString() : null;
            TripApi tripApi = TripApi.getInstance();
            tripApi.sendFeedback(ModifyPoaErrorActivity.this, poaDetailModel.getTripId(), poaDetailModel.poaUnit.getPids(), descriptionEdit.getText().toString(), email, uploadedImageUrl, token, new TextResponseHandler() {
                @Override
                public void onFailure(int statusCode, ResponseHeaders headers, String responseString, Throwable throwable) {
                    Log.i("poaerror", "fail");
                    Toast.makeText(ModifyPoaErrorActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    loadingView.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(int statusCode, ResponseHeaders headers, String body) {
                    Log.i("poaerror", "success");
                    Toast.makeText(ModifyPoaErrorActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    loadingView.setVisibility(View.GONE);
                    // Only a successful response closes the screen; on failure the form stays open
                    // so the user can try again.
                    finish();
                }
            });
        }
    };
}
