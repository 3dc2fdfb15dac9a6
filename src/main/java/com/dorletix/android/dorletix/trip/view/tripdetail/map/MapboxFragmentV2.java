/*
 * Plugs a Mapbox MapView into the timeline map base fragment, supplying a MapboxMapController, an
 * info-window adapter built on the host activity, its layout and an update interval of 7.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.map;

import android.view.View;

import com.mapbox.mapboxsdk.maps.MapView;
import com.dorletix.android.dorletix.R;
import com.dorletix.googlemap.base.TimeLineMapBaseFragment;

import app.map.MapActions;
import app.map.amap.MapboxMapController;
import app.map.util.MapboxInfoWindowAdapter;

public class MapboxFragmentV2 extends TimeLineMapBaseFragment {


    public static TimeLineMapBaseFragment newInstance() {
        return new MapboxFragmentV2();
    }

    @Override
    protected MapActions createMapActions(View view) {
        // The R.id.map view in fragment_mapbox_v2 must be a Mapbox MapView, or this cast fails.
        MapView mapView = (MapView) view.findViewById(R.id.map);
        return new MapboxMapController(mapView);
    }

    @Override
    protected Object createInfoWindowAdapter() {
        return new MapboxInfoWindowAdapter(getActivity());
    }

    @Override
    protected int getUpdateInterval() {
        return 7;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mapbox_v2;
    }
}
