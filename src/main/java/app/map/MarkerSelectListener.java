/*
 * Callback for marker taps: position first, then the marker's tag.
 */
package app.map;

import com.dorletix.googlemap.model.LatLng;

/**
 * Told which marker was tapped: its position, then the tag it was added with.
 */
public interface MarkerSelectListener {
    void onPositionSelected(LatLng position);

    void onTagSelected(String tag);
}
