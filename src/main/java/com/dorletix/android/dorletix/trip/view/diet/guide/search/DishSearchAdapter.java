/*
 * ListView adapter that shows each matching dish as a row with its Chinese and English names.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.DietFood;

import java.util.ArrayList;
import java.util.List;

public class DishSearchAdapter extends BaseAdapter {

	private Context context;
	private List<DietFood.Detail> details = new ArrayList<>();

	public DishSearchAdapter(Context context) {
		this.context = context;

	}

	/**
	 * Empties whatever list was last passed to setDetails, so a caller must not pass a list it
	 * still needs.
	 */
	public void clear(){
		if(details != null){
			details.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * Null is ignored. The list is kept by reference, not copied.
	 */
	public void setDetails(List<DietFood.Detail> details) {
		if(details != null){
			this.details = details;
			notifyDataSetChanged();
		}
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
		// Positions double as ids, so ids are not stable across setDetails calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The row is inflated once and its two TextViews are cached in a ViewHolder tag. Recycled
		// rows skip the lookups and only get new text.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dish_translate_sub, null);
			viewHolder = new ViewHolder();
			viewHolder.cNameView = (TextView) ViewUtils.findChildView(convertView, R.id.cNameCommendSub);
			viewHolder.eNameView = (TextView) ViewUtils.findChildView(convertView, R.id.eNameCommendSub);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DishSearchAdapter.ViewHolder) convertView.getTag();
		}

		DietFood.Detail detail = details.get(position);
		viewHolder.cNameView.setText(detail.getZh());
		viewHolder.eNameView.setText(detail.getEn());
		return convertView;
	}

	static class ViewHolder {
		TextView cNameView;
		TextView eNameView;

	}
}
