/*
 * Backs the nearby-places map with a Mapbox MapView: the R.id.map view in fragment_mapbox_v2 is
 * wrapped in a MapboxMapController as the MapActions. It also supplies a MapboxInfoWindowAdapter
 * and zoom level 5. newInstance takes no arguments, so all data arrives later through setPlaces.
 */
package com.dorletix.android.dorletix.trip.view.mapnear;

import android.view.View;

import com.mapbox.mapboxsdk.maps.MapView;
import com.dorletix.android.dorletix.R;

import app.map.MapActions;
import app.map.amap.MapboxMapController;
import app.map.util.MapboxInfoWindowAdapter;

public class MapNearMapboxFragmentV2 extends MapNearBaseFragment {

    public static MapNearMapboxFragmentV2 newInstance() {
        return new MapNearMapboxFragmentV2();
    }

    @Override
    protected MapActions createMapActions(View view) {
        MapView mapView = (MapView) view.findViewById(R.id.map);
        return new MapboxMapController(mapView);
    }

    @Override
    protected Object createInfoWindowAdapter() {
        return new MapboxInfoWindowAdapter(getActivity());
    }

    @Override
    protected int getZoomLevel() {
        return 5;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mapbox_v2;
    }
}
