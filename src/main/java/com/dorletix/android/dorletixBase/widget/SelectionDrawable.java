/*
 * Draws dotNum circles of radius 3dp spaced 8dp apart, centred in both directions, with the dot at
 * index selection coloured. Both setters trigger a redraw.
 */
package com.dorletix.android.dorletixBase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of page dots, centred in the view: the selected dot is drawn in the accent colour, the
 * others in grey.
 */
public class SelectionDrawable extends View {

    private static final int SELECTED_COLOR = 0xFFFB6A00;
    private static final int NORMAL_COLOR = 0xFFCCCCCC;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotNum;
    private int selection;

    public SelectionDrawable(Context context) {
        this(context, null);
    }

    public SelectionDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setDotNum(int dotNum) {
        this.dotNum = dotNum;
        invalidate();
    }

    public void setSelection(int selection) {
        this.selection = selection;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero or negative count draws nothing.
        if (dotNum <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float gap = 8 * density;
        // At density 2 with 3 dots: radius 6, gap 16, total 3*12 + 2*16 = 68. In a 200px view the
        // centres are then 72, 100 and 128.
        float total = dotNum * radius * 2 + (dotNum - 1) * gap;
        // A row wider than the view spills equally past both edges.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < dotNum; i++) {
            // A selection outside 0..dotNum-1 leaves every dot grey.
            paint.setColor(i == selection ? SELECTED_COLOR : NORMAL_COLOR);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + gap;
        }
    }
}
