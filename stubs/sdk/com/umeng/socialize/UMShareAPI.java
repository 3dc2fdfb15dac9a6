package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the UMeng social SDK entry point (com.umeng.socialize.UMShareAPI), which no
 * registry serves. Third-party sign-in (WeChat, Weibo) is a sign-in service: this stand-in refuses
 * every request through the listener's onError, unless a test has set the platform's user info
 * with {@link #grant(SHARE_MEDIA, Map)}. doShare hands each share to its platform, which keeps
 * what it was given (getShared) and reports the result; a share without a platform or with
 * nothing to share is an error.
 */
public class UMShareAPI {
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private final Map<SHARE_MEDIA, Map<String, String>> granted = new java.util.HashMap<>();
    private final List<ShareAction> shared = new ArrayList<>();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Lets the next sign-in on the platform succeed with the given user info. */
    public void grant(SHARE_MEDIA platform, Map<String, String> info) {
        granted.put(platform, info);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> info = granted.remove(platform);
        if (info != null) {
            listener.onComplete(platform, ACTION_GET_PROFILE, info);
        } else {
            listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException(platform + " sign-in refused"));
        }
    }

    public void doShare(Activity activity, ShareAction action, UMShareListener listener) {
        SHARE_MEDIA platform = action.getPlatform();
        ShareContent content = action.getShareContent();
        if (platform == null || (content.mText == null && content.mMedia == null)) {
            if (listener != null) {
                listener.onError(platform, new IllegalArgumentException("nothing to share"));
            }
            return;
        }
        // The share is recorded and reported done at once, inside this call, while the SDK hands
        // it to the platform's app and reports back only after the user returns from it.
        shared.add(action);
        if (listener != null) {
            listener.onResult(platform);
        }
    }

    /** The shares handed to the platforms so far, oldest first. */
    public List<ShareAction> getShared() {
        return shared;
    }

    /** Results of the platforms' own screens; the stand-in opens none, so there is nothing to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
