/*
 * Measures the drawer layout with the sizes the parent offers but always in EXACTLY mode, since
 * DrawerLayout rejects other measure modes, as under wrap_content or in a scrolling parent.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;

public class CustomDrawerLayout extends DrawerLayout {
    public CustomDrawerLayout(Context context
) {
        super(context);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.EXACTLY;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.EXACTLY;
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);


        // Sizes pass through as given; with an UNSPECIFIED parent spec the offered size may be 0,
        // which then becomes an exact 0.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);


        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
