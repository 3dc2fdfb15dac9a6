package com.alibaba.android.vlayout.layout;

/**
 * Stand-in for vlayout's SingleLayoutHelper (not served by the registry): a section of one
 * full-width item.
 */
public class SingleLayoutHelper extends BaseLayoutHelper {
    public SingleLayoutHelper() {
        setItemCount(1);
    }
}
