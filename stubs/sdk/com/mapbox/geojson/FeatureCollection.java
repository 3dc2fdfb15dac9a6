/* Stand-in for Mapbox GeoJSON (mapbox-java 4.x, refused with the Maps SDK): plain value objects. */
package com.mapbox.geojson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FeatureCollection {
    private final List<Feature> features;

    private FeatureCollection(List<Feature> features) {
        this.features = features;
    }

    public static FeatureCollection fromFeatures(Feature[] features) {
        return new FeatureCollection(new ArrayList<>(Arrays.asList(features)));
    }

    public static FeatureCollection fromFeatures(List<Feature> features) {
        return new FeatureCollection(new ArrayList<>(features));
    }

    public List<Feature> features() {
        return features;
    }
}
