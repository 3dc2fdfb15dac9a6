/*
 * Holds a single, process-wide upload progress dialog in an enum singleton, together with its
 * progress bar. show builds and displays the dialog only when none is visible and returns the
 * singleton, so calls can chain, e.g. show(activity).setProgress(0). getProgress and setProgress
 * work on the bar found in show, so they need show first. dismiss clears both fields, so after it
 * they throw a NullPointerException. The back key cancels the dialog, but outside touches do not.
 */
package com.dorletix.android.libshijiebang.dailog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletixBase.widget.GLProgressBar;

import app.analytics.R;

public enum UpLoadProgressDialog {
    INSTANCE;
    Dialog mDialog;
    private GLProgressBar upLoad_progress;

    /**
     * Unlike the visibility check in show, this runs whenever a dialog exists, even one already
     * hidden.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            upLoad_progress = null;
            mDialog = null;
        }
    }
    public int getProgress(){
        return upLoad_progress.getProgress();
    }
    public  boolean isShow(){
        // The dialog is visible only if it exists and isShowing is true.
        return mDialog != null && mDialog.isShowing() ;
    }

    public void setProgress(int progress){
        upLoad_progress.setProgress(progress);
    }
    public UpLoadProgressDialog show(Activity c) {

        if (isShow() ) {
            return this;
        }
        mDialog = new Dialog(c, R.style.MMTheme_DataSheet);

        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.dialog_upload, null);
        // The bar is kept in a field for the progress methods and is cleared again by dismiss.
        upLoad_progress = ViewUtils.findChildView(view,R.id.upLoad_progress);

        // Makes the content at least the screen width in pixels.
        view.setMinimumWidth(DisplayUtils.getScreenWidthPx(c));
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -1000; // 新位置Y坐标
        lp.gravity = Gravity.CENTER;
        mDialog.onWindowAttributesChanged(lp);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view);
        mDialog.setCancelable(true);
        // A cancel from the back key only dismisses the dialog window. mDialog is not cleared
        // here, but isShow reports false afterwards, so the next show builds a new dialog.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        mDialog.show();
        return this;
    }
}
