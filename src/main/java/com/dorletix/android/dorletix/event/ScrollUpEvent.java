package com.dorletix.android.dorletix.event;

import java.io.Serializable;

/**
 * 返回置顶
 */
public class ScrollUpEvent implements Serializable {
}
