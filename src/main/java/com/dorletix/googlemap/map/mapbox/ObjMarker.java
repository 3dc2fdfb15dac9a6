/*
 * Mapbox marker built only from ObjMarkerOptions, copying its two extra fields at construction.
 * obj has no setter, so it is fixed once the marker exists, while text can be replaced later.
 */
package com.dorletix.googlemap.map.mapbox;

import com.mapbox.mapboxsdk.annotations.Marker;

/**
 * A Mapbox marker that carries an object id (the tag handed back on selection) and the text drawn
 * on its icon.
 */
public class ObjMarker extends Marker {
    private String obj;
    private String text;

    public ObjMarker(ObjMarkerOptions options) {
        // The base constructor takes position, title and icon from the options.
        super(options);
        this.obj = options.obj;
        this.text = options.text;
    }

    public String getObj() {
        return obj;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
