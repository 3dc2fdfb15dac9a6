/* Stand-in for the Mapbox Maps SDK for Android 8.x (refused by the registry): keeps state, draws nothing. */
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one MapboxMap. getMapAsync hands it over on the main looper once onCreate has run, as the
 * real view does once its renderer is up; onDestroy drops pending callbacks.
 */
public class MapView extends FrameLayout {
    private final MapboxMap mapboxMap = new MapboxMap(this);
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean created;
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        flush();
    }

    /**
     * Empty, unlike the SDK's view, whose onStart through onStop start and stop its map and
     * renderer.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /**
     * Saves nothing, unlike the SDK's view, which stores the camera and UI settings for onCreate
     * to restore.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        destroyed = true;
        pending.clear();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (created) {
            flush();
        }
    }

    private void flush() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                while (!destroyed && !pending.isEmpty()) {
                    pending.remove(0).onMapReady(mapboxMap);
                }
            }
        });
    }
}
