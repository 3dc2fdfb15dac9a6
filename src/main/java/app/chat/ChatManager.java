/*
 * A process-wide singleton that passes chat calls to the message DAO, ContactStore, the draft and
 * read-position stores, ImRequestSender and SocketClient. Its one state is selectedChatId, with -1
 * meaning no chat. setSelectedChatId or selectChat sets it and clearSelectedChat resets it. The
 * draft methods and getSelectedMessages read it, so a chat must be selected before they are
 * called. Drafts and read positions are both keyed by the current user's uid and a chat id joined
 * by an underscore.
 */
package app.chat;

import android.content.Context;

import app.im.client.ImRequestSender;
import app.im.client.SocketClient;
import app.core.chat.login.LoginInfo;
import im.prefs.DraftStore;
import im.prefs.ImStateStore;
import im.prefs.MessageStore;
import app.im.db.ChatMessageDao;
import app.im.db.ContactStore;
import app.auth.session.OauthChecker;

import com.dorletix.android.common.utils.ListUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.im.listeners.listenerManager.ChatInsertManager;
import com.dorletix.im.packets.AuthConfig;
import com.dorletix.im.pojo.AbsContacts;
import com.dorletix.im.pojo.ChatMessage;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.SJBChat;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;
import com.dorletix.im.pojo.SJBMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ChatManager {
    private static ChatManager instance;
    /**
     * Returned by getChatIdFor when it has no chat id to give.
     */
    public static final int NO_ID = -1;

    private ChatManager() {
    }

    public static boolean checkNetwork(Context context) {
        return OauthChecker.getInstance().checkLogin(context);
    }

    /**
     * Deletes every stored message and chat before the contact and group stores are initialised;
     * the result is always true.
     */
    public static boolean initStores() {
        ChatMessageDao.getCurrentInstance().deleteAllMessages();
        ChatMessageDao.getCurrentInstance().deleteAllChats();
        ContactStore.getInstance().initContacts();
        ContactStore.getInstance().initGroups();
        return true;
    }

    public static void stopSync() {
        ImStateStore.getInstance().clear();
    }

    /**
     * Builds count waiting-type messages with consecutive ids from start, e.g. start 5 and count 3
     * give ids 5, 6 and 7. The sender comes from selectedChatId, not from the chatId argument;
     * getSelectedMessages passes selectedChatId, so the two match there.
     */
    private List<ChatMessage> createPlaceholders(long start, long count, long chatId) {
        List<ChatMessage> placeholders = new ArrayList();

        for (int i = 0; i < count; ++i) {
            ChatMessage message = new ChatMessage();
            message.setConversationId(chatId);
            message.setSenderId(ContactStore.getInstance().getContactUid(this.selectedChatId));
            message.setMessageType(SJBMessage.SJBMessageType.SJBIMMessageTypeWaiting);
            message.setMessageId(i + start);
            placeholders.add(message);
        }

        return placeholders;
    }

    /**
     * Double-checked locking: the inner test stops two threads that both passed the outer test
     * from each creating an instance.
     */
    public static ChatManager getInstance() {
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    instance = new ChatManager();
                }
            }
        }

        return instance;
    }

    public static int getMessageCount() {
        return ChatMessageDao.getCurrentInstance().getTotalUnreadCount();
    }

    public static boolean isClosedByClient() {
        // True when the user is not logged in or no network is available; relies on
        // ChatConfig.init having set appContext.
        boolean result = !OauthChecker.getInstance().checkLogin(ChatConfig.appContext) || !NetworkUtils.isNetworkAvailable(ChatConfig.appContext);
        Logger.debug("isCloseByClinet %b", result);
        return result;
    }

    public void startSession() {
        SocketClient.getInstance().sendLogoutBroadcast();
    }

    /**
     * The chat screen sets the chat it shows when it registers its listeners, so messages that
     * arrive for it count as read.
     */
    public void setSelectedChatId(long chatId) {
        this.selectedChatId = chatId;
    }

    /**
     * Resets to the -1 "no chat" value, which makes getSelectedMessages throw until a chat is
     * selected again.
     */
    public void clearSelectedChat() {
        this.selectedChatId = -1L;
    }

    public void saveDraft(String draft) {
        // A blank draft is ignored, so it leaves any earlier draft in place; clearDraft is the way
        // to remove one.
        if (!StringUtils.isBlank(draft)) {
            // The key joins uid and chat id, e.g. uid 42 and chat 7 give "42_7".
            DraftStore.getInstance().putDraft(AuthConfig.getInstance().getUid() + "_" + this.selectedChatId, draft);
        }

    }

    public void saveReadPosition(long chatId, long position) {
        // Uses the same "uid_chatId" key shape as drafts but in MessageStore, so the two never
        // collide.
        MessageStore.getInstance().putLong(AuthConfig.getInstance().getUid() + "_" + chatId, position);
    }

    public void stopSession() {
        SocketClient.getInstance().sendReloginBroadcast();
    }

    /**
     * Unlike setSelectedChatId, this also asks the server to mark the chat read up to the highest
     * message id stored for it.
     */
    public void selectChat(long chatId) {
        this.selectedChatId = chatId;
        long seq = ChatMessageDao.getCurrentInstance().getMaxMessageId(this.selectedChatId);
        ImRequestSender.getInstance().requestMarkAsRead(this.selectedChatId, seq);
    }

    public void addContact(long uid) {
        Logger.debug("current uid = %d,otherUid = %d, ", AuthConfig.getInstance().getUid(), uid);
        // Adding oneself only shows a toast and sends nothing.
        if (uid == AuthConfig.getInstance().getUid()) {
            ToastUtils.showAppTextToast("怎么可以加自己呢");
        } else {
            AbsContacts contacts = ContactStore.getInstance().getContactById(uid);
            // An unknown contact triggers a chat-creation request; a known one has its existing
            // chat inserted through ChatInsertManager.
            if (contacts == null) {
                ImRequestSender.getInstance().requestCreateChat(uid);
            } else {
                ChatInsertManager.getInstance().insertChat(contacts.getChatId());
            }
        }

    }

    /**
     * True only when the group has at least one DOYEN member and one CONSULTANT member with
     * nonzero uids. A null member list gives false, as does an empty one. Because 0 marks "not
     * found yet", a member with uid 0 is not counted.
     */
    public boolean hasDoyenAndConsultant(SJBGroup group) {
        ArrayList<IMUser> users = group.getContactses();
        if (users == null) {
            return false;
        } else {
            long doyenId = 0L;
            long consultId = 0L;

            for (IMUser user : users) {
                int role = user.getContactsRole().getType();
                if (role == IMUser.SJBContactsRole.DOYEN.getType()) {
                    if (doyenId == 0L) {
                        doyenId = user.getUid();
                    }
                } else if (role == IMUser.SJBContactsRole.CONSULTANT.getType() && consultId == 0L) {
                    consultId = user.getUid();
                }
            }

            return doyenId != 0L && consultId != 0L;
        }
    }

    public void clearDraft() {
        DraftStore.getInstance().removeDraft(AuthConfig.getInstance().getUid() + "_" + this.selectedChatId);
    }

    public boolean hasChat(long chatId) {
        return ChatMessageDao.getCurrentInstance().chatExists(chatId);
    }

    public ArrayList<SJBContacts> getContacts() {
        return ContactStore.getInstance().getContacts();
    }

    public ArrayList<SJBGroup> getGroups() {
        return ContactStore.getInstance().getGroups();
    }

    public ArrayList<SJBChat> getChats() {
        return ChatMessageDao.getCurrentInstance().getAllChats();
    }

    public SJBChat getChat(long chatId) {
        return ChatMessageDao.getCurrentInstance().getChat(chatId);
    }

    /**
     * Follows the same checks as addContact but returns the id. NO_ID comes back for one's own
     * uid, and also when no contact exists, after the creation request has been sent.
     */
    public long getChatIdFor(long uid) {
        Logger.debug("current uid = %d,otherUid = %d, ", AuthConfig.getInstance().getUid(), uid);
        if (uid == AuthConfig.getInstance().getUid()) {
            ToastUtils.showAppTextToast("怎么可以加自己呢");
            return NO_ID;
        } else {
            AbsContacts contacts = ContactStore.getInstance().getContactById(uid);
            if (contacts == null) {
                ImRequestSender.getInstance().requestCreateChat(uid);
                return NO_ID;
            } else {
                return contacts.getChatId();
            }
        }
    }

    public List<ChatMessage> getMessages(long chatId) {
        // Reads the in-memory cache, which gives null for a chat that never had messages added.
        return MessageCache.getInstance().getMessages(chatId);
    }

    public SJBContacts getContact(long uid) {
        return ContactStore.getInstance().getContactById(uid);
    }

    public long getSelectedChatId() {
        return this.selectedChatId;
    }

    public IMUser getSelf() {
        return ContactStore.getInstance().getUser(AuthConfig.getInstance().getUid());
    }

    public String getDraft() {
        return DraftStore.getInstance().getDraft(AuthConfig.getInstance().getUid() + "_" + this.selectedChatId);
    }

    public ArrayList<SJBGroup> getGroupsByType(int type) {
        return ContactStore.getInstance().getGroupsByType(type);
    }

    public long getReadPosition(long chatId) {
        // Takes the larger of the saved position and the highest stored message id, e.g. saved 12
        // and stored 15 give 15.
        return Math.max(MessageStore.getInstance().getLong(AuthConfig.getInstance().getUid() + "_" + chatId), ChatMessageDao.getCurrentInstance().getMaxMessageId(chatId));
    }

    public List<ChatMessage> getMessageRange(long startId, long endId) {
        return ChatMessageDao.getCurrentInstance().getMessagesBetween(startId, endId);
    }

    public List<ChatMessage> getSelectedMessages() {
        // -1 is the unset value, so a chat must have been selected first.
        if (this.selectedChatId == -1L) {
            throw new RuntimeException("请在进入chat时，调用setSelectChatId");
        } else {
            List<ChatMessage> result = ChatMessageDao.getCurrentInstance().getRecentMessages(this.selectedChatId);
            HashMap<Long, List<ChatMessage>> placeholders = null;
            List<ChatMessage> placeholder;
            // An empty result is returned unchanged.
            if (ListUtils.isNotEmpty(result)) {
                // Gaps in consecutive message ids are filled with waiting placeholders
                for (int i = 1; i < result.size(); ++i) {
                    ChatMessage cm = result.get(i);
                    if (cm.getMessageId() != result.get(i - 1).getMessageId() + 1L) {
                        if (placeholders == null) {
                            placeholders = new HashMap();
                        }
                        // For ids 4 then 7, count is 2 and start is 5, giving placeholders 5 and
                        // 6. A duplicate or lower id gives a count of zero or less, so an empty
                        // list is inserted and nothing changes.
                        long count = cm.getMessageId() - result.get(i - 1).getMessageId() - 1L;
                        long start = result.get(i - 1).getMessageId() + 1L;
                        placeholder = this.createPlaceholders(start, count, this.selectedChatId);
                        // Keyed by the index in the unchanged list where the gap's later message
                        // sits, so the placeholders go in just before it.
                        placeholders.put((long) i, placeholder);
                    }
                }

                if (placeholders != null && placeholders.size() > 0) {
                    // Inserts from the highest index down so earlier insertions never shift
                    // indexes still to be used. For ids 3, 4, 7, 9 the gap at index 3 is filled
                    // first, giving 3, 4, 7, 8, 9. The gap at index 2 is filled next, giving 3 to
                    // 9.
                    for (Map.Entry<Long, List<ChatMessage>> entry : new TreeMap<Long, List<ChatMessage>>(placeholders).descendingMap().entrySet()) {
                        placeholder = entry.getValue();
                        result.addAll((int) ((long) entry.getKey()), placeholder);
                    }
                }
            }

            return result;
        }
    }

    public IMUser getUser(long uid) {
        return ContactStore.getInstance().getUser(uid);
    }

    /**
     * AuthConfig takes the current token and uid from LoginInfo before the connect broadcast, so
     * the connection is made with the current login.
     */
    public void setupSession() {
        AuthConfig.getInstance().setOauthToken(LoginInfo.getInstance().getOauthToken());
        AuthConfig.getInstance().setOauthUid(LoginInfo.getInstance().getOauthUid());
        SocketClient.getInstance().sendConnectBroadcast();
    }

    /**
     * Package-private; -1 means no chat is selected.
     */
    long selectedChatId = -1;
}
