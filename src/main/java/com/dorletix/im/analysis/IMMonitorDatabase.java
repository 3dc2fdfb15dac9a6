/*
 * Stores serialized monitor records in a local SQLite table and hands them back in batches.
 * saveMonitor inserts one JSON row. loadPendingMonitors reads at most ten rows and records how
 * many it read in the static recordCount. trimCache then deletes that many rows with the lowest
 * ids, so the two calls are meant to run in that order. One instance is shared through
 * getInstance, and its public data methods synchronize on it.
 */
package com.dorletix.im.analysis;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorletix.android.common.utils.Logger;

import im.diagnose.GsonHolder;

import org.json.JSONArray;
import org.json.JSONException;

public class IMMonitorDatabase {
    private static final String TABLE_NAME = "Analysis";
    private static IMMonitorDatabase instance;
    /**
     * Shared between loadPendingMonitors, which sets it, and trimCache, which reads it. trimCache
     * never resets it, so it keeps the size of the last load.
     */
    private static int recordCount = 0;
    private static String databaseName = "SJB_im_analysis.db";
    private final static String DB_SUFFIX = ".db";
    protected Context context;
    private DbHelper dbHelper;

    private IMMonitorDatabase(Context cxt) {
        this.context = cxt;
        // Appends ".db" only when the name lacks it. The default name already contains it, so it
        // is left unchanged.
        if (!databaseName.contains(DB_SUFFIX)) {
            databaseName = databaseName + DB_SUFFIX;
        }
        this.dbHelper = new DbHelper(cxt.getApplicationContext());
    }

    private void createTable(SQLiteDatabase db) {
        // The info column holds the monitor's JSON and analysis_at its start time. saveMonitor
        // always writes 0 into uploaded.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"Analysis\" (id Integer primary key autoincrement,info text,analysis_at Integer,uploaded Integer )");
    }

    /**
     * The first caller's context builds the instance, and later contexts are ignored. The helper
     * keeps only the application context.
     */
    public synchronized static IMMonitorDatabase getInstance(Context cxt) {
        if (instance == null) {
            instance = new IMMonitorDatabase(cxt);
        }
        return instance;
    }

    /**
     * 删除已经上传错误消息表中的数据
     */
    public synchronized boolean trimCache() {
        // Meant to run after loadPendingMonitors: the lowest recordCount ids are removed,
        // matching the load's id order.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A return of true means a full batch of ten was removed, so more rows may remain. Both
        // smaller cases return false even though they still delete rows. For example, a load of 10
        // rows leaves recordCount at 10, the lowest 10 ids are deleted and true is returned; a
        // load of 3 deletes 3 rows and returns false.
        if (recordCount == 0) {
            return false;
        } else if (recordCount < 10) {
            db.execSQL("delete from " + TABLE_NAME + " where id in (select id from "
                    + TABLE_NAME
                    + " order by id limit ?)", new Object[] {recordCount});
            return false;
        } else if (recordCount >= 10) {
            db.execSQL("delete from " + TABLE_NAME + " where id in (select id from "
                    + TABLE_NAME
                    + " order by id limit 0," + recordCount + ")");
        }
        Logger.debug("IMMonitorDb  del error cache data");
        return true;
    }

    /**
     * 获取所有记录数
     */
    public synchronized int getRecordCount() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Reads every row just to count them. If counting throws, 0 is returned and the cursor is
        // still closed.
        Cursor c = db.query(TABLE_NAME, null, null, null, null, null, "id desc");
        try {
            return c.getCount();
        } catch (Exception exception) {
            Logger.error("IMMonitorDb getRecordCount exception = " + exception.toString());
            return 0;
        } finally {
            c.close();
        }
    }

    /**
     * 保持消息监听数据到本地数据库
     *
     * @param monitor IMMonitor
     * @return boolean
     */
    public synchronized boolean saveMonitor(IMMonitor monitor) {
        Logger.debug("IMMonitorDb  saveMonitor");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("info", GsonHolder.getInstance().getGson().toJson(monitor));
        cv.put("analysis_at", monitor.getStartTimeMillis());
        cv.put("uploaded", 0);
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, so only a real insert
        // gives true.
        return db.insert(TABLE_NAME, null, cv) > 0;
    }

    /**
     * 从数据库中加载未处理过的消息 十条十条处理
     */
    public synchronized JSONArray loadPendingMonitors() throws JSONException {
        // Reset first, so an empty table or a null cursor leaves the count at 0 and trimCache
        // deletes nothing.
        recordCount = 0; //清空记录数字段
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.query(TABLE_NAME, null, null, null, null, null, null);//分步查询数据库
        JSONArray params = new JSONArray();
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    params.put(c.getString(c.getColumnIndex("info")));
                    // Stops at ten rows, closes the cursor early and fixes recordCount at 10, so
                    // each batch holds at most ten records.
                    if (params.length() == 10) {
                        c.close();
                        recordCount = 10;
                        return params;
                    }
                } while (c.moveToNext());
            }
            c.close();
            recordCount = params.length();
        }
        return params;
    }

    public synchronized void flush() {
    }

    /**
     * Does nothing. With database version 1, onUpgrade runs only if the version passed to DbHelper
     * is raised.
     */
    protected void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * The database is opened lazily on the first getWritableDatabase call. On first creation
     * onCreate builds the table.
     */
    protected class DbHelper extends SQLiteOpenHelper {

        public DbHelper(Context context) {
            super(context, databaseName, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            IMMonitorDatabase.this.createTable(sqLiteDatabase);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            IMMonitorDatabase.this.upgradeTable(sqLiteDatabase, oldVersion, newVersion);
        }
    }
}
