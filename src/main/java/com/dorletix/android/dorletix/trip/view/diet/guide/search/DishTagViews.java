/*
 * Inflates one clickable tag per entry into a FlexboxLayout. Detail tags show the Chinese and
 * English names on two lines. History tags show the stored name on a different background. Each
 * click passes a single string to the listener. Tags are only appended, so callers remove the old
 * views first.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.DietFood;

import java.util.ArrayList;
import java.util.List;

public class DishTagViews {

	public interface OnTagClickListener{
		void onTagClick(String item);
	}

	/**
	 * The label shows both names, but a click reports only the Chinese name, so that is what gets
	 * searched and saved to history.
	 */
	public static void addDetailTags(final Context context, List<DietFood.Detail> tags, FlexboxLayout container, final OnTagClickListener listener) {
		for (final DietFood.Detail tag : tags) {
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_dish_search_common, null);
			TextView tvItem = (TextView) layout.findViewById(R.id.tvItem);
			tvItem.setText(tag.getZh() + "\n" + tag.getEn());
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onTagClick(tag.getZh());
				}
			});
			container.addView(layout);
		}
	}
	/**
	 * A click reports bean.name, the same text the tag displays.
	 */
	public static void addHistoryTags(final Context context,ArrayList<NameValueBean> data ,FlexboxLayout container, final OnTagClickListener listener) {
		for (final NameValueBean bean :data) {
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_dish_search_common, null);
			TextView tvItem = (TextView) layout.findViewById(R.id.tvItem);
			tvItem.setBackgroundResource(R.drawable.bg_corner_share_trans_cover);
			tvItem.setText(bean.name);
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onTagClick(bean.name);
				}
			});
			container.addView(layout);
		}
	}



}
