/*
 * Supplies Mapbox info windows from one custom layout that is inflated on the first request and
 * reused for every marker, with the title text updated each time.
 */
package app.map.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import app.map.R;

public class MapboxInfoWindowAdapter implements MapboxMap.InfoWindowAdapter{
    Context context;
    /**
     * Shared across markers, so fillTitle must overwrite the title on each call or stale text
     * would remain.
     */
    View infoView = null;

    public MapboxInfoWindowAdapter(Context context){
        this.context = context;
    }

    /**
     * Inflates the layout on the first call; later calls return the same view after refreshing its
     * title.
     */
    @Nullable
    @Override
    public View getInfoWindow(@NonNull Marker marker) {
        if (infoView == null) {
            infoView = LayoutInflater.from(context).inflate(R.layout.custom_info_window,
                    null);
        }
        fillTitle(marker, infoView);
        return infoView;
    }

    /**
     * Finds the title TextView in infoWindow and copies the marker's title into it.
     */
    public void fillTitle(Marker marker, View infoWindow){
        TextView title = (TextView) infoWindow.findViewById(R.id.title);
        // When the title is empty, the text shown for an earlier marker is cleared.
        if(!(TextUtils.isEmpty(marker.getTitle()))){
            title.setText(marker.getTitle());
        } else {
            title.setText("");
        }
    }
}
