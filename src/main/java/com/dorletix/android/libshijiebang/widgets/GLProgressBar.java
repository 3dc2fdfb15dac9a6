/*
 * A segmented progress bar built as a horizontal LinearLayout of plain Buttons. The attribute
 * constructors read colours, counts and the gap width, then register for the first global layout.
 * On that pass the bar creates totalProgress equal-width segments and unregisters itself. Segments
 * whose index is below finishProgress get the finish colour and the rest get the progress colour.
 * setFinishProgress recolours the existing segments.
 */
package com.dorletix.android.libshijiebang.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;

import lib.common.res.ui.R;

public class GLProgressBar extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private int finishProgress = 1;
    private int totalProgress = 5;
    private int finishColor = 0;
    private int progressColor = 0;
    /**
     * Used as the horizontal gap in pixels between neighbouring segments.
     */
    private float strokeWidth = 20f;

    private int defaultFinishProgress = 1;
    private int defaultTotalProgress = 5;
    /**
     * Resource ids rather than colour values; readAttributes resolves them.
     */
    private int defaultFinishColor = R.color.orange;
    private int defaultProgressColor = R.color.gray;
    private float defaultStrokeWidth = 20f;

    public GLProgressBar(Context context) {
        super(context);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Only the two attribute constructors run this, and that is also where the one-time layout
        // listener is registered.
        setOrientation(HORIZONTAL);
        Resources resources = context.getResources();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GLProgressBar, 0, defStyle);
        // the defaults are color resource ids and must be resolved to color values
        finishColor = a.getColor(R.styleable.GLProgressBar_finish_color, resources.getColor(defaultFinishColor));
        progressColor = a.getColor(R.styleable.GLProgressBar_progress_color, resources.getColor(defaultProgressColor));
        totalProgress = a.getInt(R.styleable.GLProgressBar_total_progress, defaultTotalProgress);
        finishProgress = a.getInt(R.styleable.GLProgressBar_finish_progress, defaultFinishProgress);
        strokeWidth = a.getDimension(R.styleable.GLProgressBar_stroke_witdh, resources.getDimension(R.dimen.abc_control_padding_material));
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void colorButton(int i, Button button) {
        // The index is zero-based, so finishProgress 2 colours segments 0 and 1 with finishColor.
        if (finishProgress > i) {
            button.setBackgroundColor(finishColor);
        } else {
            button.setBackgroundColor(progressColor);
        }
    }

    @Override
    public void onGlobalLayout() {
        // The gaps are subtracted first. For example, a width of 500, no padding, a gap of 20 and
        // 5 segments give 500 − 80 = 420, so each segment is 84 px and 5·84 + 4·20 = 500.
        int layoutWidthOfUsable = getWidth() - getPaddingLeft() - getPaddingRight() - ((int) strokeWidth) * Math.max(0, (totalProgress - 1));
        int layoutHeightOfUsable = Math.max(getHeight() - getPaddingTop() - getPaddingBottom(), 0);
        // With totalProgress 0 the loop never runs, so the division below is never reached.
        for (int i = 0; i < totalProgress; i++) {
            Button button = new Button(getContext());
            button.setBackgroundColor(progressColor);
            // Inside this class LayoutParams is LinearLayout.LayoutParams, which carries the
            // leftMargin used for the gaps.
            LayoutParams params = (LayoutParams) button.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(layoutWidthOfUsable / totalProgress, layoutHeightOfUsable);
            } else {
                params.width = layoutWidthOfUsable / totalProgress;
                params.height = layoutHeightOfUsable;
            }
            // Only segments after the first get a left gap, which matches the totalProgress − 1
            // gaps reserved above.
            if (i > 0)
                params.leftMargin = (int) strokeWidth;
            colorButton(i, button);
            button.setLayoutParams(params);
            addView(button);
        }
        // Removed after building so that later layout passes do not add another set of segments.
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    public void setFinishProgress(int finishProgress) {
        this.finishProgress = finishProgress;
        // Every child is assumed to be a segment Button. Before the segments exist, requesting a
        // layout lets the pending listener build them with the new value.
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                Button button = (Button) getChildAt(i);
                colorButton(i, button);
            }
        } else
            requestLayout();
    }

    public GLProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public GLProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

}
