/*
 * Makes ViewPager's touch handling depend on one flag. When forbidenScroll is set,
 * onInterceptTouchEvent never takes touches from the pages and onTouchEvent skips ViewPager's drag
 * logic. setCurrentItem still changes pages, but no swipe does.
 */
package com.dorletix.android.dorletixBase.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off (pages then change only in code). While swiping is
 * off, expenseOnTouch tells whether the pager still consumes the touches (true) or lets them go
 * to its parent (false).
 */
public class ForbidenScrollViewPager extends ViewPager {

    private boolean forbidenScroll = false;
    private boolean expenseOnTouch = false;

    public ForbidenScrollViewPager(Context context) {
        super(context);
    }

    public ForbidenScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setForbidenScroll(boolean forbidenScroll) {
        this.forbidenScroll = forbidenScroll;
    }

    public void setExpenseOnTouch(boolean expenseOnTouch) {
        this.expenseOnTouch = expenseOnTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (forbidenScroll) {
            // Returning false leaves the touches with the views inside the page.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (forbidenScroll) {
            // If this returns false on the down event, the pager gets no further events of that
            // gesture.
            return expenseOnTouch;
        }
        return super.onTouchEvent(ev);
    }
}
