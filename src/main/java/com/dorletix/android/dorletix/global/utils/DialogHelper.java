/*
 * Builds the app's standard dialogs: confirm-before-leaving, resend confirmation, a bare cancel
 * builder and two loading spinners. The show* methods display the dialog right away. The
 * AlertDialog variants return the builder, not the shown dialog, so calling show() on the result
 * would open a second dialog. The loading variants return the Dialog so the caller can dismiss it.
 */
package com.dorletix.android.dorletix.global.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dorletix.android.dorletix.R;

public class DialogHelper {

    public static AlertDialog.Builder showUnsentMessageDialog(final Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancelable, so back or an outside touch cannot bypass the choice. Only the two
        // buttons close it.
        builder.setCancelable(false);
        builder.setMessage("您有消息没有发送成功，退出后发送失败的消息将不会被保留")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Confirming finishes the activity that owns the dialog.
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();

        // Builder.show() has already created and shown an AlertDialog, which the caller cannot
        // reach through this builder.
        return builder;
    }

    @Deprecated
    public static ProgressDialog showProgressDialog(Context context) {

        ProgressDialog progressDialog =  new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Back cancels the spinner, but a touch outside does not.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        return progressDialog;
    }

    public static AlertDialog.Builder showResendDialog(final Activity activity, final DialogInterface.OnClickListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        // The caller's listener handles the positive button and does the resend. Negative only
        // dismisses.
        builder.setMessage("重新发送？")
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();

        return builder;
    }

    /**
     * Returns without showing. The caller adds a message and positive button, then calls show().
     */
    public static AlertDialog.Builder buildCancelDialog(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        return builder;
    }

    // 通用Loading
    public static Dialog showLoadingDialog(Context context) {

        // Uses the dialog_progress style and layout instead of ProgressDialog. The caller must
        // keep the returned Dialog to dismiss it.
        Dialog dialog = new Dialog(context, R.style.dialog_progress);
        dialog.setContentView(R.layout.dialog_progress);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();

        return dialog;
    }
}
