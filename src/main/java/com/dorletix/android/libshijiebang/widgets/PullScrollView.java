/*
 * A ScrollView whose first stretch of scrolling collapses a top area to minHeight pixels, and
 * which animates between open (scroll 0) and closed (scroll topHeight - minHeight). After
 * inflation it finds the children with ids topContainer and vpContainer, and it records
 * topContainer's height on the first layout. A single animator drives the "t" property through
 * setT, which scrolls and, for negative values, stretches topContainer taller. onScrollChanged
 * snaps back to the closed offset whenever nothing is touching or animating, and otherwise reports
 * the scroll position to the listener. The touching flag is shared by the touch handlers and the
 * animator listeners to tell those cases apart.
 */
package com.dorletix.android.libshijiebang.widgets;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

import com.dorletix.android.common.utils.ViewUtils;

import app.res.lib.ui.R;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class PullScrollView extends ScrollView {
    /**
     * Changed only when an open or close animation ends; toggle reads it to pick the direction.
     */
    public enum Status {
        Open, Close
    }

    /**
     * Receives the scroll offset for positions up to topHeight - minHeight, only while touching or
     * animating.
     */
    public interface OnScrollChangedListener {
        void onScroll(int t);
    }

    private Status status = Status.Open;
    OnScrollChangedListener onScrollChangedListener;
    /**
     * Checked on ACTION_UP, where a nonzero value bounces and zero toggles; set to 0 on moves made
     * while scrolled away from the top.
     */
    private float pullDistance = -1f;
    private float lastTouchY = -1f;
    /**
     * Height in pixels the top area keeps when closed; the closed scroll offset is topHeight -
     * minHeight.
     */
    private int minHeight = 150;

    /**
     * Stays 0 until the first layout; while 0, with the default minHeight the range is -150, so
     * every scroll above -150 leaves onScrollChanged early.
     */
    private int topHeight;
    /**
     * Platform touch slop; vertical travel from downY beyond this counts as a scroll.
     */
    private int touchSlop;
    private float downX;
    private float downY;
    private View topContainer;
    private View vpContainer;
    private RectF viewRect = new RectF();
    /* The state of the touching */
    private int touchMode = 0;
    private boolean touching;
    /**
     * Set when an event arrives during an animation or from a second pointer; the rest of that
     * gesture is refused until the next ACTION_DOWN clears it in onInterceptTouchEvent.
     */
    private boolean ignoreTouch;

    /* The state of the touch */
    private static final int TOUCH_STATE_REST = 0;

    /* The state of the scrolling */
    private static final int TOUCH_STATE_SCROLLING = 1;


    private static final int ANIMATION_DURATION = 600;
    /**
     * One animator is shared by open, close and bounce, and each starter returns early while it
     * runs, so they never overlap.
     */
    private ObjectAnimator animator;

    public PullScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullScrollView(Context context) {
        super(context);
    }

    // 根据 top 缩放布局
    private void resizeTopContainer(int t) {
        // A negative t makes the area taller; for example, topHeight 400 and t -30 give 430.
        topContainer.getLayoutParams().height = topHeight - t;
        topContainer.requestLayout();
    }

    /** 通知拉伸变化 */
    private void notifyScrollChanged(int t) {
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScroll(t);
        }
    }

    public OnScrollChangedListener getOnScrollChangedListener() {
        return onScrollChangedListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the children are inflated, so the id lookups can find them.
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        topContainer = ViewUtils.findChildView(this, R.id.topContainer);
        vpContainer = ViewUtils.findChildView(this, R.id.vpContainer);
        // The height is known only after measuring; the listener removes itself so later resizes
        // made by resizeTopContainer never change topHeight.
        topContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                topContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // 这里只需要初始化一次即可
                if (topHeight == 0) {
                    topHeight = topContainer.getHeight();
                    topContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();

        switch (ev.getAction()) {
            // Starts a fresh gesture: clears ignoreTouch and sets touching, so onScrollChanged
            // does not snap back while the finger is down. Interception itself is left to
            // ScrollView.
            case MotionEvent.ACTION_DOWN:
                ignoreTouch = false;
                touching = true;
                lastTouchY = ev.getY();
                downX = x;
                downY = y;
                touchMode = TOUCH_STATE_REST;
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // For example, topHeight 400 and minHeight 150 give 250; a scroll to 300 returns before
        // super, so the listener is not told. A scroll to 100 with no touch jumps to 250, which
        // re-enters here and notifies.
        int range = topHeight - minHeight;
        if (t>range) return;
        if (!touching && t != range) {
            scrollTo(0, range);
        } else {
            notifyScrollChanged(t);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When scrolling is disabled, every event is consumed without moving the content.
        if (!scrollEnabled) {
            return true;
        } else if (animator != null && animator.isRunning()) {
            ev.setAction(MotionEvent.ACTION_UP);
            ignoreTouch = true;
            return true;
        } else if (ignoreTouch && ev.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        // A second pointer while the top area is on screen is turned into UP so ScrollView ends
        // the drag.
        if (ev.getActionIndex() != 0 && getScrollY() < topHeight) {
            ev.setAction(MotionEvent.ACTION_UP);
            ignoreTouch = true;
        }

        final float x = ev.getX();
        final float y = ev.getY();

        // 多点触屏的情况下要忽略其他手指
        if (ev.getActionIndex() != 0 && getScrollY() < topHeight) {
            ev.setAction(MotionEvent.ACTION_UP);
            ignoreTouch = true;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                touching = true;
                int yDiff = (int) Math.abs(downY - y);
                if ( yDiff > touchSlop) {
                    touchMode = TOUCH_STATE_SCROLLING;
                }
                // Away from the top there is no pull, so a later release toggles instead of
                // bouncing.
                if (getScrollY() != 0) {
                    pullDistance = 0f;
                    lastTouchY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                // Releasing inside the collapsing range after a real drag bounces or toggles and
                // consumes the UP, so ScrollView does not fling as well; with a range of 250, a
                // release at 100 while open animates closed.
                if (getScrollY() < topHeight - minHeight && touchMode == TOUCH_STATE_SCROLLING) {
                    if (pullDistance != 0) {
                        bounceBack();
                    } else {
                        toggle();
                    }
                    touchMode = TOUCH_STATE_REST;
                    return true;
                }
                // At or beyond the closed offset, the UP is consumed without being passed to
                // ScrollView.
                if (getScrollY() >= topHeight - minHeight) {
                    return true;
                }
                touching = false;
                touchMode = TOUCH_STATE_REST;
                break;
        }

        return super.onTouchEvent(ev);
    }





    // 获取 view 的 rect
    private RectF getViewRect(RectF rf, View v) {
        rf.set(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        return rf;
    }

    // 反弹
    private void bounceBack() {
        if (animator != null && animator.isRunning()) {
            return ;
        }

        long animationDuration = 150;
        // The cast applies to -pullDistance before the division; a pull of 100 starts at t = -20,
        // so the top area is 20 px taller and shrinks back to 0 over 150 ms.
        animator = ObjectAnimator.ofInt(PullScrollView.this, "t", (int) -pullDistance / 5, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        animator.setDuration(animationDuration);
        animator.start();
    }

    /** Switch open/close status of top container */
    public void toggle() {
        if (isOpen()) {
            animateClose();
        } else {
            animateOpen();
        }
    }

    public boolean isOpen() {
        return status == Status.Open;
    }

    private Integer evaluateArgb(float fraction, Object startValue, Integer endValue) {
        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;

        int endInt = endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;

        return ((startA + (int)(fraction * (endA - startA))) << 24) |
                ((startR + (int)(fraction * (endR - startR))) << 16) |
                ((startG + (int)(fraction * (endG - startG))) << 8) |
                ((startB + (int)(fraction * (endB - startB))));
    }

    /** 折叠 */
    public void animateClose() {
        if (animator != null && animator.isRunning()) {
            return ;
        }

        // Scrolls from the current offset to the closed offset over 250 ms; touching stays true
        // meanwhile, so onScrollChanged reports each frame instead of snapping.
        animator = ObjectAnimator.ofInt(PullScrollView.this, "t", getScrollY(), topHeight - minHeight);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        animator.addListener(new Animator.AnimatorListener() {

            public void onAnimationStart(Animator animation) {
                touching = true;
            };

            @Override
            public void onAnimationEnd(Animator animation) {
                touching = false;
                status = Status.Close;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.setDuration(250);
        animator.start();
    }

    /** 展开 */
    public void animateOpen() {
        if (animator != null && animator.isRunning()) {
            return ;
        }
        // Three keyframes, for example 240, then 80, then 0.
        animator = ObjectAnimator.ofInt(PullScrollView.this, "t", getScrollY(), getScrollY()/3 , 0);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        animator.addListener(new Animator.AnimatorListener() {

            public void onAnimationStart(Animator animation) {
                touching = true;
            };
            @Override
            public void onAnimationEnd(Animator animation) {
                touching = false;
                status = Status.Open;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.setDuration(250);
        animator.start();
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    // 顶区最小高度
    public void setMinHeight(int minHeight) {
        // Read whenever the range is computed, so it takes effect on the next scroll or animation.
        this.minHeight = minHeight;
    }

    /** 实现 animate t 的动画方法. */
    public void setT(int t) {
        // ObjectAnimator calls this by reflection for the "t" property. ScrollView's scrollTo
        // keeps the scroll within its content, so for negative t the view stays at the top and
        // topContainer grows by -t instead.
        scrollTo(0, t);
        if (t < 0) {
            resizeTopContainer(t);
        }
    }

    private boolean scrollEnabled = true;

    /**
     * When false, onTouchEvent consumes every event without scrolling, while onInterceptTouchEvent
     * still records the touch.
     */
    public void setScroll(boolean enable){
        this.scrollEnabled = enable;
    }

    public boolean isScrollEnabled(){
        return this.scrollEnabled;
    }
}
