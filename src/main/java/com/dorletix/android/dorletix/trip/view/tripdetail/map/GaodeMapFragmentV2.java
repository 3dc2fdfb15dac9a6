/*
 * Timeline map fragment backed by the AMap SDK: it supplies the base fragment with the
 * fragment_gaodemap_v2 layout, an update interval of 30, an AmapPresenter wrapping the layout's
 * map view, and an info window adapter tied to the host activity.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.map;

import android.view.View;

import com.amap.api.maps.MapView;
import com.dorletix.android.dorletix.R;
import com.dorletix.googlemap.base.TimeLineMapBaseFragment;

import app.map.MapActions;
import app.map.amap.AmapPresenter;
import app.map.util.AmapInfoWindowAdapter;

public class GaodeMapFragmentV2 extends TimeLineMapBaseFragment {


    public static GaodeMapFragmentV2 newInstance() {
        return new GaodeMapFragmentV2();
    }

    @Override
    protected int getUpdateInterval() {
        return 30;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gaodemap_v2;
    }


    @Override
    protected MapActions createMapActions(View view) {
        // The view passed in must be the inflated layout that contains the MapView with id map.
        return new AmapPresenter((MapView) view.findViewById(R.id.map));
    }

    @Override
    protected Object createInfoWindowAdapter() {
        return new AmapInfoWindowAdapter(getActivity());
    }
}
