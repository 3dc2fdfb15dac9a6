/*
 * Pinch zoom and drag share one Matrix. The ScaleGestureDetector calls onScale for each pinch
 * step, which clamps the total scale to 1..4 and posts the allowed factor around the focus point.
 * onTouchEvent feeds the detector and, while zoomed and no pinch is running, posts finger moves as
 * translations. Leaving scale 1 copies the fitted image matrix and switches to MATRIX. A pinch
 * that ends back at 1 returns to FIT_CENTER.
 */
package com.dorletix.android.libshijiebang.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image that is pinched to zoom between its fitted size and four times that, and dragged when
 * zoomed.
 */
public class ZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Total zoom relative to the fitted size; 1 means the view is in its fitted scale type.
     */
    private float scale = 1f;
    private float lastX;
    private float lastY;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    public float getScale() {
        return scale;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        // At scale 3.5, a step factor of 1.5 would give 5.25, so target becomes 4 and the factor
        // posted becomes 4 / 3.5, about 1.14.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        // The matrix is seeded from the current image matrix only when leaving scale 1, so zooming
        // starts from the fitted layout rather than from the identity.
        if (scale == 1f && factor != 1f) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        scale = target;
        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        setImageMatrix(matrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Accepting every pinch start is what lets onScale run.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (scale == 1f) {
            setScaleType(ScaleType.FIT_CENTER);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Touching down resets the drag anchor, so the first move does not jump by the distance
        // left over from the previous gesture.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && scale > 1f
                && !scaleDetector.isInProgress()) {
            // Moves by the distance since the last event, then updates the anchor. This runs only
            // while zoomed and no pinch is in progress, so two-finger moves only zoom.
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
            lastX = event.getX();
            lastY = event.getY();
        }
        // Always consuming the event keeps the whole gesture coming to this view, which the
        // detector needs to see the second finger.
        return true;
    }
}
