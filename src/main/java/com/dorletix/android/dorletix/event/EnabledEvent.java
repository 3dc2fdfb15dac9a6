/*
 * Carries one public boolean, which the no-argument constructor leaves true.
 */
package com.dorletix.android.dorletix.event;

/**
 * 发布事件。启用开关
 */
public class EnabledEvent {

    public boolean enabled = true;

    public EnabledEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public EnabledEvent() {

    }
}
