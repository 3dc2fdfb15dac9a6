/*
 * Static colour helpers that keep no state between calls.
 */
package com.dorletix.android.dorletix.ui.share.palette;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;

/**
 * Colour helpers for a downloaded cover: its palette, worked out off the main thread, and the
 * brightness of one colour.
 */
public class DownloadTask {

    public static void generatePalette(Bitmap bitmap, Palette.PaletteAsyncListener listener) {
        // Returns at once; the palette arrives only in the listener.
        Palette.from(bitmap).generate(listener);
    }

    /**
     * Brightness (HSV value) of the colour, from 0 for black to 1 for the brightest.
     */
    public static float getBrightness(int rgb) {
        float[] hsv = new float[3];
        // E.g. pure white gives 1, pure black 0, and grey 0x808080 about 0.5.
        Color.colorToHSV(rgb, hsv);
        return hsv[2];
    }
}
