/*
 * Wraps the Umeng share SDK. Keep one instance per activity. openShareBoard shows WeChat, WeChat
 * Moments and Weibo and remembers the platform tapped. setShareContent stores what to send, and
 * share() builds a ShareAction from the stored fields and sends it. A later getInstance with
 * another activity replaces the instance and forgets the chosen platform and content.
 */
package app.lib.core.share;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 分享：打开分享面板，设置分享内容，分享到所选平台
 * One instance per activity: the platform chosen on the share board is kept, so share() without a
 * platform goes to it. With a link the share is a web page (title, text, image as thumbnail);
 * without one it is the image alone.
 */
public class ShareHelper {

    /**
     * Only one helper exists at a time, held statically and replaced whenever a different activity
     * asks.
     */
    private static ShareHelper instance;

    private final Activity activity;
    /**
     * Null until the share board reports a click, and share() without a platform passes this value
     * on.
     */
    private SHARE_MEDIA platform;
    private String title;
    private String text;
    private UMImage image;
    private String url;

    private ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public static ShareHelper getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new ShareHelper(activity);
        }
        return instance;
    }

    /**
     * The caller's listener must not be null, since every board click forwards to it after
     * recording the platform.
     */
    public ShareHelper openShareBoard(final ShareBoardlistener listener) {
        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media) {
                        // The platform is stored before forwarding, so a listener that calls
                        // share() without a platform reaches the one just tapped.
                        platform = media;
                        listener.onclick(snsPlatform, media);
                    }
                })
                .open();
        return this;
    }

    public ShareHelper setShareContent(String title, String text, int imageRes, String url) {
        // A resource id always produces an image, unlike the URL overload below.
        return setShareContent(title, text, new UMImage(activity, imageRes), url);
    }

    public ShareHelper setShareContent(String title, String text, String imageUrl, String url) {
        // An empty or null image URL leaves no image, so share() then sends a web page without a
        // thumbnail, or text only.
        return setShareContent(title, text, TextUtils.isEmpty(imageUrl) ? null : new UMImage(activity, imageUrl), url);
    }

    public ShareHelper setShareContent(String title, String text, UMImage image, String url) {
        this.title = title;
        this.text = text;
        this.image = image;
        this.url = url;
        return this;
    }

    public void share() {
        // Uses the platform from the last board click.
        share(platform, null);
    }

    public void share(SHARE_MEDIA media) {
        share(media, null);
    }

    public void share(SHARE_MEDIA media, UMShareListener listener) {
        ShareAction action = new ShareAction(activity).setPlatform(media).setCallback(listener);
        // Text is attached whenever present, even alongside web or image media.
        if (!TextUtils.isEmpty(text)) {
            action.withText(text);
        }
        // A non-empty link makes the share a web card: title, text as description, image as
        // thumbnail, which may be null.
        if (!TextUtils.isEmpty(url)) {
            UMWeb web = new UMWeb(url);
            web.setTitle(title);
            web.setDescription(text);
            web.setThumb(image);
            action.withMedia(web);
        } else if (image != null) {
            action.withMedia(image);
        }
        action.share();
    }
}
