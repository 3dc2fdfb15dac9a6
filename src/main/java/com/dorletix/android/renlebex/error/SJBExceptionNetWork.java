/*
 * Error record fixed to TYPE_NETWORK. reportErrorByType creates it, and ErrorCache saves it only
 * while online, after a background public IP lookup.
 */
package com.dorletix.android.renlebex.error;

public class SJBExceptionNetWork extends SJBExceptionBase {
    public SJBExceptionNetWork(String errorModule, int errorCode) {
        super(TYPE_NETWORK, errorModule, errorCode);
    }

    public SJBExceptionNetWork(String errorModule, int errorCode, String errorInfo) {
        super(TYPE_NETWORK, errorModule, errorCode, errorInfo);
    }

    public SJBExceptionNetWork(String errorModule, int errorCode, String errorInfo, Throwable e) {
        super(TYPE_NETWORK, errorModule, errorCode, errorInfo);
        this.setExceptionCause(e);
    }
}
