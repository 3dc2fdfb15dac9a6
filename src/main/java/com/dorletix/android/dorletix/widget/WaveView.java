/*
 * Thin subclass of DiffuseView that only renames calls: showWave forwards to startDiffuse and
 * stopWave to stopDiffuse. It keeps no state of its own.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The microphone view that spreads a ring with the input volume: DiffuseView under the names the
 * translate screen calls.
 */
public class WaveView extends DiffuseView {

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showWave(int max) {
        // max is passed on unchanged.
        startDiffuse(max);
    }

    public void stopWave() {
        stopDiffuse();
    }
}
