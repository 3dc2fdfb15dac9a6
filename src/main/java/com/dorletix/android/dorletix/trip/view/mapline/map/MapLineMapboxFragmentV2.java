/*
 * Supplies the Mapbox-backed map for the trip map screen: its layout, a MapboxInfoWindowAdapter
 * for marker popups, a MapboxMapController wrapping the layout's Mapbox map view as MapActions,
 * zoom level 5, and POA marker icons from TripUtils chosen by subtype.
 */
package com.dorletix.android.dorletix.trip.view.mapline.map;

import android.view.View;

import com.mapbox.mapboxsdk.maps.MapView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;

import app.map.MapActions;
import app.map.amap.MapboxMapController;
import app.map.util.MapboxInfoWindowAdapter;

public class MapLineMapboxFragmentV2 extends MapLineMapBaseFragment {
    public static MapLineMapboxFragmentV2 newInstance() {
        return new MapLineMapboxFragmentV2();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mapbox_v2;
    }

    @Override
    protected Object createInfoWindowAdapter() {
        return new MapboxInfoWindowAdapter(getActivity());
    }

    @Override
    protected MapActions createMapActions(View rootView) {
        MapView mapView = (MapView) rootView.findViewById(R.id.map);
        // Expects the view with id map in fragment_mapbox_v2 to be a Mapbox MapView.
        return new MapboxMapController(mapView);
    }

    @Override
    protected int getZoomLevel() {
        // Used by the base class as the zoom argument of every addRoute call; the AMap variant
        // uses 15.
        return 5;
    }

    @Override
    protected int getMarkerIcon(int subType) {
        return TripUtils.getPoaMapIcon(subType);
    }


}
