/*
 * Fragment template that keeps the host context from onAttach and registers with EventBus when any
 * of four flags is true, unregistering in onDestroy. createView tries getLayoutId, getLayoutResId,
 * getLayoutRes and then getRootViewId, and inflates the first non-zero id into the container
 * without attaching it. The view hooks run only when a view came back. Most other members are
 * alias getters or flag defaults, and in a chain such as hasLoadState, isLoadStateEnabled and
 * useLoadState, one override serves every link above it.
 */
package com.dorletix.android.ui.template.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorletix.android.common.utils.AppContextHolder;

import de.greenrobot.event.EventBus;

/**
 * Template for the app's fragments.
 * <p>
 * onCreateView inflates {@link #createView(LayoutInflater)} (by default the layout of
 * getLayoutId(), getLayoutResId() or getLayoutRes()), then runs the view hooks on it: findViews,
 * bindViews, initView, initViews, initContent. onViewCreated then calls onViewReady. A fragment that overrides
 * onCreateView itself skips all of this.
 * <p>
 * As a LoadStateFragment.RetryCallback (for subclasses that implement it) a tap on the retry
 * screen calls onRetry.
 */
public class BaseFragment extends Fragment {

    /**
     * Holds the container only while createView runs, so the inflation gets the right parent's
     * layout params without createView taking a container argument.
     */
    private ViewGroup inflateContainer;
    /**
     * Remembers whether this instance registered, so onDestroy unregisters only what onCreate
     * registered.
     */
    private boolean eventBusRegistered = false;
    /** The host's context while attached. */
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any one of the four flags returning true registers the fragment.
        if (useEventBus() || isEventBusEnabled() || isRegisterEventBus() || getIsUseEventBus()) {
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateContainer = container;
        View root = createView(inflater);
        // Cleared right away, so the fragment keeps no reference to the parent after inflation.
        inflateContainer = null;
        if (root != null) {
            // Every hook gets the new root, in this fixed order.
            findViews(root);
            bindViews(root);
            initView(root);
            initViews(root);
            initContent(root);
        }
        // A null root skips the hooks and leaves the fragment without a view, and the framework
        // then does not call onViewCreated.
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after all the view hooks, once the framework has the view.
        onViewReady(view);
    }

    /**
     * The fragment's view: the layout of getLayoutId(), else of getLayoutResId(); null when
     * neither is given.
     */
    protected View createView(LayoutInflater inflater) {
        // Example: getLayoutId 0 and getLayoutResId R.layout.x inflate x; getLayoutId is called
        // twice when it is non-zero.
        int layoutId = getLayoutId() != 0 ? getLayoutId() : getLayoutResId();
        if (layoutId == 0) {
            layoutId = getLayoutRes();
        }
        if (layoutId == 0) {
            layoutId = getRootViewId();
        }
        if (layoutId == 0) {
            return null;
        }
        // attachToRoot is false: the container only supplies layout params, and the framework adds
        // the view itself.
        return inflater.inflate(layoutId, inflateContainer, false);
    }

    protected int getLayoutId() {
        return 0;
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected int getLayoutRes() {
        return 0;
    }

    protected int getRootViewId() {
        return 0;
    }

    // ---- view hooks, run in this order on the new view ----

    protected void findViews(View view) {
    }

    protected void bindViews(View view) {
    }

    protected void initView(View view) {
    }

    protected void initViews(View view) {
    }

    protected void initContent(View view) {
    }

    protected void onViewReady(View view) {
    }

    // ---- flags a subclass may turn on ----

    public boolean useEventBus() {
        return false;
    }

    public boolean isEventBusEnabled() {
        return false;
    }

    public boolean getIsUseEventBus() {
        return false;
    }

    public boolean isRegisterEventBus() {
        return false;
    }

    public boolean isLazyLoad() {
        // This flag and those below are defaults for subclasses; this class reads none of them
        // except the EventBus flags.
        return false;
    }

    public boolean useLoadState() {
        return false;
    }

    public boolean isLoadStateEnabled() {
        // hasLoadState and isLoadStateEnabled both end in useLoadState, which is false by default.
        return useLoadState();
    }

    public boolean hasLoadState() {
        return isLoadStateEnabled();
    }

    public boolean isNetworkRetryEnabled() {
        return true;
    }

    public boolean isNoNetwork() {
        return false;
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isEnabledByDefault() {
        // Follows isEnabled, so overriding isEnabled changes both.
        return isEnabled();
    }

    public boolean shouldShowToolbar() {
        return false;
    }

    public boolean isCompactLayout() {
        return false;
    }

    public boolean keepsState() {
        return false;
    }

    public boolean isStatusBarEnabled() {
        return true;
    }

    public boolean isStatusBarTranslucent() {
        return false;
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    public boolean isSwipeEnabled() {
        return isSwipeBackEnabled();
    }

    // ---- load-state retry ----

    public boolean canRetry() {
        // Follows isNetworkRetryEnabled, true by default.
        return isNetworkRetryEnabled();
    }

    public void retry() {
        // Ends in onRetry, which is empty here.
        onRetry();
    }

    public void onRetry() {
    }

    // ---- host and context ----

    public FragmentActivity getHostActivity() {
        // The three host getters all return getActivity, which is null while the fragment is
        // detached.
        return getActivity();
    }

    public FragmentActivity getAttachedActivity() {
        return getActivity();
    }

    public Activity getHostContext() {
        return getActivity();
    }

    public <T extends View> T findView(View root, int id) {
        // These find helpers are the same unchecked cast: a wrong T fails at the caller's
        // assignment, and a missing id gives null.
        return (T) root.findViewById(id);
    }

    public <T extends View> T findChildView(View root, int id) {
        return (T) root.findViewById(id);
    }

    public <T extends View> T findChild(View root, int id) {
        return (T) root.findViewById(id);
    }

    public <T extends View> T bindView(View root, int id) {
        return (T) root.findViewById(id);
    }

    public <T extends View> T getViewById(View root, int id) {
        return (T) root.findViewById(id);
    }

    public <T extends View> T findViewInParent(View root, int id) {
        return (T) root.findViewById(id);
    }

    public Context getAttachedContext() {
        // getContext is null while detached, unlike mContext, which keeps the last host.
        return getContext();
    }

    public Context getFragmentContext() {
        return getContext();
    }

    /**
     * The host activity as the app's BaseActivity.
     */
    public BaseActivity getBaseActivity() {
        // Unchecked cast: a host that is not a BaseActivity throws ClassCastException, and a
        // detached fragment gives null.
        return (BaseActivity) getActivity();
    }

    public BaseActivity baseActivity() {
        return getBaseActivity();
    }

    public BaseActivity getSjbActvity() {
        return getBaseActivity();
    }

    /**
     * The host's context while attached, else the application context.
     */
    public Context getContextSafely() {
        Context context = getContext();
        // Falls back to the context AppContextHolder holds, so callers get a non-null context
        // after detach as long as the holder was initialised.
        return context != null ? context : AppContextHolder.getContext();
    }

    public Context getAppContext() {
        Context context = getContext();
        // Always an application-level context: the host's when attached, else the holder's.
        return context != null ? context.getApplicationContext() : AppContextHolder.getContext();
    }
    public <T extends View> T findViewIn(View root, int id) {
        // Same lookup as findView.
        return findView(root, id);
    }
}
