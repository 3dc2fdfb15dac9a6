/*
 * Shows a single bitmap as a map and holds its display state. load fetches and decodes the image
 * on a background thread, then on the main thread installs it, fits it to the view width and
 * reports to the listener. Controller owns the transform and clamps its scale through ScaleLimits,
 * whose bounds depend on the loaded image and the view width. While paused the clamp still runs
 * but the view is not updated until onResume refreshes it.
 */
package com.dorletix.googlemap.imagemap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.dorletix.android.imagemap.MapTransform;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A map drawn from one image (an indoor or scenic-area map): loads the image by its address, keeps
 * its markers and overlays and lets the controller scale and move it.
 */
public class ImageMap {
    private final ImageMapView view;
    private final Controller controller;
    private final List<Object> overlays = new ArrayList<>();
    /**
     * Bound to the main looper; load uses it to hand results back to the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean paused;
    private Bitmap image;

    public ImageMap(ImageMapView view) {
        this.view = view;
        this.controller = new Controller();
    }

    public ImageMapView getView() {
        return view;
    }

    public Controller getController() {
        return controller;
    }

    public List<Marker> getMarkers() {
        return view.getMarkers();
    }

    public List<Object> getOverlays() {
        return overlays;
    }

    public void addMarker(Marker marker) {
        view.getMarkers().add(marker);
        // postInvalidate lets markers be added from any thread.
        view.postInvalidate();
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        // Applies any transform change made while paused.
        controller.refresh();
    }

    /**
     * Loads the image at mapId (an http(s) address or a file path) off the main thread, then shows
     * it fitted to the view's width and tells the listener on the main thread.
     */
    public void load(final String mapId, final MapLoadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any network access and decoding happen here, off the main thread.
                    final Bitmap bitmap = decode(mapId);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // image is set before fitWidth so ScaleLimits computes the fit from
                            // the new bitmap.
                            image = bitmap;
                            view.setImageBitmap(bitmap);
                            controller.fitWidth();
                            listener.onLoaded();
                        }
                    });
                } catch (final Exception e) {
                    // Any failure, including a non-OK response or undecodable data, reaches
                    // onError on the main thread, and onLoaded is not called.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }, "image-map-load").start();
    }

    private static Bitmap decode(String mapId) throws Exception {
        Bitmap bitmap;
        if (mapId.startsWith("http://") || mapId.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(mapId).openConnection();
            try {
                // Any status other than 200 fails the load instead of decoding the response body.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new Exception("HTTP " + connection.getResponseCode() + " for " + mapId);
                }
                InputStream in = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                // The connection is released whether decoding succeeds or throws.
                connection.disconnect();
            }
        } else {
            bitmap = BitmapFactory.decodeFile(mapId);
        }
        // BitmapFactory returns null for data it cannot decode; this becomes an exception so load
        // reports it through onError.
        if (bitmap == null) {
            throw new Exception("Not an image: " + mapId);
        }
        return bitmap;
    }

    /**
     * Scales and moves the image: the scale stays between the scale that fits the image's width
     * in the view and that times the scale factor.
     */
    public class Controller {
        private final Config config = new Config();
        private final MapTransform transform = new MapTransform();
        private final ScaleLimits scaleLimits = new ScaleLimits();

        public Config getConfig() {
            return config;
        }

        public MapTransform getTransform() {
            return transform;
        }

        public ScaleLimits getScaleLimits() {
            return scaleLimits;
        }

        void fitWidth() {
            float fit = scaleLimits.getMinScale(transform);
            // Resets any earlier pan and zoom before scaling, so a new image starts at the
            // top-left, fitted to width.
            transform.getMatrix().reset();
            transform.getMatrix().postScale(fit, fit);
            refresh();
        }

        /** Shows the current transform, clamped to the scale limits. */
        public void refresh() {
            float scale = transform.getScale();
            float min = scaleLimits.getMinScale(transform);
            float max = scaleLimits.getMaxScale(transform);
            // Example: a view 1080 px wide and an image 2160 px wide give a min of 0.5 and, with
            // scaleFactor 2, a max of 1.0; a scale of 1.4 is set back to 1.0 about point (0, 0).
            if (scale < min) {
                transform.setScale(min, 0, 0);
            } else if (scale > max) {
                transform.setScale(max, 0, 0);
            }
            // While paused the clamped transform is kept but not drawn.
            if (!paused) {
                view.setImageMatrix(transform.getMatrix());
                view.invalidate();
            }
        }
    }

    public static class Config {
        /**
         * Multiplier from the fit-width scale to the largest allowed scale.
         */
        private float scaleFactor = 2;

        public void setScaleFactor(float scaleFactor) {
            this.scaleFactor = scaleFactor;
        }

        public float getScaleFactor() {
            return scaleFactor;
        }
    }

    public class ScaleLimits {
        public float getMinScale(MapTransform transform) {
            // Before an image is loaded or the view is laid out, the minimum falls back to 1,
            // which also avoids dividing by zero.
            if (image == null || image.getWidth() == 0 || view.getWidth() == 0) {
                return 1f;
            }
            return (float) view.getWidth() / image.getWidth();
        }

        public float getMaxScale(MapTransform transform) {
            return getMinScale(transform) * controller.getConfig().getScaleFactor();
        }
    }
}
