package com.dorletix.im.packets;

/**
 * Who the IM client logs in as: the account's OAuth open id and token (or the visitor token),
 * and the IM uid the server gave back on login.
 */
public class AuthConfig {
    private static AuthConfig instance;

    private long uid;
    private String oauthUid;
    private String oauthToken;
    private String visitorId;

    public static AuthConfig getInstance() {
        if (instance == null) {
            synchronized (AuthConfig.class) {
                if (instance == null) {
                    instance = new AuthConfig();
                }
            }
        }
        return instance;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getOauthUid() {
        return oauthUid;
    }

    public void setOauthUid(String oauthUid) {
        this.oauthUid = oauthUid;
    }

    public String getOauthToken() {
        return oauthToken;
    }

    public void setOauthToken(String oauthToken) {
        this.oauthToken = oauthToken;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }
}
