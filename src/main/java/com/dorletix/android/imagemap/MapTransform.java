/*
 * Keeps one Matrix that callers read and draw with, changed only through post-concatenated scales
 * and translations.
 */
package com.dorletix.android.imagemap;

import android.graphics.Matrix;

/**
 * The image map's transform from image pixels to screen pixels: a uniform scale and a translation.
 */
public class MapTransform {
    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];

    public Matrix getMatrix() {
        return matrix;
    }

    public float getScale() {
        matrix.getValues(values);
        // MSCALE_X equals the scale only while the returned matrix carries no rotation or skew.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Sets the absolute scale, keeping the screen point (px, py) over the same image point.
     */
    public void setScale(float scale, float px, float py) {
        // Turns the absolute target into a relative factor. At scale 2, setScale(3, ...) posts a
        // factor of 1.5.
        float factor = scale / getScale();
        matrix.postScale(factor, factor, px, py);
    }

    public void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
    }
}
