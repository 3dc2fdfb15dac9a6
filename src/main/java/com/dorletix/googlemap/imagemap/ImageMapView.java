/*
 * Draws marker icons over an image shown through the view's own matrix and turns taps on those
 * icons into listener calls. iconBounds maps a marker's image pixel through the current image
 * matrix into view coordinates and builds its icon rectangle. Both onDraw and onTouchEvent use
 * that one method, so the area hit-tested is always the area last drawn. The marker list is owned
 * by this view and filled by package code through getMarkers; list order sets both drawing order
 * and tap priority.
 */
package com.dorletix.googlemap.imagemap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an image map through its matrix and draws the markers over it, each icon centred on its
 * point less its offset; a tap on a marker's icon is handed to the marker click listener.
 */
public class ImageMapView extends ImageView {
    private final List<Marker> markers = new ArrayList<>();
    private OnMarkerClickListener markerClickListener;

    public ImageMapView(Context context) {
        super(context);
        // MATRIX scale type makes getImageMatrix the transform that iconBounds applies to marker
        // positions.
        setScaleType(ScaleType.MATRIX);
    }

    public ImageMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Returns the live list, not a copy: markers added here are drawn in list order, so a later
     * marker paints over an earlier one.
     */
    List<Marker> getMarkers() {
        return markers;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    private Rect iconBounds(Marker marker) {
        float[] point = {marker.getX(), marker.getY()};
        // mapPoints overwrites the array in place, turning image pixels into view pixels under the
        // current zoom and pan.
        getImageMatrix().mapPoints(point);
        Drawable icon = marker.getIcon();
        // A marker with no icon gets a zero-size rectangle, and Rect.contains is false for an
        // empty rectangle, so such a marker can never be tapped.
        int width = icon != null ? icon.getIntrinsicWidth() : 0;
        int height = icon != null ? icon.getIntrinsicHeight() : 0;
        // The icon is centred on the mapped point, then offsetX is added and offsetY subtracted,
        // so a positive offsetY moves it up. Example: point (100, 200), icon 40x60, offset (0, 30)
        // gives left 80, top 140 and Rect(80, 140, 120, 200), whose bottom edge sits on the point.
        int left = (int) point[0] - width / 2 + marker.getOffsetX();
        int top = (int) point[1] - height / 2 - marker.getOffsetY();
        return new Rect(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Marker marker : markers) {
            if (marker.getIcon() != null) {
                // Bounds are recomputed on every draw because the image matrix can change between
                // frames.
                marker.getIcon().setBounds(iconBounds(marker));
                marker.getIcon().draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && markerClickListener != null) {
            // Walks from the end so the marker drawn last, which is on top, wins when icons
            // overlap.
            for (int i = markers.size() - 1; i >= 0; i--) {
                Marker marker = markers.get(i);
                if (iconBounds(marker).contains((int) event.getX(), (int) event.getY())) {
                    markerClickListener.onMarkerClick(marker);
                    return true;
                }
            }
        }
        // Returning true for every event, ACTION_DOWN included, is what keeps the later ACTION_UP
        // coming to this view.
        return true;
    }
}
