/*
 * CoordinatorLayout behavior that makes its child depend on any LinearLayout sibling. Whenever
 * that sibling changes, it sets the child's Y to the sibling's translationY and logs the value.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

public class RecyclerViewFollowBehavior extends CoordinatorLayout.Behavior {
    public RecyclerViewFollowBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof LinearLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        Log.i("lxm","RecyclerViewFollowBehavior = "+dependency.getTranslationY());
        // setY sets the visual position from the parent's top, replacing the child's laid-out
        // offset. For example, a translationY of -120 places the child 120 px above the parent's
        // top.
        child.setY(dependency.getTranslationY());
        // Returning true tells CoordinatorLayout that the child's position changed.
        return true;
    }
}
