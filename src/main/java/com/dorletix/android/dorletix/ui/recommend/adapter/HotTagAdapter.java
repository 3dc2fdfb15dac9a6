/*
 * Lists NameValueBean tags in a list adapter, one text row per item, showing each item's name.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.dorletix.R;
import app.common.adapter.BaseListAdapter;

public class HotTagAdapter extends BaseListAdapter<NameValueBean> {

    public HotTagAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, so the recycled view passed in is discarded.
        view = LayoutInflater.from(context).inflate(R.layout.item_history_search, null);
        TextView tv_history_search = (TextView) view.findViewById(R.id.tv_history_search);
        tv_history_search.setText(getItem(i).name);
        return view;
    }
}
