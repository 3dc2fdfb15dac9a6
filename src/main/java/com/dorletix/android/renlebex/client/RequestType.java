package com.dorletix.android.renlebex.client;

/**
 * Request kinds that requestTyped and requestTypedWithBase pass to executeRequest.
 */
public enum RequestType {
    GET,POST,DELETE,PUT,JSON_POST,FORM;
}
