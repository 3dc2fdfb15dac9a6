/*
 * Runs the splash screen. onCreate reads the push URL and the hot-splash flag, goes fullscreen and
 * calls showAgreementOrStart. That method either shows the privacy agreement dialog or, once the
 * user has agreed, runs initServices and push registration and queues MSG_SHOW_NEXT on handler.
 * When that message fires, or the user taps skip or the splash image, enterNextPage opens the
 * navigation, notification-permission or home screen and finishes, or for a hot splash simply
 * finishes. hasSplashImage, set while the cached splash image loads, picks the 5 s or 2 s delay,
 * so the image must be loaded before the delay is scheduled.
 */
package com.dorletix.android.dorletix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.InflateException;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVMixPushManager;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.SaveCallback;
import com.dorletix.android.common.utils.AppUtils;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.dialog.AppAgreementDialog;
import com.dorletix.android.libshijiebang.pojo.SplashModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.SJBApplication;
import com.dorletix.android.dorletix.common.Constant;
import com.dorletix.android.dorletix.msgcenter.push.SchemaDispatcher;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.ui.main.NotificationNoteActivity;
import com.dorletix.android.dorletix.ui.mine.login.LogoutHelper;
import com.dorletix.android.dorletix.ui.navigation.NewHandsNavigationActivity;
import com.dorletix.android.dorletix.utils.PermissionHelper;
import com.xcds.privacy.PrivacyAgreedEvent;

import app.support.GsonProvider;
import app.analytics.ModulePackages;
import app.prefs.VisitorPrefs;
import app.image.ImageLoaderProxy;

import java.util.List;
import java.util.Random;

public class LogoActivity extends AppCompatActivity {

    /**
     * DataCache key under which the splash configuration is stored as JSON; loadSplashImage parses
     * it into SplashModel.
     */
    public static final String SPLASH_DATA_KEY = "splash_data";
    /**
     * Boolean intent extra. When true, enterNextPage finishes without opening another screen, and
     * the already-agreed path skips initServices.
     */
    public static final String HOT_SPLASH_KEY = "hotsplash";

    private static final int MSG_SHOW_NEXT = 1;
    private static final int MSG_ALTERNATE = 2;
    /**
     * The delay is chosen from hasSplashImage: 5000 ms when a splash image was loaded, 2000 ms
     * otherwise.
     */
    private static final int SPLASH_DELAY_WITH_IMAGE_MS = 5000;
    private static final int SPLASH_DELAY_MS = 2000;
    private ImageView logoImage;
    private TextView skipText;

    /**
     * PUSH URL
     */
    private String pushSchemaUrl;
    /**
     * 开屏界面显示时间内切到后台再返回情况，不需要再次进入主界面
     */
    private boolean fromHotSplash;
    /**
     * Only loadSplashImage sets this to true, and only after it finds a cached entry with a
     * non-empty image URL.
     */
    private boolean hasSplashImage = false;
    private RelativeLayout descLayout;

    /**
     * Bound to the looper of the thread that creates the activity, so enterNextPage runs on the
     * main thread. Only MSG_SHOW_NEXT is acted on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SHOW_NEXT) {
                enterNextPage();
            }
        }
    };

    private void scheduleSplashEnd() {
        Message msg = handler.obtainMessage();
        msg.what = MSG_SHOW_NEXT;
        // The delay is read when this is called, so calling it before loadSplashImage would use
        // 2000 ms even if an image is shown afterwards.
        handler.sendMessageDelayed(msg, hasSplashImage ? SPLASH_DELAY_WITH_IMAGE_MS : SPLASH_DELAY_MS);
    }

    private void showAgreementOrStart() {
        boolean agreed = PrefsStore.getInstance().getBooleanOrDefault(Constant.SP_STARTUP_AGREEMENT, false);
        if (!agreed) {
            AppAgreementDialog dialog = new AppAgreementDialog();
            dialog.setListener(new AppAgreementDialog.AppAgreementListener() {
                @Override
                public void onConfirm() {
                    // On the agreement path, services start before the delay is scheduled, so
                    // hasSplashImage is already known, and the agreement is saved last. This path
                    // does not check fromHotSplash.
                    initServices();
                    descLayout.setVisibility(View.INVISIBLE);
                    registerEventBusAndPush();
                    scheduleSplashEnd();
                    PrefsStore.getInstance().putBoolean(Constant.SP_STARTUP_AGREEMENT, true);
                }

                @Override
                public void cancel() {
                    // On cancel, the description layout is shown; its confirm button calls
                    // showAgreementOrStart again to reopen the dialog.
                    descLayout.setVisibility(View.VISIBLE);
                }
            });
            // Skips showing the dialog while the activity is finishing or destroyed, because a
            // fragment transaction on such an activity can fail.
            if (isDestroyed() || isFinishing()) {
                return;
            }
            dialog.show(getSupportFragmentManager(), "AgreementDialogImpl");
        } else {
            // On the already-agreed path of a launch initServices() runs before scheduleSplashEnd(),
            // so hasSplashImage is set by the time the delay is chosen; a hot splash only waits.
            if (!fromHotSplash) {
                initServices();
                registerEventBusAndPush();
            }
            scheduleSplashEnd();
        }
    }

    private void enterNextPage() {
        if (fromHotSplash) {
            finish();
        } else {
            if (VisitorPrefs.isNavigationShown(LogoActivity.this)) {
                // hasEntered is read before it is written below, so the later check sees the value
                // from before this launch. Example: on a first launch with notifications off,
                // hasEntered is false and notifications are not allowed, so
                // NotificationNoteActivity opens; on the next launch hasEntered is true, so
                // HomeActivity opens.
                boolean hasEntered = PrefsStore.getInstance().getBoolean("hasEntered");
                boolean isNotificationEnable = AppUtils.isNotificationAllowed(this);
                if (!hasEntered) {
                    long firstTime = System.currentTimeMillis();
                    PrefsStore.getInstance().putLong("lastNotificationTime", firstTime);
                    PrefsStore.getInstance().putBoolean("hasEntered", true);
                }
                if (!hasEntered && !isNotificationEnable) {
                    //第一次启动app且关闭了通知权限，进入通知权限开启页
                    NotificationNoteActivity.start(this);
                } else {
                    // Forwards pushSchemaUrl, which is null when the launching intent had no such
                    // extra.
                    HomeActivity.startHomeWithPushUrl(this, 0, pushSchemaUrl);
                }
            } else {
                //第一次启动打开新手导航页
                NewHandsNavigationActivity.start(LogoActivity.this);
            }
            // Each non-hot path finishes the splash, so pressing back from the next screen does
            // not return to it.
            finish();
        }
    }

    /**
     * 进入app初始化数据
     */
    private void initServices() {
        SchemaDispatcher.getInstance().setAppRunning(true);
        sendStartupBroadcast();
        //华为推送连接
        AVMixPushManager.connectHMS(LogoActivity.this);

        loadSplashImage();
        // Logs the milliseconds elapsed since SJBApplication.startTimeMillis as a startup timing.
        Log.e("appstarttime", "logo activity" + (System.currentTimeMillis() - SJBApplication.startTimeMillis));
        checkLogin();
        readPushExtras();
    }

    /**
     * 通知EventBus并初始化推送
     */
    private void registerEventBusAndPush() {
        // Tells EventBus subscribers that consent has been given. It also runs on each non-hot
        // launch through the already-agreed path.
        de.greenrobot.event.EventBus.getDefault().post(new PrivacyAgreedEvent());
        initPush();
    }

    /**
     * 订阅推送频道
     */
    private void initPush() {
        // Push notifications without a more specific target open LogoActivity, so opening the app
        // from a push goes through the splash flow.
        PushService.setDefaultPushCallback(this, LogoActivity.class);
        //订阅频道，当该频道消息到来的时候，打开对应的 Activity
        PushService.subscribe(this, "public", LogoActivity.class);
        PushService.subscribe(this, "private", LogoActivity.class);
        PushService.subscribe(this, "protected", LogoActivity.class);

        AVInstallation installation = AVInstallation.getCurrentInstallation();
        // The callback ignores the exception and starts a second background save of the current
        // installation.
        installation.saveInBackground(new SaveCallback() {
            public void done(AVException e) {
                AVInstallation.getCurrentInstallation().saveInBackground();
            }
        });
    }

    private void readPushExtras() {
        String schema = getIntent().getStringExtra("com.avos.avoscloud.Data");
        String channel = getIntent().getStringExtra("com.avoscloud.Channel");
    }

    /**
     * 公开静态方法,跳转HotSplash
     *
     * @param context
     */
    public static void startLogoActivity(Context context, boolean isHotSplash) {
        Intent intent = new Intent();
        intent.setClass(context, LogoActivity.class);
        // With isHotSplash true, the launched splash only waits and then finishes instead of
        // opening another screen.
        intent.putExtra(HOT_SPLASH_KEY, isHotSplash);
        context.startActivity(intent);
    }

    private void loadSplashImage() {
        logoImage = (ImageView) findViewById(R.id.logoImage);
        skipText = (TextView) findViewById(R.id.tv_splash_skip);
        String cacheSplashData = DataCache.get(this).getAsString(SPLASH_DATA_KEY);
        SplashModel splashModel = null;
        if (cacheSplashData != null) {
            try {
                // Malformed JSON is swallowed and leaves splashModel null, which leads to the same
                // early return as a cache miss.
                splashModel = GsonProvider.getInstance().getGson().fromJson(cacheSplashData, SplashModel.class);
            } catch (Exception e) {
            }
        }
        if (splashModel == null || splashModel.getSplash() == null || splashModel.getSplash().isEmpty())
            return;
        List<SplashModel.SplashEntity> entityList = splashModel.getSplash();
        //开屏广告轮播
        final SplashModel.SplashEntity entity = entityList.get(new Random().nextInt(entityList.size()));
        String imageUrl = entity.getImgUrl();
        final String schema = entity.getSchema();
        // An entry without an image URL leaves skip hidden and hasSplashImage false, so the
        // shorter delay applies.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        skipText.setVisibility(View.VISIBLE);
        hasSplashImage = true;
        ImageLoaderProxy.getInstance().loadUrl(this, imageUrl, logoImage);
        if (!TextUtils.isEmpty(schema)) {
            logoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalysisTracker.track(1046);
                    //跳转后停止延时
                    if (handler != null) {
                        // Clears all pending messages, so the timer cannot call enterNextPage a
                        // second time after this click.
                        handler.removeCallbacksAndMessages(null);
                    }
                    //进入主页面
                    enterNextPage();
                    // The schema is opened after enterNextPage has launched the next screen and
                    // called finish. Any failure here is only printed.
                    try {
                        SchemaDispatcher.getInstance().openSchema(LogoActivity.this, schema);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Removing MSG_SHOW_NEXT is enough here because it is the only message the handler acts
        // on.
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转后停止延时
                handler.removeMessages(MSG_SHOW_NEXT);
                enterNextPage();
            }
        });
    }

    /**
     * 发送启动广播
     */
    private void sendStartupBroadcast() {
        Intent intent = new Intent();
        intent.setAction(ModulePackages.startApp);
        // Sent as an ordered broadcast, so receivers run one at a time by priority; no receiver
        // permission is required.
        sendOrderedBroadcast(intent, null);
    }

    private void checkLogin() {
        String mobile = UserInfo.getMobile();
        // A null or empty mobile number counts as not logged in, and LogoutHelper.logout is
        // called.
        if (TextUtils.isEmpty(mobile)) {
            LogoutHelper.logout(this);
        }
    }

    /**
     * Finds a view in this activity and throws InflateException if it is missing.
     *
     * @param id view id
     * @param <T> view type
     * @return the found view
     */
    public <T extends View> T findViewNotNull(int id) {
        View view = ViewUtils.findActivityView(this, id);
        if (view == null) {
            throw new InflateException();
        }
        // The cast is unchecked, so a view of the wrong type fails with ClassCastException where
        // the result is assigned.
        return (T) view;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity by default. The queued message is then
        // dropped, so enterNextPage cannot launch a screen after the user has left.
        super.onBackPressed();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //进行拿到pushUrl
        pushSchemaUrl = getIntent().getStringExtra("pushSchemaUrl");
        //热启动切入
        fromHotSplash = getIntent().getBooleanExtra(HOT_SPLASH_KEY, false);
        // Window features must be requested before any content is added, so this and the
        // fullscreen flags come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        // findViewNotNull throws InflateException if activity_logo lacks descLayout or
        // confirmTextView.
        descLayout = findViewNotNull(R.id.descLayout);
        findViewNotNull(R.id.confirmTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgreementOrStart();
            }
        });
        //检查开机状态隐私声明
        showAgreementOrStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops any pending MSG_SHOW_NEXT, so enterNextPage does not run after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This schedules MSG_SHOW_NEXT only after agreement and only when none is queued yet, so
        // enterNextPage() is not called twice by the timer.
        if (!handler.hasMessages(MSG_SHOW_NEXT)
                && PrefsStore.getInstance().getBooleanOrDefault(Constant.SP_STARTUP_AGREEMENT, false)
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionHelper.hasAllPermissions(this))) {
            // Below API 23 the permission test is skipped; from API 23 on, PermissionHelper must
            // report all permissions granted. hasSplashImage is still false here if initServices
            // has not run in this instance, as on a hot splash, so the delay is 2000 ms.
            Message msg = handler.obtainMessage();
            msg.what = MSG_SHOW_NEXT;
            handler.sendMessageDelayed(msg, hasSplashImage ? SPLASH_DELAY_WITH_IMAGE_MS : SPLASH_DELAY_MS);
        }
    }
}
