/*
 * Shows a full-screen offline timeline notice that closes when its tvKnown view is tapped.
 */
package com.dorletix.android.dorletix.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.dorletix.android.dorletix.R;

/**
 * <p> 离线时间轴 </p>
 */
public class OfflineTimelineDialog extends BaseDialog {

    public OfflineTimelineDialog(Context context) {
        super(context);
    }

    @Override
    public void onDialogCreated(AlertDialog dialog) {
        // The listener is attached during super(), so tvKnown works as soon as the dialog appears.
        dialog.findViewById(R.id.tvKnown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_offline_timeline;
    }

    @Override
    public int getStyleResId() {
        return R.style.dialog_tip_fellow;
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}
