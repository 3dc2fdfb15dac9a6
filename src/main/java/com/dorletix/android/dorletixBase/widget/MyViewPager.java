/*
 * A ViewPager whose swipe paging can be switched off. When canDrag is false, both touch hooks
 * return false, so the pager neither intercepts nor consumes touches, and they stay with its
 * children or return to its parent.
 */
package com.dorletix.android.dorletixBase.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 描述: 可以禁止滑动的自定义ViewPager
 */
public class MyViewPager extends ViewPager {
    private boolean canDrag=true;
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewPager(Context context) {
        super(context);
    }

    public boolean isCanDrag() {
        return canDrag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(canDrag) {
            return super.onInterceptTouchEvent(ev);
        }else {
            // Returning false keeps child views receiving the gesture.
            return false;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(canDrag) {
            return super.onTouchEvent(ev);
        }else {
            return false;
        }
    }

    /**
     * Only touch handling checks this flag, so page changes made from code are unaffected.
     */
    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }
}
