/*
 * Phone-number and SMS-code login form, built in code and handed a DialogFragment so it can close
 * its host. Typing an 11-character phone enables the send-code button unless a countdown is
 * running. The login button or the keyboard's go action runs doLogin, which validates both fields,
 * checks the OAuth token and then calls loginWithVcode with loginCallback. Success saves the user,
 * remembers the phone and dismisses the dialog. A 502 error is retried once, and other errors show
 * a toast.
 */
package com.dorletix.android.dorletix.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.renlebex.pojo.DorletixException;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.libshijiebang.widgets.CountDownButton;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.UserStatusEvent;
import com.dorletix.android.dorletix.ui.mine.login.LoginHelper;

import app.auth.session.OauthChecker;
import app.renlebex.callback.LoginHandler;
import app.net.api.ApiClient;
import app.prefs.LoginPrefs;
import app.tracking.AccountHelper;
import com.dorletix.android.dorletixBase.helper.KeyboardHelper;
import de.greenrobot.event.EventBus;

public class QuickLoginView extends RelativeLayout implements View.OnClickListener {

    /**
     * Button labels are loaded once at class load from the application context, so
     * AppContextHolder must hold a context before this class is first used.
     */
    public static final String sendCodeText;
    public static final String resendCodeText;
    /**
     * Built once in the constructor and reused for every login attempt, including the 502 retry.
     */
    public LoginHandler loginCallback;
    static {
        Resources resources = AppContextHolder.getContext()
                .getResources();
        sendCodeText = resources.getString(R.string.reg_fragment_send_code);
        resendCodeText = resources.getString(R.string.reg_fragment_send_code_again);
    }

    private static final int COUNT_DOWN_SECONDS = 120;

    private EditText phoneEdit,
            verifyCodeEdit;
    private CountDownButton countDownButton;
    private Button loginButton;

    /**
     * The focus listener does nothing while this is false.
     */
    private boolean focusEventEnabled = false;
    /**
     * Host dialog. While it is null, the close button and a successful login do not dismiss
     * anything.
     */
    private DialogFragment dialogFragment;
    /**
     * True only between a first 502 response and the next login outcome. Success and every other
     * error reset it, so a later attempt gets its own retry.
     */
    private boolean retriedAfter502 = false;

    public QuickLoginView(Context context) {
        this(context, null);
    }

    public QuickLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here; views are built before the login callback.
     */
    public QuickLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
        initLoginCallback();
    }

    /**
     * Inflates the layout detached, looks up the controls and wires their listeners, then adds the
     * layout as this view's child.
     */
    private void initViews(){
        View view = inflate(getContext(), R.layout.dialog_quick_login,null);
        phoneEdit = (EditText) ViewUtils.findChildView(view, R.id.et_phone);
        verifyCodeEdit = (EditText) ViewUtils.findChildView(view, R.id.et_verify_code);
        countDownButton = (CountDownButton) ViewUtils.findChildView(view, R.id.btn_count_down);
        loginButton = (Button) ViewUtils.findChildView(view, R.id.btnLogin);

        ViewUtils.findChildView(view,R.id.ivClose).setOnClickListener(this);

        // Listeners are bound before the phone is prefilled, so the setText below runs the
        // watcher. A stored 11-character phone therefore enables the send-code button right after
        // it is disabled here.
        bindInputListeners(view);
        countDownButton.setEnabled(false);
        countDownButton.setButtonTexts(sendCodeText, resendCodeText);
        countDownButton.setOnClickListener(this);
        phoneEdit.setText(LoginPrefs.getPhone(getContext()));
        phoneEdit.setOnClickListener(this);
        // Clears focus on touch down and returns false so the touch still reaches the EditText's
        // own handling.
        phoneEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    phoneEdit.clearFocus();
                }
                return false;
            }
        });

        verifyCodeEdit.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // The same stored phone is set again and the cursor moved to its end; an empty stored
        // phone leaves the field as set above.
        String phone = LoginPrefs.getPhone(getContext());
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
            Editable spanText = phoneEdit.getText();
            if (spanText instanceof Spannable) {
                Selection.setSelection(spanText, spanText.length());
            }
        }
        addView(view);
    }

    private void initLoginCallback() {
        loginCallback = new LoginHandler(true) {
            @Override
            public void onUserLoaded(UserInfo userInfo) {
                onLoginSuccess(userInfo);
            }

            @Override
            public void onLoginError(Throwable throwable, String errorInfo) {
                // Base handling runs first. A DorletixException then shows its own message or
                // triggers the single 502 retry, and any other error shows a generic server
                // message.
                super.onLoginError(throwable, errorInfo);
                if (throwable instanceof DorletixException) {
                    DorletixException dorletixException = (DorletixException) throwable;

                    int errorCode = dorletixException.getErrorCode();
                    String msg = dorletixException.getMessage();
                    // Error code 502 causes the login to be retried once with the same input.
                    // A second consecutive 502 response is reported to the user instead.
                    if (errorCode == 502 && !retriedAfter502) {
                        retriedAfter502 = true;
                        doLogin();
                    } else {
                        retriedAfter502 = false;
                        ToastUtils.showAppCenterToast(msg);
                    }
                } else {
                    retriedAfter502 = false;
                    ToastUtils.showAppCenterToast("服务器异常，请稍后重试");
                }
                // Runs on every error path, including the retry; doLogin shows the dialog again
                // once the token check succeeds.
                LoadingDialog.INSTANCE.dismiss();

            }
        };
    }

    /**
     * Posts a RetryHolder user-status event; clicks on either field fire it, and so do focus gains
     * when focusEventEnabled is true.
     */
    private void postLoginPageEvent() {
       EventBus.getDefault().post(new UserStatusEvent.RetryHolder());
    }

    /**
     * Dismisses the loading dialog, stores the phone for the next prefill and clears the code
     * before closing the host dialog, if one is set.
     */
    private void onLoginSuccess(UserInfo userInfo) {

        retriedAfter502 = false;
        LoginHelper.saveLoginInfo(getContext(), userInfo);

        LoadingDialog.INSTANCE.dismiss();

        String phone = phoneEdit.getText().toString();
        LoginPrefs.setPhone(getContext(), phone);
        verifyCodeEdit.setText("");

        if (dialogFragment != null){
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Reads both fields at call time, so the 502 retry uses whatever they hold then. Blank input
     * stops with a toast. Otherwise the loading dialog is shown only after the token check
     * succeeds, and a failed check shows a network toast without logging in.
     */
    private void doLogin() {
        final String phone = phoneEdit.getText().toString();
        final String code = verifyCodeEdit.getText().toString();
        if (!validateInput(phone, code)) {
            return;
        }
          OauthChecker.getInstance().checkToken(getContext(), new OauthChecker.AuthCallback() {
            @Override
            public void onSuccess() {
                LoadingDialog.INSTANCE.show(getContext());
                ApiClient.getInstance().loginWithVcode(getContext(), phone, code, loginCallback);
            }

            @Override
            public void onFailure(Throwable throwable, String errorInfo) {
                ToastUtils.showAppCenterToast("无法连接网络，请稍后重试");
            }
        });
    }

    /**
     * Refuses to enable while counting, so editing the phone cannot unlock a running countdown;
     * disabling always applies. For example, during a countdown, trimming the phone to 10
     * characters disables the button, and returning to 11 hits the early return and leaves it
     * disabled. Null or empty text keeps the current label.
     */
    private void updateSendCodeButton(boolean enable, String displayText) {
        if (enable && countDownButton.isCounting()) {
            return;
        }
        if (!TextUtils.isEmpty(displayText)) {
            countDownButton.setText(displayText);
        }
        countDownButton.setEnabled(enable);
    }

    private void bindInputListeners(View view) {

        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly 11 characters enables sending, while 10 or 12 disable it; only the
                // length decides the button state.
                if (s.length() == 11) {
                    updateSendCodeButton(true, null);
                    AccountHelper.validatePhoneNumber(phoneEdit.getText().toString());
                } else {
                    updateSendCodeButton(false, null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

            }
        });

        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!focusEventEnabled) {
                    return;
                }
                if (hasFocus) {
                    postLoginPageEvent();
                }
            }
        };

        // On the code field, the go action hides the keyboard, logs in when the field text is not
        // blank and consumes the event; other actions fall through.
        TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    if (!StringUtils.isBlank(v.getText().toString())) {
                        doLogin();
                    }
                    return true;
                }
                return false;
            }
        };

        phoneEdit.setOnFocusChangeListener(focusChangeListener);
        verifyCodeEdit.setOnFocusChangeListener(focusChangeListener);
        verifyCodeEdit.setOnEditorActionListener(editorActionListener);

    }

    /**
     * Both values must be non-blank; otherwise a toast is shown and false is returned.
     */
    public boolean validateInput(String phone, String verifyCode) {
        if (StringUtils.isBlank(phone) || StringUtils.isBlank(verifyCode)) {
            ToastUtils.showAppCenterToast("手机号或验证码不能为空");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btn_count_down: {
                if (countDownButton.isCounting()) {// 倒计时中
                    return;
                }
                LoginHelper.sendVerifyCode(getContext(), phoneEdit.getText().toString(), countDownButton);
                break;
            }
            case R.id.btnLogin: {
                // The network is checked before doLogin; without one, the keyboard stays open and
                // nothing is sent.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.showAppCenterToast("无法连接网络，请稍后重试");
                    return;
                }
                KeyboardHelper.hideSoftInput(getContext(), v);
                doLogin();
                break;
            }
            case R.id.et_phone:
            // Tapping either field posts the same event the focus listener uses.
            case R.id.et_verify_code: {
                postLoginPageEvent();
                break;
            }
            case R.id.ivClose:{
                if (dialogFragment != null){
                    dialogFragment.dismissAllowingStateLoss();
                }
                break;
            }

        }
    }

    /**
     * CommonDialogViewFactory calls this right after construction.
     */
    public void setDialogFragment(DialogFragment dialogFragment){
        this.dialogFragment = dialogFragment;
    }
}
