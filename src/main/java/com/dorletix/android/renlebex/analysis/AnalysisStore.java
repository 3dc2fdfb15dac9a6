/*
 * Keeps analytics actions in one SQLite table through a singleton built on an inner
 * SQLiteOpenHelper. save inserts one JSON row per action. queryUnuploaded reads at most ten rows
 * and records how many it read in the shared static cachedCount. deleteCachedEntries then removes
 * that many rows with the lowest _id. Every public data method is synchronized on the single
 * instance, so these calls never overlap.
 */
package com.dorletix.android.renlebex.analysis;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorletix.android.common.utils.Logger;
import app.support.GsonProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisStore {

    /**
     * Static, so the suffix fix in the constructor changes the file name for the whole process.
     */
    private static String dbName = AnalysisConstants.DB_FILE_NAME;
    /**
     * Written only by queryUnuploaded and read by deleteCachedEntries; it is the link between a
     * batch being read and being deleted.
     */
    private static int cachedCount;
    private static final String DB_SUFFIX = ".db";
    private static final String TABLE_NAME = AnalysisConstants.TABLE_NAME;
    private static AnalysisStore instance;
    private DbOpenHelper dbHelper;
    protected Context context;

    private AnalysisStore(Context context) {
        this.context = context;
        if (!dbName.contains(DB_SUFFIX)) {
            dbName = dbName + DB_SUFFIX;
        }
        // The helper gets the application context, so the long-lived singleton keeps no Activity
        // alive.
        this.dbHelper = new DbOpenHelper(context.getApplicationContext());
    }

    private void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + TABLE_NAME + "\" ("
                + AnalysisConstants.ID_FIELD + " Integer primary key autoincrement,"
                + AnalysisConstants.ACTIONS_FIELD + " text,"
                + AnalysisConstants.TRIGGER_TIME_FIELD + " Integer,"
                + AnalysisConstants.UPLOADED_FIELD + " Integer )");
    }

    /**
     * The first context passed in wins; later contexts are ignored once the instance exists.
     */
    public static synchronized AnalysisStore getInstance(Context context) {
        if (instance == null)
            instance = new AnalysisStore(context);
        return instance;
    }
    public synchronized boolean deleteCachedEntries() {

        // Example: after a query read 10 rows, this deletes the 10 rows with the smallest _id;
        // after a query read 0 rows it returns false without touching the database.
        if (cachedCount > 0) {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            db.execSQL("delete from " + TABLE_NAME + " where " + AnalysisConstants.ID_FIELD
                    + " in (select " + AnalysisConstants.ID_FIELD + " from " + TABLE_NAME + " order by "
                    + AnalysisConstants.ID_FIELD + " limit 0," + cachedCount + ")");
            Logger.debug("hwr  del error cache data");
            return true;
        }
        return false;
    }

    /**
     * Deletes the count rows with the lowest _id, always returning true; the before and after
     * cursors only read the table.
     */
    public synchronized boolean deleteOldest(int count) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        int countBefore = cursor.getCount();
        db.execSQL("delete from " + TABLE_NAME + " where " + AnalysisConstants.ID_FIELD
                + " in (select " + AnalysisConstants.ID_FIELD + " from " + TABLE_NAME + " order by "
                + AnalysisConstants.ID_FIELD + " limit 0," + count + ")");

        // 可删除校验
        Cursor cursorAfter = db.query(TABLE_NAME, null, null, null, null, null, null);
        int countAfter = cursorAfter.getCount();

        while (cursorAfter.moveToNext()) {
            int idIndex = cursorAfter.getColumnIndex(AnalysisConstants.ID_FIELD);
            String id = cursorAfter.getString(idIndex);
            int actionsIndex = cursorAfter.getColumnIndex(AnalysisConstants.ACTIONS_FIELD);
            String actions = cursorAfter.getString(actionsIndex);
        }

        return true;
    }

    public synchronized int getCount() {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** 插入保存的action */
    public synchronized boolean save(SJBAnalysisMode mode) {
        Logger.debug("hwr  save");
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(AnalysisConstants.ACTIONS_FIELD, GsonProvider.getInstance().getGson().toJson(mode));
        values.put(AnalysisConstants.TRIGGER_TIME_FIELD, mode.getTriggerTime());
        values.put(AnalysisConstants.UPLOADED_FIELD, 0);
        return (db.insert(TABLE_NAME, null, values) > 0);
    }

    public synchronized JSONArray queryUnuploaded() throws JSONException {
        // Reset first so a failed or empty query leaves nothing marked for deletion.
        cachedCount = 0;
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        JSONArray jsonArray = new JSONArray();
        while (cursor.moveToNext()) {
            String actions = cursor.getString(cursor.getColumnIndex(AnalysisConstants.ACTIONS_FIELD));
            // Throws JSONException if a stored row is not a valid JSON object, leaving cachedCount
            // at 0.
            jsonArray.put(new JSONObject(actions));
            // Caps the batch at ten: with 23 rows this returns 10 objects and sets cachedCount to
            // 10; with 3 rows the loop ends and cachedCount becomes 3.
            if (jsonArray.length() == 10) {
                cursor.close();
                cachedCount = 10;
                return jsonArray;
            }
        }
        cursor.close();
        cachedCount = jsonArray.length();
        return jsonArray;
    }

    public synchronized void empty() {
    }

    /**
     * Upgrade hook called by DbOpenHelper.onUpgrade; empty here.
     */
    protected void onUpgradeDb(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    protected class DbOpenHelper extends SQLiteOpenHelper {
        public DbOpenHelper(Context context) {
            // Schema version 1; onCreate builds the table through createTable.
            super(context, AnalysisStore.dbName, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            AnalysisStore.this.createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            AnalysisStore.this.onUpgradeDb(db, oldVersion, newVersion);
        }
    }

}
