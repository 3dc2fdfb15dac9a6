/*
 * Request wrapper with client-side bookkeeping: a timestamp that each retry restamps, a sent flag,
 * a retry counter and the last error text, all plain fields read and set by callers.
 */
package com.dorletix.im.packets;

import com.dorletix.messaging.protocol.channel.Request;

/**
 * A Request on its way to the IM server, with the client-side bookkeeping RequestQueue and
 * SocketClient keep on it: when it was made, whether its write went out, its retries and the
 * last error seen.
 */
public class SJBRequest extends Request {
    /**
     * Set when the object is built, so until the first retry it holds the creation time.
     */
    private long sendTime = System.currentTimeMillis();
    private boolean sendOK;
    private int retryTime;
    private String errorInfo;

    public long getSendTime() {
        return sendTime;
    }

    public void setSendOK(boolean sendOK) {
        this.sendOK = sendOK;
    }

    public boolean isSendOK() {
        return sendOK;
    }

    /**
     * Counts one more retry and returns the count after it.
     */
    public synchronized int addRetryTime() {
        // Restamping here makes getSendTime report the latest attempt instead of the first;
        // synchronized keeps two concurrent retries from losing a count, so a count of 2 becomes 3
        // and then 4.
        sendTime = System.currentTimeMillis();
        return ++retryTime;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
