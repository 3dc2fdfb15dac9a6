/*
 * AppCompatTextView that chooses its typeface in every constructor from the rollNumFont attribute.
 * When the attribute is true it uses a font file from the app's assets; otherwise it uses the
 * platform serif.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.dorletix.android.dorletix.R;

public class TextViewFont extends AppCompatTextView {
    private Context context;
    public TextViewFont(Context context) {
        super(context);
        this.context = context;
        applyFont(context, null);
    }

    private void applyFont(final Context context, final AttributeSet attrs) {
        // The one-argument constructor passes null attrs, so no attribute is read and rollNumFont
        // defaults to false, giving SERIF.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewFont);
        final boolean isRollNumFont = typedArray.getBoolean(R.styleable.TextViewFont_rollNumFont, false);
        if (isRollNumFont) {
            // createFromAsset throws if the file is not in assets. A new Typeface is created for
            // each view.
            this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/time_subfont.ttf"));
        } else {
            this.setTypeface(Typeface.SERIF);
        }
    }

    public TextViewFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyFont(context, attrs);

    }

    /**
     * defStyleAttr is not passed to obtainStyledAttributes, so values from a style do not affect
     * rollNumFont.
     */
    public TextViewFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        applyFont(context, attrs);

    }
}
