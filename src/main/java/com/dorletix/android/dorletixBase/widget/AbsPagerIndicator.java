/*
 * Provides a horizontal tab strip for a ViewPager, with each tab sized to realWidth divided by
 * visibleItemCount. Subclasses create the item views and mark the selection. This base class turns
 * pager scroll events into an indicator x offset, scrolls the strip so the current tab stays in
 * view, sends tab taps to the pager and passes pager events on to an optional listener.
 * setIndicatorDatas should run before setupWithViewPager, because click binding covers only the
 * children that already exist.
 */
package com.dorletix.android.dorletixBase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.dorletixBase.R;

import java.util.List;

public abstract class AbsPagerIndicator extends LinearLayout {
    /**
     * Fallback when the attribute is missing or not positive.
     */
    public static final int DEFAULT_VISIBLE_ITEM_COUNT = 4;
    public static final int DEFAULT_START_INDEX = 0;
    /**
     * Used until onSizeChanged recomputes the radius.
     */
    public static final float DEFAULT_RADIUS = 10.0f;
    public static final int DEFAULT_COLOR = 0xFFFB6A00;
    public static final int BLACK_COLOR = 0xFF000000;

    protected ViewPager viewPager;

    protected Paint paint;

    protected int itemCount;
    /**
     * X offset in pixels written by updateIndicator; this class never reads it.
     */
    protected float indicatorOffset;

    protected List<String> datas;
    protected IndicatorPageListener pageListener;
    /**
     * A quarter of the screen width, fixed at construction whatever visibleItemCount is.
     */
    public final float screenItemWidth = DisplayUtils.getScreenWidthPx(getContext()) / 4;

    public int visibleItemCount = DEFAULT_VISIBLE_ITEM_COUNT;
    public boolean autoScroll = true;
    protected float indicatorRadius = DEFAULT_RADIUS;
    /**
     * Replaced in onSizeChanged by realWidth divided by visibleItemCount.
     */
    protected float itemWidth = screenItemWidth;

    /**
     * In pixels: the attribute is read in dp and converted, or the screen width when it is absent.
     */
    public float realWidth;  //实际宽度

    public AbsPagerIndicator(Context context) {
        this(context, null);
    }

    public AbsPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AbsPagerIndicator);

        visibleItemCount = ta.getInt(R.styleable.AbsPagerIndicator_visibleItemCount, DEFAULT_VISIBLE_ITEM_COUNT);
        // Keeps the divisions by visibleItemCount in this class from using zero or a negative
        // count.
        if (visibleItemCount <= 0) visibleItemCount = DEFAULT_VISIBLE_ITEM_COUNT;

        realWidth = ta.getFloat(R.styleable.AbsPagerIndicator_realWidth, 0);

        if (realWidth <= 0) {
            realWidth = DisplayUtils.getScreenWidthPx(context);
        } else {
            realWidth = DisplayUtils.dpToPx(context, realWidth);
        }

        ta.recycle();

        initPaint();

    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(DEFAULT_COLOR);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Uses a truncated local tab width: with realWidth 1080 and 4 visible tabs that is 270, so
     * position 1 at offset 0.5 gives an offset of 405.
     */
    public void updateIndicator(int position, float offset) {
        int itemWidth = (int)(realWidth / visibleItemCount);
        indicatorOffset = (offset + position) * itemWidth;

        // Scrolls only mid-swipe, near the right edge, and when there are more tabs than fit.
        // Example: 4 visible, position 2, offset 0.5 and width 270 scroll to (2-4+2+0.5)*270 =
        // 135.
        if (offset > 0 && position >= visibleItemCount - 2 && getChildCount() > visibleItemCount) {
            scrollTo((int) ((position - visibleItemCount + 2 + offset) * itemWidth), 0);
        }

        invalidate();
    }

    /**
     * Binds only the current children; views added later need another call. The pager jumps to the
     * tapped tab without animation.
     */
    public void bindItemClicks() {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            final int index = i;

            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index, false);
                    }
                }
            });
        }
    }

    /**
     * 与ViewPager绑定时，使用该方法而不是viewPager.setOnPageChangeListener
     * @param viewPager
     */
    public void setupWithViewPager(ViewPager viewPager, int initPosition) {
        this.viewPager = viewPager;

        bindItemClicks();

        // ViewPager holds a single listener here, so this replaces any listener set before; others
        // should register through this class's setOnPageChangeListener.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageListener != null) {
                    pageListener.onPageScrollStateChanged(state);
                }
            }

            @Override
            public void onPageScrolled(int position, float offset, int positionOffsetPixels) {
                // With autoScroll the indicator follows the finger; without it, it jumps once the
                // page is selected.
                if (autoScroll) {
                    updateIndicator(position, offset);
                }

                if (pageListener != null) {
                    pageListener.onPageScrolled(position, offset, positionOffsetPixels);
                }

            }

            @Override
            public void onPageSelected(int position) {
                setSelectedItem(position);

                if (!autoScroll) {
                    updateIndicator(position, 0);
                }

                if (pageListener != null) {
                    pageListener.onPageSelected(position);
                }

            }
        });

        // setCurrentItem does not report a selection when the page is already current, so the
        // selection is set directly as well.
        viewPager.setCurrentItem(initPosition);
        setSelectedItem(initPosition);
    }

    /**
     * 创建item view
     *
     * @param data
     * @return
     */
    abstract public View createItemView(final String data, final int position);

    abstract public void setSelectedItem(int position);

    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    /**
     * Children declared in XML get a fixed width of realWidth divided by visibleItemCount (1080/4
     * = 270), and weight 0 overrides any layout weight. Their params must be LinearLayout params.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        int childCount = getChildCount();

        if (childCount <= 0) return;

        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            LayoutParams params = (LayoutParams)view.getLayoutParams();
            params.weight = 0;
            params.width = (int)(realWidth / visibleItemCount);
            view.setLayoutParams(params);
        }

        bindItemClicks();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both values come from realWidth, not from the new size. The radius for 1080 and 4 tabs
        // is 270/24/√2 ≈ 7.95.
        itemWidth = realWidth / visibleItemCount;
        indicatorRadius = (float)((realWidth / visibleItemCount / 24) / Math.sqrt(2));
    }

    /**
     * 设置title datas
     *
     * @param datas
     */
    public void setIndicatorDatas(List<String> datas) {
        // A null or empty list is ignored and the current tabs stay.
        if (datas != null && datas.size() > 0) {
            // New children have no click listeners until bindItemClicks or setupWithViewPager runs
            // again.
            removeAllViews();
            this.datas = datas;
            itemCount = this.datas.size();

            for (int i = 0; i < itemCount; i++) {
                addView(createItemView(this.datas.get(i), i));
            }
        }
    }

    public void setOnPageChangeListener(IndicatorPageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setVisibleItemCount(int visibleItemCount) {
        // Existing children keep their widths; the new count takes effect on the next
        // updateIndicator or onSizeChanged.
        this.visibleItemCount = visibleItemCount;
    }

    /**
     * 监听ViewPager变化
     */
    public interface IndicatorPageListener {
        /**
         * Each call comes after this class has updated its own indicator and selection.
         */
        void onPageScrolled(int position, float offset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
