/*
 * CoordinatorLayout that, after each normal layout pass, puts a dragged DraggableFloatingButton
 * back where the user left it, because the base pass positions it from its layout params again.
 */
package com.dorletix.android.dorletix.ui.main.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

public class MyCoordinatorLayout extends CoordinatorLayout {

    public MyCoordinatorLayout(final Context context) {
        super(context);
    }

    public MyCoordinatorLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof DraggableFloatingButton) {
                final DraggableFloatingButton child = (DraggableFloatingButton) getChildAt(i);
                // Only the first DraggableFloatingButton child is handled; -1 means it was never
                // dragged, so the position from super.onLayout stands.
                if (child.getLastLeft() == -1) {
                    break;
                }
                child.layout(child.getLastLeft(), child.getLastTop(), child.getLastRight(), child.getLastBottom());
                break;
            }
        }
    }


}
