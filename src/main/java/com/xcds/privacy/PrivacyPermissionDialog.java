/*
 * Static builder for a non-cancellable explanation dialog with fixed title and button texts; both
 * entry points build and show the same dialog and return it so the caller can dismiss it later.
 */
package com.xcds.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Tells the user why a permission is needed before the system asks for it: "confirm" runs the
 * given listener (which then requests the permission), "cancel" runs the other one if any.
 */
public class PrivacyPermissionDialog {

    private static final String TITLE = "权限申请说明";
    private static final String CONFIRM = "确定";
    private static final String CANCEL = "取消";

    public static AlertDialog show(Activity activity, String message, DialogInterface.OnClickListener confirmListener,
                                   DialogInterface.OnClickListener cancelListener) {
        // A missing or finishing activity gets no dialog at all, so callers must handle a null
        // result.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // setCancelable(false) means back presses and outside taps do not close it, so the user
        // must pick one of the two buttons; a null cancel listener still closes the dialog on
        // cancel, only without a callback.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(TITLE)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(CONFIRM, confirmListener)
                .setNegativeButton(CANCEL, cancelListener)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Shown where the system would show its permission rationale; same dialog as {@link #show}.
     */
    public static AlertDialog showRationale(Activity activity, String message, DialogInterface.OnClickListener confirmListener,
                                            DialogInterface.OnClickListener cancelListener) {
        return show(activity, message, confirmListener, cancelListener);
    }
}
