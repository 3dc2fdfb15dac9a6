/*
 * Tints a drawable through the support library's DrawableCompat, either with one color or with a
 * ColorStateList that changes the tint by view state, and returns the wrapped drawable.
 */
package com.dorletix.android.dorletix.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

/**
 * Desc:Drawable 着色工具
 *
 */
public class DrawableTintHelper {

    public static Drawable tintDrawable(@NonNull Drawable drawable, int color) {
        // Wrapping lets the tint apply on platform versions without native tinting; callers must
        // use the returned object, which may differ from the one passed in.
        drawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(drawable);
        android.support.v4.graphics.drawable.DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    public static Drawable tintDrawableWithColorStateList(@NonNull Drawable drawable, ColorStateList colorStateList) {
        drawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(drawable);
        android.support.v4.graphics.drawable.DrawableCompat.setTintList(drawable, colorStateList);
        return drawable;
    }
}
