/*
 * Binds groups to rows that show the group name and an avatar grid built from the head picture
 * addresses of all members. The address list is rebuilt on each bind and handed to AvatarHelper,
 * which gets an empty list when the group has no members.
 */
package com.dorletix.android.dorletix.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.dorletix.R;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.SJBGroup;

import app.common.adapter.BaseListAdapter;
import app.tracking.ViewFinder;

import com.dorletix.android.dorletix.global.utils.AvatarHelper;

import java.util.ArrayList;

public class GroupAdapter extends BaseListAdapter<SJBGroup> {

    public GroupAdapter(Context context, boolean isLoadingMore) {
        super(context, isLoadingMore);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_im_qun, null);
        }
        SJBGroup group = getItem(position);
        Logger.d("SJBGroup position=%d;item=%s", position, group);
        TextView tvNick = ViewFinder.findViewCached(convertView, R.id.tv_nick);
        View viewHeadpic = ViewFinder.findViewCached(convertView, R.id.view_headpic);
        // A fresh list on each bind, so members of the group previously shown in a recycled row
        // never carry over; addresses keep member order.
        ArrayList<String> avatars = new ArrayList<>();
        if (group != null && group.getContactses().size() > 0) {
            for (IMUser user : group.getContactses()) {
                avatars.add(user.getHeadImageURL());
            }
        }
        AvatarHelper.setAvatarGrid(context, viewHeadpic, avatars);
        tvNick.setText(group.getName());
        return convertView;
    }
}
