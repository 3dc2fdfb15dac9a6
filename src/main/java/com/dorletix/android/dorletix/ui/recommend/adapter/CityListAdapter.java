/*
 * Backs one selection column: a copy of the given items plus one selected index, with getView
 * colouring the selected row and showing its check mark when built with showCheck.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;

import app.common.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One column of name choices (continents, countries, branches, sort orders) with one selected
 * row: its text turns orange, and with showCheck a check mark shows beside it. -1 selects none.
 */
public class CityListAdapter extends BaseListAdapter<NameValueBean> {
    private final boolean showCheck;
    private int selectedPosition = -1;

    public CityListAdapter(Context context, boolean showCheck) {
        super(context);
        this.showCheck = showCheck;
    }

    public void setItems(List<NameValueBean> items) {
        // Copies the list so later changes to the caller's list do not reach the adapter; null is
        // passed on unchanged.
        super.setItems(items == null ? null : new ArrayList<>(items));
    }

    public void setSelectedPosition(int selectedPosition) {
        // Does not redraw; the caller must notify the adapter for the new selection to show.
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_name, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_select_name);
        ImageView checkView = (ImageView) convertView.findViewById(R.id.iv_select_check);
        // Recycled rows are reset both ways, since a view drawn as selected may now hold another
        // row.
        boolean selected = position == selectedPosition;
        nameView.setText(getItem(position).name);
        nameView.setTextColor(context.getResources().getColor(selected ? R.color.list_item_text_pressed_bg : R.color.black));
        convertView.setSelected(selected);
        checkView.setVisibility(showCheck && selected ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
