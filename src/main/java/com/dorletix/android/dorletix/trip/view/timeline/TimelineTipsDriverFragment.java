/*
 * Shows the driver tips page from a bundled HTML asset, with a confirm button that reports back to
 * the host activity. When the tag_driver_tips argument is true the button works at once. Otherwise
 * it stays disabled while a five-second countdown runs, then turns orange with white text when the
 * countdown ends. The host must implement TimelineTipsContentFragment.MenuListener, and the
 * fragment must be given arguments, since onCreate reads them without a null check.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.ui.template.base.BaseFragment;

/**
 * 时间线司机提示
 */

public class TimelineTipsDriverFragment extends BaseFragment {
    private WebView         webView;
    private View            confirmLayout;
    private TextView        confirmText, timerText;
    private boolean         driverTips;
    private TimelineTipsContentFragment.MenuListener    tipsHost;
    private CountDownTimer  countDownTimer;

    /**
     * webView is set only in onCreateView, so this must not run before the view exists.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the activity does not implement the listener.
        tipsHost = (TimelineTipsContentFragment.MenuListener) activity;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        driverTips = getArguments().getBoolean("tag_driver_tips", false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tips_driver, null);
        webView = (WebView) view.findViewById(R.id.wv_content);
        confirmLayout = view.findViewById(R.id.ll_confirm);
        confirmText = (TextView) view.findViewById(R.id.tv_confrim);
        timerText = (TextView) view.findViewById(R.id.tv_timer);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the ticks and onFinish from touching the views after the fragment is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView.loadUrl("file:///android_asset/timeline_driver_tips.html");

        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsHost.onConfirm();
            }
        });

        if (!driverTips) {
            timerText.setVisibility(View.VISIBLE);
            // This call must follow setOnClickListener, which makes the view clickable again.
            confirmLayout.setClickable(false);

            // Ticks every second over five seconds. millisUntilFinished is truncated, so 4999 ms
            // remaining shows as ( 4s ).
            countDownTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    timerText.setText("( " + String.valueOf(millisUntilFinished / 1000) + "s )");
                }

                @Override
                public void onFinish() {
                    confirmLayout.setClickable(true);
                    confirmLayout.setBackgroundResource(R.drawable.shape_rect_orange);
                    timerText.setVisibility(View.GONE);
                    confirmText.setTextColor(getResources().getColor(R.color.white));
                }
            };
            countDownTimer.start();
        }else {
            confirmLayout.setBackgroundResource(R.drawable.shape_rect_orange);
            timerText.setVisibility(View.GONE);
            confirmLayout.setClickable(true);
            confirmText.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
