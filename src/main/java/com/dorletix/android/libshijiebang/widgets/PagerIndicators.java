/*
 * Shows the pager position as a strip of non-clickable Buttons. The indicator for the current page
 * is drawn larger, in the selected color, and labelled with the 1-based page number; the others
 * are small unlabelled bars. Each onPageChanged call below maxIndicatorNum appends one indicator,
 * and later calls restyle the existing ones around nowPage. When there are more pages than
 * indicators, each indicator stands for a run of pages. Dragging from the selected indicator
 * reports page changes and the release to the listener. The listener must be set before
 * onPageChanged, touches or setSelectedIndicator run, because getPagesPerIndicator calls it
 * without a null check.
 */
package com.dorletix.android.libshijiebang.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorletix.android.common.utils.DisplayUtils;

import app.res.lib.ui.R;

import java.util.Stack;

/**
 * Indicator used in ViewPager.
 *
 */
public class PagerIndicators extends LinearLayout {

    /**
     * Host callbacks. getPageCount is read on every page-to-indicator conversion and on every
     * touch event. selectPage fires on each drag move that reaches a new page.
     */
    public interface PagerIndicatorsListener {
        /**
         * Ask for the number of pages.
         *
         * @return Number of pages.
         */
        int getPageCount();

        /**
         * Select the page on current item.
         *
         * @param currentIndex The current item index.
         */
        void selectPage(int currentIndex);

        /**
         * Called once on ACTION_UP with the last page reached by the drag, and only when the touch
         * began on the selected indicator.
         */
        void onPageReleased(int page);
    }

    // Width of big indicator.
    private int selectedIndicatorWidthInDp = 20;
    /**
     * The pixel sizes are computed from the dp fields only in initSizes at construction, so a
     * later dp setter call leaves them unchanged.
     */
    private int selectedWidthPx;

    // Height of big indicator.
    private int selectedIndicatorHeightInDp = 20;
    private int selectedHeightPx;

    // Width of normal indicator.
    private int normalIndicatorWidthInDp = 4;
    private int normalWidthPx;

    // Height of normal indicator.
    private int normalIndicatorHeightInDp = 10;
    private int normalHeightPx;

    // The spacing between indicators.
    private int indicatorSpacingInDp = 3;
    /**
     * Used as both the left and right margin, so each normal indicator spans normalWidthPx plus
     * twice this; touchPositionToPage depends on that slot width.
     */
    private int spacingPx;

    // Color for big(selected) indicator.
    private int selectedColor;

    // Color for normal indicator.
    private int normalColor;

    // Max number of indicators.
    private int maxIndicatorNum = 8;

    // Current page index.
    private int nowPage = 0;

    // Current selected indicator index.
    private int selectedIndicatorIndex = 0;

    // Next page to change to.
    private int nextPageWhenDragging = 0;

    // Dragging status.
    private boolean touching = false;

    private PagerIndicatorsListener pagerIndicatorsListener;

    /**
     * Buttons detached by removeIndicators wait here for reuse by addIndicator, which casts each
     * popped view to Button.
     */
    private Stack<View> recycledViews;

    public PagerIndicators(Context context) {
        super(context);
        // initSizes also creates recycledViews, so it must run before any indicator is added.
        this.initSizes();
    }

    public PagerIndicators(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initSizes();
    }

    /**
     * Add a indicator at end.
     * @param i The page index of this indicator represents.
     */
    private void addIndicator(int i) {
        Button v;
        // Reuses a detached Button when one is available instead of allocating a new one.
        if (recycledViews.empty()) {
            v = new Button(this.getContext());
        } else {
            v = (Button) recycledViews.pop();
        }
        v.setVisibility(VISIBLE);
        v.setTextColor(getResources().getColor(R.color.white));
        v.setGravity(Gravity.CENTER);
        v.setPadding(0, 0, 0, 0);
        // Fresh params every time, because a recycled Button may carry selected-size params from
        // its earlier use.
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = spacingPx;
        lp.rightMargin = spacingPx;
        if (i == nowPage) {
            lp.width = selectedWidthPx;
            lp.height = selectedHeightPx;
            v.setText(String.valueOf(i + 1));
            v.setBackgroundColor(selectedColor);
            // Assumes indicator index equals page index, which holds while one indicator is added
            // per page; for example, with nowPage 2, adding i = 2 makes the third child large and
            // labelled "3".
            selectedIndicatorIndex = nowPage;
        } else {
            lp.width = normalWidthPx;
            lp.height = normalHeightPx;
            v.setText("");
            v.setBackgroundColor(normalColor);
        }
        v.setClickable(false);
        v.setFocusable(false);
        addView(v, lp);
        if (getChildCount() > 0) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Convert page index to indicator index.
     * @param pageIndex Page index.
     * @return Indicator index.
     */
    private int pageToIndicatorIndex(int pageIndex) {
        // For example, with 20 pages over 8 indicators, pagesPerIndicator is 2, so page 13 maps to
        // indicator 6; -1 means there are no indicators or no pages, and setSelectedIndicator
        // stops on it.
        int pagesPerIndicator = getPagesPerIndicator();
        if (pagesPerIndicator == 0) {
            return -1;
        }
        return pageIndex / pagesPerIndicator;
    }

    /**
     * Convert finger position to page index.
     * @param x Position on longer side of the indicators.
     * @return Page index.
     */
    private int touchPositionToPage(float x) {
        int pagesPerIndicator = getPagesPerIndicator();
        if (pagesPerIndicator == 0) {
            return 0;
        }
        // The width one normal indicator takes along the strip, including the margins on both
        // sides.
        int widthPerIndicator = normalWidthPx + spacingPx * 2;
        int iIndex = selectedIndicatorIndex;
        // Left of the selected indicator every slot is normal width, so a plain division gives the
        // index; for example, with 20 px slots, x = 30 gives index 1.
        if (x < iIndex * widthPerIndicator) {
            iIndex = (int) (x / widthPerIndicator);
        } else if (x > iIndex * widthPerIndicator + selectedWidthPx) {
            iIndex += (x - iIndex * widthPerIndicator - selectedWidthPx) /
                    widthPerIndicator;
        }
        // Returns the first page of that indicator's run.
        return iIndex * pagesPerIndicator;
    }

    /**
     * Initialize member variables for widths and heights.
     */
    private void initSizes() {
        selectedWidthPx = DisplayUtils.dpToPx(getContext(),
                selectedIndicatorWidthInDp);
        selectedHeightPx = DisplayUtils.dpToPx(getContext(),
                selectedIndicatorHeightInDp);
        normalWidthPx = DisplayUtils.dpToPx(getContext(),
                normalIndicatorWidthInDp);
        normalHeightPx = DisplayUtils.dpToPx(getContext(),
                normalIndicatorHeightInDp);
        spacingPx = DisplayUtils.dpToPx(getContext(), indicatorSpacingInDp);
        // Default colors come from resources; setSelectedColor and setNormalColor override them
        // only for indicators styled afterwards.
        selectedColor = getResources().getColor(R.color.light_blue);
        normalColor = getResources().getColor(R.color.light_gray);
        recycledViews = new Stack<>();
    }

    /**
     * Get how many pages a indicator represents.
     * @return Number of pages.
     */
    private int getPagesPerIndicator() {
        int nPagesCount = pagerIndicatorsListener.getPageCount();
        if (getChildCount() == 0 || nPagesCount == 0) {
            return 0;
        }
        // Integer division, so 20 pages over 8 indicators gives 2, and 5 pages over 8 gives 0,
        // which is raised to 1 below; with 2 per indicator, pages 16 to 19 map past the last
        // index, and setSelectedIndicator clamps them.
        int pagesPerIndicator = nPagesCount / getChildCount();
        return pagesPerIndicator == 0 ? 1 : pagesPerIndicator;
    }

    /**
     * Called when page changed.
     * @param currentPage Current page index.
     */
    public void onPageChanged(int currentPage) {
        int nPagesCount = pagerIndicatorsListener.getPageCount();
        // If the page count shrank below nowPage, clamps it to the last page; with a count of 0
        // this makes nowPage -1.
        if (nowPage >= nPagesCount) {
            nowPage = nPagesCount - 1;
        }
        // Below the cap, each call appends one indicator built for currentPage; from the cap on,
        // no child is added and the existing ones are restyled around nowPage.
        if (currentPage < maxIndicatorNum) {
            addIndicator(currentPage);
        } else {
            setSelectedIndicator(nowPage);
        }
    }

    /**
     * Remove all indicators.
     */
    public void removeIndicators() {
        // Saves every child for reuse before removeAllViews detaches them; the last child is
        // pushed last, so it is popped first.
        for (int i = 0; i < getChildCount(); i ++) {
            View v = getChildAt(i);
            recycledViews.push(v);
        }
        this.removeAllViews();
    }

    /**
     * Get max number of indicators.
     * @return Max number of indicators.
     */
    public int getMaxIndicatorNum() {
        return maxIndicatorNum;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getNormalIndicatorHeightInDp() {
        return normalIndicatorHeightInDp;
    }

    public int getNormalIndicatorWidthInDp() {
        return normalIndicatorWidthInDp;
    }

    /**
     * Get current page index.
     * @return Current page index.
     */
    public int getNowPage() {
        return nowPage;
    }

    public PagerIndicatorsListener getPagerIndicatorsListener() {
        return pagerIndicatorsListener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public int getSelectedIndicatorHeightInDp() {
        return selectedIndicatorHeightInDp;
    }

    public int getSelectedIndicatorWidthInDp() {
        return selectedIndicatorWidthInDp;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Measures along x for a horizontal strip and along y for a vertical one; this runs for
        // every action, so it queries the listener even on ACTION_DOWN.
        int touchingPage = touchPositionToPage(getOrientation() == HORIZONTAL ? event.getX() : event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A drag starts only when the finger lands on the selected indicator; touching
                // anywhere else is consumed but ignored.
                if (selectedIndicatorIndex == pageToIndicatorIndex(touchingPage)) {
                    touching = true;
                    nextPageWhenDragging = touchingPage;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Calls selectPage only when the finger reaches a different in-range page, so
                // repeated moves within one indicator do not call it again.
                if (pagerIndicatorsListener != null
                        && touchingPage >= 0
                        && touchingPage < pagerIndicatorsListener.getPageCount()
                        && touching
                        && touchingPage != nextPageWhenDragging) {
                    nextPageWhenDragging = touchingPage;
                    pagerIndicatorsListener.selectPage(nextPageWhenDragging);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touching && pagerIndicatorsListener != null) {
                    pagerIndicatorsListener.onPageReleased(nextPageWhenDragging);
                    touching = false;
                }
                break;
        }
        // Consumes every event so the strip keeps receiving the MOVE and UP events of a drag it
        // started.
        return true;
    }

    public void setMaxIndicatorNum(int maxIndicatorNum) {
        // Only later onPageChanged calls read the cap; children that already exist are not
        // removed.
        this.maxIndicatorNum = maxIndicatorNum;
    }

    public void setNormalColor(int normalIndicatorColor) {
        this.normalColor = normalIndicatorColor;
    }

    public void setNormalIndicatorHeightInDp(int normalIndicatorHeightInDp) {
        this.normalIndicatorHeightInDp = normalIndicatorHeightInDp;
    }

    public void setNormalIndicatorWidthInDp(int normalIndicatorWidthInDp) {
        this.normalIndicatorWidthInDp = normalIndicatorWidthInDp;
    }

    /**
     * Set current page index.
     * @param nowPage Current page index.
     */
    public void setNowPage(int nowPage) {
        // Only stores the index; the indicators are not restyled until setSelectedIndicator runs
        // or an indicator is added.
        this.nowPage = nowPage;
    }

    public void setPagerIndicatorsListener(
            PagerIndicatorsListener pagerIndicatorsListener) {
        this.pagerIndicatorsListener = pagerIndicatorsListener;
    }

    public void setSelectedColor(int selectedIndicatorColor) {
        this.selectedColor = selectedIndicatorColor;
    }

    /**
     * Set selected indicator.
     * @param npage Current page index.
     */
    public void setSelectedIndicator(int npage) {
        // With 20 pages over 8 indicators, page 19 gives index 9, which is clamped below to the
        // last child, 7.
        int iIndex = pageToIndicatorIndex(npage);
        if (iIndex < 0) {
            return;
        }
        nowPage = npage;
        selectedIndicatorIndex = iIndex;
        if (selectedIndicatorIndex > getChildCount() - 1) {
            selectedIndicatorIndex = getChildCount() - 1;
        }
        for (int i = 0; i < getChildCount(); i ++) {
            // Mutates each child's existing params and reassigns them so the layout is redone; the
            // selected child is labelled with the page number nowPage + 1, not the indicator
            // index.
            LayoutParams lp = (LayoutParams)
                    getChildAt(i).getLayoutParams();
            if (i == selectedIndicatorIndex) {
                lp.width = selectedWidthPx;
                lp.height = selectedHeightPx;
                getChildAt(i).setLayoutParams(lp);
                getChildAt(i).setBackgroundColor(selectedColor);
                ((Button) this.getChildAt(i)).setText(String.valueOf(nowPage + 1));
            } else {
                lp.width = normalWidthPx;
                lp.height = normalHeightPx;
                getChildAt(i).setLayoutParams(lp);
                ((Button) getChildAt(i)).setText("");
                getChildAt(i).setBackgroundColor(normalColor);
            }
        }
    }

    public void setSelectedIndicatorHeightInDp(int selectedIndicatorHeightInDp) {
        this.selectedIndicatorHeightInDp = selectedIndicatorHeightInDp;
    }

    public void setSelectedIndicatorWidthInDp(int selectedIndicatorWidthInDp) {
        this.selectedIndicatorWidthInDp = selectedIndicatorWidthInDp;
    }
}
