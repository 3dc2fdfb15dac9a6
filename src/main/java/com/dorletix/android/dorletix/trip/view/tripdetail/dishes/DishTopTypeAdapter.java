/*
 * Shows each sub-type of a DishToptypeMode as one text row in a list, with the row text built by
 * StringUtils.joinStyled from the sub-type's cname and lname. The list is fixed at construction,
 * and rows are recycled through a ViewHolder kept as the row's tag.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.dishes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.DishToptypeMode;

import java.util.ArrayList;
import java.util.List;

public class DishTopTypeAdapter extends BaseAdapter {

    List<DishToptypeMode.SubTypesBean> subTypes = new ArrayList<>();
    Context context;

    public DishTopTypeAdapter(Context context, List<DishToptypeMode.SubTypesBean> subTypes) {
        // A null list leaves the empty default in place, so getCount returns 0 and no rows are
        // shown.
        if (null != subTypes) {
            this.subTypes = subTypes;
        }
        this.context = context;
    }

    @Override
    public int getCount() {
        return subTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return subTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            // Inflated without a parent, so the root's XML layout params are not applied and the
            // list supplies default ones.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_dish_top_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) ViewUtils.findChildView(convertView, R.id.tv_dish_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DishToptypeMode.SubTypesBean item = subTypes.get(position);
        holder.name.setText(StringUtils.joinStyled(item.getCname(), item.getLname()));
        return convertView;
    }


    static class ViewHolder {
        TextView name;
    }
}
