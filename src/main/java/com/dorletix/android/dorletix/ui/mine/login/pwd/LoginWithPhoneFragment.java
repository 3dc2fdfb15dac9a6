/*
 * Screen for logging in with a phone number and an SMS verification code. A text watcher keeps the
 * send-code button enabled only for an 11-character phone number; that button calls
 * LoginHelper.sendVerifyCode, and the login button hands both fields to LoginPwdViewModel. A
 * successful login arrives either through the view model's userLiveData or as a LoggedInHolder
 * event, and both paths run onLoginSuccess, which stores the user and the phone number. On
 * EventBus the fragment receives a flag that gates focus events, and it posts its own events for
 * focus and for switching login type.
 */
package com.dorletix.android.dorletix.ui.mine.login.pwd;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.libshijiebang.base.BaseMVVMFragment;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.libshijiebang.widgets.CountDownButton;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.FlagWrapperEvent;
import com.dorletix.android.dorletix.event.UserStatusEvent;
import com.dorletix.android.dorletix.ui.mine.login.LoginHelper;
import com.dorletix.android.dorletix.widget.SimpleTextWatcher;
import com.dorletix.android.dorletixBase.helper.KeyboardHelper;

import de.greenrobot.event.EventBus;

import app.prefs.LoginPrefs;
import app.tracking.AccountHelper;

public class LoginWithPhoneFragment extends BaseMVVMFragment<LoginPwdViewModel>
    implements View.OnClickListener {

    /**
     * Resolved once, when the class is initialized, through AppContextHolder, so the application
     * context must be available before this class is first used.
     */
    public static final String SEND_CODE_TEXT =
        AppContextHolder.getContext().getResources().getString(R.string.reg_fragment_send_code);
    public static final String SEND_CODE_AGAIN_TEXT =
        AppContextHolder.getContext().getResources().getString(R.string.reg_fragment_send_code_again);

    private EditText phoneEdit, verifyCodeEdit;
    private CountDownButton countDownButton;
    private TextView loginButton;
    private View changeLoginTypeView;

    /**
     * Stays off until a FlagHolderEvent turns it on; it gates only the focus listener, not the
     * click path in onClick.
     */
    private boolean inputFocusEnabled = false;

    private void postFocusEvent() {
        EventBus.getDefault().post(new UserStatusEvent.RetryHolder());
    }

    /**
     * The typed phone is saved to LoginPrefs so initViews can prefill it next time; the code field
     * is then cleared and the host's result set to RESULT_OK.
     */
    private void onLoginSuccess(UserInfo userInfo) {
        LoginHelper.saveLoginInfo(getActivity(), userInfo);
        LoadingDialog.INSTANCE.dismiss();
        String phone = phoneEdit.getText().toString();
        LoginPrefs.setPhone(getActivity(), phone);
        verifyCodeEdit.setText("");
        getHostActivity().setResult(Activity.RESULT_OK);
    }

    public static LoginWithPhoneFragment newInstance() {
        LoginWithPhoneFragment fragment = new LoginWithPhoneFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private void submitLogin() {
        String phone = phoneEdit.getText().toString();
        String verifyCode = verifyCodeEdit.getText().toString();

        getViewModel().login(phone, verifyCode);
    }

    /**
     * Enabling is ignored while the countdown runs, so the timer keeps control of the button until
     * it ends, but disabling always applies. A null or empty enabledText keeps the current label.
     * Example: editing the phone back to 11 characters mid-countdown changes nothing.
     */
    private void setSendCodeEnabled(boolean enabled, String enabledText) {
        if (enabled && countDownButton.isCounting()) {
            return;
        }

        if (!TextUtils.isEmpty(enabledText)) {
            countDownButton.setText(enabledText);
        }
        countDownButton.setEnabled(enabled);
    }

    private void bindInputListeners() {
        phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a length of exactly 11 enables sending, so 10 or 12 characters disable it;
                // the length is checked, not the content.
                if (s.length() == 11) {
                    setSendCodeEnabled(true, null);
                    AccountHelper.validatePhoneNumber(phoneEdit.getText().toString());
                } else {
                    setSendCodeEnabled(false, null);
                }
            }
        });

        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus changes post RetryHolder only after an event has enabled the flag.
                if (!inputFocusEnabled) return;

                if (hasFocus) {
                    postFocusEvent();
                }
            }
        };

        TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // GO hides the keyboard and submits only when the code field is non-blank; the
                // action is consumed either way, and other actions go to default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    String verifyCode = v.getText().toString();
                    if (!StringUtils.isBlank(verifyCode)) {
                        submitLogin();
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

    @Override
    protected void initViews(View root) {
        phoneEdit = (EditText) findView(root, R.id.et_phone);
        verifyCodeEdit = (EditText) findView(root, R.id.et_verify_code);
        countDownButton = (CountDownButton) findView(root, R.id.btn_count_down);
        loginButton = (TextView) findView(root, R.id.btnLogin);
        changeLoginTypeView = findView(root, R.id.tv_change_login_type);

        bindInputListeners();

        countDownButton.setEnabled(false);
        countDownButton.setButtonTexts(SEND_CODE_TEXT, SEND_CODE_AGAIN_TEXT);
        countDownButton.setOnClickListener(this);

        // Runs after the watcher is attached and the button disabled, so a saved 11-character
        // number fires the watcher and enables sending again.
        phoneEdit.setText(LoginPrefs.getPhone(getHostActivity()));

        phoneEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Clears focus on each press and returns false, so the touch still reaches the
                // normal focus and click handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    phoneEdit.clearFocus();
                }
                return false;
            }
        });

        phoneEdit.setOnClickListener(this);
        verifyCodeEdit.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        changeLoginTypeView.setOnClickListener(this);

        // When a phone is saved, it is set again and the cursor is moved to the end, so further
        // typing appends.
        String phone = LoginPrefs.getPhone(getActivity());
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
            Editable text = phoneEdit.getText();
            if (text instanceof Spannable) {
                Selection.setSelection(text, text.length());
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_login_with_phone;
    }

    @Override
    public LoginPwdViewModel createViewModel() {
        return ViewModelProviders.of(this).get(LoginPwdViewModel.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_phone:
            case R.id.et_verify_code:
                postFocusEvent();
                break;
            case R.id.btn_count_down:
                // A tap during the countdown sends nothing; otherwise the phone is sent as typed,
                // and the countdown starts only once the server accepts the request.
                if (!countDownButton.isCounting()) {
                    LoginHelper.sendVerifyCode(getHostActivity(), phoneEdit.getText().toString(), countDownButton);
                }
                break;
            case R.id.btnLogin:
                // Connectivity is checked here, before the view model validates input and checks
                // the token; the keyboard is hidden before the request.
                if (!NetworkUtils.isNetworkAvailable(getHostActivity())) {
                    ToastUtils.showAppTextToast("无法连接网络，请稍后重试");
                    return;
                }
                KeyboardHelper.hideSoftInput(getHostActivity(), v);
                submitLogin();
                break;
            case R.id.tv_change_login_type:
                // Only posts IndexHolder(1); this fragment changes nothing itself.
                EventBus.getDefault().post(new UserStatusEvent.IndexHolder(1));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is the lifecycle owner, so each user value the view model sets runs
        // onLoginSuccess while the fragment is active.
        getViewModel().getUserLiveData().observe(this, new Observer<UserInfo>() {
            @Override
            public void onChanged(@Nullable UserInfo userInfo) {
                onLoginSuccess(userInfo);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initViews has assigned the button.
        if (countDownButton != null) countDownButton.cancelTimer();
    }

    /**
     * The event's flag switches the focus listener's RetryHolder posting on or off.
     */
    public void onEvent(FlagWrapperEvent.FlagHolderEvent flagHolderEvent) {
        inputFocusEnabled = flagHolderEvent.flag;
    }

    /**
     * A login announced by event takes the same success path as a result from the view model.
     */
    public void onEvent(UserStatusEvent.LoggedInHolder holder) {
        onLoginSuccess(holder.user);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }
}
