package com.dorletix.android.dorletix.event;

import java.io.Serializable;

/**
 * 时间轴余额报警
 */
public class TimelineAITipsEvent implements Serializable {
}
