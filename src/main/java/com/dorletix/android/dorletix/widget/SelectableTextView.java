package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * AutoLinkTextView that keeps its links clickable and resets its enabled
 * state each time it is attached to a window.
 */
public class SelectableTextView extends AutoLinkTextView {


    public SelectableTextView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // toggle the enabled state after attaching
        this.setLinksClickable(true);
        // Disabling and then enabling again after attach resets the text view's enabled state
        // while links stay clickable.
        this.setEnabled(false);
        this.setEnabled(true);
    }

    public SelectableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
