/*
 * Keeps a short search history of dish entries per user in SQLite and converts between
 * NameValueBean and table rows. getInstance returns the object for the current user id, and each
 * such object has its own DishSearchDbHelper. add reads the history, then either removes a row
 * with the same value or trims a full history, and then inserts. The newest entry therefore has
 * the highest _id and comes first in getHistory. Every method that reads or writes rows is
 * synchronized on the instance, and add calls getHistory, removeByValue and removeOldest while it
 * already holds that lock.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.search.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.dorletix.trip.view.diet.guide.search.cache.DishSearchContract.SearchDishTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DishSearchDao {
    private DishSearchDbHelper dbHelper;
    /**
     * Maps each user id to its DAO; the map is created lazily and is only read or written under
     * the class lock in getInstance.
     */
    private static HashMap<String,DishSearchDao> instances;
    /**
     * The row limit that add enforces: with 6 rows stored and a new value, one row is removed
     * before the insert, so the count stays at 6.
     */
    private static int maxHistorySize = 6;

    private DishSearchDao(String uid){
        dbHelper = new DishSearchDbHelper(uid);
    }

    /**
     * An empty or null name or value is left out, so that column is stored as NULL; type and isHot
     * are always written.
     */
    private ContentValues toContentValues(NameValueBean bean){
        ContentValues values = new ContentValues();
        if(!TextUtils.isEmpty(bean.name)){
            values.put(SearchDishTable.NAME_COLUMN,bean.name);
        }

        if(!TextUtils.isEmpty(bean.value)){
            values.put(SearchDishTable.VALUE_COLUMN,bean.value);
        }
        values.put(SearchDishTable.TYPE_COLUMN, bean.type);
        values.put(SearchDishTable.IS_HOT_COLUMN, bean.isHot);
        return values;
    }

    /**
     * Reads columns by name, not position, so it works with the full-row queries used here
     * whatever the column order.
     */
    private NameValueBean fromCursor(Cursor cursor){
        String name = cursor.getString(cursor.getColumnIndex(SearchDishTable.NAME_COLUMN));
        String value = cursor.getString(cursor.getColumnIndex(SearchDishTable.VALUE_COLUMN));
        int type = cursor.getInt(cursor.getColumnIndex(SearchDishTable.TYPE_COLUMN));
        int isHot = cursor.getInt(cursor.getColumnIndex(SearchDishTable.IS_HOT_COLUMN));
        return new NameValueBean(name,value,type,isHot);
    }

    // one instance per user id
    public static DishSearchDao getInstance(){
        // The whole lookup runs under the class lock, so two callers with the same uid share one
        // instance rather than opening two helpers on the same database.
        synchronized (DishSearchDao.class){
            if(instances==null){
                synchronized (DishSearchDao.class){
                    if(instances==null){
                        instances = new HashMap<>();
                    }
                }
            }

            UserInfo.getUserInfo();
            String uid = UserInfo.getUid();
            DishSearchDao dishSearchDao= instances.get(uid);
            if(dishSearchDao==null){
                dishSearchDao = new DishSearchDao(uid);
                instances.put(uid,dishSearchDao);
            }
            return dishSearchDao;
        }

    }

    public synchronized boolean clearAll(){
        int c = getDatabase().delete(SearchDishTable.TABLE_NAME, null, null);
        return c > 0;
    }

    // deletes the first row returned by an unordered query
    public synchronized boolean removeOldest(){
        Cursor cursor = getDatabase().query(SearchDishTable.TABLE_NAME, null, null, null, null, null, null, "1");
        // If the table is empty, _id stays 0; AUTOINCREMENT ids start at 1, so the delete then
        // matches nothing and the method returns false.
        int _id=0;
        if (cursor.moveToNext()){
            _id  = cursor.getInt(cursor.getColumnIndex(SearchDishTable.ID_COLUMN));
        }
        cursor.close();
        String whereClause = SearchDishTable.ID_COLUMN + "= ? ";
        String[] whereArgs = new String[]{String.valueOf(_id)};
        int c = getDatabase().delete(SearchDishTable.TABLE_NAME, whereClause, whereArgs);
        return c > 0;
    }

    public synchronized boolean removeByValue(NameValueBean bean){
        String selection = SearchDishTable.VALUE_COLUMN+" = ?";
        Cursor cursor = getDatabase().query(SearchDishTable.TABLE_NAME, null, selection, new String[]{bean.value}, null, null, null);
        // Only the first matching row is removed; as in removeOldest, no match leaves _id at 0 and
        // the delete returns false, which add reads as nothing replaced.
        int _id=0;

        if (cursor.moveToNext()){
            _id  = cursor.getInt(cursor.getColumnIndex(SearchDishTable.ID_COLUMN));
        }
        cursor.close();

        String whereClause = SearchDishTable.ID_COLUMN + "= ? ";
        String[] whereArgs = new String[]{String.valueOf(_id)};

        int c = getDatabase().delete(SearchDishTable.TABLE_NAME, whereClause, whereArgs);
        return c>0;
    }

    public synchronized ArrayList<NameValueBean> getHistory(){
        // Newest first, because rows inserted later get larger _id values under AUTOINCREMENT.
        Cursor cursor = getDatabase().query(SearchDishTable.TABLE_NAME, null, null, null, null, null, SearchDishTable.ID_COLUMN+" DESC");

        // Returns null rather than an empty list when nothing is stored; add relies on this to
        // skip both remove steps.
        if(cursor.getCount()==0){cursor.close(); return null;}

        ArrayList<NameValueBean> history = new ArrayList<>();
        while (cursor.moveToNext()){
            NameValueBean bean = fromCursor(cursor);
            history.add(bean);
        }
        cursor.close();
        return history;
    }

    public SQLiteDatabase getDatabase(){
        return dbHelper.getDatabase();
    }

    public synchronized boolean add(NameValueBean bean){
        List<NameValueBean> history = getHistory();
        // an entry with the same value is replaced; otherwise a full history drops one row first
        if(history!=null) {
            boolean isRemove = removeByValue(bean);
            // Example: with 6 rows and a value not yet stored, removeByValue returns false, 6 >= 6
            // calls removeOldest, and the insert brings the count back to 6. If the value is
            // already stored, its row is deleted and re-inserted with a new _id, which moves it to
            // the top.
            if (!isRemove && history.size() >= maxHistorySize) {
                removeOldest();
            }
        }

        ContentValues values = toContentValues(bean);
        long rowId = getDatabase().insert(SearchDishTable.TABLE_NAME, null, values);
        // SQLiteDatabase.insert returns -1 on failure, so any positive row id counts as success.
        return rowId > 0;
    }


}
