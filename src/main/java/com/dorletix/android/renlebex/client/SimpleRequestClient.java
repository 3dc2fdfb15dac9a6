/*
 * Implements the get and post variants of RequestApi the same way RequestClient does. Plain
 * methods use the inherited host field, and WithBase methods use the host the caller supplies.
 * Typed requests and uploads are not implemented in this class.
 */
package com.dorletix.android.renlebex.client;

import android.content.Context;

import com.dorletix.android.renlebex.base.Header;
import com.dorletix.android.renlebex.base.RequestParams;
import com.dorletix.android.renlebex.base.ResponseHandler;

public abstract class SimpleRequestClient extends BaseApiClient implements RequestApi {
    @Override
    public void getWithBase(Context context, String microServiceHost, String url, RequestParams requestParams, Header header, boolean autoRefresh, ResponseHandler handler) {
        executeGet(context, microServiceHost, url, requestParams, header, autoRefresh,handler);
    }

    @Override public void get(Context context, String path, RequestParams requestParams, Header header, boolean autoRefresh, ResponseHandler handler) {
        // path is joined with the inherited host, which a subclass is expected to have set.
        executeGet(context, host, path, requestParams, header, autoRefresh,handler);
    }

    @Override public void post(Context context, String path, RequestParams requestParams, Header header, boolean autoRefresh, ResponseHandler handler) {
        executePost(context, host, path, requestParams, header, autoRefresh,handler);
    }

    @Override public void postWithBase(Context context, String microServiceHost, String url, RequestParams requestParams, Header header, boolean autoRefresh, ResponseHandler handler) {
        executePost(context, microServiceHost, url, requestParams, header, autoRefresh,handler);
    }
}
