/*
 * Backs the nearby-places map with an AMap MapView: the R.id.map view in fragment_gaodemap_v2 is
 * wrapped in an AmapPresenter as the MapActions. It also supplies an AmapInfoWindowAdapter and
 * zoom level 15. newInstance takes no arguments, so all data arrives later through setPlaces.
 */
package com.dorletix.android.dorletix.trip.view.mapnear;

import android.view.View;

import com.amap.api.maps.MapView;
import com.dorletix.android.dorletix.R;

import app.map.MapActions;
import app.map.amap.AmapPresenter;
import app.map.util.AmapInfoWindowAdapter;

public class MapNearGaodeMapFragmentV2 extends MapNearBaseFragment {

    public static MapNearGaodeMapFragmentV2 newInstance() {
        return new MapNearGaodeMapFragmentV2();
    }

    @Override
    protected MapActions createMapActions(View view) {
        MapView mapView = (MapView) view.findViewById(R.id.map);
        return new AmapPresenter(mapView);
    }

    @Override
    protected Object createInfoWindowAdapter() {
        return new AmapInfoWindowAdapter(getActivity());
    }

    @Override
    protected int getZoomLevel() {
        return 15;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gaodemap_v2;
    }
}
