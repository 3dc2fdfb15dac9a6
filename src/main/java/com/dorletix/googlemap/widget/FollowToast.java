/*
 * A small banner view that announces when follow mode is switched on or off and keeps that mode in
 * a flag. show and hide act only when the flag actually changes. Each calls the matching listener
 * method, makes the banner visible with a slide-in animation, and sets its icon and message. It
 * then posts a task that hides the banner with a slide-out animation after 3000 ms if it is still
 * visible. The banner starts hidden, and isFollowEnabled reports the current flag.
 */
package com.dorletix.googlemap.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.maps.res.R;

public class FollowToast extends LinearLayout {

    private ImageView iconView;
    private TextView messageView;
    /**
     * Guards show and hide so that repeated calls in the same mode do nothing, and is volatile so
     * that a read from another thread sees the latest write.
     */
    private volatile boolean followEnabled = false;
    private OnFollowToastChangeListener listener;

    public FollowToast(Context context) {
        super(context);
        init(context);
    }

    public FollowToast(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FollowToast(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setVisibility(GONE);
        LayoutInflater.from(context).inflate(R.layout.view_follow_toast, this, true);
        iconView = (ImageView) findViewById(R.id.iv_toast);
        messageView = (TextView) findViewById(R.id.tv_toast);
    }

    /**
     * 显示followtoast
     */
    public void show() {
        if (followEnabled) {
            return;
        }
        // onFollowOn runs while the flag is still false, and hide clears the flag before
        // onFollowOff, so isFollowEnabled returns false inside either callback.
        if (listener != null) {
            listener.onFollowOn();
        }
        followEnabled = true;
        setVisibility(VISIBLE);
        setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.toast_push_in_up));
        iconView.setImageResource(R.drawable.ic_follow_toast_on);
        // The text says follow mode is on, and the matching text in hide says it is off.
        messageView.setText("跟随模式已开启");
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the hide when the banner is already gone, so the slide-out animation is
                // not applied to a view that is already hidden.
                if (getVisibility() == VISIBLE) {
                    setVisibility(GONE);
                    setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.toast_push_out_down));
                }
            }
        }, 3000);
    }

    public void hide() {
        if (!followEnabled) {
            return;
        }
        followEnabled = false;
        if (listener != null) {
            listener.onFollowOff();
        }
        setVisibility(VISIBLE);
        setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.toast_push_in_up));
        iconView.setImageResource(R.drawable.ic_follow_toast_off);
        messageView.setText("跟随模式已关闭");
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getVisibility() == VISIBLE) {
                    setVisibility(GONE);
                    setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.toast_push_out_down));
                }
            }
        }, 3000);

    }

    public boolean isFollowEnabled() {

        return followEnabled;
    }

    public void setOnFollowToastChangeListener(OnFollowToastChangeListener l) {
        this.listener = l;
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public interface OnFollowToastChangeListener {
        void onFollowOn();

        void onFollowOff();
    }

}
