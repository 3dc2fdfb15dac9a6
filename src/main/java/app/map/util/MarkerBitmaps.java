/*
 * Builds marker bitmaps from drawable resources. The drawing methods decode a resource and copy it
 * into a mutable ARGB_8888 bitmap so a Canvas can draw on it, then tint it, write centred text on
 * it, place an icon in it, or stack several text copies. drawMarkerText and drawStackedText build
 * on drawScaledText and drawBoldText, and scaleBitmap resizes a finished bitmap. Resources are
 * decoded again on each call; nothing is cached.
 */
package app.map.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import app.map.R;

public class MarkerBitmaps {

    /**
     * The copy is drawn onto itself through a SRC_ATOP colour filter, so colorRgb replaces the
     * colour of each visible pixel while the original alpha shape is kept.
     */
    public static Bitmap tintBitmap(Resources resources, int drawId, int colorRgb) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, drawId);
        Bitmap copiedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(copiedBitmap);
        Paint paint = new Paint();
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(colorRgb, PorterDuff.Mode
                .SRC_ATOP);
        paint.setColorFilter(colorFilter);
        canvas.drawBitmap(copiedBitmap, null, new Rect(0, 0, copiedBitmap.getWidth(), copiedBitmap
                .getHeight()), paint);
        return copiedBitmap;
    }

    /**
     * Returns null for a null input. The blurred alpha mask can be larger than the input, and
     * extractAlpha reports the mask's position in off; drawing the original at -off lines it up
     * inside the mask.
     */
    private static Bitmap blurBitmap(Bitmap bitmap, int value){
        if (null == bitmap){
            return null;
        }
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(value, BlurMaskFilter.Blur.SOLID);
        Paint paint = new Paint();
        paint.setMaskFilter(blurMaskFilter);
        int[] off = new int[2];
        Bitmap blurBitmap = bitmap.extractAlpha(paint, off).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(blurBitmap);
        Paint blurPaint = null;
        canvas.drawBitmap(bitmap, -off[0], -off[1], blurPaint);
        return blurBitmap;
    }

    /**
     * Same as drawScaledText with factor 4, so the text size is a quarter of the bitmap's shorter
     * side.
     */
    public static Bitmap drawMarkerText(Resources resources, int drawId, String textValue, int
            colorRgb) {
        return drawScaledText(resources, drawId, textValue, colorRgb, 4);
    }

    /**
     * Produces the same result as drawScaledText with factor 4.
     */
    public static Bitmap drawCenteredText(Resources resources, int drawId, String textValue, int colorRgb) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, drawId);
        Bitmap copiedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(copiedBitmap);
        int minWidth = Math.min(copiedBitmap.getHeight(), copiedBitmap.getWidth());
        int textSize = minWidth / 4;
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(colorRgb);
        textPaint.setSubpixelText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        int x = copiedBitmap.getWidth();
        int y = copiedBitmap.getHeight();
        Paint.FontMetricsInt metricsInt = textPaint.getFontMetricsInt();
        int position = (y - metricsInt.bottom - metricsInt.top) / 2;
        canvas.drawText(textValue, x / 2, position, textPaint);
        return copiedBitmap;
    }

    /**
     * Scales the icon to 70% and centres it on a mutable copy of the small orange marker drawable.
     * A 60×60 icon becomes 42×42 and, on a 100×100 marker, is drawn at (29, 29).
     */
    public static Bitmap createMarkerIcon(Resources resource, int icon){
        Bitmap iconBitmap = BitmapFactory.decodeResource(resource, icon);
        Bitmap markerBitmpa = BitmapFactory.decodeResource(resource, R.drawable.ic_marker_orange_sm);
        Matrix matrix = new Matrix();
        float scaleFactor = 0.7f;
        matrix.postScale(scaleFactor, scaleFactor);
        iconBitmap = Bitmap.createBitmap(iconBitmap, 0, 0, iconBitmap.getWidth(), iconBitmap
                .getHeight(), matrix, true);
        Bitmap resultBitmap = markerBitmpa.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(resultBitmap);
        int left = (resultBitmap.getWidth() - iconBitmap.getWidth()) / 2;
        int top = (resultBitmap.getHeight() - iconBitmap.getHeight()) / 2;
        canvas.drawBitmap(iconBitmap, left, top, null);

        return resultBitmap;
    }

    /**
     * Text size is the shorter side divided by factor, so 96×120 with factor 4 gives 24px. A
     * factor of 0 throws ArithmeticException from the integer division.
     */
    public static Bitmap drawScaledText(Resources resources, int drawId, String textValue, int
            colorRgb, int
                                                factor) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, drawId);
        Bitmap copiedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(copiedBitmap);
        int minWidth = Math.min(copiedBitmap.getHeight(), copiedBitmap.getWidth());
        int textSize = minWidth / factor;
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(colorRgb);
        textPaint.setSubpixelText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        int x = copiedBitmap.getWidth();
        int y = copiedBitmap.getHeight();
        Paint.FontMetricsInt metricsInt = textPaint.getFontMetricsInt();
        // FontMetrics top is negative and bottom is positive, so this baseline centres the text
        // box vertically: height 120, top -25 and bottom 7 give (120 - 7 + 25) / 2 = 69.
        // Align.CENTER at x / 2 centres it horizontally.
        int position = (y - metricsInt.bottom - metricsInt.top) / 2;
        canvas.drawText(textValue, x / 2, position, textPaint);
        return copiedBitmap;
    }

    /**
     * Like drawScaledText, but with fake bold and a typeface loaded from the fonts asset on every
     * call.
     */
    public static Bitmap drawBoldText(Resources resources, int drawId, String textValue, int
            colorRgb, int
                                              factor) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, drawId);
        Bitmap copiedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(copiedBitmap);
        int minWidth = Math.min(copiedBitmap.getHeight(), copiedBitmap.getWidth());
        int textSize = minWidth / factor;
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(colorRgb);
        textPaint.setSubpixelText(true);
        textPaint.setFakeBoldText(true);
        Typeface typeface = Typeface.createFromAsset(resources.getAssets(), "fonts/time_subfont" +
                ".ttf");
        textPaint.setTypeface(typeface);
        textPaint.setTextAlign(Paint.Align.CENTER);
        int x = copiedBitmap.getWidth();
        int y = copiedBitmap.getHeight();
        Paint.FontMetricsInt metricsInt = textPaint.getFontMetricsInt();
        int position = (y - metricsInt.bottom - metricsInt.top) / 2;
        canvas.drawText(textValue, x / 2, position, textPaint);
        return copiedBitmap;
    }

    /**
     * Splits textValue on commas and draws each piece with drawBoldText, shifting each one half a
     * bitmap width right and up so the copies form a diagonal stack.
     */
    public static Bitmap drawStackedText(Resources resources, int drawId, String textValue, int
            colorRgb, int
                                                 factor) {
        String[] strs = textValue.split(",");
        Bitmap decodedBitmap = BitmapFactory.decodeResource(resources, drawId);
        Bitmap mBitmap = decodedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int bitmapWidth = mBitmap.getWidth();

        Matrix matrix=new Matrix();
        if (strs.length > 0) {
            int offset = bitmapWidth / 2;
            // Both sides grow by half the bitmap width per extra piece. For width 80 and three
            // pieces the canvas is 160×160, and the pieces land at (0, 80), (40, 40) and (80, 0).
            int totalWidth = bitmapWidth + offset * (strs.length - 1);
            int totalHeight = bitmapWidth + offset * (strs.length - 1);
            Bitmap bitmap = Bitmap.createBitmap(totalWidth,totalHeight, mBitmap.getConfig());
            Canvas canvas = new Canvas(bitmap);
            for (int i = 0; i < strs.length; i++) {
                Bitmap textBitmap = drawBoldText(resources, drawId, strs[i], colorRgb, factor);
                int x = 0 + i * offset;
                int y = totalHeight - bitmapWidth - i * bitmapWidth / 2 ;
                canvas.drawBitmap(textBitmap, x, y,null);
            }
            return bitmap;

        }
        // Reached only when split finds no pieces, as for a string made only of commas; the plain
        // mutable copy is returned.
        return mBitmap;
    }

    /**
     * Scales both sides by x, so 200×100 with x 0.5 gives 100×50; a null input returns null.
     */
    public static Bitmap scaleBitmap(Bitmap src, float x) {
        if(src == null){
            return null;
        }
        Matrix matrix = new Matrix();
        int oldWidth = src.getWidth();
        int oldHeight = src.getHeight();
        matrix.postScale(x, x);
        Bitmap scaledBitmap = Bitmap.createBitmap(src, 0, 0, oldWidth, oldHeight, matrix, true);
        // createBitmap may hand back src itself, which must then stay usable
        if (src != null & scaledBitmap != src & !src.isRecycled()){
            src.recycle();
        }
        return scaledBitmap;
    }


}
