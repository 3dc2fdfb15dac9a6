/*
 * A custom View that draws everything in onDraw. It draws a rounded track over the full size in a
 * fixed colour. When the count is above zero, it draws over that a rounded bar whose width is the
 * count's share of the view width, painted with a linear gradient stretched across only the filled
 * part. setCurrentCount clamps the value and asks for a redraw.
 */
package com.dorletix.android.libshijiebang.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rounded progress bar whose filled part runs through a colour gradient; the count is out of 100.
 */
public class GradientProgressBar extends View {

    private static final int MAX_COUNT = 100;
    private static final int[] COLORS = {Color.parseColor("#4FC3F7"), Color.parseColor("#1E88E5")};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int currentCount;

    public GradientProgressBar(Context context) {
        super(context);
    }

    public GradientProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentCount(int currentCount) {
        // Clamped to 0..100, so setCurrentCount(150) shows a full bar and -5 an empty one.
        this.currentCount = Math.max(0, Math.min(MAX_COUNT, currentCount));
        invalidate();
    }

    public int getCurrentCount() {
        return currentCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height gives fully round ends.
        float radius = getHeight() / 2f;
        // The shared paint still holds the last gradient, so clearing the shader lets the plain
        // colour draw the track.
        paint.setShader(null);
        paint.setColor(Color.parseColor("#E0E0E0"));
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        // On a 300-pixel-wide bar with count 40, filled is 300 * 40 / 100 = 120 pixels. Dividing
        // by a float avoids integer division.
        float filled = getWidth() * currentCount / (float) MAX_COUNT;
        if (filled > 0) {
            // The gradient spans 0..filled, so both colours appear in full however short the bar
            // is. It is rebuilt on each draw because its end depends on filled.
            paint.setShader(new LinearGradient(0, 0, filled, 0, COLORS, null, Shader.TileMode.CLAMP));
            rect.set(0, 0, filled, getHeight());
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
