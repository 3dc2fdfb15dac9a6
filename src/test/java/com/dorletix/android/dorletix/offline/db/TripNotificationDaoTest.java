/*
 * Exercises TripNotificationDao on the Robolectric application, switching users through
 * UserInfo.saveUid before each getInstance call. notice builds a content whose body and cover URL
 * derive from its title and message id. ids maps a result list to its message ids, so a whole
 * order can be compared in one assertion.
 */
package com.dorletix.android.dorletix.offline.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorletix.android.dorletix.trip.model.TripNotifiContent;
import com.dorletix.android.renlebex.pojo.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * Trip notifications kept per user: stored, read back newest first and by trip, unread until
 * marked read. Each test logs in its own user, so each works on its own table.
 */
@RunWith(RobolectricTestRunner.class)
public class TripNotificationDaoTest {

    private static TripNotifiContent notice(String msgId, String tid, String date, String title) {
        TripNotifiContent content = new TripNotifiContent(title, "body of " + title,
                "http://127.0.0.1/cover/" + msgId + ".jpg", date, tid);
        content.setMsgID(msgId);
        return content;
    }

    /**
     * The uid is saved before the dao is fetched, because the dao chooses the user's table from
     * it; reads or writes made before the switch would go to the previous user.
     */
    private static TripNotificationDao login(String uid) {
        UserInfo.saveUid(uid);
        return TripNotificationDao.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void notificationsAreStoredAndReadBackNewestFirstAndByTrip() {
        TripNotificationDao dao = login("7001");
        assertTrue(dao.save(notice("m1", "t1", "2026-05-01 09:00", "Flight changed")));
        assertTrue(dao.save(notice("m2", "t2", "2026-05-03 10:00", "Hotel confirmed")));
        assertTrue(dao.save(notice("m3", "t1", "2026-05-02 08:00", "Visa ready")));
        // The same message again replaces its row.
        assertTrue(dao.save(notice("m1", "t1", "2026-05-01 09:00", "Flight changed again")));

        List<TripNotifiContent> all = dao.getAll();
        // Sorted by date, newest first: m2 on 05-03, m3 on 05-02, m1 on 05-01; the m1 saved twice
        // is still one row, and it holds the second save's fields.
        assertEquals(Arrays.asList("m2", "m3", "m1"), ids(all));
        TripNotifiContent m1 = all.get(2);
        assertEquals("Flight changed again", m1.getMsgTitle());
        assertEquals("body of Flight changed again", m1.getMsgContent());
        assertEquals("http://127.0.0.1/cover/m1.jpg", m1.getMsgCoverUrl());
        assertEquals("t1", m1.getTid());
        // Only t1's notices, in the same newest-first order; an unknown trip gives an empty list,
        // not null.
        assertEquals(Arrays.asList("m3", "m1"), ids(dao.getByTid("t1")));
        assertEquals(0, dao.getByTid("t9").size());
    }

    @Test
    public void newNotificationsAreUnreadUntilAllAreMarkedRead() {
        TripNotificationDao dao = login("7002");
        // A fresh user's table starts with nothing unread.
        assertFalse(dao.hasUnread());
        dao.save(notice("m1", "t1", "2026-05-01", "a"));
        dao.save(notice("m2", "t2", "2026-05-03", "b"));
        dao.save(notice("m3", "t1", "2026-05-02", "c"));
        assertTrue(dao.hasUnread());
        assertEquals(3, dao.getUnreadCount());
        // Trips with unread notifications, each once, newest first.
        assertEquals(Arrays.asList("t2", "t1"), dao.getUnreadTripIds());

        dao.markAllRead();
        assertFalse(dao.hasUnread());
        assertEquals(0, dao.getUnreadCount());
        // Saving a message already read again keeps it read; a new one comes in unread.
        dao.save(notice("m1", "t1", "2026-05-01", "a2"));
        dao.save(notice("m4", "t3", "2026-05-04", "d"));
        // m1 stays read, so only the new m4's trip t3 is listed.
        assertEquals(Arrays.asList("t3"), dao.getUnreadTripIds());
    }

    @Test
    public void eachUserSeesOnlyTheirOwnNotifications() {
        TripNotificationDao dao = login("7003");
        assertTrue(dao.save(notice("m1", "t1", "2026-05-01", "mine")));
        // Another user logs in: their table is made on first use and their first save is kept.
        login("7004");
        assertTrue(dao.save(notice("m2", "t2", "2026-05-02", "theirs")));
        assertEquals(Arrays.asList("m2"), ids(dao.getAll()));
        login("7003");
        assertEquals(Arrays.asList("m1"), ids(dao.getAll()));
        login("7005");
        assertNull("no table yet for a new user", dao.getAll());
        assertEquals(0, dao.getAll().size());
    }

    /**
     * Collects the ids in list order into a fixed-size list for comparison with Arrays.asList.
     */
    private static List<String> ids(List<TripNotifiContent> contents) {
        String[] ids = new String[contents.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = contents.get(i).getMsgID();
        }
        return Arrays.asList(ids);
    }
}
