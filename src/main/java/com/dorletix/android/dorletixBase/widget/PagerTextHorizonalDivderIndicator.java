/*
 * Implements the AbsPagerIndicator hooks with text tabs. createItemView builds one TextView per
 * title, setSelectedItem recolours them, and dispatchDraw paints the bar. The bar's place comes
 * from the inherited indicatorOffset and itemWidth, and its colour from the inherited paint.
 */
package com.dorletix.android.dorletixBase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text tabs for a ViewPager, with a divider drawable between them and a bar under the current
 * tab; the current tab's text is in the accent colour.
 */
public class PagerTextHorizonalDivderIndicator extends AbsPagerIndicator {

    public PagerTextHorizonalDivderIndicator(Context context) {
        super(context);
    }

    public PagerTextHorizonalDivderIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerTextHorizonalDivderIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Draws the given drawable between the tabs.
     */
    public void setDivider(int drawableRes) {
        // LinearLayout draws dividers between children without making them child views, so child
        // indexes still match tab positions.
        setDividerDrawable(ContextCompat.getDrawable(getContext(), drawableRes));
        // SHOW_DIVIDER_MIDDLE puts a divider only between tabs, none at either end.
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    public void setViewPager(ViewPager viewPager, int initPosition) {
        setupWithViewPager(viewPager, initPosition);
    }

    @Override
    public View createItemView(String data, int position) {
        TextView textView = new TextView(getContext());
        // Each tab gets an equal share of realWidth, truncated to int: 1080 over 4 visible tabs
        // gives 270px per tab.
        textView.setLayoutParams(new LinearLayout.LayoutParams((int) (realWidth / visibleItemCount),
                LinearLayout.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(BLACK_COLOR);
        textView.setText(data);
        return textView;
    }

    @Override
    public void setSelectedItem(int position) {
        // Every tab is recoloured, so only the tab at position ends in DEFAULT_COLOR. An
        // out-of-range position leaves all tabs BLACK_COLOR.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? DEFAULT_COLOR : BLACK_COLOR);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Moves the origin to the bottom edge at the current offset. The rect then spans y from -5
        // to 0 (a 5px bar) over the middle two thirds of the tab: itemWidth 270 gives x from 45 to
        // 225.
        canvas.translate(indicatorOffset, getHeight());
        canvas.drawRect(itemWidth / 6.0f, -5, itemWidth * 5.0f / 6.0f, 0, paint);
        canvas.restore();
        // The bar is drawn before the children, so the tab text paints over it.
        super.dispatchDraw(canvas);
    }
}
