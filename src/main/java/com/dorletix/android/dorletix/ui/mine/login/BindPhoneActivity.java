/*
 * Lets a signed-in user attach a phone number to the account through a verification code. initView
 * wires the clicks and starts with the bind button disabled, and the first onResume adds the text
 * watchers. Typing exactly 11 characters runs checkPhoneRegistered, which validates the number
 * locally and then calls requestVerifyCode, enabling the send button only when that succeeds. Two
 * or more code characters enable the bind button, and bindPhone then submits both values, saves
 * the mobile, refreshes the user info, posts a UserStatusEvent and finishes. A static flag lets
 * start open only one instance at a time, and onDestroy logs the user out if no mobile was saved.
 */
package com.dorletix.android.dorletix.ui.mine.login;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.renlebex.pojo.DorletixException;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.widgets.CountDownButton;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.UserStatusEvent;
import com.dorletix.android.dorletix.ui.mine.UserInfoRefresher;
import com.dorletix.android.dorletixBase.helper.ActivityLauncher;
import com.dorletix.android.dorletixBase.helper.ToastHelper;

import app.net.api.ApiClient;
import app.net.callback.ResultCallback;
import app.tracking.AccountHelper;
import de.greenrobot.event.EventBus;

/**
 * desc 完善资料 - 绑定手机号
 */
public class BindPhoneActivity extends ScreenShortBaseActivity {
    private static final int  COUNTDOWN_SECONDS = 120;
    /**
     * Resolved once, at class initialization, from the application context; both labels are handed
     * to the countdown button in onResume.
     */
    public static final String SEND_CODE_AGAIN_TEXT = AppContextHolder.getContext().getResources().getString(R.string.reg_fragment_send_code_again);
    public static final String SEND_CODE_TEXT = AppContextHolder.getContext().getResources().getString(R.string.reg_fragment_send_code);
    private TextView bindButton;
    private EditText codeInput;
    private EditText phoneInput;
    private TextView codeHintView;
    private CountDownButton sendCodeButton;
    /**
     * Guards onResume so the watchers are added only once per activity instance.
     */
    private boolean phoneWatchersAdded = false;


    //保证该activity在销毁之前只被启动一次
    private static boolean  hasLaunched = false;

    private void bindPhone() {
        // Both fields are read at tap time; phone is final so the success callback can save the
        // same number that was sent.
        final String phone = phoneInput.getText().toString();
        String verifyCode = codeInput.getText().toString();
        ApiClient.getInstance().bindMobile(getActivity(),phone,verifyCode,new ResultCallback(){
            @Override
            protected void onSucceeded() {
                hideCodeHint();
                ToastHelper.showCenterToast("绑定手机号成功");

                // Saving the mobile before reading UserInfo makes the posted snapshot carry the
                // new number, and it also keeps onDestroy from logging out once finish runs.
                UserInfo.saveMobile(phone);
                final UserInfo userInfo = UserInfo.getUserInfo();
                UserInfoRefresher.refreshUserInfo(getActivity());

                EventBus.getDefault().post(new UserStatusEvent.UserCountHolder(userInfo));
                BindPhoneActivity.this.finish();
            }

            @Override
            protected void onServiceError(DorletixException se) {
                // A null error is dropped without any message.
                if(se == null){
                    return;
                }
                int code =  se.getErrorCode();
                // Code 1210 shows a wrong-verification-code message, 1212 a requested-too-often
                // message, and any other code the exception's own message.
                switch (code){
                    case 1210:
                        ToastUtils.showAppCenterToast("验证码错误");
                        break;
                    case 1212:
                        ToastUtils.showAppCenterToast("验证码获取过于频繁，请稍后再试");
                        break;
                    default:
                        ToastUtils.showAppCenterToast(se.getMessage());
                }

            }

            @Override
            protected void onMessageError(String message) {
                // When the device is offline, a generic no-connection text replaces the callback's
                // message.
                if(!NetworkUtils.isNetworkAvailable(getActivity())){
                    ToastUtils.showAppCenterToast("无法连接网络，请稍后重试") ;
                }else{
                    ToastUtils.showAppCenterToast(message);
                }
            }
        });
    }




    /**
     * 手机号格式正确时，检查该号码是否已注册
     */
    private void checkPhoneRegistered() {

        String phone = phoneInput.getText().toString();
        // A null result means the number passed local validation; otherwise the returned text is
        // shown and no request is sent.
        String errorMessage = AccountHelper.validatePhoneNumber(phone);

        if(null == errorMessage){
            ApiClient.getInstance().requestVerifyCode(getActivity(), 0,
                    phoneInput.getText().toString(),new ResultCallback(){
                        @Override
                        protected void onSucceeded() {
                            hideCodeHint();
                            // Asks to enable sending; setSendCodeState ignores this while a
                            // countdown is running.
                            setSendCodeState(true,null);
                        }

                        @Override
                        protected void onServiceError(DorletixException se) {

                            if(se != null){
                                int code = se.getErrorCode();
                                switch (code){
                                    case 1004:
                                        ToastUtils.showAppCenterToast("手机号码格式错误");
                                        break;
                                    case 1104:
                                        ToastUtils.showAppCenterToast("手机号已注册,请绑定其他手机号");
                                        break;

                                }

                            }
                            // Runs for every service error, including codes that show no message
                            // above, so the send button ends up disabled.
                            setSendCodeState(false,null);
                        }

                        @Override
                        protected void onMessageError(String message) {
                            if(!NetworkUtils.isNetworkAvailable(getActivity())){
                                ToastUtils.showAppCenterToast("无法连接网络，请稍后重试") ;
                            }else{
                                ToastUtils.showAppCenterToast(message);
                            }

                        }
                    });

        }else{
            ToastUtils.showAppCenterToast(errorMessage);
            setSendCodeState(false,null);
        }

    }

    private void hideCodeHint() {
        codeHintView.setVisibility(View.GONE);
    }

    private void disableBindButton() {
        bindButton.setEnabled(false);
    }

    /**
     *  跳转到该手机号绑定页
     * @param activity
     */
    public static void startForResult(Activity activity, int requestCode) {
        // Unlike start, this path neither checks nor sets hasLaunched.
        ActivityLauncher.launchActivityForResult(activity,BindPhoneActivity.class,requestCode);
    }

    public static void start(Context context){
        // The flag is static, so later calls anywhere in the process do nothing until onDestroy
        // clears it; a second tap while the screen is open opens no second copy.
        if(!hasLaunched){
            ActivityLauncher.launchActivity(context,BindPhoneActivity.class);
            hasLaunched = true;
        }
    }

    private void setSendCodeState(boolean enable,String text) {
        // Enable requests are dropped during a countdown, so the button cannot be re-enabled
        // mid-count; disabling always applies, and a null or empty text leaves the label as it is.
        if(enable && sendCodeButton.isCounting()){
            return;
        }
        if(!TextUtils.isEmpty(text)){
            sendCodeButton.setText(text);
        }
        sendCodeButton.setEnabled(enable);
    }

    /**
     * 输入手机号码 > 尝试发送验证码
     */
    private void addPhoneWatchers() {
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               // Reaching exactly 11 characters checks the number at once; any other length
               // disables the send button.
               if(s.length() == 11){
                       checkPhoneRegistered();
               }else{
                   setSendCodeState(false,null);
               }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Two or more characters enable binding; deleting back to one character disables
                // it again.
                if(s.length()>=2){
                    hideCodeHint();
                    bindButton.setEnabled(true);
                }else{
                    bindButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    void bindClickListeners(){

        // Tapping either field posts a RetryHolder event for bus subscribers and changes nothing
        // on this screen.
        phoneInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new UserStatusEvent.RetryHolder());
            }
        });

        codeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new UserStatusEvent.RetryHolder());
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever is in the phone field at tap time, passing the button along to
                // LoginHelper.
                LoginHelper.sendVerifyCode(getActivity(),phoneInput.getText().toString(),sendCodeButton);
            }
        });

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhone();
            }
        });
    }




    @Override
    public void onDestroy() {
        // Cleared first so that start can open the screen again.
        hasLaunched = false;
        // Leaving with no saved mobile signs the user out; after a successful bind, saveMobile has
        // already run, so this is skipped.
        if(TextUtils.isEmpty(UserInfo.getMobile())){
            LogoutHelper.logout(getActivity());
        }
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The watchers are added on the first resume only, after any restored text, so each
        // field keeps a single pair.
        if (!phoneWatchersAdded) {
            phoneWatchersAdded = true;
            addPhoneWatchers();
        }
        sendCodeButton.setEnabled(false);//每次回到页面先禁用发送按钮
        // Hands both preloaded labels to the countdown button on each resume.
        sendCodeButton.setButtonTexts(SEND_CODE_TEXT,SEND_CODE_AGAIN_TEXT);
    }

    @Override
    protected void initView() {
        super.initView();
        setupWindow();
        setContentView(R.layout.activity_mine_bind_phone);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        codeInput = (EditText) findViewById(R.id.et_verify_code);
        sendCodeButton = (CountDownButton) findViewById(R.id.btn_count_down_bind_phone);
        bindButton = (TextView) findViewById(R.id.btn_bind_phone);
        codeHintView = (TextView) findViewById(R.id.tv_verify_code_hint);

        findViewById(R.id.ivFinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayUtils.hideSoftInput(BindPhoneActivity.this,phoneInput);//销毁前收起键盘
                BindPhoneActivity.this.finish();
            }
        });

        bindClickListeners();
        // Binding stays off until the code watcher sees at least two characters.
        disableBindButton();

    }

}
