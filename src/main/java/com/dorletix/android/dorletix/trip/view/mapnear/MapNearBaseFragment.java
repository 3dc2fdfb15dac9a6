/*
 * Draws an origin marker and numbered place markers on a map and handles selecting them. It builds
 * on MapBaseFragment, which supplies mapActions, mapReady and updateCamera. setPlaces stores the
 * data and calls refreshMap, which does nothing while mapActions is null; onMapLoaded calls
 * refreshMap again, so data set early is drawn once the map loads. Selecting a place adds
 * highlighted temporary markers, moves the camera with bottom padding, and posts the place_id as a
 * TextEvent on the default EventBus.
 */
package com.dorletix.android.dorletix.trip.view.mapnear;

import android.os.Bundle;
import android.view.View;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.TextEvent;
import com.dorletix.googlemap.base.MapBaseFragment;
import com.dorletix.googlemap.model.LatLng;

import app.map.MarkerSelectListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class MapNearBaseFragment extends MapBaseFragment {
	private List<GooglePlace> places = new ArrayList<GooglePlace>();
	private LatLng center;
	private String title;
	private int markerType;// 0: 起点 ; 1: 终点
	private String placeType;
	private int padding;
	/**
	 * Rebuilt on every drawPlaces call. A marker tap reports only a LatLng, and this map turns
	 * that position back into its place.
	 */
	private Map<LatLng, GooglePlace> placeByLocation = new HashMap<LatLng, GooglePlace>();
	public static final String MAP_MODEL_LIST_KEY = "map_model_list";

	/**
	 * Fits the camera to every position mapActions reports, using the current padding plus 100 as
	 * the offset; nothing happens when there are no positions.
	 */
	private void applyBottomPadding() {
		Set<LatLng> positions = mapActions.getPositions();
		if (positions != null && positions.size() > 0) {
			mapActions.fitPositionsWithOffset(positions, padding + 100);
		}
	}



	@Override
	protected void onInitArguments(Bundle savedBundle) {
	}

	@Override
	protected void onSaveState(Bundle outState) {
	}

	/**
	 * The center marker uses the start icon when markerType is 0 and the end icon for any other
	 * value. Place markers are labelled from 1 in list order, so the third place shows "3".
	 */
	private void drawPlaces() {
		clearMap();
		placeByLocation.clear();
		if (markerType == 0) {
			mapActions.addMarker(center, title, R.drawable.ic_map_place_start);
		} else {
			mapActions.addMarker(center, title, R.drawable.ic_map_place_end);
		}
		int i = 1;
		for (GooglePlace item : places) {
			LatLng location = item.getLocation();
			mapActions.addIconMarker(location, "", item.getName(), getPlaceIcon(placeType), 0, String.valueOf(i++));
			placeByLocation.put(location, item);
		}
	}

	public void selectPlace(GooglePlace place,LatLng location) {
		selectPlaces(place, new LatLng[] { location });
	}

	/**
	 * When place is null, the first location is looked up in placeByLocation. If nothing matches,
	 * no highlight or event is produced, but the camera still moves. locations must not be null,
	 * because its length is read below.
	 */
	public void selectPlaces(GooglePlace place,LatLng[] locations) {
		mapActions.clearTempMarkers();
		if(place==null){
			if(locations!=null&&locations.length>0){
				place = placeByLocation.get(locations[0]);
			}
		}
		if(place!=null){
			int icon = getSelectedPlaceIcon(placeType);
			mapActions.addMarkers(icon, null, 0, 2, locations);
			String id = place.getPlace_id();
			TextEvent event = new TextEvent(id);
			EventBus.getDefault().post(event);
		}

		// Several locations are fitted together using padding as the offset. A single location is
		// centred with that offset, and an empty array leaves the camera where it is.
		if (locations.length > 1) {
			Set<LatLng> locationSet = new HashSet<LatLng>(Arrays.asList(locations));
			mapActions.fitPositionsWithOffset(locationSet, padding);
		} else if (locations.length > 0) {
			mapActions.moveToPositionWithOffset(locations[0], padding);
		}
	}

	public void selectLocation(LatLng latLng) {
		selectPlaces(null,new LatLng[] { latLng });
	}

	/**
	 * The padding is applied right away only when the map is ready and has places. Otherwise it is
	 * just stored and used by the next refreshMap.
	 */
	public void setPadding(int bottom) {
		this.padding = bottom;
		if (mapReady && places.size() > 0) {
			applyBottomPadding();
		}
	}

	public void setPlaces(List<GooglePlace> places, LatLng center, String title, int markerType, String placeType) {
		// The list reference is kept, not copied, so later changes to it show up on the next
		// redraw.
		this.places = places;
		this.markerType = markerType;
		this.title = title;
		this.center = center;
		this.placeType = placeType;
		refreshMap();
	}

	public void clearSelection() {
		if (mapActions != null) {
			mapActions.clearTempMarkers();
		}
	}

	@Override
	public void onLatLngClick(LatLng latlng) {
		super.onLatLngClick(latlng);
	}

	@Override
	protected void hideProgress() {
		progressView.setVisibility(View.GONE);
	}


	@Override
	public void onMapLoaded() {
		refreshMap();
	}

	public void clearMap() {
		if (mapActions != null) {
			mapActions.clearMarkers();
			mapActions.clearRouteLines();
		}
	}

	/**
	 * Markers are drawn before updateCamera and applyBottomPadding, so both of those see the new
	 * markers. The marker click listener is replaced on each refresh, and a tap goes through
	 * selectLocation.
	 */
	public void refreshMap() {
		if (mapActions == null)
			return;
		mapActions.clearTempMarkers();
		mapActions.setMarkerClickListener(new MarkerSelectListener() {

			@Override
			public void onTagSelected(String tag) {
			}

			@Override
			public void onPositionSelected(LatLng position) {
				selectLocation(position);
			}
		});
		drawPlaces();
		updateCamera();
		applyBottomPadding();
	}

	/**
	 * Any type other than "gas_station", including null, falls back to the parking icon.
	 * getSelectedPlaceIcon applies the same rule to the highlighted icons.
	 */
	protected int getPlaceIcon(String type) {
		if ("gas_station".equals(type)) {
			return R.drawable.ic_map_place_gas_station;
		} else if ("parking".equals(type)) {
			return R.drawable.ic_map_place_parking;
		} else {
			return R.drawable.ic_map_place_parking;
		}
	}

	protected int getSelectedPlaceIcon(String type) {
		if ("gas_station".equals(type)) {
			return R.drawable.ic_map_place_gas_station_select;
		} else if ("parking".equals(type)) {
			return R.drawable.ic_map_place_parking_select;
		} else {
			return R.drawable.ic_map_place_parking_select;
		}
	}

}
