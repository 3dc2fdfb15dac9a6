/*
 * Shows trips as a flat RecyclerView list and expands or collapses each trip's extra days in
 * place. The constructor adds one top-level row per trip. The shared expandHandler is handed to
 * every bound holder. When a trip is toggled, it inserts the trip's child rows right after the
 * trip row, or removes them. Upload progress events find rows by trip id and day and redraw them.
 */
package com.dorletix.android.dorletix.ui.sns.doa;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorletix.android.libshijiebang.imageupload.ImageUploadEvent;
import com.dorletix.android.libshijiebang.pojo.sns.MineDoaTripsMode;
import com.dorletix.android.dorletix.R;

import java.util.ArrayList;
import java.util.List;

public class TripDoaAdapter extends RecyclerView.Adapter<DoaViewHolder> {
	private Context context;
	/**
	 * Trip rows, each followed by its child rows while that trip is expanded; a list index is the
	 * adapter position.
	 */
	private List<DoaListItem> items;
	private TripExpandCallback  listener;

	/**
	 * Each trip starts as one collapsed row, so none of its children are in the list yet.
	 */
	public TripDoaAdapter(Context context, List<MineDoaTripsMode> trips) {
		this.context = context;
		items = new ArrayList<>();
		for (MineDoaTripsMode mode : trips) {
			TripDoaGroup item = new TripDoaGroup();
			item.loadTrip(mode);
			items.add(item);
		}
	}

	public void insertItem(DoaListItem item, int index) {
		items.add(index, item);
		notifyItemInserted(index);
	}

	public void insertItems(List<TripDoaGroup> children, int index) {
		items.addAll(index, children);
		notifyItemRangeInserted(index, children.size());
	}

	public void removeItem(int index) {
		if (index >= 0 && index < items.size()) {
			// A selected trip has its children shown directly below it. Removing at the same index
			// repeatedly consumes them as the list shifts. For example, a trip at 3 with two
			// children removes rows 3, 4 and 5 and notifies the range (3, 3).
			if (items.get(index).getItemId() == TripDoaViewHolder.TYPE_TRIP
					&& items.get(index).isSelected()) {
				// an expanded trip removes its shown children as well
				int toRemove = 1 + items.get(index).getChildCount();
				for (int i = 0; i < toRemove; i++) {
					items.remove(index);
				}
				notifyItemRangeRemoved(index, toRemove);
			} else {
				items.remove(index);
				notifyItemRemoved(index);
			}
		}
	}

	/**
	 * Matches on trip id and day rather than object identity, and returns the first such row, or
	 * -1.
	 */
	protected int indexOfTrip(TripDoaGroup queryTrip) {
		for (int i = 0; i < items.size(); i++) {
			TripDoaGroup trip = (TripDoaGroup) items.get(i);
			if (queryTrip.isSameDayTrip(trip)) return i;
		}
		return -1;
	}

	@Override
	public void onBindViewHolder(DoaViewHolder viewHolder, int position) {
		int type = getItemViewType(position);
		switch (type) {
			case TripDoaViewHolder.TYPE_TRIP:
			case TripDoaViewHolder.TYPE_CHILD:
				((TripDoaViewHolder) viewHolder).bind((TripDoaGroup) items.get(position), position, expandHandler);
				break;
		}
	}

	@Override
	public DoaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
			case TripDoaViewHolder.TYPE_TRIP:
				View rootView = LayoutInflater.from(context).inflate(
						R.layout.item_sns_doashare_trip, parent, false);
				return new TripDoaViewHolder(context, rootView, TripDoaViewHolder.TYPE_TRIP);
			case TripDoaViewHolder.TYPE_CHILD:
				rootView = LayoutInflater.from(context).inflate(
						R.layout.item_sns_doashare_trip, parent, false);
				return new TripDoaViewHolder(context, rootView, TripDoaViewHolder.TYPE_CHILD);
			default:
				rootView = LayoutInflater.from(context).inflate(
						R.layout.item_sns_doashare_trip, parent, false);
				return new TripDoaViewHolder(context, rootView, TripDoaViewHolder.TYPE_TRIP);
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The item's itemId doubles as the view type, TYPE_TRIP or TYPE_CHILD.
		return items.get(position).getItemId();
	}

	protected void removeRange(int positionStart, int itemCount) {
		for (int i = 0; i < itemCount; i++) {
			// Removing at a fixed index deletes itemCount consecutive rows.
			items.remove(positionStart);
		}
		notifyItemRangeRemoved(positionStart, itemCount);
	}

	public void setListener(TripExpandCallback listener){
		this.listener = listener;
	}

	private TripExpandListener expandHandler = new TripExpandListener() {
		@Override
		public void collapse(DoaListItem group) {
			int position = indexOfTrip((TripDoaGroup) group);
			// The null check comes before getChildCount is used, so a trip without children
			// removes nothing.
			if(group.getItems() == null) return;
			int length = group.getChildCount();
			// Children sit immediately after the trip row. A trip at 2 with three children removes
			// rows 3 to 5.
			removeRange(position + 1, length);
		}

		@Override
		public void expand(DoaListItem group) {
			int position = indexOfTrip((TripDoaGroup) group);
			List<TripDoaGroup> doas = group.getItems();
			if(doas == null) return;
			insertItems(doas, position + 1);
			// The callback gets the trip's position after its children are inserted.
			if(listener != null) listener.onTripExpanded(position);
		}
	};

	public void onImageUploadProgress(ImageUploadEvent event){
		for (int i = 0; i < items.size() ; i++) {
			TripDoaGroup doa = (TripDoaGroup)items.get(i);
			// Every row with the event's trip id and day gets the new progress and is redrawn.
			if(event.tid == doa.tripId && event.day == doa.doaMode.day){
				doa.uploadProgress = event.progress;
				items.set(i,doa);
				notifyItemChanged(i);
			}
		}
	}
}
