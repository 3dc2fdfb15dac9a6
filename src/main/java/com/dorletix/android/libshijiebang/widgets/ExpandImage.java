package com.dorletix.android.libshijiebang.widgets;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

public class ExpandImage extends ImageView implements ValueListener {

    public ExpandImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ExpandImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandImage(Context context) {
        super(context);
    }

    public static float getCenterX(View imageView) {
        return (imageView.getLeft() + imageView.getRight()) / 2f;
    }

    public static float getCenterY(View imageView) {
        return (imageView.getTop() + imageView.getBottom()) / 2f;
    }

    private PathListener pathListener;
    private ExpandPath path = new ExpandPath();

    @Override
    public void onValueChanged(float progress) {
        // Nothing is recorded without a listener, so the path stays empty if the listener is set
        // after the animation has begun.
        if (pathListener != null) {
            path.extendTo(progress);
            pathListener.onPathChanged(path);
        }
    }

    public static class ExpandPath extends Path {
        float startX;
        float startY;

        float endX;
        float endY;

        float deltaX;
        float deltaY;

        float currentX;
        float currentY;

        /**
         * Angle is in degrees, length in pixels; moveTo sets the path origin, so init must run
         * before any extendTo.
         */
        public void init(float startX, float startY, double angle, int length) {
            this.startX = startX;
            this.startY = startY;

            deltaX = offsetX(length, angle);
            deltaY = offsetY(length, angle);

            this.moveTo(startX, startY);

            endX = this.startX + deltaX;
            endY = this.startY + deltaY;
        }

        /**
         * Progress outside 0..1 is ignored; each call appends a segment, so the path grows and is
         * never reset here.
         */
        public void extendTo(float progress) {
            if (0 > progress || progress > 1)
                return;

            // For example, a delta of (100, 0) at progress 0.5 puts the current point 50 pixels
            // right of the start.
            currentX = startX + deltaX * progress;
            currentY = startY + deltaY * progress;

            lineTo(currentX, currentY);
        }
    }

    public interface PathListener {
        void onPathChanged(Path path);
    }

    public static class ProgressInterpolator extends DecelerateInterpolator {

        ValueListener listener;

        public ProgressInterpolator(ValueListener listener) {
            this.listener = listener;
        }

        /**
         * The interpolator doubles as a per-frame progress callback, passing the raw input rather
         * than the decelerated value.
         */
        @Override
        public float getInterpolation(float input) {
            if (listener != null)
                listener.onValueChanged(input);
            return super.getInterpolation(input);
        }
    }

    public void animateExpand(final String text, final int flashLength, final double angle, int flashDuration, final int shakeDuration, int shakeDelay) {

        e.h.b.a.u(ExpandImage.this, 0.2f);
        e.h.b.a.v(ExpandImage.this, 0.2f);
        setVisibility(View.VISIBLE);

        e.h.b.b.c(ExpandImage.this).q(flashDuration).v(offsetX(flashLength, angle)).m(0.8f).o(0.8f).x(offsetY(flashLength, angle))//
                .r(new ProgressInterpolator(this)).t(shakeDelay)//
                .s(new e.h.a.a.a_2() {
                    @Override
                    public void c(e.h.a.a animation) {
                        // The path starts from the view's center at animation start, before any
                        // translation is applied.
                        path.init(ExpandImage.this.getCenterX(ExpandImage.this), ExpandImage.this.getCenterY(ExpandImage.this), angle, flashLength);
                    }

                    @Override
                    public void d(e.h.a.a animation) {
                        // asin(1) is pi/2, so r = (pi - pi/2) / pi / 2 = 0.25, a quarter cycle for
                        // the CycleInterpolator.
                        double r = (Math.PI - Math.asin(1d)) / Math.PI / 2f;
                        e.h.b.b.c(ExpandImage.this).q(shakeDuration)//
                                .m(1.0f).o(1.0f)//
                                .t(0)//
                                .r(new CycleInterpolator((float) r))//
                                .s(new e.h.a.a.a_2() {
                                    @Override
                                    public void d(e.h.a.a animation) {
                                        // The listener is cleared so this callback does not run
                                        // again when the same view is animated later.
                                        e.h.b.b.c(ExpandImage.this).s(null);

                                        if (ExpandImage.this.parentLayout != null) {
                                            TextView textView = new TextView(getContext());
                                            textView.setText(text);
                                            // A measure with spec 0, which is UNSPECIFIED, gives
                                            // the text's natural size before it is added to the
                                            // layout.
                                            textView.measure(0, 0);
                                            int textHeight = textView.getMeasuredHeight();
                                            int textWidth = textView.getMeasuredWidth();
                                            textView.setTextColor(0xff333333); // 修改数字漂浮字体颜色
                                            parentLayout.addView(textView);
                                            e.h.b.a.o(textView, 0.6f);
                                            float halfTextHeight = (ExpandImage.this.getMeasuredHeight() * ExpandImage.this.getScaleY());
                                            e.h.b.a.A(textView, path.currentX - textView.getMeasuredWidth() / 2);
                                            e.h.b.a.B(textView, path.currentY - halfTextHeight / 2);
                                            e.h.b.a.u(textView, 0.2f);
                                            e.h.b.a.v(textView, 0.2f);
                                            e.h.b.b.c(textView).q(500).a(1.0f).m(1.0f).o(1.0f).y(0 - textView.getMeasuredHeight() - 10);
                                        }
                                    }

                                    @Override
                                    public void a(e.h.a.a animation) {
                                    }

                                    @Override
                                    public void b(e.h.a.a animation) {
                                    }

                                    @Override
                                    public void c(e.h.a.a animation) {
                                    }
                                });
                    }

                    @Override
                    public void a(e.h.a.a animation) {
                    }

                    @Override
                    public void b(e.h.a.a animation) {
                    }
                });
    }

    /**
     * Truncated to int, so for example length 10 at 60 degrees gives 5.
     */
    public static int offsetX(int length, double angle) {
        return (int) (length * Math.cos(angle * (Math.PI / 180)));
    }

    /**
     * Positive angles point downward, because the screen y axis grows downward.
     */
    public static int offsetY(int length, double angle) {
        return (int) (length * Math.sin(angle * (Math.PI / 180)));
    }

    ViewGroup parentLayout;

    public void setParentLayout(ViewGroup view) {
        this.parentLayout = view;
    }

    public void setPathListner(PathListener listener) {
        this.pathListener = listener;
    }

}
