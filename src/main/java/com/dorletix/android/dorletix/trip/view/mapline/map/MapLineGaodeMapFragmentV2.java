/*
 * Supplies the AMap-backed map for the trip map screen: its layout, an AmapInfoWindowAdapter for
 * marker popups, an AmapPresenter wrapping the layout's map view as MapActions, zoom level 15, and
 * POA marker icons from TripUtils chosen by subtype.
 */
package com.dorletix.android.dorletix.trip.view.mapline.map;

import android.view.View;

import com.amap.api.maps.MapView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;

import app.map.MapActions;
import app.map.amap.AmapPresenter;
import app.map.util.AmapInfoWindowAdapter;

public class MapLineGaodeMapFragmentV2 extends MapLineMapBaseFragment {

    public static MapLineGaodeMapFragmentV2 newInstance() {
        return new MapLineGaodeMapFragmentV2();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gaodemap_v2;
    }

    @Override
    protected Object createInfoWindowAdapter() {
        return new AmapInfoWindowAdapter(getActivity());
    }

    @Override
    protected MapActions createMapActions(View rootView) {
        MapView mapView = (MapView) rootView.findViewById(R.id.map);
        // Expects the view with id map in fragment_gaodemap_v2 to be an AMap MapView.
        return new AmapPresenter(mapView);
    }

    @Override
    protected int getZoomLevel() {
        // Used by the base class as the zoom argument of every addRoute call.
        return 15;
    }

    @Override
    protected int getMarkerIcon(int subType) {
        return TripUtils.getPoaMapIcon(subType);
    }

}
