package com.dorletix.android.renlebex.client;

import com.dorletix.android.renlebex.base.RequestParams;
import com.dorletix.android.renlebex.base.ResponseHandler;
import com.dorletix.android.renlebex.base.ResponseHeaders;

/**
 * A minimal sender with get and post only; it takes no context or host, and headers arrive as
 * ResponseHeaders.
 */
public interface RequestSender {
    void get(String url, RequestParams requestParams, ResponseHeaders headers, ResponseHandler callback);
    void post(String path, RequestParams requestParams, ResponseHeaders headers, ResponseHandler callback);
}
