/*
 * Supplies one text row per Language for a ListView, showing each entry's name as returned by
 * getcName, and reusing rows through a ViewHolder stored in the row's tag.
 */
package com.dorletix.android.dorletix.widget.language;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.widget.popwindow.language.Language;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with the caller's list object, so changes the
	 * caller makes to that list show up here after notifyDataSetChanged.
	 */
	private List<Language> languages=new ArrayList<>();
	private Context context;
	public LanguageAdapter(List<Language> languages,Context context){
		this.languages=languages;
		this.context=context;
	}
	@Override
	public int getCount() {
		return languages.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the Language, so callers read the item from their own
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated only when there is none to recycle; a recycled row already carries
		// its holder in its tag.
		if (convertView==null) {
			viewHolder=new ViewHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.item_pop_list,parent,false);
			viewHolder.textView=(TextView)convertView.findViewById(R.id.item_content);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder= (ViewHolder)convertView.getTag();
		}
		viewHolder.textView.setText(languages.get(position).getcName());
		return convertView;
	}

	private class ViewHolder
	{
		private TextView textView;
	}
}
