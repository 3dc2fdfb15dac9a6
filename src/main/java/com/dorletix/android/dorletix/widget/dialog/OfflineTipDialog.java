/*
 * Shows a full-screen offline reminder whose description depends on whether the trip data is
 * ready, with tvKnown dismissing it. onDialogCreated runs inside super() and stores descText. The
 * constructor then calls showDescription, which needs that view already found.
 */
package com.dorletix.android.dorletix.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;

/**
 * <p> 离线提醒 </p>
 */
public class OfflineTipDialog extends BaseDialog {
    private TextView descText;

    public OfflineTipDialog(Context context, boolean isDataReady) {
        super(context);
        showDescription(isDataReady);
    }

    private void showDescription(boolean isDataReady) {
        // True selects the text saying the trip is over and offline mode is closed; false selects
        // the one saying offline mode opens three days before departure.
        if (isDataReady) {
            descText.setText("行程已结束，行程离线功能已关闭，感谢您的支持。");
        } else {
            descText.setText("行程离线功能将会在出行前三天开启，请在出行前下载离线数据。");
        }
    }

    @Override
    public void onDialogCreated(AlertDialog dialog) {
        dialog.findViewById(R.id.tvKnown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        descText = (TextView) dialog.findViewById(R.id.tvOfflineDesc);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_offline_tip;
    }

    @Override
    public int getStyleResId() {
        return R.style.dialog_tip_fellow;
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}
