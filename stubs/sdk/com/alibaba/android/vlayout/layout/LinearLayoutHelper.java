package com.alibaba.android.vlayout.layout;

/**
 * Stand-in for vlayout's LinearLayoutHelper (not served by the registry): a section of
 * full-width items one under another.
 */
public class LinearLayoutHelper extends BaseLayoutHelper {
}
