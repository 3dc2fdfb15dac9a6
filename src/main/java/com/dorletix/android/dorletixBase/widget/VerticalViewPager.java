/*
 * Turns the horizontal pager into a vertical one in two parts. The page transformer cancels each
 * page's horizontal offset and moves it by the same fraction of its height, so pages stack up and
 * down. The touch overrides rescale each event so that a vertical drag reaches the pager as a
 * horizontal one. The constructor installs the transformer and turns off overscroll.
 */
package com.dorletix.android.dorletixBase.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager that pages up and down: each page is laid over the current one and moved vertically,
 * and vertical swipes are handed to the pager as horizontal ones.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing null still installs the vertical move, because the override always wraps
        // whatever transformer it is given.
        setPageTransformer(true, null);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Pages are always moved vertically; a caller's transformer runs after that on the same page.
     */
    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, final PageTransformer transformer) {
        super.setPageTransformer(reverseDrawingOrder, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Pages more than one page away from the current one are hidden instead of moved.
                if (position < -1 || position > 1) {
                    page.setAlpha(0);
                } else {
                    page.setAlpha(1);
                    // Cancel the horizontal slide and slide vertically instead.
                    page.setTranslationX(page.getWidth() * -position);
                    page.setTranslationY(position * page.getHeight());
                }
                if (transformer != null) {
                    transformer.transformPage(page, position);
                }
            }
        });
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Each coordinate is scaled into the other axis's range. On a 1080x1920 view, y 960
        // becomes x 540, so the drag keeps its fraction of the screen.
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The same event object is swapped, handed down, then swapped back, so the caller still
        // sees its original coordinates. Two swaps map (x, y) to (y/h*w, x/w*h) and then back to
        // (x, y).
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
