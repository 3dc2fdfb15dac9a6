/*
 * Shows a loading, failure or retry screen as a fragment that replaces the content of a given
 * container and later removes itself. The static show* factories put the state drawable and
 * background flags into the argument bundle, pass the fragment manager, retry callback and
 * container id through setters, and commit a replace. onCreateView binds the views, and
 * onActivityCreated records the start time and applies the arguments, so every other view method
 * needs those two steps to have run. After showFailure sets loadFailed, a tap on the wait layout
 * calls the callback's retry. dismissAfterMinDuration removes the fragment no sooner than 1500 ms
 * after onActivityCreated.
 */
package com.dorletix.android.dorletixBase.ui.loadstate;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.dorletixBase.R;

/**
 * 加载状态
 */
public class LoadStateFragment extends Fragment implements View.OnClickListener, LoadStateView {

    /**
     * Used as the transaction tag by every show* factory.
     */
    public static final String TAG = LoadStateFragment.class.getSimpleName();

    /**
     * Argument key for a drawable resource id: 0 keeps the spinner, any other value shows that
     * image in the message area at start.
     */
    private static final String KEY_STATE_LOADING = "key_state_loading";
    private static final String BG_TRANSCENT = "bg_transcent";
    private static final String PROGRESS_BG_TRANSCENT = "progress_bg_transcent";
    private RelativeLayout waitLayout;
    private LinearLayout loadContainer;
    private View progressView;
    private ImageView progressImage;
    private ImageView loadImage;
    private TextView loadText;
    /**
     * Read on each tap in onClick; when it is null, taps never retry.
     */
    private RetryCallback callback;
    private FragmentManager fragmentManager;
    private int targetContainerId;
    /**
     * Set by showFailure and cleared by onClick, so a tap retries at most once per failure.
     */
    private boolean loadFailed = false;
    /**
     * In milliseconds: a dismiss 400 ms after start waits another 1100 ms.
     */
    private static final int MIN_LOADING_DURATION = 1500;
    /**
     * Stays 0 until onActivityCreated stamps it.
     */
    private long startTime = 0;

    /**
     * Becomes true only once the delayed removal has run, or through setDismissed.
     */
    private boolean dismissed = false;
    private View rootView;

    /**
     * The progress image's background must be an AnimationDrawable or the cast throws; the
     * animation starts at inflate time, even while the spinner is hidden.
     */
    private void bindViews(View rootView) {
        waitLayout = (RelativeLayout) rootView.findViewById(R.id.rlPbWait);
        loadContainer = (LinearLayout) rootView.findViewById(R.id.loadContainer);
        progressView = rootView.findViewById(R.id.progress);
        progressImage = (ImageView) rootView.findViewById(R.id.pbLoading);
        ((AnimationDrawable) progressImage.getBackground()).start();
        loadImage = (ImageView) rootView.findViewById(R.id.ivLoad);
        loadText = (TextView) rootView.findViewById(R.id.tvLoad);
    }

    /**
     * stateId 0 and no flag: the spinner on the layout's own background.
     */
    public static Fragment show(RetryCallback callback, FragmentManager fragmentManager, int containerId) {
        return showWithState(callback, fragmentManager, containerId, 0);
    }

    public static Fragment showWithState(RetryCallback callback, FragmentManager fragmentManager, int containerId, int stateId) {
        return showWithBackground(callback, fragmentManager, containerId, stateId, false);
    }

    /**
     * replace drops whatever fragment the container held. commitAllowingStateLoss lets this run
     * after the host saved its state, at the cost that the transaction may not survive a restore.
     */
    public static Fragment showWithBackground(RetryCallback callback, FragmentManager fragmentManager, int containerId, int stateId, boolean flag) {
        Bundle args = new Bundle();
        args.putInt(KEY_STATE_LOADING, stateId);
        args.putBoolean(BG_TRANSCENT, flag);


        LoadStateFragment fragment = new LoadStateFragment();
        fragment.setFragmentManager(fragmentManager);
        fragment.setCallback(callback);
        fragment.setTargetContainerId(containerId);
        fragment.setArguments(args);
        fragmentManager.beginTransaction().replace(containerId, fragment, TAG).commitAllowingStateLoss();
        return fragment;
    }

    /**
     * Same as showWithBackground, but also stores a top margin that onActivityCreated applies only
     * when it is greater than 0.
     */
    public static Fragment showWithTopMargin(RetryCallback callback, FragmentManager fragmentManager, int containerId, int stateId, boolean flag, int topMargin) {
        Bundle args = new Bundle();
        args.putInt(KEY_STATE_LOADING, stateId);
        args.putBoolean(BG_TRANSCENT, flag);


        LoadStateFragment fragment = new LoadStateFragment();
        fragment.setFragmentManager(fragmentManager);
        fragment.setCallback(callback);
        fragment.setTargetContainerId(containerId);
        fragment.setArguments(args);
        fragment.setTopMargin(topMargin);
        fragmentManager.beginTransaction().replace(containerId, fragment, TAG).commitAllowingStateLoss();
        return fragment;
    }

    /**
     * The only factory that writes PROGRESS_BG_TRANSCENT; the others leave it absent, which
     * getBoolean reads as false.
     */
    public static Fragment showWithProgressBackground(RetryCallback callback, FragmentManager fragmentManager,
                                                      int containerId, int stateId, boolean bgTransparent, boolean progressBgTransparent) {
        Bundle args = new Bundle();
        args.putInt(KEY_STATE_LOADING, stateId);
        args.putBoolean(BG_TRANSCENT, bgTransparent);
        args.putBoolean(PROGRESS_BG_TRANSCENT, progressBgTransparent);

        LoadStateFragment fragment = new LoadStateFragment();
        fragment.setFragmentManager(fragmentManager);
        fragment.setCallback(callback);
        fragment.setTargetContainerId(containerId);
        fragment.setArguments(args);
        fragmentManager.beginTransaction().replace(containerId, fragment, TAG).commitAllowingStateLoss();
        return fragment;
    }


    /**
     * A null text falls back to the default loading string. Drawable 0 hides the message area and
     * shows the spinner; any other value only swaps the image and leaves visibility as it was.
     * Disabling the wait layout keeps its click listener from firing while loading.
     */
    @Override
    public void showLoading(final String loadingText, final int loadingDrawable) {
        if (loadingText != null) {
            loadText.setText(loadingText);
        } else {
            loadText.setText(R.string.isLoading);
        }
        if (loadingDrawable == 0) {
            loadContainer.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
        } else {
            loadImage.setImageResource(loadingDrawable);
        }
        waitLayout.setEnabled(false);
    }

    public void showProgress() {
        loadContainer.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * 延迟显示失败界面，有自定义View时优先显示自定义View
     */
    @Override
    public void showFailure(final View view, final String failText, final int errorDrawable) {
        // The flag is set at once, while the views change only after the 300 ms delay below.
        loadFailed = true;
        Log.e("LoadStateFragment", "loadFailed state = loadFailed");
        // Posting to the main looper means the view changes run on the UI thread even when this is
        // called from another thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                // A custom view replaces every child of the message area, including the default
                // image and text.
                if (customView != null) {
                    loadContainer.removeAllViews();
                    loadContainer.addView(customView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {

                    if (loadText != null) {
                        if (failText != null) {
                            loadText.setText(failText);
                        } else {
                            loadText.setText(R.string.retry_load);
                        }

                        loadText.setVisibility(View.VISIBLE);

                    }
                    if (loadImage != null)
                        loadImage.setVisibility(View.VISIBLE);
                    if (loadImage != null) {
                        if (errorDrawable == 0)
                            loadImage.setImageResource(R.drawable.error_retry);
                        else
                            loadImage.setImageResource(errorDrawable);
                    }
                }
                // Both branches end by showing the message area, hiding the spinner and
                // re-enabling the wait layout so taps reach onClick.
                if (loadContainer != null)
                    loadContainer.setVisibility(View.VISIBLE);
                if (progressView != null)
                    progressView.setVisibility(View.GONE);
                if (waitLayout != null)
                    waitLayout.setEnabled(true);
            }

        }, 300);
    }

    @Override
    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
    }


    /**
     * The legacy variant below does exactly the same thing and passes the bound root view.
     */
    @Override
    public void showRetryMessage(String failText, int errorDrawable) {
        showFailure(rootView, failText, errorDrawable);
    }

    @Override
    @Deprecated
    public void showRetryMessageLegacy(String failText, int errorDrawable) {
        showFailure(rootView, failText, errorDrawable);
    }

    /**
     * Fixed network-error text with the shared no-network drawable; showNoNetwork differs only in
     * its text.
     */
    @Override
    public void showNetworkError() {
        showFailure(rootView, "网络错误，点击重新加载", R.drawable.icon_no_net_bg);
    }

    @Override
    public void showNoNetwork() {
        showFailure(rootView, "没有网络，点击重新加载", R.drawable.icon_no_net_bg);
    }

    /**
     * 最少等待时间
     */
    @Override
    public void dismissAfterMinDuration(final View rootView, Activity activity) {
        // On an early return nothing is posted: the fragment stays and dismissed stays false.
        if (activity == null || activity.isFinishing() || fragmentManager == null)
            return;
        long delay = 0;
        // Example: start 1000, now 1400 gives a duration of 400 and a delay of 1100; at 1500 or
        // more the delay stays 0.
        long duration = System.currentTimeMillis() - startTime;
        if (duration < MIN_LOADING_DURATION) delay = MIN_LOADING_DURATION - duration;
        // Uses the root view argument, not the field; with null, nothing is removed.
        if (rootView != null) {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again at run time because the activity may finish during the delay.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        progressView.setVisibility(View.GONE);
                        // Removes the fragment through the manager passed to the show* factory.
                        fragmentManager.beginTransaction().remove(LoadStateFragment.this).commitAllowingStateLoss();
                        dismissed = true;
                    }
                }
            }, delay);
        }
    }

    @Override
    @Deprecated
    public void dismiss(final Activity activity) {
        // Passes this fragment's own root view, which is null before onCreateView.
        dismissAfterMinDuration(rootView, activity);
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public RetryCallback getCallback() {
        return callback;
    }

    public int getTargetContainerId() {
        return targetContainerId;
    }

    /**
     * The manager passed to show*, which dismissAfterMinDuration uses for the removal.
     */
    public FragmentManager getHostFragmentManager() {
        return fragmentManager;
    }

    public void setTargetContainerId(int targetContainerId) {
        this.targetContainerId = targetContainerId;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setCallback(RetryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The minimum display time counts from here, not from the show* call.
        startTime = System.currentTimeMillis();

        // A non-zero state id swaps the spinner for that image in the message area.
        if (getArguments().getInt(KEY_STATE_LOADING) != 0) {
            progressView.setVisibility(View.GONE);
            loadContainer.setVisibility(View.VISIBLE);
            loadImage.setImageResource(getArguments().getInt(KEY_STATE_LOADING));
        }

        if (getArguments().getBoolean(BG_TRANSCENT)) {
            waitLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        if (getArguments().getBoolean(PROGRESS_BG_TRANSCENT)) {
            // Sets a fixed solid colour on the spinner area; it does not clear the background.
            progressView.setBackgroundColor(Color.parseColor("#e3e3e3"));
        }

        // The cast requires the spinner's parent to be a RelativeLayout; the rule pins the spinner
        // to the top, pushed down by the margin.
        if (topMargin > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.setMargins(0, topMargin, 0, 0);
            progressView.setLayoutParams(layoutParams);
        }

        // The whole wait layout is the tap target, but onClick acts only after a failure.
        waitLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // canRetry is asked on every tap, so the callback can refuse a retry at any time.
        if (callback != null && callback.canRetry() && loadFailed) {
            // Cleared before retry so further taps do nothing until the next showFailure.
            loadFailed = false;
            progressView.setVisibility(View.VISIBLE);
            // The text and image are hidden, but the message area itself stays visible around the
            // spinner.
            loadText.setVisibility(View.GONE);
            loadImage.setVisibility(View.GONE);
            callback.retry();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view to the container.
        rootView = inflater.inflate(R.layout.fragment_load_state, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        progressImage = null;
    }

    public void setDismissed(boolean dismiss) {
        dismissed = dismiss;
    }

    /**
     * Retry hook: canRetry gates each tap after a failure, and retry runs on the UI thread after
     * the spinner is shown again.
     */
    public interface RetryCallback {
        boolean canRetry();

        void retry();
    }

    /**
     * Retry callback of a page that reloads its content on a retry tap.
     */
    public interface OnReloadListener extends RetryCallback {
        void onReload();
    }

    /**
     * Retry callback of a page that says whether a tap reloads (isReloadClick) and reloads on it
     * (onReloadClick).
     */
    public interface OnReloadClickListener extends RetryCallback {
        boolean isReloadClick();

        void onReloadClick();
    }


    /**
     * Set by showWithTopMargin before the commit and read only once, in onActivityCreated.
     */
    private int topMargin;

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    /**
     * Once set, it is used by every later failure screen.
     */
    private View customView;

    @Override
    public void setCustomView(View customView) {
        // A null argument is ignored, so a custom view cannot be cleared this way.
        if (customView == null) return;
        this.customView = customView;
    }
}
