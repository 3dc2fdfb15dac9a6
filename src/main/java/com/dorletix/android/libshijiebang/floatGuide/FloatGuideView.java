/*
 * Draws the guide overlay and dispatches taps. onDraw walks the element list in order and saves
 * and restores the canvas around each element, so translations and clips do not leak into the next
 * one. Type 2 draws an image, type 1 lays out text, and type 0 dims the screen except for a
 * cut-out. onTouchEvent records the raw down and up positions and fires every element whose click
 * rectangle contains both. Screen size must be set before drawing, because type 0 clips to it.
 */
package com.dorletix.android.libshijiebang.floatGuide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.lib.res.values.R;
import com.dorletix.android.common.utils.BitmapUtils;

import java.util.List;

public class FloatGuideView extends View {

    private List<FloatGuideElement> elements;

    private Context context;

    /**
     * Raw screen coordinates of the last press and release, compared against clickLocations.
     */
    private float upX, upY, downX, downY;

    private int screenWidth, screenHeight;

    public FloatGuideView(Context context) {
        this(context, null);
    }

    public FloatGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {

    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (elements != null && elements.size() > 0) {
            for (FloatGuideElement element : elements) {
                canvas.save();

                // locations holds left and top, and optionally right and bottom; with four values
                // the bitmap is scaled to fit. Example: {100, 200, 400, 350} draws a 300 by 150
                // image at (100, 200).
                if (element.type == 2) {// 图片元素
                    int[] locations = element.locations;
                    canvas.translate(locations[0], locations[1]);
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), element.resId);
                    if (locations.length == 4) {
                        int width = locations[2] - locations[0];
                        int height = locations[3] - locations[1];
                        // A size that is not positive, such as right less than left, keeps the
                        // bitmap at its decoded size.
                        if (width > 0 && height > 0) {
                            bitmap = BitmapUtils.scaleBitmap(bitmap, width, height);
                        }
                    }
                    canvas.drawBitmap(bitmap, 0, 0, null);
                } else if (element.type == 1) {// 文本元素
                    TextPaint textPaint = new TextPaint();
                    textPaint.setARGB(255, 255, 255, 255);
                    int[] locations = element.locations;
                    // With four values, locations[3] is the text size in pixels; otherwise a
                    // dimension resource sets it.
                    if (locations.length == 4) {
                        textPaint.setTextSize(locations[3]);
                    } else {
                        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.float_text_size));
                    }

                    String textContent = getResources().getString(element.resId);
                    // locations[2] is the wrap width, so a text element needs at least three
                    // coordinates.
                    StaticLayout layout = new StaticLayout(textContent, textPaint, element.locations[2], Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                    canvas.translate(locations[0], locations[1]);
                    layout.draw(canvas);
                } else if (element.type == 0) {// 空心圆形元素
                    if (element.path != null) {
                        canvas.clipPath(element.path, Region.Op.DIFFERENCE);
                    } else {
                        Path path = new Path();
                        int[] locations = element.locations;
                        // Here locations is centre x, centre y and radius.
                        path.addCircle(locations[0], locations[1], locations[2], Path.Direction.CCW);
                        canvas.clipPath(path, Region.Op.DIFFERENCE);
                    }
                    canvas.clipRect(0, 0, screenWidth, screenHeight);
                    canvas.drawColor(getResources().getColor(R.color.colorFloatView));
                }
                canvas.restore();
            }
        }
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                upX = event.getRawX();
                upY = event.getRawY();

                // 点击事件
                if (elements != null && elements.size() > 0) {
                    for (FloatGuideElement element : elements) {
                        int[] locs = element.clickLocations;
                        if (locs != null && locs.length == 4) {
                            // The strict comparisons exclude the rectangle's edges, and both press
                            // and release must fall inside. Example: locs {0, 0, 100, 50} with
                            // down (10, 10) and up (90, 40) fires, but up (100, 40) does not.
                            if (downX > locs[0] && downX < locs[2] && downY > locs[1] && downY < locs[3] && upX > locs[0] && upX < locs[2] && upY > locs[1] && upY < locs[3]) {
                                if (element.clickListener != null) {
                                    element.clickListener.onClick(context);
                                }
                            }
                        }
                    }
                }

                break;
            default:
                break;
        }
        // Returning true consumes every touch event, so the view keeps receiving the gesture
        // through ACTION_UP.
        return true;
    }

    public void setElementList(List<FloatGuideElement> elements) {
        this.elements = elements;
        // invalidate schedules a redraw with the new list.
        invalidate();
    }

    /**
     * Set screen size before drawing; a zero size makes the type 0 clip cover nothing.
     */
    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }
}
