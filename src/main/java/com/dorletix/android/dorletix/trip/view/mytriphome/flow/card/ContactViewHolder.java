/*
 * Shows a trip header's row for contacting the advisor, with the advisor's nick and an unread
 * badge, and opens the trip's service chat on a click. The constructor finds the row's views and
 * makes the holder their click listener. bind stores the trip, fills the row and reads the unread
 * count. refreshUnread can be called again later and, like a click, reads the stored trip, so it
 * needs bind to have run first.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.flow.card;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.activity.IMChatActivity;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;

import app.im.db.ChatMessageDao;

/**
 * 行程详情头部的联系顾问一栏：顾问昵称、未读消息数，点击进入该行程的客服群聊。
 */
public class ContactViewHolder implements View.OnClickListener {

    private final View contactView;
    private final TextView nameText;
    private final TextView unreadText;
    private TripFlowListItemInfo tripInfo;

    public ContactViewHolder(View header) {
        contactView = header.findViewById(R.id.llContact);
        nameText = (TextView) header.findViewById(R.id.tvContactName);
        unreadText = (TextView) header.findViewById(R.id.tvContactUnread);
        contactView.setOnClickListener(this);
    }

    public void bind(TripFlowListItemInfo tripInfo) {
        this.tripInfo = tripInfo;
        // A null or empty nick falls back to the fixed label.
        nameText.setText(TextUtils.isEmpty(tripInfo.doyenNick) ? "联系顾问" : tripInfo.doyenNick);
        // Without a service group there is no one to chat with.
        contactView.setVisibility(tripInfo.getImServiceId() > 0 ? View.VISIBLE : View.GONE);
        // Re-reads the count on every bind, so a holder rebound to another trip never keeps the
        // previous trip's badge.
        refreshUnread();
    }

    public void refreshUnread() {
        // The count is looked up by the trip's IM service id, the same id a click opens.
        onUnreadChanged(ChatMessageDao.getCurrentInstance().getUnreadCount(tripInfo.getImServiceId()));
    }

    public void onUnreadChanged(long unreadCount) {
        if (unreadCount > 0) {
            // The badge keeps to two digits: 5 shows "5", 150 shows "99+".
            unreadText.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
            unreadText.setVisibility(View.VISIBLE);
        } else {
            // Zero or a negative count hides the badge.
            unreadText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // A click before bind does nothing, and so does one from a view whose context is no
        // Activity, because the chat is started from an Activity.
        if (tripInfo != null && v.getContext() instanceof Activity) {
            IMChatActivity.startByChatId((Activity) v.getContext(), tripInfo.getImServiceId());
        }
    }
}
