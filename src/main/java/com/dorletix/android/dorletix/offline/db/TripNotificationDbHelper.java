/*
 * Owns the notification database, named by TripNotificationTable.tableName and versioned by
 * latestVersion, which holds one table per user. createTable adds the current uid from UserSession
 * to the table name and takes column definitions from TripNotificationTable.Columns. An upgrade to
 * currentVersion drops every per-user notification table and rebuilds only the current user's. The
 * DAO recreates the others when it finds them missing.
 */
package com.dorletix.android.dorletix.offline.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.prefs.UserSession;
import com.dorletix.android.dorletixBase.database.DatabaseHelper;
import com.dorletix.android.dorletixBase.database.SqliteSchemaUtils;

/**
 * 通知盒子数据库
 * 详细数据库创建方法，请参照{@link SqliteSchemaUtils}
 */

public class TripNotificationDbHelper extends DatabaseHelper {

    private static TripNotificationDbHelper instance;

    private TripNotificationDbHelper(Context context) {
        super(context, TripNotificationTable.tableName, TripNotificationTable.latestVersion);
    }

    /**
     * Keeps the context from the first call. TripNotificationDao passes the application context.
     */
    public static TripNotificationDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (TripNotificationDbHelper.class) {
                if (instance == null) {
                    instance = new TripNotificationDbHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    protected void createDatabase(SQLiteDatabase database) {
        createTable(database);
    }

    @Override
    protected void upgradeDatabase(SQLiteDatabase database, int oldVersion,
                                   int newVersion) {
        // Rebuilds only when the upgrade lands exactly on currentVersion. For example, 3 to 4
        // drops and recreates the tables, discarding their rows, while other targets leave tables
        // as they are.
        if (oldVersion < newVersion && newVersion == TripNotificationTable.currentVersion) {
            // 删除原来的表并重新建表
            dropUserTables(database);
            createTable(database);
        }
    }

    private void dropUserTables(SQLiteDatabase database) {
        List<String> names = new ArrayList<>();
        // Collects names first and drops them only after the cursor is closed, so the schema does
        // not change while sqlite_master is being read.
        Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                // The prefix match catches every user's table, whatever uid follows
                // t_TripNotification.
                if (name != null && name.startsWith(TripNotificationTable.Columns.TABLE_NAME)) {
                    names.add(name);
                }
            }
        } finally {
            cursor.close();
        }
        for (String name : names) {
            database.execSQL("DROP TABLE IF EXISTS \"" + name + "\"");
        }
    }

    public void createTable(SQLiteDatabase database) {
        // Quotes the combined name so the uid suffix is used verbatim as part of the identifier.
        String sql = "CREATE TABLE IF NOT EXISTS " + "\"" + TripNotificationTable.Columns.TABLE_NAME + UserSession.getCurrentUid(context) + "\"" + "("
                + SqliteSchemaUtils.buildColumnDefinitions(new TripNotificationTable.Columns())
                + ")";
        database.execSQL(sql);
    }
}
