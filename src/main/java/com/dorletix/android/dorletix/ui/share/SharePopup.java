/*
 * Builds, but does not show, a full-screen popup that shares a trip's share link to WeChat friends
 * or WeChat Moments. Both share buttons fill ShareHelper with the same title, text, icon and
 * mode.shareUrl, start the share with the caller's listener and then dismiss. The cancel button
 * only dismisses. Any dismiss sets the activity window back to full opacity, undoing a dim made
 * through GuideCardPopup.setWindowAlpha. The caller is responsible for showing the returned popup.
 */
package com.dorletix.android.dorletix.ui.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.libshijiebang.pojo.sns.ShareTripDOAMode;
import com.dorletix.android.dorletix.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.lib.core.share.ShareHelper;

/**
 * description: 分享到微信好友和朋友圈的弹窗
 */
public class SharePopup {

    /**
     * 创建一个气泡
     */
    public static PopupWindow createPopup(final Activity activity, final ShareTripDOAMode mode,
            final UMShareListener listener) {
        View view = activity.getLayoutInflater().inflate(R.layout.pop_share_doa, null);
        TextView tvShareToFriend = ViewUtils.findChildView(view, R.id.tv_share_to_weichat);
        TextView tvShareToCircle = ViewUtils.findChildView(view, R.id.tv_share_to_weichat_circle);
        TextView tvCancel = ViewUtils.findChildView(view, R.id.tv_cancel);

        // The popup is full screen and focusable so it captures touches and the back key; the
        // empty bitmap background lets outside touches dismiss it.
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        popup.setAnimationStyle(R.style.popwindow_bottom_in_out);
        // The title is built once, when the popup is created. For example, nick "Li" and
        // doaLocation "Tokyo" give "Li的Tokyo超级自由行". A nickname change made after creation does not
        // reach an already-built popup.
        final String shareTitle = UserInfo.getUserInfo().nick + "的" + mode.doaLocation + "超级自由行";
        tvShareToFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button and the Moments button differ only in the SHARE_MEDIA target. The
                // share result goes to the caller's listener, not to this popup.
                ShareHelper.getInstance(activity).setShareContent(shareTitle, "我的旅行故事，求点赞",
                        R.drawable.icon_dorletix_share,
                        mode.shareUrl)
                        .share(SHARE_MEDIA.WEIXIN, listener);
                popup.dismiss();
            }
        });
        tvShareToCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.getInstance(activity).setShareContent(shareTitle, "我的旅行故事，求点赞",
                        R.drawable.icon_dorletix_share,
                        mode.shareUrl)
                        .share(SHARE_MEDIA.WEIXIN_CIRCLE, listener);
                popup.dismiss();

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        // Runs for every dismiss path, whether a share button, cancel, an outside touch or back.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                GuideCardPopup.setWindowAlpha(activity, 1);
            }
        });

        // With ADJUST_RESIZE, the popup's content resizes when the soft keyboard appears instead
        // of being covered by it.
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return popup;
    }
}
