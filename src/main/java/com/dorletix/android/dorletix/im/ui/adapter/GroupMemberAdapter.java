/*
 * Binds group members to cells that show a head picture, a nickname, an optional role badge and an
 * online-state icon. Members are read directly from the base adapter's items list by position. The
 * status value picks the state icon and whether the head picture is loaded cropped or centered.
 */
package com.dorletix.android.dorletix.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.dorletix.R;
import com.dorletix.im.pojo.IMUser;

import app.common.adapter.BaseListAdapter;
import app.image.ImageLoaderProxy;
import app.tracking.ViewFinder;

import de.hdodenhof.circleimageview.CircleImageView;

public class GroupMemberAdapter extends BaseListAdapter<IMUser> {

    public GroupMemberAdapter(Context context, boolean isLoading) {
        super(context, isLoading);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent with attachToRoot false, so the layout's own size
            // parameters apply without adding the view yet.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_im_qun_cart, parent, false);
        }
        CircleImageView ivHeadpic = ViewFinder.findViewCached(convertView, R.id.iv_headpic);
        TextView tvNick = ViewFinder.findViewCached(convertView, R.id.tv_nick);
        TextView tvUserId = ViewFinder.findViewCached(convertView, R.id.tv_username_id);
        ImageView ivOnline = ViewFinder.findViewCached(convertView, R.id.iv_online);
        IMUser imUser = items.get(position);
        // White placeholder that replaces a recycled cell's picture until the new load completes.
        ivHeadpic.setImageResource(R.color.white);
        //展示角色信息
        if (imUser.getContactsRole().getType() == 0) {
            // INVISIBLE rather than GONE keeps the badge's space, so cells with and without a role
            // stay aligned.
            tvUserId.setVisibility(View.INVISIBLE);
        } else {
            tvUserId.setVisibility(View.VISIBLE);
            tvUserId.setText(imUser.getContactsRole().getTitle());
            tvUserId.setBackgroundResource(imUser.getContactsRole().getDrawable());
        }
        tvNick.setText(imUser.getName());
        // Forces the nickname onto one line whatever the layout sets.
        tvNick.setSingleLine(true);
        //显示用户状态图标
        int imUserStatus = imUser.getContactsStatus().getValue();
        Logger.d("position=%d----status=%d", position, imUserStatus);
        // Status 3 and unknown values load the picture cropped; only status 0 loads it centered,
        // alongside the offline icon.
        if (imUserStatus == 3) {//3：离开
            ivOnline.setImageResource(R.drawable.im_leave);
            ImageLoaderProxy.getInstance().loadUrlCropped(context, imUser.getHeadImageURL(),ivHeadpic);

        } else if (imUserStatus == 0) {// 0: 离线
            ivOnline.setImageResource(R.drawable.im_offline);
            ImageLoaderProxy.getInstance().loadUrlCenter(context, imUser.getHeadImageURL(),ivHeadpic);

        } else {// 其他：在线
            ivOnline.setImageResource(R.drawable.im_online);
            ImageLoaderProxy.getInstance().loadUrlCropped(context, imUser.getHeadImageURL(),ivHeadpic);
        }
        return convertView;
    }
}
