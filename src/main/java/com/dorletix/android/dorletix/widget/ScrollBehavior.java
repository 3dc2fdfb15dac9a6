/*
 * Behavior that accepts only vertical nested scrolls. On each pre-scroll step where dy exceeds 20
 * px, it posts a BehaviorEvent(false) on the default EventBus. It consumes none of the scroll
 * itself.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.dorletix.android.dorletix.event.BehaviorEvent;
import de.greenrobot.event.EventBus;

public class ScrollBehavior extends CoordinatorLayout.Behavior<View> {
    public ScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // Positive dy means the content is being scrolled toward its end. Steps of 20 px or less
        // post nothing, and every larger step posts its own event rather than one per gesture.
        if (dy > 20) {
            EventBus.getDefault().post(new BehaviorEvent(false));
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Bitmask test: true when the vertical axis bit is set. A horizontal-only scroll returns
        // false, so no pre-scroll calls reach this behavior for it.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }
}
