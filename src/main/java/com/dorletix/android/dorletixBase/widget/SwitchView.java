/*
 * Holds a state constant and draws a pill with a white knob from it; touch only reports taps. On
 * each ACTION_UP it either flips the state itself or calls the listener. Nothing changes on screen
 * until setState runs and invalidates the view.
 */
package com.dorletix.android.dorletixBase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch. A tap does not flip it by itself: it asks the listener (toggleToOn or
 * toggleToOff), which sets the new state with {@link #setState(boolean)}. Without a listener the
 * tap flips the switch.
 */
public class SwitchView extends View {

    public static final int STATE_SWITCH_OFF = 1;
    /**
     * getState returns these values, not a boolean, so compare it with STATE_SWITCH_ON.
     */
    public static final int STATE_SWITCH_ON = 4;

    private static final int OFF_COLOR = 0xFFE3E3E3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int state = STATE_SWITCH_OFF;
    private int onColor = 0xFF4BD763;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public int getState() {
        return state;
    }

    public void setState(boolean isOn) {
        state = isOn ? STATE_SWITCH_ON : STATE_SWITCH_OFF;
        invalidate();
    }

    public void setOnColor(int onColor) {
        this.onColor = onColor;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean isOn = state == STATE_SWITCH_ON;
            if (listener == null) {
                // Without a listener the switch flips itself.
                setState(!isOn);
            } else if (isOn) {
                listener.toggleToOff();
            } else {
                listener.toggleToOn();
            }
        }
        // Every event is consumed, so the view keeps receiving the gesture through to ACTION_UP.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // The corner radius is half the height, which gives round ends.
        float r = h / 2f;
        boolean isOn = state == STATE_SWITCH_ON;
        paint.setColor(isOn ? onColor : OFF_COLOR);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(0xFFFFFFFF);
        float cx = isOn ? w - r : r;
        // The knob centre sits one radius from the left edge (off) or the right edge (on), and its
        // radius is shrunk by 8% of the height. For h 40: r is 20, knob radius 16.8, and the
        // centre x is w - 20 when on.
        canvas.drawCircle(cx, r, r - h * 0.08f, paint);
    }

    public interface OnStateChangedListener {
        void toggleToOn();

        void toggleToOff();
    }
}
