/*
 * Runs the reset-password screen as a chain of server calls. Typing an 11-character phone number
 * asks whether it is registered and sets the send-code button from the answer. Sending a code
 * starts a 120-second countdown and enables the main button. The main button first validates the
 * code, and once that passes it submits the new password. The codeVerified flag decides which of
 * those two actions a press performs, and the text watchers added on the first resume keep the
 * buttons in step with the input.
 */
package com.dorletix.android.dorletix.ui.mine.login;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.renlebex.pojo.DorletixException;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.widgets.CountDownButton;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.UserStatusEvent;
import com.dorletix.android.dorletixBase.helper.ToastHelper;

import app.net.api.ApiClient;
import app.net.callback.ResultCallback;
import app.tracking.AccountHelper;
import de.greenrobot.event.EventBus;

public class FindPasswordActivity extends ScreenShortBaseActivity implements View.OnClickListener {
    private static final String TITLE_EXTRA = "title";
    private static final int COUNTDOWN_SECONDS = 120;

    /**
     * These labels are read once, when the class is loaded, so AppContextHolder must already hold
     * a context by then.
     */
    public static final String SEND_CODE_SUCCESS_TEXT = AppContextHolder.getContext().getResources().getString(R.string.reg_fragment_send_code_success);
    public static final String SEND_CODE_TEXT = AppContextHolder.getContext().getResources().getString(R.string.reg_fragment_send_code);
    public static final String SEND_CODE_AGAIN_TEXT = AppContextHolder.getContext().getResources().getString(R.string.reg_fragment_send_code_again);

    EditText phoneEdit;
    EditText verifyCodeEdit;
    EditText newPasswordEdit;
    EditText confirmPasswordEdit;
    CountDownButton countDownButton;
    TextView changePasswordButton;
    View verifyCodeHintView;
    View checkPasswordLayout;

    private ImageView cancelIcon;
    private TextView titleText;

    /** 验证码是否已校验通过 **/
    private boolean codeVerified = false;
    /**
     * Title passed in by start(); when it is null or empty, setupViews falls back to the default
     * title.
     */
    private String titleExtra;
    private boolean textWatchersAdded = false;

    /**
     * 验证新的密码
     */
    private boolean validateNewPassword() {
        String newPassword = newPasswordEdit.getText().toString();
        // A non-empty result is an error message, which is shown as a toast; null or empty means
        // the password passes.
        String result = AccountHelper.validatePassword(newPassword);
        if (!TextUtils.isEmpty(result)) {
            ToastHelper.showCenterToast(result);
            return false;
        }
        return true;
    }

    /**
     * 验证两次输入的密码是否相同
     */
    private boolean isPasswordConfirmed() {
        String password = newPasswordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();
        // Empty fields never count as confirmed, not even when both are empty.
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword)) {
            if (password.equals(confirmPassword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 手机号格式正确时，检查该号码是否已注册
     */
    private void checkPhoneRegistered() {
        String result = AccountHelper.validatePhoneNumber(phoneEdit.getText().toString());
        // A null result means the number is well formed; any message skips the request and leaves
        // the send-code button disabled.
        if (result == null) {
            ApiClient.getInstance().checkRegisterField(getActivity(), 0,
                    phoneEdit.getText().toString(),
                    new ResultCallback() {
                        // A successful check is read as the number not being registered, so the
                        // send-code button stays off and the user is told.
                        @Override protected void onSucceeded() {
                            setCountDownButtonState(false, null);
                            ToastUtils.showAppCenterToast("用户不存在");
                        }

                        // A service error is read as the number being registered, so sending a
                        // code is allowed (unless a countdown is already running).
                        @Override protected void onServiceError(DorletixException e) {
                            setCountDownButtonState(true, null);
                        }

                        @Override protected void onNetworkError() {
                            // Network errors show a toast only when the device is offline;
                            // otherwise nothing happens and the button keeps its state.
                            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                                ToastHelper.showCenterToast("无法连接网络，请稍后重试");
                            }
                        }
                    });
        } else {
            setCountDownButtonState(false, null);
        }
    }

    /**
     * 校验验证码
     */
    private void checkVerifyCode() {
        ApiClient.getInstance()
                .validateVcode(getActivity(), phoneEdit.getText().toString(), verifyCodeEdit.getText().toString(), new ResultCallback() {
                    @Override protected void onSucceeded() {
                        // After a valid code, the hint gives way to the password fields, and the
                        // main button stays off until the confirm watcher enables it; the next
                        // press goes to resetPassword.
                        codeVerified = true;
                        verifyCodeHintView.setVisibility(View.GONE);
                        checkPasswordLayout.setVisibility(View.VISIBLE);
                        changePasswordButton.setEnabled(false);
                    }

                    @Override protected void onServiceError(DorletixException exception) {
                        ToastHelper.showCenterToast(exception.getMessage());
                    }

                    @Override protected void onMessageError(String failMsg) {
                        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                            ToastHelper.showCenterToast("无法连接网络，请稍后重试");
                        }
                    }
                });
    }

    /**
     * 先校验验证码
     * 才能重设密码
     */
    private void submitOrSendCode() {
        // codeVerified is set only by a successful code check, so the first press verifies the
        // code and presses after that submit the new password.
        if (!codeVerified) {
            checkVerifyCode();
        } else {
            resetPassword();
        }
    }

    /**
     * 重设密码
     */
    private void resetPassword() {
        String phone = phoneEdit.getText().toString();
        String code = verifyCodeEdit.getText().toString();
        newPasswordEdit.getText().toString();
        // The confirm field's text is sent; it equals the new-password field once
        // isPasswordConfirmed has passed.
        String newPassword = confirmPasswordEdit.getText().toString();

        // The match is checked before the strength rules, so mismatched input gets the mismatch
        // toast rather than a strength message.
        if (!isPasswordConfirmed()) {
            ToastHelper.showCenterToast("确认密码不一致");
            return;
        }
        if (!validateNewPassword()) {
            return;
        }

        ApiClient.getInstance()
                .resetPassword(getActivity(), newPassword, phone, code, new ResultCallback() {
                    @Override protected void onSucceeded() {
                        ToastHelper.showCenterToast("修改密码成功");
                        // Only a successful reset closes the screen; errors leave the user on the
                        // form to retry.
                        FindPasswordActivity.this.finish();
                    }

                    @Override protected void onServiceError(DorletixException exception) {
                        ToastHelper.showCenterToast(exception.getMessage());
                    }

                    @Override protected void onMessageError(String failMsg) {
                        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                            ToastHelper.showCenterToast("无法连接网络，请稍后重试");
                        }
                    }
                });
    }

    @Override protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_mine_find_password);
        // Read before initialize(), because setupViews uses it for the title.
        titleExtra = getIntent().getStringExtra(TITLE_EXTRA);

        cancelIcon = (ImageView) findViewById(R.id.ivCancel);
        titleText = (TextView) findViewById(R.id.tvTitle);

        phoneEdit = (EditText) findViewById(R.id.et_phone);
        verifyCodeEdit = (EditText) findViewById(R.id.et_verify_code);
        newPasswordEdit = (EditText) findViewById(R.id.find_password_new);
        confirmPasswordEdit = (EditText) findViewById(R.id.find_password_check);
        countDownButton = (CountDownButton) findViewById(R.id.btn_count_down_find_password);
        changePasswordButton = (TextView) findViewById(R.id.btn_change_password);
        verifyCodeHintView = findViewById(R.id.tv_verify_code_hint);
        checkPasswordLayout = findViewById(R.id.ll_check_password);

        cancelIcon.setOnClickListener(this);
        phoneEdit.setOnClickListener(this);
        verifyCodeEdit.setOnClickListener(this);
        newPasswordEdit.setOnClickListener(this);
        confirmPasswordEdit.setOnClickListener(this);
        changePasswordButton.setOnClickListener(this);
        countDownButton.setOnClickListener(this);

        // Must run after the view lookups above, since setupViews touches titleText and
        // changePasswordButton.
        initialize();
    }

    @Override protected void onResume() {
        super.onResume();
        // The watchers are added on the first resume only, so each field keeps a single set.
        if (!textWatchersAdded) {
            textWatchersAdded = true;
            addTextWatchers();
        }

        // Every resume disables the send-code button again, so it only comes back on after the
        // phone text changes and the registration check answers.
        countDownButton.setEnabled(false);
        countDownButton.setButtonTexts(SEND_CODE_TEXT, SEND_CODE_AGAIN_TEXT);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCancel:
                finish();
                break;
            case R.id.btn_count_down_find_password:
                sendVerifyCodeToPhone();
                break;
            // Taps on the input fields post RetryHolder, which LoginActivity handles by toggling
            // the soft keyboard.
            case R.id.et_verify_code:
            case R.id.et_phone:
                postKeyboardEvent();
                break;
            case R.id.find_password_new:
                postKeyboardEvent();
                break;
            case R.id.btn_change_password:
                submitOrSendCode();
                break;
            case R.id.find_password_check:
                postKeyboardEvent();
                // Tapping the confirm field also checks the first password, so a weak one is
                // flagged before it is retyped.
                validateNewPassword();
                break;
        }
    }

    private void postKeyboardEvent() {
        EventBus.getDefault().post(new UserStatusEvent.RetryHolder());
    }

    public static void start(Context from, String title) {
        Intent intent = new Intent(from, FindPasswordActivity.class);
        intent.putExtra(TITLE_EXTRA, title);
        from.startActivity(intent);
    }

    void initialize() {
        setupViews();
    }

    /**
     * 发送验证码到手机
     */
    private void sendVerifyCodeToPhone() {
        // Sends a code to whatever is in the phone field now; only a success starts the countdown.
        ApiClient.getInstance().sendRegisterVcode(getActivity(), phoneEdit.getText()
                .toString(), new ResultCallback() {
            @Override protected void onSucceeded() {
                startCountDown();
            }

            @Override protected void onServiceError(DorletixException exception) {
                ToastHelper.showCenterToast(exception.getMessage());
            }

            @Override protected void onNetworkError() {
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastHelper.showCenterToast("无法连接网络，请稍后重试");
                }
            }
        });
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        verifyCodeHintView.setVisibility(View.VISIBLE);
        countDownButton.startCountDown(COUNTDOWN_SECONDS);
        // Enabling the main button here lets the user submit the code for checking.
        changePasswordButton.setEnabled(true);
    }

    /**
     * 设置倒计时按钮的可用状态和文字
     */
    private void setCountDownButtonState(boolean enable, String text) {
        if (enable && countDownButton.isCounting()) {
            // 正在倒计时时不重新启用按钮
            return;
        }
        // A null or empty text leaves the label unchanged; every call in this class passes null,
        // so only the enabled state changes.
        if (!TextUtils.isEmpty(text)) {
            countDownButton.setText(text);
        }
        countDownButton.setEnabled(enable);
    }

    private void setupViews() {
        prepareWindow();
        titleText.setText(TextUtils.isEmpty(titleExtra) ? "找回密码" : titleExtra);
        changePasswordButton.setEnabled(false);
    }

    private void addTextWatchers() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit that leaves exactly 11 characters sends a new registration check. For
                // example, deleting one digit to reach 10 characters disables sending, and
                // retyping it triggers another request.
                if (s.length() == 11) {
                    checkPhoneRegistered();
                } else {
                    setCountDownButtonState(false, null);
                }
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });

        newPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {

            }
        });

        newPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Leaving the new-password field shows the strength message at once, if there
                    // is one.
                    validateNewPassword();
                }
            }
        });

        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pwd1 = newPasswordEdit.getText().toString();
                String pwd2 = confirmPasswordEdit.getText().toString();
                // This enables the main button on equal lengths of at least 6, not on equal text.
                // For example, "abc123" and "abc124" enable it, and the mismatch is caught only by
                // isPasswordConfirmed when the button is pressed.
                if (!TextUtils.isEmpty(pwd1) && !TextUtils.isEmpty(pwd2)
                        && pwd1.length() == pwd2.length() && pwd1.length() >= 6) {
                    changePasswordButton.setEnabled(true);
                } else {
                    changePasswordButton.setEnabled(false);
                }
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });
    }

}
