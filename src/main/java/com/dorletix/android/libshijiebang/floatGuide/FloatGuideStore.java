/*
 * Keeps the guide element list in a static field so FloatGuideActivity can read it in onCreate;
 * clear sets it back to null on finish.
 */
package com.dorletix.android.libshijiebang.floatGuide;

import java.util.ArrayList;

public class FloatGuideStore {
    public static ArrayList<FloatGuideElement> elements;

    public static ArrayList<FloatGuideElement> getElements() {
        return elements;
    }

    public static void setElements(ArrayList<FloatGuideElement> elements) {
        FloatGuideStore.elements = elements;
    }

    public static void clear() {
        FloatGuideStore.elements = null;
    }
}
