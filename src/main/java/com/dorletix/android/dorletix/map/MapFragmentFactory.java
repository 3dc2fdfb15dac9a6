/*
 * Chooses which map fragment to create for each map screen, choosing between Gaode-backed and
 * Mapbox-backed implementations from boolean flags the caller passes. Each method returns a fresh
 * instance from that fragment's newInstance and keeps no state.
 */
package com.dorletix.android.dorletix.map;

import com.dorletix.android.dorletix.trip.view.mapline.map.MapLineGaodeMapFragmentV2;
import com.dorletix.android.dorletix.trip.view.mapline.map.MapLineMapBaseFragment;
import com.dorletix.android.dorletix.trip.view.mapline.map.MapLineMapboxFragmentV2;
import com.dorletix.android.dorletix.trip.view.mapnear.MapNearBaseFragment;
import com.dorletix.android.dorletix.trip.view.mapnear.MapNearMapboxFragmentV2;
import com.dorletix.android.dorletix.trip.view.tripdetail.map.GaodeMapFragmentV2;
import com.dorletix.android.dorletix.trip.view.tripdetail.map.GaodeMapPlayingFragmentV2;
import com.dorletix.android.dorletix.trip.view.tripdetail.map.ImageMapPlayingFragment;
import com.dorletix.android.dorletix.trip.view.tripdetail.map.MapboxFragmentV2;
import com.dorletix.android.dorletix.trip.view.tripdetail.map.MapboxPlayingFragmentV2;
import com.dorletix.googlemap.base.TimeLineMapBaseFragment;
import com.dorletix.googlemap.base.TripPlayingMapBaseFragment;

/**
 * 地图的factory
 */
public class MapFragmentFactory {
    public MapFragmentFactory() {
    }
// 地图相关
    public static TripPlayingMapBaseFragment getTripPlayingFragment(boolean isOutDoor, boolean isChina) {
        // When isOutDoor is true, isChina chooses Gaode or Mapbox. Otherwise the image-based
        // playing fragment is returned and isChina is ignored.
        if (isOutDoor) {
            if (isChina) {
                return GaodeMapPlayingFragmentV2.newInstance();
            } else {
                return MapboxPlayingFragmentV2.newInstance();
            }
        } else {
            return ImageMapPlayingFragment.newInstance();
        }
    }
    /**
     * true gives the Gaode timeline fragment, false the Mapbox one.
     */
    public static TimeLineMapBaseFragment getTimeLineFragment(boolean useGaodeMap) {
        if (useGaodeMap) {
            return GaodeMapFragmentV2.newInstance();
        } else {

          return  MapboxFragmentV2.newInstance();
        }
    }
    /**
     * The timeline map, as getTimeLineFragment gives it.
     */
    public static TimeLineMapBaseFragment create(boolean useGaodeMap) {
        return getTimeLineFragment(useGaodeMap);
    }

    /**
     * The same true/false choice as getTimeLineFragment, applied to the map-line fragments.
     */
    public static MapLineMapBaseFragment getMapLineFragment(boolean useGaodeMap) {
        if (useGaodeMap) {
            return MapLineGaodeMapFragmentV2.newInstance();
        } else {
            return MapLineMapboxFragmentV2.newInstance();
        }
    }
    /**
     * Takes no flag: the nearby map is always the Mapbox fragment.
     */
    public static MapNearBaseFragment getMapNearFragment(){
        return MapNearMapboxFragmentV2.newInstance();
    }

}
