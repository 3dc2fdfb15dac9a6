/*
 * Binds a list of chat messages to rows, using a right-side layout for the user's own messages and
 * a left-side one for others. Each bind first decides whether to show a timestamp, then renders
 * the body as a picture, a product card or linkified text. It then fills in sender details: send
 * state, flag and the user's own avatar for sent messages, or the name, role badge and avatar
 * looked up through ChatManager for received ones. Taps open the photo browser or an H5 page, and
 * long presses copy the text. A registered listener is told when a product card row has no card
 * loaded yet.
 */
package com.dorletix.android.dorletix.im.ui.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorletix.android.common.utils.DateUtils;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.libshijiebang.ui.PhotoBrowserActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.ImImageView;
import com.dorletix.android.dorletix.im.ui.activity.IMChatActivity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.im.pojo.ChatMessage;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.SJBMessage;
import com.zejian.emotionkeyboard.utils.TextViewLinkUtils;

import app.chat.ChatManager;
import app.im.config.ServerConfig;
import app.image.ImageLoaderProxy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {
    private static final String TAG = ChatMessageAdapter.class.getSimpleName();
    private Context context;

    private LayoutInflater inflater;
    private List<ChatMessage> messages;
    private boolean isMine;
    /**
     * Position of the last row that showed a timestamp. It is shared across getView calls and
     * updated as rows are bound, so which rows get a time depends on the order in which the list
     * binds them.
     */
    private int timeShownIndex;

    public ChatMessageAdapter(Context context, List<ChatMessage> messages, boolean isMine) {
        this.context = context;
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
        this.isMine = isMine;
    }
    /**
     * Values returned by getItemViewType. The list only hands back a recycled view of the same
     * type, so a reused view always has the left or right layout that matches isFromSelf.
     */
    public static interface MessageViewType{
        public static final int VIEW_TYPE_SENT = 0x00;
        public static final int VIEW_TYPE_RECEIVED = 0x01;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching the two layouts inflated in getView.
        return 2;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int i) {
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public int getItemViewType(int position) {

        return messages.get(position).isFromSelf() ? MessageViewType.VIEW_TYPE_SENT : MessageViewType.VIEW_TYPE_RECEIVED;
    }
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ChatMessage message = messages.get(position);
        final boolean isFromSelf=message.isFromSelf();
        final int sendState=message.getSendState();

        ChatViewHolder viewHolder=null;
        // Inflation picks the layout with the same isFromSelf test as getItemViewType. Every child
        // view is looked up once and cached in a holder stored as the view's tag; views a layout
        // lacks stay null.
        if (view == null) {
            if (isFromSelf){
                view = inflater.inflate(R.layout.item_chatting_msg_text_right, null);
            }else{
                view = inflater.inflate(R.layout.item_chatting_msg_text_left, null);
            }
            viewHolder = new ChatViewHolder();
            viewHolder.avatarView = (CircleImageView) view.findViewById(R.id.iv_userhead);
            viewHolder.timeText = (TextView) view.findViewById(R.id.tv_sendtime);
            viewHolder.nameText = (TextView) view.findViewById(R.id.tv_username);
            viewHolder.contentText = (TextView) view.findViewById(R.id.tv_chatcontent);
            viewHolder.resendButton = (RadioButton) view.findViewById(R.id.rb_resent);
            viewHolder.userIdText = (TextView) view.findViewById(R.id.tv_username_id);
            viewHolder.sensText = (TextView) view.findViewById(R.id.tv_sens);
            viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            viewHolder.cardContainer = view.findViewById(R.id.cardContainer);
            viewHolder.contentImage = (ImImageView) view.findViewById(R.id.iv_chatcontent);
            viewHolder.waitingView = view.findViewById(R.id.ivWaitingProductIno);
            viewHolder.productTitle = (TextView) view.findViewById(R.id.tvProductTitle);
            viewHolder.productPrice = (TextView) view.findViewById(R.id.tvProductPrice);
            viewHolder.productCover = (ImageView) view.findViewById(R.id.ivProductCover);
            viewHolder.sysMsgText = (TextView) view.findViewById(R.id.tv_sysmsg);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ChatViewHolder) view.getTag();
        }
        // Cleared first because a recycled row may still show the time of another message.
        viewHolder.timeText.setText("");

        // Show the time every 20 items, or when the gap to the previous
        // message exceeds the configured interval.
        if (position - timeShownIndex == 20 ){
            timeShownIndex = position;
            viewHolder.timeText.setText(DateUtils.formatSmartDate(message.getTimeStamp()));
        }
        // The first row always shows its time; a later row shows it when its timestamp is more
        // than ServerConfig.heartBeatIntervalMillis after the previous message's. Both checks may
        // set the text, and they write the same value.
        if (position == 0
                || message.getTimeStamp() - messages.get(position - 1).getTimeStamp() > ServerConfig.heartBeatIntervalMillis) {
                timeShownIndex = position;
                viewHolder.timeText.setText(DateUtils.formatSmartDate(message.getTimeStamp()));
        }

        final String messageText = message.getMessage();
        viewHolder.contentText.setText(messageText);

        // process pictures (message type 3)
        if (message.msgType == SJBMessage.SJBMessageType.SJBIMMessageTypePicture.getType()) {
            // Picture messages hide the text and card views, since a recycled row may have been
            // showing either.
            viewHolder.contentImage.setVisibility(View.VISIBLE);
            viewHolder.contentText.setVisibility(View.GONE);
            viewHolder.cardContainer.setVisibility(View.GONE);
            viewHolder.contentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Collects an address for every picture message in the whole list, taking url
                    // when non-empty and content otherwise, so the browser can page through all
                    // pictures in the chat.
                    ArrayList<String> imageList = new ArrayList<String>();
                    for(ChatMessage msg : messages) {
                        if(msg.msgType == SJBMessage.SJBMessageType.SJBIMMessageTypePicture.getType()) {
                            imageList.add(!TextUtils.isEmpty(msg.getUrl()) ? msg.getUrl() : msg.getContent());
                        }
                    }

                    // indexOf returns the first match, so if two pictures share an address the
                    // browser opens at the earlier one, and it returns -1 if nothing matches.
                    int index = imageList.indexOf(!TextUtils.isEmpty(message.getUrl()) ? message.getUrl() : message.getContent());
                    PhotoBrowserActivity.startBigImage(context,"图片浏览",imageList,index);
                }
            });
            // Content is used whenever it is non-null, and url only when content is null.
            String url = message.getContent() != null ? message.getContent() : message.getUrl();
            viewHolder.contentImage.setSize(url);
            ImageLoaderProxy.getInstance().loadUrlSized(context, url, R.drawable.im_img_waiting, R.drawable.im_img_fail_small, viewHolder.contentImage);

            // process goods
        } else {
            viewHolder.contentImage.setVisibility(View.GONE);
            //为产品卡片的形式
            if(messageText!=null && messageText.startsWith("http://") && messageText.contains("power/item")){
                viewHolder.cardContainer.setVisibility(View.VISIBLE);
                viewHolder.contentText.setVisibility(View.GONE);
                // Until productCard is set, the row shows the waiting view and passes this message
                // and position to the resend listener. This repeats on every bind while the card
                // stays null; with no listener set, only the waiting view appears.
                if(message.productCard==null){
                    viewHolder.waitingView.setVisibility(View.VISIBLE);
                    if(resendListener!=null){
                        resendListener.onResend(message,position);
                    }
                }else{
                    viewHolder.waitingView.setVisibility(View.GONE);
                    viewHolder.productPrice.setText(message.productCard.getPrice()+"起");
                    viewHolder.productTitle.setText(message.productCard.getTitle());
                    ImageLoaderProxy.getInstance().loadUrlTarget(context, message.productCard.getCover(), viewHolder.productCover);
                    // The click listener is attached only once a card exists; it opens the card's
                    // h5Url and does nothing when that is null.
                    viewHolder.cardContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(message.productCard.h5Url!=null){
                                HelperH5Activity.startWithUrl(context,message.productCard.h5Url);
                            }
                        }
                    });
                }
            }
            else{
                viewHolder.contentText.setVisibility(View.VISIBLE);
                viewHolder.cardContainer.setVisibility(View.GONE);
            }
        }

        String remark = message.getRemark();
        // Hidden for an empty or null remark so that a recycled row does not keep showing an
        // earlier message's remark.
        if (TextUtils.isEmpty(remark)) {
            viewHolder.sysMsgText.setVisibility(View.GONE);
        }
        else {
            viewHolder.sysMsgText.setVisibility(View.VISIBLE);
            viewHolder.sysMsgText.setText(remark);
        }

        // Makes links in the text tappable, opening each tapped link in the H5 activity; a tap on
        // plain text does nothing.
        TextViewLinkUtils.setLinkText(viewHolder.contentText, new TextViewLinkUtils.OnLinkClickListener() {
            @Override
            public void onLinkClick(String s) {
                HelperH5Activity.startWithUrl(context,s);
            }

            @Override
            public void onTextClick() {

            }
        });

        // Copy after holding the contentText
        viewHolder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the message string captured when the row was bound, which is the text set
                // on the view above.
                cmb.setText(messageText);
                Toast.makeText(context, R.string.im_has_copy, Toast.LENGTH_SHORT).show();
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });

        // If sent message, then show progressBar and other related state.
        if (isFromSelf) {
            // The null checks let this code run with layouts that do not contain these views.
            if(viewHolder.progressBar!=null){
                viewHolder.progressBar.setVisibility(View.GONE);
            }
            if (viewHolder.resendButton != null) {
                viewHolder.resendButton.setVisibility(View.VISIBLE);
                // Drops any listener left from a recycled row before the state branches decide
                // whether to attach one.
                viewHolder.resendButton.setOnClickListener(null);
            }

            // On failure the button stays visible and unchecked, and a tap passes the view and
            // position to the host activity. The context given to the constructor must therefore
            // be an IMChatActivity for the cast to work.
            if (sendState == 0) {//发送失败
                if (viewHolder.resendButton != null) {
                    viewHolder.resendButton.setChecked(false);
                    viewHolder.resendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IMChatActivity chatActivity = (IMChatActivity) context;
                            chatActivity.onResendClick(view, position);
                        }
                    });
                }
            } else if (sendState == 1) {//发送成功
                if (viewHolder.resendButton != null) {
                    viewHolder.resendButton.setVisibility(View.INVISIBLE);
                }
            } else {//发送中
                // Any state other than 0 or 1 counts as sending: the resend button is removed from
                // the layout and the progress bar is shown.
                if (viewHolder.resendButton != null) {
                    viewHolder.resendButton.setChecked(true);
                    viewHolder.resendButton.setVisibility(View.GONE);
                }
                if (viewHolder.progressBar != null) {
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                }
            }

            //处理message.isFlagged
            if (message.flagged){
                // The flag marker is set in both branches so that a recycled row never keeps
                // another message's marker.
                if (viewHolder.sensText != null){
                    viewHolder.sensText.setVisibility(View.VISIBLE);
                }
            }else{
                if (viewHolder.sensText != null){
                    viewHolder.sensText.setVisibility(View.GONE);
                }
            }

            // Clears the avatar before the asynchronous load so that a recycled row does not
            // briefly show another picture; if there is no UserInfo, it stays blank.
            viewHolder.avatarView.setImageResource(R.color.trans);
            UserInfo ui = UserInfo.getUserInfo();
            if(ui!=null){
                ImageLoaderProxy.getInstance().loadUrlCropped(context, ui.pic, viewHolder.avatarView);
            }
        } else {//来自他人
            viewHolder.avatarView.setImageResource(R.color.trans);
            // Sender details come from ChatManager by sender id; a null result hides the name and
            // avatar in the branch below.
            IMUser user = ChatManager.getInstance().getUser(message.getSenderId());
            viewHolder.userIdText.setVisibility(View.GONE);
            if (user != null) {
                viewHolder.nameText.setVisibility(View.VISIBLE);
                viewHolder.avatarView.setVisibility(View.VISIBLE);
                viewHolder.nameText.setText(user.getName());
                // Role type 0 hides the badge; any other type shows the role title over the role's
                // drawable.
                if (user.getContactsRole().getType() == 0) {
                    viewHolder.userIdText.setVisibility(View.GONE);
                } else {
                    viewHolder.userIdText.setVisibility(View.VISIBLE);
                    viewHolder.userIdText.setText(user.getContactsRole().getTitle());
                    viewHolder.userIdText.setBackgroundResource(user.getContactsRole().getDrawable());
                }
                ImageLoaderProxy.getInstance().loadUrlCropped(context, user.getHeadImageURL(), viewHolder.avatarView);
            }else {
                // For an unknown sender these views are hidden. The known-sender branch above
                // makes them visible again when the row is recycled.
                viewHolder.nameText.setVisibility(View.GONE);
                viewHolder.avatarView.setVisibility(View.GONE);
            }
        }
        return view;
    }

    private OnResendListener resendListener;

    /**
     * Only one listener is kept, and each call replaces the previous one; pass null to stop the
     * notifications.
     */
    public void setOnResendListener(OnResendListener listener) {
        this.resendListener = listener;
    }

    public interface OnResendListener {
        void onResend(ChatMessage message, int position);
    }

    /**
     * @function ViewHolder
     */
    static class ChatViewHolder {
        /**
         * Fields stay null when the inflated layout has no matching view, which is why the
         * send-state code checks them.
         */
        public CircleImageView avatarView;
        public TextView timeText;
        public TextView nameText;
        public TextView contentText;
        public RadioButton resendButton;
        public TextView userIdText;
        public TextView sensText;
        public ProgressBar progressBar;

        public ImImageView contentImage;

        public View cardContainer;
        public ImageView productCover;
        public TextView productTitle;
        public TextView productPrice;
        public View waitingView;


        public TextView sysMsgText;

    }
}
