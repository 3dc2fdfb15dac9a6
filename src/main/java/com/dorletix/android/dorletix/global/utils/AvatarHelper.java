/*
 * Fills avatar ImageViews, either from a group's members, from a user's contact record, or as a
 * grid of up to four URLs. Images load through ImageLoaderProxy. When a group or contact is not
 * found, or has no members or IM user, the view falls back to the default_avatar drawable.
 */
package com.dorletix.android.dorletix.global.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.image.ImageLoaderProxy;
import app.im.client.ContactsProvider;
import app.im.db.ContactStore;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.dorletix.R;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;

import java.util.ArrayList;

/**
 * 用户头像的设置
 */
public class AvatarHelper {
    /**
     * 设置头像
     * @param role 0：用户，1：群组
     */
    public static void setAvatar(View view, long id, int role) {
        // Role 1 means group. Any other value, not just 0, takes the single-user branch.
        if (role == 1) {
            SJBGroup group = ContactsProvider.getInstance().getGroup(id);
            if (group != null) {
                if (group != null && group.getContactses() != null && group.getContactses().size() > 0) {
                    String url = "";

                    // Picks the URL of the first DOYEN member and stops. Without one, the last
                    // member's URL wins. For example, members A, B(DOYEN), C give B's URL, and A,
                    // C give C's.
                    for (IMUser imUser : group.getContactses()) {
                        if (imUser.getContactsRole() != null && imUser.getContactsRole().getType() == IMUser.SJBContactsRole.DOYEN.getType()) {
                            url = imUser.getHeadImageURL();
                            break;
                        } else {
                            url = imUser.getHeadImageURL();
                        }
                    }
                    ImageLoaderProxy.getInstance().loadUrlCropped(view.getContext()
                            .getApplicationContext(), url, (ImageView) view);
                } else {
                    ((ImageView) view).setImageResource(R.drawable.default_avatar);
                }
            } else {
                ((ImageView) view).setImageResource(R.drawable.default_avatar);
            }
        } else {
            // Only the user branch checks the view type. A non-ImageView is logged and left
            // unchanged.
            if (view instanceof ImageView) {
                SJBContacts contacts = ContactStore.getInstance().getContact(id);
                if (contacts != null && contacts.getIMUser() != null) {
                    String imageURL = contacts.getIMUser().getHeadImageURL();
                    ImageLoaderProxy.getInstance().loadUrlCropped(view.getContext()
                            .getApplicationContext(), imageURL, (ImageView) view);
                } else {
                    ((ImageView) view).setImageResource(R.drawable.default_avatar);
                }
            } else {
                Logger.error("setView error,never happen!! view instanceof ImageView");
            }
        }
    }

    /**
     * Binds urls to the four fixed children iv_head1..iv_head4 of view. URLs past the fourth are
     * ignored.
     */
    public static void setAvatarGrid(Context context, View view, ArrayList<String> urls) {
        // An empty list returns before the reset below, so the four children keep whatever images
        // they showed.
        if (urls.size() == 0) {
            Logger.error("setView error,urls size == 0");
            return;
        }
        ImageView head1 = (ImageView) view.findViewById(R.id.iv_head1);
        ImageView head2 = (ImageView) view.findViewById(R.id.iv_head2);
        ImageView head3 = (ImageView) view.findViewById(R.id.iv_head3);
        ImageView head4 = (ImageView) view.findViewById(R.id.iv_head4);

        // Clears all four slots to head_bg first, so a reused view with fewer URLs does not keep
        // old pictures. For example, two URLs leave head3 and head4 as plain background.
        head1.setImageResource(R.color.head_bg);
        head2.setImageResource(R.color.head_bg);
        head3.setImageResource(R.color.head_bg);
        head4.setImageResource(R.color.head_bg);

        // Each load passes R.color.gray as the placeholder shown while the image is fetched.
        ImageLoaderProxy.getInstance().loadUrlWithSize(context, urls.get(0), R.color.gray, head1);
        if (urls.size() > 1) {
            ImageLoaderProxy.getInstance().loadUrlWithSize(context, urls.get(1), R.color.gray, head2);
            if (urls.size() > 2) {
                ImageLoaderProxy.getInstance().loadUrlWithSize(context, urls.get(2), R.color.gray, head3);
                if (urls.size() > 3) {
                    ImageLoaderProxy.getInstance().loadUrlWithSize(context, urls.get(3), R.color.gray, head4);
                }
            }
        }
    }
}
