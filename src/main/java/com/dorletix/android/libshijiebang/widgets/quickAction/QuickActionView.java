/*
 * An abstract PopupWindow that wraps subclass content in a frame carrying four arrow images and
 * places itself beside an anchor view with one arrow pointing at it. The constructor configures
 * window behaviour, inflates the frame and calls addContent before subclass constructors run. show
 * records the anchor's screen position and display size, which calculateDirection and
 * computePosition then read; it takes the fixed direction or one that fits, measures the frame,
 * clamps it to the screen, moves the arrow back onto the anchor's centre and shows at absolute
 * coordinates. A show while visible dismisses instead.
 */
package com.dorletix.android.libshijiebang.widgets.quickAction;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import base.kit.core.ui.R;

public abstract class QuickActionView extends PopupWindow {

    /**
     * actionId is whatever a subclass passes: the item id for the horizontal view, the row
     * position for the list view.
     */
    public interface OnActionClickListener {
        void onActionClick(int actionId, View anchor);
    }

    /**
     * The side of the anchor the popup opens on; the arrow shown sits on the popup's opposite
     * edge, facing the anchor.
     */
    public enum Direction {LEFT, RIGHT, TOP, BOTTOM}

    protected OnActionClickListener actionListener;
    public Context context;
    protected LayoutInflater inflater;
    private Display display;
    private ViewGroup contentContainer;
    private LinearLayout contentLayout;
    private BitmapDrawable background;
    private int screenWidth, screenHeight;
    private ImageView arrowTop, arrowBottom, arrowLeft, arrowRight;
    /**
     * Screen coordinates of the anchor, filled by show; both positioning methods read it, so they
     * must not run before show.
     */
    private int[] anchorLocation;
    /**
     * Null means a direction is computed on every show.
     */
    private Direction direction = null;

    public QuickActionView(Context context) {
        super(context);
        this.context = context;
        // The display and inflater are fetched before initViews because subclasses inflate their
        // content with inflater from addContent.
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setupWindow();
        initViews();
    }

    private void setupWindow() {
        // ACTION_OUTSIDE arrives because outside touches are enabled below; it dismisses the popup
        // and consumes the touch.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    QuickActionView.this.dismiss();
                    return true;
                }

                return false;
            }
        });
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.quickaction);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The frame holds contentLayout, where subclasses add views, and the four arrows around
        // it.
        contentContainer = (ViewGroup) inflater.inflate(R.layout.quickaction_vertical, null);

        contentLayout = (LinearLayout) contentContainer.findViewById(R.id.layout_quickaction);

        arrowTop = (ImageView) contentContainer.findViewById(R.id.arrow_top);
        arrowBottom = (ImageView) contentContainer.findViewById(R.id.arrow_bottom);
        arrowLeft = (ImageView) contentContainer.findViewById(R.id.arrow_left);
        arrowRight = (ImageView) contentContainer.findViewById(R.id.arrow_right);

        contentContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Runs in the base constructor, so subclass fields with initializers are not yet set here.
        addContent(contentLayout);

        setContentView(contentContainer);
    }

    public abstract void addContent(ViewGroup layout);

    /**
     * Returns absolute window coordinates for the given direction, or null when there is none, in
     * which case show displays nothing. Each case shows one arrow, measures the frame
     * unconstrained, sets the side position from the anchor, clamps the other axis to the screen
     * and moves the arrow so it still points at the anchor's centre.
     */
    private int[] computePosition(View anchor, Direction direction) {
        // The background is set before every show, an empty BitmapDrawable when no custom one is
        // held.
        if (background == null) {
            setBackgroundDrawable(new BitmapDrawable());
        } else {
            setBackgroundDrawable(background);
        }

        if (direction == null) {
            return null;
        }

        // 返回值
        int[] position = new int[2];

        // 横轴中心线对齐, X值.
        // 竖轴中线对齐, Y值.

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        switch (direction) {
            case LEFT:
                // 箭头: right.
                arrowTop.setVisibility(View.INVISIBLE);
                arrowBottom.setVisibility(View.INVISIBLE);
                arrowLeft.setVisibility(View.GONE);
                arrowRight.setVisibility(View.VISIBLE);
                params.setMargins(0, 0, -3, 0);
                // 弹出框的尺寸
                contentContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                // Example for LEFT: anchor top 400 and height 100 give a centre of 450; a 300 px
                // frame then starts at 300, so both centres meet. An anchor at 20 with height 40
                // gives 40 - 150 = -110, which the clamp raises to 0.
                int anchorMidY = anchorLocation[1] + anchor.getHeight() / 2;
                int arrowMidY = contentContainer.getMeasuredHeight() / 2;
                // The frame's right edge meets the anchor's left edge.
                position[0] = anchorLocation[0] - contentContainer.getMeasuredWidth();
                position[1] = anchorMidY - arrowMidY;

                if (position[1] <= 0) {
                    // 弹出框Y轴反出屏幕.
                    position[1] = 0;
                } else if (position[1] + contentContainer.getMeasuredHeight()
                        >= screenHeight) {
                    // 弹出框反出屏幕.
                    position[1] = screenHeight
                            - contentContainer.getMeasuredHeight();
                }

                // 校准箭头位置
                int arrowMargin = anchorMidY - position[1];
                // The arrow's top margin is the anchor centre's offset inside the frame minus half
                // the arrow, e.g. centre 40 and frame top 0 with a 20 px arrow give 30.
                arrowMargin -= arrowRight.getMeasuredHeight() / 2;
                RelativeLayout.LayoutParams arrowRightParams = (RelativeLayout.LayoutParams) arrowRight.getLayoutParams();
                arrowRightParams.setMargins(0, arrowMargin, 0, 0);

                break;

            case RIGHT:
                // 箭头: left.
                arrowTop.setVisibility(View.INVISIBLE);
                arrowBottom.setVisibility(View.INVISIBLE);
                arrowLeft.setVisibility(View.VISIBLE);
                arrowRight.setVisibility(View.GONE);
                params.setMargins(arrowLeft.getMeasuredWidth() - 3, 0, 0, 0);
                // 弹出框的尺寸
                contentContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                anchorMidY = anchorLocation[1] + anchor.getHeight() / 2;
                // The measured height is used, so it is valid before the first show.
                arrowMidY = contentContainer.getMeasuredHeight() / 2;
                // The frame starts at the anchor's right edge.
                position[0] = anchorLocation[0] + anchor.getWidth();
                position[1] = anchorMidY - arrowMidY;

                if (position[1] <= 0) {
                    // 弹出框Y轴反出屏幕.
                    position[1] = 0;
                } else if (position[1] + contentContainer.getMeasuredHeight() >= screenHeight) {
                    // 弹出框反出屏幕.
                    position[1] = screenHeight - contentContainer.getMeasuredHeight();
                }

                // 校准箭头位置
                arrowMargin = anchorMidY - position[1];
                // Same alignment as the LEFT case, using the left arrow's height.
                arrowMargin -= arrowLeft.getMeasuredHeight() / 2;
                RelativeLayout.LayoutParams arrowLeftParams = (RelativeLayout.LayoutParams) arrowLeft.getLayoutParams();
                arrowLeftParams.setMargins(0, arrowMargin, 0, 0);

                break;
            case TOP:
                // 箭头: bottom.
                arrowTop.setVisibility(View.INVISIBLE);
                arrowBottom.setVisibility(View.VISIBLE);
                arrowLeft.setVisibility(View.GONE);
                arrowRight.setVisibility(View.GONE);

                // 弹出框的尺寸
                contentContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                int anchorMidX = anchorLocation[0] + anchor.getWidth() / 2;
                // Example: an anchor at x 100, width 60, with a frame 200 wide gives 130 - 100 =
                // 30; at x 10 the result -60 is clamped to 0 and the arrow margin becomes 40 minus
                // half the arrow width.
                position[0] = anchorLocation[0] + anchor.getWidth() / 2 - contentContainer.getMeasuredWidth() / 2;
                // The frame's bottom edge meets the anchor's top edge.
                position[1] = anchorLocation[1] - contentContainer.getMeasuredHeight();

                // 居中
                if (position[0] <= 0) {
                    // 弹出框X轴反出屏幕.
                    position[0] = 0;
                } else if (position[0] + contentContainer.getMeasuredWidth() >= screenWidth) {
                    // 弹出框反出屏幕.
                    position[0] = screenWidth - contentContainer.getMeasuredWidth();
                }

                // 校准箭头位置
                arrowMargin = anchorMidX - position[0];
                arrowMargin -= arrowBottom.getMeasuredWidth() / 2;
                RelativeLayout.LayoutParams arrowBottomParams = (RelativeLayout.LayoutParams) arrowBottom.getLayoutParams();
                arrowBottomParams.setMargins(arrowMargin, 0, 0, 0);

                break;

            case BOTTOM:
                // 箭头: top.
                arrowTop.setVisibility(View.VISIBLE);
                arrowBottom.setVisibility(View.GONE);
                arrowLeft.setVisibility(View.GONE);
                arrowRight.setVisibility(View.GONE);

                // 调整弹出框的位置
                arrowTop.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                // The top arrow is measured just before so its height is known; the content is
                // pushed down by that height less 3 px so it sits under the arrow.
                params.setMargins(0, arrowTop.getMeasuredHeight() - 3, 0, 0);

                // 测量
                contentContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                position[0] = anchorLocation[0] + anchor.getWidth() / 2 - contentContainer.getMeasuredWidth() / 2;
                // The frame's top meets the anchor's bottom edge.
                position[1] = anchorLocation[1] + anchor.getHeight();

                // 居中
                if (position[0] <= 0) {
                    // 弹出框X轴反出屏幕.
                    position[0] = 0;
                } else if (position[0] + contentContainer.getMeasuredWidth() >= screenWidth) {
                    // 弹出框反出屏幕.
                    position[0] = screenWidth - contentContainer.getMeasuredWidth();
                }

                // 校准箭头位置
                anchorMidX = anchorLocation[0] + anchor.getWidth() / 2;
                // anchorMidX must be assigned on this path, since the TOP case's assignment does
                // not run here.
                arrowMargin = anchorMidX - position[0] - arrowTop.getMeasuredWidth() / 2;
                RelativeLayout.LayoutParams arrowTopParams = (RelativeLayout.LayoutParams) arrowTop.getLayoutParams();
                arrowTopParams.setMargins(arrowMargin, 0, 0, 0);

                break;
        }

        return position;
    }

    /**
     * 实际的方向.
     */
    protected Direction calculateDirection(View anchor) {
        // Measures the frame once with its current content, then tests each side for room against
        // the screen size stored by show.
        contentContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentContainer.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int contentWidth = contentContainer.getMeasuredWidth();
        int contentHeight = contentContainer.getMeasuredHeight();

        // 判断上面/下面是否能够容纳内容.
        boolean top = anchorLocation[1] - contentHeight > 0;
        // Example: with screenHeight 1920, an anchor at 1700 with height 100 and content 300 high
        // gives 2100, so below fails; 1700 - 300 > 0, so TOP is chosen.
        boolean bottom = (anchorLocation[1] + anchor.getHeight()
                + contentHeight) < screenHeight;
        boolean right = (anchorLocation[0] + anchor.getWidth()
                + contentWidth) < screenWidth;
        boolean left = (anchorLocation[0] - contentWidth) > 0;

        // A vertical side is preferred, below before above.
        // Otherwise right is tried before left.
        if (bottom) {
            return Direction.BOTTOM;
        }
        if (top && !bottom) {
            return Direction.TOP;
        }
        if (right) {
            return Direction.RIGHT;
        }
        if (left && !right) {
            return Direction.LEFT;
        }
        // When no side fits, null makes show display nothing.
        return null;
    }

    public Direction getDirection() {
        return direction;
    }

    public OnActionClickListener getActionListener() {
        return actionListener;
    }

    /**
     * Setting null restores the automatic choice on the next show.
     */
    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setActionListener(OnActionClickListener actionListener) {
        this.actionListener = actionListener;
    }

    public void show(View anchor) {
        // Location and screen size are refreshed on every call, before the toggle check, so
        // positioning uses current values.
        anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // Calling show while the popup is visible dismisses it, so repeated taps on the anchor
        // toggle it.
        if (isShowing()) {
            dismiss();
        } else {
            // The local variable leaves the direction field untouched, so an automatic choice is
            // recomputed next time.
            Direction direction = getDirection();
            if (direction == null) {
                direction = calculateDirection(anchor);
            }

            int[] position = computePosition(anchor, direction);
            if (position != null) {
                // NO_GRAVITY makes the coordinates absolute screen offsets.
                showAtLocation(anchor, Gravity.NO_GRAVITY, position[0], position[1]);
            }
        }
    }

}
