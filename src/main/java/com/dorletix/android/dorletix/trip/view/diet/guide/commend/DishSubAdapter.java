/*
 * Fills the nested list inside one recommended dish group, with one row per DishHotSub showing the
 * values of getcName and geteName. Row views are reused through a ViewHolder. The list is fixed at
 * construction, and DishCommendAdapter creates a new instance on each bind instead of updating an
 * old one.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.commend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.DishHotSub;

import java.util.List;

public class DishSubAdapter extends BaseAdapter{

    List<DishHotSub> subItems;
    Context context;
    /**
     * The list must be non-null, since getCount calls size on it without a check. It is held by
     * reference, not copied.
     */
    public DishSubAdapter(Context context, List<DishHotSub> subItems) {
        this.subItems = subItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        return subItems.size();
    }

    @Override
    public Object getItem(int position) {
        return subItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with no parent means the row root's XML layout params are not applied, and
            // the list supplies default ones.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dish_commend_sub, null);
            holder = new ViewHolder();
            holder.cNameView = (TextView) ViewUtils.findChildView(convertView,R.id.cNameCommendSub);
            holder.eNameView = (TextView) ViewUtils.findChildView(convertView,R.id.eNameCommendSub);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DishHotSub subItem = subItems.get(position);
        holder.cNameView.setText(subItem.getcName());
        holder.eNameView.setText(subItem.geteName());
        return convertView;
    }

    static class ViewHolder {
        TextView cNameView;
        TextView eNameView;
    }
}
