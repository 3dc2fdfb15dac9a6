/*
 * Fluent builder for ObjMarker on top of Mapbox's generic marker options. getThis lets the
 * inherited setters return this subtype so obj and text can be chained after them, and getMarker
 * is where the options become a marker.
 */
package com.dorletix.googlemap.map.mapbox;

import com.mapbox.mapboxsdk.annotations.BaseMarkerOptions;

/**
 * Builds an {@link ObjMarker}: the usual position, title and icon plus its object id and text.
 */
public class ObjMarkerOptions extends BaseMarkerOptions<ObjMarker, ObjMarkerOptions> {
    /**
     * Package-private so ObjMarker's constructor reads them directly.
     */
    String obj;
    String text;

    public ObjMarkerOptions obj(String obj) {
        this.obj = obj;
        return this;
    }

    public ObjMarkerOptions text(String text) {
        this.text = text;
        return this;
    }

    @Override
    public ObjMarkerOptions getThis() {
        return this;
    }

    @Override
    public ObjMarker getMarker() {
        return new ObjMarker(this);
    }
}
