/*
 * Shows a plain list of message titles, one TextView per row, backed by a list that setMessages
 * replaces. Rows are recycled through a TitleViewHolder stored in the tag, so the title view is
 * found only once per inflated row.
 */
package com.dorletix.android.dorletix.trip.view.assist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.model.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private List<Message> messages = new ArrayList<>();
    private Context context;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public void setMessages(List<Message> messages) {
        // A null or empty list is ignored and the previous messages stay shown, so this cannot
        // clear the list.
        if (null != messages && messages.size() > 0) {
            // The given list is kept by reference, so later changes the caller makes to it affect
            // what getCount and getView see.
            this.messages = messages;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return messages.size();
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
        TitleViewHolder titleViewHolder;
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the row's layout params without
            // adding the row to parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_assist, parent, false);
            titleViewHolder = new TitleViewHolder();
            titleViewHolder.titleView = (TextView) convertView.findViewById(R.id.tvAssist);
            convertView.setTag(titleViewHolder);
        }
        else {
            titleViewHolder = (TitleViewHolder) convertView.getTag();
        }

        Message message = messages.get(position);
        titleViewHolder.titleView.setText(message.getTitle());
        return convertView;
    }

    class TitleViewHolder {
        TextView titleView;
    }
}
