package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the old WeChat SDK's WXMediaMessage (com.tencent.mm.sdk, not served by any
 * registry): a message to send, its title and its media.
 */
public class WXMediaMessage {

    public String title;
    public IMediaObject mediaObject;

    /** Media carried by a message (a file, a picture, ...). */
    public interface IMediaObject {
    }
}
