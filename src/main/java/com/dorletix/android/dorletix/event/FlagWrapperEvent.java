/*
 * Groups two nested holder types: one carries a single public boolean set by its constructor, and
 * the other holds no state.
 */
package com.dorletix.android.dorletix.event;

/**
 * 框架包装事件
 *
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class FlagWrapperEvent {
    public static class FlagHolderEvent {
        public boolean flag;

        public FlagHolderEvent(boolean flag) {
            this.flag = flag;
        }
    }

    public static class EmptyHolder {
    }
}
