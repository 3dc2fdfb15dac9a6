/*
 * Builds a small rounded TextView badge and, when given a target, moves that target into a new
 * FrameLayout together with the badge. initBadge sets the look. applyTo puts the container in the
 * target's place in its parent, at the same index and with the same layout params. applyPosition
 * turns badgePosition and badgeMargin into FrameLayout gravity and margins. The setters re-run
 * applyPosition, which only takes effect while the badge sits in a FrameLayout.
 */
package com.dorletix.android.dorletixBase.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small red badge (a count or a dot) pinned to a corner of a target view. The target is wrapped
 * in a FrameLayout in its parent so the badge can sit on top of it. Hidden until show().
 * Inflated from XML it is a plain badge text view.
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private static final int DEFAULT_BADGE_COLOR = 0xFFF23030;
    private static final int DEFAULT_MARGIN_DIP = 5;

    private int badgePosition = POSITION_TOP_RIGHT;
    /**
     * Margin in pixels from the chosen corner: 0 for XML-inflated badges, 5dip for badges built
     * with a target.
     */
    private int badgeMargin;

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The XML constructor keeps margin 0 and leaves the badge visible, unlike the target
        // constructor.
        initBadge();
    }

    public BadgeView(Context context, View target) {
        super(context);
        initBadge();
        // The margin is set before applyTo, so the first applyPosition already uses it; at density
        // 2 this is 10px.
        badgeMargin = dipToPixels(DEFAULT_MARGIN_DIP);
        // Starts hidden; show() makes it visible.
        setVisibility(View.GONE);
        if (target != null) {
            applyTo(target);
        }
    }

    private void initBadge() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(DEFAULT_BADGE_COLOR);
        // An 8dip radius keeps the corners fully round at small sizes, so an empty badge at its
        // 8dip minimum size is drawn as a dot.
        background.setCornerRadius(dipToPixels(8));
        setBackground(background);
        setTextColor(0xFFFFFFFF);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        int padding = dipToPixels(4);
        // Padding is horizontal only, so multi-digit counts widen the badge while its height
        // follows the text.
        setPadding(padding, 0, padding, 0);
        setMinWidth(dipToPixels(8));
        setMinHeight(dipToPixels(8));
    }

    private void applyTo(View target) {
        // The layout params are read before the target is removed. The container reuses them so it
        // takes the target's place and size.
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        ViewParent parent = target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // The container goes in at the target's old index, keeping the order of siblings.
            int index = group.indexOfChild(target);
            group.removeView(target);
            group.addView(container, index, lp);
        }
        // The target fills the container. The badge is added after it, so FrameLayout draws the
        // badge on top.
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this);
        applyPosition();
    }

    public void setBadgePosition(int badgePosition) {
        this.badgePosition = badgePosition;
        applyPosition();
    }

    public void setBadgeMargin(int badgeMargin) {
        this.badgeMargin = badgeMargin;
        applyPosition();
    }

    private void applyPosition() {
        // A fresh WRAP_CONTENT params object is built on every call, so a margin from an earlier
        // position never lingers.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(badgeMargin, badgeMargin, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(badgeMargin, 0, 0, badgeMargin);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, badgeMargin, badgeMargin);
                break;
            // Centre ignores badgeMargin.
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            // Unknown position values fall back to top-right, the default.
            case POSITION_TOP_RIGHT:
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.setMargins(0, badgeMargin, badgeMargin, 0);
                break;
        }
        // FrameLayout params only fit a FrameLayout parent. Elsewhere, position and margin are
        // stored but have no visible effect.
        if (getParent() instanceof FrameLayout) {
            setLayoutParams(lp);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private int dipToPixels(int dip) {
        // applyDimension returns a float and the cast truncates it: 5dip at density 1.5 gives 7.5,
        // stored as 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getResources().getDisplayMetrics());
    }
}
