/*
 * Slides a bottom child in and out with translationY as a RecyclerView scrolls: while the list can
 * still scroll down the child is moved 65dp below its laid-out position, and once the list reaches
 * its end it animates back to 0. currentOffset holds the translation last applied and animator is
 * the current animation, so a new one is only started when none is running and the offset is not
 * already at the target.
 */
package com.dorletix.android.dorletix.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dorletix.android.common.utils.DisplayUtils;

public class BibleBottomBehavior extends CoordinatorLayout.Behavior {
    /**
     * Translation currently applied to the child; 0 means fully shown, bottomOffset means moved
     * down by the full 65dp.
     */
    private float currentOffset;
    private float bottomOffset;
    private ValueAnimator animator;

    public BibleBottomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // If dpToPx returns 130, the child starts 130px below its layout position.
        bottomOffset = DisplayUtils.dpToPx(context, 65.0F);
        currentOffset = bottomOffset;
        // Placeholder animator that is never started, so the first isRunning check sees false.
        animator = ValueAnimator.ofFloat(0, bottomOffset);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // The child is placed at its current offset here, when the dependency check runs, so it
        // starts hidden before any scroll event arrives.
        child.setTranslationY(currentOffset);
        return dependency instanceof RecyclerView;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // Accepts every nested scroll so that onNestedScroll is called for each of them.
        return true;
    }

    @Override
    public void onNestedScroll(@NonNull final CoordinatorLayout coordinatorLayout, @NonNull final View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // The cast assumes the scrolling target is a RecyclerView.
        final RecyclerView recyclerView = (RecyclerView) target;
        if (recyclerView.canScrollVertically(1)) {
            if (animator.isRunning()) {
                return;
            }
            if (currentOffset == bottomOffset) {
                return;
            }
            Log.i("BibleBottom", "可以继续滚动");
            // Runs from 0 to bottomOffset regardless of the current offset, so the child is set to
            // fully shown first and then slides down over 500 ms.
            animator = ValueAnimator.ofFloat(0, bottomOffset);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentOffset = (float) animation.getAnimatedValue();
                    child.setTranslationY(currentOffset);
                }
            });

            animator.setDuration(500);
            animator.start();
        } else {
            // At the end of the list, slides the child up from bottomOffset to 0 over 500 ms
            // unless it is already shown or an animation is still running.
            if (!animator.isRunning() && currentOffset != 0) {
                Log.i("BibleBottom", "到底了");
                animator = ValueAnimator.ofFloat(bottomOffset, 0);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        currentOffset = (float) animation.getAnimatedValue();
                        child.setTranslationY(currentOffset);
                    }
                });

                animator.setDuration(500);
                animator.start();
            }
        }
    }
}
