/*
 * Keeps a single, process-wide loading dialog in an enum singleton, together with the context it
 * was shown with. show builds and displays a new dialog only when none is visible. The dialog
 * ignores the back key and outside touches, so dismiss is the only way the code closes it.
 */
package com.dorletix.android.libshijiebang.dailog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import app.analytics.R;

public enum  LoadingDialog {
    INSTANCE;

    Dialog mDialog;
    private Context context;

    /**
     * Acts only when a context was recorded and the dialog is still visible. Clearing mDialog lets
     * the next show build a fresh dialog.
     */
    public void dismiss() {
        if (context != null && mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public void show(Context c) {
        // At most one visible loading dialog exists at a time. A null context only returns, and
        // the context of the dialog showing stays recorded.
        if (mDialog != null && mDialog.isShowing() || c == null) {
            return;
        }
        this.context = c;
        mDialog = new Dialog(c, R.style.Trans_Dailog);
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.loading_dialog, null);
        view.setMinimumWidth(10000);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -1000; // 新位置Y坐标
        lp.gravity = Gravity.CENTER;
        mDialog.onWindowAttributesChanged(lp);
        // Outside touches are ignored, and the key listener below consumes the back key.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true consumes the back key, so the dialog cannot be cancelled with
                    // it; other keys keep their default handling.
                    return true;
                }
                return false;
            }
        });
        mDialog.setContentView(view);
        mDialog.show();
    }
}
