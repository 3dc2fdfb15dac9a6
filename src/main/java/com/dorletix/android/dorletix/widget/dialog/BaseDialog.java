/*
 * Builds, shows and lays out a full-screen AlertDialog for subclasses, which supply a style, a
 * layout and a setup hook. The constructor creates the dialog with getStyleResId and shows it.
 * setupWindow then sets the content from getLayoutResId and calls onDialogCreated. All three hooks
 * run inside super(), before a subclass constructor body, so subclass fields set from constructor
 * arguments are not yet assigned there.
 */
package com.dorletix.android.dorletix.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dorletix.android.dorletix.R;

/**
 * <p>Dialog基类</p>
 */
public abstract class BaseDialog {
    protected AlertDialog dialog;
    protected Context context;

    public BaseDialog(Context context){
        this.context = context;

        dialog = new AlertDialog.Builder(context,getStyleResId()).create();
        // Showing happens here, so every subclass instance is on screen as soon as it is
        // constructed.
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        setupWindow(dialog);

    }


    private void setupWindow(AlertDialog dialog) {
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);

        window.setContentView(getLayoutResId());

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.telDialogAnim);


        onDialogCreated(dialog);

    }

    /**
     * Dialog创建后调用
     */
    protected abstract void onDialogCreated(AlertDialog dialog);

    /**
     * 获取弹出dailog的layout id
     *
     * @return layout XML ID
     */
    protected abstract int getLayoutResId();

    /**
     * 获取Dialog style id
     *
     * @return Style ID
     */
    protected abstract int getStyleResId();
}
