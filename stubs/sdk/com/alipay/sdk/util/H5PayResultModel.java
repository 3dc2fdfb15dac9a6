package com.alipay.sdk.util;

/**
 * Stand-in for Alipay SDK's H5PayResultModel (the Alipay SDK is not served by any registry): the
 * result code of an H5 payment and the page to return to once paid.
 */
public class H5PayResultModel {
    private String resultCode;
    private String returnUrl;

    public H5PayResultModel(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    public String getResultCode() {
        return resultCode;
    }

    /** Empty unless the payment went through. */
    public String getReturnUrl() {
        return returnUrl;
    }
}
