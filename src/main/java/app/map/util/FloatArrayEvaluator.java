/*
 * Animates float arrays element by element as start + fraction × (end − start), so start 10, end
 * 20 and fraction 0.25 give 12.5. endValue must be at least as long as startValue.
 */
package app.map.util;

import android.animation.TypeEvaluator;

/**
 * Interpolates each element of two equal-length float arrays, for animating points.
 */
public class FloatArrayEvaluator implements TypeEvaluator<float[]> {
    @Override
    public float[] evaluate(float fraction, float[] startValue, float[] endValue) {
        float[] result = new float[startValue.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = startValue[i] + fraction * (endValue[i] - startValue[i]);
        }
        return result;
    }
}
