/*
 * Shows one IM conversation and keeps it in step with the IM singletons: the chat is resolved from
 * the launch intent by chat id, by user id (a contact is created and the new id arrives through
 * chatCreateListener) or by trip (looked up locally or on the server), then loadChat reads local
 * messages and, when needed, asks the server for history. The messages list is shared with
 * ChatMessageAdapter, so every callback changes it and then calls notifyDataSetChanged. Outgoing
 * text and images are added to the list at once with a temp id, which later matches them to
 * failure callbacks and to upload events. Listeners are registered in onCreate and removed in
 * onDestroy, and loadChat runs only once chatId is known.
 */
package com.dorletix.android.dorletix.im.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.DateUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.libshijiebang.imageupload.ImImageDesInfo;
import com.dorletix.android.libshijiebang.imageupload.ImImageUploadEvent;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.dorletix.android.libshijiebang.imageupload.ImageUploader;
import com.dorletix.android.libshijiebang.ui.ImagePicker;
import com.dorletix.android.libshijiebang.ui.SelectPhotoActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.global.utils.DialogHelper;
import com.dorletix.android.dorletix.global.utils.TimeUtils;
import com.dorletix.android.dorletix.global.utils.UiUtils;
import com.dorletix.android.dorletix.global.utils.UrlUtils;
import com.dorletix.android.dorletix.im.ui.adapter.ChatMessageAdapter;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.progress.TripProgressImAccess;
import com.dorletix.android.dorletix.trip.view.mytriphome.TripOrderCache;
import com.dorletix.android.dorletix.utils.AppDialogs;
import com.dorletix.android.dorletix.widget.dialog.IMTipDialog;
import com.dorletix.googlemap.location.LocationService;
import com.dorletix.googlemap.location.SJBLocation;
import com.dorletix.im.listeners.listenerManager.GroupMemberListenerManager;
import com.dorletix.im.listeners.listenerManager.ChatListenerManager;
import com.dorletix.im.listeners.listenerManager.ChatInsertManager;
import com.dorletix.im.listeners.listenerManager.ChatHistoryListener;
import com.dorletix.im.listeners.listenerManager.IMLoginManager;
import com.dorletix.im.listeners.listenerManager.ReadStateManager;
import com.dorletix.im.listeners.listenerManager.MessageReceiptManager;
import com.dorletix.im.listeners.listenerManager.IMSocketManager;
import com.dorletix.im.listeners.listenerManager.ChatUnreadManager;
import com.dorletix.im.listeners.listenerManager.ChatUnreadListener;
import com.dorletix.im.pojo.AbsContacts;
import com.dorletix.im.pojo.ChatMessage;
import com.dorletix.im.pojo.DoyenSchedule;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.ImProductCard;
import com.dorletix.im.pojo.SJBChat;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;
import com.dorletix.im.pojo.SJBMessage;
import com.dorletix.im.pojo.SJBQuickMessage;
import com.dorletix.im.pojo.SaleScheduleModel;
import com.zejian.emotionkeyboard.fragment.BaseFragment;
import com.zejian.emotionkeyboard.fragment.EmotionMainFragment;

import app.chat.ChatManager;
import app.core.chat.callback.SaleScheduleCallback;
import app.im.db.ContactStore;
import app.im.db.ChatMessageDao;
import app.im.listener.CompletionListener;
import app.im.listener.TimeListener;
import app.im.listener.UserListListener;
import app.im.listener.MessageListener;
import app.im.listener.ConnectionListener;
import app.im.listener.ProgressCallback;
import app.im.listener.StateListener;
import app.im.listener.PairListener;
import app.im.listener.ChatHandler;
import app.im.client.ImRequestSender;
import app.im.client.ContactsProvider;
import im.prefs.ImStateStore;
import lib.core.im.util.ProductUrlParser;
import app.core.map.util.TimeZoneHelper;
import lib.core.rest.api.callback.ChatIdCallback;
import app.net.api.ApiClient;
import com.dorletix.android.dorletix.network.request.TripApi;
import app.renlebex.callback.BaseJsonHandler;
import im.diagnose.GsonHolder;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IMChatActivity extends ScreenShortBaseActivity
        implements View.OnClickListener, StateListener, ConnectionListener,
        EmotionMainFragment.OnSendListener {

    /**
     * Request code that openChatInfo passes when it opens the person card; onActivityResult does
     * not test it and reacts to result code 105 whatever the request was.
     */
    public static final int REQUEST_PERSON_CART = 100;
    /**
     * When a result comes back with this request code and RESULT_OK, onActivityResult finishes the
     * chat as well.
     */
    public static final int REQUEST_CLOSE = 909;
    /**
     * sendText still sends a text that contains this path, but does not add it to the visible
     * list.
     */
    public static final String POWER_ITEM_PATH = "power/item";
    private static final String CHAT_ID_EXTRA = "TAG_CHATID";
    private static final String OTHER_UID_EXTRA = "otherUid";
    private static final String PRODUCT_URL_EXTRA = "producturl";
    private static final String TRIP_INFO_EXTRA = "tripInfo";
    /**
     * Set to true in PrefsStore when the user closes the work-time note.
     */
    private static final String LOOK_CALENDAR_KEY = "lookCalendar";
    private static final String HAS_NOTE_TEL_KEY = "hasNoteTel";
    /**
     * The four "what" codes that handler handles; the timeout code is posted by createChat and
     * getChatIdByTrip and cancelled by onChatReady.
     */
    private static final int MSG_SYNC_MEMBERS = 103;
    private static final int MSG_CREATE_TIMEOUT = 104;
    private static final int MSG_SEND_RESET = 101;
    private static final int MSG_HISTORY_LOADED = 102;
    private TextView connectStateView;
    private ListView chatListView;
    private SwipeRefreshLayout refreshLayout;
    private ChatMessageAdapter chatAdapter;
    private ImageView infoButton;
    private TextView chatNameView;
    private EmotionMainFragment emotionFragment;
    /**
     * Read position from ChatManager. loadChat uses it as the bound for both the local read and
     * the server history request.
     */
    private long lastMsgId;
    /**
     * -1 means no user id came with the intent. A path segment of the intent data overrides the
     * extra.
     */
    private long otherUid = -1L;
    /**
     * -1 until the chat is resolved. Each listener below compares its chat id against this field
     * and ignores events for any other chat.
     */
    private long chatId;
    private String productUrl;
    /**
     * Stays -1 until loadChat reads it from the contacts, so any group check made before then
     * takes the non-group branch.
     */
    private int chatType = -1;
    /**
     * Last seen UserInfo sign. 0 makes onResume reload the quick messages on its first run.
     */
    private int userType;
    /**
     * Oldest message first, because older batches are prepended. The same list instance is handed
     * to ChatMessageAdapter, so it must be changed in place and never replaced.
     */
    private List<ChatMessage> messages = new ArrayList<>();
    /**
     * List position saved by saveScrollPosition before a history request, or -1. addToMsgList uses
     * it once and then sets it back to -1.
     */
    private int pendingScrollPosition = -1;
    /**
     * Pixel offset of the first visible row from the list's top padding, used with
     * pendingScrollPosition to restore the scroll.
     */
    private int firstItemOffset;
    private AbsContacts contacts;
    private ImageView saleCalendarButton;

    private TripProgressImAccess tripAccess;

    private RelativeLayout noteLayout;
    private ImageView closeNoteButton;
    private TextView leftNoteText;

    /**
     * Null until the schedule request in loadSaleSchedule succeeds. openChatInfo passes it on as
     * it is.
     */
    private SaleScheduleModel saleSchedule;
    private TextView unreadNumView;
    private List<SJBQuickMessage> quickMessages;

    /**
     * Message count when the scroll position was saved. addToMsgList subtracts it to learn how
     * many rows were prepended.
     */
    private int previousCount;
    /**
     * True while the input holds text picked from quick replies. finish then clears the draft
     * instead of saving that text, and the next send resets the flag.
     */
    private boolean quickReplyPending = false;
    /**
     * Group membership callbacks. Each one acts only when the group id equals the open chatId.
     */
    UserListListener groupMemberListener = new UserListListener() {
        @Override
        public void onUsersAdded(long groupId, ArrayList<IMUser> users) {
            if (groupId == IMChatActivity.this.chatId) {
                // Only the first added user's name is shown, however many users the list holds.
                ToastUtils.show(users.get(0).getName() + "\u52a0\u5165");
            }
        }

        @Override
        public void onUsersUpdated(long groupId, ArrayList<IMUser> users) {
            if (groupId == IMChatActivity.this.chatId) {
                Logger.debug("onChangeMembers %s", users);
            }
        }

        @Override
        public void onUsersCleared(long groupId) {
            // Being removed from the group ends the screen: the chat is reported deleted to
            // ChatListenerManager, then the activity finishes.
            if (groupId == IMChatActivity.this.chatId) {
                ToastUtils.show("\u60a8\u5df2\u7ecf\u88ab\u79fb\u51fa\u53bb\u7fa4");
                ChatListenerManager.getInstance().onChatDeleted(groupId);
                IMChatActivity.this.finish();
            }
        }

        @Override
        public void onUsersRemoved(long groupId, ArrayList<IMUser> users) {
            if (groupId == IMChatActivity.this.chatId) {
                ToastUtils.show(users.get(0).getName() + "\u88ab\u79fb\u51fa\u7fa4");
                Logger.debug("onDeleteMembers %s", users);
            }
        }

        @Override
        public void onUsersLoaded(long groupId) {
            if (groupId == IMChatActivity.this.chatId) {
                AbsContacts group = ContactStore.getInstance().getAbsContact(groupId);
                // Unlike loadChat, this sets the plain group name, without the member count in
                // brackets.
                IMChatActivity.this.chatNameView.setText(group.getName());
                Logger.debug("mGroup %s", group);
            }
        }
    };
    /**
     * First doyen and first consultant found by loadSaleSchedule. They stay null for non-group
     * chats and are passed to the group card.
     */
    private IMUser doyenUser;
    private IMUser consultantUser;
    /**
     * Created on the thread that constructs the activity, which is the main thread, so every case
     * runs on the UI thread. Background work such as loadHistory posts here to reach the list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case MSG_SEND_RESET:
                    for (ChatMessage chatMessage : IMChatActivity.this.messages) {
                        // obj is always the Long temp id posted by onMessageLoaded.
                        if (chatMessage.getTempId() == ((Long) message.obj).longValue()) {
                            // Every entry with the matching temp id is updated, and the adapter is
                            // refreshed once for each match.
                            chatMessage.setSendState(0);
                            IMChatActivity.this.chatAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case MSG_HISTORY_LOADED: {
                    IMChatActivity.this.stopRefreshing();
                    // The list read from local storage by loadHistory or loadChat. It is merged or
                    // prepended by addToMsgList.
                    List history = (List) message.obj;
                    IMChatActivity.this.addToMsgList(history);
                    break;
                }
                case MSG_SYNC_MEMBERS: {
                    List history = (List) message.obj;
                    // Passes the history to ChatHistoryListener for the open chat, which reaches
                    // historyListener like a server reply.
                    ChatHistoryListener.getInstance().dispatchHistory(history, IMChatActivity.this.chatId);
                    break;
                }
                case MSG_CREATE_TIMEOUT:
                    // The timeout can fire after the activity is already gone. It returns early
                    // then, so no dialog or toast is shown for a dead screen.
                    if (IMChatActivity.this.isDestroyed()) {
                        return;
                    }
                    LoadingDialog.INSTANCE.dismiss();
                    ToastUtils.show("\u521b\u5efa\u4f1a\u8bdd\u5931\u8d25");
                    IMChatActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Receives server history replies and history failures. A failure for this chat only stops the
     * refresh spinner, after a toast.
     */
    private MessageListener historyListener = new MessageListener() {
        @Override
        public void onMessageRead(long failedChatId) {
            if (failedChatId == IMChatActivity.this.chatId) {
                ToastUtils.show("\u52a0\u8f7d\u5386\u53f2\u6d88\u606f\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                IMChatActivity.this.refreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onMessagesLoaded(List<ChatMessage> history, long historyChatId) {
            // The spinner is stopped for any chat's reply, but messages are added only for this
            // chat and only for a non-empty batch.
            IMChatActivity.this.stopRefreshing();
            if (historyChatId == IMChatActivity.this.chatId && history.size() > 0) {
                IMChatActivity.this.addToMsgList(history);
                // Marks the chat read up to the last, newest message of the batch.
                ImRequestSender.getInstance().requestMarkAsRead(IMChatActivity.this.chatId,
                        history.get(history.size() - 1).getMessageId());
            }
        }
    };
    /**
     * Called when a sent message is rejected. The message is moved to the end of the list as a
     * failed, sensitive entry.
     */
    private ProgressCallback sensitiveListener = new ProgressCallback() {
        @Override
        public void onUpdate(long failedChatId, long tempId) {
            if (failedChatId != IMChatActivity.this.chatId) {
                return;
            }
            Logger.info("imdebug ProgressCallback onFailure");
            ChatMessage failed = null;
            for (ChatMessage chatMessage : IMChatActivity.this.messages) {
                if (chatMessage.getTempId() == tempId) {
                    // Removing inside the for-each loop is safe only because of the break right
                    // after it; continuing the loop would throw ConcurrentModificationException.
                    IMChatActivity.this.messages.remove(chatMessage);
                    failed = chatMessage;
                    break;
                }
            }
            if (failed != null) {
                IMChatActivity.this.chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                // A temp id of -1 takes the message out of hasUnsentMessages. sendState 0 is the
                // same state MSG_SEND_RESET sets for a failed send.
                failed.setTempId(-1L);
                failed.setSendState(0);
                failed.sensitive = true;
                // The message was removed above, so this adds it at the end unless an equal entry
                // is still in the list.
                IMChatActivity.this.addOrReplaceMessage(failed);
                if (IMChatActivity.this.chatAdapter != null) {
                    IMChatActivity.this.chatAdapter.notifyDataSetChanged();
                }
            }
        }
    };
    /**
     * Send failure callback. It works like sensitiveListener but does not set the sensitive flag.
     */
    private CompletionListener sendMessageListener = new CompletionListener() {
        @Override
        public void onProgress(long failedChatId, long tempId) {
            if (failedChatId != IMChatActivity.this.chatId) {
                return;
            }
            Logger.info("imdebug CompletionListener onFailure");
            ChatMessage failed = null;
            for (ChatMessage chatMessage : IMChatActivity.this.messages) {
                if (chatMessage.getTempId() == tempId) {
                    IMChatActivity.this.messages.remove(chatMessage);
                    failed = chatMessage;
                    break;
                }
            }
            if (failed != null) {
                IMChatActivity.this.chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                failed.setTempId(-1L);
                failed.setSendState(0);
                IMChatActivity.this.addOrReplaceMessage(failed);
                if (IMChatActivity.this.chatAdapter != null) {
                    IMChatActivity.this.chatAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onSuccess() {}
    };
    private PairListener unreadCountListener = new PairListener() {
        @Override
        public void onPair(long pairChatId, long unreadCount) {
            // The badge shows ChatManager's total message count; the chat id and count passed in
            // are not used.
            UiUtils.setBadgeCount(IMChatActivity.this.unreadNumView, ChatManager.getMessageCount());
        }
    };
    /**
     * Handles new messages for the open chat and failed unread requests.
     */
    private ChatHandler unreadListener = new ChatHandler() {
        @Override
        public void onMessageLoaded(long tempId) {
            // This callback can come from another thread, so only the temp id is passed on;
            // MSG_SEND_RESET then changes the list on the UI thread.
            Message message = new Message();
            message.what = MSG_SEND_RESET;
            message.obj = tempId;
            IMChatActivity.this.handler.sendMessage(message);
            ToastUtils.showRes(R.string.im_send_msg_error);
            Logger.debug("onUnReadFailure----------------");
        }

        @Override
        public void onChatReceived(long msgChatId, SJBChat chat) {
            if (msgChatId != IMChatActivity.this.chatId) {
                return;
            }
            Log.e("im", "listener thread id->" + Thread.currentThread().getId());
            Logger.debug("chatdev-mUnReadListener---mUnreadsMessage=%s", chat);
            // A last message with timestamp 0 is ignored and never added to the list.
            if (chat.getLastMsg().getTimeStamp() == 0L) {
                return;
            }
            // messages from the other side are marked read right away
            if (!chat.getLastMsg().isFromSelf()) {
                ImRequestSender.getInstance().requestMarkAsRead(IMChatActivity.this.chatId, chat.getLastMsg().getMessageId());
            }
            IMChatActivity.this.chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            ChatMessage lastMsg = chat.getLastMsg();
            // An entry equal to the incoming message, such as the local copy of a message this
            // user sent, is replaced in place; otherwise the message is appended at the bottom.
            IMChatActivity.this.addOrReplaceMessage(lastMsg);
            if (IMChatActivity.this.chatAdapter != null) {
                IMChatActivity.this.chatAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Receives the chat id after createChat or getChatIdByTrip called addContact. A negative id
     * means the user does not exist.
     */
    TimeListener chatCreateListener = new TimeListener() {
        @Override
        public void onTick(long newChatId) {
            // While the IM-in-use flag is false, a tick only stores the chat with state 0 and sets
            // the flag. onChatReady is not called on that path, so the pending MSG_CREATE_TIMEOUT
            // still fires after 3 s unless another tick comes first.
            if (ImStateStore.getInstance().isImUse()) {
                if (newChatId < 0L) {
                    ToastUtils.showText(IMChatActivity.this.getApplicationContext(), "\u8be5uid\u4e0d\u5b58\u5728");
                    IMChatActivity.this.handler.removeMessages(MSG_CREATE_TIMEOUT);
                    IMChatActivity.this.finish();
                } else {
                    if (!TextUtils.isEmpty(IMChatActivity.this.productUrl)) {
                        // chatId must be set before sendText, because ImRequestSender sends to the
                        // field's value; onChatReady then sets it again and loads the chat.
                        IMChatActivity.this.chatId = newChatId;
                        IMChatActivity.this.sendText(IMChatActivity.this.productUrl);
                        Log.e(IMChatActivity.class.getSimpleName(), "send product url");
                    }
                    IMChatActivity.this.onChatReady(newChatId);
                }
            } else {
                ChatMessageDao.getCurrentInstance().insertOrUpdateChat(newChatId, 0);
                ImStateStore.getInstance().setImUse(true);
            }
        }
    };

    /**
     * Loads the batch older than firstMsgId for pull-to-refresh. Local storage is tried first, and
     * the server is asked when the local batch fails checkMessages.
     */
    private void loadHistory(final long firstMsgId) {
        // An id of 1 or less means the oldest shown message is the chat's first one; loadChat also
        // treats id 1 as the start. A toast is shown instead of a load.
        if (firstMsgId > 1L) {
            // Saved before the load so addToMsgList can keep the row the user is looking at in
            // place after prepending.
            saveScrollPosition();
            // The local read runs off the UI thread, and its result comes back through handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<ChatMessage> history = ChatManager.getInstance().getMessageRange(IMChatActivity.this.chatId,
                            firstMsgId - 1L);
                    if (!IMChatActivity.this.checkMessages(history)) {
                        // The server reply comes back later through
                        // historyListener.onMessagesLoaded, which stops the spinner and merges the
                        // batch.
                        ImRequestSender.getInstance().requestChatHistory(IMChatActivity.this.chatId, firstMsgId);
                    } else {
                        Message message = new Message();
                        message.what = MSG_HISTORY_LOADED;
                        message.obj = history;
                        // Delivered after a 1 s delay, so the refresh spinner is shown for at
                        // least that long on a local hit.
                        IMChatActivity.this.handler.sendMessageDelayed(message, 1000L);
                    }
                }
            }).start();
        } else {
            ToastUtils.show("\u6ca1\u6709\u66f4\u591a\u5386\u53f2\u6d88\u606f");
            stopRefreshing();
        }
    }

    /**
     * Merges a batch of messages into the list and scrolls. Nothing happens for a null or empty
     * batch, or before loadChat has created the adapter.
     */
    private void addToMsgList(List<ChatMessage> list) {
        if (list != null && list.size() != 0 && chatAdapter != null) {
            // If the newest message in the batch is not older than the oldest one already shown,
            // the batch overlaps the list: its messages older than the first one shown go before
            // it, and the rest are merged by equality. Otherwise the whole batch is older and is
            // prepended.
            if (messages.size() > 0 && list.get(list.size() - 1).getMessageId() >= messages.get(0).getMessageId()) {
                // The loop stops before the end of the batch, because the branch condition
                // guarantees that the last entry's id is at least that of the first shown message.
                // Example: shown ids 20 to 30 and batch 15 to 25 give older = 5, so 15 to 19 are
                // prepended and 20 to 25 replace their equal entries.
                int older = 0;
                while (list.get(older).getMessageId() < messages.get(0).getMessageId()) {
                    older++;
                }
                messages.addAll(0, list.subList(0, older));
                addOrReplaceMessages(list.subList(older, list.size()));
                int size = messages.size();
                // Short lists are stacked from the bottom and scrolled to the last row. At 5 or
                // fewer they are drawn from the top, so a few messages don't hang at the bottom of
                // an empty screen.
                if (size <= 10) {
                    chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    chatAdapter.notifyDataSetChanged();
                    chatListView.setStackFromBottom(true);
                    chatListView.setSelection(size - 1);
                    Logger.debug("chatdev--.getLastVisiblePosition():%d;size:%d",
                            chatListView.getLastVisiblePosition(), size);
                    if (size <= 5) {
                        chatListView.setStackFromBottom(false);
                        chatListView.setSelectionAfterHeaderView();
                    }
                } else {
                    chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    chatAdapter.notifyDataSetChanged();
                    chatListView.setStackFromBottom(true);
                    chatListView.setSelection(messages.size() - 1);
                }
            } else {
                Logger.debug("addToMsgList addAll");
                messages.addAll(0, list);
                int size = messages.size();
                if (size <= 10) {
                    chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    chatAdapter.notifyDataSetChanged();
                    chatListView.setStackFromBottom(true);
                    chatListView.setSelection(size - 1);
                    Logger.debug("chatdev--.getLastVisiblePosition():%d;size:%d",
                            chatListView.getLastVisiblePosition(), size);
                    if (size <= 5) {
                        chatListView.setStackFromBottom(false);
                        chatListView.setSelectionAfterHeaderView();
                    }
                } else {
                    // Transcript mode is turned off so that notifyDataSetChanged does not jump to
                    // the bottom before the saved position is restored.
                    chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
                    chatAdapter.notifyDataSetChanged();
                    int savedPosition = this.pendingScrollPosition;
                    if (savedPosition != -1) {
                        // keep the previously visible item in place after prepending older messages
                        int added = size - previousCount;
                        // Example: 20 rows shown, first visible row 0 at offset -12, 15 older rows
                        // prepended. size is 35, added is 15, so row 15 is selected at -12 and the
                        // same message stays on screen.
                        chatListView.setSelectionFromTop(savedPosition + added, firstItemOffset);
                        this.pendingScrollPosition = -1;
                    } else {
                        // With no saved position (an initial load), the list is scrolled to the
                        // end.
                        chatListView.setSelection(size);
                    }
                }
            }
        }
    }

    /**
     * Each listener added here is removed again in onDestroy. The activity itself is both the
     * login and the socket listener.
     */
    private void registerListeners() {
        IMLoginManager.getInstance().addListener(this);
        IMSocketManager.getInstance().addListener(this);
        ChatHistoryListener.getInstance().addListener(historyListener);
        ChatUnreadListener.getInstance().addListener(unreadListener);
        MessageReceiptManager.getInstance().addListener(sensitiveListener);
        ChatUnreadManager.getInstance().addListener(unreadCountListener);
        ChatManager.getInstance().setSelectedChatId(chatId);
        GroupMemberListenerManager.getInstance().addListener(groupMemberListener);
        ChatInsertManager.getInstance().addListener(chatCreateListener);
        ReadStateManager.getInstance().addListener(sendMessageListener);
    }

    /**
     * Resends a failed message as a new one. Text goes through sendText again; a picture goes back
     * through upload with its stored local URI and asset path. Other message types are not resent.
     */
    private void resendMessage(ChatMessage message) {
        if (message.msgType == SJBMessage.SJBMessageType.SJBIMMessageTypeText.getType()) {
            sendText(message.getContent());
        }
        if (message.msgType == SJBMessage.SJBMessageType.SJBIMMessageTypePicture.getType()) {
            ArrayList<ImageDesInfo> images = new ArrayList<>();
            ImageDesInfo info = new ImageDesInfo();
            info.fileUri = message.getImageUri();
            info.mAssetUrl = message.assetUrl;
            images.add(info);
            sendImages(images);
        }
    }

    /**
     * Adds one pending picture message per image and hands them all to ImageUploader. When an
     * upload finishes, onEvent matches the message by temp id and asset path, and only then sends
     * it.
     */
    private void sendImages(ArrayList<ImageDesInfo> images) {
        List<ImageDesInfo> uploads = new ArrayList<>();
        if (images != null) {
            int size = images.size();
            for (int i = 0; i < size; i++) {
                // Adding the index gives each image in a batch its own temp id. Example: at time
                // 1000, three images get 1000, 1001 and 1002, so their upload events reach the
                // right messages.
                long tempId = System.currentTimeMillis() + i;
                ImageDesInfo info = images.get(i);
                ChatMessage imageMessage = new ChatMessage();
                imageMessage.setFromSelf(true);
                imageMessage.setContent(info.fileUri);
                imageMessage.setImageUri(info.fileUri);
                imageMessage.assetUrl = info.mAssetUrl;
                imageMessage.setTempId(tempId);
                imageMessage.setUuid(UiUtils.generateUuid());
                imageMessage.setSender(UiUtils.getCurrentUser());
                imageMessage.setMsgType(SJBMessage.SJBMessageType.SJBIMMessageTypePicture.getType());
                // State 2 marks an own message as still being sent; resend sets the same value
                // again.
                imageMessage.setSendState(2);
                ImImageDesInfo uploadInfo = new ImImageDesInfo();
                uploadInfo.decorateDesInfo(info);
                uploadInfo.tempId = imageMessage.getTempId();
                uploads.add(uploadInfo);
                addOrReplaceMessage(imageMessage);
                // With 5 or fewer messages the list is drawn from the top; above that, from the
                // bottom. sendText uses the same rule.
                if (messages.size() <= 5) {
                    chatListView.setStackFromBottom(false);
                } else {
                    chatListView.setStackFromBottom(true);
                }
                chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                if (chatAdapter != null) {
                    chatAdapter.notifyDataSetChanged();
                }
            }
        }
        // Runs even when images is null, and then passes an empty upload list.
        ImageUploader.getInstance().setEntranceType(1003).upLoadPictures(uploads);
    }

    /**
     * Adds an own text message to the list with the current time as its temp id, then sends it.
     * Empty text is ignored.
     */
    private void sendText(String text) {
        if (text.length() > 0) {
            long currentTimeMillis = System.currentTimeMillis();
            ChatMessage textMessage = new ChatMessage();
            textMessage.setFromSelf(true);
            textMessage.setContent(text).setMessage(text);
            textMessage.setTempId(currentTimeMillis);
            textMessage.setUuid(UiUtils.generateUuid());
            textMessage.setSender(UiUtils.getCurrentUser());
            textMessage.setMsgType(SJBMessage.SJBMessageType.SJBIMMessageTypeText.getType());
            textMessage.setSendState(2);
            if (text != null && !text.contains(POWER_ITEM_PATH)) {
                addOrReplaceMessage(textMessage);
            }
            if (messages.size() <= 5) {
                chatListView.setStackFromBottom(false);
            } else {
                chatListView.setStackFromBottom(true);
            }
            chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            if (chatAdapter != null) {
                chatAdapter.notifyDataSetChanged();
            }
            // The draft is cleared because its text has now been sent; finish saves a new draft
            // only from what is left in the input.
            ChatManager.getInstance().clearDraft();
            ImRequestSender.getInstance().sendMessage(chatId, textMessage);
            quickReplyPending = false;
        }
    }

    /**
     * Shows the note with the doyens' working hours when no schedule range contains the server's
     * current time. Must run only after saleSchedule has been assigned, as the schedule callback
     * does.
     */
    private void showWorkTimeNote() {
        if (saleSchedule.doyenSchedule.size() > 0) {
            boolean inWorkTime = false;
            Iterator<DoyenSchedule> iterator = saleSchedule.doyenSchedule.iterator();
            while (iterator.hasNext()) {
                DoyenSchedule schedule = iterator.next();
                // One range that contains the current time is enough to hide the note.
                if (DateUtils.isInTimeRange(schedule.workStart, schedule.workEnd, saleSchedule.getCurTimeStamp())) {
                    inWorkTime = true;
                    break;
                }
            }
            if (inWorkTime) {
                noteLayout.setVisibility(View.GONE);
                return;
            }
            noteLayout.setVisibility(View.VISIBLE);
            SJBLocation location = LocationService.lastLocation;
            String timeZone;
            // The hours are converted into the time zone of the last known location. Without a
            // location, or when the zone is unknown, the note is hidden again.
            if (location != null) {
                timeZone = TimeZoneHelper.getZoneId(location.getLatitude(), location.getLongitude());
            } else {
                timeZone = TimeZoneHelper.UNKNOWN;
            }
            if (!TimeZoneHelper.UNKNOWN.equals(timeZone)) {
                String workTimes = "";
                for (DoyenSchedule schedule : saleSchedule.doyenSchedule) {
                    workTimes = workTimes
                            + TimeUtils.convertTimeZone(saleSchedule.getCurrentDate(), schedule.workStart, timeZone)
                            + "-"
                            + TimeUtils.convertTimeZone(saleSchedule.getCurrentDate(), schedule.workEnd, timeZone)
                            + " ";
                }
                // A suffix is added when TimeZoneHelper.isLocalTimeZone reports that the zone is
                // not local.
                if (!TimeZoneHelper.isLocalTimeZone(timeZone)) {
                    workTimes = workTimes + "\uff08\u5f53\u5730\uff09";
                }
                String workTimeText = "\u8fbe\u4eba\u7684\u5de5\u4f5c\u65f6\u95f4\u4e3a:" + workTimes;
                String beforeHotline = workTimeText
                        + "\u3002\u7531\u4e8e\u65f6\u5dee\u539f\u56e0\uff0c\u6211\u4eec\u7684\u56de\u590d\u53ef\u80fd\u4f1a\u6709\u6240\u5ef6\u8fdf\uff0c\u8bf7\u60a8\u7406\u89e3\u3002\u5982\u6709\u7d27\u6025\u95ee\u9898\uff0c\u8bf7\u62e8\u6253";
                SpannableString note = new SpannableString(beforeHotline
                        + "\u7d27\u6025\u670d\u52a1\u70ed\u7ebf\u3002");
                // 9 is the length of the fixed prefix literal (eight escaped characters and the
                // colon), so only the listed times are bold. The spans below make the closing
                // hotline phrase bold, orange and clickable.
                note.setSpan(new StyleSpan(Typeface.BOLD), 9, workTimeText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                note.setSpan(new StyleSpan(Typeface.BOLD), beforeHotline.length(), note.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                note.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)),
                        beforeHotline.length(), note.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                note.setSpan(new ContactClickSpan(), beforeHotline.length(), note.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod is needed for ContactClickSpan to get clicks; without it the
                // span is only drawn.
                leftNoteText.setMovementMethod(LinkMovementMethod.getInstance());
                leftNoteText.setHighlightColor(-1);
                leftNoteText.setText(note);
                closeNoteButton.setVisibility(View.GONE);
                return;
            }
            Logger.info("timeZone unknown:" + location);
            noteLayout.setVisibility(View.GONE);
            return;
        }
        // An empty doyen schedule hides both the note and its close button.
        closeNoteButton.setVisibility(View.GONE);
        noteLayout.setVisibility(View.GONE);
    }

    /**
     * Replays the current socket and login states into this activity's listener callbacks, as if
     * each state had just been reported; onResume calls it each time the screen comes back.
     */
    private void refreshConnectState() {
        IMSocketManager.State socketState = IMSocketManager.getInstance().getState();
        switch (socketState) {
            case CONNECTED:
                onSessionReset();
                break;
            case CONNECTING:
                onReconnect();
                break;
            case DISCONNECT:
                onLogin();
                break;
            case DISCONNECTFAIL:
                onLogout();
                break;
            default:
                break;
        }
        IMLoginManager.State loginState = IMLoginManager.getInstance().getState();
        switch (loginState) {
            case SUCCESS:
                onConnected();
                break;
            case ERROR:
                onDisconnected();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the trip cached for this chat after 500 ms and may show a tip dialog, but only for
     * group chats that have a doyen and a consultant.
     */
    private void showTipDialogIfNeeded() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                TripFlowListItemInfo tripInfo = TripOrderCache.getTripInfo(IMChatActivity.this.chatId);
                if (tripInfo != null) {
                    AbsContacts chatContacts = ContactsProvider.getInstance().getAbsContact(IMChatActivity.this.chatId);
                    if (IMChatActivity.this.chatType == AbsContacts.SJBChatType.GROUP.getType()
                            && ChatManager.getInstance().hasDoyenAndConsultant((SJBGroup) chatContacts)) {
                        boolean fellow = tripInfo.isFellow();
                        // the tip is shown only once per trip, chat and fellow state
                        String tipKey = tripInfo.getTripId() + "_" + IMChatActivity.this.chatId + "_" + fellow;
                        if (!PrefsStore.getInstance().getBoolean(tipKey, false)) {
                            // Fellow trips and order status 1 both get the no-order tip. Other
                            // trips get the order tip, whose callback opens the chat info, unless
                            // the trip id is "0"; then nothing is shown and the key is not stored,
                            // so the check runs again next time.
                            if (fellow) {
                                IMTipDialog.TIP_TYPE type = IMTipDialog.TIP_TYPE.TYPE_NO_ORDER;
                                // The key is stored before the dialog is built. Example: trip
                                // "123", chat 456, not a fellow gives key "123_456_false".
                                PrefsStore.getInstance().putBoolean(tipKey, true);
                                new IMTipDialog(IMChatActivity.this.getActivity(), type, IMChatActivity.this.chatType,
                                        IMChatActivity.this.chatId);
                            } else if (tripInfo.getOrderStatus() == 1) {
                                IMTipDialog.TIP_TYPE type = IMTipDialog.TIP_TYPE.TYPE_NO_ORDER;
                                PrefsStore.getInstance().putBoolean(tipKey, true);
                                new IMTipDialog(IMChatActivity.this.getActivity(), type, IMChatActivity.this.chatType,
                                        IMChatActivity.this.chatId);
                            } else if (!"0".equals(tripInfo.getTripId())) {
                                IMTipDialog.TIP_TYPE type = IMTipDialog.TIP_TYPE.TYPE_ORDER;
                                PrefsStore.getInstance().putBoolean(tipKey, true);
                                new IMTipDialog(IMChatActivity.this.getActivity(), type, IMChatActivity.this.chatType,
                                        IMChatActivity.this.chatId, new IMTipDialog.Callback() {
                                    @Override
                                    public void onAddFellow() {
                                        IMChatActivity.this.openChatInfo();
                                    }

                                    @Override
                                    public void cancel() {}
                                });
                            }
                        }
                    }
                }
            }
        }, 500L);
    }

    /**
     * Starts creating a chat with the given user. The result arrives in chatCreateListener; if
     * onChatReady hasn't run within 3 s, MSG_CREATE_TIMEOUT dismisses the dialog and closes the
     * screen.
     */
    private void createChat(long uid) {
        LoadingDialog.INSTANCE.show(getActivity());
        handler.sendEmptyMessageDelayed(MSG_CREATE_TIMEOUT, 3000L);
        ChatManager.getInstance().addContact(uid);
    }

    // local history is usable only if it holds at least 10 messages with consecutive ids
    private boolean checkMessages(List<ChatMessage> list) {
        // Example: ids 5 to 14 pass. Ids 5, 6, 8 and so on fail at the gap, and any batch of fewer
        // than 10 fails.
        if (list.size() < 10) {
            return false;
        }
        int index = 0;
        while (index < list.size() - 1) {
            SJBMessage current = list.get(index);
            index++;
            SJBMessage next = list.get(index);
            if (current.getMessageId() + 1L != next.getMessageId()) {
                Logger.info("CheckMessage10" + current.getMessageId() + " " + next.getMessageId());
                return false;
            }
        }
        return true;
    }

    /**
     * Matching uses ChatMessage.equals through indexOf. A match keeps its position and is
     * replaced; a new message goes to the end, so new messages land at the bottom.
     */
    private void addOrReplaceMessage(ChatMessage message) {
        int indexOf = messages.indexOf(message);
        if (indexOf != -1) {
            messages.set(indexOf, message);
        } else {
            messages.add(message);
        }
    }

    private void addOrReplaceMessages(List<ChatMessage> list) {
        for (ChatMessage message : list) {
            addOrReplaceMessage(message);
        }
    }

    /**
     * The single point where a resolved chat id is taken up: it cancels the loading dialog and the
     * timeout first, so they cannot close the screen after the chat has loaded.
     */
    private void onChatReady(long newChatId) {
        LoadingDialog.INSTANCE.dismiss();
        handler.removeMessages(MSG_CREATE_TIMEOUT);
        chatId = newChatId;
        loadChat();
    }

    /**
     * For group chats with a doyen and a consultant, the first member of each role, in member
     * order, is kept and their schedule is requested. A missing role leaves its uid at 0.
     */
    private void loadSaleSchedule() {
        if (chatType == AbsContacts.SJBChatType.GROUP.getType() && ChatManager.getInstance().hasDoyenAndConsultant((SJBGroup) contacts)) {
            long consultantUid = 0L;
            long doyenUid = 0L;
            for (IMUser user : ((SJBGroup) contacts).getContactses()) {
                int role = user.getContactsRole().getType();
                if (role == IMUser.SJBContactsRole.DOYEN.getType()) {
                    if (doyenUid == 0L) {
                        doyenUid = user.getUid();
                        doyenUser = user;
                    }
                    // Later doyens are skipped once one is set; the continue also keeps a doyen
                    // from being taken as consultant.
                    continue;
                }
                if (role == IMUser.SJBContactsRole.CONSULTANT.getType() && consultantUid == 0L) {
                    consultantUid = user.getUid();
                    consultantUser = user;
                }
            }
            ApiClient.getInstance().getSalesSchedule(getActivity(), consultantUid, doyenUid, new SaleScheduleCallback() {
                @Override
                public void onScheduleLoaded(SaleScheduleModel model) {
                    super.onScheduleLoaded(model);
                    IMChatActivity.this.saleSchedule = model;
                    IMChatActivity.this.showWorkTimeNote();
                }

                @Override
                public void onFailure(Throwable error, String response) {
                    super.onFailure(error, response);
                }
            });
        }
    }

    /**
     * Records the count, the first visible position and its pixel offset. addToMsgList uses them
     * to keep the view still when older rows are prepended.
     */
    private void saveScrollPosition() {
        previousCount = messages.size();
        pendingScrollPosition = chatListView.getFirstVisiblePosition();
        View firstChild = chatListView.getChildAt(0);
        firstItemOffset = firstChild != null ? firstChild.getTop() - chatListView.getPaddingTop() : 0;
    }

    /**
     * Group chats open the group card with the schedule and role users, which may still be null.
     * Other chats open the person card for a result.
     */
    private void openChatInfo() {
        if (chatType == AbsContacts.SJBChatType.GROUP.getType()) {
            IMGroupCartActivity.start(this, (SJBGroup) contacts, saleSchedule, doyenUser, consultantUser);
        } else {
            IMPersonCartActivity.startForResult(this, (SJBContacts) contacts, REQUEST_PERSON_CART);
        }
    }

    /**
     * Own messages keep their temp id until a failure listener sets it to -1. So failed messages
     * from those listeners don't count, but a message reset only by MSG_SEND_RESET still does.
     */
    private boolean hasUnsentMessages() {
        for (ChatMessage message : messages) {
            if (message != null && message.isFromSelf() && message.getTempId() != -1L) {
                return true;
            }
        }
        return false;
    }

    /**
     * The three start methods all use request code 90 and differ only in their extras. initChat
     * checks chat id first, then user id, then trip.
     */
    public static void startByChatId(Activity activity, long chatId) {
        Intent intent = new Intent();
        intent.putExtra(CHAT_ID_EXTRA, chatId);
        intent.setClass(activity, IMChatActivity.class);
        activity.startActivityForResult(intent, 90);
    }

    public static void startByTrip(Activity activity, TripProgressImAccess access) {
        Intent intent = new Intent();
        intent.putExtra(TRIP_INFO_EXTRA, access);
        intent.setClass(activity, IMChatActivity.class);
        activity.startActivityForResult(intent, 90);
    }

    public static void startByUid(Activity activity, long uid, String productUrl) {
        Intent intent = new Intent();
        intent.putExtra(OTHER_UID_EXTRA, uid);
        intent.putExtra(PRODUCT_URL_EXTRA, productUrl);
        intent.setClass(activity, IMChatActivity.class);
        activity.startActivityForResult(intent, 90);
    }

    /**
     * Builds the adapter for chatId and loads its first messages. If ContactsProvider has no
     * contacts for the id, it returns before the adapter exists, and the list methods that check
     * chatAdapter skip their work.
     */
    private void loadChat() {
        unreadListener.setChatId(chatId);
        Logger.debug("currentChatId -- %s", chatId);
        AbsContacts chatContacts = ContactsProvider.getInstance().getAbsContact(chatId);
        contacts = chatContacts;
        if (chatContacts == null) {
            return;
        }
        chatType = chatContacts.getChatType().getType();
        if (chatType == AbsContacts.SJBChatType.GROUP.getType()) {
            chatNameView.setText(contacts.getName() + "(" + ((SJBGroup) contacts).getContactses().size() + ")");
        } else {
            chatNameView.setText(contacts.getName());
        }
        loadSaleSchedule();
        showTipDialogIfNeeded();
        ChatUnreadManager.getInstance().notifyUnreadCount(chatId, 0);
        ChatManager.getInstance().selectChat(chatId);
        // The adapter gets the shared messages list, so later additions appear after
        // notifyDataSetChanged.
        chatAdapter = new ChatMessageAdapter(this, messages,
                contacts.getChatType() == AbsContacts.SJBChatType.GROUP);
        // Resend on a product-card row fetches the card for the product id in the message text.
        // Rows whose text yields no product id are ignored.
        chatAdapter.setOnResendListener(new ChatMessageAdapter.OnResendListener() {
            @Override
            public void onResend(ChatMessage message, final int position) {
                String productId = ProductUrlParser.getProductId(message.getContent());
                if (TextUtils.isEmpty(productId)) {
                    return;
                }
                ApiClient.getInstance().getProductCard(IMChatActivity.this.getActivity(), productId,
                        new BaseJsonHandler() {
                    @Override
                    public void onFailure(Throwable error, String response) {
                        super.onFailure(error, response);
                    }

                    @Override
                    protected void onJsonSuccess(JSONObject object) throws JSONException {
                        super.onJsonSuccess(object);
                        ImProductCard card = GsonHolder.getInstance().getGson().fromJson(object.toString(),
                                ImProductCard.class);
                        // position is the one captured at click time. The card is stored on that
                        // message and only the row currently on screen is redrawn.
                        IMChatActivity.this.messages.get(position).productCard = card;
                        ListView listView = IMChatActivity.this.chatListView;
                        if (listView != null) {
                            listView.getChildCount();
                            int firstVisiblePosition = listView.getFirstVisiblePosition();
                            int lastVisiblePosition = listView.getLastVisiblePosition();
                            if (position <= lastVisiblePosition && position >= firstVisiblePosition) {
                                // refresh only the visible row that shows this card
                                View childAt = listView.getChildAt(position - firstVisiblePosition + 1);
                                IMChatActivity.this.chatAdapter.getView(position, childAt,
                                        IMChatActivity.this.chatListView);
                            }
                        }
                    }
                });
            }
        });
        chatListView.setAdapter(chatAdapter);
        lastMsgId = ChatManager.getInstance().getReadPosition(chatId);
        // Local messages up to the read position. Example: 4 local messages starting at id 7 with
        // the network up are posted to the list after 200 ms, and server history is requested too.
        // Exactly 10 messages, a batch starting at id 1, or no network shows the local batch at
        // once.
        List<ChatMessage> localMessages = ChatManager.getInstance().getMessageRange(chatId, lastMsgId);
        if (localMessages.size() != 10 && NetworkUtils.isAvailable(this)
                && (localMessages.size() <= 0 || localMessages.get(0).getMessageId() != 1L)) {
            Message message = new Message();
            message.what = MSG_HISTORY_LOADED;
            message.obj = localMessages;
            handler.sendMessageDelayed(message, 200L);
            ImRequestSender.getInstance().requestChatHistory(chatId, lastMsgId);
        } else {
            // Few messages are drawn from the top, matching the rule in sendText.
            if (localMessages.size() <= 5) {
                chatListView.setStackFromBottom(false);
            }
            addOrReplaceMessages(localMessages);
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSendText(String text) {
        sendText(text);
    }

    /**
     * View.post runs the reset on the UI thread, so listener callbacks on any thread can call
     * this.
     */
    public void stopRefreshing() {
        chatListView.post(new Runnable() {
            @Override
            public void run() {
                IMChatActivity.this.refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onLogin() {
        Logger.debug("onSockectClose");
    }

    @Override
    public void onPickImage() {
        ImagePicker.showPicker(this, 1);
    }

    /**
     * Unchecks the clicked radio button and asks for confirmation. On confirm, the failed entry is
     * removed and sent again as a new message with a new temp id.
     */
    public void onResendClick(View view, final int position) {
        ((RadioButton) view).setChecked(false);
        DialogHelper.showResendDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ChatMessage failed = IMChatActivity.this.messages.remove(position);
                failed.setSendState(2);
                IMChatActivity.this.resendMessage(failed);
            }
        });
    }

    @Override
    public void onLogout() {
        Logger.debug("onSocketConnectFail");
    }

    /**
     * Saves the typed text as the draft unless it came from a quick reply; empty input clears the
     * draft. emotionFragment must already exist, which initView ensures.
     */
    @Override
    public void finish() {
        String draft = emotionFragment.getInputText();
        if (!StringUtils.isEmpty(draft) && !quickReplyPending) {
            ChatManager.getInstance().saveDraft(draft);
        } else {
            ChatManager.getInstance().clearDraft();
        }
        super.finish();
    }

    @Override
    public void onReconnect() {
        Logger.debug("onSocketConnecting");
    }

    /**
     * Same unsent-message check as onBackPressed: a dialog is shown while an own message is still
     * pending.
     */
    public void im_cancel(View view) {
        if (hasUnsentMessages()) {
            DialogHelper.showUnsentMessageDialog(this);
        } else {
            finish();
        }
    }

    @Override
    public void onQuickReply() {
        Intent intent = new Intent(this, IMQuickReplyActivity.class);
        // The list is passed as Serializable. The chosen text comes back with result code 1002 and
        // is handled in onActivityResult.
        intent.putExtra("qMessageList", (Serializable) quickMessages);
        startActivityForResult(intent, 1001);
    }

    /**
     * Resolves the chat for a trip with the loading dialog up and a 3 s timeout. A known service
     * id is used directly if the chat is stored locally; otherwise the server is asked by trip id.
     */
    public void getChatIdByTrip(final TripProgressImAccess access) {
        TripApi.getInstance();
        LoadingDialog.INSTANCE.show(getActivity());
        handler.sendEmptyMessageDelayed(MSG_CREATE_TIMEOUT, 3000L);
        Logger.debug("getChatIdByTripId %s", " imServiceId " + access.serviceId);
        if (access.serviceId > 0L) {
            if (ChatMessageDao.getCurrentInstance().getChat(access.serviceId) != null) {
                onChatReady(access.serviceId);
            } else {
                ToastUtils.show("\u4f1a\u8bdd\u672a\u521b\u5efa");
                LoadingDialog.INSTANCE.dismiss();
                finish();
            }
        } else {
            ApiClient.getInstance().getChatIdByTripId(getActivity(), Long.valueOf(access.id), new ChatIdCallback() {
                @Override
                public void onChatId(long serviceId, int status) {
                    // With status 1 the server id is final: a stored chat is opened, a missing one
                    // closes the screen. A returned id of 0 or below does nothing here, and the
                    // timeout then closes the screen.
                    if (status == 1) {
                        access.serviceId = serviceId;
                        Logger.debug("getChatIdByTripId %s", Thread.currentThread().getName() + "  " + access.serviceId);
                        if (serviceId > 0L) {
                            if (ChatMessageDao.getCurrentInstance().getChat(serviceId) != null) {
                                IMChatActivity.this.onChatReady(serviceId);
                            } else {
                                ToastUtils.show("\u4f1a\u8bdd\u521b\u5efa\u5931\u8d25");
                                LoadingDialog.INSTANCE.dismiss();
                                IMChatActivity.this.finish();
                            }
                        }
                    } else {
                        // Any other status creates the contact, and the chat id then arrives
                        // through chatCreateListener.
                        ChatManager.getInstance().addContact(serviceId);
                    }
                }

                @Override
                public void onFailure(Throwable error, String response) {
                    super.onFailure(error, response);
                    try {
                        // On failure the doyen uid is taken from the "t" query parameter of the IM
                        // URL. A missing or non-numeric value makes Long.valueOf throw
                        // NumberFormatException, which is logged, and the timeout then ends the
                        // screen.
                        long doyenUid = Long.valueOf((String) UrlUtils.parseQueryParams(access.imUrl).get("t"));
                        ChatManager.getInstance().addContact(doyenUid);
                    } catch (NumberFormatException e) {
                        Logger.error(e, "Bad doyen uid in chat url: %s", access.imUrl);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 105 switches to the chat of the returned contacts and reloads everything
        // through initChat, whatever the request code.
        if (resultCode == 105) {
            chatId = ((SJBContacts) data.getParcelableExtra(IMPersonCartActivity.INTENT_CONTACTS)).getChatId();
            initChat();
        } else if (requestCode == REQUEST_CLOSE && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == 1001 && resultCode == 1002) {
            String content = data.getStringExtra("quickMessageContent");
            emotionFragment.bar_edit_text.setText(content);
            // Marks the input as quick-reply text so that finish doesn't keep it as a draft.
            quickReplyPending = true;
        } else if (requestCode == SelectPhotoActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            sendImages(data.getParcelableArrayListExtra(SelectPhotoActivity.SELECTED_PHOTOS_EXTRA));
        } else if (requestCode == ImagePicker.REQUEST_CAMERA && resultCode == RESULT_OK) {
            File file = new File(ImagePicker.getTempImagePath(), ImagePicker.tempImagePath);
            Uri uriForFile;
            // From Android 7.0 the photo is shared through a FileProvider content URI; older
            // versions use a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uriForFile = FileProvider.getUriForFile(getApplicationContext(),
                        "com.dorletix.android.dorletix.fileprovider", file);
            } else {
                uriForFile = Uri.fromFile(file);
            }
            Log.e("im", "take camera -->" + uriForFile.toString());
            ArrayList<ImageDesInfo> images = new ArrayList<>();
            ImageDesInfo info = new ImImageDesInfo();
            info.fileUri = uriForFile.toString();
            // The absolute path is stored as the asset URL, and onEvent compares the upload event
            // against it to find the message.
            info.mAssetUrl = file.getAbsolutePath();
            images.add(info);
            sendImages(images);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The emotion fragment gets the back press first; only if it doesn't intercept it does the
        // unsent check decide between a dialog and finish.
        if (!emotionFragment.isInterceptBackPress()) {
            if (hasUnsentMessages()) {
                DialogHelper.showUnsentMessageDialog(this);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close_note) {
            AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(getActivity(), R.anim.anim_close_calendar);
            // Fill-after keeps the note in the animation's end state; the layout's visibility
            // itself is not changed.
            set.setFillAfter(true);
            noteLayout.startAnimation(set);
            PrefsStore.getInstance().putBoolean(LOOK_CALENDAR_KEY, true);
        } else if (id == R.id.iv_info) {
            openChatInfo();
        } else if (id == R.id.iv_sale_calendar) {
            AppDialogs.showContactDialog(getActivity());
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        if (getIntent() != null) {
            chatId = getIntent().getLongExtra(CHAT_ID_EXTRA, -1L);
            otherUid = getIntent().getLongExtra(OTHER_UID_EXTRA, -1L);
            tripAccess = getIntent().getParcelableExtra(TRIP_INFO_EXTRA);
            productUrl = getIntent().getStringExtra(PRODUCT_URL_EXTRA);
            Uri data = getIntent().getData();
            // A uid in the first path segment of the intent data overrides the uid extra. A
            // non-numeric segment makes Long.valueOf throw NumberFormatException.
            if (data != null && !TextUtils.isEmpty(data.toString())) {
                List<String> pathSegments = data.getPathSegments();
                if (pathSegments != null && pathSegments.size() > 0) {
                    otherUid = Long.valueOf(pathSegments.get(0));
                }
            }
        }
        // Listeners are registered before super.onCreate, so ChatManager gets the chatId
        // from the intent, or -1 when the chat is opened by uid or trip. It is not updated later
        // when onChatReady or onActivityResult changes chatId.
        registerListeners();
        super.onCreate(bundle);
    }

    @Override
    protected void onDestroy() {
        // Drops every pending handler message, so a history post or a create timeout cannot run
        // after the activity is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        IMLoginManager.getInstance().removeListener(this);
        GroupMemberListenerManager.getInstance().removeListener(groupMemberListener);
        ChatManager.getInstance().clearSelectedChat();
        ChatHistoryListener.getInstance().removeListener(historyListener);
        ChatUnreadListener.getInstance().removeListener(unreadListener);
        ChatManager.getInstance().clearSelectedChat();
        MessageReceiptManager.getInstance().removeListener(sensitiveListener);
        ChatUnreadManager.getInstance().removeListener(unreadCountListener);
        IMSocketManager.getInstance().removeListener(this);
        ReadStateManager.getInstance().removeListener(sendMessageListener);
        ChatInsertManager.getInstance().removeListener(chatCreateListener);
        super.onDestroy();
    }

    /**
     * Called when an image upload ends. Every picture message whose temp id and asset path both
     * match gets the uploaded URLs and is then sent; until then it stays local.
     */
    public void onEvent(ImImageUploadEvent event) {
        Log.e("im", "event thread id->" + Thread.currentThread().getId());
        for (ChatMessage message : messages) {
            String originalPath = event.originalPath;
            SJBMessage.SJBMessageType.SJBIMMessageTypePicture.getType();
            // Both keys are needed: the temp id alone could clash with a message from another
            // batch, and the asset path ties it to the same file.
            if (message.msgType == SJBMessage.SJBMessageType.SJBIMMessageTypePicture.getType()
                    && message.getTempId() == event.tempId
                    && event.assetUrl.equals(message.assetUrl)) {
                ChatManager.getInstance().clearDraft();
                message.setImageUri(event.bigurl);
                message.setThumbUrl(event.url);
                message.setSummary("[\u56fe\u7247]" + event.url);
                message.setContent(event.url);
                message.setSender(UiUtils.getCurrentUser());
                Log.e("im", "event url-->" + event.url);
                ImRequestSender.getInstance().sendMessage(chatId, message);
                quickReplyPending = false;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        connectStateView.setVisibility(View.GONE);
        refreshConnectState();
        // Quick messages are reloaded only the first time or when the user sign changes. Bit 0x10
        // takes priority over bit 0x4000. Example: sign 0x4010 selects category 2; sign 0x4000
        // selects 1; anything else selects 0.
        if (userType == 0 || userType != UserInfo.getUserInfo().sign) {
            userType = UserInfo.getUserInfo().sign;
            Logger.debug("initData %s", "userType=" + userType);
            if ((userType & 0x10) == 16) {
                quickMessages = ChatMessageDao.getInstance(null).getQuickMessages(2);
            } else if ((userType & 0x4000) == 16384) {
                quickMessages = ChatMessageDao.getInstance(null).getQuickMessages(1);
            } else {
                quickMessages = ChatMessageDao.getInstance(null).getQuickMessages(0);
            }
            // The quick reply button is hidden when no quick messages were found.
            if (quickMessages != null && quickMessages.size() != 0) {
                emotionFragment.bar_btn_quick_reply.setVisibility(View.VISIBLE);
            } else {
                emotionFragment.bar_btn_quick_reply.setVisibility(View.GONE);
            }
        }
        // A saved draft is put back into the input on every resume.
        String draft = ChatManager.getInstance().getDraft();
        if (!StringUtils.isEmpty(draft)) {
            emotionFragment.setInputText(draft);
        }
    }

    @Override
    public void onSessionReset() {
        Logger.debug("onSockectCreate");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_im_chat);
        chatListView = (ListView) findViewById(R.id.lv_chatting);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.rf_chatting);
        saleCalendarButton = (ImageView) findViewById(R.id.iv_sale_calendar);
        infoButton = (ImageView) findView(R.id.iv_info);
        chatNameView = (TextView) findView(R.id.tv_chatname);
        unreadNumView = (TextView) findView(R.id.tv_allunreadnum);
        connectStateView = (TextView) findView(R.id.tv_connect_state);
        connectStateView.setOnClickListener(this);
        closeNoteButton = (ImageView) findView(R.id.iv_close_note);
        noteLayout = (RelativeLayout) findView(R.id.rl_note);
        leftNoteText = (TextView) findView(R.id.tv_left);
        refreshLayout.setColorSchemeResources(R.color.orange, R.color.orange, R.color.orange);
        infoButton.setOnClickListener(this);
        saleCalendarButton.setOnClickListener(this);
        closeNoteButton.setOnClickListener(this);
        // The fragment is created before initChat, because finish and onResume use emotionFragment
        // even when no chat could be resolved.
        initEmotionFragment();
        initChat();
    }

    public void initChat() {
        new HashSet<>();
        // Cleared because initChat also runs again after onActivityResult switches the chat; the
        // adapter keeps the same list instance.
        messages.clear();
        UiUtils.setBadgeCount(unreadNumView, ChatManager.getMessageCount());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (IMChatActivity.this.messages.size() > 0) {
                    long firstMsgId = IMChatActivity.this.messages.get(0).getMessageId();
                    IMChatActivity.this.loadHistory(firstMsgId);
                } else {
                    IMChatActivity.this.refreshLayout.setRefreshing(false);
                }
            }
        });
        // The chat id wins over the user id, which wins over the trip. With none of them, no chat
        // is loaded.
        if (chatId != -1L) {
            loadChat();
        } else {
            if (otherUid != -1L) {
                createChat(otherUid);
            } else {
                if (tripAccess != null) {
                    getChatIdByTrip(tripAccess);
                }
            }
        }
        // chatType is set only inside loadChat. When the chat is still being created or looked up
        // at this point, the field keeps its earlier value, -1 on the first run, and the non-group
        // icon is used.
        if (chatType == AbsContacts.SJBChatType.GROUP.getType()) {
            infoButton.setImageResource(R.drawable.icon_im_group);
        } else {
            infoButton.setImageResource(R.drawable.timeline_top_right_btn);
        }
    }

    public void initEmotionFragment() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bind_to_edittext", true);
        bundle.putBoolean("hide bar's editText and btn", false);
        // User id "0" hides the image button of the input bar.
        if ("0".equals(UserInfo.getUserId())) {
            bundle.putBoolean("hide bar's image btn", true);
        }
        emotionFragment = (EmotionMainFragment) BaseFragment.newInstance(EmotionMainFragment.class, bundle);
        // The fragment is bound to the refresh layout holding the message list, and text it sends
        // comes back through onSendText.
        emotionFragment.bindToContentView(refreshLayout);
        emotionFragment.setOnSendListener(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_emotionview_main, emotionFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onConnected() {}

    @Override
    public void onDisconnected() {}

    @Override
    public boolean isScreenShotEnabled() {
        return true;
    }

    /**
     * Clickable hotline phrase in the work-time note. It opens the contact dialog and is drawn
     * without an underline.
     */
    public class ContactClickSpan extends ClickableSpan {
        @Override
        public void onClick(View view) {
            AppDialogs.showContactDialog(IMChatActivity.this.getActivity());
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);
            paint.setUnderlineText(false);
        }
    }
}
