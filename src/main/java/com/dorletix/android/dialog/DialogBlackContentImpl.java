/*
 * Shows the titled list dialog, but renders each item as its title text only, in
 * TextDialogAdapter's black mode.
 */
package com.dorletix.android.dialog;

import android.widget.BaseAdapter;

import com.dorletix.android.bean.DialogItemBean;

import java.util.List;

/**
 * dialog,标题下方显示列表
 *
 */
public class DialogBlackContentImpl extends FullDialogV2Impl {

    @Override
    public BaseAdapter createAdapter(List<DialogItemBean> items) {
        return new TextDialogAdapter(getContext(), items, TextDialogAdapter.MODE_BLACK);
    }
}
