/*
 * Draws the vertical connector between trip timeline items. Non-walking segments show as a plain
 * colored bar, and walking segments show as a column of gray dots. setIsWalk chooses the mode and
 * the background color. onDraw draws the dots only in walking mode, and creates the paint on first
 * draw when the constructor used did not.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorletix.android.dorletix.R;

public class CustomDashline extends LinearLayout {

    private int dashRadius = 8;
    private Paint paint;
    private boolean isWalk;


    public CustomDashline(Context context) {
        super(context);
    }

    public CustomDashline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDashline(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    /**
     * Only the three-argument constructor calls this directly; views built through the other two
     * constructors get their paint lazily in onDraw.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.gray_divider_line));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null)
            initPaint();
        if (isWalk) {
            // Walking segments are drawn as a vertical row of dots
            dashRadius = getMeasuredWidth() / 3;
            paint.setColor(getResources().getColor(R.color.common_gray));
            int height = getMeasuredHeight();
            int centerX = getMeasuredWidth() / 2;
            // With width 9 and height 40 the radius is 3 and centers try 6, 18, 30 and 42; 42 is
            // skipped because it exceeds 40 - 3, so no dot is cut off at the bottom.
            for (int centerY = dashRadius * 2; centerY < height + dashRadius * 2; centerY += (dashRadius * 4)) {
                if (centerY > height - dashRadius) {
                    continue;
                }
                canvas.drawCircle(centerX, centerY, dashRadius, paint);
            }
        }

    }

    public void setIsWalk(boolean isWalk) {
        this.isWalk = isWalk;
        Resources resources = getResources();
        setBackgroundColor(isWalk ? resources.getColor(R.color.white) : resources.getColor(R.color.poa_traffic_vertical_line));

    }
}
