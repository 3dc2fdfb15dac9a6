/*
 * Keeps the in-memory contact and group maps behind one instance, with every access synchronized
 * on it. A sync calls initContacts or initGroups and then the put methods, so the maps are
 * replaced rather than merged. Lookups take either a uid or a chat id: groups are found by chat
 * id, and people are found by uid or by scanning for their personal chat id. Getters return list
 * copies, so callers can iterate while a sync runs.
 */
package app.im.db;

import com.dorletix.im.pojo.AbsContacts;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The user's contacts (one person each, keyed by uid) and groups (keyed by their chat id), as the
 * server's chat list sync last gave them.
 */
public class ContactStore {
    private static ContactStore instance;

    /**
     * LinkedHashMap keeps first-insertion order, and replacing a key keeps its old place, so lists
     * and searches come out in sync order.
     */
    private final Map<Long, SJBContacts> contacts = new LinkedHashMap<>();
    private final Map<Long, SJBGroup> groups = new LinkedHashMap<>();

    public static ContactStore getInstance() {
        if (instance == null) {
            synchronized (ContactStore.class) {
                if (instance == null) {
                    instance = new ContactStore();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the contacts before a new sync's putContacts calls. Without it, contacts the server
     * dropped would stay.
     */
    public synchronized void initContacts() {
        contacts.clear();
    }

    public synchronized void initGroups() {
        groups.clear();
    }

    /**
     * Adds the contacts, replacing those with the same uid.
     */
    public synchronized void putContacts(ArrayList<SJBContacts> list) {
        for (SJBContacts c : list) {
            // Contacts without an IMUser are skipped, so getUser never returns null for a uid held
            // in contacts.
            if (c.getIMUser() != null) {
                contacts.put(c.getUid(), c);
            }
        }
    }

    /**
     * Adds the groups, replacing those with the same chat id.
     */
    public synchronized void putGroups(ArrayList<SJBGroup> list) {
        for (SJBGroup g : list) {
            groups.put(g.getChatId(), g);
        }
    }

    public synchronized ArrayList<SJBContacts> getContacts() {
        return new ArrayList<>(contacts.values());
    }

    public synchronized ArrayList<SJBGroup> getGroups() {
        return new ArrayList<>(groups.values());
    }

    /**
     * The contact with this uid, or else the one whose personal chat has this id (the chat list
     * looks contacts up by chat id).
     */
    public synchronized SJBContacts getContact(long uid) {
        // The uid is tried first. Only on a miss are all contacts scanned for that personal chat
        // id, which is linear in their number.
        SJBContacts found = contacts.get(uid);
        if (found == null) {
            for (SJBContacts c : contacts.values()) {
                if (c.getChatId() == uid) {
                    return c;
                }
            }
        }
        return found;
    }

    public synchronized SJBContacts getContactById(long uid) {
        return contacts.get(uid);
    }

    public synchronized SJBGroup getGroup(long chatId) {
        return groups.get(chatId);
    }

    /**
     * Same as getGroup, and synchronized through it.
     */
    public SJBGroup getGroupById(long chatId) {
        return getGroup(chatId);
    }

    /**
     * The contact or group of a chat, as the chat screens look it up by chat id: a group by its
     * id, a person by the id of their personal chat (or else by uid).
     */
    public synchronized AbsContacts getAbsContact(long id) {
        // Groups win when a group chat id equals a contact's uid or chat id. For example, with
        // group 5 and contact uid 5, id 5 gives the group.
        AbsContacts found = groups.get(id);
        if (found == null) {
            long uid = getContactUid(id);
            // When no contact has that personal chat, the id itself is tried as a uid.
            found = contacts.get(uid != -1 ? uid : id);
        }
        return found;
    }

    /**
     * The uid of the person a personal chat is with, or -1 when no contact has this chat.
     */
    public synchronized long getContactUid(long chatId) {
        // Scans in sync order and returns the first contact with that chat id.
        for (SJBContacts c : contacts.values()) {
            if (c.getChatId() == chatId) {
                return c.getUid();
            }
        }
        return -1;
    }

    /**
     * True when the chat is a group the store holds: chats stored for those get chat type 1
     * (GROUP).
     */
    public synchronized boolean isGroup(long chatId) {
        return groups.containsKey(chatId);
    }

    /**
     * The user with this uid, from the contacts or else from a group's members; null when none
     * holds them.
     */
    public synchronized IMUser getUser(long uid) {
        SJBContacts c = contacts.get(uid);
        if (c != null) {
            return c.getIMUser();
        }
        // Members are searched group by group in sync order, and the first match is returned, so a
        // user in several groups comes from the earliest group.
        for (SJBGroup g : groups.values()) {
            if (g.getContactses() == null) continue;
            for (IMUser user : g.getContactses()) {
                if (user.getUid() == uid) {
                    return user;
                }
            }
        }
        return null;
    }

    /**
     * Groups that have a member of the given role (IMUser.SJBContactsRole type).
     */
    public synchronized ArrayList<SJBGroup> getGroupsByType(int type) {
        ArrayList<SJBGroup> result = new ArrayList<>();
        for (SJBGroup g : groups.values()) {
            if (g.getContactses() == null) continue;
            for (IMUser user : g.getContactses()) {
                if (user.getContactsRole() != null && user.getContactsRole().getType() == type) {
                    result.add(g);
                    // Break keeps each group in the result once, however many members have the
                    // role.
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Contacts and groups whose name contains the keyword, ignoring case; a blank keyword finds
     * nothing.
     */
    public synchronized ArrayList<AbsContacts> searchContacts(String keyword) {
        ArrayList<AbsContacts> result = new ArrayList<>();
        if (keyword == null || keyword.trim().length() == 0) {
            return result;
        }
        // toLowerCase without a locale uses the device's default, on both the key and the names.
        String key = keyword.trim().toLowerCase();
        // Matching contacts come before matching groups in the result.
        for (SJBContacts c : contacts.values()) {
            if (c.getName() != null && c.getName().toLowerCase().contains(key)) {
                result.add(c);
            }
        }
        for (SJBGroup g : groups.values()) {
            if (g.getName() != null && g.getName().toLowerCase().contains(key)) {
                result.add(g);
            }
        }
        return result;
    }
}
