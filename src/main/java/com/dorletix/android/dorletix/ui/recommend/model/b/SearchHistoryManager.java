/*
 * Keeps a short, per-user list of recent searches in SQLite, returned newest first. getInstance
 * hands out one manager per current user id, and each manager owns a helper for that user's
 * database; every read and write goes through getDatabase. Before inserting, saveRecord deletes an
 * existing row with the same value, or deletes one other row when the table is full, so a repeated
 * search moves to the top and the row count stops at maxSize. The public instance methods other
 * than getDatabase synchronize on the manager, so these calls on one user's manager do not
 * interleave.
 */
package com.dorletix.android.dorletix.ui.recommend.model.b;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchHistoryManager {

    /**
     * Cap on stored records, checked in saveRecord: with 6 rows and a new value, one row is
     * deleted before the insert, leaving 6.
     */
    private static int maxSize = 6;

    /**
     * One manager per user id, created lazily inside getInstance while holding the class lock.
     */
    private static HashMap<String, SearchHistoryManager> instances;

    private SearchHistoryOpenHelper dbHelper;

    private SearchHistoryManager(String userId) {

        dbHelper = new SearchHistoryOpenHelper(userId);
    }

    private ContentValues toValues(NameValueBean bean) {

        ContentValues values = new ContentValues();
        // Static column names are read through this null local of the table type; Java resolves
        // static field access by type, so no NullPointerException is thrown. The other methods use
        // the same pattern.
        SearchDbContract.SearchHistoryTable table = null;
        // An empty name or value is left out, so that column stays NULL in the row; type and isHot
        // are always written.
        if(!TextUtils.isEmpty(bean.name)) {
            values.put(table.NAME_COLUMN, bean.name);
        }
        if(!TextUtils.isEmpty(bean.value)){
            values.put(table.VALUE_COLUMN, bean.value);
        }

        values.put(table.TYPE_COLUMN, bean.type);
        values.put(table.IS_HOT_COLUMN, bean.isHot);
        return values;
    }

    /**
     * Reads the row the cursor is currently on, so the caller must already have moved it onto a
     * row.
     */
    private NameValueBean toBean(Cursor cursor) {

        SearchDbContract.SearchHistoryTable table = null;

        String name = cursor.getString(cursor.getColumnIndex(table.NAME_COLUMN));
        String value = cursor.getString(cursor.getColumnIndex(table.VALUE_COLUMN));
        int type = cursor.getInt(cursor.getColumnIndex(table.TYPE_COLUMN));
        int isHot = cursor.getInt(cursor.getColumnIndex(table.IS_HOT_COLUMN));
        return new NameValueBean(name, value, type, isHot);
    }

    /**
     * Reads the user id on every call, so after the user changes the next call returns that user's
     * manager and database, while earlier managers stay cached in the map.
     */
    public static SearchHistoryManager getInstance() {

        synchronized (SearchHistoryManager.class) {
            if(instances == null) {
                synchronized (SearchHistoryManager.class) {

                    if(instances == null) {

                        instances = new HashMap<>();
                    }
                }
            }
            String uid = UserInfo.getUserInfo().getUid();
            SearchHistoryManager dbManager = instances.get(uid);
            if(dbManager == null) {
                dbManager = new SearchHistoryManager(uid);
                instances.put(uid, dbManager);
            }
            return dbManager;
        }
    }

    public synchronized boolean clear() {

        String tableName = SearchDbContract.SearchHistoryTable.TABLE_NAME;
        // A null where clause deletes every row; the result is true only if at least one row
        // existed.
        return getDatabase().delete(tableName, null, null) > 0;
    }

    public synchronized boolean removeLast() {

        SearchDbContract.SearchHistoryTable table = null;
        // With no orderBy and a limit of 1, this takes the first row SQLite returns, whereas
        // getHistory orders by _id descending.
        Cursor cursor = getDatabase().query(table.TABLE_NAME, null, null, null, null, null, null, "1");
        // On an empty table id stays 0, which matches no AUTOINCREMENT id, so nothing is deleted
        // and the method returns false.
        int id = 0;

        if (cursor.moveToNext()) {
            id = cursor.getInt(cursor.getColumnIndex(table.ID_COLUMN));
        }
        cursor.close();

        return getDatabase().delete(table.TABLE_NAME, table.ID_COLUMN + "= ? ", new String[]{String.valueOf(id)}) > 0;
    }

    public synchronized boolean removeByValue(NameValueBean bean){

        SearchDbContract.SearchHistoryTable table = null;

        // Only the first matching row's id is taken, so each call deletes at most one row with
        // this value.
        Cursor cursor = getDatabase().query(table.TABLE_NAME, null, table.VALUE_COLUMN + " = ?", new String[]{bean.value}, null, null, null);
        int id = 0;

        if (cursor.moveToNext()) {
            id = cursor.getInt(cursor.getColumnIndex(table.ID_COLUMN));
        }
        cursor.close();

        return getDatabase().delete(table.TABLE_NAME, table.ID_COLUMN + "= ? ", new String[]{String.valueOf(id)}) > 0;

    }

    public synchronized ArrayList<NameValueBean> getHistory() {

        String table = SearchDbContract.SearchHistoryTable.TABLE_NAME;
        SearchDbContract.SearchHistoryTable tableFactory = null;
        // Sorting by _id descending puts the newest inserts first, because AUTOINCREMENT ids only
        // grow.
        Cursor cursor = getDatabase().query(table, null, null, null, null, null, tableFactory.ID_COLUMN + " DESC");
        // An empty table yields null rather than an empty list, so callers such as saveRecord must
        // check for null.
        if (cursor.getCount() == 0) {

            cursor.close();
            return null;
        }
        ArrayList<NameValueBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {

            list.add(toBean(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * Not synchronized; it returns whatever database the helper supplies.
     */
    public SQLiteDatabase getDatabase() {

        return dbHelper.getDatabase();
    }

    public synchronized boolean saveRecord(NameValueBean bean) {
        // The history is loaded only to learn whether the table is empty and how many rows it
        // holds.
        List<NameValueBean> list = getHistory();
        if (list != null) {
            // A row with the same value is removed first so that the new insert becomes the
            // newest; another row is dropped only when none was removed and the table already
            // holds maxSize rows.
            if (!removeByValue(bean)) {
                if (list.size() >= maxSize){
                    removeLast();
                }
            }
        }
        ContentValues contentValues = toValues(bean);
        String tableName = SearchDbContract.SearchHistoryTable.TABLE_NAME;
        long id = getDatabase().insert(tableName, null, contentValues);
        // insert returns the new row id, or -1 on failure, so a positive id means the record was
        // stored.
        return id > 0;
    }
}
