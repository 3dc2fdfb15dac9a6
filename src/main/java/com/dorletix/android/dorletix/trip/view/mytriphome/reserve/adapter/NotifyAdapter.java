/*
 * Adapts message-center messages for a list view, showing at most three of them, each with a read
 * or unread icon and a relative time. setMessages replaces the backing list and refreshes the
 * view, while null is ignored so the previous list stays. Both icons are loaded once in the
 * constructor and shared by every row.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.reserve.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.model.Message;

import extra.kit.common.date.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class NotifyAdapter extends BaseAdapter {
    private List<Message> messages = new ArrayList<Message>();
    private Context context;
    private Drawable unreadIcon;
    private Drawable readIcon;

    public NotifyAdapter(Context context) {
        this.context = context;
        unreadIcon = context.getResources().getDrawable(R.drawable.icon_message_unread);
        // setCompoundDrawables draws nothing for a drawable without bounds, so each icon is given
        // its minimum size here once.
        unreadIcon.setBounds(0, 0, unreadIcon.getMinimumWidth(), unreadIcon.getMinimumHeight());
        readIcon = context.getResources().getDrawable(R.drawable.icon_message_read);
        readIcon.setBounds(0, 0, readIcon.getMinimumWidth(), readIcon.getMinimumHeight());

    }

    /**
     * Returns the backing list itself cast to ArrayList, not a copy, so changes made by the caller
     * show up in the adapter.
     */
    public ArrayList<Message> getMessages() {
        return (ArrayList<Message>) messages;
    }

    public void setMessages(List<Message> messages) {
        if (messages!=null) {
            // The given list is kept by reference.
            this.messages = messages;
            notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        // Caps the row count: 5 messages give 3 rows, 2 give 2, and 0 give none.
        if(messages.size()>=3) {
            return 3;
        }else{
            return messages.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotifyHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trip_has_reserve_notify, parent, false);
            holder = new NotifyHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.tvNotify);
            holder.timeText = (TextView) convertView.findViewById(R.id.tvTime);
            convertView.setTag(holder);
        } else {
            holder = (NotifyHolder) convertView.getTag();
        }
        // Positions stay below getCount, so they always fall within the full list even when it
        // holds more than three messages.
        Message message = messages.get(position);
        holder.titleText.setText(message.getTitle());
        //hasRead为"2"表示已读
        if ("2".equals(message.getHasRead())){
            holder.titleText.setCompoundDrawables(readIcon,null,null,null);
        }else{
            // Any value other than "2", null included, is shown with the unread icon.
            holder.titleText.setCompoundDrawables(unreadIcon,null,null,null);
        }
        // createTime is passed unchanged to TimeUtils to get a relative label.
        String time = TimeUtils.getRelativeTime(message.getCreateTime());
        holder.timeText.setText(time);
        return convertView;
    }

    static class NotifyHolder {
        private TextView titleText;
        private TextView timeText;
    }
}
