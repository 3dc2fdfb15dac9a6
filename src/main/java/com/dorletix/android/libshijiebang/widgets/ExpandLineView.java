/*
 * A transparent overlay that strokes every path reported to it through onPathChanged. Each report
 * triggers a redraw, so a path that ExpandImage keeps extending appears to grow. The paint is a 1
 * dp, anti-aliased, dark grey stroke.
 */
package com.dorletix.android.libshijiebang.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.dorletix.android.common.utils.DisplayUtils;

import java.util.ArrayList;

public class ExpandLineView extends View implements ExpandImage.PathListener {

    public ExpandLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public ExpandLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ExpandLineView(Context context) {
        super(context);
        initPaint();
    }

    Paint paint;

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtils.dpToPx(getContext(), 1.0f));
        paint.setColor(0xff333333);
    }

    private ArrayList<Path> paths = new ArrayList<>();

    @Override
    public void onPathChanged(Path path) {
        // ExpandImage reports the same Path object on every progress step, so this keeps one entry
        // per object and its later segments show up on redraw.
        if (!paths.contains(path))
            paths.add(path);
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {

        // The paths are drawn before super.draw, so the view's own background and content are
        // painted over them.
        for (Path path : paths)
            canvas.drawPath(path, paint);
        super.draw(canvas);
    }
}
