/*
 * Final confirmation step of the advisor questionnaire: it shows the answers stored in
 * AdvisorParams (date, days, countries and cities, party size), collects a phone number and SMS
 * code, and submits the whole form. Sending a code starts a countdown that disables the send
 * button. The send time, phone and resend interval are cached in PrefsStore, so the countdown
 * resumes when the screen is reopened or the same number is typed again. A logged-in user's
 * answers go straight to submitHelper; otherwise the code is used to log in first and
 * loginCallback submits afterwards.
 */
package com.dorletix.android.dorletix.minihelper.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.renlebex.pojo.DorletixException;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.BehaviorEvent;
import com.dorletix.android.dorletix.minihelper.model.Advisor;
import com.dorletix.android.dorletix.minihelper.model.AdvisorParams;
import com.dorletix.android.dorletix.minihelper.model.AdvisorTracker;
import com.dorletix.android.dorletix.ui.mine.login.LoginHelper;
import com.dorletix.android.dorletix.utils.dialog.MiniHelperDialogs;
import com.dorletix.android.dorletix.widget.SimpleTextWatcher;
import com.zejian.emotionkeyboard.utils.ScreenUtils;

import app.renlebex.callback.BaseJsonHandler;
import app.renlebex.callback.LoginHandler;
import app.net.api.ApiClient;
import app.prefs.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceConfirmActivity extends ScreenShortBaseActivity implements View.OnClickListener {

    /**
     * 缓存验证码的时间
     */
    private final String verifyTimeKey = "verify_code_time";
    /**
     * Cached phone that last received a code; it is set to empty when its countdown ends or is
     * found stale, which stops later restores.
     */
    private final String verifyPhoneKey = "verify_code_phone";
    /**
     * Cached resend interval in seconds, either from the send-code response or the 120-second
     * fallback.
     */
    private final String verifyIntervalKey = "verify_code_interval";

    /**
     * 验证码有效时间 （毫秒）
     */
    private static final long VERIFY_CODE_WAIT_MS = 2 * 60 * 1000;

    private TextView tvDate;
    private TextView tvDays;
    private TextView tvArea;
    private TextView tvPerson;
    private EditText phoneNum;
    private EditText smsCode;
    private TextView getCode;
    private TextView knownmore;
    private CheckBox ivArrawBottom;
    private NestedScrollView mScrollView;
    private TextView mInfotips;

    /**
     * 距上次发送验证码的毫秒数，发送成功后暂存接口返回的重发间隔（秒）
     */
    private long secondsSinceSend;

    /**
     * 倒计时
     */
    private CountDownTimer countDownTimer;

    /**
     * Starts this screen with an explicit intent and no extras; what it shows is read from
     * AdvisorParams and UserInfo.
     */
    public static void launch(Context context) {
        Intent it = new Intent();
        it.setClass(context, ChoiceConfirmActivity.class);
        context.startActivity(it);
    }

    /**
     * Cancels any running timer first so only one countdown drives getCode at a time; it ticks
     * once per second until millisInFuture runs out.
     */
    private void startCountDown(long millisInFuture) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 39500 ms left shows "39秒".
                long val = millisUntilFinished / 1000;
                getCode.setText(val + "秒");
                // Re-applied on every tick so the button stays disabled even after a send callback
                // has re-enabled it.
                setCodeButtonState(true);
            }

            @Override
            public void onFinish() {

                getCode.setText("获取验证码");
                setCodeButtonState(false);
                // Clearing the cached phone means restoreVerifyState and checkCachedCountDown no
                // longer resume this countdown.
                PrefsStore.getInstance().putString2(verifyPhoneKey, "");
            }
        };
        countDownTimer.start();
    }

    /**
     * Fills the summary views from AdvisorParams, then restores any pending code countdown; the
     * restore runs even when no advisor is stored.
     */
    private void fillAdvisorInfo() {
        Advisor advisor = AdvisorParams.getAdvisor();

        if (advisor != null) {
            String year = advisor.getYear();
            String month = advisor.getMonth();
            String day = advisor.getDay();
            // Month and day are joined with no separator; only the year gets the 年 suffix.
            tvDate.setText(year + "年" + month + day);
            tvDays.setText(advisor.getDays());

            StringBuilder sb = new StringBuilder();
            HashMap<String, List<String>> countrysCitysMap = AdvisorParams.getCountryCitysMap();
            if (countrysCitysMap != null) {
                Set<String> countrys = countrysCitysMap.keySet();
                // Iteration follows HashMap order, so countries may not appear in the order they
                // were chosen.
                for (String key : countrys) {
                    List<String> citys = countrysCitysMap.get(key);
                    // Each country becomes bold text, e.g. key A with cities [x, y] gives
                    // "<b>A</b>：x、y<br/>".
                    sb.append("<b>").append(key).append("</b>");
                    if (citys != null && citys.size() > 0) {
                        sb.append("：");
                        for (String city : citys) {
                            sb.append(city).append("、");
                        }
                        // Drops the trailing "、" left after the last city.
                        sb.delete(sb.length() - 1, sb.length());
                    }
                    sb.append("<br/>");
                }
                if (sb.length() > 0) {
                    sb.delete(sb.length() - 1, sb.length());
                } else {
                    // An empty but non-null map shows "不确定"; a null map leaves the area text
                    // empty.
                    sb.append("不确定");
                }
            }

            tvArea.setText(Html.fromHtml(sb.toString()));

            String total = advisor.getTotalPerson();
            String adult = advisor.getAdult();
            String children = advisor.getChildren();
            String old = advisor.getOld();

            tvPerson.setText(Html.fromHtml("<b>共" + total + "人 - </b>" + adult + "成人，" + children + "儿童，" + old + "老人"));
        }

        restoreVerifyState();
    }

    /**
     * Resumes the countdown only when the cached phone equals the UserInfo mobile and less than
     * VERIFY_CODE_WAIT_MS has passed since sending; otherwise it prefills the user's mobile and
     * clears the cached phone.
     */
    private void restoreVerifyState() {
        String verifyPhone = PrefsStore.getInstance().getString(verifyPhoneKey);
        //从缓存里读取最近一次的验证信息，如果验证码还在计时，更新倒计时，并且填写原手机号
        if (!TextUtils.isEmpty(verifyPhone)) {
            long sendTime = PrefsStore.getInstance().getLong(verifyTimeKey);
            long waitSecondTime = PrefsStore.getInstance().getLong(verifyIntervalKey);
            // Here the field holds elapsed milliseconds, not seconds.
            secondsSinceSend = System.currentTimeMillis() - sendTime;
            if (verifyPhone.equals(UserInfo.getMobile()) && secondsSinceSend < VERIFY_CODE_WAIT_MS) {
                getCode.setBackgroundColor(Color.parseColor("#dddddd"));
                getCode.setTextColor(getResources().getColor(R.color.gray));
                // Remaining time is the interval minus the elapsed time, e.g. a 60-second interval
                // sent 20000 ms ago gives a 40000 ms countdown.
                startCountDown(waitSecondTime * 1000 - secondsSinceSend);
                // Setting the text fires the phoneNum watcher, which may start the countdown again
                // through checkCachedCountDown; startCountDown cancels the earlier timer, so only
                // one runs.
                phoneNum.setText(verifyPhone);
            } else {
                phoneNum.setText(UserInfo.getMobile());
                PrefsStore.getInstance().putString2(verifyPhoneKey, "");
            }
        } else {
            phoneNum.setText(UserInfo.getMobile());
        }
    }

    public LoginHandler loginCallback;

    /**
     * Built in onCreate before any click can use it; it is the handler passed to
     * loginWithVerifyCode for users who are not logged in.
     */
    private void initLoginCallback() {
        loginCallback = new LoginHandler(true) {
            @Override
            public void onUserLoaded(UserInfo userInfo) {
                // Submits the field values as they are when login completes, then persists the
                // login.
                submitHelper(phoneNum.getText().toString(), smsCode.getText().toString());
                LoginHelper.saveLoginInfo(ChoiceConfirmActivity.this, userInfo);
            }

            @Override
            public void onLoginError(Throwable ex, String msg) {
                super.onLoginError(ex, msg);
                if (ex instanceof DorletixException) {
                    DorletixException apiException = (DorletixException) ex;
                    int status = apiException.getErrorCode();
                    String message = apiException.getMessage();
                    // Status 502 gets a generic login-failure toast, other API errors show the
                    // server message, and non-API errors get a generic server-error toast.
                    if (status == 502) {
                        ToastUtils.showAppTextToast("登录出错");
                    } else {
                        ToastUtils.showAppCenterToast(message);
                    }
                } else {
                    ToastUtils.showAppCenterToast("服务器异常，请稍后重试");
                }
                // Dismissed after every branch of the error handling above.
                LoadingDialog.INSTANCE.dismiss();
            }
        };
    }

    /**
     * 动态调整NeisitedScrollView的高度
     */
    private void adjustScrollHeight() {
        final LinearLayout llBottom = findView(R.id.llBottom);
        llBottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first callback so the height is set once, after llBottom has been
                // measured; before layout its height would be 0.
                llBottom.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The scroll view takes whatever height ScreenUtils.getScreenHeight returns minus
                // the bottom bar.
                int scrollHeigth = ScreenUtils.getScreenHeight(ChoiceConfirmActivity.this) - llBottom.getHeight();
                // The cast requires the scroll view's parent to be a CoordinatorLayout; any other
                // parent would throw ClassCastException.
                ViewGroup.MarginLayoutParams lp = (CoordinatorLayout.LayoutParams) mScrollView.getLayoutParams();
                lp.height = scrollHeigth;
                mScrollView.setLayoutParams(lp);

            }
        });
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.fragment_minihelper_bindphone);
    }

    @Override
    protected void initViews() {
        super.initViews();

        tvDate = findView(R.id.tvDate);
        tvDays = findView(R.id.tvDays);
        tvArea = findView(R.id.tvArea);
        tvPerson = findView(R.id.tvPerson);
        phoneNum = findView(R.id.phoneNum);
        smsCode = findView(R.id.smsCode);
        mInfotips = findView(R.id.tvInfo);
        String infoStr = "为了定制更有针对性的旅行方案，一些必要信息可能需要和你再次确认。<br/>旅行顾问会在<b>2小时内</b>（节假日顺延）联系你。";
        mInfotips.setText(Html.fromHtml(infoStr));
        getCode = findView(R.id.getCode);
        getCode.setOnClickListener(this);
        ivArrawBottom = findView(R.id.ivArrawBottom);
        ivArrawBottom.setOnClickListener(this);
        knownmore = findView(R.id.knownmore);
        knownmore.setOnClickListener(this);
        findView(R.id.next).setOnClickListener(this);
        mScrollView = findView(R.id.scrollView);
        // Checking the arrow shows the info tips and the knownmore link; unchecking hides them.
        // onEvent also drives this state.
        ivArrawBottom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showTips();
                } else {
                    hideTips();
                }
            }
        });

        // Registered before fillAdvisorInfo so the phone prefilled by restoreVerifyState also
        // triggers checkCachedCountDown.
        phoneNum.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkCachedCountDown();
            }
        });

        // Both calls use the views bound above, so they must stay after the findView calls.
        adjustScrollHeight();
        fillAdvisorInfo();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onClick(View v) {
        //如果是认证用户，直接提交表单
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.next:
                String mobile = phoneNum.getText().toString();
                String code = smsCode.getText().toString();
                // Only the length of 11 characters is checked here; the digits themselves are not
                // validated.
                if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                    ToastUtils.showAppTextToast("请填写正确的手机号");
                    break;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showAppTextToast("请填写验证码");
                    break;
                }
                boolean isLoggedIn = UserSession.isLoggedIn(this);
                // Logged-in users submit directly; others log in with the phone and code, and
                // loginCallback submits on success.
                if (isLoggedIn) {
                    submitHelper(mobile, code);
                } else {
                    ApiClient.getInstance().loginWithVerifyCode(this, mobile, code, loginCallback);
                }
                break;
            case R.id.knownmore:
                MiniHelperDialogs.showPromoteDialog(this);
                break;
            case R.id.getCode:
                String phone = phoneNum.getText().toString();
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    ToastUtils.showAppTextToast("请填写正确的手机号");
                    break;
                }
                // Disabled before the request to block repeated taps; both callbacks re-enable it.
                setCodeButtonState(true);
                AdvisorTracker.track(this, "app_sy_advisor_step5.1");
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCode.getWindowToken(), 0);

                ApiClient.getInstance().sendRegisterVcode(this, phone, new BaseJsonHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // Re-enables the button so the user can retry; no countdown is started on
                        // failure.
                        setCodeButtonState(false);
                        ToastUtils.showTextToast(ChoiceConfirmActivity.this, error.getMessage());
                        Logger.debug("robin  sendVerification onFailure!" + content);
                    }

                    @Override
                    protected void onJsonSuccess(JSONObject jsonObject) throws JSONException {
                        super.onJsonSuccess(jsonObject);
                        setCodeButtonState(false);
                        ToastUtils.showAppTextToast("发送成功");
                        // Here the field briefly holds the resend interval in seconds; a missing
                        // key makes optInt return 0.
                        secondsSinceSend = jsonObject.optInt("resendSecond");
                        if (secondsSinceSend <= 0) {
                            // A non-positive or missing interval falls back to 120 seconds.
                            secondsSinceSend = 2 * 60;
                        }

                        // The first tick disables the button again, overriding the
                        // setCodeButtonState(false) above.
                        startCountDown(secondsSinceSend * 1000);
                        // Send time, phone and interval are cached together so restoreVerifyState
                        // and checkCachedCountDown can compute the remaining time.
                        PrefsStore.getInstance()
                                .putLong2(verifyTimeKey, System.currentTimeMillis());
                        //用最新发送验证码的手机号刷新
                        PrefsStore.getInstance().putString2(verifyPhoneKey, phone);
                        PrefsStore.getInstance().putLong2(verifyIntervalKey, secondsSinceSend);
                    }
                });
                break;
        }
    }

    /**
     * Adds the phone and code to AdvisorParams, serializes all answers and submits them; only a
     * success with no data opens HelperSuccessActivity, and a failure is only logged.
     */
    private void submitHelper(String phone, String code) {
        AdvisorParams.putLogin(phone, code);
        String advisor = AdvisorParams.toJsonString();
        Logger.debug("robin miniheler submit");
        ApiClient.getInstance().saveAdvisorAnswer(this, advisor, new BaseJsonHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Logger.debug("robin  getHelperCountrys onFailure!" + content);
            }

            @Override
            protected void onNoDataSuccess() {
                super.onNoDataSuccess();
                //说明：成功表填完表进入
                AdvisorTracker.track(ChoiceConfirmActivity.this, "app_sy_advisor_step5.2");
                HelperSuccessActivity.start(ChoiceConfirmActivity.this);
            }
        });
    }

    private void hideTips() {
        mInfotips.setVisibility(View.GONE);
        knownmore.setVisibility(View.GONE);
    }

    private void showTips() {
        mInfotips.setVisibility(View.VISIBLE);
        knownmore.setVisibility(View.VISIBLE);
    }

    /**
     * 发送验证码按钮状态
     */
    private void setCodeButtonState(boolean isSending) {
        // true shows the gray style and blocks clicks; false restores the orange, clickable style.
        if (isSending) {
            getCode.setBackgroundResource(R.drawable.shape_rect_gray_today_traffic);
            getCode.setTextColor(getResources().getColor(R.color.white));
            getCode.setClickable(false);
        } else {
            getCode.setBackgroundResource(R.drawable.shape_rect_orange);
            getCode.setTextColor(getResources().getColor(R.color.white));
            getCode.setClickable(true);
        }
    }

    /**
     * 检查本地缓存，如果有缓存信息，恢复缓存
     */
    private void checkCachedCountDown() {
        // Runs on every text change but acts only on a trimmed number of 11 characters.
        String phone = phoneNum.getText().toString().trim();
        if (phone.length() == 11) {
            String verifyPhone = PrefsStore.getInstance().getString(verifyPhoneKey);
            long sendTime = PrefsStore.getInstance().getLong(verifyTimeKey);
            long secondsToWait = PrefsStore.getInstance().getLong(verifyIntervalKey);
            secondsSinceSend = System.currentTimeMillis() - sendTime;
            // Unlike restoreVerifyState, this compares with the typed number rather than the
            // logged-in mobile, and it never clears the cache or re-enables the button.
            if (phone.equals(verifyPhone) && secondsSinceSend < VERIFY_CODE_WAIT_MS) {
                getCode.setBackgroundColor(Color.parseColor("#dddddd"));
                getCode.setTextColor(getResources().getColor(R.color.gray));
                startCountDown(secondsToWait * 1000 - secondsSinceSend);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back navigation comes from the layout's toolbar_left, wired to finish() in onClick.
        getSupportActionBar().hide();
        initLoginCallback();
        findView(R.id.toolbar_left).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from updating getCode after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Delivered through the event bus enabled by useEventBus; setting the checkbox fires its
     * listener, so event.isUp() shows or hides the tips.
     */
    public void onEvent(BehaviorEvent event) {
        ivArrawBottom.setChecked(event.isUp());
    }
}
