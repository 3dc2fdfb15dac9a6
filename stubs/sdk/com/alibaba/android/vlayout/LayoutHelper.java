package com.alibaba.android.vlayout;

/**
 * Stand-in for vlayout's LayoutHelper (com.alibaba.android:vlayout, not served by the registry):
 * how one section of a DelegateAdapter is laid out. Here a section takes a number of columns of
 * VirtualLayoutManager's grid; sections of other kinds take the full width.
 */
public abstract class LayoutHelper {
    private int itemCount = -1;

    /** Columns this section lays its items out in; 1 = one item a row. */
    public int getSpanCount() {
        return 1;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /** The item count set on the helper, or -1 when the adapter's count applies. */
    public int getItemCount() {
        return itemCount;
    }
}
