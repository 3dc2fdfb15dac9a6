/*
 * Binds contacts to rows that show a nickname, an optional role icon with its title, a head
 * picture and an online-state icon. Rows are reused through convertView, so each bind resets the
 * head picture and role views before loading new content. The contact's status value picks the
 * state icon and whether the head picture is loaded cropped or centered.
 */
package com.dorletix.android.dorletix.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.im.pojo.SJBContacts;

import app.common.adapter.BaseListAdapter;
import app.image.ImageLoaderProxy;
import app.tracking.ViewFinder;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 描述：通讯录联系人适配器
 */
public class ContactsAdapter extends BaseListAdapter<SJBContacts> {

    public ContactsAdapter(Context context, boolean isLoadingMore) {
        super(context, isLoadingMore);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A view is inflated only when none is recycled; child views are fetched through
            // ViewFinder.findViewCached on every bind.
            convertView = View.inflate(context, R.layout.item_im_contact, null);
        }
        SJBContacts contacts = getItem(position);
        ImageView ivIdentity = ViewFinder.findViewCached(convertView, R.id.iv_identity);
        TextView tvIdentityName = ViewFinder.findViewCached(convertView, R.id.tv_identy_name);
        TextView tvNick = ViewFinder.findViewCached(convertView, R.id.tv_nick);
        CircleImageView ivHeadpic = ViewFinder.findViewCached(convertView, R.id.iv_headpic);
        ImageView ivOnLine = ViewFinder.findViewCached(convertView, R.id.iv_online);

        // Placeholder that replaces any picture left from a recycled row until the head picture
        // load completes.
        ivHeadpic.setImageResource(R.drawable.ic_launcher);
        tvNick.setText(contacts.getIMUser().getName());
        //用户角色，判断头像是否加载
        String avatar = contacts.getIMUser().getContactsRole().getAvatar();
        // A null role avatar clears both the icon and the title, so a recycled row never keeps
        // another contact's role.
        if (avatar != null) {
            ImageLoaderProxy.getInstance().loadUrlTarget(context, avatar, ivIdentity);
            tvIdentityName.setText(contacts.getIMUser().getContactsRole().getTitle());
        }
        else{
            ivIdentity.setImageResource(R.color.trans);
            tvIdentityName.setText("");
        }

        int imUserStatus = contacts.getIMUser().getContactsStatus().getValue();
        // Status 3 and every value other than 0 load the head picture cropped; only status 0 uses
        // the centered load, together with the offline icon.
        if (imUserStatus == 3) {//3：离开
            ivOnLine.setImageResource(R.drawable.im_leave);
            ImageLoaderProxy.getInstance().loadUrlCropped(context, contacts.getIMUser().getHeadImageURL(),ivHeadpic);

        } else if (imUserStatus == 0) {// 0: 离线
            ivOnLine.setImageResource(R.drawable.im_offline);
            ImageLoaderProxy.getInstance().loadUrlCenter(context, contacts.getIMUser().getHeadImageURL(),ivHeadpic);

        } else {// 其他：在线
            ivOnLine.setImageResource(R.drawable.im_online);
            ImageLoaderProxy.getInstance().loadUrlCropped(context, contacts.getIMUser().getHeadImageURL(),ivHeadpic);
        }

        return convertView;
    }

}
