/*
 * Draws a round button: a gray-to-white radial halo whose size follows the level passed to
 * startDiffuse, a filled disc, and a bitmap centred on top. While diffusing the disc takes a fixed
 * blue colour with the selected bitmap, otherwise it is white with the normal bitmap. Start and
 * stop only change state and request a redraw with postInvalidate, which may be called off the UI
 * thread.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.dorletix.R;

/**
 * 扩散的view
 */

public class DiffuseView extends View {

    private int diffuseRadius;
    private Paint paint;
    //正在扩散
    private boolean diffusing;
    private Bitmap normalBitmap;
    private Bitmap selectedBitmap;
    private int bitmapHeight;


    public DiffuseView(Context context) {
        this(context, null);
    }

    public DiffuseView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DiffuseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        normalBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_translate_mic_nomal);
        selectedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_translate_mic_select);
        bitmapHeight = normalBitmap.getHeight();
        // Negative at rest, so the halo radius (diffuseRadius + cRadius + 20) is smaller than disc
        // plus 20; with a bitmap 100 high it starts at -25.
        diffuseRadius = -bitmapHeight / 4;
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 开始扩散
     *
     * @param diffuse
     */
    public void startDiffuse(int diffuse) {
        this.diffusing = true;
        // Scales the level down by 20: 1000 gives 50, and anything from 4000 up reaches the 200
        // cap applied in onDraw.
        diffuseRadius = diffuse / 20;
        postInvalidate();
    }

    /**
     * 停止扩散
     */
    public void stopDiffuse() {
        this.diffusing = false;
        diffuseRadius = -bitmapHeight / 4;
        postInvalidate();
        // Blocks the calling thread for 100 ms between the two redraw requests.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        int maxDiffuseRadius = 200;
        // The cap is written back to the field, so it persists until the next start or stop.
        if (diffuseRadius >= maxDiffuseRadius) {
            diffuseRadius = maxDiffuseRadius;
        }

        // getWidth() / 2 is integer division, so odd sizes round down before becoming float.
        float cX = getWidth() / 2;
        float cY = getHeight() / 2;
        // Disc radius is half the bitmap height plus 15dp, e.g. 50 plus dpToPx(15) for a bitmap
        // 100 high.
        int cRadius = (bitmapHeight / 2 + DisplayUtils.dpToPx(getContext(), 15.0F));

        // The gradient radius equals the circle radius, so gray at the centre fades to white
        // exactly at the halo edge and REPEAT never shows.
        RadialGradient gradient = new RadialGradient(cX, cY, (diffuseRadius + cRadius + 20), new int[]{Color.GRAY, Color.WHITE}, null, Shader.TileMode.REPEAT);
        paint.setShader(gradient);
        canvas.drawCircle(cX, cY, diffuseRadius + cRadius + 20, paint);

        // Cleared so the disc and bitmap are drawn with a plain colour.
        paint.setShader(null);

        // Centring uses the normal bitmap's size for both bitmaps.
        float bitmapX = getWidth() / 2 - normalBitmap.getWidth() / 2;
        float bitmapY = (getHeight() - normalBitmap.getHeight()) / 2;


        if (diffusing) {
            paint.setColor(Color.parseColor("#4e84ff"));
            canvas.drawCircle(cX, cY, cRadius, paint);
            canvas.drawBitmap(selectedBitmap, bitmapX, bitmapY, paint);
        } else {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cX, cY, cRadius, paint);
            canvas.drawBitmap(normalBitmap, bitmapX, bitmapY, paint);
        }
    }
}
