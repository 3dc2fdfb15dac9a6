/*
 * One row of the trip list: either a trip row or a child row for one more day of that trip.
 * loadTrip turns a trip into a trip row showing its first day, plus child rows for any later days.
 * The adapter inserts or removes those child rows on expand and collapse. Trip id and day identify
 * a row for lookups and upload events.
 */
package com.dorletix.android.dorletix.ui.sns.doa;

import com.dorletix.android.libshijiebang.pojo.sns.MineDoaTripsMode;
import com.dorletix.android.libshijiebang.pojo.sns.ShareTripDOAMode;

import java.util.ArrayList;
import java.util.List;

public class TripDoaGroup  extends DoaListItem{
	public String tripTitle;//行程主题内容
	public int tripId;
	public ShareTripDOAMode doaMode;//哆啦A
	public List<TripDoaGroup> children;
	public int uploadProgress;

	@Override
	public List<TripDoaGroup> getItems(){
		return children;
	}

	@Override
	public int getChildCount(){
		// The number of children shown under the trip, or -1 when it has none; the adapter uses it
		// as the row count to insert or remove.
		if(children == null) return -1;
		else return children.size();
	}

	/**
	 * Does nothing when the trip or its day list is null, leaving all fields unset.
	 */
	public void loadTrip(MineDoaTripsMode trip){
		if(trip == null || trip.getDoas() == null) return;
		bindTripData(trip);
		buildChildren(trip.getDoas());
	}

	public boolean isSameDayTrip(TripDoaGroup other){
		// Both rows must have doaMode set, since day is read from it.
		return this.tripId == other.tripId && this.doaMode.day == other.doaMode.day;
	}

	private void bindTripData(MineDoaTripsMode trip){
		itemId = TripDoaViewHolder.TYPE_TRIP;
		tripTitle = trip.getTripTitle();
		tripId = trip.getTid();
		if(trip.getDoas() != null && trip.getDoas().size() > 0){
			doaMode = trip.getDoas().get(0);
			// The trip id is stamped on the day model because click handlers read tripId from
			// doaMode.
			doaMode.tripId = this.tripId;
		}
	}

	private void buildChildren(List<ShareTripDOAMode> doas){
		// With zero or one day, children stays null and the trip row shows no expand control. With
		// three days, doa[1] and doa[2] become two children.
		if(doas.size() <= 1) return;
		children = new ArrayList<>();
		for (int i = 1; i < doas.size(); i++) {
			TripDoaGroup child = new TripDoaGroup();
			child.tripId = this.tripId;
			child.itemId = TripDoaViewHolder.TYPE_CHILD;
			child.doaMode = doas.get(i);
			child.doaMode.tripId = this.tripId;
			children.add(child);
		}
	}
}
