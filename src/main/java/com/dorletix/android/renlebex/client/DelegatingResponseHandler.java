/*
 * Wraps an optional ResponseHandler and forwards each lifecycle callback to it. With a null
 * delegate, only the local work runs. onStart, onFinish and onCancel run the superclass method
 * before forwarding, while onSuccess and onFailure only log and forward. Failures caused by
 * UnknownHostException get an extra error log.
 */
package com.dorletix.android.renlebex.client;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.renlebex.base.ResponseHandler;
import com.dorletix.android.renlebex.base.ResponseHeaders;

import java.net.UnknownHostException;

import okhttp3.Response;

/**
 * 转发回调给可选的 delegate
 */
class DelegatingResponseHandler extends ResponseHandler {
    final BaseApiClient baseApiClient;
    final ResponseHandler delegate;

    /**
     * delegateNullable may be null; every callback checks it before forwarding.
     */
    DelegatingResponseHandler(BaseApiClient baseApiClient, ResponseHandler delegateNullable) {
        this.baseApiClient = baseApiClient;
        this.delegate = delegateNullable;
    }

    @Override public void onCancel() {
        super.onCancel();
        if (null != delegate) {
            delegate.onCancel();
        }
    }

    @Override
    public void onFailure(int statusCode, ResponseHeaders headers, Response response, Throwable throwable) {
        if(throwable instanceof UnknownHostException){
            Logger.error("onFailure "+"UnknownHostException");
        }
        if (null != delegate) {
            delegate.onFailure(statusCode, headers, response, throwable);
        }
        Logger.debug("rowan","onFailure");
    }

    @Override public void onFinish() {
        super.onFinish();
        if (null != delegate) {
            delegate.onFinish();
        }
    }

    @Override public void onStart() {
        super.onStart();
        if (null != delegate) {
            delegate.onStart();
        }
    }

    @Override
    public void onSuccess(int statusCode, ResponseHeaders headers, Response response) {
        Logger.debug("rowan","onSuccess");
        if (null != delegate) {
            delegate.onSuccess(statusCode, headers, response);
        }
    }
}
