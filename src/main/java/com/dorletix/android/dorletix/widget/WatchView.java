/*
 * Shows a clock with an hour-hand bitmap and a minute-hand bitmap, each rotated about the view
 * centre by its degree field. animateTime turns two "H:mm" times and a day difference into start
 * and end angles. It then runs two ObjectAnimators on the properties "currentHourDegree" and
 * "currentMinuteDegree", which reach the fields through setCurrentHourDegree and
 * setCurrentMinuteDegree. Only the hour animator's listener invalidates the view, and both
 * animators share the same 1000 ms duration, so that one redraw serves both hands. The lock bitmap
 * is never drawn; it only sets the measured size.
 */
package com.dorletix.android.dorletix.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.dorletix.R;

@SuppressLint({"DrawAllocation", "Recycle"})
public class WatchView extends View {
    // Angles in degrees: 30 per hour plus half a degree per minute for the hour hand, and 6 per
    // minute for the minute hand.
    private int hourDegree, minuteDegree;
    private Bitmap lockBitmap, hourBitmap, minuteBitmap;

    //画笔
    private Paint paint = new Paint();

    public WatchView(Context context) {
        super(context);
        initBitmaps();// 完成相关图片资源的初始化
    }


    /**
     * 完成指针的绘制
     */
    private void drawHands(Canvas canvas) {
        canvas.save();
        // 时针的设置
        canvas.rotate(hourDegree - 90, getWidth() / 2, getHeight() / 2);// 围绕着canvas适中的角度
        canvas.drawBitmap(hourBitmap, getWidth() / 2,
                (getHeight() - hourBitmap.getHeight()) / 2, paint);
        canvas.restore();

        // 分针的设置
        canvas.save();
        // The minute hand is drawn centred and offset by 180 degrees instead of 90, so the
        // artwork's own orientation decides where 0 points.
        canvas.rotate(minuteDegree - 180, getWidth() / 2, getHeight() / 2);
        canvas.drawBitmap(minuteBitmap, (getWidth() - minuteBitmap.getWidth())
                / 2, (getHeight() - minuteBitmap.getWidth()) / 2, paint);
        canvas.restore();


    }

    private void initBitmaps() {
        lockBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_timeline_alert_lock);
        hourBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_hour);
        minuteBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_minute);

        paint.setAntiAlias(true);
    }

    /**
     * 时间的转换动画
     */
    public void animateTime(String startTimeString, String endTimeString,
                            int startDay, int endDay) {
        try {
            // If a string has no ":" or a part is not a number, the exception is caught below and
            // logged, and neither hand moves.
            String[] startTime = startTimeString.split(":");
            String[] endTime = endTimeString.split(":");
            // 开始的时间
            int startHourFrom = Integer.valueOf(startTime[0]);
            // 结束的时间
            int endHourFrom = Integer.valueOf(endTime[0]);
            int startMinuteFrom = Integer.valueOf(startTime[1]);
            int endMinuteFrom = Integer.valueOf(endTime[1]);


            int dayDifferent = endDay - startDay;
            // 天数差的奇偶
            int dayParity = dayDifferent % 2;

            // 除以12取模，再乘以12
            //计算补天的小时数
            int dayHoursDiff = ((dayDifferent * 24) + (endHourFrom - startHourFrom)) % 12 + dayParity * 12;

            // The minute hand moves less than one turn. In the example, (1020 + 45 - 20) % 60 = 25
            // minutes, so it goes from 120 to (20 + 25) * 6 = 270 degrees.
            ObjectAnimator minuteAnimator = ObjectAnimator.ofInt(this,
                    "currentMinuteDegree", startMinuteFrom * 6,
                    (startMinuteFrom + (dayHoursDiff * 60 + endMinuteFrom - startMinuteFrom) % 60) * 6);

            // 时针动画转换
            ObjectAnimator hourAnimator = ObjectAnimator.ofInt(this, "currentHourDegree", startHourFrom * 30 + startMinuteFrom / 2,
                    (startHourFrom + dayHoursDiff) * 30 + endMinuteFrom / 2);
            hourAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // postInvalidate is enough for both hands, because the minute animator updates
                    // its field on the same frames.
                    WatchView.this.postInvalidate();// 更新界面显示
                }
            });
            hourAnimator.setDuration(1000);
            hourAnimator.start();

            minuteAnimator.setDuration(1000);
            minuteAnimator.start();
        } catch (Exception e) {
            Logger.error("" + e.toString());
        }
    }


    /**
     * 获取时针的角度
     */
    public int getCurrentHourDegree() {
        return hourDegree;
    }

    /**
     * 获取分针的角度
     */
    public int getCurrentMinuteDegree() {
        return minuteDegree;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制指针
        drawHands(canvas);
    }

    // AT_MOST measures to the lock bitmap, clamped to a square by the smaller side; EXACTLY keeps
    // the given size.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = widthSize;
        int height = heightSize;

        //Measure Width
        if (widthMode == MeasureSpec.AT_MOST) {
            // 图片的宽度
            width = lockBitmap.getWidth();
        } else if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        }
        //Measure Height
        if (heightMode == MeasureSpec.AT_MOST) {
            // 图片高度
            height = lockBitmap.getHeight();
        } else if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        // Because the minimum uses the value already clamped for width, a view that is AT_MOST on
        // both sides becomes a square of the bitmap's smaller side; for example, 100x80 gives
        // 80x80. UNSPECIFIED keeps the size from the spec.
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, height);
        }

        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(width, height);
        }
        setMeasuredDimension(width,
                height);

    }

    /**
     * 改变视图方向的方法
     */
    public void setCurrentHourDegree(int hourDegree) {
        this.hourDegree = hourDegree;
    }

    public void setCurrentMinuteDegree(int minuteDegree) {
        this.minuteDegree = minuteDegree;
    }

    // Delegates to the three-argument constructor, which already decodes the bitmaps.
    public WatchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initBitmaps();
    }

    public WatchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBitmaps();
    }
}
