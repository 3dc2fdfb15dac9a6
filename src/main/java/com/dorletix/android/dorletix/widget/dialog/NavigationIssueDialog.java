/*
 * Opens a full-width, bottom-anchored dialog that reports a navigation problem and offers to close
 * or reload. The dialog is shown before its window is configured and its content view is set, so
 * the later findViewById calls find views from that layout. The window ends at BOTTOM gravity,
 * because the later setGravity call overrides the CENTER one.
 */
package com.dorletix.android.dorletix.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.dorletix.android.dorletix.R;

public class NavigationIssueDialog {

    public interface ReloadListener {
        void onReload();
    }

    public static void show(Context context, ReloadListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog_setting).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        Window window = dialog.getWindow();

        window.setBackgroundDrawableResource(R.drawable.bg_corner_drak_trans);

        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);

        window.setContentView(R.layout.dialog_trip_traffic_navigation_issue);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.telDialogAnim);

        // cancel dialog
        dialog.findViewById(R.id.ivHideNavigation).setOnClickListener(v -> {
            dialog.dismiss();
        });
        // reload
        dialog.findViewById(R.id.tvReloadNavigation).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.onReload();
        });
    }
}
