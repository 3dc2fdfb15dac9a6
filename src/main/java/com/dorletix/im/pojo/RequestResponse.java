/*
 * Pairs an SJBRequest with its SJBResponse. The constructor takes the response first and the
 * request second, and both fields are package-visible with no setters.
 */
package com.dorletix.im.pojo;

import com.dorletix.im.packets.SJBRequest;
import com.dorletix.im.packets.SJBResponse;

public class RequestResponse {
    SJBRequest request;
    SJBResponse response;

    public RequestResponse(SJBResponse response, SJBRequest request) {
        this.request = request;
        this.response = response;
    }

    public SJBRequest getRequest() {
        return request;
    }

    public SJBResponse getResponse() {
        return response;
    }
}
