/*
 * Error record fixed to TYPE_IM, with an optional title override kept in mTitle.
 */
package com.dorletix.android.renlebex.error;

import android.text.TextUtils;

public class SJBExceptionIM extends SJBExceptionBase {
    public SJBExceptionIM(final String errorModule, final int errorCode) {
        super(TYPE_IM, errorModule, errorCode);
    }

    public SJBExceptionIM(final String errorModule, final int errorCode, final String errorInfo) {
        super(TYPE_IM, errorModule, errorCode, errorInfo);
    }

    public SJBExceptionIM(final String errorModule, final int errorCode, final String errorInfo, final Throwable e) {
        super(TYPE_IM, errorModule, errorCode, errorInfo);
        this.setExceptionCause(e);
    }

    private String mTitle;

    /**
     * The base constructor calls this before mTitle is assigned, so the errorTitle stored at
     * construction comes from the class name. setTitle only affects later calls.
     */
    @Override
    protected String getErrorTitle() {
        if (TextUtils.isEmpty(mTitle)) {
            return super.getErrorTitle();
        }
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
