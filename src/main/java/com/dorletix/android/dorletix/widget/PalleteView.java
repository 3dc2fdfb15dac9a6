/*
 * ImageView holding a three-color gradient drawable, plus a helper that paints that drawable as
 * six 400x100 samples in two columns and three rows. The samples cycle through linear, radial and
 * sweep types, each with different rounded corners. onDraw draws only the ImageView's own content.
 * setCenterColor stores a color and requests a redraw.
 */
package com.dorletix.android.dorletix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class PalleteView extends ImageView {
    /**
     * One shared drawable. drawSamples changes its type and corner radii before each sample, so
     * afterwards it keeps the last settings: sweep with corners 0,16,0,16.
     */
    GradientDrawable gradientDrawable;
     /**
      * The 400x100 px area that each sample fills, set in init.
      */
     Rect bounds;
     int centerColor=Color.YELLOW;
    Paint paint = new Paint();
    public PalleteView(Context context) {
        super(context);
        init();
    }
    private void drawSamples(Canvas canvas) {
        gradientDrawable.setBounds(bounds);
        canvas.save();
        // Each save/translate/restore pair offsets one sample 10 px into its cell. The right
        // column is offset bounds.width()+20, which is 420 px.
        canvas.translate(10, 10);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        applyCornerRadii(gradientDrawable, 16,16,0,0);
        gradientDrawable.draw(canvas);
        canvas.restore();
        canvas.save();
        canvas.translate(bounds.width()+(10 * 2), 10);
        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        applyCornerRadii(gradientDrawable, 0,0,16,16);
        gradientDrawable.draw(canvas);
        canvas.restore();
        // This translate is outside any save/restore, so it moves the origin down one row (100+10
        // = 110 px) for every sample that follows. The two row moves stay in effect after the
        // method returns, 220 px in total.
        canvas.translate(0, bounds.height()+10);
        canvas.save();
        canvas.translate(10, 10);
        gradientDrawable.setGradientType(GradientDrawable.SWEEP_GRADIENT);
        applyCornerRadii(gradientDrawable, 0,16,16,0);
        gradientDrawable.draw(canvas);
        canvas.restore();

        canvas.save();
        canvas.translate(bounds.width()+(10 * 2), 10);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        applyCornerRadii(gradientDrawable, 16,0,0,16);
        gradientDrawable.draw(canvas);
        canvas.restore();
        canvas.translate(0, bounds.height()+10);
        canvas.save();
        canvas.translate(10, 10);
        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        applyCornerRadii(gradientDrawable, 16,0,16,0);
        gradientDrawable.draw(canvas);
        canvas.restore();
        canvas.save();
        canvas.translate(bounds.width()+(10 * 2), 10);
        gradientDrawable.setGradientType(GradientDrawable.SWEEP_GRADIENT);
        applyCornerRadii(gradientDrawable, 0,16,0,16);
        gradientDrawable.draw(canvas);
        canvas.restore();


    }

    private void init() {
        bounds = new Rect(0, 0, 400, 100);
        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[] { Color.RED, Color.GREEN, Color.BLUE });
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Radius used by the RADIAL_GRADIENT samples: sqrt(2)*120, about 169.7 px.
        gradientDrawable.setGradientRadius(
                (float) (Math.sqrt(2) * 120.0));

    }

    /**
     * setCornerRadii takes an x and a y radius per corner, in the order top-left, top-right,
     * bottom-right, bottom-left. Each value is repeated to give circular corners; for example
     * (16,16,0,0) rounds only the top edge.
     */
    static void applyCornerRadii(GradientDrawable drawable,
                                 float topLeft, float topRight, float bottomRight, float bottomLeft) {
        drawable.setCornerRadii(new float[] { topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft });
    }
    @Override
    protected void onDraw(Canvas canvas) {
        int width=getWidth();
        int height=getHeight();
        super.onDraw(canvas);
       }
    public void setCenterColor(int color) {
        this.centerColor=color;
        // Requests a redraw after storing the color.
        invalidate();
    }

    public PalleteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

}
