/*
 * Keeps the two thumbs as fractions, normalizedMin and normalizedMax, in 0..1 with the min never
 * above the max. toNormalized and toValue convert between T and a fraction; toScreenX and
 * toNormalizedX convert between a fraction and pixels. A touch picks a thumb on down, moves it
 * with moveThumb and reports through notifyListener. onDraw reads only the two fractions. The
 * thumb radius is fixed at 12dp and is also used as the horizontal padding.
 */
package com.dorletix.android.dorletixBase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slider with two thumbs choosing a range between a fixed minimum and maximum. The bar between
 * the thumbs is drawn in the selected colour, the rest in the default colour. The listener hears
 * of changes when a thumb is let go, or while dragging if notifyWhileDragging is on.
 *
 * @param <T> the number type of the bounds (Integer, Long, Float, Double, Short, Byte)
 */
public class RangeSeekBar<T extends Number> extends View {

    private static final int THUMB_COLOR = 0xFFFFFFFF;
    private static final int THUMB_BORDER_COLOR = 0xFFCCCCCC;

    private final T absoluteMinValue;
    private final T absoluteMaxValue;
    private final double absoluteMin;
    private final double absoluteMax;
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float thumbRadius;
    private final float padding;
    private final float lineHeight;
    private int selectedColor = 0xFFFB6A00;
    private int defaultColor = 0xFFCCCCCC;

    private boolean notifyWhileDragging = false;
    private OnRangeSeekBarChangeListener<T> listener;
    /** 0 none, 1 min thumb, 2 max thumb */
    private int pressedThumb = 0;

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;
        this.absoluteMin = absoluteMinValue.doubleValue();
        this.absoluteMax = absoluteMaxValue.doubleValue();
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        // Padding equals the thumb radius, so a thumb centred at either end of the track is drawn
        // fully inside the view.
        padding = thumbRadius;
        lineHeight = 3 * density;
        setFocusable(true);
    }

    public void setSelectedSeekBarColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setDefaultSeekBarColor(int color) {
        defaultColor = color;
        invalidate();
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    private T getSelectedMinValue() {
        return toValue(normalizedMin);
    }

    private T getSelectedMaxValue() {
        return toValue(normalizedMax);
    }

    public void setSelectedMinValue(T value) {
        // Clamped between 0 and the current max, so call order matters. Moving a range of 0..30 to
        // 50..80 needs setSelectedMaxValue first, or the min stops at 30.
        normalizedMin = Math.max(0d, Math.min(normalizedMax, toNormalized(value)));
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        // Clamped between the current min and 1; values above absoluteMax become 1.
        normalizedMax = Math.min(1d, Math.max(normalizedMin, toNormalized(value)));
        invalidate();
    }

    private double toNormalized(T value) {
        // Equal bounds would divide by zero, so every value then maps to 0.
        if (absoluteMax == absoluteMin) {
            return 0d;
        }
        // With bounds 0 and 100, a value of 30 gives 0.3.
        return (value.doubleValue() - absoluteMin) / (absoluteMax - absoluteMin);
    }

    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        // Integer types are rounded: bounds 0..100 at 0.333 give 33.3, returned as Integer 33.
        double v = absoluteMin + normalized * (absoluteMax - absoluteMin);
        Number n;
        if (absoluteMinValue instanceof Integer) {
            n = (int) Math.round(v);
        } else if (absoluteMinValue instanceof Long) {
            n = Math.round(v);
        } else if (absoluteMinValue instanceof Float) {
            n = (float) v;
        } else if (absoluteMinValue instanceof Short) {
            n = (short) Math.round(v);
        } else if (absoluteMinValue instanceof Byte) {
            n = (byte) Math.round(v);
        } else {
            // Double, and any Number type not listed above, gets the raw double.
            n = v;
        }
        return (T) n;
    }

    private float toScreenX(double normalized) {
        // At density 2 (padding 24) and width 500, the fraction 0.5 maps to 24 + 0.5 * 452 = 250.
        return (float) (padding + normalized * (getWidth() - 2 * padding));
    }

    private double toNormalizedX(float x) {
        float width = getWidth() - 2 * padding;
        // Before layout the width is 0, so touches map to 0 instead of dividing by a non-positive
        // width.
        if (width <= 0) {
            return 0d;
        }
        // Touches left of the track give 0, and touches right of it give 1.
        return Math.max(0d, Math.min(1d, (x - padding) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                ? MeasureSpec.getSize(widthMeasureSpec) : 200;
        int height = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        // Draws the full track first in the default colour. The same rect is then narrowed to the
        // selected part and drawn over it, reusing one RectF in onDraw.
        rect.set(padding, cy - lineHeight / 2, getWidth() - padding, cy + lineHeight / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(defaultColor);
        canvas.drawRect(rect, paint);
        rect.left = toScreenX(normalizedMin);
        rect.right = toScreenX(normalizedMax);
        paint.setColor(selectedColor);
        canvas.drawRect(rect, paint);
        // Thumbs are drawn last, so they cover the ends of the track.
        drawThumb(canvas, toScreenX(normalizedMin), cy);
        drawThumb(canvas, toScreenX(normalizedMax), cy);
    }

    private void drawThumb(Canvas canvas, float x, float y) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(THUMB_COLOR);
        // The radius is one pixel under thumbRadius so the outline stays within it; the fill goes
        // first and the border stroke over it.
        canvas.drawCircle(x, y, thumbRadius - 1, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(THUMB_BORDER_COLOR);
        canvas.drawCircle(x, y, thumbRadius - 1, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float dMin = Math.abs(x - toScreenX(normalizedMin));
                float dMax = Math.abs(x - toScreenX(normalizedMax));
                // A down more than two radii from both thumbs (48px at density 2) is refused, so
                // this view gets no more events of that gesture.
                if (Math.min(dMin, dMax) > thumbRadius * 2) {
                    pressedThumb = 0;
                    return false;
                }
                // On equal distance the thumb that can still move toward the touch wins.
                pressedThumb = dMin < dMax || (dMin == dMax && x < toScreenX(normalizedMin)) ? 1 : 2;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The chosen thumb jumps to the touch point at once.
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != 0) {
                    moveThumb(x);
                    if (notifyWhileDragging) {
                        notifyListener();
                    }
                }
                // Move events are consumed even when no thumb is pressed.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != 0) {
                    moveThumb(x);
                    pressedThumb = 0;
                    // Reports once on release in every case, even when notifyWhileDragging has
                    // already reported each move.
                    notifyListener();
                }
                return true;
            default:
                return true;
        }
    }

    private void moveThumb(float x) {
        double n = toNormalizedX(x);
        if (pressedThumb == 1) {
            // The thumbs may meet but not cross: dragging the min thumb past the max stops it at
            // the max.
            normalizedMin = Math.min(n, normalizedMax);
        } else if (pressedThumb == 2) {
            normalizedMax = Math.max(n, normalizedMin);
        }
        invalidate();
    }

    private void notifyListener() {
        if (listener != null) {
            // Values go through toValue, so listeners get rounded T values, not the fractions.
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }
}
