/*
 * Maps each RequestApi call onto the BaseApiClient execute methods. Plain variants pass the
 * inherited host field, and WithBase variants pass the host given by the caller. Concrete
 * subclasses such as BetaHttpClient and ProductionHttpClient only set host in their constructors,
 * so the same request methods serve each environment.
 */
package com.dorletix.android.renlebex.client;

import android.content.Context;

import com.dorletix.android.renlebex.base.Header;
import com.dorletix.android.renlebex.base.RequestParams;
import com.dorletix.android.renlebex.base.ResponseHandler;

public abstract class RequestClient extends BaseApiClient implements RequestApi {
    @Override
    public void getWithBase(Context context, String microServiceHost, String url, RequestParams requestParams, Header header, boolean autoRefresh, ResponseHandler handler) {
        executeGet(context, microServiceHost, url, requestParams, header, autoRefresh,handler);
    }

    @Override
    public void requestTyped(Context context,RequestType type, String url, RequestParams requestParams, Header header, boolean autoRefresh, ResponseHandler handler) {
        // The request type is passed through unchanged, paired with the default host.
        executeRequest(context,type,host, url, requestParams, header, autoRefresh,handler);
    }

    @Override public void get(Context context, String path, RequestParams requestParams, Header header, boolean autoRefresh, ResponseHandler handler) {
        executeGet(context, host, path, requestParams, header, autoRefresh,handler);
    }

    @Override
    public void requestTypedWithBase(Context context,RequestType type, String microServiceHost, String url, RequestParams requestParams, Header header, boolean autoRefresh, ResponseHandler handler) {
        // Same as requestTyped except the caller chooses the host.
        executeRequest(context,type,microServiceHost, url, requestParams, header, autoRefresh,handler);
    }

    @Override public void uploadFile(Context context, String microServiceHost, String url, String filePath, Header header, boolean autoRefresh, ResponseHandler handler) {
        // executeUpload takes the handler before autoRefresh, unlike the other execute methods.
        executeUpload(context, microServiceHost, url, filePath, header,handler, autoRefresh);
    }

    @Override public void post(Context context, String path, RequestParams requestParams, Header header, boolean autoRefresh, ResponseHandler handler) {
        executePost(context, host, path, requestParams, header, autoRefresh,handler);
    }

    @Override public void postWithBase(Context context, String microServiceHost, String url, RequestParams requestParams, Header header, boolean autoRefresh, ResponseHandler handler) {
        executePost(context, microServiceHost, url, requestParams, header, autoRefresh,handler);
    }
}
