/*
 * Response subclass carrying one extra flag, false by default and set by markFromHttp; nothing
 * here clears it again.
 */
package com.dorletix.im.packets;

import com.dorletix.messaging.protocol.channel.Response;

/**
 * A Response read from the IM server, by the socket decoder or from the HTTP fallback.
 */
public class SJBResponse extends Response {
    private boolean fromHttp;

    /**
     * Marks this response as one that came over HTTP.
     */
    public void markFromHttp() {
        fromHttp = true;
    }

}
