package com.umeng.socialize.bean;

/**
 * Stand-in for the UMeng social SDK's platform list (com.umeng.socialize.bean.SHARE_MEDIA), which
 * no registry serves: the platforms the app names.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA
}
