/* Stand-in for Mapbox GeoJSON (mapbox-java 4.x, refused with the Maps SDK): plain value objects. */
package com.mapbox.geojson;

public final class Feature {
    private final Geometry geometry;

    private Feature(Geometry geometry) {
        this.geometry = geometry;
    }

    public static Feature fromGeometry(Geometry geometry) {
        return new Feature(geometry);
    }

    public Geometry geometry() {
        return geometry;
    }
}
