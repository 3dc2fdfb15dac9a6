/*
 * Image button the user can drag around inside its parent while quick taps still act as clicks.
 * Each ACTION_MOVE shifts the view by the raw-coordinate delta with layout(), clamped to the
 * parent's size less its margins, and stores the resulting edges, which stay -1 until the first
 * drag. MyCoordinatorLayout reads those edges through the getters to put the button back after its
 * own layout pass. On ACTION_UP a press held over 200 ms becomes a cancel instead of a click.
 */
package com.dorletix.android.dorletix.ui.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class DraggableFloatingButton extends ImageButton {
    /**
     * Set on ACTION_DOWN and compared with touchUpTime on ACTION_UP to tell a tap from a long
     * press.
     */
    private long      touchDownTime;
    private long      touchUpTime;
    private int       lastRawX;
    private int       lastRawY;
    private int       lastLeft   = -1;
    private int       lastRight  = -1;
    private int       lastTop    = -1;
    private int       lastBottom = -1;

    public DraggableFloatingButton(final Context context) {
        super(context);
    }


    public DraggableFloatingButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }


    public int getLastBottom() {
        return lastBottom;
    }

    public int getLastLeft() {
        return lastLeft;
    }

    public int getLastRight() {
        return lastRight;
    }

    public int getLastTop() {
        return lastTop;
    }


    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        int left;
        int right;
        int top;
        int bottom;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because they do not change when the view itself
                // moves, unlike view-relative ones.
                int dx = rawX - lastRawX;
                int dy = rawY - lastRawY;
                left = getLeft() + dx;
                right = getRight() + dx;
                top = getTop() + dy;
                bottom = getBottom() + dy;

                int leftMargin = 0, rightMargin = 0, topMargin = 0, bottomMargin = 0;
                if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
                    leftMargin = lp.leftMargin;
                    rightMargin = lp.rightMargin;
                    topMargin = lp.topMargin * 5;// 顶部留出五倍的边距
                    bottomMargin = lp.bottomMargin;
                }
                if (getParent() == null || !(getParent() instanceof ViewGroup)) {
                    break;
                }

                ViewGroup parent = (ViewGroup) getParent();
                int parentWidth = parent.getWidth();
                int parentHeight = parent.getHeight();

                // Each clamp keeps the size by recomputing the opposite edge, and the right check
                // runs after the left one, so it decides when both apply. Example: parent width
                // 1080, right margin 16, width 150, a move to left 1000 gives right 1150, clamped
                // to right 1064 and left 914.
                if (left < leftMargin) {
                    left = leftMargin;
                    right = left + getWidth();
                }
                if (right > parentWidth - rightMargin) {
                    right = parentWidth - rightMargin;
                    left = right - getWidth();
                }
                // Example: a topMargin of 8 in the layout params gives a top limit of 40 here.
                if (top < topMargin) {
                    top = topMargin;
                    bottom = top + getHeight();
                }
                if (bottom > parentHeight - bottomMargin) {
                    bottom = parentHeight - bottomMargin;
                    top = bottom - getHeight();
                }

                layout(left, top, right, bottom);
                lastLeft = left;
                lastRight = right;
                lastTop = top;
                lastBottom = bottom;
                break;
            case MotionEvent.ACTION_UP:
                lastRawX = rawX;
                lastRawY = rawY;
                touchUpTime = System.currentTimeMillis();
                // A long press, usually a drag, sends a copy of the event marked ACTION_CANCEL to
                // the base class so its pressed state clears without a click, and the event is
                // still consumed.
                if (touchUpTime - touchDownTime > 200) {
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                if (touchUpTime - touchDownTime <= 200 && !super.onTouchEvent(event)) {
                    return false;
                }
                return true;
        }
        // Reached for down, move and other actions; storing the position here makes the first move
        // measure from the down point.
        lastRawX = rawX;
        lastRawY = rawY;
        return super.onTouchEvent(event);
    }
}
