/*
 * Keeps an offline SQLite copy of trips, merchandise, notifications, flow items and an inquiry
 * JSON string, all through one process-wide instance from getInstance. Most table names append
 * UserSession.getCurrentUid(context) to a fixed prefix, so the same calls reach a different set of
 * tables once the current user changes. Most public methods first make sure the shared handle is
 * open and the target table exists, asking the helper's createDatabase to build tables when it is
 * missing, and then run one query, insert, update or delete. The save methods choose update or
 * insert by first calling the matching has or exists check. The to-values and cursor-to helpers
 * map objects to columns and back.
 */
package com.dorletix.android.dorletix.offline.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.support.GsonProvider;
import app.prefs.UserSession;
import com.dorletix.android.common.utils.ListUtils;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.libshijiebang.pojo.TripNotifyInfo;
import com.dorletix.android.dorletix.trip.model.MineTripInfo;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletixBase.database.SqliteSchemaUtils;
import com.dorletix.googlemap.model.Merchandises;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线--行程数据库
 */
public class TripDatabase {
    /**
     * Single shared instance, set lazily by getInstance and never cleared in this class.
     */
    private static TripDatabase sInstance;

    private TripDatabaseHelper dbOpenHelper;
    /**
     * Shared handle that every query and write uses; ensureDatabaseOpen swaps in a fresh one from
     * the helper when this one has been closed.
     */
    private SQLiteDatabase database;
    /**
     * Used here only to read the current uid that is appended to the per-user table names.
     */
    private Context context;

    /**
     * Private, so instances come only from getInstance. The writable database is opened eagerly
     * here, so the first getInstance call pays the cost of opening it.
     */
    private TripDatabase(Context context) {
        this.context = context;
        dbOpenHelper = TripDatabaseHelper.getInstance(context);
        database = dbOpenHelper.getWritableDatabase();
    }

    /**
     * Uses the brief column set, so an existing row gets a new title, order URL and json, while
     * its stored start dates stay as they were.
     */
    private boolean upsertTrip(MineTripInfo tripInfo) {
        if (tripExists(tripInfo.tid)) {
            return updateTripBrief(tripInfo);
        } else {
            return insertTripBrief(tripInfo);
        }
    }

    /**
     * Returns true when the handle is usable. If it has been closed, this asks the helper for a
     * new writable handle and stores it for later calls; a SQLException is printed and reported as
     * false, and callers then return false or null.
     */
    private boolean ensureDatabaseOpen() {
        if (!database.isOpen()) {
            try {
                database = dbOpenHelper.requireWritableDatabase();
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Column names here must match those read back in cursorToMerchandise. The mid column is the
     * key that hasMerchandise and updateMerchandise match on.
     */
    private ContentValues merchandiseToValues(Merchandises.Merchandise merchandise) {
        ContentValues values = new ContentValues();
        values.put("tid", merchandise.tid);
        values.put("mid", merchandise.mid);
        values.put("doa_no", merchandise.doa_no);
        values.put("h5_url", merchandise.h5_url);
        values.put("cat", merchandise.cat);
        values.put("title", merchandise.title);
        return values;
    }

    /**
     * The item's id goes into the tid column, and the tid lookups match on it. canDeleteFlag is
     * stored as text, so 1 becomes "1", and cursorToFlowItem parses it back. flowType is the
     * column that getFlowItemsByType filters on.
     */
    private ContentValues flowItemToValues(TripFlowListItemInfo flowListItemInfo, int flowType) {
        ContentValues values = new ContentValues();
        values.put("tid", flowListItemInfo.id);
        values.put("trip_id", flowListItemInfo.tripId);
        values.put("candelete", String.valueOf(flowListItemInfo.canDeleteFlag));
        values.put("json", flowListItemInfo.jsonCache);
        values.put("flowType", flowType);
        return values;
    }

    /**
     * proid is stored in the nid column, and hasNotify and updateNotify both match on that column.
     */
    private ContentValues notifyToValues(TripNotifyInfo.Merchandise m) {
        ContentValues values = new ContentValues();
        values.put("tid", m.tid);
        values.put("nid", m.proid);
        values.put("ts", m.ts);
        values.put("tips", m.tips);
        values.put("secondaryTS", m.secondaryTS);
        values.put("secondaryTips", m.secondaryTips);
        return values;
    }

    /**
     * Expects the cursor to sit on a row and every listed column to be in the result set. doa_no
     * and cat are read as ints.
     */
    private Merchandises.Merchandise cursorToMerchandise(Cursor cursor) {
        Merchandises.Merchandise result = new Merchandises.Merchandise();
        result.tid = cursor.getString(cursor.getColumnIndex("tid"));
        result.mid = cursor.getString(cursor.getColumnIndex("mid"));
        result.doa_no = cursor.getInt(cursor.getColumnIndex("doa_no"));
        result.h5_url = cursor.getString(cursor.getColumnIndex("h5_url"));
        result.cat = cursor.getInt(cursor.getColumnIndex("cat"));
        result.title = cursor.getString(cursor.getColumnIndex("title"));
        return result;
    }

    /**
     * flowType is not read back, so items built here leave that field at its default.
     */
    private TripFlowListItemInfo cursorToFlowItem(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        TripFlowListItemInfo item = new TripFlowListItemInfo();
        item.id = cursor.getString(cursor.getColumnIndex("tid"));
        item.tripId = cursor.getString(cursor.getColumnIndex("trip_id"));
        // Reverses the text storage from flowItemToValues, so "1" becomes 1. Text that is not a
        // number makes Integer.valueOf throw NumberFormatException.
        item.canDeleteFlag = Integer.valueOf(cursor.getString(cursor.getColumnIndex("candelete")));
        item.jsonCache = cursor.getString(cursor.getColumnIndex("json"));

        return item;
    }

    /**
     * Unlike the other readers, this one accepts tables that lack the two secondary columns and
     * fills them with an empty string instead.
     */
    private TripNotifyInfo.Merchandise cursorToNotify(Cursor cursor) {
        TripNotifyInfo.Merchandise result = new TripNotifyInfo.Merchandise();
        result.tid = cursor.getString(cursor.getColumnIndex("tid"));
        result.proid = cursor.getString(cursor.getColumnIndex("nid"));
        result.ts = cursor.getString(cursor.getColumnIndex("ts"));
        result.tips = cursor.getString(cursor.getColumnIndex("tips"));
        // getColumnIndex returns -1 when the column is not in the result set, and reading at that
        // index is not valid, so the default is set instead.
        if (cursor.getColumnIndex("secondaryTS") == -1) {
            result.secondaryTS = "";
        } else {
            result.secondaryTS = cursor.getString(cursor.getColumnIndex("secondaryTS"));
        }
        if (cursor.getColumnIndex("secondaryTips") == -1) {
            result.secondaryTips = "";
        } else {
            result.secondaryTips = cursor.getString(cursor.getColumnIndex("secondaryTips"));
        }
        return result;
    }

    /**
     * Reads the order URL from the column named oder_url, the same name that tripToValues and
     * tripToBriefValues write to.
     */
    private MineTripInfo cursorToTrip(Cursor cursor) {
        MineTripInfo result = new MineTripInfo();
        result.tid = cursor.getString(cursor.getColumnIndex("tid"));
        result.title = cursor.getString(cursor.getColumnIndex("title"));
        result.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
        result.order_url = cursor.getString(cursor.getColumnIndex("oder_url"));
        result.jsonCache = cursor.getString(cursor.getColumnIndex("json"));
        result.real_start_date = cursor.getString(cursor.getColumnIndex("real_start_date"));

        return result;
    }

    /**
     * Full column set for saveTrip. It includes both start dates but not json, so an update
     * through it leaves the cached json unchanged. SQLite update only changes the columns present
     * in values.
     */
    private ContentValues tripToValues(MineTripInfo tripInfo) {
        ContentValues values = new ContentValues();
        values.put("tid", tripInfo.tid);
        values.put("title", tripInfo.title);
        values.put("start_date", tripInfo.startDate);
        values.put("real_start_date", tripInfo.real_start_date);
        values.put("oder_url", tripInfo.order_url);
        return values;
    }

    /**
     * Brief column set for upsertTrips. It carries json but no start dates.
     */
    private ContentValues tripToBriefValues(MineTripInfo tripInfo) {
        ContentValues values = new ContentValues();
        values.put("tid", tripInfo.tid);
        values.put("title", tripInfo.title);
        values.put("oder_url", tripInfo.order_url);
        values.put("json", tripInfo.jsonCache);
        return values;
    }

    /**
     * Besides checking, this creates the tables when the per-user trip table is missing and then
     * reports false. That sends the upsert to its insert branch.
     */
    private boolean tripExists(String tid) {
        if (!ensureDatabaseOpen()) {
            return false;
        }

        // For a current uid of "42", the name is "t_TripsTable42".
        String tripTableName = "t_TripsTable" + UserSession.getCurrentUid(context);
        if (!SqliteSchemaUtils.tableExists(database, tripTableName)) {
            dbOpenHelper.createDatabase(database);
            return false;
        }

        // Any number of matching rows, duplicates included, counts as existing.
        Cursor cursor = database.query(tripTableName, null, "tid = ?", new String[]{tid}, null, null, null);
        if (cursor == null) {
            return false;
        }
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    /**
     * Double-checked creation: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock keeps two racing threads from each building one.
     */
    public static TripDatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (TripDatabase.class) {
                if (sInstance == null) {
                    // The application context is stored so that the long-lived instance does not
                    // keep the caller's context alive.
                    sInstance = new TripDatabase(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * Per-user table for flow items. For uid "42", the name is "T_NewTripTable42". Rows are keyed
     * by the tid column, which holds the item id.
     */
    private String newTripTableName() {
        return "T_NewTripTable" + UserSession.getCurrentUid(context);
    }

    // Checks the flow table, as the flow table check does
    private boolean ensureInquireTableReady() {

        // This reports true whether or not createDatabase had to run. It checks the same per-user
        // name as ensureFlowTableReady.
        String tname = newTripTableName();
        if (!SqliteSchemaUtils.tableExists(database, tname)) {
            dbOpenHelper.createDatabase(database);
        }

        return true;
    }

    /**
     * Runs createDatabase when the per-user flow table is absent and then reports true in either
     * case. Callers continue straight to their query.
     */
    private boolean ensureFlowTableReady() {
        String tname = newTripTableName();
        if (!SqliteSchemaUtils.tableExists(database, tname)) {
            dbOpenHelper.createDatabase(database);
        }

        return true;
    }

    /**
     * Returns true when at least one item was inserted or updated. A null or empty list returns
     * false.
     */
    public boolean upsertTrips(ArrayList<MineTripInfo> tripInfos) {
        boolean ret = false;
        if (tripInfos != null && tripInfos.size() > 0) {
            for (MineTripInfo item : tripInfos) {
                // The non-short-circuit |= keeps upserting the later items even after a success.
                ret |= upsertTrip(item);
            }
        }
        return ret;
    }

    /**
     * Unlike insertTrip, a missing table here is created and the insert still goes ahead on the
     * same call.
     */
    public boolean insertNotify(TripNotifyInfo.Merchandise m) {
        if (!ensureDatabaseOpen()) {
            return false;
        }

        String tableName = "T_NotifyInfoTable" + UserSession.getCurrentUid(context);
        if (!SqliteSchemaUtils.tableExists(database, tableName)) {
            dbOpenHelper.createDatabase(database);
        }

        ContentValues values = notifyToValues(m);
        // SQLiteDatabase.insert returns -1 on failure, and otherwise the new row id, which is
        // narrowed to int before the > 0 test.
        int insertedId = (int) database.insert(tableName, null, values);
        return insertedId > 0;
    }

    //-----存在更新不存在插入----------------


    public boolean saveTrip(MineTripInfo tripInfo) {
        // Uses the full column set. An existing row keeps its json, and a new row gets no json.
        if (tripExists(tripInfo.tid)) {
            return updateTrip(tripInfo);
        } else {
            return insertTrip(tripInfo);
        }
    }

    /**
     * The mid value decides between update and insert.
     */
    public boolean saveMerchandise(Merchandises.Merchandise merchandise) {
        if (hasMerchandise(merchandise.mid)) {
            return updateMerchandise(merchandise);
        } else {
            return insertMerchandise(merchandise);
        }
    }

    /**
     * proid is the key, matched against the nid column.
     */
    public boolean saveNotify(TripNotifyInfo.Merchandise m) {
        if (hasNotify(m.proid)) {
            return updateNotify(m);
        } else {
            return insertNotify(m);
        }
    }

    /**
     * Removes every flow row whose tid matches. It returns true if at least one row went.
     */
    public boolean deleteFlowItem(String tid) {
        if (!ensureDatabaseOpen()) {
            return false;
        }
        if (!ensureFlowTableReady()) {
            return false;
        }
        String tripTableName = newTripTableName();
        long affected = database.delete(tripTableName, "tid = ?", new String[]{String.valueOf(tid)});
        return affected > 0;
    }

    /**
     * Writes into the fixed-name T_TripInquireTable rather than a per-user table. It stores
     * UserSession.getUid() in both uid and inquire_uid, so reads match rows on the uid column.
     */
    public boolean saveInquire(String json) {
        if (!ensureDatabaseOpen()) {
            return false;
        }
        if (!ensureInquireTableReady()) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("uid", UserSession.getUid());
        values.put("inquire_uid", UserSession.getUid());
        values.put("json", json);
        // ensureInquireTableReady returns true, so the insert side of this expression is the one
        // evaluated. Each successful call therefore adds another row for the uid, and
        // getInquireJson keeps the last one it reads.
        long affected = (ensureInquireTableReady() ? (int) database.insert("T_TripInquireTable", null, values) : database
                .update("T_TripInquireTable", values, "uid = ?", new String[]{String.valueOf(UserSession.getUid())}));
        return affected > 0;
    }

    /**
     * A blank id is rejected before any database work. Otherwise hasFlowItem decides between
     * update and insert.
     */
    public boolean saveFlowItem(TripFlowListItemInfo flowListItemInfo, int flowType) {
        String id = String.valueOf(flowListItemInfo.id);
        if (StringUtils.isBlank(id)) {
            return false;
        }

        if (hasFlowItem(id)) {
            return updateFlowItem(flowListItemInfo, flowType);
        } else {
            return insertFlowItem(flowListItemInfo, flowType);
        }
    }

    /**
     * synchronized only serializes batch saves on this instance against each other. The other
     * methods take no lock.
     */
    public synchronized boolean saveFlowItems(List<TripFlowListItemInfo> flowListItemInfos, int flowType) {
        boolean result = true;

        if (ListUtils.isNotEmpty(flowListItemInfos)) {
            for (TripFlowListItemInfo flowListItemInfo : flowListItemInfos) {
                if (flowListItemInfo != null && !TextUtils.isEmpty(flowListItemInfo.id)) {
                    // The stored json is whatever toString returns. getAllFlowItems,
                    // getFlowItemsByType and the by-id getters parse it back with Gson, so it must
                    // be JSON that Gson can read into TripFlowListItemInfo.
                    flowListItemInfo.jsonCache = flowListItemInfo.toString();
                    // The non-short-circuit &= keeps saving after a failure. The batch returns
                    // true only if every non-null item with an id was saved. An empty or null list
                    // returns true.
                    result &= saveFlowItem(flowListItemInfo, flowType);
                }
            }
        }
        return result;
    }

    //--更新插入-----------------

    public boolean insertFlowItem(TripFlowListItemInfo flowListItemInfo, int flowType) {
        if (!ensureDatabaseOpen()) {
            return false;
        }
        if (!ensureFlowTableReady()) {
            return false;
        }

        // No existence check is made here. Callers that want one row per id go through
        // saveFlowItem, which asks hasFlowItem first.
        ContentValues values = flowItemToValues(flowListItemInfo, flowType);
        int insertedId = (int) database.insert(newTripTableName(), null, values);
        return insertedId > 0;
    }

    public boolean updateFlowItem(TripFlowListItemInfo flowListItemInfo, int flowType) {
        if (!ensureDatabaseOpen()) {
            return false;
        }
        if (!ensureFlowTableReady()) {
            return false;
        }

        ContentValues values = flowItemToValues(flowListItemInfo, flowType);
        // Returns false when no row has this tid, for example after deleteFlowItem removed it.
        long affectedRows = database.update(newTripTableName(), values, "tid = ?", new String[]{String.valueOf(flowListItemInfo.id)});
        return affectedRows > 0;
    }

    //-----更新（将原有的数据都覆盖了）

    public boolean updateTrip(MineTripInfo tripInfo) {
        if (!ensureDatabaseOpen()) {
            return false;
        }

        String tripTableName = "t_TripsTable" + UserSession.getCurrentUid(context);
        // When the table is missing, it is created but this call writes nothing and returns false.
        // saveTrip does not retry.
        if (!SqliteSchemaUtils.tableExists(database, tripTableName)) {
            dbOpenHelper.createDatabase(database);
            return false;
        }

        // Only the columns in the full set change, so the row's json stays as it was.
        ContentValues values = tripToValues(tripInfo);
        long affectedRows = database.update(tripTableName, values, "tid = ?", new String[]{String.valueOf(tripInfo.tid)});
        return affectedRows > 0;
    }

    public boolean updateMerchandise(Merchandises.Merchandise merchandise) {
        if (!ensureDatabaseOpen()) {
            return false;
        }

        String tableName = "t_MerchTable" + UserSession.getCurrentUid(context);
        // Unlike updateTrip, this carries on after creating the table. The update then matches no
        // rows and returns false.
        if (!SqliteSchemaUtils.tableExists(database, tableName)) {
            dbOpenHelper.createDatabase(database);
        }

        ContentValues values = merchandiseToValues(merchandise);
        // The row is selected on the mid column, the same key hasMerchandise checks.
        long affectedRows = database.update(tableName, values, "mid = ?", new String[]{String.valueOf(merchandise.mid)});
        return affectedRows > 0;
    }

    public boolean updateTripBrief(MineTripInfo tripInfo) {
        if (!ensureDatabaseOpen()) {
            return false;
        }

        String tripTableName = "t_TripsTable" + UserSession.getCurrentUid(context);
        if (!SqliteSchemaUtils.tableExists(database, tripTableName)) {
            dbOpenHelper.createDatabase(database);
            return false;
        }

        // The start columns are not in the brief set, so their stored values stay untouched.
        ContentValues values = tripToBriefValues(tripInfo);
        long affectedRows = database.update(tripTableName, values, "tid = ?", new String[]{String.valueOf(tripInfo.tid)});
        return affectedRows > 0;
    }

    public boolean updateNotify(TripNotifyInfo.Merchandise m) {
        if (!ensureDatabaseOpen()) {
            return false;
        }

        String tableName = "T_NotifyInfoTable" + UserSession.getCurrentUid(context);
        // Carries on after creating the table, so on a fresh table the update matches nothing and
        // returns false.
        if (!SqliteSchemaUtils.tableExists(database, tableName)) {
            dbOpenHelper.createDatabase(database);
        }

        ContentValues values = notifyToValues(m);
        long affectedRows = database.update(tableName, values, "nid = ?", new String[]{String.valueOf(m.proid)});
        return affectedRows > 0;
    }

    //----删除


    public boolean clearTrips() {
        // Only checks the open state and does not reopen through ensureDatabaseOpen, so a closed
        // handle gives false.
        if (!database.isOpen()) {
            return false;
        }

        String tripTableName = "t_TripsTable" + UserSession.getCurrentUid(context);
        if (!SqliteSchemaUtils.tableExists(database, tripTableName)) {
            dbOpenHelper.createDatabase(database);
            return false;
        }

        // A null where clause deletes every row. An already empty table gives 0 and so returns
        // false.
        long affected = database.delete(tripTableName, null, null);
        return affected > 0;
    }

    //------查找

    public boolean hasInquire() {
        if (!ensureDatabaseOpen()) {
            return false;
        }
        if (!ensureInquireTableReady()) {
            return false;
        }

        // Fixed name shared by all users. Rows are told apart by the uid column, which is compared
        // with UserSession.getUid().
        String tableName = "T_TripInquireTable";
        Cursor cursor = database.query(tableName, null, "uid = ?", new String[]{String.valueOf(UserSession
                .getUid())}, null, null, null);
        if (cursor == null) {
            return false;
        }
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    public boolean hasMerchandise(String mid) {
        if (!ensureDatabaseOpen()) {
            return false;
        }

        String tableName = "t_MerchTable" + UserSession.getCurrentUid(context);
        // A missing table gives false here without creating it. saveMerchandise then calls
        // insertMerchandise, which creates it.
        if (!SqliteSchemaUtils.tableExists(database, tableName)) {
            return false;
        }

        // Any count above zero counts as present, including duplicate mids.
        Cursor cursor = database.query(tableName, null, "mid = ?", new String[]{String.valueOf(mid)}, null, null, null);
        if (cursor == null) {
            return false;
        }
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    public boolean hasFlowItem(String id) {
        if (!ensureDatabaseOpen()) {
            return false;
        }
        if (!ensureFlowTableReady()) {
            return false;
        }

        String tripTableName = newTripTableName();
        // Matches on tid, which holds the flow item's id and not its trip id.
        Cursor cursor = database.query(tripTableName, null, "tid = ?", new String[]{String.valueOf(id)}, null, null, null);
        if (cursor == null) {
            return false;
        }
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    public boolean hasNotify(String id) {
        if (!ensureDatabaseOpen()) {
            return false;
        }

        String tableName = "T_NotifyInfoTable" + UserSession.getCurrentUid(context);
        // Like hasMerchandise, a missing table gives false without creating it. insertNotify then
        // creates it.
        if (!SqliteSchemaUtils.tableExists(database, tableName)) {
            return false;
        }

        Cursor cursor = database.query(tableName, null, "nid = ?", new String[]{String.valueOf(id)}, null, null, null);
        if (cursor == null) {
            return false;
        }
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    public MineTripInfo getTrip(String tid) {
        if (!ensureDatabaseOpen()) {
            return null;
        }

        String tripTableName = "t_TripsTable" + UserSession.getCurrentUid(context);
        // When the table is missing, it is created and null returned, so a first call on a fresh
        // table yields null even though creation ran.
        if (!SqliteSchemaUtils.tableExists(database, tripTableName)) {
            dbOpenHelper.createDatabase(database);
            return null;
        }

        if (!SqliteSchemaUtils.tableExists(database, tripTableName)) {
            return null;
        }

        Cursor cursor = database.query(tripTableName, null, "tid = ?", new String[]{String.valueOf(tid)}, null, null, null);
        if (cursor == null) {
            return null;
        }

        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }

        MineTripInfo result = null;
        // moveToFirst plus the break reads only the first matching row, so later duplicates are
        // ignored.
        while (cursor.moveToFirst()) {
            result = cursorToTrip(cursor);
            break;
        }

        cursor.close();
        return result;
    }




    /**
     * Two empty results are possible here: null when the handle is closed or the table was
     * missing, and an empty list when the table simply has no rows.
     */
    public ArrayList<Merchandises.Merchandise> getAllMerchandise() {
        if (!database.isOpen()) {
            return null;
        }
        String tableName = "t_MerchTable" + UserSession.getCurrentUid(context);
        if (!SqliteSchemaUtils.tableExists(database, tableName)) {
            dbOpenHelper.createDatabase(database);
            return null;
        }

        ArrayList<Merchandises.Merchandise> result = new ArrayList<>();
        Cursor cursor = database.query(tableName, null, null, null, null, null, null);
        if (cursor == null) {
            return result;
        }
        if (cursor.getCount() == 0) {
            cursor.close();
            return result;
        }

        // A fresh cursor starts before the first row, so moveToNext visits each row exactly once.
        while (cursor.moveToNext()) {
            result.add(cursorToMerchandise(cursor));
        }
        cursor.close();

        return result;
    }

    /**
     * Both filter values are bound as text through the ? placeholders, and they must match doa_no
     * and cat together.
     */
    public ArrayList<Merchandises.Merchandise> getMerchandiseByDoaAndCat(String doa_no, String cat) {
        if (!database.isOpen()) {
            return null;
        }
        String tableName = "t_MerchTable" + UserSession.getCurrentUid(context);
        if (!SqliteSchemaUtils.tableExists(database, tableName)) {
            dbOpenHelper.createDatabase(database);
            return null;
        }

        ArrayList<Merchandises.Merchandise> result = new ArrayList<>();
        Cursor cursor = database.query(tableName, null, "doa_no = ?  AND  cat  =  ?", new String[]{String.valueOf(doa_no), String
                .valueOf(cat)}, null, null, null);
        if (cursor == null) {
            return result;
        }
        if (cursor.getCount() == 0) {
            cursor.close();
            return result;
        }

        while (cursor.moveToNext()) {
            result.add(cursorToMerchandise(cursor));
        }
        cursor.close();

        return result;
    }

    /**
     * Returns null rather than an empty list when the table is empty. Rows whose json Gson parses
     * to null are left out.
     */
    public ArrayList<TripFlowListItemInfo> getAllFlowItems() {
        if (!database.isOpen()) {
            return null;
        }

        if (!ensureFlowTableReady()) {
            return null;
        }

        String tripTableName = newTripTableName();
        Cursor cursor = database.query(tripTableName, null, null, null, null, null, null);
        if (cursor == null) {
            return null;
        }

        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }

        ArrayList<TripFlowListItemInfo> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            TripFlowListItemInfo item = cursorToFlowItem(cursor);
            // Gson returns null for a null json string, and the check below drops that row.
            TripFlowListItemInfo t = GsonProvider.getInstance().getGson().fromJson(item.jsonCache, TripFlowListItemInfo.class);
            if (t != null) {
                result.add(t);
            }
        }

        cursor.close();
        return result;
    }

    /**
     * Returns null if the handle is closed or the table was missing, and an empty list if it has
     * no rows.
     */
    public ArrayList<TripNotifyInfo.Merchandise> getAllNotify() {
        if (!database.isOpen()) {
            return null;
        }
        String tableName = "T_NotifyInfoTable" + UserSession.getCurrentUid(context);
        if (!SqliteSchemaUtils.tableExists(database, tableName)) {
            dbOpenHelper.createDatabase(database);
            return null;
        }

        ArrayList<TripNotifyInfo.Merchandise> result = new ArrayList<>();
        Cursor cursor = database.query(tableName, null, null, null, null, null, null);
        if (cursor == null) {
            return result;
        }
        if (cursor.getCount() == 0) {
            cursor.close();
            return result;
        }

        while (cursor.moveToNext()) {
            result.add(cursorToNotify(cursor));
        }
        cursor.close();

        return result;
    }

    /**
     * Returns the raw row objects without parsing their json, and an empty list rather than null
     * when there are no rows.
     */
    public ArrayList<TripFlowListItemInfo> getAllFlowRecords() {
        if (!database.isOpen()) {
            return null;
        }
        if (!ensureFlowTableReady()) {
            return null;
        }

        ArrayList<TripFlowListItemInfo> result = new ArrayList<TripFlowListItemInfo>();
        Cursor cursor = database.query(newTripTableName(), null, null, null, null, null, null);
        if (cursor == null) {
            return result;
        }

        if (cursor.getCount() == 0) {
            cursor.close();
            return result;
        }

        while (cursor.moveToNext()) {
            result.add(cursorToFlowItem(cursor));
        }
        cursor.close();
        return result;
    }

    /**
     * Returns null when the handle is closed or the table had to be created. It returns an empty
     * list when the table has no rows.
     */
    public ArrayList<MineTripInfo> getAllTrips() {
        if (!database.isOpen()) {
            return null;
        }

        String tripTableName = "t_TripsTable" + UserSession.getCurrentUid(context);
        if (!SqliteSchemaUtils.tableExists(database, tripTableName)) {
            dbOpenHelper.createDatabase(database);
            return null;
        }

        ArrayList<MineTripInfo> list = new ArrayList<>();
        if (!SqliteSchemaUtils.tableExists(database, tripTableName)) {
            return null;
        }
        String uid = UserSession.getCurrentUid(context);
        Cursor cursor = null;
        try {
            cursor = database.query("t_TripsTable" + uid, null, null, null, null, null, null);
            if (cursor == null) {
                return list;
            }

            if (cursor.getCount() == 0) {
                cursor.close();
                return list;
            }

            while (cursor.moveToNext()) {
                list.add(cursorToTrip(cursor));
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Also runs on the normal path. The cursor is closed here whether or not the read
            // succeeded.
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * The int flowType is compared as text. For example, type 2 is bound as "2" against the
     * flowType column written by flowItemToValues.
     */
    public ArrayList<TripFlowListItemInfo> getFlowItemsByType(int flowType) {
        if (!database.isOpen()) {
            return null;
        }
        if (!ensureFlowTableReady()) {
            return null;
        }

        String tripTableName = newTripTableName();
        Cursor cursor = database.query(tripTableName, null, "flowType = ?", new String[]{String.valueOf(flowType)}, null, null, null);
        if (cursor == null) {
            return null;
        }

        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }

        ArrayList<TripFlowListItemInfo> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            TripFlowListItemInfo item = cursorToFlowItem(cursor);
            TripFlowListItemInfo t = GsonProvider.getInstance().getGson().fromJson(item.jsonCache, TripFlowListItemInfo.class);
            // On top of the null check in getAllFlowItems, parsed items with an empty id are
            // dropped here.
            if (t != null && !TextUtils.isEmpty(t.id)) {
                result.add(t);
            }
        }

        cursor.close();
        return result;
    }

    public String getInquireJson() {
        // The table check runs before the open-state check, and hasInquire then runs its own query
        // on the uid before this one reads the json.
        if (!SqliteSchemaUtils.tableExists(database, "T_TripInquireTable")) {
            dbOpenHelper.createDatabase(database);
            return null;
        }

        if (!database.isOpen()) {
            return null;
        }
        if (!hasInquire()) {
            return null;
        }

        Cursor cursor = database.query("T_TripInquireTable", null, "uid = ?", new String[]{UserSession
                .getUid()}, null, null, null);
        if (cursor == null) {
            return null;
        }
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }

        // The last matching row wins
        String result = null;
        while (cursor.moveToNext()) {
            result = cursor.getString(cursor.getColumnIndex("json"));
        }
        cursor.close();

        return result;
    }

    /**
     * When several rows share the tid, the last one read wins. The result is null when that row's
     * json is null, because Gson returns null for it.
     */
    public TripFlowListItemInfo getFlowItemByTid(String tid) {
        if (!database.isOpen()) {
            return null;
        }
        if (!ensureFlowTableReady()) {
            return null;
        }

        String tripTableName = newTripTableName();
        Cursor cursor = database.query(tripTableName, null, "tid = ?", new String[]{tid}, null, null, null);
        if (cursor == null) {
            return null;
        }

        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }

        TripFlowListItemInfo result = new TripFlowListItemInfo();
        while (cursor.moveToNext()) {
            TripFlowListItemInfo item = cursorToFlowItem(cursor);
            // Each pass overwrites result, so the pre-made empty object survives only if no row is
            // read.
            result = GsonProvider.getInstance().getGson().fromJson(item.jsonCache, TripFlowListItemInfo.class);
        }
        cursor.close();

        return result;
    }

    /**
     * Same as getFlowItemByTid, but it filters on trip_id, so items from one trip can match
     * several rows and only the last is returned.
     */
    public TripFlowListItemInfo getFlowItemByTripId(String trip_id) {
        if (!database.isOpen()) {
            return null;
        }
        if (!ensureFlowTableReady()) {
            return null;
        }

        String tripTableName = newTripTableName();
        Cursor cursor = database.query(tripTableName, null, "trip_id = ?", new String[]{trip_id}, null, null, null);
        if (cursor == null) {
            return null;
        }

        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }

        TripFlowListItemInfo result = new TripFlowListItemInfo();
        while (cursor.moveToNext()) {
            TripFlowListItemInfo item = cursorToFlowItem(cursor);
            result = GsonProvider.getInstance().getGson().fromJson(item.jsonCache, TripFlowListItemInfo.class);
        }

        cursor.close();
        return result;
    }

    //--------插入---------------

    public boolean insertTrip(MineTripInfo tripInfo) {
        if (!ensureDatabaseOpen()) {
            return false;
        }

        String tripTableName = "t_TripsTable" + UserSession.getCurrentUid(context);
        // A missing table is created, but nothing is inserted on this call and it returns false.
        if (!SqliteSchemaUtils.tableExists(database, tripTableName)) {
            dbOpenHelper.createDatabase(database);
            return false;
        }

        ContentValues values = tripToValues(tripInfo);
        int insertedId = (int) database.insert(tripTableName, null, values);
        return insertedId > 0;
    }

    public boolean insertMerchandise(Merchandises.Merchandise merchandise) {
        if (!ensureDatabaseOpen()) {
            return false;
        }

        String tableName = "t_MerchTable" + UserSession.getCurrentUid(context);
        if (!SqliteSchemaUtils.tableExists(database, tableName)) {
            // Unlike insertTrip, the insert still runs after the table is created.
            dbOpenHelper.createDatabase(database);
        }

        ContentValues values = merchandiseToValues(merchandise);
        int insertedId = (int) database.insert(tableName, null, values);
        return insertedId > 0;
    }

    public boolean insertTripBrief(MineTripInfo tripInfo) {
        if (!ensureDatabaseOpen()) {
            return false;
        }

        String tripTableName = "t_TripsTable" + UserSession.getCurrentUid(context);
        // Same as insertTrip: a missing table is created, and this call inserts nothing and
        // returns false.
        if (!SqliteSchemaUtils.tableExists(database, tripTableName)) {
            dbOpenHelper.createDatabase(database);
            return false;
        }

        ContentValues values = tripToBriefValues(tripInfo);
        int insertedId = (int) database.insert(tripTableName, null, values);
        return insertedId > 0;
    }
}
