/*
 * Drives a login screen: the text in two input fields is handed to LoginSmsViewModel, and a
 * successful login is saved and reported to the host activity. initView binds the views and
 * restores the last saved user name. onClick checks the network and the agreement box before
 * doLogin passes the input on. Success arrives either through the view model's user LiveData,
 * observed from onCreate, or through a LoggedInHolder event on EventBus, and both paths end in
 * onLoginSuccess. A FlagHolderEvent switches whether focusing a field posts a RetryHolder event
 * and toggles the keyboard.
 */
package com.dorletix.android.dorletix.ui.mine.login.sms;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.libshijiebang.base.BaseMVVMFragment;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.FlagWrapperEvent;
import com.dorletix.android.dorletix.event.UserStatusEvent;
import com.dorletix.android.dorletix.ui.mine.login.FindPasswordActivity;
import com.dorletix.android.dorletix.ui.mine.login.LoginHelper;
import com.dorletix.android.dorletixBase.helper.KeyboardHelper;
import com.xcds.privacy.PrivacyTextHelper;
import de.greenrobot.event.EventBus;
import app.prefs.LoginPrefs;

/**
 * Description:
 * 登陆界面
 * <p/>
 */
public class LoginSmsFragment extends BaseMVVMFragment<LoginSmsViewModel> implements View.OnClickListener {

    private EditText usernameInput;
    private EditText passwordInput;
    private TextView loginButton;
    private View forgetPasswordView;
    private View changeLoginTypeView;
    private CheckBox agreementCheckBox;
    /**
     * Starts false, so focus changes do nothing until a FlagHolderEvent sets it. Only onEvent
     * writes it, and only the focus listener in initView reads it.
     */
    private boolean focusEnabled = false;


    /**
     * Posts an empty RetryHolder on the default EventBus. A click on either field calls this
     * whatever focusEnabled is; the focus listener calls it only while focusEnabled is true.
     */
    private void postFocusEvent() {
        EventBus.getDefault().post(new UserStatusEvent.RetryHolder());
    }

    /**
     * Common end point of both success paths. It stores the login, closes the singleton loading
     * dialog and saves the name currently typed in the field, not a name taken from userInfo. It
     * then clears the password field and marks the host activity's result OK; it does not finish
     * the activity itself.
     */
    private void onLoginSuccess(UserInfo userInfo) {
        LoginHelper.saveLoginInfo(getActivity(), userInfo);
        LoadingDialog.INSTANCE.dismiss();
        String userName = usernameInput.getText().toString();
        LoginPrefs.setUserName(getActivity(), userName);
        passwordInput.setText("");
        getAttachedActivity().setResult(Activity.RESULT_OK);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Arguments are an empty Bundle; nothing in this class reads them.
     */
    public static LoginSmsFragment newInstance() {
        LoginSmsFragment fragment = new LoginSmsFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Passes the raw field text, untrimmed, to the view model, which does the blank check and
     * shows its own toast on empty input.
     */
    private void doLogin() {
        String userName = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();
        getViewModel().requestLogin(userName, password);

    }

    @Override
    protected void initView(View v) {

        usernameInput = (EditText) findView(v, R.id.etUsrName);
        passwordInput = (EditText) findView(v, R.id.etUsrPwd);
        loginButton = (TextView) findView(v, R.id.btnLogin);
        forgetPasswordView = findView(v, R.id.tv_forget_psssword);
        changeLoginTypeView = findView(v, R.id.tv_change_login_type);
        TextView tvAgreement = (TextView) findView(v, R.id.tvAgreement);
        PrivacyTextHelper.bindAgreement(getAttachedActivity(), tvAgreement);
        // Pre-fills the name with the value onLoginSuccess last saved through LoginPrefs.
        usernameInput.setText(LoginPrefs.getUserName(getAttachedActivity()));
        usernameInput.setOnClickListener(this);
        passwordInput.setOnClickListener(this);
        agreementCheckBox = (CheckBox) findView(v, R.id.cbAgreement);

        // One listener serves both fields. It acts only on gaining focus and only while
        // focusEnabled is true, posting the retry event and toggling the soft keyboard for the
        // focused view.
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!focusEnabled) {
                    return;
                }
                if (hasFocus) {
                    postFocusEvent();
                    KeyboardHelper.toggleSoftInput(getAttachedActivity(), view);
                }
            }
        };
        usernameInput.setOnFocusChangeListener(onFocusChangeListener);
        passwordInput.setOnFocusChangeListener(onFocusChangeListener);

        loginButton.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        changeLoginTypeView.setOnClickListener(this);
        // When a saved name exists, it is set again and the cursor is moved past its last
        // character so typing appends; for a saved 11-character name the selection is set to 11.
        // The instanceof check guards the cast, since setSelection needs a Spannable.
        String name = LoginPrefs.getUserName(getActivity());
        if (!TextUtils.isEmpty(name)) {
            usernameInput.setText(name);
            Editable etext = usernameInput.getText();
            if (etext instanceof Spannable) {
                Selection.setSelection((Spannable) etext, etext.length());
            }
        }
    }

    @Override
    public LoginSmsViewModel createViewModel() {
        return ViewModelProviders.of(this).get(LoginSmsViewModel.class);
    }

    @Override
    public void onClick(View v) {
        v.getId();
        switch (v.getId()) {
            case R.id.btnLogin:
                // The network check runs before the agreement check, so with no connection the
                // network toast appears whatever the checkbox state. Hiding the keyboard and
                // sending the request happen only after both checks pass.
                if (!NetworkUtils.isNetworkConnected(getAttachedActivity())) {
                    ToastUtils.showAppCenterToast("无法连接网络，请稍后重试");
                    return;
                }
                if (!agreementCheckBox.isChecked()) {
                    ToastUtils.showAppCenterToast("请先同意用户隐私协议");
                    return;
                }
                KeyboardHelper.hideSoftInput(getAttachedActivity(), v);
                //登录
                doLogin();
                break;
            case R.id.etUsrName:
            case R.id.etUsrPwd:
                postFocusEvent();
                break;

            case R.id.tv_forget_psssword:

                FindPasswordActivity.start(getAttachedActivity(), "忘记密码");
                break;
            case R.id.tv_change_login_type:
                // Posted when the change-login-type view is tapped; the value 2 is passed
                // unchanged.
                EventBus.getDefault().post(new UserStatusEvent.IndexHolder(2));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Observed with this fragment as lifecycle owner, so delivery stops once it is destroyed.
        // A new MutableLiveData holds no value, so onLoginSuccess runs only after the view model
        // sets a user, and it runs again on each later set.
        getViewModel().getUserInfoLiveData().observe(this, new Observer<UserInfo>() {
            @Override
            public void onChanged(@Nullable UserInfo userInfo) {
                onLoginSuccess(userInfo);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters from EventBus when the fragment leaves its activity, which ends delivery to
        // both onEvent handlers below.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Turns the focus listener from initView on or off.
     */
    public void onEvent(FlagWrapperEvent.FlagHolderEvent event) {
        focusEnabled = event.flag;
    }

    /**
     * Second success path: a LoggedInHolder posted on EventBus ends in the same onLoginSuccess as
     * the LiveData path, using the event's user.
     */
    public void onEvent(UserStatusEvent.LoggedInHolder event) {
        onLoginSuccess(event.user);
    }
}
