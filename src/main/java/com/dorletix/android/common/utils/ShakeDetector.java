/*
 * Turns accelerometer readings into shake callbacks. start registers this object with the
 * SensorManager at UI rate, and stop unregisters it. In between, onSensorChanged converts each
 * reading into a g-force, compares it with the threshold and rate-limits the callbacks through
 * lastShakeTime. vibrate is independent of detection and runs only when someone calls it.
 */
package com.dorletix.android.common.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

/**
 * Reports a shake of the device from the accelerometer: a reading of more than SHAKE_THRESHOLD_G
 * times gravity, at most once per SHAKE_INTERVAL_MILLIS. Listens between start() and stop(), and
 * reports only while enabled.
 */
public class ShakeDetector implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    /**
     * Compared with the length of the acceleration vector in units of g. At rest, gravity alone
     * reads about 1 g, so 2.5 needs a sharp movement.
     */
    static final float SHAKE_THRESHOLD_G = 2.5f;
    static final long SHAKE_INTERVAL_MILLIS = 1000;
    private static final long VIBRATE_MILLIS = 200;

    private final Context context;
    private final SensorManager sensorManager;
    /**
     * While this is null, readings are ignored and no shake time is recorded.
     */
    private OnShakeListener listener;
    private boolean enabled = true;
    /**
     * Starts at 0, so the first shake after construction always passes the interval check.
     */
    private long lastShakeTime;

    public ShakeDetector(Context context) {
        this.context = context;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void start() {
        // Without a sensor service or an accelerometer, start does nothing and the detector never
        // fires.
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            // Removes this listener from every sensor, and runs even when start registered
            // nothing.
            sensorManager.unregisterListener(this);
        }
    }

    /**
     * A short vibration to confirm the shake.
     */
    public void vibrate() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VIBRATE_MILLIS);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!enabled || listener == null || event.values == null || event.values.length < 3) {
            return;
        }
        // For example, readings of (0, 0, 9.81) give about 1.0 g for a device lying still.
        // Readings of (20, 15, 9.81) give about sqrt(2.04² + 1.53² + 1²) ≈ 2.74 g, which passes
        // 2.5.
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        if (gForce > SHAKE_THRESHOLD_G) {
            long now = System.currentTimeMillis();
            // A shake within a second of the last reported one is dropped without moving
            // lastShakeTime. So shakes at 0, 600 and 1100 ms are reported at 0 and 1100.
            if (now - lastShakeTime >= SHAKE_INTERVAL_MILLIS) {
                lastShakeTime = now;
                listener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
