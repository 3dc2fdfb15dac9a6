package com.dorletix.android.dorletix.im.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.adapter.BaseListAdapter;
import app.im.client.ContactsProvider;
import app.image.ImageLoaderProxy;
import com.dorletix.android.common.utils.DateUtils;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.global.utils.AvatarHelper;
import com.dorletix.android.dorletix.global.utils.UiUtils;
import com.dorletix.im.pojo.AbsContacts;
import com.dorletix.im.pojo.ChatMessage;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.SJBChat;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;
import com.zejian.emotionkeyboard.utils.SpanStringUtils;

import de.hdodenhof.circleimageview.CircleImageView;
import im.prefs.DraftStore;

import java.util.ArrayList;

/**
 * 聊天界面  联系人/群组 会话列表 Adapter.
 * 
 */
public class ChatListAdapter extends BaseListAdapter<SJBChat> {
    Context context;

    public ChatListAdapter(Context context, boolean enableHeader) {
        super(context, enableHeader);
        this.context = context;
    }

	/**
	 * A saved draft for this user and conversation is shown in place of the last message.
	 */
	private void bindLastMessage(TextView textView, ChatMessage lastMessage) {
        if (lastMessage != null) {
            String draftMsg = DraftStore.getInstance().getDraft(
                    UserInfo.getUserId() + "_" + lastMessage.getConversationId());

            if (!TextUtils.isEmpty(draftMsg)) {
                textView.setText("[草稿] " + draftMsg);
            } else {
                textView.setText(lastMessage.getMessage());
            }
            // Runs after the text is set, so it works on whichever text ended up in the view.
            SpanStringUtils.setEmotionContent(context, textView);
        } else {
            textView.setText("");
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_im_chat, null);

            holder.groupHead=(RelativeLayout)convertView.findViewById(R.id.inc_grouphead);
            holder.headPic = (CircleImageView)convertView.findViewById(R.id.iv_headpic);
            holder.nick = (TextView)convertView.findViewById(R.id.tv_nick);
            holder.lastTime = (TextView)convertView.findViewById(R.id.tv_lastime);
            holder.lastWords = (TextView)convertView.findViewById(R.id.tv_lastwords);
            holder.unreadCount = (TextView)convertView.findViewById(R.id.tv_wordsnum);

            holder.identity = (ImageView)convertView.findViewById(R.id.iv_identity);
            holder.usernameId = (TextView)convertView.findViewById(R.id.tv_username_id);
            holder.online = (ImageView)convertView.findViewById(R.id.iv_online);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        SJBChat chatter = items.get(position);

        // Recycled rows keep their previous state, so the identity icon, online badge and role
        // label are reset before binding.
        holder.identity.setImageResource(R.color.trans);
        holder.online.setVisibility(View.INVISIBLE);
        holder.usernameId.setVisibility(View.GONE);
        if (chatter.getChatType() == AbsContacts.SJBChatType.PERSIONAL) {

        	SJBContacts contacts = ContactsProvider.getInstance().getContact(chatter.getChatId()) ;
            // The white placeholder is set first, so a recycled row never shows another contact's
            // avatar while this one loads or when the contact is missing.
            holder.headPic.setImageResource(R.color.white);
        	if (contacts!=null&&contacts.getIMUser() != null) {
        		holder.headPic.setVisibility(View.VISIBLE);

                holder.online.setVisibility(View.VISIBLE);
                // Status 3 shows the leave icon, 0 shows the offline icon, and any other value
                // shows the online icon. Only offline avatars load with loadUrlCenter.
                int status = contacts.getIMUser().getContactsStatus().getValue();
                if (status == 3) {
                    // 离开
					ImageLoaderProxy.getInstance().loadUrlCropped(context, contacts.getIMUser().getHeadImageURL(), holder.headPic);
                    holder.online.setImageResource(R.drawable.im_leave);
				} else if (status == 0) {
                    // 离线
					ImageLoaderProxy.getInstance().loadUrlCenter(context, contacts.getIMUser().getHeadImageURL(),
                            holder.headPic);
                    holder.online.setImageResource(R.drawable.im_offline);
				} else {
					ImageLoaderProxy.getInstance().loadUrlCropped(context, contacts.getIMUser().getHeadImageURL(), holder.headPic);
                    holder.online.setImageResource(R.drawable.im_online);
				}
        		
        		holder.groupHead.setVisibility(View.INVISIBLE);
        		IMUser imUser = contacts.getIMUser();
        		// Role type 0 shows no role label; any other type shows the role's title and
        		// background.
        		if (imUser.getContactsRole().getType()==0) {
					holder.usernameId.setVisibility(View.GONE);
				}else {
					 holder.usernameId.setVisibility(View.VISIBLE);
					holder.usernameId.setText(imUser.getContactsRole().getTitle());
					holder.usernameId.setBackgroundResource(imUser.getContactsRole().getDrawable());
				}
        		holder.nick.setText(contacts.getIMUser().getName());
        	}
        } else {
			if (chatter.getChatType() == AbsContacts.SJBChatType.GROUP) {
				chatter.getChatId();

				SJBGroup group = null;
				group = ContactsProvider.getInstance().getGroup(chatter.getChatId());
				// When the group is missing, the visibility and nick from the recycled row are
				// left unchanged.
				if (group != null) {
					holder.groupHead.setVisibility(View.VISIBLE);
					holder.headPic.setVisibility(View.INVISIBLE);
					ArrayList<String> avatars = new ArrayList<String>();
					if (group != null && group.getContactses() != null && group.getContactses().size() > 0) {
						for (IMUser user : group.getContactses()) {
							avatars.add(user.getHeadImageURL());
						}
					}
					// An empty member list still reaches setAvatarGrid, as an empty url list.
					AvatarHelper.setAvatarGrid(context, holder.groupHead, avatars);

					holder.nick.setText(group.getName());
				}

			} else {
				// Chats that are neither personal nor group show the raw chat id as the name.
				holder.headPic.setVisibility(View.VISIBLE);
				holder.groupHead.setVisibility(View.INVISIBLE);
				holder.nick.setText("" + chatter.getChatId());
			}
        }
        int unreadMsgCount = chatter.getNewMessageNumber();

        UiUtils.setBadgeCount(holder.unreadCount, unreadMsgCount);

        ChatMessage lastMessage = chatter.getLastMsg();

        bindLastMessage(holder.lastWords, lastMessage);

        // Without a last message, the time and the preview are both blank.
        String time = lastMessage != null ? DateUtils.formatRelativeDate(lastMessage.getTimeStamp()) : "";
        holder.lastTime.setText(time);

        return convertView;
    }

    private class ViewHolder {
    	RelativeLayout groupHead;
        CircleImageView headPic;
        TextView nick;
        TextView lastTime;
        TextView lastWords;
        TextView unreadCount;
        ImageView identity;
        ImageView online;
        TextView usernameId;
    }
}
