/*
 * Draws a microphone bitmap with expanding gray rings behind it. startAnimation runs two endless
 * linear animators from 0 to half the cached width over 3 s each, the second starting 1.5 s later.
 * Each animator writes its own radius field and requests a redraw. onDraw draws two concentric
 * circles per radius around a center aligned with the bitmap. onMeasure sets the view size that
 * onDraw uses, and stopAnimation cancels the animators.
 */
package com.dorletix.android.dorletix.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.dorletix.android.dorletix.R;
import com.zejian.emotionkeyboard.utils.ScreenUtils;

public class MicView extends View {
    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Radius in pixels of the first ring pair, written by ringAnimator on each frame.
     */
    private int firstRadius=0;
    /**
     * Radius of the second ring pair. onMeasure sets it to a negative value, which holds until
     * secondAnimator's first update.
     */
    private int secondRadius=0;
    private int screenWidth;
    private Bitmap micBitmap;
    private ValueAnimator ringAnimator;
    private ValueAnimator secondAnimator;

    public MicView(Context context) {
        super(context);
        init(context);
    }
    private void init(Context context){
        // The cached width sets both the ring animation range and the spacing between the two
        // circles of a pair.
        screenWidth= ScreenUtils.getScreenWidth(context);
        paint=new Paint();
        paint.setColor(Color.YELLOW);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // Rings are drawn as 2 px outlines. The yellow set above is replaced by gray at the start
        // of every onDraw.
        paint.setStrokeWidth(2);
        micBitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_translate_mic_nomal);
        bitmapWidth=micBitmap.getWidth();
        bitmapHeight=micBitmap.getHeight();
    }
    public void startAnimation(){
        // The radius runs from 0 to screenWidth/2 and restarts from 0. For example, a width of
        // 1080 gives 0 to 540 every 3000 ms.
        ringAnimator=ValueAnimator.ofInt(0,screenWidth/2);
        ringAnimator.setRepeatMode( ValueAnimator.RESTART);
        ringAnimator.setInterpolator( new LinearInterpolator());
        ringAnimator.setRepeatCount(Animation.INFINITE);
        ringAnimator.setDuration(3000);
        ringAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                firstRadius=(int)animation.getAnimatedValue();
                // postInvalidate can be called from any thread. Each frame schedules onDraw with
                // the new radius.
                postInvalidate();
            }
        });
        ringAnimator.start();
        // Same range and timing as the first animator, but starting 1500 ms later, so its rings
        // trail the first pair by half a cycle.
        secondAnimator=ValueAnimator.ofInt(0,screenWidth/2);
        secondAnimator.setRepeatMode( ValueAnimator.RESTART);
        secondAnimator.setInterpolator( new LinearInterpolator());
        secondAnimator.setRepeatCount(Animation.INFINITE);
        secondAnimator.setStartDelay(1500);
        secondAnimator.setDuration(3000);
        secondAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                secondRadius=(int)animation.getAnimatedValue();
                postInvalidate();
            }
        });
        secondAnimator.start();
    }
    /**
     * An animator is cancelled and released only while it is started (running or in its start
     * delay); one that is not started is kept as it is.
     */
    public void stopAnimation(){
        if(ringAnimator!=null&&ringAnimator.isRunning()){
            ringAnimator.cancel();
            ringAnimator.removeAllUpdateListeners();
            ringAnimator=null;

        }
        if(secondAnimator!=null&&secondAnimator.isStarted()){
            secondAnimator.cancel();
            secondAnimator.removeAllUpdateListeners();
            secondAnimator=null;
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap is centered horizontally with its bottom edge at the view's bottom, then
        // drawn 30 px higher.
        int bitmapLeft=(viewWidth-bitmapWidth)/2;
        int bitmapTop=viewHeight-bitmapHeight;
        // Gap between the two circles of a pair: screenWidth/8. For example, 1080 gives 135 px.
        int ringDistance=screenWidth/2/4;
        int circleCenterX=viewWidth/2;
        // The ring center sits at the bitmap's vertical middle, and includes the same 30 px upward
        // shift applied when the bitmap is drawn.
        int circleCenterY=viewHeight-bitmapHeight/2-30;
        paint.setColor(Color.GRAY);
        canvas.drawCircle(circleCenterX,circleCenterY, firstRadius,paint);
        canvas.drawCircle(circleCenterX,circleCenterY, firstRadius+ringDistance,paint);
        canvas.drawCircle(circleCenterX,circleCenterY, secondRadius,paint);
        canvas.drawCircle(circleCenterX,circleCenterY, secondRadius+ringDistance,paint);
        canvas.drawBitmap(micBitmap,bitmapLeft,bitmapTop-30, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // wrap_content状态下mView的大小设置
        if (widthMode == MeasureSpec.EXACTLY) {
            viewWidth = widthSize;
        } else {
            // Any mode other than EXACTLY, including AT_MOST, falls back to the bitmap's own size,
            // whatever limit the parent gives.
            viewWidth = bitmapWidth;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeight = heightSize;
        } else {
            viewHeight = bitmapHeight;
        }
        // Every measure pass resets the second radius to -viewWidth/4 (a width of 400 gives -100)
        // until secondAnimator writes it again.
        secondRadius=-viewWidth/4;
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public MicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
