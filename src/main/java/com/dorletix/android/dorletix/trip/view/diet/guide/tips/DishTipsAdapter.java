/*
 * Backs a list of dish tips, showing each DishTip's description in one text view per row; the
 * hosting fragment supplies the list through setTips.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.tips;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.DishTip;

import java.util.ArrayList;
import java.util.List;

public class DishTipsAdapter extends BaseAdapter{
    List<DishTip> tips = new ArrayList<>();
    Context context;

    public DishTipsAdapter(Context context){
        this.context=context;
    }

    /**
     * A null list is ignored and the previous tips stay shown; otherwise the given list itself is
     * held, not copied, and the view is told to refresh.
     */
    public void setTips(List<DishTip> tips) {
        if(tips!=null){
            this.tips = tips;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
       return tips.size();
    }

    @Override
    public Object getItem(int position) {
        return tips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and then recycled; the holder stored as the view's tag avoids
        // repeating the child lookup on each bind.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dish_tips,null);
            holder = new ViewHolder();
            holder.descView = ViewUtils.findChildView(convertView, R.id.descTips);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        DishTip tip= tips.get(position);
        holder.descView.setText(tip.getDesc());
        return convertView;
    }

    static class ViewHolder {
        TextView titleView;
        TextView subtitleView;
        TextView descView;
    }
}
