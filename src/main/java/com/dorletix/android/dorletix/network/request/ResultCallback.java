package com.dorletix.android.dorletix.network.request;

/**
 * Listener that receives a status code with its data. The error path also carries a Throwable,
 * which may be null.
 */
public interface ResultCallback<T> {
    void onSuccess(int status, T data);

    void onError(int status, T data, Throwable throwable);
}
