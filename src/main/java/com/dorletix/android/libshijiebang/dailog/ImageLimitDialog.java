/*
 * Builds, shows and returns a dialog saying at most capacity images can be chosen; its single
 * button closes it.
 */
package com.dorletix.android.libshijiebang.dailog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.analytics.R;

public class ImageLimitDialog  {

    public  static Dialog createLimitDialog(Context context ,int capacity){
        final Dialog dialog = new Dialog(context, R.style.MMTheme_DataSheet);
        dialog.setContentView(R.layout.dialog_alertsingle);
        dialog.show();
        ((TextView)dialog.findViewById(R.id.tv_info)).setText("最多只能选择" + capacity + "张图片");
        // The dialog is final so the anonymous listener can capture it and dismiss it.
        dialog.findViewById(R.id.tv_iknow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

}
