/*
 * Supplies AMap info windows from one custom layout that is inflated on first use and reused for
 * every marker; only its title text changes per marker. getInfoWindow returns the whole window,
 * and getInfoContents returns null.
 */
package app.map.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import app.map.R;

public class AmapInfoWindowAdapter implements AMap.InfoWindowAdapter{
    Context context;
    /**
     * Created lazily by getInfoWindow and shared by all markers, so each render must overwrite the
     * title.
     */
    View infoView = null;

    public AmapInfoWindowAdapter(Context context){
        this.context = context;
    }

    /**
     * Looks up the title TextView in the given view and fills it from the marker.
     */
    public void renderTitle(Marker marker, View infoWindow){
        TextView title = (TextView) infoWindow.findViewById(R.id.title);
        // An empty title clears the text the shared view showed for the previous marker.
        if(!(TextUtils.isEmpty(marker.getTitle()))){
            title.setText(marker.getTitle());
        } else {
            title.setText("");
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        if (infoView == null) {
            infoView = LayoutInflater.from(context).inflate(R.layout.custom_info_window,
                    null);
        }
        renderTitle(marker, infoView);
        return infoView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
