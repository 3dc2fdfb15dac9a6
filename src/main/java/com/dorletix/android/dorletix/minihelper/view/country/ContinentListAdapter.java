/*
 * Drives the continent column of the country screen. Two states are kept apart: selectedPosition
 * is the continent being viewed (white row, orange name), and checkedIndex with checkedCount is
 * the continent holding checked countries (count badge). The badge can therefore sit on a
 * different row than the highlight after the user switches continent without checking anything.
 * Each setter triggers a redraw.
 */
package com.dorletix.android.dorletix.minihelper.view.country;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.minihelper.model.ResponseCountrys;

import java.util.ArrayList;
import java.util.List;

public class ContinentListAdapter extends BaseAdapter {
    private List<ResponseCountrys.Continent> continents = new ArrayList<>();
    private Context            context;
    /**
     * Row 0 is highlighted before any call.
     */
    private int                selectedPosition = 0;
    /**
     * -1 means no continent holds a selection.
     */
    private int checkedIndex = -1;
    private int checkedCount = 0;
    public ContinentListAdapter(Context context) {
        this.context = context;
    }
    /**
     * Returns the adapter's own list; the activity reads names from it by id.
     */
    public List<ResponseCountrys.Continent> getContinents() {
        return continents;
    }

    /**
     * An index of -1 or a count of 0 hides the badge on every row.
     */
    public void setSelection(int index, int count) {
        checkedIndex = index;
        checkedCount = count;
        notifyDataSetChanged();
    }

    /**
     * Null is ignored. The list is kept by reference.
     */
    public void setContinents(List<ResponseCountrys.Continent> continents) {
        if (continents == null) {
            return;
        }
        this.continents = continents;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return continents.size();
    }

    @Override
    public Object getItem(int i) {
        return continents.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ContinentListViewHolder holder;
        if (convertView == null) {
            holder = new ContinentListViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_continent, viewGroup, false);
            holder.continentName = (TextView) convertView.findViewById(R.id.tv_continent);
            holder.countryCount = (TextView) convertView.findViewById(R.id.tvTipCount);
            convertView.setTag(holder);
        } else {
            holder = (ContinentListViewHolder) convertView.getTag();
        }

        // With checkedIndex 1 and checkedCount 3, only row 1 shows "3". INVISIBLE keeps the
        // badge's space on the other rows.
        if (checkedIndex == position && checkedCount != 0) {
            holder.countryCount.setText(checkedCount + "");
            holder.countryCount.setVisibility(View.VISIBLE);
        } else {
            holder.countryCount.setVisibility(View.INVISIBLE);
        }

        // Both branches set the background and the text colour, so recycled rows never keep stale
        // colours.
        if (position == selectedPosition) {
            //处理选中状态
            convertView.setBackgroundColor(Color.WHITE);
            //文本颜色
            holder.continentName.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R
                    .color.help_gray_bg));
            //文本颜色
            holder.continentName.setTextColor(context.getResources().getColor(R
                    .color.black_333));
        }
        //设置大洲
        ResponseCountrys.Continent continent = continents.get(position);
        holder.continentName.setText(continent.getName());
        return convertView;
    }

    /**
     * Caches the two TextViews of an inflated row in its tag.
     */
    static class ContinentListViewHolder {
        private TextView continentName;
        private TextView countryCount; // 当前选择的国家
    }
}
