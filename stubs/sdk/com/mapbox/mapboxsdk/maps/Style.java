/* Stand-in for the Mapbox Maps SDK for Android 8.x (refused by the registry): keeps state, draws nothing. */
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A loaded style: its images, sources and layers (in drawing order; the annotation layer first). */
public class Style {
    private final String uri;
    private final Map<String, Bitmap> images = new HashMap<>();
    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final List<Layer> layers = new ArrayList<>();
    private final List<String> layerIds = new ArrayList<>();

    Style(String uri) {
        this.uri = uri;
        layerIds.add("com.mapbox.annotations.points");
        layers.add(null);
    }

    public String getUri() {
        return uri;
    }

    public Bitmap getImage(String id) {
        return images.get(id);
    }

    public void addImage(String name, Bitmap image) {
        images.put(name, image);
    }

    public void addSource(Source source) {
        // A duplicate throws IllegalStateException here, whereas the SDK throws its own
        // CannotAddSourceException.
        if (sources.containsKey(source.getId())) {
            throw new IllegalStateException("Source " + source.getId() + " already exists");
        }
        sources.put(source.getId(), source);
    }

    public Source getSource(String id) {
        return sources.get(id);
    }

    public void addLayer(Layer layer) {
        checkNew(layer);
        layers.add(layer);
        layerIds.add(layer.getId());
    }

    public void addLayerBelow(Layer layer, String below) {
        checkNew(layer);
        int index = layerIds.indexOf(below);
        if (index < 0) {
            index = layers.size();
        }
        layers.add(index, layer);
        layerIds.add(index, layer.getId());
    }

    public Layer getLayer(String id) {
        int index = layerIds.indexOf(id);
        return index < 0 ? null : layers.get(index);
    }

    /** Every layer of the style, the built-in annotation layer left out. */
    public List<Layer> getLayers() {
        List<Layer> result = new ArrayList<>();
        for (Layer layer : layers) {
            if (layer != null) {
                result.add(layer);
            }
        }
        return result;
    }

    public boolean removeLayer(Layer layer) {
        int index = layers.indexOf(layer);
        if (index < 0) {
            return false;
        }
        layers.remove(index);
        layerIds.remove(index);
        return true;
    }

    private void checkNew(Layer layer) {
        // The SDK throws CannotAddLayerException for a duplicate layer id, not
        // IllegalStateException.
        if (layerIds.contains(layer.getId())) {
            throw new IllegalStateException("Layer " + layer.getId() + " already exists");
        }
    }

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }
}
