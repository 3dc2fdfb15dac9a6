/* Stand-in for Mapbox GeoJSON (mapbox-java 4.x, refused with the Maps SDK): plain value objects. */
package com.mapbox.geojson;

public interface Geometry {
    String type();
}
