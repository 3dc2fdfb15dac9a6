/*
 * Callback told once a presenter's map can take drawing calls.
 */
package app.map;

/**
 * Told once a map presenter has its map and can take markers, routes and camera moves.
 */
public interface MapReadyListener {
    void onMapReady(MapActions mapActions);
}
