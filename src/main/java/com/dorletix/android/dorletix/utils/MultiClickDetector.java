/*
 * Keeps the last click time and a run count; each call reports whether the current run of fast
 * clicks has reached the requested count.
 */
package com.dorletix.android.dorletix.utils;

/**
 * 多击检测器：每次点击与上次点击间隔小于500毫秒时累计一次，累计达到count次时返回true
 */
public class MultiClickDetector {
    private long lastClickTime;
    private int clickCount = 0;


    public boolean checkMultiClick(int count) {
        // Only the very first call takes this branch, because lastClickTime is never set back to
        // 0.
        if (lastClickTime == 0) {
            lastClickTime = System.currentTimeMillis();
            clickCount = 0;
            return false;
        }

        // The first click of a run is not counted: with count 2, three clicks each under 500 ms
        // apart return false, false, true.
        if (System.currentTimeMillis() - lastClickTime < 500) {
            clickCount++;
            lastClickTime = System.currentTimeMillis();
            if (clickCount >= count) {
                // After a hit the count restarts but the time is kept, so the next fast click
                // counts as 1.
                clickCount = 0;
                return true;
            } else {
                return false;
            }

        } else {
            // A gap of 500 ms or more starts a new run, with this click as its first, uncounted
            // click.
            lastClickTime = System.currentTimeMillis();
            clickCount = 0;
        }
        return false;
    }
}
