/*
 * LinearLayoutManager that refuses RecyclerView's requests to scroll a child rectangle into view
 * when the child's focused child is a SelectableTextView. In all other cases both overloads
 * delegate to LinearLayoutManager. When the child is not a ViewGroup, the cast throws and the
 * catch delegates as well.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class NotScrollLinearLayoutManager extends LinearLayoutManager {
    public NotScrollLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * @param context: Current context, will be used to access resources.
     * @param orientation: Layout orientation. Should be {@link #HORIZONTAL} or {@link #VERTICAL}.
     * @param reverseLayout: When set to true, layouts from end to start.
     */
    public NotScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
    /**
     * Used when the manager is named in layout XML; orientation and reverse settings are read from
     * those attributes.
     */
    public NotScrollLinearLayoutManager(Context context,AttributeSet attrs, int defStyle,int defRes) {
        super(context, attrs, defStyle,defRes);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
        try {
            // The cast throws ClassCastException for a child that is not a ViewGroup. Only the
            // child's direct focused child is checked, not deeper descendants.
            View focusedChild = ((ViewGroup) child).getFocusedChild();
            if(focusedChild  instanceof SelectableTextView){
                // Returning false tells RecyclerView that no scroll took place, so the list stays
                // where it is while that text view holds focus.
                return false;
            }
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate);
        }catch (Exception e){
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate);
        }
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        try {
            // Same check as the four-argument overload, for the variant that also receives
            // focusedChildVisible.
            View focusedChild = ((ViewGroup) child).getFocusedChild();
            if(focusedChild  instanceof SelectableTextView){
                return false;
            }
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate,focusedChildVisible);
        }catch (Exception e){
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate,focusedChildVisible);
        }
    }
}
