package com.dorletix.android.dorletix.trip.view.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.dorletix.trip.model.IntPair;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;

import java.util.List;

/**
 * Grid adapter for a trip card's bottom actions. Each cell is a single TextView built from one
 * IntPair: second is the label and first is the action.
 */
class TripFlowBottomAdapter extends BaseAdapter {

	/**
	 * count must not exceed bottomList.size(), or getItem will throw for the later positions.
	 */
	TripFlowBottomAdapter(TripFlowListAdapter adapter, int count, List bottomList, TripFlowListItemInfo info) {
		this.adapter = adapter;
		this.count = count;
		this.bottomList = bottomList;
		this.info = info;
	}

	final TripFlowListAdapter adapter;
	final int count;
	final List bottomList;
	final TripFlowListItemInfo info;

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return bottomList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Builds a new view on every call and ignores convertView. This is cheap here because the
		// grid has only a few cells.
		TextView text = new TextView(adapter.context);
		// Each cell is 44dp high. The padding set below is inside that height, not added to it.
		text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(parent.getContext(), 44)));
		text.setBackgroundColor(0xFFFFFFFF);
		text.setTextColor(0xFFFB6A00);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		text.setGravity(Gravity.CENTER);

		text.setPadding(0, adapter.padding, 0, adapter.padding);
		IntPair item = (IntPair) getItem(position);
		// second is passed to setText(int), so it is a string resource id, not a literal.
		text.setText(item.second);
		text.setOnClickListener(new TripFlowBottomClickListener(this, item));
		return text;
	}

}
