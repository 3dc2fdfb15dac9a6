/*
 * Stores trip notifications in SQLite through one process-wide instance. Each user gets a table
 * named t_TripNotification plus the uid UserSession reports at each call. Most operations first
 * make sure the database is open and the current user's table exists. When the table is missing,
 * they ask the helper to create it and return false or null without doing the work. save updates
 * or inserts by msgId, reads sort by date descending, and the unread queries treat an isreaded of
 * 1 as unread. That is the column default, and markAllRead sets it to 0.
 */
package com.dorletix.android.dorletix.offline.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.prefs.UserSession;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.dorletix.trip.model.TripNotifiContent;
import com.dorletix.android.dorletixBase.database.SqliteSchemaUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 行程通知的数据库操作类
 */
public class TripNotificationDao {

    /**
     * Created by getInstance. Because the table name is resolved per call from UserSession, a user
     * switch moves the same instance to another table.
     */
    private static TripNotificationDao instance;

    private TripNotificationDbHelper dbHelper;
    /**
     * Opened in the constructor. The write paths and hasNotification reopen it through
     * requireWritableDatabase when closed, while getAll and getByTid return null instead.
     */
    private SQLiteDatabase database;
    private Context context;

    private TripNotificationDao(Context context) {
        this.context = context;
        dbHelper = TripNotificationDbHelper.getInstance(context);
        database = dbHelper.getWritableDatabase();
    }


    /**
     * Leaves isreaded out, so an insert gets the default 1 (unread) and an update keeps the row's
     * existing read flag.
     */
    private ContentValues toContentValues(TripNotifiContent content) {
        ContentValues value = new ContentValues();
        value.put(TripNotificationTable.Columns.msgId, content.getMsgID());
        value.put(TripNotificationTable.Columns.title, content.getMsgTitle());
        value.put(TripNotificationTable.Columns.coverUrl, content.getMsgCoverUrl());
        value.put(TripNotificationTable.Columns.content, content.getMsgContent());
        value.put(TripNotificationTable.Columns.date, content.getMsgDate());
        value.put(TripNotificationTable.Columns.tid, content.getTid());
        return value;
    }

    /**
     * Double-checked locking on the class. Only the first caller's context is used, turned into
     * the application context so no activity is held.
     */
    public static TripNotificationDao getInstance(Context context) {
        if (instance == null) {
            synchronized (TripNotificationDao.class) {
                if (instance == null) {
                    instance = new TripNotificationDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    /**
     * 插入一条通知
     */
    private boolean insertNotification(TripNotifiContent content) {
        // Reopens before touching the schema. If reopening throws, the insert reports false
        // instead of propagating.
        if (!database.isOpen()) {
            try {
                database = dbHelper.requireWritableDatabase();
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
        }

        // A missing table is created here, but this content is not inserted and false is returned.
        // The next save finds the table.
        if (!SqliteSchemaUtils.tableExists(database,TripNotificationTable.Columns.TABLE_NAME+UserSession.getCurrentUid(context))) {
            dbHelper.createDatabase(database);
            return false;
        }

        ContentValues value = toContentValues(content);
        // insert returns the new row id or -1, so any positive id means the row was written.
        if ((int) database.insert(TripNotificationTable.Columns.TABLE_NAME+UserSession.getCurrentUid(context), null, value) > 0) {
            return true;
        }
        return false;
    }

    /**
     * 根据msgId更新
     */
    private boolean updateNotification(TripNotifiContent content) {
        if (!database.isOpen()) {
            try {
                database = dbHelper.requireWritableDatabase();
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
        }

        if (!SqliteSchemaUtils.tableExists(database,TripNotificationTable.Columns.TABLE_NAME+UserSession.getCurrentUid(context))) {
            dbHelper.createDatabase(database);
            return false;
        }

        // Matches by msgId. False means no row had that id or the table was just created.
        String where = TripNotificationTable.Columns.msgId + " = ?";
        ContentValues value = toContentValues(content);
        if (database.update(TripNotificationTable.Columns.TABLE_NAME+UserSession.getCurrentUid(context), value, where, new String[]{content.getMsgID()}) > 0) {
            return true;
        }
        return false;
    }

    /**
     * 记录cursor转化为TripNotifiContent 对象
     */
    private TripNotifiContent cursorToContent(Cursor cursor) {
        TripNotifiContent content = new TripNotifiContent();
        // Columns are looked up by name, so their order in the table does not matter here.
        content.setMsgContent(cursor.getString(cursor.getColumnIndex(TripNotificationTable.Columns.content)));
        content.setMsgTitle(cursor.getString(cursor.getColumnIndex(TripNotificationTable.Columns.title)));
        content.setMsgCoverUrl(cursor.getString(cursor.getColumnIndex(TripNotificationTable.Columns.coverUrl)));
        content.setMsgDate(cursor.getString(cursor.getColumnIndex(TripNotificationTable.Columns.date)));
        content.setMsgID(cursor.getString(cursor.getColumnIndex(TripNotificationTable.Columns.msgId)));
        content.setTid(cursor.getString(cursor.getColumnIndex(TripNotificationTable.Columns.tid)));
        // The read flag is copied as the raw int: 1 for unread, 0 for read.
        content.setReaded(cursor.getInt(cursor.getColumnIndex(TripNotificationTable.Columns.isReaded)));
        return content;
    }

    /**
     * create table for database
     */
    public void createTable() {
        // Builds the current uid's table with IF NOT EXISTS, so it does nothing when the table is
        // present.
        dbHelper.createTable(database);
    }


    /**
     * 根据msgID来查询出目前的一条content
     */
    public boolean hasNotification(String id) {
        if (!database.isOpen()) {
            try {
                database = dbHelper.requireWritableDatabase();
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
        }

        if (!SqliteSchemaUtils.tableExists(database,TripNotificationTable.Columns.TABLE_NAME+UserSession.getCurrentUid(context))) {
            dbHelper.createDatabase(database);
            return false;
        }

        String whereClause = TripNotificationTable.Columns.msgId + " = ?";
        // Fetches all columns only to count matches. The cursor is closed before the result is
        // returned.
        Cursor cursor = database.query(TripNotificationTable.Columns.TABLE_NAME+UserSession.getCurrentUid(context), null, whereClause, new String[]{id}, null, null, null);
        if (cursor == null) {
            return false;
        }
        int size = cursor.getCount();
        cursor.close();
        return (size > 0);
    }

    /**
     * get all notification
     * 按照日期倒序排列
     */
    public ArrayList<TripNotifiContent> getAll() {
        // A closed database is not reopened here. null reaches getUnreadCount, getUnreadTripIds
        // and hasUnread, which treat it as no notifications.
        if (!database.isOpen()) {
            return null;
        }

        // null, not an empty list, also signals a table that was just created, so direct callers
        // must check for null.
        if (!SqliteSchemaUtils.tableExists(database,TripNotificationTable.Columns.TABLE_NAME+UserSession.getCurrentUid(context))) {
            dbHelper.createDatabase(database);
            return null;
        }

        ArrayList<TripNotifiContent> infos = new ArrayList<>();
        //set orderBy date 倒叙排列
        Cursor cursor = database.query(TripNotificationTable.Columns.TABLE_NAME+UserSession.getCurrentUid(context), null, null, null, null, null, " " +
                TripNotificationTable.Columns.date + "  desc");
        if (cursor == null) {
            return infos;
        }
        if (cursor.getCount() == 0) {
            cursor.close();
            return infos;
        }
        // Rows arrive newest first. date is a varchar(50) column, so the order is by text.
        while (cursor.moveToNext()) {
            TripNotifiContent info = cursorToContent(cursor);
            infos.add(info);
        }
        cursor.close();

        return infos;
    }

    /**
     * 获取某一Tid的通知集合
     * 按照日期倒序排列
     */
    public ArrayList<TripNotifiContent> getByTid(String tid) {
        if (!database.isOpen()) {
            return null;
        }

        if (!SqliteSchemaUtils.tableExists(database,TripNotificationTable.Columns.TABLE_NAME+UserSession.getCurrentUid(context))) {
            dbHelper.createDatabase(database);
            return null;
        }

        ArrayList<TripNotifiContent> infos = new ArrayList<>();
        String whereClause = TripNotificationTable.Columns.tid + " = ?";
        Cursor cursor = null;
        // An exception while querying or mapping rows is printed, and whatever rows were collected
        // so far are returned. The finally block closes the cursor on every path.
        try {
            //set orderBy date 倒叙排列
            cursor = database.query(TripNotificationTable.Columns.TABLE_NAME+UserSession.getCurrentUid(context), null, whereClause, new String[]{tid}, null, null, " " +
                    TripNotificationTable.Columns.date + "  desc");

            if (cursor == null) {
                return infos;
            }
            if (cursor.getCount() == 0) {
                cursor.close();
                return infos;
            }

            while (cursor.moveToNext()) {
                TripNotifiContent info = cursorToContent(cursor);
                infos.add(info);
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        return infos;
    }

    /**
     * 获取未读消息数
     */
    public int getUnreadCount() {
        List<TripNotifiContent> notifiContents = getAll();
        int count = 0;
        if (notifiContents != null && notifiContents.size() > 0) {
            for (int i = 0; i < notifiContents.size(); i++) {
                // Counts rows whose flag is 1. For example, flags 1, 0, 1 give 2.
                if (notifiContents.get(i).isIsReaded() == 1) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * 获取未读的TripID队列
     */
    public ArrayList<String> getUnreadTripIds() {
        List<TripNotifiContent> notifiContents = getAll();
        ArrayList<String> tripIds = new ArrayList<>();
        if (notifiContents != null && notifiContents.size() > 0) {
            for (int i = 0; i < notifiContents.size(); i++) {
                TripNotifiContent content = notifiContents.get(i);
                if (content.isIsReaded() == 1) {
                    tripIds.add(content.getTid());
                    Logger.debug("getNotReadTripIdList >> %s", content);
                }
            }
        }

        // LinkedHashSet drops repeated tids but keeps first-seen order, which is newest first. For
        // example, tids a, b, a give [a, b].
        return new ArrayList<>(new LinkedHashSet<>(tripIds));
    }

    /**
     * 是否存在未读消息
     */
    public boolean hasUnread() {
        List<TripNotifiContent> notifiContents = getAll();

        if (notifiContents != null && notifiContents.size() > 0) {
            for (int i = 0; i < notifiContents.size(); i++) {
                TripNotifiContent content = notifiContents.get(i);
                // Stops at the first unread row.
                if (content.isIsReaded() == 1) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 判断table是否存在
     */
    public boolean tableExists() {
        // Checks the table for the uid current at this call and does not reopen a closed database.
        return SqliteSchemaUtils.tableExists(database,TripNotificationTable.Columns.TABLE_NAME+UserSession.getCurrentUid(context));
    }

    /**
     * 保存消息
     */
    public boolean save(TripNotifiContent tripNotifiContent) {

        // Updates or inserts by msgId. An existing id is overwritten but keeps its read flag. A
        // new id is inserted as unread.
        if (hasNotification(tripNotifiContent.getMsgID())) {
            return updateNotification(tripNotifiContent);
        }

        return insertNotification(tripNotifiContent);

    }


    /**
     * 将所有的消息标记为已阅读
     */
    public void markAllRead(){
        if (!database.isOpen()) {
            try {
                database = dbHelper.requireWritableDatabase();
            } catch (SQLException e) {
                e.printStackTrace();
                return;
            }
        }

        if (!SqliteSchemaUtils.tableExists(database,TripNotificationTable.Columns.TABLE_NAME+UserSession.getCurrentUid(context))) {
            dbHelper.createDatabase(database);
            return;
        }

        // Has no WHERE clause, so every row in the current user's table is set to read (0).
        String sql = "update   "+TripNotificationTable.Columns.TABLE_NAME+UserSession.getCurrentUid(context)+"  set   "+TripNotificationTable.Columns.isReaded + " = 0 ";
        database.execSQL(sql);

    }

}
