/*
 * A LinearLayoutManager with no behaviour of its own; orientation and reverseLayout go straight to
 * the parent constructor.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Layout manager of a strip of pictures.
 */
public class PicLayoutManager extends LinearLayoutManager {

    public PicLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
