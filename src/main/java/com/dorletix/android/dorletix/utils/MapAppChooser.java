/*
 * Shows a list of map apps in a dialog, and on a tap asks the user to confirm leaving the app
 * before launching the chosen app's intent. The caller's list is stored, put into the dialog's
 * arguments and read back by position when an item is tapped. The intent is started only if some
 * installed activity can handle it; otherwise a second alert is shown.
 */
package com.dorletix.android.dorletix.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.dorletix.android.dialog.FullDialogV2Impl;
import com.dorletix.android.dorletix.trip.model.MapAppModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示地图应用选项让用户选择
 */
public class MapAppChooser {
    private List<MapAppModel> mapApps = new ArrayList<>();
    private Context context;
    FullDialogV2Impl dialog;

    public MapAppChooser(Context context, List<MapAppModel> mapIntents) {
        this.context = context;
        // Stores the caller's list itself, so it must be Serializable for the Bundle cast below
        // and must not change while the dialog is open.
        this.mapApps = mapIntents;
        setupDialog();
    }

    private void setupDialog() {
        dialog = new FullDialogV2Impl();
        Bundle b = new Bundle();
        b.putSerializable(FullDialogV2Impl.TAG_LIST, (Serializable) mapApps);
        b.putString(FullDialogV2Impl.TAG_TITLE, "导航功能需要使用下列地图打开");
        dialog.setArguments(b);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Nothing is launched on the first tap; the intent starts only from this
                // confirmation alert's click handler.
                AppDialogs.showAlertWithListener(context, "提示", "即将离开途乐助手，打开其他地图软件。请仔细检查搜索地点、时间，谨慎选择查询结果位置、时间、换乘等适合的线路。", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The handler's own dialog parameter hides the field, so the qualified
                        // name is needed to dismiss the chooser rather than the alert.
                        MapAppChooser.this.dialog.dismiss();
                        Intent intent = mapApps.get(position).mapIntent;
                        // resolveActivity returns null when no installed app handles the intent;
                        // starting it then would throw ActivityNotFoundException, so an alert is
                        // shown instead.
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        } else
                            AppDialogs.showAlertWithListener(context, "提示", "未找到地图应用，请安装后重试。", null);
                    }
                });
            }
        });
    }

    public void show() {
        // The context must be a FragmentActivity, or the cast throws ClassCastException.
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "TelPhoneDialog");
    }
}
