/*
 * Wraps a ViewPager so that a list of N pages, when N is more than 1, is shown as N + 2 positions.
 * Position 0 holds a copy of the last page and position N + 1 a copy of the first, so the pager
 * can loop without end. The two wrapper adapters map each loop position back to a real index. The
 * page-change listener jumps silently from a copy to its real page once scrolling stops and gives
 * the caller's listener real indices. A Handler message loop moves one page forward per interval
 * while the view is visible, untouched and not paused.
 */
package com.dorletix.android.dorletixBase.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorletix.android.common.utils.Logger;

/**
 * 可自动滚动的ViewPager.
 *
 * <ul>
 * <li>首尾各多出一页,实现无限循环滚动.</li>
 * </ul>
 */
public class AutoScrollViewPager extends ViewPager {
    /**
     * Set true on ACTION_DOWN and false on ACTION_UP or ACTION_CANCEL in dispatchTouchEvent; while
     * it is true, auto scroll skips its step.
     */
    public boolean userTouching = false;

    /**
     * Kept as the caller's adapter; the page-change listener reads its count to find the two copy
     * positions.
     */
    private PagerAdapter originalAdapter;
    private PagerAdapter loopAdapter;
    private FragmentManager fragmentManager;

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installs the loop listener with no delegate, so the edge jumps work even if the caller
        // never sets a listener.
        super.setOnPageChangeListener(new LoopPageChangeListener(null));
    }

    private void scrollToNextPage() {
        // Skips the step unless more than interval ms have passed since the last scroll or touch;
        // with 3000 ms, a touch at t=10000 blocks steps until after t=13000.
        if (System.currentTimeMillis() - lastScrollTime > interval) {//一定时间未滚动过,并且控件可见
            if (getVisibility() == VISIBLE
                    && !userTouching
                    && !paused) {
                // Moving to current + 1 can land on the copy at N + 1; the listener then jumps to
                // 1 when scrolling goes idle.
                setCurrentItem(getCurrentItem() + 1, true);
                lastScrollTime = System.currentTimeMillis();
            }
        }

    }

    public void setFragmentAdapter(FragmentManager fm, final FragmentStatePagerAdapter adapter) {
        fragmentManager = fm;
        loopAdapter = (adapter == null ? null : new LoopFragmentAdapter(fm, adapter));
        super.setAdapter(loopAdapter);
        // With more than one page it starts at position 1, the real first page, since 0 is the
        // copy of the last. A single page has no copies, so it stays at 0. A null or empty adapter
        // leaves the current item alone.
        if (adapter != null && adapter.getCount() != 0) {
            if (adapter.getCount() > 1) {
                setCurrentItem(1, false);
            } else {
                setCurrentItem(0, false);
            }
        }
        originalAdapter = adapter;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            userTouching = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            userTouching = false;
        }
        // Every touch event refreshes lastScrollTime, not just the down event, so auto scroll
        // waits a full interval after the user lets go.
        lastScrollTime = System.currentTimeMillis();
        return super.dispatchTouchEvent(ev);
    }

    public void startAutoScrollDefault() {
        startAutoScroll(DEFAULT_INTERVAL);
    }

    /**
     * 开始自动滚动.
     *
     * @param interval 自动滚动间隔,单位毫秒.
     */
    public void startAutoScroll(final long interval) {
        this.interval = interval;
        paused = false;
        // The handler is built once and reused; its callback re-posts itself after each step, so
        // the loop runs as long as scrollHandler is non-null.
        if (scrollHandler == null) {
            scrollHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what == MSG_SCROLL) {
                        scrollToNextPage();
                        if (scrollHandler != null) {
                            scrollHandler.sendEmptyMessageDelayed(MSG_SCROLL, interval);
                        }
                    }
                    return false;
                }
            });
        }
        // Posts the first step at once; each later step is posted by the callback.
        scrollHandler.sendEmptyMessage(MSG_SCROLL);
    }

    /**
     * 停止自动滚动.
     */
    public void stopAutoScroll() {
        // The paused flag blocks the step of any message still queued, and the null handler stops
        // the callback from posting the next one.
        paused = true;
        scrollHandler = null;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing queued messages before posting leaves a single message in the queue when the
        // view comes back.
        if (scrollHandler != null && !paused) {
            scrollHandler.removeMessages(MSG_SCROLL);
            scrollHandler.sendEmptyMessage(MSG_SCROLL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.debug("onDetachedFromWindow");
        // Dropping queued messages halts the loop while the view is off-window; the handler is
        // kept, so a reattach can restart it.
        if (scrollHandler != null) {
            scrollHandler.removeMessages(MSG_SCROLL);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Exceptions from the superclass are printed, and the event is reported as not
        // intercepted.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Wraps the caller's listener so it receives real page indices, not loop positions.
        super.setOnPageChangeListener(new LoopPageChangeListener(listener));
    }

    public void setPagerAdapter(PagerAdapter adapter) {
        loopAdapter = (adapter == null ? null : new LoopPagerAdapter(adapter));
        super.setAdapter(loopAdapter);
        if (adapter != null && adapter.getCount() != 0) {
            if (adapter.getCount() > 1) {
                setCurrentItem(1, false);
            } else {
                setCurrentItem(0, false);
            }
        }
        originalAdapter = adapter;
    }

    private class LoopFragmentAdapter extends FragmentStatePagerAdapter {

        private FragmentStatePagerAdapter adapter;

        public LoopFragmentAdapter(FragmentManager fm, FragmentStatePagerAdapter adapter) {
            super(fm);
            this.adapter = adapter;
            // Passes change notices from the wrapped adapter on, so the pager recounts its loop
            // positions.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    LoopFragmentAdapter.this.notifyDataSetChanged();
                }
            });
        }


        @Override
        public int getCount() {
            int count = adapter.getCount();
            // For example, 3 real pages give 5 positions; 0 or 1 page is passed through with no
            // copies.
            return (count > 1 ? count + 2 : count);
        }

        @Override
        public Fragment getItem(int position) {
            int itemCount = adapter.getCount();
            int trueIndex;
            // With 3 pages, position 0 maps to 2, position 4 maps to 0, and positions 1 to 3 map
            // to 0 to 2.
            if (position == 0) {
                trueIndex = itemCount - 1;
            } else if (position == itemCount + 1) {
                trueIndex = 0;
            } else {
                trueIndex = position - 1;
            }


            return adapter.getItem(trueIndex);
        }


    }

    private class LoopPagerAdapter extends PagerAdapter {

        private PagerAdapter adapter;

        public LoopPagerAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    LoopPagerAdapter.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Treats each item as a View, which matches the identity check in isViewFromObject.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            int count = adapter.getCount();
            return (count > 1 ? count + 2 : count);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int itemCount = adapter.getCount();
            int trueIndex;
            if (position == 0) {
                trueIndex = itemCount - 1;
            } else if (position == itemCount + 1) {
                trueIndex = 0;
            } else {
                trueIndex = position - 1;
            }
            return adapter.instantiateItem(container, trueIndex);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    private class LoopPageChangeListener implements OnPageChangeListener {

        /**
         * Set after a copy position has been reported, so the silent jump to the mirrored real
         * position is not reported a second time.
         */
        private boolean skipNextSelect;
        private OnPageChangeListener delegate;

        public LoopPageChangeListener(OnPageChangeListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling settles on a copy, jumps without animation to the real page it
            // mirrors; with 3 pages, 0 goes to 3 and 4 goes to 1.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                int pos = getCurrentItem();
                if (pos == 0) {
                    setCurrentItem(originalAdapter.getCount(), false);
                } else if (pos == originalAdapter.getCount() + 1) {
                    setCurrentItem(1, false);
                }
            }
            if (delegate != null) {
                delegate.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (delegate != null) {
                delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (delegate == null) {
                return;
            }
            // Reports the mirrored real index as soon as a copy is selected. With 3 pages, landing
            // on 4 reports 0, and the following jump to 1 is then swallowed.
            if (position == 0) {
                delegate.onPageSelected(originalAdapter.getCount() - 1);
                skipNextSelect = true;
            } else if (position == originalAdapter.getCount() + 1) {
                delegate.onPageSelected(0);
                skipNextSelect = true;
            } else {
                if (!skipNextSelect) {
                    delegate.onPageSelected(position - 1);
                }
                // Cleared after every real position, so only the one selection right after a copy
                // is skipped.
                skipNextSelect = false;
            }
        }

    }

    private Handler scrollHandler;

    /**
     * The field read by scrollToNextPage; it defaults to DEFAULT_INTERVAL until startAutoScroll
     * sets it.
     */
    private long interval = DEFAULT_INTERVAL;
    /**
     * Starts true, so attaching to a window does not start scrolling before startAutoScroll is
     * called.
     */
    private boolean paused = true;
    /**
     * Starts at construction time, so the first auto step waits at least one interval.
     */
    private long lastScrollTime = System.currentTimeMillis();


    /**
     * The only message code the scroll callback acts on.
     */
    public static final int MSG_SCROLL = 100;
    public static final int DEFAULT_INTERVAL = 3000;

    public AutoScrollViewPager(Context context) {
        super(context);
        super.setOnPageChangeListener(new LoopPageChangeListener(null));
    }

}
