/*
 * Feeds a ListView of country codes grouped by each entry's title, with a SectionIndexer so a
 * fast-scroll index can jump between titles. The constructor builds two structures from the list:
 * the first position of every distinct title, and the sorted array of those titles. The two
 * indexer methods map between them. getView shows a title header only on the first row of a run of
 * equal titles, and a check mark on the row whose position matches selectedPosition. Headers and
 * jumps line up only when entries that share a title sit next to each other in the list.
 */
package com.dorletix.android.dorletix.ui.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.pojo.CountryCode;
import com.dorletix.android.dorletix.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CountryCodeAdapter2 extends BaseAdapter implements SectionIndexer {
    private List<CountryCode> countries;
    private LayoutInflater inflater;
    private HashMap<String, Integer> sectionPositions;//title: first position for its items
    private String[] sections;//sorted section titles
    /**
     * -1 matches no row, since positions start at 0, so no check mark shows until
     * setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public CountryCodeAdapter2(Context context, List<CountryCode> countries) {
        inflater = LayoutInflater.from(context);
        this.countries = countries;
        sectionPositions = new HashMap<>();
        // Only the first index for each title is kept; for titles A, A, B the map holds A→0 and
        // B→2.
        for (int i = 0; i < this.countries.size(); i++) {
            CountryCode countryCode = this.countries.get(i);
            String title = countryCode.title;
            if (!sectionPositions.containsKey(title)) {
                sectionPositions.put(title, i);
            }
        }
        Set<String> keys = sectionPositions.keySet();
        ArrayList<String> keyList = new ArrayList<>(keys);
        // Sorts in natural String order, which is case-sensitive, so section order follows the
        // sorted titles rather than the order they appear in the list.
        Collections.sort(keyList);
        sections = new String[keyList.size()];
        keyList.toArray(sections);
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only stores the value; rows show the change the next time getView runs for them, such as
        // after notifyDataSetChanged.
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so a row's id changes if items before it are added or removed.
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        String title = sections[section];
        // Every title in sections is a key of sectionPositions, so the lookup unboxes a non-null
        // value; a section outside 0..sections.length-1 throws.
        return sectionPositions.get(title);
    }

    @Override
    public int getSectionForPosition(int position) {
        String title = countries.get(position).title;
        // Linear, case-insensitive search that falls back to section 0 when nothing matches; the
        // constructor groups titles by exact match, so titles that differ only in case form
        // separate sections and the first of them wins here.
        for (int j = 0; j < sections.length; j++) {
            if (sections[j].equalsIgnoreCase(title)) {
                return j;
            }
        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryViewHolder holder;
        View itemView = convertView;
        if (itemView == null) {
            // Inflated without a parent; the holder is stored in the tag so recycled rows skip the
            // findViewById lookups.
            itemView = inflater.inflate(R.layout.layout_visa_country_item, null);
            holder = new CountryViewHolder();
            holder.alphaTitle = (TextView) itemView.findViewById(R.id.select_alpha_for_country_code);
            holder.countryName = (TextView) itemView.findViewById(R.id.tv_country);
            holder.checkedIcon = (ImageView) itemView.findViewById(R.id.iv_checked);
            itemView.setTag(holder);

        } else {//reuse
            holder = (CountryViewHolder)itemView.getTag();
        }

        CountryCode countryCode = countries.get(position);
        holder.countryName.setText(countryCode.name);

        // Both branches set visibility because a recycled row may still show the previous row's
        // check mark.
        if (selectedPosition == position) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkedIcon.setVisibility(View.GONE);
        }

        String currentTitle = countries.get(position).title;
        //决定是否显示分类title
        //当前item 与前一个不同或者当前item为第一个,则说明当前item应该标题
        String previousItemTitle = position-1 >= 0 ? countries.get(position-1).title : " ";
        if (previousItemTitle.equalsIgnoreCase(currentTitle)) {
            holder.alphaTitle.setVisibility(View.GONE);
        }else{
            holder.alphaTitle.setVisibility(View.VISIBLE);
            holder.alphaTitle.setText(currentTitle);
        }

        return itemView;
    }

    public class CountryViewHolder {
        public TextView alphaTitle;
        public TextView countryName;
        public ImageView checkedIcon;
    }

}
