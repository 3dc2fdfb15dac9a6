package com.dorletix.android.libshijiebang.asyncTools;

import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;

import java.util.Comparator;

/**
 * Simple comparator.
 * Compares two images in image descriptions based on their timestamp, newest first.
 * */
public class ImageTimeComparator implements Comparator<ImageDesInfo> {

    @Override
    public int compare(ImageDesInfo lhs, ImageDesInfo rhs) {
        // The sign is negated so later timestamps sort first.
        int result = lhs.time.compareTo(rhs.time);
        return -result;
    }
}
