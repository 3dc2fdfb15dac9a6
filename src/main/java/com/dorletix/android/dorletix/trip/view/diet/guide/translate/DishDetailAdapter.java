/*
 * Adapts a food's detail entries to rows that each show a Chinese name and an English name.
 * DishTranslateAdapter creates one of these per food row and sets it on that row's nested list.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.translate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.DietFood;

import java.util.List;

public class DishDetailAdapter extends BaseAdapter {
    List<DietFood.Detail> details;
    Context context;
    /**
     * The list is held as given and read on every count and bind, so it must be non-null, and
     * later changes to it show on the next refresh.
     */
    public DishDetailAdapter(Context context,List<DietFood.Detail> details){
        this.details = details;
        this.context=context;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailHolder holder;
        // Views are inflated only when no recycled row is offered; the holder in the tag carries
        // both text views for reuse.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dish_translate_sub,null);
            holder = new DetailHolder();
            holder.cNameView = ViewUtils.findChildView(convertView,R.id.cNameCommendSub);
            holder.eNameView = ViewUtils.findChildView(convertView,R.id.eNameCommendSub);
            convertView.setTag(holder);
        }else{
            holder = (DetailHolder) convertView.getTag();
        }

        DietFood.Detail detail = details.get(position);
        // getZh fills the cName view and getEn fills the eName view.
        holder.cNameView.setText(detail.getZh());
        holder.eNameView.setText(detail.getEn());
        return convertView;
    }

    static class DetailHolder{
        TextView cNameView;
        TextView eNameView;
    }
}
