/*
 * Feeds a list view with languages parsed from a bundled raw JSON resource, showing each
 * language's name and a check icon beside the one whose code matches the selected code. The
 * constructor loads the whole list once. setSelectedCode moves the check and asks the list to
 * redraw, and getView reuses rows through a holder stored in each row's tag.
 */
package com.dorletix.android.dorletix.ui.translate.translation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.utils.RawTextReader;
import com.dorletix.android.dorletix.widget.popwindow.language.Language;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends BaseAdapter {
    /**
     * Replaced in the constructor by the list Gson builds, so this empty list exists only until
     * then.
     */
    List<Language> languages = new ArrayList<>();
    Context context;
    String selectedCode;

    public LanguageAdapter(Context context) {
        this.context = context;
        String jsonString = RawTextReader.readRawText(context, R.raw.language);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the List<Language> element type, which a plain
        // List.class would lose to erasure, so Gson builds Language objects rather than maps.
        languages = gson.fromJson(jsonString, new TypeToken<List<Language>>() {
        }.getType());
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Language getItem(int i) {
        return languages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setSelectedCode(String code) {
        selectedCode = code;
        // Redraws the visible rows so the check icon leaves the old language and appears on the
        // new one.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LanguageViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_languages_category, parent, false);
            holder = new LanguageViewHolder();
            holder.titleText = (TextView) ViewUtils.findChildView(convertView, R.id.tvTitleItemCommend);
            holder.selectIcon = (ImageView) ViewUtils.findChildView(convertView, R.id.ivSelect);
            convertView.setTag(holder);
        } else {
            holder = (LanguageViewHolder) convertView.getTag();
        }
        Language language = languages.get(position);
        holder.titleText.setText(language.getcName());
        // equals is called on the row's code, so a null selectedCode leaves every icon hidden.
        if (language.getCode().equals(selectedCode))
            holder.selectIcon.setVisibility(View.VISIBLE);
        else
            holder.selectIcon.setVisibility(View.INVISIBLE);
        return convertView;
    }

    static class LanguageViewHolder {
        TextView titleText;
        ImageView selectIcon;
    }
}
