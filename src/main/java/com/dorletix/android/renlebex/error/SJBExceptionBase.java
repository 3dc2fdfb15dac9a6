/*
 * Runtime exception that doubles as an error record. Its constructors fill in the type, module,
 * title, stack-trace text, timestamp and open id, and ErrorSerializer writes the public fields as
 * JSON.
 */
package com.dorletix.android.renlebex.error;

import android.text.TextUtils;
import android.util.Log;

/**
 * 错误异常类
 */
public class SJBExceptionBase extends RuntimeException implements ErrorConstants {

    public int errorCode;
    public long errorAt;
    public String errorType;
    public String errorModule;
    public String errorTitle;
    public String errorInfo;
    public String openId;
    /** 联网方式 */
    public String networkType;
    /** 外网IP */
    public String networkIP;

    protected Throwable throwable;

    /**
     * An empty or null type or module becomes TYPE_OTHER or MODULE_OTHER. errorInfo defaults to
     * this object's own stack trace, and openId falls back to "0" when ErrorReporter yields an
     * empty one.
     */
    public SJBExceptionBase(String errorType, String errorModule) {
        //抛出的错误类型为空， 错误类型定为其他错误
        if (TextUtils.isEmpty(errorType)) {
            errorType = TYPE_OTHER;
        }

        if (TextUtils.isEmpty(errorModule)) {
            errorModule = MODULE_OTHER;
        }
        this.errorType = errorType;
        this.errorModule = errorModule;
        // getErrorTitle can be overridden and runs here, before any subclass field has been
        // assigned.
        this.errorTitle = getErrorTitle();
        this.errorInfo = Log.getStackTraceString(this);
        this.errorAt = System.currentTimeMillis();
        if (!TextUtils.isEmpty(ErrorReporter.getInstance().getOpenId())) {
            this.openId = ErrorReporter.getInstance().getOpenId();
        } else {
            this.openId = "0";
        }
    }


    protected String getErrorTitle() {
        String className = getClass().getName();
        // Keeps the text after the last dot; for example,
        // com.dorletix.android.renlebex.error.SJBExceptionNetWork gives SJBExceptionNetWork.
        String errorTitle = className.substring(className.lastIndexOf(".") + 1, className.length());
        if (throwable == null) {
            return errorTitle;
        }

        className = throwable.getClass().getName();
        errorTitle = className.substring(className.lastIndexOf("."), className.length());
        return errorTitle;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }


    public void setExceptionCause(Throwable e) {
        // 不记录cause
    }

    public SJBExceptionBase(String errorType, String errorModule, int errorCode) {
        this(errorType, errorModule);
        this.errorCode = errorCode;
    }

    public SJBExceptionBase(String errorType, String errorModule, int errorCode, String errorInfo) {
        this(errorType, errorModule, errorCode);
        // Replaces the stack-trace text set by the two-argument constructor.
        this.errorInfo = errorInfo;
    }
}
