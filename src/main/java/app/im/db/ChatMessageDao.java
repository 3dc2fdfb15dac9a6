/*
 * Data-access layer for one user's chat store, backed by a ChatDatabase per key. Instances are
 * cached in a static map, so each key reuses one DAO and one database; getCurrentInstance takes
 * the key from the logged-in OAuth uid. Messages are matched by the pair of message id and
 * conversation id, and chats by chat_id. A chat's last message is resolved by looking up that
 * message id in the conversation whose id equals the chat id. Chat ids, timestamps, counts and
 * last-message ids are written as text and parsed back on read. Several check-then-write methods
 * are synchronized on the DAO, so the check and the write act as one step for callers of the same
 * instance.
 */
package app.im.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dorletix.im.packets.AuthConfig;
import com.dorletix.im.pojo.AbsContacts;
import com.dorletix.im.pojo.ChatMessage;
import com.dorletix.im.pojo.SJBChat;
import com.dorletix.im.pojo.SJBMessage;
import com.dorletix.im.pojo.SJBQuickMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatMessageDao {

    /**
     * Owned by this DAO; every query reaches SQLite through getDatabase on this helper.
     */
    private ChatDatabase database;

    /**
     * Lazily created cache keyed by the string given to getInstance, or by the OAuth uid. Nothing
     * in this class removes entries.
     */
    private static HashMap<String, ChatMessageDao> instances;

    /**
     * Returns the cached DAO for the key, or creates and caches one. All of this runs under the
     * class lock, so two threads asking for the same new key get the same instance.
     */
    public static ChatMessageDao getInstance(String key) {
        synchronized (ChatMessageDao.class) {
            if (instances == null) {
                synchronized (ChatMessageDao.class) {
                    if (instances == null) {
                        instances = new HashMap<>();
                    }
                }
            }

            ChatMessageDao instance = instances.get(key);
            if (instance == null) {
                instance = new ChatMessageDao(key);
                instances.put(key, instance);
            }

            return instance;
        }
    }

    /**
     * Same lookup as getInstance, with the key read from AuthConfig's OAuth uid at call time. Once
     * the uid changes, a different DAO and database are returned.
     */
    public static ChatMessageDao getCurrentInstance() {
        synchronized (ChatMessageDao.class) {
            if (instances == null) {
                synchronized (ChatMessageDao.class) {
                    if (instances == null) {
                        instances = new HashMap<>();
                    }
                }
            }

            String key = AuthConfig.getInstance().getOauthUid();
            ChatMessageDao instance = instances.get(key);
            if (instance == null) {
                instance = new ChatMessageDao(key);
                instances.put(key, instance);
            }

            return instance;
        }
    }

    /**
     * A DAO built directly is not cached, and it gets its own ChatDatabase helper even when the
     * cache already holds one for that id.
     */
    public ChatMessageDao(String id) {
        this.database = new ChatDatabase(id);
    }

    /**
     * True when at least one row has both ids; a null cursor counts as absent. The arguments are
     * passed as message id then conversation id, matching the placeholder order.
     */
    private boolean existsMessage(long conversationId, long messageId) {
        String where = ImSchema.MessageTable.MESSAGE_ID_COLUMN + " = ? "
                + " And  " + " " + ImSchema.MessageTable.CONVERSATION_ID_COLUMN
                + " " + " =  ? ";

        SQLiteDatabase db = getDatabase();

        Cursor cursor = db.query(ImSchema.MessageTable.TABLE_NAME, null,
                where, new String[]{String.valueOf(messageId),
                        String.valueOf(conversationId)}, null, null, null);

        if (null == cursor) {
            return false;
        }

        int count = cursor.getCount();

        cursor.close();

        return count > 0;
    }

    /**
     * message存在的情况下更新，否则insert
     */
    public boolean saveMessage(ChatMessage message) {
        // A null message returns false without touching the database. Otherwise the result is that
        // of the update or insert chosen by existsMessage.
        if (message != null) {
            return existsMessage(message.getConversationId(),
                    message.getMessageId()) ? updateMessage(message)
                    : insertMessage(message);
        }
        return false;
    }

    /**
     * Maps a message to column values. Platform and message type are added only when non-null, url
     * only when non-empty, and extraType only when non-zero. An update therefore keeps the stored
     * values of those columns when the message lacks them, while an insert leaves them unset.
     */
    private ContentValues toMessageValues(ChatMessage message) {
        ContentValues cv = new ContentValues();
        cv.put(ImSchema.MessageTable.MESSAGE_ID_COLUMN,
                message.getMessageId());

        cv.put(ImSchema.MessageTable.TIMESTAMP_COLUMN,
                message.getTimeStamp());

        if (message.getMessagePlatform() != null) {
            cv.put(ImSchema.MessageTable.PLATFORM_COLUMN, message.getMessagePlatform()
                            .getType());
        }

        cv.put(ImSchema.MessageTable.CONVERSATION_ID_COLUMN,
                message.getConversationId());

        cv.put(ImSchema.MessageTable.MESSAGE_COLUMN,
                message.getMessage());

        cv.put(ImSchema.MessageTable.SEND_ID_COLUMN,
                message.getSenderId());

        cv.put(ImSchema.MessageTable.CONTENT_COLUMN,
                message.getContent());

        cv.put(ImSchema.MessageTable.URL_TEXT_COLUMN,
                message.getText());

        cv.put(ImSchema.MessageTable.UUID_COLUMN,
                message.getUuid());

        cv.put(ImSchema.MessageTable.CONVERSATION_ID_COLUMN,
                message.getConversationId());

        if (message.getMessageType() != null) {
            cv.put(ImSchema.MessageTable.MESSAGE_TYPE_COLUMN,
                    message.getMessageType().getType());
        }


        String url = message.getUrl();
        if (!TextUtils.isEmpty(url)) {
            cv.put(ImSchema.MessageTable.URL_COLUMN, url);
        }

        // The public msgType field, not getMessageType, feeds the extraType column, and 0 counts
        // as unset.
        int type = message.msgType;
        if (type != 0) {
            cv.put(ImSchema.MessageTable.EXTRA_TYPE_COLUMN, type);
        }

        return cv;
    }

    // 更新最后一条消息的id
    private ContentValues lastMessageIdValues(long messageId) {
        // Written as text because lastmessageid is a varchar column.
        ContentValues values = new ContentValues();
        values.put(ImSchema.ChatTable.LAST_MESSAGE_ID_COLUMN, messageId
                + "");
        return values;
    }

    /**
     * 添加chat
     *
     * @return true:添加成功，false:添加不成功
     */
    public boolean addChat(SJBChat chat) {
        // SQLiteDatabase.insert returns the new row id, or -1 on error, so only a positive id
        // counts as success. No check is made for an existing row with the same chat_id.
        ContentValues values = toChatValues(chat);
        int rowId = (int) getDatabase().insert(ImSchema.ChatTable.TABLE_NAME, null, values);
        return rowId > 0;
    }

    /**
     * Every value is stored as text, matching the varchar columns, and a chat with no last message
     * gets a last-message id of "0". Unlike createChat, the chat type comes from the chat object
     * itself.
     */
    private ContentValues toChatValues(SJBChat chat) {
        ContentValues cv = new ContentValues();
        cv.put(ImSchema.ChatTable.CHAT_ID_COLUMN, String.valueOf(chat.getChatId()));
        cv.put(ImSchema.ChatTable.CHAT_TYPE_COLUMN, String.valueOf(chat.getChatType().getType()));
        cv.put(ImSchema.ChatTable.TIMESTAMP_COLUMN, String.valueOf(chat.getTimeStamp()));
        cv.put(ImSchema.ChatTable.LAST_MESSAGE_ID_COLUMN, String.valueOf(chat.getLastMsg() == null ? 0 : chat.getLastMsg().getMessageId()));
        cv.put(ImSchema.ChatTable.UNREAD_NUM_COLUMN, String.valueOf(chat.getNewMessageNumber()));
        return cv;
    }

    /**
     * Rebuilds a chat from one row, parsing chat_id from its text. The last message is fetched by
     * findMessage, using the chat id as the conversation id. Each row therefore costs one more
     * query, and lastMsg is null when no such message is stored.
     */
    private SJBChat cursorToChat(Cursor cursor) {
        SJBChat chat = new SJBChat();

        Long chat_id = Long.valueOf(cursor.getString(cursor.getColumnIndex(ImSchema.ChatTable.CHAT_ID_COLUMN)));
        long timestamp = cursor.getLong(cursor.getColumnIndex(ImSchema.ChatTable.TIMESTAMP_COLUMN));
        int chat_type = cursor.getInt(cursor.getColumnIndex(ImSchema.ChatTable.CHAT_TYPE_COLUMN));
        int unreadNum = cursor.getInt(cursor.getColumnIndex(ImSchema.ChatTable.UNREAD_NUM_COLUMN));
        long message_id = cursor.getLong(cursor.getColumnIndex(ImSchema.ChatTable.LAST_MESSAGE_ID_COLUMN));
        chat.setChatId(chat_id);
        chat.setTimeStamp(timestamp);
        chat.setChatType(AbsContacts.SJBChatType.valueOf(chat_type));
        chat.setNewMessageNumber(unreadNum);
        ChatMessage msg = findMessage(chat_id, message_id);
        chat.setLastMsg(msg);
        return chat;
    }


    /**
     * 更新chat
     *
     * @return true：更新成功，false：更新失败
     */
    public boolean updateChat(SJBChat chat) {
        // Overwrites every chat column from the object, matching chat_id as text. Returns false
        // when no row has that id; it does not insert one.
        String where = ImSchema.ChatTable.CHAT_ID_COLUMN
                + " = ?  ";
        ContentValues cv = toChatValues(chat);
        return getDatabase()
                .update(ImSchema.ChatTable.TABLE_NAME, cv, where,
                        new String[]{String.valueOf(chat
                                .getChatId())}) > 0;
    }


    /**
     * @return true：更新成功，false：更新失败
     */
    public boolean setChatLastMessage(long chatId, long messageId) {
        // Changes only lastmessageid, and returns false when the chat row does not exist.
        String selection = ImSchema.ChatTable.CHAT_ID_COLUMN
                + " =  ? ";
        return getDatabase()
                .update(ImSchema.ChatTable.TABLE_NAME, lastMessageIdValues(messageId),
                        selection,
                        new String[]{String.valueOf(chatId)}) > 0;
    }


    /**
     * 更新chat的最后一条消息id
     *
     * @param chatId
     * @param lastMessageId
     * @return true：更新成功，false：更新失败
     */
    public synchronized boolean updateChatLastMessage(long chatId, long lastMessageId) {
        // Also writes chat_id with its own value, so the row's key is unchanged. Unlike
        // setChatLastMessage, this method is synchronized on the DAO.
        String where = ImSchema.ChatTable.CHAT_ID_COLUMN + " = ?   ";
        ContentValues values = new ContentValues();
        values.put(ImSchema.ChatTable.LAST_MESSAGE_ID_COLUMN, lastMessageId
                + "");
        values.put(ImSchema.ChatTable.CHAT_ID_COLUMN, chatId + "");
        return getDatabase()
                .update(ImSchema.ChatTable.TABLE_NAME, values, where,
                        new String[]{String.valueOf(chatId)}) > 0;
    }

    /**
     * chat存在时更新未读数
     *
     * @param chatId
     * @param unread
     * @return true：更新成功，false：更新失败
     */
    public synchronized boolean updateChatUnreadIfExists(long chatId, int unread) {
        // The existence check and the update both run under this DAO's lock, so no other
        // synchronized method of the same instance runs between them.
        if (chatExists(chatId)) {
            return updateChatUnread(chatId, unread);
        }
        return false;
    }

    /**
     * 更新一条消息
     *
     * @param message
     * @return true：更新成功，false：更新失败
     */
    public boolean updateMessage(ChatMessage message) {
        // Matches on message id and conversation id together, with the arguments in placeholder
        // order; returns false if no row matches.
        String where = ImSchema.MessageTable.MESSAGE_ID_COLUMN
                + " = ?   And   "
                + ImSchema.MessageTable.CONVERSATION_ID_COLUMN
                + " = ? ";
        ContentValues cv = toMessageValues(message);
        return getDatabase()
                .update(ImSchema.MessageTable.TABLE_NAME, cv, where,
                        new String[]{String.valueOf(message.getMessageId()),
                                String.valueOf(message.getConversationId())}) > 0;
    }

    /**
     * 更新chat unread
     *
     * @param chatId
     * @param unread
     * @return true：更新成功，false：更新失败
     */
    public boolean updateChatUnread(long chatId, int unread) {
        // Stores the count as text and returns false when no row has that chat_id; it never
        // creates the chat.
        String where = ImSchema.ChatTable.CHAT_ID_COLUMN + " = ?    ";
        ContentValues values = new ContentValues();
        values.put(ImSchema.ChatTable.UNREAD_NUM_COLUMN, unread
                + "");
        // Groups get chat type 1; other chats keep their stored type.
        boolean isGroup = ContactStore.getInstance().isGroup(chatId);
        if (isGroup) {
            values.put(ImSchema.ChatTable.CHAT_TYPE_COLUMN, 1);
        }
        int rows = getDatabase().update(ImSchema.ChatTable.TABLE_NAME, values, where, new String[]{chatId + ""});
        return rows > 0;
    }

    /**
     * 删除所有chat
     *
     * @return true:删除成功
     */
    public boolean deleteAllChats() {
        // SQLiteDatabase.delete returns the number of rows removed, so this returns true even when
        // the table was already empty.
        return getDatabase().delete(ImSchema.ChatTable.TABLE_NAME, null, null) >= 0;
    }

    /**
     * 删除所有消息
     */
    public boolean deleteAllMessages() {
        // Like deleteAllChats, a count of zero still returns true.
        return getDatabase().delete(ImSchema.MessageTable.TABLE_NAME, null,
                null) >= 0;

    }

    /**
     * 删除chatId对应的chat
     *
     * @param chatId
     */
    public boolean deleteChat(long chatId) {
        // Ids of zero or below are rejected before any query is made.
        if (chatId <= 0) {
            return false;
        }
        String where = ImSchema.ChatTable.CHAT_ID_COLUMN + " = ?    ";
        int rows = getDatabase().delete(ImSchema.ChatTable.TABLE_NAME, where, new String[]{chatId + ""});
        return rows > 0;
    }

    /**
     * 删除所有快捷消息
     */
    public boolean deleteAllQuickMessages() {
        // Returns true even when the table had no rows, which replaceQuickMessages relies on to go
        // on to the insert.
        return getDatabase().delete(ImSchema.QuickMessageTable.TABLE_NAME, null,
                null) >= 0;
    }

    /**
     * 插入一条Message到数据库
     *
     * @param message
     * @return true：插入成功，false：插入失败
     */
    public boolean insertMessage(ChatMessage message) {
        // Inserts without checking for an existing row with the same ids; saveMessage is the
        // method that chooses between this and updateMessage.
        ContentValues values = toMessageValues(message);
        int rowId = (int) getDatabase().insert(
                ImSchema.MessageTable.TABLE_NAME, null, values);
        return rowId > 0;
    }

    /**
     * 查找指定会话中指定id的消息，不存在时返回null
     *
     * @param conversationId
     * @param messageId
     */
    public ChatMessage findMessage(long conversationId, long messageId) {
        // Takes the first matching row; a null cursor also gives null.
        String where = ImSchema.MessageTable.MESSAGE_ID_COLUMN + " = ? "
                + " And  " + " " + ImSchema.MessageTable.CONVERSATION_ID_COLUMN
                + " " + " =  ? ";
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.query(ImSchema.MessageTable.TABLE_NAME, null,
                where, new String[]{String.valueOf(messageId),
                        String.valueOf(conversationId)}, null, null, null);

        if (null == cursor) {
            return null;
        }
        ChatMessage message = null;
        if (cursor.moveToFirst()) {
            message = cursorToMessage(cursor);
        }
        cursor.close();
        return message;
    }

    private ChatMessage cursorToMessage(Cursor cursor) {
        // Platform and message type start at their defaults and fall back to them again if reading
        // the column throws, so a row whose value can't be read still yields a message.
        int msgPlatform = SJBMessage.SJBMessagePlatform.SJBMessagePlatform_Default
                .getType();
        try {
            msgPlatform = cursor
                    .getInt(cursor
                            .getColumnIndex(ImSchema.MessageTable.PLATFORM_COLUMN));
        } catch (Exception e) {
            msgPlatform = SJBMessage.SJBMessagePlatform.SJBMessagePlatform_Default
                    .getType();
        }
        int msgType = SJBMessage.SJBMessageType.SJBIMMessageTypeText.getType();
        try {
            msgType = cursor
                    .getInt(cursor
                            .getColumnIndex(ImSchema.MessageTable.MESSAGE_TYPE_COLUMN));
        } catch (Exception e) {
            msgType = SJBMessage.SJBMessageType.SJBIMMessageTypeText.getType();
        }

        long uid = cursor.getLong(cursor
                .getColumnIndex(ImSchema.MessageTable.SEND_ID_COLUMN));

        ChatMessage message = new ChatMessage();

        // A message counts as sent by the current user when its sender id equals AuthConfig's uid.
        message.setFromSelf(uid == AuthConfig.getInstance()
                .getUid());

        message.setConversationId(
                cursor.getLong(cursor
                        .getColumnIndex(ImSchema.MessageTable.CONVERSATION_ID_COLUMN)))
                .setMessage(
                        cursor.getString(cursor
                                .getColumnIndex(ImSchema.MessageTable.MESSAGE_COLUMN)))
                .setMessageId(
                        cursor.getLong(cursor
                                .getColumnIndex(ImSchema.MessageTable.MESSAGE_ID_COLUMN)))
                .setTimeStamp(
                        cursor.getLong(cursor
                                .getColumnIndex(ImSchema.MessageTable.TIMESTAMP_COLUMN)))
                .setSenderId(uid)
                .setMessagePlatform(SJBMessage.SJBMessagePlatform.valueOf(msgPlatform))
                .setMessageType(SJBMessage.SJBMessageType.valueOf(msgType));

        // These are the columns that migrateMessageColumns adds to older tables. They are read
        // directly, without the fallback used for platform and type.
        message.setUrl(
                cursor.getString(cursor
                        .getColumnIndex(ImSchema.MessageTable.URL_COLUMN)))
                .setMsgType(
                        cursor.getInt(cursor
                                .getColumnIndex(ImSchema.MessageTable.EXTRA_TYPE_COLUMN)))
                .setContent(
                        cursor.getString(cursor
                                .getColumnIndex(ImSchema.MessageTable.CONTENT_COLUMN)))
                .setText(
                        cursor.getString(cursor
                                .getColumnIndex(ImSchema.MessageTable.URL_TEXT_COLUMN)))
                .setUuid(
                        cursor.getString(cursor
                                .getColumnIndex(ImSchema.MessageTable.UUID_COLUMN)));
        return message;
    }

    /**
     * Sums the unread_num text of every chat row, parsing each value as an int; rows holding "2"
     * and "3" give 5. A null cursor gives 0.
     */
    public int getTotalUnreadCount() {
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.query(
                ImSchema.ChatTable.TABLE_NAME,
                new String[]{ImSchema.ChatTable.UNREAD_NUM_COLUMN},
                null, null, null, null, null);
        if (cursor == null) {
            return 0;
        }
        int unread = 0;
        while (cursor.moveToNext()) {
            String unreadString = cursor.getString(cursor
                    .getColumnIndex(ImSchema.ChatTable.UNREAD_NUM_COLUMN));
            unread += Integer.parseInt(unreadString);
        }

        cursor.close();
        return unread;
    }

    /**
     * 查询chatId对应chat的未读数
     */
    public synchronized int getUnreadCount(long chatId) {
        // Reads the first matching row's unread_num text as an int; a parse failure is printed and
        // gives 0.
        String where = ImSchema.ChatTable.CHAT_ID_COLUMN + " =  ? ";
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.query(ImSchema.ChatTable.TABLE_NAME,
                new String[]{ImSchema.ChatTable.UNREAD_NUM_COLUMN}, where,
                new String[]{String.valueOf(chatId)}, null, null, null);

        // An empty result returns 0, after closing the cursor.
        if (null == cursor || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
            return 0;
        }
        try {
            int unread = 0;
            if (cursor.moveToNext()) {
                unread = Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex(ImSchema.ChatTable.UNREAD_NUM_COLUMN)));
            }
            cursor.close();
            return unread;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Every method of this DAO goes through here, so all work uses the helper this DAO owns.
     */
    public SQLiteDatabase getDatabase() {
        return database.getDatabase();
    }

    public synchronized ArrayList<SJBChat> getAllChats() {
        // Orders by the chat table's timestamp column, newest first, and builds each chat with
        // cursorToChat, which also queries its last message. A null cursor returns null rather
        // than an empty list.
        String createFormat = "%s DESC";
        String where = null;
        String orderBy = String.format(createFormat,
                ImSchema.ChatTable.TIMESTAMP_COLUMN);
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.query(ImSchema.ChatTable.TABLE_NAME, null,
                where, null, null, null, orderBy);
        if (cursor == null) {
            return null;
        }
        ArrayList<SJBChat> chats = new ArrayList<SJBChat>();
        while (cursor.moveToNext()) {
            chats.add(cursorToChat(cursor));
        }
        cursor.close();
        return chats;
    }

    /**
     * 查询chatId对应的chat
     */
    public synchronized SJBChat getChat(long chatId) {
        // Returns the first row with this chat_id. Returns null when no row has it, or when
        // building the chat throws.
        String where = ImSchema.ChatTable.CHAT_ID_COLUMN + " =  ? ";
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.query(ImSchema.ChatTable.TABLE_NAME, null,
                where, new String[]{String.valueOf(chatId)}, null, null, null);

        if (null == cursor || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
            return null;
        }
        try {
            SJBChat chat = null;
            if (cursor.moveToNext()) {
                chat = cursorToChat(cursor);
            }
            cursor.close();
            return chat;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public synchronized boolean insertOrUpdateChat(long chatId, int unread) {
        // Upsert for the unread count: an existing chat goes to updateChatUnread and a new one to
        // createChat, with the whole step holding this DAO's lock.
        boolean exists = chatExists(chatId);
        return exists ? updateChatUnread(chatId, unread)
                : createChat(chatId, unread);
    }

    public synchronized long getMaxMessageId(long conversationId) {
        // Selects max(message_id) for the conversation and reads the result by the same expression
        // string, since SQLite names an unaliased result column after its expression. A null
        // cursor gives 0.
        String where = ImSchema.MessageTable.CONVERSATION_ID_COLUMN + " =  ? ";
        String maxColumn = "max(" + ImSchema.MessageTable.MESSAGE_ID_COLUMN + ")";
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.query(ImSchema.MessageTable.TABLE_NAME,
                new String[]{maxColumn}, where,
                new String[]{String.valueOf(conversationId)}, null, null, null);
        if (cursor == null) {
            return 0;
        }

        long max = 0;
        if (cursor.moveToNext()) {
            max = cursor.getLong(cursor.getColumnIndex(maxColumn));
        }
        cursor.close();
        return max;

    }

    public List<ChatMessage> getRecentMessages(long conversationId) {
        // Fetches up to 10 of the highest message ids in the conversation, newest first, and
        // inserts each at the front of the list, so the result runs oldest first. For example, ids
        // 15 down to 6 end up as 6 through 15.
        String where = ImSchema.MessageTable.CONVERSATION_ID_COLUMN + " " + " =  ? ";

        SQLiteDatabase db = getDatabase();

        String sortOrder = ImSchema.MessageTable.MESSAGE_ID_COLUMN + " DESC";
        String limit = String.valueOf(10);

        Cursor cursor = db.query(ImSchema.MessageTable.TABLE_NAME, null,
                where, new String[]{String.valueOf(conversationId)}, null, null,
                sortOrder, limit);

        List<ChatMessage> list = new ArrayList<>();
        if (cursor == null) {
            return list;
        }

        while (cursor.moveToNext()) {
            ChatMessage message = cursorToMessage(cursor);
            if (message != null) {
                list.add(0, message);
            }
        }

        cursor.close();
        return list;
    }

    public List<ChatMessage> getMessagesBetween(long conversationId, long messageId) {
        String where = ImSchema.MessageTable.CONVERSATION_ID_COLUMN
                + "  =  ? AND "
                + ImSchema.MessageTable.MESSAGE_ID_COLUMN + " <= ? AND "
                + ImSchema.MessageTable.MESSAGE_ID_COLUMN + " > ?";
        SQLiteDatabase db = getDatabase();
        // The window is (from, messageId], sorted ascending by id. For messageId 25, from is 15
        // and ids 16 to 25 come back. When messageId - 10 is 1 or less, from becomes 0, so
        // messageId 11 returns ids 1 to 11 and messageId 5 returns 1 to 5.
        long from = messageId - 10;
        if (1 >= from) {
            from = 0;
        }
        String sortOrder = ImSchema.MessageTable.MESSAGE_ID_COLUMN;
        // The arguments follow placeholder order: conversation id, then the upper bound, then the
        // lower bound.
        Cursor cursor = db.query(ImSchema.MessageTable.TABLE_NAME, null,
                where, new String[]{conversationId + "", messageId + "",
                        String.valueOf(from)}, null, null, sortOrder,
                null);

        List<ChatMessage> list = new ArrayList<>();
        if (cursor == null) {
            return list;
        }

        while (cursor.moveToNext()) {
            ChatMessage message = cursorToMessage(cursor);
            if (message != null) {
                list.add(message);
            }
        }

        cursor.close();
        return list;
    }

    /**
     * 检测chat是否存在
     *
     * @param chatId chat_id
     * @return true:存在，false:不存在
     */

    public synchronized boolean chatExists(long chatId) {
        // Counts rows whose chat_id text equals the id; a null cursor counts as absent.
        String where = ImSchema.ChatTable.CHAT_ID_COLUMN + " =  ? ";
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.query(ImSchema.ChatTable.TABLE_NAME, null,
                where, new String[]{String.valueOf(chatId)}, null, null, null);

        if (null == cursor) {
            return false;
        }

        int count = cursor.getCount();

        cursor.close();

        return count > 0;
    }

    /**
     * 创建chat并设置未读数
     *
     * @return true:插入成功，false:插入失败
     */

    public boolean createChat(long chatId, int unread) {
        // Writes only unread_num and chat_id, plus chat_type 1 for groups. Non-group chats take
        // the column default of 0, and the timestamp and last message stay unset.
        ContentValues values = new ContentValues();
        values.put(ImSchema.ChatTable.UNREAD_NUM_COLUMN, unread
                + "");
        values.put(ImSchema.ChatTable.CHAT_ID_COLUMN, chatId + "");
        boolean isGroup = ContactStore.getInstance().isGroup(chatId);
        if (isGroup) {
            values.put(ImSchema.ChatTable.CHAT_TYPE_COLUMN, 1);
        }

        return getDatabase().insert(ImSchema.ChatTable.TABLE_NAME, null, values) > 0;
    }

    /**
     * 创建chat并设置最后一条消息id
     *
     * @return true:插入成功，false:插入失败
     */

    public synchronized boolean insertChat(long chatId, long lastMessageId) {
        // Writes only lastmessageid and chat_id, so chat_type takes its default of 0 while
        // unread_num and timestamp stay NULL.
        ContentValues values = new ContentValues();
        values.put(ImSchema.ChatTable.LAST_MESSAGE_ID_COLUMN, lastMessageId
                + "");
        values.put(ImSchema.ChatTable.CHAT_ID_COLUMN, chatId + "");
        return getDatabase().insert(ImSchema.ChatTable.TABLE_NAME, null, values) > 0;
    }


    /**
     * @return true：更新或者插入成功，false：更新或插入失败
     */

    public synchronized boolean updateOrInsertChat(long chatId,
                                                   long lastMessageId) {
        // Last-message counterpart of insertOrUpdateChat. An existing chat has only its
        // lastmessageid and chat_id rewritten; a missing one is inserted with just those two
        // values.
        boolean exists = chatExists(chatId);

        return exists ? updateChatLastMessage(chatId, lastMessageId)
                : insertChat(chatId, lastMessageId);
    }


    private SJBQuickMessage cursorToQuickMessage(Cursor cursor) {
        // Builds a quick message from the title, content, tc and type columns, passed to the
        // constructor in that order.
        int id = cursor.getInt(cursor
                .getColumnIndex(ImSchema.QuickMessageTable.ID_COLUMN));
        String title = cursor.getString(cursor
                .getColumnIndex(ImSchema.QuickMessageTable.TITLE_COLUMN));
        String content = cursor.getString(cursor
                .getColumnIndex(ImSchema.QuickMessageTable.CONTENT_COLUMN));
        String tc = cursor.getString(cursor
                .getColumnIndex(ImSchema.QuickMessageTable.TC_COLUMN));
        int type = cursor.getInt(cursor
                .getColumnIndex(ImSchema.QuickMessageTable.TYPE_COLUMN));

        SJBQuickMessage qm = new SJBQuickMessage(title, content, tc, type);
        return qm;
    }

    public boolean insertQuickMessages(List<SJBQuickMessage> messages) {
        // One ContentValues object is reused: each pass overwrites the same four keys before its
        // insert, and qm_id is left out so AUTOINCREMENT assigns it. The result reflects only the
        // last insert, and an empty list returns false because rowId stays -1.
        ContentValues values = new ContentValues();
        long rowId = -1;
        for (SJBQuickMessage message : messages) {
            values.put(ImSchema.QuickMessageTable.TITLE_COLUMN, message.getqMessageTitle());
            values.put(ImSchema.QuickMessageTable.CONTENT_COLUMN, message.getqMessageContent());
            values.put(ImSchema.QuickMessageTable.TC_COLUMN, message.getqMessageTC());
            values.put(ImSchema.QuickMessageTable.TYPE_COLUMN, message.getqMessageType());

            rowId = getDatabase().insert(ImSchema.QuickMessageTable.TABLE_NAME, null, values);
        }
        return rowId > 0;
    }

    public List<SJBQuickMessage> getQuickMessages(int type) {
        // Returns all quick messages of the given type in query order; returns null only if the
        // cursor is null.
        String where = ImSchema.QuickMessageTable.TYPE_COLUMN + "  =  ?";
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.query(ImSchema.QuickMessageTable.TABLE_NAME, null, where,
                new String[]{type + ""}, null, null, null);
        if (cursor == null) {
            return null;
        }
        ArrayList<SJBQuickMessage> sjbQuickMessages = new ArrayList<>();
        while (cursor.moveToNext()) {
            SJBQuickMessage sjbQuickMessage = cursorToQuickMessage(cursor);
            sjbQuickMessages.add(sjbQuickMessage);
        }
        cursor.close();
        return sjbQuickMessages;
    }

    public boolean replaceQuickMessages(List<SJBQuickMessage> messages) {
        // Clears the table first, then inserts. Because deleteAllQuickMessages reports true even
        // for an empty table, the result normally comes from insertQuickMessages, so an empty list
        // leaves the table empty and returns false.
        boolean b = deleteAllQuickMessages();
        if (!b) {
            return false;
        }
        b = insertQuickMessages(messages);
        return b;
    }

}
