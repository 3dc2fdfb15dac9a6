/*
 * Error record whose type is always TYPE_H5, because every constructor ignores its errorType
 * argument.
 */
package com.dorletix.android.renlebex.error;

public class SJBExceptionH5 extends SJBExceptionBase {
    public SJBExceptionH5(String errorType, String errorModule) {
        super(TYPE_H5, errorModule);
    }

    public SJBExceptionH5(String errorType, String errorModule, int errorCode) {
        super(TYPE_H5, errorModule, errorCode);
    }

    public SJBExceptionH5(String errorType, String errorModule, int errorCode, String errorInfo) {
        super(TYPE_H5, errorModule, errorCode, errorInfo);
    }

    public SJBExceptionH5(String errorType, String errorModule, int errorCode, String errorInfo, String failingUrl) {
        super(TYPE_H5, errorModule, errorCode, errorInfo);
        //存储failingUrl
        errorInfo += "    failingUrl: " + failingUrl;
        // For errorInfo "timeout" and failingUrl "u", the stored text is "timeout    failingUrl:
        // u". A null errorInfo becomes the text null.
        this.errorInfo = errorInfo;
    }
}
