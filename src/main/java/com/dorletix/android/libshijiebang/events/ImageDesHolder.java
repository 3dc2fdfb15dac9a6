/*
 * Wraps one ImageDesInfo in a mutable holder; the public field, the getter and the setter all read
 * and write the same reference.
 */
package com.dorletix.android.libshijiebang.events;

import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;

public class ImageDesHolder {
    public ImageDesInfo imageDesInfo;

    public ImageDesHolder(ImageDesInfo imageDesInfo) {
        this.imageDesInfo = imageDesInfo;
    }

    public ImageDesInfo getImageDesInfo() {
        return imageDesInfo;
    }

    public void setImageDesInfo(ImageDesInfo imageDesInfo) {
        this.imageDesInfo = imageDesInfo;
    }
}
