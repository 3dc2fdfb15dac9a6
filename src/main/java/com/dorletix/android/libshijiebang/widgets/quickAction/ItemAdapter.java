/*
 * An adapter base for popup items that redeclares getView abstract, so each concrete subclass must
 * build its own row views.
 */
package com.dorletix.android.libshijiebang.widgets.quickAction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.common.adapter.BaseListAdapter;

/**
 * 弹出框Item
 */
public abstract class ItemAdapter<T> extends BaseListAdapter<T> {


    public ItemAdapter(Context context) {
        super(context);
    }

    @Override
    public abstract View getView(int position, View convertView, final ViewGroup parent);

}
