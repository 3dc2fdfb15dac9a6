/*
 * Plays a two-stage "fly out" animation on an image and reports the line it traces. animateExpand
 * shrinks the view, then moves it by a distance at an angle while a ProgressInterpolator forwards
 * each raw animation fraction to onValueChanged. That extends an ExpandPath from the view's
 * centre, which a PathListener can draw. A second animation then grows the view to full size, and
 * at its end a fading, rising TextView is added to parentLayout at the path's current point.
 */
package com.dorletix.android.libshijiebang.widgets;

import android.content.Context;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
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
    /**
     * Reused across calls. Each init adds a new subpath with moveTo, and earlier segments stay in
     * the path.
     */
    private ExpandPath path = new ExpandPath();

    @Override
    public void onValueChanged(float progress) {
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
         * The angle is in degrees and the length is in pixels. Screen y grows downward, so
         * positive angles point down. For example, start (100,100), angle 60 and length 100 give a
         * delta of (50,86) and an end of (150,186).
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
         * Progress outside 0..1 is ignored. Each accepted call draws a segment from the last point
         * to startX + deltaX·progress, so with a delta of (50,86), a progress of 0.5 reaches
         * (125,143).
         */
        public void extendTo(float progress) {
            if (0 > progress || progress > 1)
                return;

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
         * Forwards the raw linear input, so the path grows evenly in time while the returned value
         * decelerates the view's own movement.
         */
        @Override
        public float getInterpolation(float input) {
            if (listener != null)
                listener.onValueChanged(input);
            return super.getInterpolation(input);
        }
    }

    /**
     * flashLength and angle set the flight vector, flashDuration and shakeDelay set the first
     * stage, and shakeDuration sets the grow-back stage.
     */
    public void animateExpand(final String text, final int flashLength, final double angle, int flashDuration, final int shakeDuration, int shakeDelay) {

        ViewHelper.setScaleX(ExpandImage.this, 0.2f);
        ViewHelper.setScaleY(ExpandImage.this, 0.2f);
        setVisibility(View.VISIBLE);

        ViewPropertyAnimator.animate(ExpandImage.this).setDuration(flashDuration).translationX(offsetX(flashLength, angle)).scaleX(0.8f).scaleY(0.8f).translationY(offsetY(flashLength, angle))//
                .setInterpolator(new ProgressInterpolator(this)).setStartDelay(shakeDelay)//
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Uses the layout bounds, which ignore translation, so the path starts at
                        // the view's resting centre in parent coordinates.
                        path.init(ExpandImage.this.getCenterX(ExpandImage.this), ExpandImage.this.getCenterY(ExpandImage.this), angle, flashLength);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // asin(1) is π/2, so r = (π − π/2)/π/2 = 0.25. CycleInterpolator(0.25)
                        // yields sin(π/2·t), a quarter wave that rises from 0 to 1 without
                        // overshooting.
                        double r = (Math.PI - Math.asin(1d)) / Math.PI / 2f;
                        ViewPropertyAnimator.animate(ExpandImage.this).setDuration(shakeDuration)//
                                .scaleX(1.0f).scaleY(1.0f)//
                                .setStartDelay(0)//
                                .setInterpolator(new CycleInterpolator((float) r))//
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // Clears the listener on the shared animator so that a
                                        // later animate() on this view does not fire this callback
                                        // again.
                                        ViewPropertyAnimator.animate(ExpandImage.this).setListener(null);

                                        // The floating text is placed at the path's current point,
                                        // which extendTo updates only while a path listener is
                                        // set.
                                        if (ExpandImage.this.parentLayout != null) {
                                            TextView textView = new TextView(getContext());
                                            textView.setText(text);
                                            // A measure spec of 0 is UNSPECIFIED, so the TextView
                                            // reports its natural size before it is laid out.
                                            textView.measure(0, 0);
                                            int textHeight = textView.getMeasuredHeight();
                                            int textWidth = textView.getMeasuredWidth();
                                            textView.setTextColor(0xff333333); // 修改数字漂浮字体颜色
                                            parentLayout.addView(textView);
                                            ViewHelper.setAlpha(textView, 0.6f);
                                            // This is the image's current rendered height
                                            // (measured height times its scale), halved below to
                                            // lift the text above the path's tip.
                                            float halfTextHeight = (ExpandImage.this.getMeasuredHeight() * ExpandImage.this.getScaleY());
                                            ViewHelper.setTranslationX(textView, path.currentX - textView.getMeasuredWidth() / 2);
                                            ViewHelper.setTranslationY(textView, path.currentY - halfTextHeight / 2);
                                            ViewHelper.setScaleX(textView, 0.2f);
                                            ViewHelper.setScaleY(textView, 0.2f);
                                            // Over 500 ms the text becomes opaque, reaches full
                                            // size and rises by its own height plus 10 px.
                                            ViewPropertyAnimator.animate(textView).setDuration(500).alpha(1.0f).scaleX(1.0f).scaleY(1.0f).translationYBy(0 - textView.getMeasuredHeight() - 10);
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                    }
                                });
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
    }

    /**
     * Rounds toward zero after converting degrees to radians; offsetX(100, 60) is 50 and
     * offsetY(100, 60) is 86.
     */
    public static int offsetX(int length, double angle) {
        return (int) (length * Math.cos(angle * (Math.PI / 180)));
    }

    public static int offsetY(int length, double angle) {
        return (int) (length * Math.sin(angle * (Math.PI / 180)));
    }

    /**
     * When null, the animation ends without adding floating text.
     */
    ViewGroup parentLayout;

    public void setParentLayout(ViewGroup view) {
        this.parentLayout = view;
    }

    public void setPathListner(PathListener listener) {
        this.pathListener = listener;
    }

}
