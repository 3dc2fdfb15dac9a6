package com.dorletix.android.renlebex.client;

import android.content.Context;

import com.dorletix.android.renlebex.base.Header;
import com.dorletix.android.renlebex.base.RequestParams;
import com.dorletix.android.renlebex.base.ResponseHandler;

/**
 * Request operations that each take a context, params, a header, an autoRefresh flag and a
 * response handler. Variants named WithBase take an explicit microservice host, while the others
 * use the client's default host.
 */
public interface RequestApi {
    void getWithBase(Context context, String microserviceHost, String url,RequestParams requestParams, Header header, boolean autoRefresh, ResponseHandler callback);

    void requestTyped(Context context, RequestType requestType, String url,RequestParams requestParams, Header header, boolean autoRefresh, ResponseHandler callback) ;

    void get(Context context, String url, RequestParams requestParams, Header header, boolean autoRefresh, ResponseHandler callback);



    /**
     * Unlike the other WithBase methods, url comes before microserviceHost here.
     */
    void requestWithBase(Context context, String url, String microserviceHost, RequestParams requestParams, Header header, boolean autoRefresh, ResponseHandler callback);

    void requestTypedWithBase(Context context, RequestType requestType, String microserviceHost, String url,RequestParams requestParams, Header header, boolean autoRefresh, ResponseHandler callback);

    /**
     * Takes a local file path in place of RequestParams.
     */
    void uploadFile(Context context, String microserviceHost,String url, String filePath, Header header, boolean autoRefresh, ResponseHandler callback);

    void post(Context context, String url, RequestParams requestParams, Header header, boolean autoRefresh, ResponseHandler callback) ;

    void postWithBase(Context context, String microserviceHost,String url, RequestParams requestParams, Header header, boolean autoRefresh, ResponseHandler callback) ;




}
