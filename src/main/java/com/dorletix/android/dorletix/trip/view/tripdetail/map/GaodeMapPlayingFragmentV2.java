/*
 * Trip-playing map fragment that uses the same AMap layout, presenter and info window adapter as
 * the timeline map, but turns location support on and sets an update interval of 15 instead of 30.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.map;

import android.view.View;

import com.amap.api.maps.MapView;
import com.dorletix.android.dorletix.R;
import com.dorletix.googlemap.base.TripPlayingMapBaseFragment;

import app.map.MapActions;
import app.map.amap.AmapPresenter;
import app.map.util.AmapInfoWindowAdapter;

public class GaodeMapPlayingFragmentV2 extends TripPlayingMapBaseFragment {

    public static TripPlayingMapBaseFragment newInstance() {
        return new GaodeMapPlayingFragmentV2();
    }

    @Override
    protected MapActions createMapActions(View view) {
        return new AmapPresenter((MapView) view.findViewById(R.id.map));
    }

    @Override
    protected Object createInfoWindowAdapter() {
        return new AmapInfoWindowAdapter(getActivity());
    }

    @Override
    protected boolean supportsLocation() {
        return true;
    }

    @Override
    protected int getUpdateInterval() {
        // Half the timeline map's interval of 30, in whatever units the base fragment uses for it.
        return 15;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gaodemap_v2;
    }
}
