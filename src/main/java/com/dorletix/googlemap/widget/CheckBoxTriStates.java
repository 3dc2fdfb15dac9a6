/*
 * A map-control checkbox with three states, whose icon is chosen from its own state value rather
 * than from the inherited checked flag. Each click fires the inherited check-change callback,
 * which first notifies the CheckedChangeListener and then advances the state: unchecked goes to
 * checked, checked to indeterminate, and indeterminate back to checked, so clicks alone never
 * return to unchecked. Every state change, from a click or from setState, runs
 * updateButtonDrawable, which reports the new state to the StateChangeListener and then swaps the
 * button drawable.
 */
package com.dorletix.googlemap.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import lib.maps.res.R;

public class CheckBoxTriStates extends AppCompatCheckBox {

    public static final int STATE_INDETERMINATE = -1;
    public static final int STATE_CHECKED = 1;
    public static final int STATE_UNCHECKED = 0;
    /**
     * Holds one of the three STATE_ constants and is tracked apart from the inherited checked
     * boolean, which setState never touches.
     */
    private int state;
    /*事件回调*/
    private CheckedChangeListener checkedChangeListener;
    private StateChangeListener stateChangeListener;


    public CheckBoxTriStates(Context context) {
        super(context);
        init();
    }

    public CheckBoxTriStates(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckBoxTriStates(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        state = STATE_UNCHECKED;
        updateButtonDrawable();


        // Installing another OnCheckedChangeListener on this view would replace this one and stop
        // both the state cycle and the two callbacks.
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs before the switch, so getState() called inside onChanged still returns the
                // state from before the click.
                if (checkedChangeListener != null) {
                    checkedChangeListener.onChanged();
                }
                switch (state) {
                    case STATE_CHECKED:
                        state = STATE_INDETERMINATE;
                        break;
                    case STATE_INDETERMINATE:
                        state = STATE_CHECKED;
                        break;
                    case STATE_UNCHECKED:
                        state = STATE_CHECKED;
                        break;
                }
                updateButtonDrawable();

            }
        });


    }

    private void updateButtonDrawable() {
        if (null != stateChangeListener)
            stateChangeListener.onStateChanged(this, state);
        // Values outside the three constants keep this default and show the track icon.
        int resId = R.drawable.iv_location_center_track;
        switch (state) {
            case STATE_CHECKED:
                resId = R.drawable.iv_location_center_enabled;
                break;
            case STATE_INDETERMINATE:
                resId = R.drawable.iv_location_center_track;
                break;
            case STATE_UNCHECKED:
                resId = R.drawable.iv_location_center_disabled;
                break;
        }
        setButtonDrawable(resId);
    }


    public int getState() {
        return state;
    }

    public void setCheckedChange(CheckedChangeListener l) {
        this.checkedChangeListener = l;
    }

    public void setOnCheckedStateChangeListener(StateChangeListener l) {
        this.stateChangeListener = l;
    }

    /**
     * Sets the state and icon without calling setChecked, so the click callback does not fire,
     * though the state listener is still notified.
     */
    public void setState(int state) {
        this.state = state;
        updateButtonDrawable();
    }

    public interface CheckedChangeListener {
        void onChanged();
    }

    public interface StateChangeListener {
        void onStateChanged(CompoundButton buttonView, int state);
    }

}
