/*
 * Shows one bitmap that the user can drag, scale and rotate; while editable it also draws a
 * rotated frame, a control icon and a switch icon. Every change to image, scale, degree, padding
 * or icon goes through updateMatrix. That method calls updateCorners to rotate the padded
 * rectangle and size its bounding box, builds the drawing matrix from the same offsets, then has
 * layoutView place the view around centerPoint in parent coordinates. onTouchEvent picks a mode on
 * press (1 drag, 2 scale and rotate from the control icon, 3 the switch icon) and applies moves.
 * It treats a release within 100 ms as a tap that flips the color filter or the edit state.
 */
package com.dorletix.android.dorletix.ui.sns.poa.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.dorletix.android.dorletix.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SingleTouchView extends View {

    /** 缩放的倍率最小值 */
    public static final float MIN_SCALE = 0.5f;
    /** 缩放的倍率最大值 */
    public static final float MAX_SCALE = 1.5f;
    /** 左上角 */
    public static final int LOCATION_TOP_LEFT = 0;
    /** 右上角 */
    public static final int LOCATION_TOP_RIGHT = 1;
    /** 右下角 */
    public static final int LOCATION_BOTTOM_RIGHT = 2;
    /** 左下角 */
    public static final int LOCATION_BOTTOM_LEFT = 3;
    /** 默认边距 */
    public static final int DEFAULT_PADDING = 8;
    /** 默认边线宽 */
    public static final int DEFAULT_FRAME_WIDTH = 2;
    /** 默认边框颜色 */
    public static final int DEFAULT_FRAME_COLOR = Color.WHITE;
    /** 默认缩放倍率 */
    public static final float DEFAULT_SCALE = 1.0f;
    /** 默认旋转角度 */
    public static final float DEFAULT_DEGREE = 0.0f;
    /** 默认控制点位置 */
    public static final int DEFAULT_CONTROL_LOCATION = LOCATION_TOP_RIGHT;
    /** 默认状态是否可编辑 */
    public static final boolean DEFAULT_EDITABLE = true;
    /** 最小宽度 */
    public static final int DEFAULT_MIN_WIDTH = 50;
    /** 最小高度 */
    public static final int DEFAULT_MIN_HEIGHT = 50;
    /** 左上角 */
    public static final int CONTROL_TOP_LEFT = LOCATION_TOP_LEFT;
    /** 右上角 */
    public static final int CONTROL_TOP_RIGHT = LOCATION_TOP_RIGHT;
    /** 右下角 */
    public static final int CONTROL_BOTTOM_RIGHT = LOCATION_BOTTOM_RIGHT;
    /** 左下角 */
    public static final int CONTROL_BOTTOM_LEFT = LOCATION_BOTTOM_LEFT;

    /** 屏幕显示参数 */
    private DisplayMetrics metrics;
    /** x轴偏移量 */
    private int offsetX;
    /** y轴偏移量 */
    private int offsetY;
    /** 图片 */
    private Bitmap bitmap;
    /** 图片资源 */
    private Drawable imageDrawable;
    /** 中心点位置 */
    private PointF centerPoint = new PointF();
    /** 宽度 */
    private int viewWidth;
    /** 高度 */
    private int viewHeight;
    /** 角度 */
    private float imageDegree = DEFAULT_DEGREE;
    /** 缩放倍率 */
    private float imageScale = DEFAULT_SCALE;
    /** 矩阵对象 */
    private Matrix matrix = new Matrix();
    /** 控制点位置 */
    private Point controlPoint = new Point();
    /** 切换按钮位置 */
    private Point switchPoint = new Point();
    /** 控制图标 */
    private Drawable rotateIcon;
    /** 切换图标 */
    private Drawable switchIcon;
    /** 控制图标宽度 */
    private int iconWidth;
    /** 控制图标高度 */
    private int iconHeight;
    /** 画笔对象 */
    private Paint paint;
    /** 颜色过滤对象 */
    private ColorFilter colorFilter;
    /** 颜色过滤器的值 */
    private int colorFilterColor;

    /** 左上角位置 */
    private Point cornerTopLeft;
    /** 右上角位置 */
    private Point cornerTopRight;
    /** 右下角位置 */
    private Point cornerBottomRight;
    /** 左下角位置 */
    private Point cornerBottomLeft;

    /** View组件左边位置 */
    private int left;
    /** View组件上边位置 */
    private int top;
    /** Path对象 */
    private Path path = new Path();
    /** 触屏模式 */
    private int touchMode = 0;
    /** 边距 */
    private int framePadding = DEFAULT_PADDING;
    /** 外部框颜色 */
    private int frameColor = DEFAULT_FRAME_COLOR;
    /** 外部框宽 */
    private int frameWidth = DEFAULT_FRAME_WIDTH;
    /** 是否处于编辑状态  */
    private boolean editable = DEFAULT_EDITABLE;
    /** 是否可改变编辑状态 */
    private boolean canEdit = true;
    /** 是否可变换角度 */
    private boolean rotateable = true;
    /** 上一个触屏的点 */
    private PointF previousTouch = new PointF();
    /** 当前触屏的点 */
    private PointF currentTouch = new PointF();
    /** 控制点位置 */
    private int controlLocation = DEFAULT_CONTROL_LOCATION;

    /**
     * Time of the last ACTION_DOWN in milliseconds. ACTION_UP compares against it to tell a tap
     * from a drag.
     */
    long downTime=0;

    public SingleTouchView(Context context) {
        this(context, null);
    }

    public SingleTouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * readAttributes runs first. It sets the display metrics, the bitmap and a possibly null
     * rotateIcon, which init then falls back from and measures.
     */
    public SingleTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        init();
    }


    /**
     * Sorts the boxed arguments in place through Arrays.asList and returns the last one, so max(3,
     * 9, 1) is 9. At least one argument is required.
     */
    public int max(Integer ... arr) {
        List<Integer> list = Arrays.asList(arr);
        Collections.sort(list);
        return list.get(list.size()-1);
    }

    /**
     * Sorts the same way as max but returns the first element, so min(3, 9, 1) is 1.
     */
    public int min(Integer ... arr) {
        List<Integer> list = Arrays.asList(arr);
        Collections.sort(list);
        return list.get(0);
    }

    private void calculateImageContainer() {
    }

    /**
     * Euclidean distance; for (0,0) and (3,4) it is 5.
     */
    private float distance(PointF p1, PointF p2) {
        PointF delta = new PointF();
        delta.x = p2.x - p1.x;
        delta.y = p2.y - p1.y;
        return (float) Math.sqrt(delta.x * delta.x + delta.y * delta.y);
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Other drawables are rendered into a new
     * ARGB_8888 bitmap at their intrinsic size, or at 50 px for any dimension that is not
     * positive. Null input or an OutOfMemoryError gives null, and with no bitmap updateMatrix and
     * onDraw do nothing.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        try {
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }

            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            width = width > 0 ? width : DEFAULT_MIN_WIDTH;
            height = height > 0 ? height : DEFAULT_MIN_HEIGHT;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError ome) {
            return null;
        }
    }

    public static double toRadians(double degrees) {
        return degrees * Math.PI / 180;
    }

    public static double toDegrees(double radians) {
        return radians * 180 / Math.PI;
    }

    /**
     * Rotates point around center by angle degrees and rounds the result to whole pixels. It finds
     * the polar angle by quadrant, adds the turn, and rebuilds the point. With y pointing down on
     * screen, a positive angle turns clockwise, matching Matrix.postRotate. For center (0,0),
     * point (10,0) and angle 90, a goes from 0 to 90 degrees and the result is (0,10).
     */
    public static Point rotatePoint(Point center, Point point, float angle) {
        // 移动点到原点
        Point p = new Point();
        p.x = point.x - center.x;
        p.y = point.y - center.y;
        // 判断point是否在center上,是则直接返回
        Point p2 = new Point();
        double r = Math.sqrt(p.x * p.x + p.y * p.y);
        double a = 0;
        // A point on the center has no angle, so the center instance itself is returned.
        if (p.x == 0 && p.y == 0)
            return center;
        else {
            // Each branch turns the asin of one coordinate into a full 0 to 2π angle. For (-1,-1),
            // asin(1/√2) plus π gives 225 degrees.
            if (p.x >= 0 && p.y >= 0) {
                // 第一象限
                a = Math.asin(p.y / r);
            } else if (p.x < 0 && p.y >= 0) {
                // 第二象限
                a = Math.asin(Math.abs(p.x) / r) + Math.PI / 2;
            } else if (p.x < 0 && p.y < 0) {
                // 第三象限
                a = Math.asin(Math.abs(p.y) / r) + Math.PI;
            } else if (p.x >= 0 && p.y < 0) {
                // 第四象限
                a = Math.asin(p.x / r) + Math.PI * 3 / 2;
            }
        }
        a = toDegrees(a);
        a += angle;
        // 以x轴为基准，顺时针为正,逆时针为负
        a = toRadians(a);
        // Rounding instead of truncating toward zero keeps rotated corners from creeping a pixel
        // toward the center.
        p2.x = (int) Math.round(r * Math.cos(a));
        p2.y = (int) Math.round(r * Math.sin(a));
        p2.x += center.x;
        p2.y += center.y;
        return p2;
    }

    /**
     * Maps a LOCATION_ constant to the matching corner computed by updateCorners, returning that
     * Point object itself. Unknown values fall back to top-left.
     */
    private Point pointForLocation(final int controlLocation) {
        switch (controlLocation) {
            case LOCATION_TOP_LEFT:
                return cornerTopLeft;
            case LOCATION_TOP_RIGHT:
                return cornerTopRight;
            case LOCATION_BOTTOM_RIGHT:
                return cornerBottomRight;
            case LOCATION_BOTTOM_LEFT:
                return cornerBottomLeft;
            default:
                return cornerTopLeft;
        }
    }

    /**
     * The view's size is the rotated bounding box plus one icon width and one icon height, leaving
     * half an icon of room past each frame edge. The box is centered on centerPoint, and layout()
     * is called directly with parent coordinates. left and top are kept for onTouchEvent, which
     * adds them to local touch coordinates.
     */
    private void layoutView() {
        int realWidth = viewWidth + iconWidth;
        int realHeight = viewHeight + iconHeight;
        // realWidth / 2 is integer division, so an odd width puts the extra pixel on the right.
        int left = (int) (centerPoint.x - realWidth / 2);
        int top = (int) (centerPoint.y - realHeight / 2);
        if (this.left != left || this.top != top) {
            this.left = left;
            this.top = top;
        }
        layout(left, top, left + realWidth, top + realHeight);
    }

    /**
     * Corners arrive in the scaled bitmap's own coordinates, widened by the frame padding. They
     * are rotated around the rectangle's midpoint, the same pivot updateMatrix uses. The bounding
     * box of the four rotated corners sets viewWidth and viewHeight, and offsetX and offsetY move
     * that box so it starts at 0.
     */
    private void updateCorners(int left, int top, int right, int bottom, float angle) {
        Point ptTopLeft = new Point(left, top);
        Point ptTopRight = new Point(right, top);
        Point ptBottomLeft = new Point(left, bottom);
        Point ptBottomRight = new Point(right, bottom);

        int cX = (left + right) / 2;
        int cY = (top + bottom) / 2;
        Point ptCentral = new Point(cX, cY);

        cornerTopLeft = SingleTouchView.rotatePoint(ptCentral, ptTopLeft, angle);
        cornerTopRight = SingleTouchView.rotatePoint(ptCentral, ptTopRight, angle);
        cornerBottomRight = SingleTouchView.rotatePoint(ptCentral, ptBottomRight, angle);
        cornerBottomLeft = SingleTouchView.rotatePoint(ptCentral, ptBottomLeft, angle);

        int maxX = max(cornerTopLeft.x, cornerTopRight.x, cornerBottomRight.x, cornerBottomLeft.x);
        int minX = min(cornerTopLeft.x, cornerTopRight.x, cornerBottomRight.x, cornerBottomLeft.x);

        viewWidth = maxX - minX;

        int maxY = max(cornerTopLeft.y, cornerTopRight.y, cornerBottomRight.y, cornerBottomLeft.y);
        int minY = min(cornerTopLeft.y, cornerTopRight.y, cornerBottomRight.y, cornerBottomLeft.y);

        viewHeight = maxY - minY;

        cX = (maxX + minX) / 2;
        cY = (maxY + minY) / 2;
        Point ptNewCentral = new Point(cX, cY);

        // Worked case: a 100 by 100 image with padding 8 and angle 0 spans -8 to 108. So viewWidth
        // is 116, the center is 50, and dx is 58 - 50 = 8, which moves the top-left corner to 0
        // before the half-icon shift.
        int dx = viewWidth / 2 - ptNewCentral.x;
        int dy = viewHeight / 2 - ptNewCentral.y;
        offsetX = dx;
        offsetY = dy;

        // The extra half icon matches the margin that layoutView adds, so icons drawn on the
        // corners fit inside the view. offsetX and offsetY keep the value without it because
        // updateMatrix adds the half icon itself.
        dx += iconWidth / 2;
        dy += iconHeight / 2;

        cornerTopLeft.x += dx;
        cornerTopRight.x += dx;
        cornerBottomRight.x += dx;
        cornerBottomLeft.x += dx;

        cornerTopLeft.y += dy;
        cornerTopRight.y += dy;
        cornerBottomRight.y += dy;
        cornerBottomLeft.y += dy;

        // Corners are new objects after every update, so controlPoint and switchPoint must be
        // refreshed here to follow them.
        controlPoint = pointForLocation(controlLocation);
        switchPoint = pointForLocation(CONTROL_TOP_RIGHT);
    }

    /**
     * Works in view-local coordinates, like the corners. The control icon wins within the smaller
     * of icon width and height, the switch icon within twice that, and anything else is a drag
     * (mode 1). With the default top-right control location both points coincide, so a close touch
     * scales and rotates and only the ring between one and two icon sizes hits the switch.
     */
    private int resolveTouchMode(float x, float y) {
        int resolvedTouchMode = 0;
        PointF currentTouch = new PointF(x, y);
        PointF controlPt = new PointF(controlPoint);
        PointF rightPt = new PointF(switchPoint);
        float minControlCoverDist = Math.min(iconWidth, iconHeight);
        float minRightCoverDist = Math.min(iconWidth * 2, iconHeight * 2);

        // Check if point currentTouch is near controlPt
        float distanceToControlPt = distance(currentTouch, controlPt);
        float distanceToRightPt = distance(currentTouch, rightPt);
        if (distanceToControlPt < minControlCoverDist) {
            resolvedTouchMode = 2;
        } else if (distanceToRightPt < minRightCoverDist) {
            resolvedTouchMode = 3;
        } else {
            resolvedTouchMode = 1;
        }
        return resolvedTouchMode;
    }

    /**
     * The frame paint strokes outlines only. Icon width and height come from rotateIcon alone and
     * also size the switch icon. updateMatrix then lays out the view if attributes supplied a
     * bitmap.
     */
    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(frameColor);
        paint.setStrokeWidth(frameWidth);
        paint.setStyle(Paint.Style.STROKE);
        if (rotateIcon == null) {
            rotateIcon = getContext().getResources().getDrawable(R.drawable.single_touch_rotate_icon);
        }
        iconWidth = rotateIcon.getIntrinsicWidth();
        iconHeight = rotateIcon.getIntrinsicHeight();

        if (switchIcon == null) {
            switchIcon = getContext().getResources().getDrawable(R.drawable.single_touch_switch_icon);
        }

        updateMatrix();
        setupClickListener();
    }

    /**
     * Pixel defaults for padding and frame width are computed from dp first, so the styled
     * attributes can override them. The display metrics are stored here as a side effect and are
     * later used by setFramePadding and setFrameWidth.
     */
    private void readAttributes(AttributeSet attrs) {
        framePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_PADDING, metrics = getContext()
                .getResources().getDisplayMetrics());
        frameWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FRAME_WIDTH, metrics);

        TypedArray tArray = getContext().obtainStyledAttributes(attrs, R.styleable.SingleTouchView);
        bitmap = toBitmap(tArray.getDrawable(R.styleable.SingleTouchView_src));
        framePadding = tArray.getDimensionPixelSize(R.styleable.SingleTouchView_framePadding, framePadding);
        frameWidth = tArray.getDimensionPixelSize(R.styleable.SingleTouchView_frameWidth, frameWidth);
        frameColor = tArray.getColor(R.styleable.SingleTouchView_frameColor, DEFAULT_FRAME_COLOR);
        imageScale = tArray.getFloat(R.styleable.SingleTouchView_scale, DEFAULT_SCALE);
        imageDegree = tArray.getFloat(R.styleable.SingleTouchView_degree, DEFAULT_DEGREE);
        // rotateIcon is null when the attribute is absent, a case init covers with the default
        // icon.
        rotateIcon = tArray.getDrawable(R.styleable.SingleTouchView_controlDrawable);
        controlLocation = tArray.getInt(R.styleable.SingleTouchView_controlLocation, DEFAULT_CONTROL_LOCATION);
        editable = tArray.getBoolean(R.styleable.SingleTouchView_editable, DEFAULT_EDITABLE);
        tArray.recycle();
    }

    /**
     * onTouchEvent passes events to View's own handling only while not editable, so this listener
     * is how a tap turns editing back on. While editable, taps are detected in ACTION_UP instead.
     */
    private void setupClickListener() {
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleEditable();
            }
        });
    }

    /**
     * Does nothing once canEdit is false. Leaving edit mode also sets touchMode to 0, which
     * matches none of the move modes.
     */
    private void toggleEditable() {
        if (!canEdit) {
            return;
        }
        if (editable) {
            setEditable(false);
            touchMode = LOCATION_TOP_LEFT;
        } else {
            setEditable(true);
        }
    }

    /**
     * Order matters here. updateCorners fills offsetX and offsetY before the translation uses
     * them, and layoutView needs the new viewWidth and viewHeight.
     */
    private void updateMatrix() {
        if (bitmap == null) {
            return;
        }

        int scaleWidth = (int) (bitmap.getWidth() * imageScale);
        int scaleHeight = (int) (bitmap.getHeight() * imageScale);

        updateCorners(-framePadding, -framePadding, scaleWidth + framePadding, scaleHeight + framePadding, imageDegree);

        // The matrix scales first, then rotates about the scaled image center, then shifts by the
        // same offset plus half an icon that was applied to the corners. This keeps the bitmap
        // inside the drawn frame.
        matrix.setScale(imageScale, imageScale);
        matrix.postRotate(imageDegree % 360, scaleWidth / 2, scaleHeight / 2);
        matrix.postTranslate(offsetX + iconWidth / 2, offsetY + iconHeight / 2);

        layoutView();
    }

    public PointF getCenterPoint() {
        return centerPoint;
    }

    /**
     * 获得控制点的图标
     * @return
     */
    public Drawable getControlDrawable() {
        return rotateIcon;
    }

    public int getControlLocation() {
        return controlLocation;
    }

    /**
     * 获取边框颜色
     * @return
     */
    public int getFrameColor() {
        return frameColor;
    }

    /**
     * 获得边框距离边的距离,单位是px
     * @return
     */
    public int getFramePadding() {
        return framePadding;
    }

    /**
     * 获得边框线宽,单位是px
     * @return
     */
    public int getFrameWidth() {
        return frameWidth;
    }

    /**
     * 获得图片角度
     * @return
     */
    public float getImageDegree() {
        return imageDegree;
    }



    /**
     * 获得缩放(放大)比例
     * @return
     */
    public float getImageScale() {
        return imageScale;
    }

    /**
     * 获得View的高度(包括边框,不包括控制点)
     * @return
     */
    public int getViewHeight() {
        return viewHeight;
    }

    /**
     * 获得View的宽度(包括边框,不包括控制点)
     * @return
     */
    public int getViewWidth() {
        return viewWidth;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    /**
     * 是否可编辑状态
     * @return
     */
    public boolean isEditable() {
        return editable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // The frame paint is copied and given the color filter only when a filter is set;
        // otherwise a plain Paint draws the bitmap.
        Paint bitmapPaint = new Paint();
        if (colorFilter != null) {
            bitmapPaint.set(paint);
            bitmapPaint.setColorFilter(colorFilter);
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (editable) {
            path.reset();
            path.moveTo(cornerTopLeft.x, cornerTopLeft.y);
            path.lineTo(cornerTopRight.x, cornerTopRight.y);
            path.lineTo(cornerBottomRight.x, cornerBottomRight.y);
            path.lineTo(cornerBottomLeft.x, cornerBottomLeft.y);
            path.lineTo(cornerTopLeft.x, cornerTopLeft.y);
            // After returning to top-left, the path retraces the top edge, so the stroke joins at
            // that corner instead of ending there.
            path.lineTo(cornerTopRight.x, cornerTopRight.y);
            canvas.drawPath(path, paint);
            // Each icon is centered on its corner point at the rotateIcon size.
            rotateIcon.setBounds(controlPoint.x - iconWidth / 2, controlPoint.y - iconHeight / 2, controlPoint.x + iconWidth / 2, controlPoint.y
                    + iconHeight / 2);
            rotateIcon.draw(canvas);

            switchIcon.setBounds(switchPoint.x - iconWidth / 2, switchPoint.y - iconHeight / 2, switchPoint.x + iconWidth / 2, switchPoint.y
                    + iconHeight / 2);
            switchIcon.draw(canvas);

        }
        // Re-applies the position from centerPoint after every draw.
        layoutView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Outside edit mode the event goes to View's default handling, which fires the click listener.
     * In edit mode every event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editable) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                // Touch points are converted to parent coordinates by adding left and top.
                // centerPoint and the view position both live in parent coordinates, and the view
                // position shifts during a drag.
                previousTouch.set(event.getX() + left, event.getY() + top);
                touchMode = resolveTouchMode(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                currentTouch.set(event.getX() + left, event.getY() + top);
                // Scale is the finger's distance from the center divided by half the unscaled
                // bitmap diagonal. A 200 by 150 bitmap has a half diagonal of 125, so a finger 250
                // px away gives 2.0, which is clamped to MAX_SCALE 1.5.
                if (touchMode == 2) {
                    int halfWidth = bitmap.getWidth() / 2;
                    int halfHeight = bitmap.getHeight() / 2;
                    float distanceToCenter = (float) Math.sqrt(halfWidth * halfWidth + halfHeight * halfHeight);
                    float scale = distance(centerPoint, currentTouch) / distanceToCenter;
                    float deltaDegrees = 0.0f;
                    if (scale <= MIN_SCALE) {
                        scale = MIN_SCALE;
                    }
                    if (scale >= MAX_SCALE) {
                        scale = MAX_SCALE;
                    }
                    // The turn between the previous and current finger positions comes from the
                    // law of cosines on the triangle they form with the center. The cosine is
                    // capped at 1 because rounding can push it just above 1, where acos returns
                    // NaN.
                    double a0 = distance(centerPoint, previousTouch);
                    double b = distance(previousTouch, currentTouch);
                    double c = distance(centerPoint, currentTouch);
                    double a = (a0 * a0 + c * c - b * b) / (2 * a0 * c);
                    if (a >= 1) {
                        a = 1;
                    }
                    deltaDegrees = (float) toDegrees(Math.acos(a));
                    PointF arrow1 = new PointF(previousTouch.x - centerPoint.x, previousTouch.y - centerPoint.y);
                    PointF arrow2 = new PointF(currentTouch.x - centerPoint.x, currentTouch.y - centerPoint.y);
                    // acos gives only the size of the turn; the sign of the 2D cross product gives
                    // its direction. With y pointing down, a positive cross product is a clockwise
                    // turn, the same sense postRotate uses.
                    float cross = arrow1.x * arrow2.y - arrow1.y * arrow2.x;
                    if (cross < 0) {
                        deltaDegrees = -deltaDegrees;
                    }
                    if (rotateable) {
                        imageDegree = imageDegree + deltaDegrees;
                    }
                    // Scale changes even when rotation is switched off.
                    imageScale = scale;
                    updateMatrix();
                } else if (touchMode == 1) {
                    // Dragging moves the center by the finger's step and re-lays out the view
                    // without rebuilding the matrix, since only the position changes.
                    centerPoint.x += (currentTouch.x - previousTouch.x);
                    centerPoint.y += (currentTouch.y - previousTouch.y);
                    layoutView();
                }
                // Each move becomes the base for the next one, so rotation and drag build up step
                // by step.
                previousTouch.set(currentTouch);
                break;
            case MotionEvent.ACTION_UP:
                long nowTime=System.currentTimeMillis();
                // A release under 100 ms after the press counts as a tap. On the switch icon it
                // flips the color filter; anywhere else it leaves edit mode.
                if (nowTime - downTime < 100) {
                    if (touchMode == 3) {//判断是否在右上角的黑白切换图标上
                        toggleColorFilter();
                    } else {
                        toggleEditable();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * colorFilterColor starts at 0, so the first call sets white, and later calls alternate
     * between black and white.
     */
    public void toggleColorFilter() {
        if (colorFilterColor == Color.WHITE) {
            setColorFilter(Color.BLACK);
        } else {
            setColorFilter(Color.WHITE);
        }
    }

    /**
     * Always leaves edit mode first, so turning editing off also hides the frame.
     */
    public void setCanEdit(boolean canEdit) {
        setEditable(false);
        this.canEdit = canEdit;
    }

    /**
     * The given PointF is kept rather than copied, so later drags change the caller's object in
     * place.
     */
    public void setCenterPoint(PointF pointF) {
        this.centerPoint = pointF;
        layoutView();
    }

    /**
     * SRC_ATOP paints the color over the bitmap's opaque pixels and keeps its transparency.
     */
    public void setColorFilter(int color) {
        colorFilterColor = color;
        colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        invalidate();
    }

    /**
     * The new icon's intrinsic size becomes the size for both icons and for the layout margin, so
     * the matrix and layout are rebuilt.
     */
    public void setControlDrawable(Drawable drawable) {
        rotateIcon = drawable;
        iconWidth = rotateIcon.getIntrinsicWidth();
        iconHeight = rotateIcon.getIntrinsicHeight();
        updateMatrix();
    }

    public void setControlLocation(int controlLocation) {
        if (this.controlLocation == controlLocation) {
            return;
        }
        this.controlLocation = controlLocation;
        updateMatrix();
    }

    /**
     * 设置编辑状态
     * @param editable
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        invalidate();
    }


    public void setFrameColor(int color) {
        if (frameColor == color) {
            return;
        }

        frameColor = color;
        paint.setColor(frameColor);
        invalidate();
    }

    /**
     * 设置边框
     * @param padding 边框距离原图片的边距
     */
    public void setFramePadding(int padding) {
        if (framePadding == padding) {
            return;
        }
        // The argument is in dp. It is stored as px using the metrics saved in readAttributes,
        // then the frame and layout are rebuilt.
        framePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, metrics);
        updateMatrix();
    }

    /**
     * 设置边路宽
     * @param width 线宽 用dp做单位
     */
    public void setFrameWidth(int width) {
        if (frameWidth == width) {
            return;
        }

        // Converts dp to px. Only the stroke changes, so a redraw is enough and the layout stays.
        frameWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, metrics);
        paint.setStrokeWidth(frameWidth);
        invalidate();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        updateMatrix();
    }

    /**
     * 设置图片角度
     * @param degree
     */
    public void setImageDegree(float degree) {
        if (imageDegree != degree) {
            this.imageDegree = degree;
            updateMatrix();
        }
    }

    /**
     * Keeps the drawable and draws from its bitmap form. A null drawable or a failed conversion
     * leaves nothing to draw.
     */
    public void setImageDrawable(Drawable drawable) {
        this.imageDrawable = drawable;
        bitmap = toBitmap(drawable);
        updateMatrix();
    }

    public void setImageResource(int resId) {
        Drawable drawable = getContext().getResources().getDrawable(resId);
        setImageDrawable(drawable);
    }

    /**
     * 设置图片缩放比例
     * @param scale
     */
    public void setImageScale(float scale) {
        if(imageScale!=scale) {
            this.imageScale = scale;
            updateMatrix();
        }
    }

    /**
     * 是否可旋转
     *
     * @param rotateable
     */
    public void setRotateable(boolean rotateable) {
        // Affects only touch rotation; setImageDegree still applies.
        this.rotateable = rotateable;
    }
}
