/*
 * Stand-in for the privacy library's permission dialog (com.xcds.privacy, not served): a dialog
 * that says why a permission is wanted, with an agree and a refuse button.
 */
package com.xcds.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class PrivacyPermissionDialog {
    private PrivacyPermissionDialog() {
    }

    public static AlertDialog show(Activity activity, String message, DialogInterface.OnClickListener onAgree,
                                   DialogInterface.OnClickListener onRefuse) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("权限说明")
                .setMessage(message)
                .setPositiveButton("同意", onAgree)
                .setNegativeButton("拒绝", onRefuse)
                .create();
        dialog.show();
        return dialog;
    }

    public static AlertDialog showRationale(Activity activity, String message, DialogInterface.OnClickListener onAgree,
                                            DialogInterface.OnClickListener onRefuse) {
        return show(activity, message, onAgree, onRefuse);
    }
}
