/*
 * Drives the account registration screen: it binds the form views, checks input as the user moves
 * between fields, and forwards send-code and submit taps to RegisterViewModel. Results come back
 * through two LiveData streams observed in onCreate: a code-sent signal starts the resend
 * countdown and a reset signal clears the form. Phone and user name availability are checked
 * directly through ApiClient as the user types or leaves a field. Every listener does nothing
 * until setUserVisibleHint has marked the fragment visible, and the user name check is also gated
 * by a flag delivered over EventBus.
 */
package com.dorletix.android.dorletix.ui.mine.login.register;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.renlebex.pojo.DorletixException;
import com.dorletix.android.libshijiebang.base.BaseMVVMFragment;
import com.dorletix.android.libshijiebang.widgets.CountDownButton;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.FlagWrapperEvent;
import com.dorletix.android.dorletix.event.UserStatusEvent;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletixBase.helper.KeyboardHelper;
import com.dorletix.android.dorletixBase.helper.ToastHelper;
import com.xcds.privacy.PrivacyTextHelper;

import app.net.callback.ResultCallback;
import app.tracking.AccountHelper;

import de.greenrobot.event.EventBus;

import app.net.api.ApiClient;

public class RegisterFragment extends BaseMVVMFragment<RegisterViewModel> implements View.OnClickListener {
    public static final String MSG_SEND_CODE_SUCCESS;
    public static final String MSG_SEND_CODE;
    public static final String MSG_SEND_CODE_AGAIN;
    /**
     * Length handed to CountDownButton.startCountDown each time the view model reports that a code
     * was sent.
     */
    private static final int COUNTDOWN_SECONDS = 120;

    static {
        // Resolved once when the class loads, through the app-wide context, so that context must
        // already exist the first time this class is touched; being static final, these strings
        // keep the values read then.
        MSG_SEND_CODE_SUCCESS = AppContextHolder.getContext().getResources().getString(R.string.reg_fragment_send_code_success);

        MSG_SEND_CODE = AppContextHolder.getContext().getResources().getString(R.string.reg_fragment_send_code);
        MSG_SEND_CODE_AGAIN = AppContextHolder.getContext().getResources().getString(R.string.reg_fragment_send_code_again);
    }

    public EditText usernameEdit;
    public EditText passwordEdit;
    public EditText phoneEdit;
    public EditText verifyCodeEdit;
    public CountDownButton sendCodeButton;
    private TextView submitButton;
    private TextView agreementText;
    private CheckBox agreementCheckBox;
    /**
     * Written only by setUserVisibleHint and starts false, so every focus and text listener
     * ignores events until the hint reports the fragment visible.
     */
    private boolean visibleToUser;
    /**
     * Set by onEvent from a FlagHolderEvent; only the user name focus listener checks it, so false
     * silences that listener while the other fields keep working.
     */
    private boolean eventEnabled = true;

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    /**
     * Validates the phone number locally, then asks the server whether it is already registered.
     * The send-code button is enabled before the reply arrives, disabled again on a service error
     * or a local validation failure, left enabled on success and left unchanged on a network
     * error.
     */
    private void checkPhoneRegistered() {
        String errMsg = AccountHelper.validatePhoneNumber(phoneEdit.getText().toString());
        if (errMsg == null) {
            updateSendCodeButton(true, null);
            // type 0: check whether the phone number is already registered
            ApiClient.getInstance().checkRegisterField(getActivity(), 0, phoneEdit.getText().toString(), new ResultCallback() {
                @Override
                protected void onServiceError(DorletixException e) {
                    updateSendCodeButton(false, null);
                    // Error code 1104 gets a fixed message; any other service error shows the
                    // server's own message.
                    if (e.getErrorCode() == 1104) {
                        ToastUtils.showAppCenterToast("手机号码已被注册");
                    } else {
                        ToastUtils.showAppCenterToast(e.getMessage());
                    }
                }

                @Override
                protected void onSucceeded() {

                }

                @Override
                protected void onNetworkError() {
                    // A toast appears only when the device has no connection; other network
                    // failures stay silent.
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        ToastHelper.showCenterToast("无法连接网络，请稍后重试");
                    }
                }
            });
        } else {
            ToastUtils.showAppCenterToast(errMsg);
            updateSendCodeButton(false, null);
        }
    }

    /**
     * Runs from the reset LiveData observer, which fires only after a successful registration.
     */
    private void clearInputs() {
        usernameEdit.setText("");
        passwordEdit.setText("");
        phoneEdit.setText("");
        verifyCodeEdit.setText("");
    }

    private String getTextOf(EditText editText) {
        return editText.getText().toString();
    }

    /**
     * Called by every focus listener when its field gains focus, and the same event is posted from
     * onClick.
     */
    private void postInputEvent() {
        EventBus.getDefault().post(new UserStatusEvent.RetryHolder());
    }

    /**
     * Runs from the code-sent observer: it shows the success toast, then starts the button
     * countdown.
     */
    private void startCountDown() {
        ToastHelper.showCenterToast(MSG_SEND_CODE_SUCCESS);
        sendCodeButton.startCountDown(COUNTDOWN_SECONDS);
    }

    /**
     * Enabling is skipped while a countdown runs, so a phone check during the countdown cannot
     * re-enable the button: checkPhoneRegistered calling updateSendCodeButton(true, null)
     * mid-countdown returns early. Disabling always applies. The label changes only for non-empty
     * text, and every caller shown passes null.
     */
    private void updateSendCodeButton(boolean enabled, String text) {
        if (enabled && sendCodeButton.isCounting()) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            sendCodeButton.setText(text);
        }
        sendCodeButton.setEnabled(enabled);
    }

    /**
     * Attaches focus listeners to the user name, password and code fields and a text watcher to
     * the phone field; called once, from initViews.
     */
    private void bindListeners() {
        View.OnFocusChangeListener usernameFocusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!eventEnabled) return;
                if (!visibleToUser) return;
                if (hasFocus) {
                    postInputEvent();
                    KeyboardHelper.toggleSoftInput(getHostActivity(), v);
                } else {
                    // On focus loss a local validation error is shown and the server check is
                    // skipped; only a locally valid name is sent with type 1.
                    String errMsg = AccountHelper.validateUsername(usernameEdit.getText().toString());
                    if (!TextUtils.isEmpty(errMsg)) {
                        ToastUtils.showAppCenterToast(errMsg);
                    } else {
                        // type 1: check whether the user name is already taken
                        ApiClient.getInstance().checkRegisterField(getActivity(), 1, usernameEdit.getText().toString(), new ResultCallback() {
                            @Override
                            protected void onServiceError(DorletixException e) {
                                ToastUtils.showAppCenterToast(e.getMessage());
                            }

                            @Override
                            protected void onSucceeded() {

                            }

                            @Override
                            protected void onNetworkError() {
                                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                                    ToastHelper.showCenterToast("无法连接网络，请稍后重试");
                                }
                            }

                        });
                    }
                }
            }
        };
        View.OnFocusChangeListener passwordFocusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!visibleToUser) return;
                if (hasFocus) {
                    postInputEvent();
                    KeyboardHelper.toggleSoftInput(getHostActivity(), v);
                } else {
                    String errMsg = AccountHelper.validatePassword(passwordEdit.getText().toString());
                    // The password is only validated locally; no server request is made for it.
                    if (errMsg != null) {
                        ToastUtils.showAppCenterToast(errMsg);
                    }
                }
            }
        };

        View.OnFocusChangeListener verifyCodeFocusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!visibleToUser) return;
                if (hasFocus) {
                    postInputEvent();
                    KeyboardHelper.toggleSoftInput(getHostActivity(), v);
                }
            }
        };

        usernameEdit.setOnFocusChangeListener(usernameFocusListener);
        passwordEdit.setOnFocusChangeListener(passwordFocusListener);
        verifyCodeEdit.setOnFocusChangeListener(verifyCodeFocusListener);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!visibleToUser) return;
                // The server check fires whenever the text is 11 or more characters, on each
                // further change as well: typing the 11th digit triggers one check, and editing a
                // 12-character entry triggers another. Shorter text leaves the button state
                // unchanged.
                if (s.length() >= 11) {
                    checkPhoneRegistered();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        // Every field is assigned before initViews runs, because bindListeners dereferences these
        // views.
        usernameEdit = (EditText) findView(view, R.id.reg_username_edit);
        passwordEdit = (EditText) findView(view, R.id.reg_password_edit);
        phoneEdit = (EditText) findView(view, R.id.reg_phone_edit);
        verifyCodeEdit = (EditText) findView(view, R.id.reg_edit_verify_code);
        sendCodeButton = (CountDownButton) findView(view, R.id.reg_btn_send_verify_code);
        submitButton = (TextView) findView(view, R.id.reg_btn_submit);
        agreementText = (TextView) findView(view, R.id.tvAgreement);
        agreementCheckBox = (CheckBox) findView(view, R.id.cbAgreement);
        // Only the submit and send-code buttons get this fragment as click listener here.
        submitButton.setOnClickListener(this);//注册
        PrivacyTextHelper.bindPolicyText(getHostActivity(), agreementText);
        sendCodeButton.setOnClickListener(this);//获取验证码
        initViews();
    }

    public void initViews() {
        bindListeners();
        // The button starts disabled; only a phone number that passes local validation enables it.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setButtonTexts(MSG_SEND_CODE, MSG_SEND_CODE_AGAIN);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reg_username_edit:
            case R.id.reg_password_edit:
            case R.id.reg_phone_edit:
            case R.id.reg_edit_verify_code:
                EventBus.getDefault().post(new UserStatusEvent.RetryHolder());
                break;
            case R.id.reg_btn_send_verify_code:
                // Sends the raw phone text; success returns through codeSentLiveData, whose
                // observer in onCreate calls startCountDown.
                getViewModel().sendVerifyCode(phoneEdit.getText().toString());
                break;

            case R.id.reg_btn_submit:
                // Registration requires the agreement checkbox; when unchecked, a toast is shown
                // and no field is read.
                if (!agreementCheckBox.isChecked()) {
                    ToastUtils.showAppCenterToast("请先同意用户隐私协议");
                    return;
                }
                submitRegister();
                break;
            case R.id.tvAgreement:
                HelperH5Activity.startWithUrl(getContext(), "https://www.policy-site.example/topic/mobile/policy/");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both observers use the fragment as lifecycle owner, so LiveData delivers only while it
        // is at least started. The emitted string is ignored; only the emission matters.
        getViewModel().getCodeSentLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                startCountDown();
            }
        });
        getViewModel().getResetFormLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                clearInputs();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before bindViews assigned the button.
        if (sendCodeButton != null)
            sendCodeButton.cancelTimer();
    }

    /**
     * Copies the event's flag into eventEnabled, which gates only the user name focus listener.
     */
    public void onEvent(FlagWrapperEvent.FlagHolderEvent event) {
        eventEnabled = event.flag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sub_regist;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding cancels a running countdown; showing the fragment again does not restart it.
        if (hidden) {
            sendCodeButton.cancelTimer();
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public RegisterViewModel createViewModel() {
        // Scoped to this fragment, so the view model and its LiveData outlive configuration
        // changes but are not shared with the host activity.
        return ViewModelProviders.of(this).get(RegisterViewModel.class);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.debug("%s", " isVisibleToUser " + isVisibleToUser);
        // Sole writer of visibleToUser, which every listener checks first.
        visibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Reads all four fields as raw text and leaves all validation to RegisterViewModel.register.
     */
    void submitRegister() {
        String userName = getTextOf(usernameEdit);
        String pwd = getTextOf(passwordEdit);
        String phoneNo = getTextOf(phoneEdit);
        String vCode = getTextOf(verifyCodeEdit);
        getViewModel().register(userName, pwd, phoneNo, vCode);
    }
}
