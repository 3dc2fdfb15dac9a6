/*
 * Provides helpers for finding views, toggling their visibility and comparing where they sit on
 * screen. The find methods take their return type from the assignment target, so the call site
 * needs no cast.
 */
package com.dorletix.android.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * View lookups with the cast done by type inference, and visibility shortcuts.
 */
public class ViewUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildView(View parent, int id) {
        // The cast is unchecked: a view of another class fails only where the result is used as T,
        // and an unknown id gives null.
        return (T) parent.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findActivityView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        // GONE also frees the view's layout space, and show restores the view by setting VISIBLE.
        view.setVisibility(View.GONE);
    }

    /**
     * True when the two views' on-screen rectangles intersect.
     */
    public static boolean isOverlapping(View first, View second) {
        int[] a = new int[2];
        int[] b = new int[2];
        first.getLocationOnScreen(a);
        second.getLocationOnScreen(b);
        // Each rectangle is the top-left screen corner plus the view's current size.
        // Rect.intersects compares strictly, so a view ending at x 110 and one starting at x 110
        // don't overlap.
        Rect r1 = new Rect(a[0], a[1], a[0] + first.getWidth(), a[1] + first.getHeight());
        Rect r2 = new Rect(b[0], b[1], b[0] + second.getWidth(), b[1] + second.getHeight());
        return Rect.intersects(r1, r2);
    }
}
