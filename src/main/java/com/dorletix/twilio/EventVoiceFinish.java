/*
 * Immutable call-end event with a single flag, fixed at construction and read through isConnected.
 */
package com.dorletix.twilio;

import java.io.Serializable;

/**
 * 呼叫结束事件; connected tells whether the call was ever answered.
 */
public class EventVoiceFinish implements Serializable {
    private final boolean connected;

    public EventVoiceFinish(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
