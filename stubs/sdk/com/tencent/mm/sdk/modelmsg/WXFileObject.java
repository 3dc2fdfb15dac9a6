package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the old WeChat SDK's WXFileObject (com.tencent.mm.sdk, not served by any
 * registry): a file to send, by path, with the largest size accepted.
 */
public class WXFileObject implements WXMediaMessage.IMediaObject {

    public String filePath;
    public int contentLengthLimit;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setContentLengthLimit(int contentLengthLimit) {
        this.contentLengthLimit = contentLengthLimit;
    }
}
