/*
 * Debug screen that lets a tester log in as a given openid, switch server environments, toggle
 * logging and the location engine, open an H5 test dialog or a network check, and add a chat
 * contact by numeric id. onCreate wires the four rows to onClick and the three switches to
 * onCheckedChanged. onClick opens dialogs or screens, while the switches write preference flags.
 * Turning the server switch clears the token session and cookies, saves the flag and runs a token
 * check. Whichever way the check ends, it calls logout, and logoutInProgress limits that to one
 * run per switch.
 */
package com.dorletix.android.dorletix.ui.debug;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.renlebex.base.ResponseHeaders;
import com.dorletix.android.renlebex.base.TextResponseHandler;
import com.dorletix.android.renlebex.client.CookieHelper;
import com.dorletix.android.renlebex.pojo.DorletixAccessToken;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.renlebex.pojo.UserToken;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.UserStatusEvent;
import com.dorletix.android.dorletix.ui.main.TestConfig;
import com.dorletix.android.dorletix.ui.mine.UserInfoRefresher;
import com.dorletix.android.dorletix.ui.setting.CheckNetActivity;
import com.dorletix.im.listeners.listenerManager.ForceLogoutManager;

import app.analytics.NotificationUtils;
import app.common.config.DebugPrefKeys;
import app.api.AccountApiHolder;
import app.auth.session.OauthChecker;
import app.auth.session.TokenManager;
import app.chat.ChatManager;
import app.renlebex.config.AppHolder;
import app.map.util.MapSettings;
import app.net.api.ApiClient;
import app.prefs.UserSession;
import app.support.GsonProvider;
import de.greenrobot.event.EventBus;

/**
 *
 * 调试用的Activity
 *
 */
public class DebugListActivity extends ScreenShortBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Reflects DEBUG_SERVER_FLAG_KEY; toggling it runs the full session reset in switchServer.
     */
    private Switch debugUrlSwitch;
    /**
     * Reflects DEBUG_LOGGER_FLAG_KEY; toggling it only writes that preference.
     */
    private Switch loggerSwitch;
    /**
     * Shows and sets the MapSettings location-engine choice; its state is loaded in onCreate, not
     * in restoreSwitchStates.
     */
    private Switch locationEngineSwitch;

    /**
     * Shows a dialog prefilled with the openid stored in the sjb_auto_login preferences and, on
     * confirm, calls superLogin with the entered text. A parsable token response rebuilds the
     * local session from it; an HTTP failure only shows a toast.
     */
    private void showAutoLoginDialog() {
        View view = getLayoutInflater().inflate(R.layout.layout_autologin_dialog, (ViewGroup) findViewById(R.id.layout_autologin_dialog));
        final EditText openIdEdit = (EditText) view.findViewById(R.id.et_openid);
        final SharedPreferences prefs = AppHolder.application.getApplicationContext().getSharedPreferences("sjb_auto_login", Context.MODE_PRIVATE);
        final String openId = prefs.getString("auto_login_openid", "");
        openIdEdit.setText(openId);
        new AlertDialog.Builder(this).setTitle("模拟登录").setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApiClient.getInstance().superLogin(DebugListActivity.this, openIdEdit.getText().toString(), new TextResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, ResponseHeaders headers, String responseString, Throwable error) {
                        Toast.makeText(DebugListActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseHeaders headers, String responseString) {
                        // The toast shows the raw response body, so an empty body still reports
                        // success before the early return below.
                        Toast.makeText(DebugListActivity.this, "登录成功！"+responseString, Toast.LENGTH_LONG).show();
                        Logger.info("模拟登录 = " + responseString);
                        if (TextUtils.isEmpty(responseString)) {
                            return;
                        }
                        // Only a parsed token with a non-null data block changes any state;
                        // otherwise the callback ends after the toast and log.
                        UserToken userToken = GsonProvider.getInstance().getGson().fromJson(responseString, UserToken.class);
                        if (userToken != null && userToken.getData() != null) {
                            // The chat session restarts and an event carrying no user is posted
                            // before the token is replaced.
                            ChatManager.getInstance().startSession();
                            EventBus.getDefault().post(new UserStatusEvent.UserCountHolder(null));
                            String newOpenId = userToken.getData().getOpenId();
                            String accessToken = userToken.getData().getToken();
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("auto_login_openid", openId);
                            editor.commit();
                            // The current access token object is edited in place. A non-empty
                            // openid and a non-empty token from the response replace its fields,
                            // with the same token string filling both the access and refresh
                            // slots; empty values keep the old ones.
                            DorletixAccessToken token = ApiClient.getInstance().getAccessToken();
                            if (!TextUtils.isEmpty(newOpenId)){
                                token.mOpenId = newOpenId;
                            }
                            if (!TextUtils.isEmpty(accessToken)) {
                                token.mAccessToken = accessToken;
                                token.mRefreshToken = accessToken;
                            }
                            // After the token is saved, user info is refreshed and cookies are
                            // fetched again through reinitClient.
                            TokenManager.getInstance().setToken(token);
                            UserInfoRefresher.refreshUserInfo(DebugListActivity.this);

                            DebugListActivity.this.reinitClient();
                            // The Handler binds to the looper of the thread running this callback.
                            // After 2000 ms it posts an event with whatever UserInfo.getUserInfo
                            // returns at that moment.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new UserStatusEvent.UserCountHolder(UserInfo.getUserInfo()));
                                }
                            }, 2000);
                        }
                    }
                });
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * Cancels six fixed notification ids through NotificationUtils; logout calls it while clearing
     * local user data.
     */
    private void cancelNotifications(){
        // 关闭通知
        NotificationUtils.cancelNotification(getContext(), 512);
        NotificationUtils.cancelNotification(getContext(), 257);
        NotificationUtils.cancelNotification(getContext(), 259);
        NotificationUtils.cancelNotification(getContext(), 260);
        NotificationUtils.cancelNotification(getContext(), 261);
        NotificationUtils.cancelNotification(getContext(), 258);
    }

    /**
     * Triggers the IM force-logout path with argument 0; logout calls it as its last step.
     */
    private void resetImConnection() {
        ForceLogoutManager.getInstance().notifyForceLogout(0);
    }

    /**
     * Asks for a numeric user id and adds it as a chat contact. The number input type limits
     * typing to digits, but empty text or a value above Integer.MAX_VALUE, such as 3000000000,
     * makes Integer.valueOf throw NumberFormatException. That exception is caught and shown as a
     * toast.
     */
    private void showUserIdDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("请输入");
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.setView(input);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String userId = input.getText().toString().trim();
                try {
                    int toChatUserId = Integer.valueOf(userId);
                    ChatManager.getInstance().addContact(toChatUserId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtils.showAppTextToast("NumberFormatException");
                }
            }
        });
        // The empty listener still lets the button close the dialog, since AlertDialog buttons
        // dismiss it after their listener runs.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Set by logout and cleared by switchServer before each token check, so logout runs at most
     * once per check.
     */
    private boolean logoutInProgress = false;

    /**
     * Clears local user data, cookies and the chat session, then posts a null-user event and
     * forces an IM logout. Runs at most once per server switch.
     */
    private void logout() {
        if (logoutInProgress) {
            return;
        }
        logoutInProgress = true;
        UserInfo.clear();
        UserSession.saveUserName("");
        UserSession.saveUid("");
        cancelNotifications();
        CookieHelper.clearCookies(this);
        ChatManager.getInstance().startSession();
        ChatManager.getInstance().setupSession();
        Logger.debug("hwr  Setting LogOut");
        EventBus.getDefault().post(new UserStatusEvent.UserCountHolder(null));
        // Closes the loading dialog that switchServer showed before the token check.
        LoadingDialog.INSTANCE.dismiss();
        resetImConnection();
    }

    /**
     * Sets the server and logger switches from their stored flags, both defaulting to false.
     * onCreate calls it before attaching listeners, so restoring the state does not trigger
     * switchServer.
     */
    private void restoreSwitchStates() {
        boolean serverDebugFlag = PrefsStore.getInstance().
                getBooleanOrDefault(DebugPrefKeys.DEBUG_SERVER_FLAG_KEY, false);
        debugUrlSwitch.setChecked(serverDebugFlag);
        loggerSwitch.setChecked(PrefsStore.getInstance().
                getBooleanOrDefault(DebugPrefKeys.DEBUG_LOGGER_FLAG_KEY, false));
    }

    /**
     * Needs a network. Without one, a toast is shown and neither the flag nor the session changes.
     */
    private void switchServer(boolean isChecked) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showTextToast(this, "退出失败，请检查网络环境");
            return;
        }
        // The loading dialog stays up until logout dismisses it.
        LoadingDialog.INSTANCE.show(this);
        // The session and cookies are cleared and the new flag is saved before the API holder is
        // reassigned and the token check runs.
        TokenManager.getInstance().clearSession();
        CookieHelper.clearCookies(this);
        PrefsStore.getInstance().
                putBoolean(DebugPrefKeys.DEBUG_SERVER_FLAG_KEY, isChecked);
        AccountApiHolder.instance = ApiClient.getInstance();
        // Reset right before the check so the logout started by this switch is allowed to run.
        logoutInProgress = false;
        // Both callbacks call logout, so the outcome of the check does not change what happens; it
        // only sets when logout runs.
        OauthChecker.getInstance().checkToken(this, new OauthChecker.AuthCallback() {

            @Override
            public void onSuccess() {
                DebugListActivity.this.logout();
            }

            @Override
            public void onFailure(Throwable throwable, String errorInfo) {
                DebugListActivity.this.logout();
            }
        });
    }

    /**
     * Refreshes cookies and ignores all three outcomes; the auto-login success path calls it after
     * swapping the token.
     */
    private void reinitClient() {
        CookieHelper.refreshCookie(this, new CookieHelper.CookieCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onEmpty() {

            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Dispatches by view id. The server switch does the full reset, the location switch writes
        // MapSettings and the logger switch writes its preference flag.
        switch (buttonView.getId()) {
            case R.id.switchDebugUrl:
                switchServer(isChecked);
                break;
            case R.id.switchLocationEngine:
                MapSettings.setGaodeLocationEngine(getContext(), isChecked);
                break;
            case R.id.switchLogger:
                PrefsStore.getInstance().putBoolean(DebugPrefKeys.DEBUG_LOGGER_FLAG_KEY, isChecked);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_list);
        findViewById(R.id.llLogin).setOnClickListener(this);
        findViewById(R.id.goToWeb).setOnClickListener(this);
        findViewById(R.id.llCheckNet).setOnClickListener(this);
        findViewById(R.id.chatWith).setOnClickListener(this);
        debugUrlSwitch = (Switch) findViewById(R.id.switchDebugUrl);
        loggerSwitch = (Switch) findViewById(R.id.switchLogger);
        locationEngineSwitch = (Switch) findViewById(R.id.switchLocationEngine);

        restoreSwitchStates();
        locationEngineSwitch.setOnCheckedChangeListener(this);
        debugUrlSwitch.setOnCheckedChangeListener(this);
        loggerSwitch.setOnCheckedChangeListener(this);
        // The listener is already attached here, so it fires only if the stored value differs from
        // the switch's current state, and it then writes that same value back to MapSettings.
        locationEngineSwitch.setChecked(MapSettings.isGaodeLocationEngine(getContext()));
    }

    @Override
    public void onClick(View v) {
        // Routes the four clickable rows to the auto-login dialog, the H5 test dialog, the network
        // check screen and the chat-contact dialog.
        switch (v.getId()) {
            case R.id.llLogin: {
                showAutoLoginDialog();
                break;
            }
            case R.id.goToWeb: {
                TestConfig.showH5TestDialog(this);
                break;
            }
            case R.id.llCheckNet: {
                CheckNetActivity.start(getContext());
                break;
            }
            case R.id.chatWith: {
                showUserIdDialog();
                break;
            }
            default:
                break;
        }
    }
}
