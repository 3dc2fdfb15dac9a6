package com.dorletix.android.dorletix.offline.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.prefs.UserSession;
import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.dorletixBase.database.DatabaseHelper;
import com.dorletix.android.dorletixBase.database.SqliteSchemaUtils;

/**
 * 通知盒子数据库
 * 详细数据库创建方法，请参照{@link SqliteSchemaUtils}
 */

public class TripNotificationDbHelper extends DatabaseHelper {

    private static TripNotificationDbHelper instance;

    /**
     * The database file is named after tableName, while the table itself is TABLE_NAME followed by
     * the current user ID.
     */
    private TripNotificationDbHelper(Context context) {
        super(context, TripNotificationTable.tableName, TripNotificationTable.latestVersion);
    }

    /**
     * Double-checked locking without volatile; the first caller's context is kept for the life of
     * the process.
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
        // Reacts only when upgrading exactly to currentVersion; other upgrades keep the old
        // schema.
        if (oldVersion < newVersion && newVersion == TripNotificationTable.currentVersion) {
            // 删除原来的数据库并重新建表
            AppContextHolder.getContext().deleteDatabase(TripNotificationTable.tableName);
            createTable(database);
        }
    }

    public void createTable(SQLiteDatabase database) {
        // One table per user, quoted because the name includes the uid. IF NOT EXISTS makes
        // repeated calls harmless.
        String sql = "CREATE TABLE IF NOT EXISTS " + "\"" + TripNotificationTable.Columns.TABLE_NAME + UserSession.getCurrentUid(context) + "\"" + "("
                + SqliteSchemaUtils.buildColumnDefinitions(new TripNotificationTable.Columns())
                + ")";
        database.execSQL(sql);
    }
}
