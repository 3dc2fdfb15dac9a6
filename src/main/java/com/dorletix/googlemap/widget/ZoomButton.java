/*
 * A pair of zoom-in and zoom-out image buttons inflated from a layout, whose clicks are forwarded
 * to one listener as onZoomIn or onZoomOut along with the clicked view.
 */
package com.dorletix.googlemap.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lib.maps.res.R;

public class ZoomButton extends LinearLayout implements View.OnClickListener {

    ImageView zoomInView;
    ImageView zoomOutView;
    private OnZoomButtonClickListener listener;

    public ZoomButton(Context context) {
        super(context);
        init(context);
    }

    public ZoomButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_zoom_button, this, true);
        zoomInView = (ImageView) findViewById(R.id.zoom_in_iv);
        zoomOutView = (ImageView) findViewById(R.id.zoom_out_iv);
        zoomInView.setOnClickListener(this);
        zoomOutView.setOnClickListener(this);
    }

    /**
     * Clicks that arrive before a listener is set are dropped, the view id decides which callback
     * runs, and views with any other id are ignored.
     */
    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.zoom_in_iv) {
            listener.onZoomIn(v);
        } else if (id == R.id.zoom_out_iv) {
            listener.onZoomOut(v);
        }
    }

    /**
     * Replaces any earlier listener, and passing null silences both buttons.
     */
    public void setOnBtnClickListener(OnZoomButtonClickListener l) {
        this.listener = l;
    }

    public interface OnZoomButtonClickListener {
        void onZoomIn(View v);

        void onZoomOut(View v);
    }

}
