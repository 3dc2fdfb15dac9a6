/*
 * Shows a tip dialog on the chat page whose text and buttons depend on TIP_TYPE, and which names
 * the group's doyen and consultant when they are known. The constructors call applyTipType and
 * then bindContacts. Both write to the view fields that onDialogCreated looks up, so those fields
 * must already be set by the time the constructor body runs. Button clicks go through onClick,
 * which reports to the optional Callback and then dismisses the dialog.
 */
package com.dorletix.android.dorletix.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.im.pojo.AbsContacts;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.SJBGroup;

import app.image.glide.GlideImageLoader;
import app.chat.ChatManager;
import app.im.client.ContactsProvider;

import java.util.List;

/**
 * 会话页面的提示dialog
 */
public class IMTipDialog extends BaseDialog implements View.OnClickListener{

    public enum TIP_TYPE{
        TYPE_FELLOW,TYPE_NO_ORDER,TYPE_ORDER
    }

    /**
     * Fired from the two bottom-row buttons, before the dialog is dismissed.
     */
    public interface Callback{
        void cancel();
        void onAddFellow();
    }

    /**
     * The view fields have no initializers. If they are assigned during the superclass
     * constructor, an initializer here would run afterwards and reset them to null.
     */
    private TextView descText;
    private ImageView darenAvatar;
    private TextView darenName;
    private ImageView guwenAvatar;
    private TextView guwenName;
    private TextView knownButton;
    private RelativeLayout bottomLayout;
    private Callback callback;


    /**
     * Without a callback, every button only dismisses the dialog.
     */
    public IMTipDialog(Context context, TIP_TYPE tipType, int chatType, long contactId) {
        super(context);
        applyTipType(tipType);
        bindContacts(chatType, contactId);
    }



    public IMTipDialog(Context context, TIP_TYPE tipType, int chatType, long contactId, Callback callback) {
        super(context);
        this.callback = callback;
        applyTipType(tipType);
        bindContacts(chatType, contactId);
    }



    private void applyTipType(TIP_TYPE tipType) {
        // The gravity is reset to left first, because only TYPE_NO_ORDER centres the text.
        descText.setGravity(Gravity.LEFT);
        switch (tipType){
            case TYPE_FELLOW:
                knownButton.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                descText.setText("下单人可以将同行旅客添加进入群聊，与旅行达人沟通行程细节。");
                break;
            case TYPE_NO_ORDER:
                knownButton.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                descText.setText("关于旅行的问题都可以在这里咨询");
                descText.setGravity(Gravity.CENTER);
                break;
            // Only this type shows the bottom row with the later and add-fellow buttons, in place
            // of the single acknowledge button.
            case TYPE_ORDER:
                knownButton.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                descText.setText("你可以将同行旅客添加进入群聊，在群聊中可以与旅行达人沟通行程细节");
                break;
        }
    }

    private void bindContacts(int chatType, long contactId) {
        AbsContacts absContact = ContactsProvider.getInstance().getAbsContact(contactId);
        // Default names, with no avatar load, are used when the chat is not a group or the contact
        // id is unknown; the cast below is reached only for group chats.
        if (chatType != AbsContacts.SJBChatType.GROUP.getType() || absContact == null) {
            darenName.setText("旅行达人 Nora");
            guwenName.setText("旅行顾问 Ben");
        } else {
            SJBGroup group = (SJBGroup)absContact;
            ChatManager chatManager = ChatManager.getInstance();
            // Default names are also used when the group lacks the doyen and consultant pair, as
            // judged by ChatManager.
            if (!chatManager.hasDoyenAndConsultant(group)) {
                darenName.setText("旅行达人 Nora");
                guwenName.setText("旅行顾问 Ben");
            } else {
                List<IMUser> contactses = group.getContactses();
                // Members with other roles are skipped. If two members share a role, the later
                // one's name and avatar win.
                for (IMUser imUser : contactses) {
                    int roleType = imUser.getContactsRole().getType();
                    if (roleType == IMUser.SJBContactsRole.DOYEN.getType()) {
                        darenName.setText("旅行达人 " + imUser.getName());
                        GlideImageLoader.getInstance().loadUrlPlain(context, imUser.getHeadImageURL(), darenAvatar);
                    } else if (roleType == IMUser.SJBContactsRole.CONSULTANT.getType()) {
                        guwenName.setText("旅行顾问 " + imUser.getName());
                        GlideImageLoader.getInstance().loadUrlPlain(context, imUser.getHeadImageURL(), guwenAvatar);
                    }
                }
            }
        }
    }


    @Override
    public int getStyleResId() {
        return R.style.dialog_tip_fellow;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_fellow_im_tip;
    }

    @Override
    public void onDialogCreated(AlertDialog dialog) {
        descText = (TextView)dialog.findViewById(R.id.tvDesc);
        darenAvatar = (ImageView)dialog.findViewById(R.id.ivDaren);
        darenName = (TextView)dialog.findViewById(R.id.tvDaren);
        guwenAvatar = (ImageView)dialog.findViewById(R.id.ivGuwen);
        guwenName = (TextView)dialog.findViewById(R.id.tvGuwen);
        knownButton = (TextView)dialog.findViewById(R.id.tvKnown);
        knownButton.setOnClickListener(this);
        bottomLayout = (RelativeLayout)dialog.findViewById(R.id.rlBottom);
        // These two buttons live in bottomLayout, so they are only reachable for TYPE_ORDER.
        dialog.findViewById(R.id.tvAfter).setOnClickListener(this);
        dialog.findViewById(R.id.tvAddFellow).setOnClickListener(this);
    }

    public void dismissDialog() {
        dialog.dismiss();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvKnown:
                dismissDialog();
                break;
            case R.id.tvAfter:
                if (callback != null) {
                    callback.cancel();
                }
                dismissDialog();
                break;
            case R.id.tvAddFellow:
                if (callback != null) {
                    callback.onAddFellow();
                }
                dismissDialog();
                break;
        }
    }

}
