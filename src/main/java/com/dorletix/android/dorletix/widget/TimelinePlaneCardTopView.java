/*
 * Draws a filled half-ellipse with a narrow vertical bar clipped to its shape, for use at the top
 * of a timeline card. onDraw first paints the lower half of an ellipse centred on the view's top
 * edge. It then paints a centred bar in a second colour using SRC_IN, so only the part of the bar
 * that lies inside the half-ellipse shows.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dorletix.android.common.utils.DisplayUtils;

public class TimelinePlaneCardTopView extends View {

    Paint paint;

    public TimelinePlaneCardTopView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The separate layer makes SRC_IN blend only against the arc drawn here, not against
        // whatever the parent has already drawn; restoreToCount then composites the result.
        int layerCount = canvas.saveLayer(0.0F, 0.0F, (float) canvas.getWidth(), (float) canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        paint = new Paint();
        paint.setColor(Color.parseColor("#eff1f5"));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // The oval spans from minus height to plus height, so its centre is at y = 0; starting at
        // -180 (the left point) and sweeping -180 traces the lower half, which fills the view.
        canvas.drawArc(new RectF(0, 0-getHeight(), getWidth(), getHeight()), -180, -180, true, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#fb6a00"));
        paint.setStyle(Paint.Style.FILL);
        //绘制上面橙色条
        int width = DisplayUtils.dpToPx(getContext(),7);
        // The bar is 7dp wide and horizontally centred, and it runs 20 pixels past the bottom;
        // SRC_IN trims it to the arc.
        canvas.drawRect(new Rect((getWidth()-width)/2,0,(getWidth()-width)/2+width,getHeight()+20),paint);
        paint.setXfermode(null);
        canvas.restoreToCount(layerCount);
    }

    public TimelinePlaneCardTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimelinePlaneCardTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
