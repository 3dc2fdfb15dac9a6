/*
 * A text view that always reports itself focused, so a marquee-ellipsized line keeps scrolling
 * even when another view holds focus.
 */
package com.dorletix.android.libshijiebang.audioPlayer.v2;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class AlwaysMarqueeTextView extends AppCompatTextView {

    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Ignores the real focus state; every instance reports true.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
