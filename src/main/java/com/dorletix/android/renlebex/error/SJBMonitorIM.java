/*
 * Error record fixed to TYPE_MONITOR_IM. reportMonitorError passes it to recordIMError, which
 * saves it on the caller's thread because that type is not in its threaded set.
 */
package com.dorletix.android.renlebex.error;

public class SJBMonitorIM extends SJBExceptionBase {
    public SJBMonitorIM(String errorModule, int errorCode) {
        super(TYPE_MONITOR_IM, errorModule, errorCode);
    }

    public SJBMonitorIM(String errorModule, int errorCode, String errorInfo) {
        super(TYPE_MONITOR_IM, errorModule, errorCode, errorInfo);
    }

    public SJBMonitorIM(String errorModule, int errorCode, String errorInfo, Throwable e) {
        super(TYPE_MONITOR_IM, errorModule, errorCode, errorInfo);
        this.setExceptionCause(e);
    }
}
