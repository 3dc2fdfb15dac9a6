package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the old WeChat SDK's SendMessageToWX (com.tencent.mm.sdk, not served by any
 * registry): the request that hands a message to WeChat for a chat (scene 0) or the moments.
 */
public class SendMessageToWX {

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;
    }
}
