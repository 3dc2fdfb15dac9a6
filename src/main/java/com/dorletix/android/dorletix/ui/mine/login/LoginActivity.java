/*
 * Hosts the login and registration pages in a pager that cannot be swiped, plus third-party login,
 * and decides where the user goes once logged in. A UserCountHolder event from EventBus drives
 * that step: without a bound mobile number the phone-binding screen opens, otherwise a pending
 * target activity, a push schema and a wish page may open before the screen finishes. onCreate
 * sets RESULT_CANCELED as the default result. Pages switch either from the toggle link, which
 * stretches the pager to fill the screen, or from IndexHolder events. The close button and the
 * back key undo that stretch before they close anything.
 */
package com.dorletix.android.dorletix.ui.mine.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppUtils;
import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.UserStatusEvent;
import com.dorletix.android.dorletix.msgcenter.push.SchemaDispatcher;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.mine.MinePagerAdapter;
import com.dorletix.android.dorletix.ui.mine.secondarypage.MyDesiredTripActivity;
import com.dorletix.android.dorletixBase.helper.ActivityLauncher;
import com.dorletix.android.dorletixBase.helper.KeyboardHelper;
import com.dorletix.android.dorletixBase.widget.ForbidenScrollViewPager;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.prefs.UserSession;
import de.greenrobot.event.EventBus;

public class LoginActivity extends ScreenShortBaseActivity implements View.OnClickListener {
    /**
     * Extra holding a URL or app schema that finish() opens once the user is logged in.
     */
    public static final String PERSONAL_ITEM_SCHEMA_EXTRA = "personal_item_schema";

    ForbidenScrollViewPager viewPager;
    TextView loginOrRegView;
    ImageView closeIcon;
    View thirdLoginLayout;

    private String pushSchema;
    private boolean fromPush = false;//是否是推送 信息（用于跳转页面）
    private String personalItemSchema;//我的item启动类型，点击item 返回上一页后 跳转指定页面

    /**
     * Page to return to when handleClose leaves page 1.
     */
    private int previousPageIndex;

    /**
     * Static so that startWithTarget, which runs before this activity exists, can hand the
     * destination over. It is cleared when this screen finishes.
     */
    private static Class pendingTargetClass;

    /**
     * Back goes through handleClose, so from page 1 it first returns to the previous page instead
     * of closing.
     */
    @Override public void onBackPressed() {
        handleClose();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_or_reg:
                previousPageIndex = viewPager.getCurrentItem();
                viewPager.setCurrentItem(1, false);
                // Height 0 with weight 1 makes the pager take all remaining space in its
                // LinearLayout, unlike the fixed height set by resizeViewPager.
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) viewPager.getLayoutParams();
                layoutParams.width = DisplayUtils.getScreenWidthPx(this);
                layoutParams.height = 0;
                layoutParams.weight = 1;
                viewPager.setLayoutParams(layoutParams);
                closeIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_title_back));
                loginOrRegView.setVisibility(View.GONE);
                thirdLoginLayout.setVisibility(View.GONE);
                break;
            case R.id.weixin_login:
                LoginHelper.loginWithThirdParty(getActivity(), SHARE_MEDIA.WEIXIN, false);
                break;
            case R.id.sina_login:
                LoginHelper.loginWithThirdParty(getActivity(), SHARE_MEDIA.SINA, false);
                break;
            case R.id.iv_close:
                handleClose();
                break;
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelled unless finish() later sees a logged-in user and replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
        Intent fromPushIntent = getIntent();
        if (fromPushIntent != null) {
            fromPush = fromPushIntent.getBooleanExtra("from_push", false);
            if (fromPush) {
                pushSchema = fromPushIntent.getStringExtra("push_schema");
            }
        }
        personalItemSchema = fromPushIntent.getStringExtra(PERSONAL_ITEM_SCHEMA_EXTRA);
    }

    private void handleClose() {
        // Page 1 is the expanded page opened from the toggle link; leaving it restores the icon,
        // the hidden views and the fixed pager height.
        if (viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(previousPageIndex, false);
            loginOrRegView.setVisibility(View.VISIBLE);
            thirdLoginLayout.setVisibility(View.VISIBLE);
            closeIcon.setImageDrawable(getResources().getDrawable(R.drawable.mine_close_icon));
            resizeViewPager();
        } else {
            AppUtils.hideKeyboard(this);
            finishAfterLogin();
            // Posted on every real close, whether or not the user logged in.
            EventBus.getDefault().post(new UserStatusEvent.ResetHolder());
        }
    }

    private boolean isLoggedIn() {
        return UserSession.isLoggedIn(getActivity());
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng share SDK so third-party logins started from this screen
        // can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override protected void initLayout() {
        super.initLayout();
        prepareWindow();
        setContentView(R.layout.activity_login);
        loginOrRegView = (TextView) findViewById(R.id.tv_login_or_reg);
        closeIcon = (ImageView) findViewById(R.id.iv_close);
        thirdLoginLayout = findViewById(R.id.ll_login_third_login);
        View weixinLoginView = findViewById(R.id.weixin_login);
        if (AppUtils.isWeChatInstalled(getActivity())) {
            weixinLoginView.setVisibility(View.VISIBLE);
        } else {
            weixinLoginView.setVisibility(View.GONE);
        }
        weixinLoginView.setVisibility(View.GONE);
        weixinLoginView.setOnClickListener(this);

        findViewById(R.id.sina_login).setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        loginOrRegView.setOnClickListener(this);

        viewPager = (ForbidenScrollViewPager) findViewById(R.id.fsv_container);
        // The pager only changes pages through setCurrentItem calls here and in the event
        // handlers.
        viewPager.setExpenseOnTouch(true);
        viewPager.setForbidenScroll(true);
        MinePagerAdapter pagerAdapter = new MinePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0, false);
        resizeViewPager();
    }

    private void resizeViewPager() {
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.width = DisplayUtils.getScreenWidthPx(this);
        // Fixed height of 350 sp converted to pixels, with weight 0, so the third-party login area
        // below stays visible.
        layoutParams.height = DisplayUtils.spToPx(this, 350);
        layoutParams.weight = 0;
        viewPager.setLayoutParams(layoutParams);
    }

    public static void startForResult(Activity activity, int code) {
        ActivityLauncher.launchActivityForResult(activity, LoginActivity.class, code);
        // Slides in from the bottom; finish() plays the matching slide-out.
        activity.overridePendingTransition(R.anim.push_in_down, R.anim.hold);
    }

    public static void start(Context context) {
        // The context must be an Activity, because the transition call casts it.
        ActivityLauncher.launchActivity(context, LoginActivity.class);
        ((Activity) context).overridePendingTransition(R.anim.push_in_down, R.anim.hold);
    }

    public static void startWithTarget(Context target, Class targetClass) {
        // A logged-in user goes straight to the target, and pendingTargetClass is left untouched.
        if (UserSession.isLoggedIn(target)) {
            ActivityLauncher.launchActivity(target, targetClass);
        } else {
            // Kept until the UserCountHolder handler launches it, or until finish() clears it.
            pendingTargetClass = targetClass;
            LoginActivity.start(target);
        }
    }

    private void finishAfterLogin() {
        if (UserSession.isLoggedIn(getActivity())) {
            LoadingDialog.INSTANCE.show(getActivity());
            // An account without a bound mobile number is logged out on close.
            if (TextUtils.isEmpty(UserInfo.getMobile())) {
                //没有绑定手机时登出账号
                LogoutHelper.logout(getActivity());
            }
            // Unregistering before the 500 ms delay stops later events, such as the
            // UserCountHolder that LogoutHelper posts, from reaching this closing screen.
            EventBus.getDefault().unregister(LoginActivity.this);
            // 延迟关闭页面和加载框
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    LoginActivity.this.finish();
                    LoadingDialog.INSTANCE.dismiss();
                }
            }, 500);
        } else {
            EventBus.getDefault().unregister(LoginActivity.this);
            LoginActivity.this.finish();
        }
    }

    /**
     * Every close path comes through here. A logged-in user gets RESULT_OK and, if one was given,
     * is sent on to the "me" item target: http URLs open in the H5 page, dorletix schemas go to
     * the dispatcher, and any other value is ignored.
     */
    @Override public void finish() {
        if (UserSession.isLoggedIn(getActivity())) {
            setResult(RESULT_OK);
            //跳转到个人页面【我】中的页面
            if (!TextUtils.isEmpty(personalItemSchema)) {
                if (personalItemSchema.startsWith("http")) {
                    HelperH5Activity.startWithUrl(getActivity(), personalItemSchema);
                } else if (personalItemSchema.startsWith("dorletix")) {
                    SchemaDispatcher.getInstance().openSchema(getActivity(), personalItemSchema);
                }
            }
        }
        // Cleared on every close so that a later login cannot open a stale destination.
        pendingTargetClass = null;
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.push_out_down);
    }

    /**
     * 用户状态变化时触发，已登录时处理登录后的跳转
     */
    public void onEvent(UserStatusEvent.UserCountHolder holder) {
        // The event is acted on only in a logged-in state; otherwise it is ignored.
        if (isLoggedIn()) {
            KeyboardHelper.hideSoftInput(this, loginOrRegView);
            AppUtils.hideKeyboard(LoginActivity.this);
            //判断是否绑定手机
            UserInfo userInfo = holder.user;
            // Without a mobile number, the phone-binding screen opens and this screen stays open.
            if (TextUtils.isEmpty(userInfo.mobile)) {
                BindPhoneActivity.start(getActivity());
            } else {
                // The pending target is launched once and then cleared, so it cannot open twice.
                if (pendingTargetClass != null) {
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, pendingTargetClass);
                    startActivity(intent);
                    pendingTargetClass = null;
                }
                // A push schema that required login is opened now, and fromPush is reset so it
                // runs only once.
                if (fromPush) {
                    SchemaDispatcher.getInstance().setFromPush(fromPush);
                    SchemaDispatcher.getInstance().setAppBackground(false);
                    SchemaDispatcher.getInstance().openDecodedSchema(LoginActivity.this, pushSchema);
                    fromPush = false;
                }
                // showWish equal to 1 opens the wish page before closing.
                if (userInfo.showWish == 1) {//be reminded to write user wish
                    MyDesiredTripActivity.launch(this, false);
                }
                // Closing here sets RESULT_OK and may open the personal item schema.
                finish();
            }
        }
    }

    @Override public boolean isEventBusEnabled() {
        return true;
    }

    public void onEvent(UserStatusEvent.RetryHolder dummy) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is toggled only when the input method reports that it is not active.
        if (!inputMethodManager.isActive()) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void onEvent(UserStatusEvent.IndexHolder holder) {
        // The pager always goes back to its fixed height. Index 1 selects page 0, index 2 selects
        // page 2, and any other index keeps the current page.
        resizeViewPager();
        int index = holder.index;
        if (index == 1) {
            viewPager.setCurrentItem(0, false);
        } else if (index == 2) {
            viewPager.setCurrentItem(2, false);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // 延迟关闭加载框
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                LoadingDialog.INSTANCE.dismiss();
            }
        }, 3000);
    }

    public static class LoginActivityConstants {
        public static final int DEFAULT_CODE = 61696;
    }
}
