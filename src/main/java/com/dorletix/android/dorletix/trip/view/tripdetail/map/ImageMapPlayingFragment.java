/*
 * Gives the base trip-playing map fragment an ImageMapImpl built over the layout's ImageMapView,
 * with location off and no info-window adapter.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.map;

import android.view.View;

import com.dorletix.android.dorletix.R;
import com.dorletix.googlemap.base.TripPlayingMapBaseFragment;
import com.dorletix.googlemap.imagemap.ImageMapView;

import app.map.MapActions;
import app.map.amap.ImageMapImpl;

public class ImageMapPlayingFragment extends TripPlayingMapBaseFragment {

    public static ImageMapPlayingFragment newInstance() {

        return new ImageMapPlayingFragment();
    }

    @Override
    protected MapActions createMapActions(View view) {
        // The R.id.map view in fragment_imagemap must be an ImageMapView, or this cast fails when
        // the view is built.
        ImageMapView mapView = (ImageMapView) view.findViewById(R.id.map);
        return new ImageMapImpl(mapView);
    }

    @Override
    protected boolean supportsLocation() {
        return false;
    }

    @Override
    protected int getUpdateInterval() {
        // Seconds between location follows; unused, as supportsLocation is false here.
        return 15;
    }

    @Override
    protected Object createInfoWindowAdapter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_imagemap;
    }
}
