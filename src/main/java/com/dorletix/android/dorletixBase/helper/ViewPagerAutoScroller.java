/*
 * A Timer that moves a ViewPager forward one page per interval and wraps back to the first page
 * after the last. start cancels any running task and schedules a new one at the interval. pause
 * and resume only flip a flag that the task checks on each tick. resume also restarts the interval
 * count.
 */
package com.dorletix.android.dorletixBase.helper;

import android.support.v4.view.ViewPager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 轮播控制
 */
public class ViewPagerAutoScroller extends Timer {
    private TimerTask scrollTask;
    /**
     * 上次滚动时间
     */
    private long lastScrollTime;
    /**
     * 滚动间隔
     */
    private int intervalSeconds;
    /**
     * 是否暂停
     */
    private boolean paused = false;
    /**
     * 需要滚动的viewpager
     */
    private ViewPager viewPager;
    /**
     * viewpager总页数
     */
    private int pageCount;

    public ViewPagerAutoScroller(ViewPager viewPager, int pageCount, int intervalSeconds) {
        this.pageCount = pageCount;
        this.viewPager = viewPager;
        this.intervalSeconds = intervalSeconds;
        if (viewPager == null || intervalSeconds <= 0 || pageCount <= 0) {
            throw new IllegalArgumentException();
        }
    }

    private TimerTask createScrollTask() {
        TimerTask timerTask = new TimerTask() {
            public void run() {
                Long now = System.currentTimeMillis();
                // The 20 ms of slack lets a tick that fires slightly early still count. With
                // intervalSeconds 3, any tick 2980 ms or more after the last scroll moves the
                // page.
                if (!paused && (now - lastScrollTime >= intervalSeconds * 1000 - 20)) {
                    lastScrollTime = now;
                    // With pageCount 4 and current item 3, the next item is (3+1)%4 = 0.
                    final int nextItem = (viewPager.getCurrentItem() + 1) % pageCount;
                    // Timer tasks run on the timer's own thread, so the page change is posted to
                    // the pager's UI thread.
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(nextItem, nextItem != 0);  // no smooth scroll when wrapping back to the first page
                        }
                    });
                }

            }
        };
        return timerTask;
    }

    public void pause() {
        if (!paused) {
            paused = true;
        }
    }

    public void resume() {
        if (paused) {
            // Resetting the last scroll time makes the first scroll after resuming wait a full
            // interval.
            lastScrollTime = System.currentTimeMillis();
            paused = false;
        }
    }

    public void start() {
        stop();
        resume();
        scrollTask = createScrollTask();
        schedule(scrollTask, intervalSeconds * 1000, intervalSeconds * 1000);
    }

    public void stop() {
        pause();
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
    }
}
