/*
 * Profile detail screen that shows the avatar, name, user id, phone, email and WeChat binding, and
 * sends taps on its rows to the phone, email, nickname, password and WeChat binding flows.
 * bindViews fills everything from UserInfo once, and the two onEvent handlers update it later from
 * event-bus posts. Avatar results pass through onActivityResult: a camera or gallery result goes
 * to AvatarHelper for cropping, and the crop result is written to a JPEG under saveDir, uploaded
 * and shown. initLayout must run first because it sets saveDir and creates avatarHelper.
 */
package com.dorletix.android.dorletix.ui.mine;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.libshijiebang.ui.ImagePicker;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.BindThreePlatformEvent;
import com.dorletix.android.dorletix.event.UserStatusEvent;
import com.dorletix.android.dorletix.ui.mine.login.BindPhoneActivity;
import com.dorletix.android.dorletix.ui.mine.login.FindPasswordActivity;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.android.dorletix.ui.mine.login.LoginHelper;
import com.dorletix.android.dorletix.ui.setting.ChangeNickActivity;
import com.dorletix.android.dorletix.utils.AvatarHelper;
import com.dorletix.android.dorletixBase.helper.ToastHelper;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xcds.privacy.PrivacyStorage;

import app.image.ImageLoaderProxy;
import app.prefs.UserSession;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class PersonalDetailActivity extends BaseActivity implements View.OnClickListener {

    private AvatarHelper avatarHelper;
    /**
     * Root folder for the cropped avatar, ending in a slash; set in initLayout.
     */
    private String saveDir;
    private ImageView avatarImage;
    private TextView userIdText;
    private TextView usernameText;
    private TextView mobileText;
    private TextView emailText;
    private LinearLayout wechatLayout;
    private TextView wechatText;


    /**
     * 更新绑定信息
     */
    private void updateBindState(final UserInfo info) {
        // The entry under key "8" of the oauth map supplies the nickname for the WeChat row; when
        // it is bound the row is disabled so it cannot start another binding, and a missing map or
        // entry shows the unbound label and enables the row again.
        if (info.getPassport_oauth() != null) {
            final HashMap<String, UserInfo.BindThreePlatForm> passport_oauth = info.getPassport_oauth();
            if (passport_oauth.get("8") != null) {
                wechatText.setText(passport_oauth.get("8").getNick());
                wechatLayout.setEnabled(false);
            } else {
                wechatText.setText("未绑定");
                wechatLayout.setEnabled(true);
            }
        } else {
            wechatText.setText("未绑定");
            wechatLayout.setEnabled(true);
        }
    }

    /**
     * Returns true when logged in; otherwise opens the login screen and returns false so the
     * caller skips its action.
     */
    private boolean ensureLoggedIn() {
        if (isLoggedIn()) {
            return true;
        }
        LoginActivity.start(this);
        return false;
    }

    private boolean isLoggedIn() {
        return UserSession.isLoggedIn(getActivityContext());
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Opens this screen with a scale-up animation that starts from the bounds of v, which are
     * relative to v's parent.
     */
    public static void startWithAnimation(final View v, final Activity context) {
        final ActivityOptionsCompat compat = ActivityOptionsCompat.makeScaleUpAnimation(v, v.getLeft(), v.getTop(), v.getWidth(), v.getHeight());
        final Intent intent = new Intent();
        intent.setClass(context, PersonalDetailActivity.class);
        ContextCompat.startActivity(context, intent, compat.toBundle());
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            // Camera result: the photo was written to ImagePicker's temp file, which is rebuilt
            // here and passed on for cropping.
            case ImagePicker.REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    //取出原始图像路径
                    final File file = new File(ImagePicker.getTempImagePath(), ImagePicker.tempImagePath);
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(getApplicationContext(), "com.xcds.tripmaster.fileprovider", file);
                    } else {
                        imageUri = Uri.fromFile(file);
                    }
                    avatarHelper.cropImage(imageUri);
                }
                break;

            case ImagePicker.REQUEST_PICK:
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    //相册
                    final Uri uri = data.getData();
                    avatarHelper.cropImage(uri);

                }
                break;

            // The crop result is read from avatarHelper.photoUri; a null bitmap skips the save,
            // and a failed write shows a toast and returns before super.onActivityResult.
            case AvatarHelper.REQUEST_CROP:
                final Bitmap photo = avatarHelper.loadBitmap(avatarHelper.photoUri);
                if (photo != null) {

                    final File file = this.saveBitmapToFile(photo);
                    if (file == null) {
                        ToastUtils.showTextToast(this, "SD卡不可用");
                        return;
                    }
                    saveAvatar(photo, file);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 通知服务器 修改图像
     */
    private void saveAvatar(final Bitmap bitmap, final File file) {
        // The bitmap is displayed here regardless of the upload's outcome, since nothing in this
        // method checks one.
        LoginHelper.uploadAvatar(getActivityContext(), file);
        avatarImage.setImageBitmap(bitmap);
    }

    private File saveBitmapToFile(final Bitmap bitmap) {

        // The mkdirs result is not checked; if the folder cannot be made, opening the stream below
        // fails and null is returned.
        final File f = new File(saveDir + "cache");
        f.mkdirs(); // 创建文件夹

        // The name is fixed, so each new avatar overwrites the previous temp.jpg.
        final String saveName = "temp.jpg"; // 保存的确定文件名
        final String saveFilePath = saveDir + "cache/" + saveName;

        // 将Bitmap存入sd卡
        FileOutputStream fileOutputStream = null;
        try {

            fileOutputStream = new FileOutputStream(saveFilePath);


            // JPEG at quality 100, the maximum.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The result is decided in this finally block: null if the stream never opened or if
            // flushing or closing failed, otherwise the saved file. Because the block returns, an
            // unchecked exception from compress does not propagate.
            if (fileOutputStream == null) {
                return null;
            }
            try {
                fileOutputStream.flush();
                fileOutputStream.close();

                // 返回保存的File
                return new File(saveFilePath);

            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void initLayout() {
        // prepareWindow runs before setContentView, and saveDir and avatarHelper exist before any
        // activity result can arrive.
        saveDir = PrivacyStorage.getInstance().getRootPath() + "/dorletix/";
        prepareWindow();
        avatarHelper = new AvatarHelper(this);
        setContentView(R.layout.acitivity_personal_detail);
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        switch (v.getId()) {
            case R.id.ivCancel:
                finish();
                break;
            case R.id.rl_user_id:
                final ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(UserInfo.getUserId());
                ToastHelper.showTextToast("复制成功");
                break;
            default:
                // Every row not handled above needs a network connection; without one a toast is
                // shown and nothing opens.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.showTextToast(this, "无法连接网络，请稍后重试");
                    return;
                }
                if (id == R.id.rl_user_phone) {
                    BindPhoneActivity.start(getActivityContext());
                } else if (id == R.id.rl_user_mail) {
                    ChangeNickActivity.startWithMode(this, ChangeNickActivity.MODE_EMAIL);
                } else if (id == R.id.rl_setting_changehead) {
                    // Changing the avatar only shows a not-supported toast, and only for logged-in
                    // users.
                    if (ensureLoggedIn()) {
                        ToastHelper.showTextToast("暂不支持");
                    }
                } else if (id == R.id.rl_setting_changenick) {
                    if (ensureLoggedIn()) {
                        ChangeNickActivity.startWithMode(this, ChangeNickActivity.MODE_NICK);
                    }
                } else if (id == R.id.rl_user_password) {
                    FindPasswordActivity.start(this, ("修改密码"));
                } else if (id == R.id.rl_bind_wechat) {
                    LoginHelper.loginWithThirdParty(getActivityContext(), SHARE_MEDIA.WEIXIN, true);
                }
                break;
        }

    }


    @Override
    protected void bindViews() {
        avatarImage = (ImageView) findView(R.id.iv_username_icon);
        usernameText = (TextView) findView(R.id.tv_username);
        findView(R.id.ivCancel).setOnClickListener(this);
        findView(R.id.rl_setting_changehead).setOnClickListener(this);
        findView(R.id.rl_setting_changenick).setOnClickListener(this);
        findView(R.id.rl_user_id).setOnClickListener(this);
        findView(R.id.rl_user_phone).setOnClickListener(this);
        findView(R.id.rl_user_mail).setOnClickListener(this);
        findView(R.id.rl_user_password).setOnClickListener(this);
        wechatLayout = (LinearLayout) findView(R.id.rl_bind_wechat);
        wechatLayout.setOnClickListener(this);
        // Assumes a stored UserInfo, because its fields are read without a null check here and
        // below.
        final UserInfo userInfo = UserInfo.getUserInfo();
        //登录头像
        ImageLoaderProxy.getInstance().loadUrlCropped(this, userInfo.getmAvatarUrl(), avatarImage);
        //登录名称
        usernameText.setText(userInfo.getUserName());
        final ViewGroup group = (ViewGroup) findView(R.id.view_setting);
        final String[] title = getResources().getStringArray(R.array.personal_detail);
        // Row i of view_setting gets title i-1 and child 0 is skipped, so the group needs at least
        // title.length + 1 children. By position, row 1 is the user id, 2 the phone, 3 the email
        // and 5 WeChat, and any other row hides its value text. Example: with five titles,
        // children 1 to 5 are used and row 4 keeps only its title and arrow.
        for (int i = 1; i <= title.length; i++) {
            final View child = group.getChildAt(i);
            child.setOnClickListener(this);
            ((TextView) ViewUtils.findChildView(child, R.id.user_item_title)).setText(title[i - 1]);
            final TextView right = (TextView) ViewUtils.findChildView(child, R.id.user_item_count);
            final ImageView arrowIcon = (ImageView) ViewUtils.findChildView(child, R.id.arrow_icon);
            if (i == 1) {
                userIdText = right;
                right.setText(UserInfo.getUserId());
                // Rows 1 and 5 hide their arrows but keep the space, since the arrows are set
                // INVISIBLE rather than GONE.
                arrowIcon.setVisibility(View.INVISIBLE);
            } else if (i == 2) {
                mobileText = right;
                // An empty phone number shows the bind prompt instead, and the email row below
                // does the same.
                if (!TextUtils.isEmpty(userInfo.mobile)) {
                    right.setText(userInfo.mobile);
                } else {
                    right.setText("点击绑定");
                }
            } else if (i == 3) {
                emailText = right;
                if (!TextUtils.isEmpty(userInfo.email)) {
                    right.setText(userInfo.email);
                } else {
                    right.setText("点击绑定");
                }
            } else if (i == 5) {
                wechatText = right;
                arrowIcon.setVisibility(View.INVISIBLE);
            } else {
                right.setVisibility(View.GONE);
            }
        }
        // The static UserInfo getters override the row texts when they are non-empty; this needs
        // rows 1 to 3 to have been reached in the loop, or these fields would be null.
        if (!TextUtils.isEmpty(UserInfo.getUserId())) {
            userIdText.setText(UserInfo.getUserId());
        }
        if (!TextUtils.isEmpty(UserInfo.getEmail())) {
            emailText.setText(UserInfo.getEmail());
        }
        if (!TextUtils.isEmpty(UserInfo.getMobile())) {
            mobileText.setText(UserInfo.getMobile());
        }
        //更新微信绑定
        updateBindState(userInfo);
    }

    /**
     * A new user (from the server, or a saved nickname or email) refreshes the name, the email and the WeChat binding row.
     */
    public void onEvent(final UserStatusEvent.UserHolder userHolder) {
        usernameText.setText(userHolder.user.getUserName());
        // An empty email falls back to the same bind prompt as in bindViews; the phone row is not
        // touched here.
        emailText.setText(TextUtils.isEmpty(userHolder.user.email) ? "点击绑定" : userHolder.user.email);
        updateBindState(userHolder.user);
    }

    /**
     * 接收到绑定消息
     */
    public void onEvent(final BindThreePlatformEvent event) {
        if (event == null) {
            return;
        }
        // Only a successful binding triggers a refresh of the stored user data; failures are
        // ignored.
        if (event.isSuccess()) {
            UserInfoRefresher.refreshUserInfo(getActivityContext());
        }

    }

}
