package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the umeng social SDK (com.umeng.socialize, not served by the registry). doShare hands
 * each share to its platform, which keeps what it was given (getShared) and reports the result;
 * a share without a platform or with nothing to share is an error. Third-party sign-in is refused.
 */
public class UMShareAPI {

    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final List<ShareAction> shared = new ArrayList<>();

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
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
        shared.add(action);
        if (listener != null) {
            listener.onResult(platform);
        }
    }

    /**
     * The shares handed to the platforms so far, oldest first.
     */
    public List<ShareAction> getShared() {
        return shared;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onError(platform, ACTION_GET_PROFILE, new Throwable("refused"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
