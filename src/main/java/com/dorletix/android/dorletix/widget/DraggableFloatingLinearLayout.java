/*
 * Lets the user drag this layout inside its parent: each move shifts it by the finger's
 * raw-coordinate delta and places it with layout(), kept within the parent minus its margins. The
 * last placed edges are stored and exposed by the getters, since a later layout pass of the parent
 * positions the view from its layout params again. A short press is still delivered as a click,
 * while a longer gesture ends with a cancel so no click fires.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class DraggableFloatingLinearLayout extends RelativeLayout {
    /**
     * The downTime.
     */
    private long downTime;

    /**
     * The upTime.
     */
    private long upTime;

    /**
     * The lastRawX.<br>
     * ACTION_DOWN,ACTION_MOVE手势上次触碰X.
     */
    private int lastRawX;

    /**
     * The lastRawY.<br>
     * ACTION_DOWN,ACTION_MOVE手势上次触碰Y.
     */
    private int lastRawY;

    /**
     * 最近一次有效 getLeft()
     */
    private int lastLeft = -1;

    /**
     * The lastRight.<br>
     * 最近一次有效 getRight().
     */
    private int lastRight = -1;

    /**
     * The lastTop.<br>
     * 最近一次有效 getTop().
     */
    private int lastTop = -1;

    /**
     * The lastBottom.<br>
     * 最近一次有效 getBottom().
     */
    private int lastBottom = -1;

    /**
     * Instantiates a new DraggableFloatingLinearLayout.
     *
     * @param context the {@link Context}
     */
    public DraggableFloatingLinearLayout(Context context) {
        super(context);
    }

    /**
     * Gets the lastBottom.<br>
     * 最近一次有效 getBottom().<br>
     *
     * @return the lastBottom
     */
    public int getLastBottom() {
        // All four stored edges are -1 until the first move, which tells a caller that no drag has
        // happened.
        return lastBottom;
    }

    /**
     * Gets the lastLeft.<br>
     * 最近一次有效 getLeft().<br>
     *
     * @return the lastLeft
     */
    public int getLastLeft() {
        return lastLeft;
    }

    /**
     * Gets the lastRight.<br>
     * 最近一次有效 getRight().<br>
     *
     * @return the lastRight
     */
    public int getLastRight() {
        return lastRight;
    }

    /**
     * Gets the lastTop.<br>
     * 最近一次有效 getTop().<br>
     *
     * @return the lastTop
     */
    public int getLastTop() {
        return lastTop;
    }

    public DraggableFloatingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * MOVE and UP only arrive if this returns true for DOWN, which View.onTouchEvent does when the
     * view is clickable.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX(); // 获取触摸事件触摸位置的原始X坐标
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Only the time is stored here; lastRawX and lastRawY are set after the switch, so
                // the first move measures from the press point.
                this.downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are from the previous event, so each move adds only the new finger travel
                // to the current edges.
                int dx = rawX - lastRawX;
                int dy = rawY - lastRawY;
                int left = getLeft() + dx;
                int right = getRight() + dx;
                int top = getTop() + dy;
                int bottom = getBottom() + dy;
                int MaxLeftMargin = 0;//最大左边距,防止贴到边缘
                int MaxRightMargin = 0;//最大右边距,防止贴到边缘
                int MaxTopMargin = 0;//最大上边距
                int MaxBottomMargin = 0;//最大下边距
                if (this.getLayoutParams() instanceof MarginLayoutParams) {
                    MarginLayoutParams layoutParams = (MarginLayoutParams) this.getLayoutParams();
                    MaxLeftMargin = layoutParams.leftMargin;
                    MaxRightMargin = layoutParams.rightMargin;
                    // The top limit is five times the top margin: a topMargin of 10 keeps the top
                    // edge at 50 or more.
                    MaxTopMargin = layoutParams.topMargin * 5;
                    MaxBottomMargin = layoutParams.bottomMargin;
                }
                // Without a ViewGroup parent the move is dropped; the raw position is still
                // recorded after the switch.
                if (this.getParent() == null || !(this.getParent() instanceof ViewGroup)) {
                    break;
                }
                ViewGroup parentViewGroup = (ViewGroup) this.getParent();
                int parentWidth = parentViewGroup.getWidth();
                int parentHeight = parentViewGroup.getHeight();
                // Clamping keeps the size: with parent width 1080, right margin 20 and a view 200
                // wide, the right edge stops at 1060 and the left at 860. The right and bottom
                // checks run last, so they win when the view is larger than the allowed area.
                if (left < MaxLeftMargin) {
                    left = MaxLeftMargin;
                    right = left + this.getWidth();
                }
                if (right > parentWidth - MaxRightMargin) {
                    right = parentWidth - MaxRightMargin;
                    left = right - this.getWidth();
                }
                if (top < MaxTopMargin) {
                    top = MaxTopMargin;
                    bottom = top + this.getHeight();
                }
                if (bottom > parentHeight - MaxBottomMargin) {
                    bottom = parentHeight - MaxBottomMargin;
                    top = bottom - this.getHeight();
                }
                // Placed directly rather than through layout params.
                this.layout(left, top, right, bottom);
                lastLeft = left;
                lastRight = right;
                lastTop = top;
                lastBottom = bottom;
                break;
            case MotionEvent.ACTION_UP:
                lastRawX = rawX;
                lastRawY = rawY;
                this.upTime = System.currentTimeMillis();
                // Presses of 200 ms or less pass on unchanged so the normal click can fire; an up
                // after 150 ms clicks, one after 400 ms does not.
                if (this.upTime - this.downTime <= 200) {
                    return super.onTouchEvent(event);
                }
                // A copy of the up event with action CANCEL ends the pressed state in super
                // without a click; the copy comes from obtain and is recycled once used.
                MotionEvent cancelEvent = MotionEvent.obtain(event);
                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancelEvent);
                cancelEvent.recycle();
                return true;
        }
        lastRawX = rawX;
        lastRawY = rawY;
        return super.onTouchEvent(event);
    }
}
