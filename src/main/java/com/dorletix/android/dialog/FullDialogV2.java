/*
 * A base DialogFragment that styles its window and then hands the inflated layout to a subclass.
 * onCreateView removes the title, clears the decor padding and sets the window to full width with
 * wrapped height. It takes the gravity and the enter/exit animation from overridable hooks, which
 * default to bottom placement and BottomDialogAnimation. Subclasses supply getLayoutId and do all
 * view binding in initViews, which runs before the view is returned.
 */
package com.dorletix.android.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import shared.ui.common.res.R;

public abstract class FullDialogV2 extends DialogFragment {


    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    protected int getAnimationStyle() {
        return R.style.BottomDialogAnimation;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The feature must be requested before the dialog's content is set. DialogFragment sets
        // that content only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置 Dialog的属性
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = getGravity();
        layoutParams.windowAnimations = getAnimationStyle();
        window.setAttributes(layoutParams);
        //背景设置为透明
        window.setBackgroundDrawable(new ColorDrawable());

        // Inflating with a null parent means the root view's XML layout_ attributes are not
        // applied.
        View view = inflater.inflate(getLayoutId(), null);
        initViews(view);
        return view;
    }

}
