/*
 * Draws a horizontal line through the middle of the shape's height, cut into equal segments
 * stroked left to right in the given colors, overwriting the stroke width and color of the paint
 * passed in.
 */
package com.dorletix.android.libshijiebang.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

/**
 * 颜色分段线
 */
public class ColorLineShape extends Shape {

    private float strokeWidth;
    private int[] colors;

    public ColorLineShape(float strokeWidth, int[] colors) {
        this.strokeWidth = strokeWidth;
        this.colors = colors;
    }

    public int[] getColors() {
        return colors;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {

        float weight = 1.0f / colors.length;

        paint.setStrokeWidth(strokeWidth);

        int i = 0;
        for (int color : colors) {
            paint.setColor(color);
            // The first argument reads i before the increment and the third after it, so segment k
            // spans k to k+1 weights; with three colors and width 300 the segments are 0–100,
            // 100–200 and 200–300.
            canvas.drawLine(i++ * weight * getWidth(), getHeight() / 2, i * weight * getWidth(), getHeight() / 2, paint);
        }

    }
}
