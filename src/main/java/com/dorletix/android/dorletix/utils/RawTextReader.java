/*
 * Static helpers that turn a raw resource id into its text via FileUtils2.readText, returning null
 * on an IOException.
 */
package com.dorletix.android.dorletix.utils;

import android.content.Context;

import com.dorletix.android.common.utils.FileUtils2;

import java.io.IOException;

/**
 * Reads a bundled text resource (res/raw) as UTF-8 text.
 */
public class RawTextReader {

    /**
     * The whole resource as text; null when it cannot be read.
     */
    public static String readRawText(Context context, int rawId) {
        try {
            // An unknown id makes openRawResource throw Resources.NotFoundException. That is not
            // an IOException, so it is not caught here.
            return FileUtils2.readText(context.getResources().openRawResource(rawId));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Same result as readRawText.
     */
    public static String read(Context context, int rawId) {
        return readRawText(context, rawId);
    }
}
