/*
 * Supplies the Mapbox pieces that the base trip-playing map fragment asks for. These are a map
 * controller around the layout's map view, an info-window adapter built from the host activity,
 * location support turned on, an update interval of 3 and the fragment_mapbox_v2 layout.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.map;

import android.view.View;

import com.mapbox.mapboxsdk.maps.MapView;
import com.dorletix.android.dorletix.R;
import com.dorletix.googlemap.base.TripPlayingMapBaseFragment;

import app.map.util.MapboxInfoWindowAdapter;
import app.map.MapActions;
import app.map.amap.MapboxMapController;

public class MapboxPlayingFragmentV2 extends TripPlayingMapBaseFragment {

  public static TripPlayingMapBaseFragment newInstance() {
    return new MapboxPlayingFragmentV2();
  }

  @Override protected MapActions createMapActions(View root) {
    // The cast requires the R.id.map view in the inflated layout to be a Mapbox MapView.
    return new MapboxMapController((MapView) root.findViewById(R.id.map));
  }

  @Override protected Object createInfoWindowAdapter() {
    return new MapboxInfoWindowAdapter(getActivity());
  }

  @Override protected boolean supportsLocation() {
    return true;
  }

  @Override protected int getUpdateInterval() {
    return 3;
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_mapbox_v2;
  }
}
