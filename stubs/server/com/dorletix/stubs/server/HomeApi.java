/*
 * Keeps each mailbox as a list in arrival order under this object's lock. The handlers resolve the
 * caller's mailbox from the call's token, treating a missing or expired token as the guest. They
 * then read or change that list while holding the same lock that addMessage and box take, so
 * messages added by a test and the app's own calls never interleave.
 */
package com.dorletix.stubs.server;

import com.dorletix.stubs.server.ApiServer.Call;
import com.dorletix.stubs.server.ApiServer.Reply;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The home part's endpoints of the HTTP API stand-in (ApiServer): the message center's messages
 * (list, mark read, delete, unread count). State is real: messages given to a mailbox with
 * {@link #addMessage} are listed newest first, marked read and deleted by the app's own calls.
 * A signed-in user's mailbox is keyed by uid; everyone not signed in shares the guest mailbox.
 */
public class HomeApi {
    public static final String GUEST = "guest";
    /** Page size of /message/list/, as the list fragments expect. */
    public static final int PAGE_SIZE = 20;
    /** hasRead of a message not read yet (the list shows its badge for "1"); "2" once read. */
    public static final String UNREAD = "1";
    public static final String READ = "2";

    public static class Msg {
        public String id;
        public String msgType;
        public String hasRead = UNREAD;
        public String title;
        public String content;
        public String templateType = "1";
        public String imgUrl = "";
        public String createTime;
        public String schema;
        public String bizId = "";
    }

    private final ApiServer server;
    private int nextMessageId = 1;
    /** mailbox key to its messages, oldest first. */
    public final Map<String, List<Msg>> mailboxes = Collections.synchronizedMap(new LinkedHashMap<String, List<Msg>>());

    HomeApi(ApiServer server) {
        this.server = server;
        registerMessageRoutes();
    }

    /** The mailbox of a signed-in user. */
    public static String mailboxOf(ApiServer.User user) {
        return user == null ? GUEST : "u" + user.uid;
    }

    public synchronized Msg addMessage(String mailbox, int msgType, String title, String content, String schema) {
        Msg m = new Msg();
        m.id = String.valueOf(nextMessageId++);
        m.msgType = String.valueOf(msgType);
        m.title = title;
        m.content = content;
        m.schema = schema;
        int n = Integer.parseInt(m.id);
        m.createTime = String.format("2026-12-14 %02d:%02d", 8 + (n / 60) % 12, n % 60);
        box(mailbox).add(m);
        return m;
    }

    public synchronized List<Msg> box(String mailbox) {
        List<Msg> list = mailboxes.get(mailbox);
        if (list == null) {
            list = new ArrayList<>();
            mailboxes.put(mailbox, list);
        }
        return list;
    }

    private String mailboxOf(Call call) {
        boolean valid = call.token != null && call.token.expiresAt >= System.currentTimeMillis();
        return mailboxOf(valid ? call.token.user : null);
    }

    private void registerMessageRoutes() {
        server.route("/message/list/", call -> {
            String type = call.param("msg_type");
            int page = parseInt(call.param("page"), 1);
            List<Msg> matching = new ArrayList<>();
            synchronized (this) {
                List<Msg> all = box(mailboxOf(call));
                for (int i = all.size() - 1; i >= 0; i--) {
                    if (all.get(i).msgType.equals(type)) {
                        matching.add(all.get(i));
                    }
                }
            }
            int from = Math.max(0, (page - 1) * PAGE_SIZE);
            List<Msg> pageItems = from >= matching.size() ? new ArrayList<Msg>()
                    : new ArrayList<>(matching.subList(from, Math.min(matching.size(), from + PAGE_SIZE)));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("messages", pageItems);
            return Reply.data(data);
        });
        // operation 2 marks read, 3 deletes; all=1 applies it to every message of the type
        server.route("/message/mark/", call -> {
            String type = call.param("msg_type");
            String id = call.param("id");
            int operation = parseInt(call.param("operation"), 0);
            boolean all = parseInt(call.param("all"), 0) == 1;
            if (operation != 2 && operation != 3) {
                return Reply.error(1, "operation错误");
            }
            int done = 0;
            synchronized (this) {
                List<Msg> box = box(mailboxOf(call));
                for (int i = box.size() - 1; i >= 0; i--) {
                    Msg m = box.get(i);
                    if (!m.msgType.equals(type) || (!all && !m.id.equals(id))) {
                        continue;
                    }
                    if (operation == 2) {
                        m.hasRead = READ;
                    } else {
                        box.remove(i);
                    }
                    done++;
                }
            }
            return done == 0 && !all ? Reply.error(1, "消息不存在") : Reply.ok();
        });
        server.route("/message/unreadsize/", call -> {
            int unread = 0;
            synchronized (this) {
                for (Msg m : box(mailboxOf(call))) {
                    if (!READ.equals(m.hasRead)) {
                        unread++;
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("unread", unread);
            return Reply.data(data);
        });
    }

    static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
