/*
 * Activity template that registers with EventBus when any of three flags is true and unregisters
 * in onDestroy. It runs the content hooks and then the view hooks from onCreate, and turns the
 * home button into back. Most other methods are alias chains that end in one real method, so
 * overriding any link changes every link above it. For example, overriding onReloadClick serves
 * retry, onRetry, onRetryLoad and onReload. The window helpers change the action bar, the window
 * flags and the status bar colour.
 */
package com.dorletix.android.ui.template.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorletix.android.dorletixBase.R;

import de.greenrobot.event.EventBus;

/**
 * Template for the app's activities.
 * <p>
 * onCreate runs the content hooks (initLayout, initContentView, setContentLayout, initContent:
 * the subclass sets its content view in one of them), then the view hooks once (initView,
 * bindViews, initViews, initComponents: the subclass finds and binds its views). A subclass that
 * sets its content later calls {@link #onContentViewSet()} or {@link #performInitView()} itself;
 * the view hooks still run only once.
 * <p>
 * The title helpers write into the page's own title bar (tvTitle / toolbar_title, back button
 * toolbar_left / ivBackTitle) when the layout has one, else into the action bar.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Guards the view hooks, so a later performInitView or onContentViewSet does not find and bind
     * views a second time.
     */
    private boolean viewsInitialized = false;
    /**
     * Remembers whether this instance registered, so onDestroy unregisters only what onCreate
     * registered.
     */
    private boolean eventBusRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three flags are alternatives; any one returning true registers the activity.
        if (useEventBus() || isEventBusEnabled() || getIsUseEventBus()) {
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        }
        initLayout();
        // This is the class's own empty no-argument hook, not the framework's setContentView.
        setContentView();
        initContentView();
        setContentLayout();
        initContent();
        // Runs last, so the hooks find views in whatever content the earlier hooks set. If none
        // was set they run anyway, and a later call does nothing.
        performInitView();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, while the instance is still fully alive.
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action bar's up arrow, which initTitleBar turns on when the
        // layout has no back view; here it acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ---- content hooks: set the content view ----

    protected void initLayout() {
    }

    protected void setContentView() {
    }

    protected void initContentView() {
    }

    protected void setContentLayout() {
    }

    protected void initContent() {
    }

    // ---- view hooks: find and bind views, run once ----

    protected void initView() {
    }

    protected void bindViews() {
    }

    protected void initViews() {
    }

    protected void initComponents() {
    }

    /**
     * Runs the view hooks unless they already ran.
     */
    protected void performInitView() {
        if (viewsInitialized) {
            return;
        }
        viewsInitialized = true;
        initView();
        bindViews();
        initViews();
        initComponents();
    }

    /**
     * For a subclass that set its content view itself: runs the view hooks now.
     */
    protected void onContentViewSet() {
        performInitView();
    }

    // ---- flags a subclass may turn on ----

    public boolean useEventBus() {
        // Read only by onCreate; overriding any of the three to return true registers for events.
        return false;
    }

    public boolean isEventBusEnabled() {
        return false;
    }

    public boolean getIsUseEventBus() {
        return false;
    }

    /**
     * From here on the flags are defaults for subclasses; this class never reads them.
     */
    public boolean isLoadStateEnabled() {
        return false;
    }

    public boolean isNetworkRetryEnabled() {
        return true;
    }

    public boolean isRetryEnabled() {
        // Together with canRetry and isReloadClick, this forms one chain ending in
        // isNetworkRetryEnabled, so returning false there turns all of them off.
        return isNetworkRetryEnabled();
    }

    public boolean isNoNetwork() {
        return false;
    }

    public boolean isScreenShotEnabled() {
        return true;
    }

    public boolean isScreenShortEnabled() {
        // The screenshot aliases all defer to isScreenShotEnabled, which is true by default.
        return isScreenShotEnabled();
    }

    public boolean enableScreenShot() {
        return isScreenShotEnabled();
    }

    public boolean allowScreenShot() {
        return isScreenShotEnabled();
    }

    public boolean isStatusBarEnabled() {
        return true;
    }

    public boolean isStatusBarTranslucent() {
        return false;
    }

    public boolean isImmersiveStatusBar() {
        return false;
    }

    public boolean isTitleBarEnabled() {
        return true;
    }

    public boolean useCustomToolbar() {
        return false;
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    public boolean isSwipeEnabled() {
        return isSwipeBackEnabled();
    }

    public boolean isSlideBackDisabled() {
        // The negation of swipe back, so true by default.
        return !isSwipeBackEnabled();
    }

    // ---- load-state retry (LoadStateFragment.RetryCallback for subclasses that implement it) ----

    public boolean canRetry() {
        return isReloadClick();
    }

    public boolean isReloadClick() {
        return isRetryEnabled();
    }

    public void retry() {
        // retry, onRetry, onRetryLoad and onReload each call the next and end in the empty
        // onReloadClick; overriding a middle link cuts off the rest unless it calls super.
        onRetry();
    }

    public void onRetry() {
        onRetryLoad();
    }

    public void onRetryLoad() {
        onReload();
    }

    public void onReload() {
        onReloadClick();
    }

    public void onReloadClick() {
    }

    // ---- context and views ----

    public Activity getActivity() {
        // The four context getters all return this activity.
        return this;
    }

    public Activity getContext() {
        return this;
    }

    public Activity getActivityContext() {
        return this;
    }

    public Activity getThisActivity() {
        return this;
    }

    public <T extends View> T findView(int id) {
        // Unchecked cast: a wrong T fails with ClassCastException at the caller's assignment, and
        // an id not in the layout gives null.
        return (T) findViewById(id);
    }

    public <T extends View> T findTypedView(int id) {
        return (T) findViewById(id);
    }

    /** The screen's name, as statistics and screenshots name it. */
    protected String pageName;

    protected void setPageName(int nameRes) {
        // Set only here; reading pageName before this call gives null.
        pageName = getString(nameRes);
    }

    public <T extends View> T findActivityView(int id) {
        return findView(id);
    }

    public boolean isActivityDestroyed() {
        // Treats a finishing activity as already destroyed; isDestroyed needs API 17 or later.
        return isFinishing() || isDestroyed();
    }

    // ---- window and status bar ----

    public int getStatusBarHeight() {
        // Looks up the platform dimen "status_bar_height" by name and gives 0 when it does not
        // exist.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * For pages that draw their own title bar: hides the action bar. Call before setContentView.
     */
    protected void prepareWindow() {
        // The action bar is null under a theme without one, so there is then nothing to hide.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    protected void setupWindow() {
        // setupWindow, initWindow and initWindowStyle all just hide the action bar.
        prepareWindow();
    }

    protected void initWindow() {
        prepareWindow();
    }

    protected void initWindowStyle() {
        prepareWindow();
    }

    protected void enableTranslucentStatus() {
        // setStatusBarAlpha and setStatusBarColorRes clear this flag again on Lollipop and later.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    protected void setTranslucentStatusBar() {
        // Both aliases set the translucent status flag.
        enableTranslucentStatus();
    }

    protected void initStatusBar() {
        enableTranslucentStatus();
    }

    /**
     * Lets the content draw behind the status bar.
     */
    protected void enableImmersiveMode() {
        // The layout ignores the status bar's space while the bar stays visible, so content starts
        // at the top of the screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Paints the status bar black with the given opacity, 0 (clear) to 1 (opaque).
     */
    protected void setStatusBarAlpha(float alpha) {
        // Below Lollipop nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor only shows with the translucent flag cleared and the
            // draw-backgrounds flag set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Clamped to 0–1, then scaled: 0.5 gives round(127.5) = 128, colour 0x80000000; 1.7 is
            // clamped to 1 and gives 255.
            int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
            window.setStatusBarColor(Color.argb(a, 0, 0, 0));
        }
    }

    /**
     * Paints the status bar with the colour resource colorRes.
     */
    protected void setStatusBarColorRes(int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(colorRes));
        }
    }

    protected void setStatusBarColor(int colorRes) {
        // Takes a colour resource id, not a colour value.
        setStatusBarColorRes(colorRes);
    }

    /**
     * Paints the status bar with the app's status bar colour.
     */
    protected void setTintColor() {
        // R.color.status_bar comes from the base module's resources.
        setStatusBarColorRes(R.color.status_bar);
    }

    // ---- title bar ----

    /**
     * Back button of the page's own title bar closes the page; without one the action bar shows
     * its up arrow.
     */
    protected void initTitleBar() {
        // toolbar_left is tried before ivBackTitle, the same order hideBack uses.
        View back = findViewById(R.id.toolbar_left);
        if (back == null) {
            back = findViewById(R.id.ivBackTitle);
        }
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else if (getSupportActionBar() != null) {
            // Without a back view the up arrow is shown, and onOptionsItemSelected handles the
            // tap.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void initToolbar() {
        // initToolbar, initBaseViews and preInitView all just wire the back button.
        initTitleBar();
    }

    protected void initBaseViews() {
        initTitleBar();
    }

    protected void preInitView() {
        initTitleBar();
    }

    public void setTitleText(CharSequence title) {
        // tvTitle wins over toolbar_title; with neither in the layout, the activity title, shown
        // in the action bar, is set instead.
        TextView titleView = findView(R.id.tvTitle);
        if (titleView == null) {
            titleView = findView(R.id.toolbar_title);
        }
        if (titleView != null) {
            titleView.setText(title);
        } else {
            setTitle(title);
        }
    }

    public void setTitleText(int titleRes) {
        setTitleText(getString(titleRes));
    }

    public void setPageTitle(String title) {
        setTitleText(title);
    }

    public void setDetailTitle(String title) {
        setTitleText(title);
    }

    public void setActionBarTitle(String title) {
        setTitleText(title);
    }

    public void setToolbarTitle(String title) {
        setTitleText(title);
    }

    public void setToolbarTitle(int titleRes) {
        setTitleText(titleRes);
    }

    public void setTitleWithBack(String title) {
        setTitleText(title);
        // The text is set first and then the back button is wired; calling it again only replaces
        // the click listener.
        initTitleBar();
    }

    public void setTitleOnly(String title) {
        setTitleText(title);
        // Hides the back button after setting the text, through the same lookup as initTitleBar.
        hideBack();
    }

    public void hideBack() {
        View back = findViewById(R.id.toolbar_left);
        if (back == null) {
            back = findViewById(R.id.ivBackTitle);
        }
        if (back != null) {
            // GONE also frees the button's space; without a back view only the action bar's up
            // arrow is turned off.
            back.setVisibility(View.GONE);
        } else if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    public void hideBackButton() {
        hideBack();
    }

    public void hideTitleBar() {
        // Only the action bar is hidden; a title bar inside the layout stays visible.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    public void hideTitle() {
        hideTitleBar();
    }
}
