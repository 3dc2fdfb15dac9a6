/*
 * A ScrollView whose top area collapses to minHeight and can be stretched by pulling down at the
 * very top. It intercepts a gesture once vertical travel from the DOWN point exceeds the touch
 * slop. While scrolled to 0, a downward drag lengthens topContainer by a fifth of the drag
 * distance through setT. On release inside the top area it either bounces the stretch back or
 * toggles between open and closed, using animators on the "t" property. onScrollChanged snaps to
 * the closed offset whenever nothing is touching or animating. topContainer's height is captured
 * once after the first layout, matching the layout shown in the class comment.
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

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.ViewUtils;

import app.res.lib.ui.R;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * pull scroll view
 * Useage:
 *  <PullScrollView2
 *     xmlns="http://schemas.android.com/apk/res/android">
 *     <LinearLayout
 *         android:orientation="vertical"
 *         android:layout_width="wrap_content"
 *         android:layout_height="wrap_content">
 *         <!-- top content -->
 *         <LinearLayout
 *             android:id="@+id/topContainer"
 *             android:orientation="vertical"
 *             android:layout_width="wrap_content"
 *             android:layout_height="wrap_content">
 *         </LinearLayout>
 *         <LinearLayout
 *             android:id="@+id/vpContainer"
 *             android:orientation="vertical"
 *             android:layout_width="wrap_content"
 *             android:layout_height="wrap_content">
 *         </LinearLayout>
 *     </LinearLayout>
 *  </PullScrollView2>
 */
public class PullScrollView2 extends ScrollView {
    /**
     * Set true on DOWN and during animations, and false on release and when an animation ends;
     * onScrollChanged snaps back only while it is false.
     */
    private boolean touching;
    private boolean ignoreTouch;
    private ObjectAnimator animator;

    private View topContainer;
    private View vpContainer;

    /* The state of the touching */
    private int mTouchState = 0;

    private RectF viewRect = new RectF();
    private int topHeight;
    private int touchSlop;
    /**
     * Vertical drag since lastTouchY while at the top; reset to 0 on DOWN and whenever the content
     * is scrolled away from the top.
     */
    private float pullDistance = -1f;
    private float lastTouchY = -1f;
    private float downX;
    private float downY;
    private float dragOffset = 0f;
    private int minHeight = 150;

    public enum Status {
        Open, Close
    }

    public interface OnScrollChangedListener {
        void onScroll(int t);
    }

    OnScrollChangedListener onScrollChangedListener;

    private Status status = Status.Open;

    public PullScrollView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PullScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullScrollView2(Context context) {
        super(context);
    }

    /** The state of the touch */
    private static final int TOUCH_STATE_REST = 0;

    /** The state of the scrolling */
    private static final int TOUCH_STATE_SCROLLING = 1;
    /**
     *  获取 view 的 rect
     */
    private RectF getViewRect(RectF rf, View v) {
        rf.set(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        return rf;
    }
    private void resizeTopContainer(int t) {

        // A negative t makes the area taller; for example, topHeight 400 and t -30 give 430.
        topContainer.getLayoutParams().height = topHeight - t;
        topContainer.requestLayout();

    }

    /** 通知拉伸变化 */
    private void notifyScrollChanged(int t) {
        Logger.debug("animateScroll  t = %d", t);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScroll(t);
        }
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

    /**
     * 反弹
     */
    private void bounceBack() {
        long bounceDuration = 150;
        if (animator != null && animator.isRunning()) {
            return ;
        }
        // A pull of 100 starts at -20 and returns to 0 over 150 ms; with no listener attached,
        // status is unchanged.
        animator = ObjectAnimator.ofInt(PullScrollView2.this, "t", (int) -pullDistance / 5, 0 );
        // 反弹
        animator.setDuration(bounceDuration);
        animator.start();
    }

    public OnScrollChangedListener getOnScrollChangedListener() {
        return onScrollChangedListener;
    }

    /** 折叠 */
    public void animateClose() {
        Logger.verbose("******** close ********");
        if (animator != null && animator.isRunning()) {
            return ;
        }
        // Runs from the current scroll to the closed offset over 250 ms; touching stays true
        // throughout, so each frame is reported rather than snapped back.
        animator = ObjectAnimator.ofInt(PullScrollView2.this, "t", getScrollY(), topHeight - minHeight);
        animator.setInterpolator(new DecelerateInterpolator());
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

    public boolean isOpen() {
        return status == Status.Open;
    }

    /** 展开 */
    public void animateOpen() {
        Logger.verbose("******** open ********");
        if (animator != null && animator.isRunning()) {
            return ;
        }
        // Overshoots past the top before settling; from scroll 100 the keyframes are 100, -45, 0,
        // so the top area briefly stretches by 45 px, over 400 ms.
        animator = ObjectAnimator.ofInt(PullScrollView2.this, "t", getScrollY(), (int) (-getScrollY() / 2.2f) , 0);

        animator.setInterpolator(new DecelerateInterpolator());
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
        animator.setDuration(400);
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

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        topContainer = ViewUtils.findChildView(this, R.id.topContainer);
        vpContainer = ViewUtils.findChildView(this, R.id.vpContainer);


        // The height is known only after measuring; the listener removes itself so later
        // stretching by resizeTopContainer never changes topHeight.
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

        Logger.debug("before  mTouchState = %s", mTouchState == TOUCH_STATE_REST ? "TOUCH_STATE_REST" : "TOUCH_STATE_SCROLLING");

        int action = ev.getAction();
        Logger.debug("action = %d", action);


        // Once the gesture counts as a scroll, each later MOVE is intercepted straight away.
        if ((action == MotionEvent.ACTION_MOVE) && (mTouchState != TOUCH_STATE_REST)) {
            return true;
        }
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                Logger.debug("onInterceptTouchEvent-----action = %f ", ev.getY());
                ignoreTouch = false;
                touching = true;
                // Starts the pull baseline and clears the previous pull, so a release without
                // dragging toggles.
                lastTouchY = ev.getY();
                downY = y;
                pullDistance = 0f;
                break;
            case MotionEvent.ACTION_CANCEL:
                Logger.debug("onInterceptTouchEvent-----action = ACTION_CANCEL");
                mTouchState = TOUCH_STATE_REST;
                break;
            case MotionEvent.ACTION_UP:
                Logger.debug("onInterceptTouchEvent-----action = ACTION_CANCEL");
                mTouchState = TOUCH_STATE_REST;
                break;
            case MotionEvent.ACTION_MOVE:
                // Vertical distance from downY, which is set on ACTION_DOWN of the current touch.
                int yDiff = (int) Math.abs(downY - y);
                // For example, with a slop of 24, DOWN at y 300 and MOVE at 330 give 30, which
                // starts intercepting.
                if ( yDiff > touchSlop) {
                    mTouchState = TOUCH_STATE_SCROLLING;
                }
                Logger.debug("onInterceptTouchEvent-----action = ACTION_MOVE");
        }


        Logger.debug("onInterceptTouchEvent  mTouchState = %s", mTouchState == TOUCH_STATE_REST ? "TOUCH_STATE_REST" : "TOUCH_STATE_SCROLLING");

        // Children keep taps and short moves; only drags past the slop are taken from them.
        return !(mTouchState == TOUCH_STATE_REST);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Unlike the other class, super runs before the range check, so ScrollView sees every
        // scroll.
        super.onScrollChanged(l, t, oldl, oldt);
        Logger.debug("onScrollChanged 函数响应 range = %d ，minHeight = %d", topHeight, minHeight);
        // For example, 400 minus 150 gives a closed offset of 250; scrolls past it pass freely,
        // and scrolls below it with no touch jump back to 250.
        int range = topHeight - minHeight;
        if (t>range) {
            Logger.debug("onScrollChanged");
            return;
        }
        if (!touching && t != range) {
            // 滑动到目标距离
            Logger.debug("!isTouchOrRunning && t != range");
            scrollTo(0, topHeight - minHeight);
        } else {
            notifyScrollChanged(t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // While an animation runs, the event is rewritten to UP, consumed, and the rest of the
        // gesture is refused.
        if (animator != null && animator.isRunning()) {
            ev.setAction(MotionEvent.ACTION_UP);
            Logger.debug(" ****** = %s ******s", "101");
            dragOffset = 0f;
            ignoreTouch = true;
            return true;
        } else if (ignoreTouch && ev.getAction() != MotionEvent.ACTION_DOWN) {
            Logger.debug(" ****** = %s ******s", "104");
            dragOffset = 0f;
            return false;
        }
        // A second pointer while the top area is on screen is turned into UP, ending the gesture
        // here.
        if (ev.getActionIndex() != 0 && getScrollY() < topHeight) {
            ev.setAction(MotionEvent.ACTION_UP);
            Logger.debug(" ****** = %s ******s", "108");
            dragOffset = 0f;
            ignoreTouch = true;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true keeps the later events of this gesture coming to this view;
                // ScrollView itself does not see this DOWN.
                dragOffset = ev.getY();
                Logger.debug("ACTION_DOWN-----= %f", ev.getY());
                return true;

            case MotionEvent.ACTION_MOVE:
                touching = true;

                // Away from the top, the baseline follows the finger, so a pull is measured from
                // where the content reached the top.
                if (getScrollY() != 0) {
                    pullDistance = 0f;
                    lastTouchY = ev.getY();
                    getViewRect(viewRect, vpContainer);
                    return true;
                }

                // For example, dragging 150 px down at the top gives t = -30, making topContainer
                // 30 px taller.
                pullDistance = ev.getY() - lastTouchY;
                if (pullDistance > 0) {
                    setT((int) -pullDistance / 5);
                    return true;
                }
                // An upward drag at the top falls through to ScrollView, which scrolls the content
                // normally.
                break;
            case MotionEvent.ACTION_CANCEL:
                mTouchState = TOUCH_STATE_REST;
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                // Any nonzero pull, up or down, bounces back; otherwise the release toggles. The
                // UP is consumed either way.
                if (getScrollY() < topHeight) {
                    if (pullDistance != 0) {
                        bounceBack();
                    } else {
                        toggle();
                    }
                    mTouchState = TOUCH_STATE_REST;
                    dragOffset = 0f;
                    return true;
                }
                mTouchState = TOUCH_STATE_REST;
                dragOffset = 0f;
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    // 顶区最小高度
    public void setMinHeight(int minHeightPx) {
        // Pixels; read whenever the range is computed, so it takes effect on the next scroll or
        // animation.
        this.minHeight = minHeightPx;


        Logger.debug("setMinHeight = " + this.minHeight);



    }
    /** 实现 animate t 的动画方法. */
    public void setT(int t) {

        // ObjectAnimator calls this by reflection for "t". ScrollView keeps the scroll within its
        // content, so for negative t the view stays at the top and topContainer grows by -t.
        scrollTo(0, t);
        if (t < 0) {
            resizeTopContainer(t);
        }
    }
}
