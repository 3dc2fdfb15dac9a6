/*
 * Accepts loopback connections on a daemon thread and gives each one a daemon reader thread that
 * decodes framed requests, records them and passes them to handle. Like every method that changes
 * state, handle runs under the ImServer lock. Each chat's message ids are its 1-based list
 * positions, so maxId equals the message count, and a member's unread count is maxId minus its
 * last-read id; storing a message marks it read for its sender. Every change raises stateVersion:
 * a SYNC whose three states all reach it gets a bare reply, and any other SYNC gets the whole chat
 * list, message states and unread total. Any read or write failure closes the connection and
 * removes it from conns.
 */
package com.dorletix.stubs.server;

import com.dorletix.messaging.protocol.Version;
import com.dorletix.messaging.protocol.channel.Request;
import com.dorletix.messaging.protocol.channel.Response;
import com.dorletix.messaging.protocol.channel.ResponseCode;
import com.dorletix.messaging.protocol.channel.Type;
import com.dorletix.messaging.protocol.im.Chat;
import com.dorletix.messaging.protocol.im.ChatHistory;
import com.dorletix.messaging.protocol.im.ChatHistoryRange;
import com.dorletix.messaging.protocol.im.ChatType;
import com.dorletix.messaging.protocol.im.ChatUnread;
import com.dorletix.messaging.protocol.im.Message;
import com.dorletix.messaging.protocol.im.MessageState;
import com.dorletix.messaging.protocol.im.OnlineStatus;
import com.dorletix.messaging.protocol.im.PushData;
import com.dorletix.messaging.protocol.im.SyncChatList;
import com.dorletix.messaging.protocol.im.SyncMessageState;
import com.dorletix.messaging.protocol.im.SyncOnlineStatus;
import com.dorletix.messaging.protocol.im.SyncUnreadCounter;
import com.dorletix.messaging.protocol.im.User;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.TSerializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IM server (the host and port in app.im.config.ServerConfig): a plain Java
 * server on loopback speaking the app's own wire format, as app.chat.net.MessageEncoder and
 * MessageDecoder frame it (a 4-byte length, then a Thrift binary-serialized Request or Response).
 *
 * It keeps real state: users (logged in by OAuth open id and token, or as visitors by vtoken),
 * personal and group chats with their members, every chat's messages and each member's read
 * position. It authenticates a login, stores a sent message and answers it with the stored
 * message, forwards it to the other members connected, answers sync (heartbeat), history,
 * mark-as-read, create-chat, online-status and parent-account queries, and pushes the chat list,
 * message states and unread count after a login.
 *
 * It is joined to the HTTP API stand-in as the real IM server is to the account service: an OAuth
 * login is taken only with a token that stand-in issued for that open id and that is still valid,
 * and logs in the IM user of that account ({@link #user}), with the chats given to it.
 */
public class ImServer {
    public static class UserRec {
        public final long uid;
        public final String name;
        public final int role;
        String openId;
        String vtoken;
        long parentUid;

        UserRec(long uid, String name, int role) {
            this.uid = uid;
            this.name = name;
            this.role = role;
        }
    }

    public static class ChatRec {
        public final long chatId;
        public final ChatType type;
        public final String name;
        public final List<Long> members = new ArrayList<>();
        public final List<Message> messages = new ArrayList<>();
        final Map<Long, Long> lastRead = new LinkedHashMap<>();

        ChatRec(long chatId, ChatType type, String name) {
            this.chatId = chatId;
            this.type = type;
            this.name = name;
        }

        long maxId() {
            return messages.size();
        }
    }

    private class Conn implements Runnable {
        final Socket socket;
        final DataOutputStream out;
        long uid;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        synchronized void send(Response response) {
            try {
                byte[] body = new TSerializer().serialize(response);
                out.writeInt(body.length);
                out.write(body);
                out.flush();
            } catch (Exception e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            conns.remove(this);
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int len = in.readInt();
                    byte[] body = new byte[len];
                    in.readFully(body);
                    Request request = new Request();
                    new TDeserializer().deserialize(request, body);
                    requests.add(request);
                    handle(this, request);
                }
            } catch (Exception e) {
                close();
            }
        }
    }

    private final ServerSocket serverSocket;
    /** The account service: the tokens it issued. */
    private final ApiServer accounts;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    /** Every request received, in order. */
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<Long, UserRec> users = new LinkedHashMap<>();
    private final Map<Long, ChatRec> chats = new LinkedHashMap<>();
    /** Words the server refuses to forward (answered SENSITIVE_WORD). */
    public final Set<String> sensitiveWords = new HashSet<>();
    private long nextUid = 1000;
    private long nextChatId = 5000;
    /** Raised by every change; a client whose sync states are below it gets a push. */
    private long stateVersion = 1;

    public ImServer(ApiServer accounts) throws IOException {
        this.accounts = accounts;
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        Conn conn = new Conn(serverSocket.accept());
                        conns.add(conn);
                        // Accepted while stop() ran: its drop may have missed this connection.
                        if (serverSocket.isClosed()) {
                            conn.close();
                            return;
                        }
                        Thread t = new Thread(conn, "im-server-conn");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "im-server-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public String host() {
        return serverSocket.getInetAddress().getHostAddress();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
        dropConnections();
    }

    /** Closes every client connection, as a network drop would. */
    public void dropConnections() {
        for (Conn conn : conns) {
            conn.close();
        }
    }

    public int connectionCount() {
        return conns.size();
    }

    // ---- state set up by tests and the start runner ----

    /** A member of staff (advisor, expert), who takes part in chats without an account of the app. */
    public synchronized UserRec addUser(String name, int role) {
        UserRec user = new UserRec(nextUid++, name, role);
        users.put(user.uid, user);
        return user;
    }

    /** The IM user of an account of the HTTP API stand-in (made on first use), to give chats to. */
    public synchronized UserRec user(ApiServer.User account) {
        return userOf(account.openId, account.nick);
    }

    private UserRec userOf(String openId, String name) {
        for (UserRec u : users.values()) {
            if (openId.equals(u.openId)) {
                return u;
            }
        }
        UserRec user = new UserRec(nextUid++, name, 0);
        user.openId = openId;
        users.put(user.uid, user);
        return user;
    }

    public synchronized ChatRec addChat(ChatType type, String name, long... members) {
        ChatRec chat = new ChatRec(nextChatId++, type, name);
        for (long uid : members) {
            chat.members.add(uid);
            chat.lastRead.put(uid, 0L);
        }
        chats.put(chat.chatId, chat);
        stateVersion++;
        // Members online get the new chat list at once.
        for (Conn conn : conns) {
            if (conn.uid != 0 && chat.members.contains(conn.uid)) {
                Response push = response(null, Type.SYNC, ResponseCode.OK);
                push.setUserId(conn.uid);
                push.setImPushData(fullState(conn.uid));
                conn.send(push);
            }
        }
        return chat;
    }

    public synchronized ChatRec chat(long chatId) {
        return chats.get(chatId);
    }

    public synchronized long lastRead(long chatId, long uid) {
        Long read = chats.get(chatId).lastRead.get(uid);
        return read == null ? 0 : read;
    }

    /**
     * A message from a user as another client would send it: stored and forwarded to the other
     * members connected.
     */
    public synchronized Message post(long chatId, long senderUid, String content) {
        Message message = new Message(0, senderUid, content, System.currentTimeMillis());
        store(chats.get(chatId), message);
        forward(chats.get(chatId), message, senderUid);
        return message;
    }

    // ---- protocol ----

    private Response response(Request request, Type type, ResponseCode code) {
        Response response = new Response();
        response.setVersion(Version.ONE);
        response.setType(type);
        response.setResponseCode(code);
        if (request != null && request.isSetUniqId()) {
            response.setUniqId(request.getUniqId());
        }
        return response;
    }

    private synchronized void handle(Conn conn, Request request) {
        if (request.getType() != Type.LOGIN && conn.uid == 0) {
            conn.send(response(request, request.getType(), ResponseCode.BAD_REQUEST));
            return;
        }
        switch (request.getType()) {
            case LOGIN:
                login(conn, request);
                break;
            case SYNC:
                if (request.isSetSync() && request.getSync().getChatListState() >= stateVersion
                        && request.getSync().getMessageState() >= stateVersion
                        && request.getSync().getUnreadState() >= stateVersion) {
                    conn.send(response(request, Type.SYNC, ResponseCode.OK));
                } else {
                    Response push = response(request, Type.SYNC, ResponseCode.OK);
                    push.setUserId(conn.uid);
                    push.setImPushData(fullState(conn.uid));
                    conn.send(push);
                }
                break;
            case IM_SEND_MESSAGE:
                sendMessage(conn, request);
                break;
            case IM_MARK_AS_READ: {
                ChatRec chat = chats.get(request.getImMarkAsRead().getChatId());
                if (chat == null || !chat.members.contains(conn.uid)) {
                    conn.send(response(request, Type.IM_MARK_AS_READ, ResponseCode.BAD_REQUEST));
                    break;
                }
                long read = Math.max(lastRead(chat.chatId, conn.uid), Math.min(request.getImMarkAsRead().getMessageId(), chat.maxId()));
                chat.lastRead.put(conn.uid, read);
                stateVersion++;
                Response response = response(request, Type.IM_MARK_AS_READ, ResponseCode.OK);
                PushData push = new PushData();
                push.setChatUnread(new ChatUnread(chat.chatId, state(chat, conn.uid)));
                push.setSyncUnreadCounter(new SyncUnreadCounter(stateVersion, totalUnread(conn.uid)));
                response.setImPushData(push);
                conn.send(response);
                break;
            }
            case IM_LOAD_CHAT_HISTORY: {
                ChatHistoryRange range = request.getImChatHistoryRange();
                ChatRec chat = chats.get(range.getChatId());
                if (chat == null || !chat.members.contains(conn.uid)) {
                    conn.send(response(request, Type.IM_LOAD_CHAT_HISTORY, ResponseCode.BAD_REQUEST));
                    break;
                }
                List<Message> found = new ArrayList<>();
                for (Message m : chat.messages) {
                    if (m.getMessageId() >= range.getMinMessageId() && m.getMessageId() <= range.getMaxMessageId()) {
                        found.add(m);
                    }
                }
                Response response = response(request, Type.IM_LOAD_CHAT_HISTORY, ResponseCode.OK);
                response.setImChatHistory(new ChatHistory(chat.chatId, found));
                conn.send(response);
                break;
            }
            case IM_CREATE_CHAT: {
                UserRec other = users.get(request.getUid());
                if (other == null) {
                    conn.send(response(request, Type.IM_CREATE_CHAT, ResponseCode.UID_NOT_EXIST));
                    break;
                }
                ChatRec found = null;
                for (ChatRec chat : chats.values()) {
                    if (chat.type == ChatType.PERSONAL && chat.members.contains(conn.uid) && chat.members.contains(other.uid)) {
                        found = chat;
                    }
                }
                if (found == null) {
                    found = addChat(ChatType.PERSONAL, other.name, conn.uid, other.uid);
                }
                Response response = response(request, Type.IM_CREATE_CHAT, ResponseCode.OK);
                response.setImChat(toChat(found, conn.uid));
                conn.send(response);
                break;
            }
            case IM_QUERY_ONLINE_STATUS: {
                List<User> statuses = new ArrayList<>();
                if (request.isSetOnlineStatusQuery()) {
                    for (long uid : request.getOnlineStatusQuery().getUids()) {
                        if (users.containsKey(uid)) {
                            statuses.add(toUser(users.get(uid)));
                        }
                    }
                }
                Response response = response(request, Type.IM_QUERY_ONLINE_STATUS, ResponseCode.OK);
                PushData push = new PushData();
                push.setSyncOnlineStatus(new SyncOnlineStatus(statuses));
                response.setImPushData(push);
                conn.send(response);
                break;
            }
            case IM_QUERY_PARENT_ACCOUNT: {
                Response response = response(request, Type.IM_QUERY_PARENT_ACCOUNT, ResponseCode.OK);
                response.setParentUid(users.get(conn.uid).parentUid);
                conn.send(response);
                break;
            }
            default:
                conn.send(response(request, request.getType(), ResponseCode.BAD_REQUEST));
        }
    }

    private void login(Conn conn, Request request) {
        UserRec user = null;
        if (request.isSetAuthentication() && request.getAuthentication().isSetOauth()) {
            String openId = request.getAuthentication().getOauth().getOpenId();
            ApiServer.Token token = accounts.tokens.get(request.getAuthentication().getOauth().getAccessToken());
            if (token != null && openId.equals(token.openId) && token.expiresAt > System.currentTimeMillis()) {
                user = userOf(openId, token.user != null ? token.user.nick : "visitor");
            }
        } else if (request.isSetAuthentication() && request.getAuthentication().isSetVisitor()) {
            String vtoken = request.getAuthentication().getVisitor().getVtoken();
            for (UserRec u : users.values()) {
                if (vtoken.length() > 0 && vtoken.equals(u.vtoken)) {
                    user = u;
                }
            }
            if (user == null) {
                user = new UserRec(nextUid++, "visitor", 0);
                user.vtoken = UUID.randomUUID().toString();
                users.put(user.uid, user);
            }
        }
        if (user == null) {
            conn.send(response(request, Type.LOGIN, ResponseCode.BAD_REQUEST));
            return;
        }
        conn.uid = user.uid;
        Response response = response(request, Type.LOGIN, ResponseCode.OK);
        response.setUserId(user.uid);
        if (user.vtoken != null) {
            response.setVtoken(user.vtoken);
        }
        conn.send(response);

        Response push = response(null, Type.SYNC, ResponseCode.OK);
        push.setUserId(user.uid);
        push.setImPushData(fullState(user.uid));
        conn.send(push);
    }

    private void sendMessage(Conn conn, Request request) {
        ChatRec chat = chats.get(request.getImSendMessage().getChatId());
        if (chat == null || !chat.members.contains(conn.uid)) {
            conn.send(response(request, Type.IM_SEND_MESSAGE, ResponseCode.BAD_REQUEST));
            return;
        }
        Message sent = request.getImSendMessage().getMessage();
        for (String word : sensitiveWords) {
            if (sent.getContent() != null && sent.getContent().contains(word)) {
                conn.send(response(request, Type.IM_SEND_MESSAGE, ResponseCode.SENSITIVE_WORD));
                return;
            }
        }
        Message message = new Message(0, conn.uid, sent.getContent(), sent.getUtcTimestamp());
        store(chat, message);
        Response response = response(request, Type.IM_SEND_MESSAGE, ResponseCode.OK);
        response.setUserId(conn.uid);
        response.setImPushData(unreadPush(chat, message, conn.uid));
        conn.send(response);
        forward(chat, message, conn.uid);
    }

    private void store(ChatRec chat, Message message) {
        message.setMessageId(chat.maxId() + 1);
        chat.messages.add(message);
        chat.lastRead.put(message.getSenderId(), message.getMessageId());
        stateVersion++;
    }

    private void forward(ChatRec chat, Message message, long senderUid) {
        for (Conn other : conns) {
            if (other.uid != 0 && other.uid != senderUid && chat.members.contains(other.uid)) {
                Response push = response(null, Type.SYNC, ResponseCode.OK);
                push.setUserId(other.uid);
                push.setImPushData(unreadPush(chat, message, other.uid));
                other.send(push);
            }
        }
    }

    private PushData unreadPush(ChatRec chat, Message message, long uid) {
        PushData push = new PushData();
        ChatUnread unread = new ChatUnread(chat.chatId, state(chat, uid));
        unread.setMessage(message);
        push.setChatUnread(unread);
        push.setSyncUnreadCounter(new SyncUnreadCounter(stateVersion, totalUnread(uid)));
        return push;
    }

    private MessageState state(ChatRec chat, long uid) {
        Long read = chat.lastRead.get(uid);
        MessageState state = new MessageState(chat.maxId(), read == null ? 0 : read);
        state.setLastMsgTime(chat.messages.isEmpty() ? System.currentTimeMillis()
                : chat.messages.get(chat.messages.size() - 1).getUtcTimestamp());
        return state;
    }

    private int totalUnread(long uid) {
        int total = 0;
        for (ChatRec chat : chats.values()) {
            if (chat.members.contains(uid)) {
                Long read = chat.lastRead.get(uid);
                total += chat.maxId() - (read == null ? 0 : read);
            }
        }
        return total;
    }

    private User toUser(UserRec rec) {
        User user = new User(rec.uid);
        user.setName(rec.name);
        user.setRole(rec.role);
        boolean online = false;
        for (Conn conn : conns) {
            online |= conn.uid == rec.uid;
        }
        user.setOnlineStatus(online ? OnlineStatus.ONLINE : OnlineStatus.OFFLINE);
        return user;
    }

    private Chat toChat(ChatRec rec, long uid) {
        Chat chat = new Chat(rec.chatId, rec.type);
        chat.setName(rec.name);
        List<User> members = new ArrayList<>();
        for (long member : rec.members) {
            members.add(toUser(users.get(member)));
        }
        chat.setMembers(members);
        chat.setMessageState(state(rec, uid));
        return chat;
    }

    private PushData fullState(long uid) {
        List<Chat> mine = new ArrayList<>();
        for (ChatRec chat : chats.values()) {
            if (chat.members.contains(uid)) {
                mine.add(toChat(chat, uid));
            }
        }
        PushData push = new PushData();
        push.setSyncChatList(new SyncChatList(stateVersion, mine));
        push.setSyncMessageState(new SyncMessageState(stateVersion, mine));
        push.setSyncUnreadCounter(new SyncUnreadCounter(stateVersion, totalUnread(uid)));
        return push;
    }
}
