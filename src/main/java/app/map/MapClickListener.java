/*
 * Callback told the map position a tap landed on.
 */
package app.map;

import com.dorletix.googlemap.model.LatLng;

/**
 * Told where the map was tapped; a null position means the map was panned.
 */
public interface MapClickListener {
    void onLatLngClick(LatLng latLng);
}
