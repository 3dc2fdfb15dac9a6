/*
 * Adapts a list of DietFood groups to a sticky-header list. Each food is one item: its header
 * shows the Chinese group name and its body is a nested list of its details. Header ids equal
 * positions, so the list draws one header per food. setFoods fills the adapter's own list, and
 * getView builds a fresh DishDetailAdapter for the food each time a row is bound.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.translate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.widgets.ScrollListView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.DietFood;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class DishTranslateAdapter extends BaseAdapter implements StickyListHeadersAdapter{

    /**
     * Owned by the adapter and never replaced; setFoods only clears and refills it.
     */
    private List<DietFood> foods = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public DishTranslateAdapter(Context context){
        inflater = LayoutInflater.from(context);
        this.context=context;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if(convertView==null){
            holder = new HeaderHolder();
            // Inflated against the parent without attaching, so the parent's layout parameters
            // apply while the sticky list still adds the view itself.
            convertView = inflater.inflate(R.layout.header_dish_stick,parent,false);
            holder.titleView = (TextView) convertView.findViewById(R.id.tvDishTranslateSticky);
            convertView.setTag(holder);
        }else{
            holder = (HeaderHolder) convertView.getTag();
        }

        String title = foods.get(position).getgZhName();
        holder.titleView.setText(title);

        return convertView;
    }

    // every item has its own header
    @Override
    public long getHeaderId(int position) {
        return position;
    }


    public void setFoods(List<DietFood> foods) {
        // A null list is ignored; otherwise the items are copied in, so later changes to the
        // caller's list do not reach the adapter until setFoods is called again.
        if(foods!=null){
            this.foods.clear();
            this.foods.addAll(foods);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return foods.size();
    }

    @Override
    public Object getItem(int position) {
        return foods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if(convertView==null){
            holder = new ItemHolder();
            convertView = inflater.inflate(R.layout.item_dish_translate,parent,false);
            holder.listView = ViewUtils.findChildView(convertView, R.id.slvItemCommend);
            convertView.setTag(holder);
        }else{
            holder = (ItemHolder) convertView.getTag();
        }

        DietFood food = foods.get(position);
        // A new detail adapter is made on every bind, because a recycled row may still show
        // another food's details.
        DishDetailAdapter detailAdapter = new DishDetailAdapter(context, food.getDetails());
        holder.listView.setAdapter(detailAdapter);
        return convertView;
    }

    class HeaderHolder {
        TextView titleView;
    }

    class ItemHolder{
        ScrollListView listView;
    }
}
