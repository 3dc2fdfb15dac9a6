/*
 * Draws a round percentage indicator: a grey disc, a white disc inset by strokeWidth, a blue
 * segment that fills upward from the bottom as progress rises, and the percentage as centred black
 * text. onMeasure forces a square size and onSizeChanged records it. onDraw then runs the four
 * draw steps in order over one shared Paint, so each step sets the colour it needs before drawing.
 */
package com.dorletix.android.dorletixBase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class GLProgressBar extends View {

    private static final String TAG = "UploadingProgressView";
    private int strokeWidth;
    private int backgroundColor;
    private int progressColor;
    private int innerColor;
    private int viewHeight = 0;
    private int viewWidth = 0;
    private int rectTop = 5;
    private int rectBottom = 5;
    private int rectLeft = 5;
    private int rectRight = 5;
    private RectF contentRect;
    private Paint paint;
    private int progress;

    public GLProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public GLProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public GLProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Sets the fixed colours, the 12-pixel inset and centred text alignment; every constructor
     * calls it, so paint is never null when onDraw runs.
     */
    private void initPaint() {
        strokeWidth = 12;
        backgroundColor = Color.parseColor("#b4b4b4");
        progressColor = Color.parseColor("#4e83fe");
        innerColor = Color.WHITE;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(28);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private void drawBackground(Canvas canvas) {
        // With the paint's default fill style and useCenter false, a full 360-degree arc fills the
        // whole oval spanning the view.
        paint.setColor(backgroundColor);
        paint.setStrokeWidth(strokeWidth);
        RectF backgroundRect =
                new RectF(0, 0, viewWidth, viewHeight);
        canvas.drawArc(backgroundRect, 0, 360, false, paint);
    }

    private void drawInnerCircle(Canvas canvas) {
        paint.setColor(innerColor);
        // Inset by strokeWidth on each side, so only a grey ring strokeWidth pixels wide stays
        // visible around it.
        RectF innerRect =
                new RectF(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewHeight
                        - strokeWidth);
        canvas.drawArc(innerRect, 0, 360, false, paint);
    }

    private void drawProgress(Canvas canvas) {
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.FILL);
        RectF rectF = new RectF(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewHeight
                - strokeWidth);
        // The sweep is progress percent of a full turn and starts at 90 minus half the sweep, so
        // it is centred on the bottom (90 degrees). Drawn without the centre, it fills a chord
        // segment rising from the bottom: progress 50 gives sweep 180 and start 0, filling the
        // lower half, and 25 gives sweep 90 from 45.
        float temp = 360.0f * progress;
        float sweepAngle = temp / 100;
        float startAngle = 90 - sweepAngle / 2;
        canvas.drawArc(rectF, startAngle, sweepAngle, false, paint);
    }

    private void drawLabel(Canvas canvas) {
        paint.setColor(Color.BLACK);
        // The y value is the text baseline, so the label sits just above the vertical centre.
        canvas.drawText(String.format("%d%%", progress), viewWidth / 2.0f, viewHeight / 2.0f, paint);

    }

    private void updateRect() {
        int d = Math.min(viewWidth, viewHeight);
        int dw = viewWidth - d;
        int dh = viewHeight - d;
        dw=dw/2;
        dh=dh/2;
        rectTop = getPaddingTop()+dh;
        rectBottom = getPaddingBottom()+dh;
        rectLeft = getPaddingLeft()+dw;
        rectRight = getPaddingRight()+dw;
        int w = getWidth();
        int h = getHeight();
        contentRect = new RectF(rectLeft, rectTop, w - rectRight, h -rectBottom);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * 进度
     * @param progress %
     */
    public void setProgress(int progress) {
        // Redraws only when the value changes, and postInvalidate lets callers on any thread use
        // it. The value is not clamped, so a number outside 0 to 100 goes straight into the sweep
        // angle.
        if (this.progress != progress) {
            this.progress = progress;
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each step paints over the earlier ones, so the label has to come last to stay visible.
        drawBackground(canvas);
        drawInnerCircle(canvas);
        drawProgress(canvas);
        drawLabel(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measureWidth = getMeasuredWidth();
        int measureHeight = getMeasuredHeight();
        // Both sides get the smaller content size: 300x200 measured with 10 pixels of padding on
        // each side leaves 280x180 of content, so the view becomes 200x200.
        measureWidth -= getPaddingLeft()+getPaddingRight();
        measureHeight -= getPaddingTop()+getPaddingBottom();
        measureWidth = (measureWidth > measureHeight) ? measureHeight : measureWidth;

        setMeasuredDimension(getPaddingLeft()+measureWidth+getPaddingRight(),
                getPaddingTop()+measureWidth+getPaddingBottom());

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The draw steps use these full sizes and ignore padding.
        viewWidth = w;
        viewHeight = h;
        invalidate();

    }
}
