package com.umeng.socialize.bean;

/**
 * Stand-in for the umeng social SDK (com.umeng.socialize, not served by the registry): the share
 * platforms the app names.
 */
public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("朋友圈"),
    SINA("新浪微博");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    public String toSnsPlatformName() {
        return showWord;
    }
}
