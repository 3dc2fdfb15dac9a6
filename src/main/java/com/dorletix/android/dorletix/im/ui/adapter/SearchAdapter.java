/*
 * Binds search results that may be one-to-one contacts or groups. Each row first resets all of its
 * child views, then looks up the result's chat id in ContactsProvider. A contact fills the avatar,
 * online icon, role badge and name; a group fills a grid of member head pictures and the group
 * name. The name view's width is switched per type: it wraps for contacts and fills the row for
 * groups.
 */
package com.dorletix.android.dorletix.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.dorletix.R;
import com.dorletix.im.pojo.AbsContacts;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;

import app.common.adapter.BaseListAdapter;
import app.im.client.ContactsProvider;
import app.image.ImageLoaderProxy;
import app.tracking.ViewFinder;

import com.dorletix.android.dorletix.global.utils.AvatarHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class SearchAdapter extends BaseListAdapter<AbsContacts> {

    public SearchAdapter(Context context, boolean isLoadingMore) {
        super(context, isLoadingMore);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder viewHolder;
        Logger.d("getViewPostion---%d", position);
        // A new row builds its holder once and stores it in the tag; recycled rows reuse it.
        if (convertView == null) {
            viewHolder = new SearchViewHolder();
            convertView = View.inflate(context, R.layout.item_search, null);
            viewHolder.avatarView = (CircleImageView) ViewFinder.findViewCached(convertView, R.id.iv_headpic);
            viewHolder.nameText = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_nick);
            viewHolder.userIdText = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_username_id);
            viewHolder.identityIcon = (ImageView) ViewFinder.findViewCached(convertView, R.id.iv_identity);
            viewHolder.onlineIcon = (ImageView) ViewFinder.findViewCached(convertView, R.id.iv_online);
            viewHolder.groupHeadLayout = (RelativeLayout) ViewFinder.findViewCached(convertView, R.id.inc_grouphead);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SearchViewHolder) convertView.getTag();
        }
        // Everything is reset because a recycled row may have shown the other result type. A
        // result whose chat type is neither personal nor group stays in this blank state.
        viewHolder.avatarView.setVisibility(View.INVISIBLE);
        viewHolder.nameText.setText("");
        // The identity icon is cleared here and not set again anywhere later in this method.
        viewHolder.identityIcon.setImageResource(R.color.trans);
        viewHolder.onlineIcon.setVisibility(View.INVISIBLE);
        viewHolder.groupHeadLayout.setVisibility(View.INVISIBLE);
        viewHolder.userIdText.setVisibility(View.GONE);

        AbsContacts contacts = items.get(position);
        String name = "";
        if (contacts.getChatType() == AbsContacts.SJBChatType.PERSIONAL) {// 单聊
            // The result carries only a chat id; the full contact and its IMUser come from
            // ContactsProvider.
            SJBContacts contact = ContactsProvider.getInstance().getContact(contacts.getChatId());
            Logger.d("contact-----%d----%s", position, contact);
            if (contact == null || contact.getIMUser() == null) {
                return null;
            }
            viewHolder.avatarView.setVisibility(View.VISIBLE);
            viewHolder.onlineIcon.setVisibility(View.VISIBLE);
            // 根据用户状态显示不同状态的界面
            int imUserStatus = contact.getIMUser().getContactsStatus().getValue();
            // Status 3 and unknown values load the avatar cropped; status 0 loads it centered,
            // with the offline icon.
            if (imUserStatus == 3) {//3：离开
                ImageLoaderProxy.getInstance().loadUrlCropped(context,contact.getIMUser().getHeadImageURL(),viewHolder.avatarView);
                viewHolder.onlineIcon.setImageResource(R.drawable.im_leave);
            } else if (imUserStatus == 0) {// 0: 离线
                ImageLoaderProxy.getInstance().loadUrlCenter(context,contact.getIMUser().getHeadImageURL(),viewHolder.avatarView);
                viewHolder.onlineIcon.setImageResource(R.drawable.im_offline);
            } else {// 其他：在线
                ImageLoaderProxy.getInstance().loadUrlCropped(context,contact.getIMUser().getHeadImageURL(),viewHolder.avatarView);
                viewHolder.onlineIcon.setImageResource(R.drawable.im_online);
            }
            //展示角色信息
            IMUser user = contact.getIMUser();
            // Type 0 leaves the badge GONE, as in the reset above; any other type shows the role
            // title on the role's drawable.
            if (user.getContactsRole().getType() == 0) {
                viewHolder.userIdText.setVisibility(View.GONE);
            } else {
                viewHolder.userIdText.setVisibility(View.VISIBLE);
                viewHolder.userIdText.setText(user.getContactsRole().getTitle());
                viewHolder.userIdText.setBackgroundResource(user.getContactsRole().getDrawable());
            }
            // Set explicitly for contacts because a recycled row may still carry the match-parent
            // width set by the group branch.
            viewHolder.nameText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            name = contact.getName();
            viewHolder.nameText.setText(name);
        } else if (contacts.getChatType() == AbsContacts.SJBChatType.GROUP) {// 群聊
            // Groups are looked up by the same chat id, using the group lookup.
            SJBGroup group = ContactsProvider.getInstance().getGroup(contacts.getChatId());
            if (group == null) {
                return null;
            }
            viewHolder.groupHeadLayout.setVisibility(View.VISIBLE);
            ArrayList<String> avatars = new ArrayList<>();
            // The group is already non-null here, so this check only skips groups without members,
            // which leaves the address list empty.
            if (group != null && group.getContactses().size() > 0) {
                for (IMUser user : group.getContactses()) {
                    avatars.add(user.getHeadImageURL());
                }
            }
            AvatarHelper.setAvatarGrid(context, viewHolder.groupHeadLayout, avatars);
            viewHolder.nameText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder.nameText.setText(group.getName());
        }

        return convertView;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    public class SearchViewHolder {
        CircleImageView avatarView;
        TextView nameText, userIdText;
        ImageView identityIcon, onlineIcon;
        RelativeLayout groupHeadLayout;
    }
}
