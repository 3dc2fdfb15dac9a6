/*
 * Builds and shows a logout confirmation dialog with one "确定" item under a fixed message, and
 * forwards a tap on that item to the caller's listener. The item list is filled first and then put
 * in the dialog's Bundle as the dialog is set up, so both run in the constructor and the dialog is
 * ready before show().
 */
package com.dorletix.android.dorletix.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.dorletix.android.bean.DialogItemBean;
import com.dorletix.android.dialog.DialogRedContentImpl;
import com.dorletix.android.dialog.FullDialogV2Impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LogoutDialogHelper {
    private List<DialogItemBean> items = new ArrayList<>();
    private DialogInterface.OnClickListener listener;
    private FullDialogV2Impl dialog;
    private Context context;

    public LogoutDialogHelper(Context context, DialogInterface.OnClickListener listener) {
        this.context = context;
        this.listener = listener;
        // Items must exist before setupDialog runs, because the dialog's arguments capture this
        // list.
        setupItems();
        setupDialog();
    }

    private void setupItems() {
        items.add(new DialogItemBean().setTitle("确定"));
    }

    private void setupDialog() {
        dialog = new DialogRedContentImpl();
        Bundle b = new Bundle();
        // The cast holds because the list is an ArrayList, which implements Serializable.
        b.putSerializable(FullDialogV2Impl.TAG_LIST, (Serializable) items);
        b.putString(FullDialogV2Impl.TAG_TITLE, "退出登录不会删除历史数据，方便下次使用");
        dialog.setArguments(b);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is passed as the "which" argument; with the single item it
                // is always 0. A null listener makes the tap do nothing.
                if (LogoutDialogHelper.this.listener != null)
                    LogoutDialogHelper.this.listener.onClick(dialog.getDialog(), position);

            }
        });
    }

    public void show() {
        // The context given to the constructor must be a FragmentActivity, or this cast throws
        // ClassCastException.
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "TelPhoneDialog");
    }


}
