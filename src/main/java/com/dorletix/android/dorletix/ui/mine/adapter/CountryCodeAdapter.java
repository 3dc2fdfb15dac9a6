/*
 * Binds a list of CountryCode entries to list rows and implements SectionIndexer, so a fast-scroll
 * index can jump by each entry's title. The constructor records the first position of every
 * distinct title and sorts those titles into the section array. getPositionForSection and
 * getSectionForPosition both read that state. getView shows a title header on a row only when its
 * title differs from the row above, so entries are expected to arrive grouped by title.
 */
package com.dorletix.android.dorletix.ui.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.pojo.CountryCode;
import com.dorletix.android.dorletix.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CountryCodeAdapter extends BaseAdapter implements SectionIndexer {

    private LayoutInflater inflater;
    private List<CountryCode> countries;
    private HashMap<String, Integer> indexMap;
    private String[] sections;

    /**
     * Example: titles A, A, B give indexMap {A=0, B=2} and sections [A, B]. Only the first
     * occurrence of a title is stored, so later rows with the same title never move that section's
     * start.
     */
    public CountryCodeAdapter(Context context, List<CountryCode> countries) {
        this.inflater = LayoutInflater.from(context);
        this.countries = countries;
        indexMap = new HashMap<String, Integer>();
        for (int i = 0; i < this.countries.size(); i++) {
            String ch = this.countries.get(i).title;
            if (!indexMap.containsKey(ch)) {
                indexMap.put(ch, i);
            }
        }
        Set<String> sectionLetters = indexMap.keySet();
        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
        // Sorting uses String natural order, so the section order can differ from the list order
        // if the input is not already sorted by title.
        Collections.sort(sectionList);
        sections = new String[sectionList.size()];
        sectionList.toArray(sections);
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
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // With sections [A, B] and indexMap {A=0, B=2}, section 1 returns position 2. Every
        // section comes from indexMap's keys, so the lookup always finds a value, but a section
        // index outside the array throws.
        String letter = sections[section];
        return indexMap.get(letter);
    }

    @Override
    public int getSectionForPosition(int position) {
        String thisCh = countries.get(position).title;
        // Searches the sections one by one, ignoring case; a title with no match falls back to
        // section 0.
        for (int i = 0; i < sections.length; i++) {
            if (sections[i].equalsIgnoreCase(thisCh)) {
                return i;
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
        CountryViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_country_code_item, null);
            viewHolder = new CountryViewHolder();
            viewHolder.alphaView = (TextView) convertView.findViewById(R.id.select_alpha_for_country_code);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_country);
            viewHolder.codeView = (TextView) convertView.findViewById(R.id.tv_code);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CountryViewHolder) convertView.getTag();
        }
        CountryCode country = countries.get(position);
        viewHolder.nameView.setText(country.name);
        viewHolder.codeView.setText(country.code);

        String currentStr = countries.get(position).title;
        // At position 0 the previous title is taken as a single space, so the first row shows its
        // header unless its own title equals a space, ignoring case.
        String previousStr = position - 1 >= 0 ? countries.get(position - 1).title : " ";
        if (!previousStr.equalsIgnoreCase(currentStr)) {
            viewHolder.alphaView.setVisibility(View.VISIBLE);
            viewHolder.alphaView.setText(currentStr);
        } else {
            // The header is hidden explicitly rather than left alone, because a recycled row may
            // still carry a visible header from an earlier position.
            viewHolder.alphaView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class CountryViewHolder {
        //name like A
        public TextView alphaView;

        public TextView nameView;

        public TextView codeView;
    }
}
