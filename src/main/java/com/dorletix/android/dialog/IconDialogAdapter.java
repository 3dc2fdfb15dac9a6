/*
 * Adapts a list of DialogItemBean into list rows, each showing the item's icon, title and
 * description. The constructor keeps the given list itself, not a copy, so later changes to that
 * list show up on the next getCount or getView. getView inflates a row only when no recycled view
 * is offered. It stores the row's child views in an IconViewHolder on the view's tag, so reused
 * rows skip the lookups.
 */
package com.dorletix.android.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.bean.DialogItemBean;
import com.dorletix.android.common.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import shared.ui.common.res.R;

public class IconDialogAdapter extends BaseAdapter {

    private Context context;

    /**
     * Starts as an empty list, so a null data argument gives a count of zero instead of a crash.
     */
    private List<DialogItemBean> items = new ArrayList<>();

    public IconDialogAdapter(Context context, List<DialogItemBean> data) {
        this.context = context;
        if (data != null) {
            this.items = data;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        IconViewHolder viewHolder = null;
        // A recycled convertView is assumed to carry an IconViewHolder tag, meaning it must have
        // been created by this method.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_with_icon_dialog, null);
            viewHolder = new IconViewHolder();
            viewHolder.icon = (ImageView) ViewUtils.findChildView(convertView, R.id.icon_item_dialog);
            viewHolder.title = (TextView) ViewUtils.findChildView(convertView, R.id.title_item_dialog);
            viewHolder.desc = (TextView) ViewUtils.findChildView(convertView, R.id.desc_item_dialog);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (IconViewHolder) convertView.getTag();
        }

        DialogItemBean dialogItemBean = items.get(position);
        // All three fields are rebound on every call, because a recycled row still shows the
        // previous item's values.
        viewHolder.icon.setImageResource(dialogItemBean.getImageResourceId());
        viewHolder.title.setText(dialogItemBean.getTitle());
        viewHolder.desc.setText(dialogItemBean.getDesc());
        return convertView;
    }


    static class IconViewHolder {
        ImageView icon;
        TextView title;
        TextView desc;
    }
}
