/*
 * Builds the settings screen: the version number, setting rows titled from a string array,
 * switches for shake feedback and high-accuracy location, web page links, and a login or logout
 * button. onClick routes each tap by view id, and entries past the offline ones are refused when
 * there is no network. Logout passes through a confirm dialog, then confirmLogout clears the token
 * and starts a token check. logout runs from that check's callback or from a 3-second timer, and a
 * loggingOut flag lets only the first call act. The button label is refreshed at startup, after
 * logout and when user status events arrive through the EventBus.
 */
package com.dorletix.android.dorletix.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorletix.android.common.utils.AppUtils;
import com.dorletix.android.common.utils.DateUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.PrefsHelper;
import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.renlebex.client.CookieHelper;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.libshijiebang.ui.FeedBackActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.UserStatusEvent;
import com.dorletix.android.dorletix.ui.debug.DebugListActivity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.android.dorletix.utils.AppDialogs;
import com.dorletix.android.dorletix.utils.MultiClickDetector;
import com.dorletix.im.listeners.listenerManager.ForceLogoutManager;

import app.chat.ChatManager;
import app.auth.session.OauthChecker;
import app.auth.session.TokenManager;
import app.analytics.NotificationUtils;
import app.tracking.AppUpdater;
import app.prefs.UserSession;
import app.map.util.MapSettings;
import de.greenrobot.event.EventBus;

/**
 * 设置
 */
public class SettingActivity extends ScreenShortBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Button logoutButton;
    /**
     * Counts taps on the title. A user whose name or id matches the configured strings gets the
     * debug list once the detector reports the repeated-tap threshold.
     */
    MultiClickDetector tapGate = new MultiClickDetector();

    /**
     * Set by the first logout call and never cleared, because that call finishes the activity. It
     * stops the token callback and the timer from both running the logout steps.
     */
    private boolean loggingOut = false;

    /**
     * Each key is used both as the preference file name and as the boolean's key inside it.
     */
    public static final String KEY_OPEN_MAPBOX = "key_open_mapbox";
    public static final String KEY_OPEN_NEW_PDF = "key_open_new_pdf";


    /**
     * Starts this screen with a scale-up animation taken from the source view's left, top, width
     * and height, so the page grows out of the view that was tapped.
     */
    @SuppressWarnings("deprecation")
    public static void launchWithScaleAnimation(final View source, final Activity context) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(source, source.getLeft(), source.getTop(),
                source.getWidth(), source.getHeight());
        Intent intent = new Intent();
        intent.setClass(context, SettingActivity.class);
        ContextCompat.startActivity(context, intent, options.toBundle());
    }

    /**
     * The EventBus calls this by its onEvent name when a clear-holder status event is posted, and
     * it keeps the button label in step with the session.
     */
    public void onEvent(UserStatusEvent.ClearHolder holder) {
        refreshLoginButton();
    }

    @Override
    protected void initLayout() {
        prepareWindow();
        setContentView(R.layout.activity_setting);
    }

    @Override
    public boolean isScreenShotEnabled() {
        return true;
    }

    @Override
    protected void initViews() {
        logoutButton = (Button) findActivityView(R.id.btnLogOut);
        logoutButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        findActivityView(R.id.ivCancel).setOnClickListener(this);
        findActivityView(R.id.tvTitle).setOnClickListener(this);
        findActivityView(R.id.user_agreement).setOnClickListener(this);
        findActivityView(R.id.privacy_protect).setOnClickListener(this);
        findActivityView(R.id.icp_number).setOnClickListener(this);

        TextView tv = (TextView) findActivityView(R.id.tvVersion);
        String versionName = AppUtils.getVersionName(getApplicationContext());
        // Falls back to "1.0.0" when the version name is null or empty. The same value is used in
        // the header and in the first row.
        if (TextUtils.isEmpty(versionName)) versionName = "1.0.0";
        tv.setText(String.format("版本号 %s", versionName));
        ViewGroup viewGroup = (ViewGroup) findActivityView(R.id.view_setting);
        //set listeners
        String[] items = getResources().getStringArray(R.array.setting_items);
        // Titles are matched to rows by position: child i of the setting container gets items[i].
        // The container must therefore have at least as many children as the array has entries, in
        // the same order.
        for (int i = 0; i < items.length; i++) {
            View view = viewGroup.getChildAt(i);
            view.setOnClickListener(this);
            //title
            TextView titleTv = (TextView) ViewUtils.findChildView(view, R.id.user_item_title);
            titleTv.setText(items[i]);
            TextView itemCount = (TextView) ViewUtils.findChildView(view, R.id.user_item_count);
            ImageView arrowIcon = (ImageView) ViewUtils.findChildView(view, R.id.arrow_icon);
            // Row 0 shows the version with a trailing underscore and no arrow. Rows 1 and 2 carry
            // switches and hide the arrow. Every later row hides the count text and keeps its
            // arrow.
            if (i == 0) {
                itemCount.setText(String.format("当前版本 %s", versionName) + "_");
                arrowIcon.setVisibility(View.INVISIBLE);
            } else if (i == 1) {
                //摇一摇反馈
                SwitchCompat toggleButton = (SwitchCompat) view.findViewById(R.id.item_switch);
                toggleButton.setOnCheckedChangeListener(this);
                // onCheckedChanged tells the switches apart by this tag string.
                toggleButton.setTag("shake");
                // The listener is attached before setChecked. If the stored value differs from the
                // switch's current state, this call fires onCheckedChanged, which only writes the
                // same value back.
                toggleButton.setChecked(isShakeEnabled());
                arrowIcon.setVisibility(View.INVISIBLE);
            } else if (i == 2) {
                SwitchCompat toggleButton = (SwitchCompat) view.findViewById(R.id.item_switch);
                toggleButton.setOnCheckedChangeListener(this);
                toggleButton.setTag("position_mode");
                toggleButton.setChecked(MapSettings.isHighAccuracy(getActivityContext()));
                arrowIcon.setVisibility(View.INVISIBLE);
            } else {
                itemCount.setVisibility(View.GONE);
            }
        }

        refreshLoginButton();
    }

    /**
     * Removes a fixed set of notification ids during logout, so notifications from the old session
     * don't stay visible.
     */
    private void cancelNotifications(){
        NotificationUtils.cancelNotification(getActivityContext(), 512);
        NotificationUtils.cancelNotification(getActivityContext(), 257);
        NotificationUtils.cancelNotification(getActivityContext(), 259);
        NotificationUtils.cancelNotification(getActivityContext(), 260);
        NotificationUtils.cancelNotification(getActivityContext(), 261);
        NotificationUtils.cancelNotification(getActivityContext(), 258);
    }

    private void unregisterImListeners() {
        ForceLogoutManager.getInstance().notifyForceLogout(0);
    }

    private boolean isLoggedIn(){
        return UserSession.isLoggedIn(getActivityContext());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // An unrecognised or null tag matches none of the branches, so nothing is changed.
        String flag = (String) buttonView.getTag();
        if ("newpdf".equals(flag)) {
            setNewPdfEnabled(isChecked);
        } else if ("shake".equals(flag)) {
            setShakeEnabled(isChecked);
        } else if ("position_mode".equals(flag)){
            MapSettings.setHighAccuracy(getActivityContext(), isChecked);
        }
    }

    /**
     * Reinitialises the chat stores, then stops syncing, notifies the force-logout manager and
     * stops the chat session last. The clear chat cache row uses it before showing its toast.
     */
    private void clearImData() {
        ChatManager.getInstance().initStores();
        ChatManager.getInstance().stopSync();
        unregisterImListeners();
        ChatManager.getInstance().stopSession();
    }

    @Override
    public void onClick(View view) {
        // Ids handled before the network check work offline. Ids after it need a connection. Any
        // other id reaches the end and is ignored.
        int id = view.getId();
        if (id == R.id.privacy_setting) {//隐私设置
            startActivity(new Intent(this, PrivacySettingActivity.class));
            return;
        }

        // Logged-in users must confirm in a dialog before confirmLogout runs. Otherwise the same
        // button opens the login screen, matching the label that refreshLoginButton sets.
        if (id == R.id.btnLogOut) {
            if (isLoggedIn()) {
                AppDialogs.showLogoutConfirm(SettingActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        confirmLogout();
                    }
                });
            } else {
                LoginActivity.start(SettingActivity.this);
            }
            return;
        }
        if (id == R.id.ivCancel) {
            finish();
            return;
        }
        if (id == R.id.tvTitle) {
            // Only a logged-in user can open the debug list. UserInfo.getUserInfo is relied on to
            // return a user with a non-null name and id here.
            boolean loggedIn = UserSession.isLoggedIn(this);
            if (loggedIn) {
                UserInfo user = UserInfo.getUserInfo();
                if((user.getUserName().equals(getResources().getString(R.string.super_man))
                  ||user.userId.equals(getResources().getString(R.string.super_man_v2)))
                  && tapGate.checkMultiClick(6)){
                    startActivity(new Intent(this,DebugListActivity.class));
                }
            }
            return;
        }
        if (id == R.id.rl_about_us) {
            HelperH5Activity.startWithMenu(getActivityContext(), "https://www.company.example/topic/mobile/about/", false);
            return;
        }
        if (id == R.id.rl_commend) {
            // Opens this app's own store listing through the market URI scheme, built from the
            // running package name.
            String url = "market://details?id=" + getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            return;
        }

        if (id == R.id.rl_business_licence) {
            HelperH5Activity.startWithUrl(getActivityContext(), "https://www.company.example/topic/mobile/yyzz_h5/");
            return;
        }
        if (id == R.id.rl_check_net) {
            CheckNetActivity.start(getActivityContext());
            return;
        }
        if (id == R.id.user_agreement) {
            HelperH5Activity.startWithUrl(getActivityContext(), "https://m.company.example/topic/about-policy/");
            return;
        }
        if (id == R.id.privacy_protect) {
            HelperH5Activity.startWithUrl(getActivityContext(), "https://m.company.example/topic/private-policy/");
            return;
        }
        if (id == R.id.icp_number) {
            HelperH5Activity.startWithUrl(getActivityContext(), "https://beian.miit.gov.cn/#/Integrated/index");
            return;
        }

        // Reached only by ids not handled above. Without a network, update check, feedback and
        // clearing chat data are all refused with the same toast.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showTextToast(this, "无法连接网络，请稍后重试");
            return;
        }

        if (id == R.id.rl_check_update) {
            // A tap that DateUtils counts as too fast returns early, so a quick double tap starts
            // only one update check.
            if (DateUtils.isFastClick()) {
                return;
            }
            AppUpdater.checkForUpdate(getActivityContext(), false);
            return;
        }
        if (id == R.id.rl_feed_back) {//意见反馈
            Intent intent = new Intent();
            intent.setClass(SettingActivity.this, FeedBackActivity.class);
            startActivity(intent);
            return;
        }
        if (id == R.id.rl_clear_im_data) {
            clearImData();
            Toast.makeText(SettingActivity.this, "聊天缓存已清空", Toast.LENGTH_SHORT).show();
            return;
        }

    }

    /**
     * The label depends only on the current session. It is called from initViews, from logout and
     * from both onEvent handlers.
     */
    private void refreshLoginButton() {
        if (isLoggedIn()) {
            logoutButton.setText("退出登录");
        } else {
            logoutButton.setText("登录 / 注册");
        }
    }

    public void onEvent(UserStatusEvent.UserCountHolder holder) {
        refreshLoginButton();
    }

    /**
     * Resets the guest flag, clears user info, the stored name and uid, notifications, cookies and
     * the chat session. It then refreshes the label and posts UserCountHolder(null) so other
     * subscribers see the change. Last, it dismisses the loading dialog, notifies the force-logout
     * manager and finishes the activity.
     */
    private void logout(){
        if (loggingOut) {
            return;
        }
        loggingOut = true;
        PrefsStore.getInstance().putBoolean("sp_is_tour", false);/**游客登录标志*/
        UserInfo.clear();
        UserSession.saveUserName("");
        UserSession.saveUid("");
        cancelNotifications();
        CookieHelper.clearCookies(SettingActivity.this); //清空cookie
        ChatManager.getInstance().stopSession();
        refreshLoginButton();
        Logger.debug("zxy  Setting LogOut");
        EventBus.getDefault().post(new UserStatusEvent.UserCountHolder(null));
        LoadingDialog.INSTANCE.dismiss();
        unregisterImListeners();
        finish();
    }

    /**
     * Requires a network, otherwise the user stays logged in and sees a toast. The loading dialog
     * opened here is dismissed only by logout. Both the success and the failure callback lead to
     * logout, so the check's result never blocks it.
     */
    private  void confirmLogout(){
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showTextToast(this, "退出失败，请检查网络环境");
            return;
        }
        LoadingDialog.INSTANCE.show(this);
        TokenManager.getInstance().clearSession();
        OauthChecker.getInstance().checkToken(this,new OauthChecker.AuthCallback() {
            @Override
            public void onSuccess() {
                SettingActivity.this.logout();
            }
            @Override
            public void onFailure(Throwable error, String errMsg) {
                SettingActivity.this.logout();
            }
        });


        //3秒后强制退出

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 3000 ms after the check starts, whether or not the check has finished. If a
                // callback already ran logout, the loggingOut flag makes this call do nothing. If
                // the check never answers, this call still completes the logout.
                SettingActivity.this.logout();
            }
        }, 3000);


    }


    /**
     * Stores the choice in a preference file named after KEY_OPEN_NEW_PDF, under that same key.
     */
    private void setNewPdfEnabled(boolean enabled){
        PrefsHelper prefs = PrefsHelper.getInstance(getActivityContext(), KEY_OPEN_NEW_PDF);
        prefs.putBoolean(KEY_OPEN_NEW_PDF, enabled);
    }

    /**
     * Returns true when nothing has been stored yet, so the option counts as on until it is
     * switched off.
     */
    public static boolean isMapboxEnabled(Context context){
        PrefsHelper prefs = PrefsHelper.getInstance(context, KEY_OPEN_MAPBOX);
        return prefs.getBoolean(KEY_OPEN_MAPBOX, true);
    }

    /**
     * Writes the same file and key that isMapboxEnabled reads, so the static check sees the
     * change.
     */
    private void setMapboxEnabled(boolean enabled){
        PrefsHelper prefs = PrefsHelper.getInstance(getActivityContext(), KEY_OPEN_MAPBOX);
        prefs.putBoolean(KEY_OPEN_MAPBOX, enabled);
    }

}
