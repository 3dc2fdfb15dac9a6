/*
 * Reads and writes offline download records in the t_offline_sum table, with one DAO per logged-in
 * user, each over its own OfflineDbHelper. A record is keyed by the pair of trip id and data type:
 * saving checks that pair and then updates or inserts, and single-row deletes and lookups match on
 * it too. Rows become OfflineInfo objects through one reader, and two value builders map objects
 * back, the update builder skipping fields that hold a leave-unchanged marker. Type-group queries
 * share one WHERE builder that expands a group into an IN list, leaving the trip id as the only
 * bound argument.
 */
package com.dorletix.android.dorletix.offline.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.dorletix.offline.db.OfflineContract.OfflineSumTable;
import com.dorletix.android.dorletix.trip.model.OfflineInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 存取下载数据
 */

public class OfflineInfoDao {
    /**
     * Maps each uid to its DAO; created lazily and only read or written while the class lock is
     * held in getInstance.
     */
    private static HashMap<String,OfflineInfoDao> instancesByUser;
    private OfflineDbHelper dbConnection;
    private OfflineInfoDao(String uid){
        dbConnection = new OfflineDbHelper(uid);
    }
    /**
     * Returns the DAO for whichever uid UserInfo reports at call time, so after a user switch
     * later calls go to a different database; the whole lookup-or-create runs under the class
     * lock, so two threads cannot build two DAOs for the same uid.
     */
    public static OfflineInfoDao getInstance(){
        synchronized (OfflineInfoDao.class) {
            if (instancesByUser == null) {
                synchronized (OfflineInfoDao.class) {
                    if(instancesByUser == null){
                        instancesByUser = new HashMap<String,OfflineInfoDao>();
                    }
                }

            }
            String uid = UserInfo.getUserInfo().getUid();
            OfflineInfoDao instance = instancesByUser.get(uid);
            if (instance == null) {
                instance = new OfflineInfoDao(uid);
                instancesByUser.put(uid,instance);
            }
            return instance;
        }
    }
    public SQLiteDatabase getDatabase() {
        return dbConnection.getDatabase();
    }

    /**
     * Builds the values for a new row. Blank strings and zero for version, func_version and
     * compress_type are left out, so those columns stay unset in the new row, while data_type,
     * delete, current_state, dUType and operate_type are always written as given.
     */
    private ContentValues toInsertValues(OfflineInfo offineInfo) {
        ContentValues values = new ContentValues();
        if(!TextUtils.isEmpty(offineInfo.tid))
            values.put(OfflineSumTable.tripIdColumn, offineInfo.tid);
        values.put(OfflineSumTable.dataTypeColumn, offineInfo.data_type);
        if(offineInfo.version != 0)
            values.put(OfflineSumTable.versionColumn, offineInfo.version);
        if(!TextUtils.isEmpty(offineInfo.url))
            values.put(OfflineSumTable.urlColumn, offineInfo.url);
        if(!TextUtils.isEmpty(offineInfo.md5))
            values.put(OfflineSumTable.md5Column, offineInfo.md5);
        if(!TextUtils.isEmpty(offineInfo.filesize)){
            values.put(OfflineSumTable.totalSizeColumn, offineInfo.filesize);
        }
        values.put(OfflineSumTable.canDeleteColumn, offineInfo.delete);
        values.put(OfflineSumTable.currentStateColumn, offineInfo.current_state);
        if(!TextUtils.isEmpty(offineInfo.secret_key))
            values.put(OfflineSumTable.secretKeyColumn, offineInfo.secret_key);
        values.put(OfflineSumTable.dUTypeColumn, offineInfo.dUType);
        if(!TextUtils.isEmpty(offineInfo.message))
            values.put(OfflineSumTable.notifyMsgColumn, offineInfo.message);
        values.put(OfflineSumTable.operateTypeColumn, offineInfo.operate_type);
        if(!TextUtils.isEmpty(offineInfo.downfile_path))
            values.put(OfflineSumTable.downfilePathColumn, offineInfo.downfile_path);
        if(offineInfo.func_version != 0)
            values.put(OfflineSumTable.funcVersionColumn, offineInfo.func_version);
        if(offineInfo.compress_type != 0)
            values.put(OfflineSumTable.compressTypeColumn, offineInfo.compress_type);
        // A progress of -1 is stored as 0, so a new row never starts with the -1 marker; for
        // example progress -1 inserts 0, while progress 40 inserts 40.
        if(offineInfo.downLoad_progress == -1){
            values.put(OfflineSumTable.downloadProgressColumn, 0);
        }else{
            values.put(OfflineSumTable.downloadProgressColumn, offineInfo.downLoad_progress);
        }
        return values;

    }

    /**
     * Builds only the columns to change: -1 on data_type, delete, current_state, operate_type and
     * progress, blank strings, and 0 on version, func_version and compress_type all mean keep the
     * stored value. For example, with downLoad_progress 60 and current_state and operate_type at
     * -1, only progress changes among those three. This path can never write -1, an empty string
     * or those zeros; the -1 reset goes through buildResetValues instead.
     */
    private ContentValues toUpdateValues(OfflineInfo offineInfo) {
        ContentValues values = new ContentValues();
        if(!TextUtils.isEmpty(offineInfo.tid))
            values.put(OfflineSumTable.tripIdColumn, offineInfo.tid);
        if(offineInfo.data_type != -1)
            values.put(OfflineSumTable.dataTypeColumn, offineInfo.data_type);
        if(offineInfo.version != 0)
            values.put(OfflineSumTable.versionColumn, offineInfo.version);
        if(!TextUtils.isEmpty(offineInfo.url))
            values.put(OfflineSumTable.urlColumn, offineInfo.url);
        if(!TextUtils.isEmpty(offineInfo.md5))
            values.put(OfflineSumTable.md5Column, offineInfo.md5);
        if(!TextUtils.isEmpty(offineInfo.filesize)){
            values.put(OfflineSumTable.totalSizeColumn, offineInfo.filesize);
        }
        if(offineInfo.delete != -1)
            values.put(OfflineSumTable.canDeleteColumn, offineInfo.delete);
        if(offineInfo.current_state !=-1){
            values.put(OfflineSumTable.currentStateColumn, offineInfo.current_state);
        }
        if(!TextUtils.isEmpty(offineInfo.secret_key))
        values.put(OfflineSumTable.secretKeyColumn, offineInfo.secret_key);
        if(offineInfo.dUType != 1)
            values.put(OfflineSumTable.dUTypeColumn, offineInfo.dUType);
        if(!TextUtils.isEmpty(offineInfo.message))
            values.put(OfflineSumTable.notifyMsgColumn, offineInfo.message);
        if(offineInfo.operate_type != -1)
            values.put(OfflineSumTable.operateTypeColumn, offineInfo.operate_type);
        if(!TextUtils.isEmpty(offineInfo.downfile_path))
            values.put(OfflineSumTable.downfilePathColumn, offineInfo.downfile_path);
        if(offineInfo.func_version != 0)
            values.put(OfflineSumTable.funcVersionColumn, offineInfo.func_version);
        if(offineInfo.compress_type != 0)
            values.put(OfflineSumTable.compressTypeColumn, offineInfo.compress_type);
        if(offineInfo.downLoad_progress != -1)
            values.put(OfflineSumTable.downloadProgressColumn, offineInfo.downLoad_progress);
        return values;

    }

    /**
     * 删除所有的下载数据
     *
     * @return
     */
    public synchronized boolean deleteAll() {
        // Clears every row in this user's table; true when at least one row was removed, false on
        // a table that was already empty.
        return getDatabase().delete(OfflineContract.OfflineSumTable.tableName, null, null) > 0;
    }

    /**
     * 删除单条下载数据
     *
     * @param info
     * @return
     */
    public synchronized boolean deleteOne(OfflineInfo info) {
        // Matches the record key, trip id plus data type, with the type bound as its decimal
        // string.
        String selection = OfflineSumTable.tripIdColumn + " = ? and " + OfflineSumTable.dataTypeColumn + " = ? ";
        return getDatabase().delete(OfflineContract.OfflineSumTable.tableName, selection, new String[]{info.tid, String.valueOf(info.data_type)}) > 0;
    }

    /**
     * 删除该游记下所有的下载数据
     *
     * @param tripId
     * @return
     */
    public synchronized boolean deleteByTripId(String tripId) {
        String selection = OfflineSumTable.tripIdColumn + " = ? ";
        return getDatabase().delete(OfflineContract.OfflineSumTable.tableName, selection, new String[]{tripId}) > 0;
    }

    /**
     * 查询所有的下载信息
     *
     * @return
     */
    public synchronized List<OfflineInfo> queryAll() {
        // Returns null, not an empty list, when nothing matches, after closing the cursor;
        // the other list queries follow the same rule.
        Cursor cursor = getDatabase().query(OfflineContract.OfflineSumTable.tableName, null, null, null, null, null, null);
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        } else {
            List<OfflineInfo> datas = new ArrayList<>();
            while (cursor.moveToNext()) {
                OfflineInfo data = readOfflineInfo(cursor);
                datas.add(data);
            }
            cursor.close();
            return datas;
        }
    }

    //当前需要下载信息
    public synchronized List<OfflineInfo> queryPendingByTripId(String tripId) {
        // Picks this trip's rows whose state is below STATE_FINISHED and whose operate type equals
        // OPERATE_UPDATE, so finished rows and rows with any other operate type are left out.
        String selection = OfflineSumTable.tripIdColumn + " = ? and "
                + OfflineSumTable.currentStateColumn + " < ? and "
                + OfflineSumTable.operateTypeColumn + " = ? ";
        Cursor cursor = getDatabase().query(OfflineContract.OfflineSumTable.tableName, null, selection, new String[]{tripId, String.valueOf(OfflineInfo.DataTypeStates.STATE_FINISHED), String.valueOf(OfflineInfo.OperateTypes.OPERATE_UPDATE)}, null, null, null);
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        } else {
            List<OfflineInfo> datas = new ArrayList<>();
            while (cursor.moveToNext()) {
                OfflineInfo data = readOfflineInfo(cursor);
                datas.add(data);
            }
            cursor.close();
            return datas;
        }
    }

    public synchronized List<OfflineInfo> queryByTripIdAndTypes(String tripId, int... types) {
        // The IN list is built as text rather than bound: types 3 and 7 give " ( 3,7,", the text
        // after the last comma is cut, and " )" closes it, so the selection ends with data_type in
        // ( 3,7 ). Only int values reach the SQL this way, and the trip id stays the single bound
        // argument.
        String str = " ( ";
        int lastType = types[types.length - 1];
        for (int type : types) {
            str = str + String.valueOf(type) + ",";
        }
        String s = str.substring(0, str.lastIndexOf(","));
        String in = s + " )";
        String selection = OfflineSumTable.tripIdColumn + " = ? and " + OfflineSumTable.dataTypeColumn + " in" + in;
        Cursor cursor = getDatabase().query(OfflineContract.OfflineSumTable.tableName, null, selection, new String[]{tripId}, null, null, null);
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        } else {
            List<OfflineInfo> datas = new ArrayList<>();
            while (cursor.moveToNext()) {
                OfflineInfo data = readOfflineInfo(cursor);
                datas.add(data);
            }
            cursor.close();
            return datas;
        }
    }

    /**
     * 查询下载列表里面单独的某项数据
     *
     * @param tripId
     * @param type   获取指定的type
     * @return
     */
    public synchronized OfflineInfo queryByTripIdAndType(String tripId, int type) {
        String selection = OfflineSumTable.tripIdColumn + " = ? and " + OfflineSumTable.dataTypeColumn + " = ? ";
        Cursor cursor = getDatabase().query(OfflineContract.OfflineSumTable.tableName, null, selection, new String[]{tripId, String.valueOf(type)}, null, null, null);
        OfflineInfo info = null;
        // Only the first matching row is read; null when no row matches.
        if (cursor.moveToNext()) {
            info = readOfflineInfo(cursor);
        }
        cursor.close();
        return info;
    }

    /**
     * 查询该游记下类型组102中的下载项
     */
    public synchronized List<OfflineInfo> queryAllowedByTripId(String tripId){
        // The type group expands through buildTypeClause, whose single placeholder receives the
        // trip id.
        StringBuilder whereBuilder = buildTypeClause(OfflineInfo.ALL_DATA_TYPE_FLAG);
        Cursor cursor = getDatabase().query(OfflineContract.OfflineSumTable.tableName, null, whereBuilder.toString(), new String[]{tripId}, null, null, null);
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
            return null;
        } else {
            List<OfflineInfo> datas = new ArrayList<OfflineInfo>();
            while (cursor.moveToNext()) {
                OfflineInfo data = readOfflineInfo(cursor);
                datas.add(data);
            }
            cursor.close();
            return datas;
        }
    }

    /**
     * Returns "trip_id = ? AND data_type in(...)" filled with the values getStatesForDataType
     * gives for the group; for an array {2,5} the loop appends "2," and then "5)", closing the
     * list on the last element. Callers must bind exactly one argument, the trip id.
     */
    public  StringBuilder buildTypeClause(int dataType){
        String whereFormat = OfflineSumTable.tripIdColumn + " = ? AND " + OfflineSumTable.dataTypeColumn + " in(";
        StringBuilder whereBuilder = new StringBuilder(whereFormat);
        int[] offlineTypes = OfflineInfo.DataTypeStates.getStatesForDataType(dataType);
        for(int i = 0; i < offlineTypes.length; i++){
            int state = offlineTypes[i];
            if(i == offlineTypes.length - 1){
                whereBuilder.append(state + ")");
            }else{
                whereBuilder.append(state + ",");
            }
        }
        return whereBuilder;
    }

    /**
     * 保存游记下载信息
     *
     * @param info
     * @return
     */
    public synchronized boolean saveInfo(OfflineInfo info) {
        // Upsert keyed on trip id and data type: an existing pair goes through updateInfo with its
        // skip-marker rules, otherwise a full insert; both run inside this one synchronized call,
        // so no other synchronized call on this DAO can come between the check and the write.
        if (existsInfo(info)) {
            return updateInfo(info);
        }
        ContentValues values = toInsertValues(info);
        // insert returns the new row id, or -1 on failure, so success means a positive id.
        return getDatabase().insert(OfflineContract.OfflineSumTable.tableName, null, values) > 0;
    }

    /**
     * 数据存在：返回true
     * 数据不存在：返回false
     *
     * @param info
     * @return
     */
    public synchronized boolean existsInfo(OfflineInfo info) {
        String selection = OfflineSumTable.tripIdColumn + " = ? and " + OfflineSumTable.dataTypeColumn + "= ? ";
        Cursor cursor = getDatabase().query(OfflineContract.OfflineSumTable.tableName, null, selection, new String[]{info.tid, String.valueOf(info.data_type)}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    /**
     * 是否已经下载完成
     *
     * @param tripId
     * @param type   查询类型
     * @return
     */
    public synchronized boolean isFinishedInfo(String tripId, int type) {
        String selection = OfflineSumTable.tripIdColumn + " = ? and " + OfflineSumTable.dataTypeColumn + " = ? and " + OfflineSumTable.currentStateColumn + " = ? ";
        Cursor cursor = getDatabase().query(OfflineContract.OfflineSumTable.tableName, null, selection, new String[]{tripId, String.valueOf(type), String.valueOf(OfflineInfo.DataTypeStates.STATE_FINISHED)}, null, null, null);
        if (cursor.getCount() == 0) {
            cursor.close();
            return false;
        } else {
            int count = cursor.getCount();
            cursor.close();
            // True only when exactly one finished row exists for the pair; no row, or duplicate
            // rows, give false.
            return count == 1;
        }
    }

    /**
     * 类型组101中的下载项是否全部可以更新
     * @param tripId
     * @return 全部可以更新：true
     * 否则：false
     */
    public synchronized boolean canUpdateAll(String tripId) {
        // A blank trip id gives false without touching the database.
        if (TextUtils.isEmpty(tripId)) return false;
        StringBuilder whereBuilder = buildTypeClause(OfflineInfo.BASE_DATA_TYPE_FLAG);
        Cursor cursor = getDatabase().query(OfflineContract.OfflineSumTable.tableName, null, whereBuilder.toString(), new String[]{tripId}, null, null, null);
        if (cursor == null) return false;

        // Rows are copied into a list and the cursor closed before canUpdate is checked, so the
        // loop below can return early with the cursor already closed.
        List<OfflineInfo> infos = new ArrayList<>();
        while (cursor.moveToNext()){
            OfflineInfo info = readOfflineInfo(cursor);
            infos.add(info);
        }
        cursor.close();
        // An empty group gives true, since no row fails canUpdate; the first row that cannot
        // update gives false.
        for(OfflineInfo info : infos){
            if(!info.canUpdate()){
                return false;
            }
        }
        return true;
    }


    // 类型4的下载项是否可以更新
    public synchronized boolean canUpdateOfType4(String tripId) {
        String selection = OfflineSumTable.tripIdColumn + " = ? and " + OfflineSumTable.dataTypeColumn + " = ? ";
        Cursor cursor = getDatabase().query(OfflineContract.OfflineSumTable.tableName, null, selection, new String[]{tripId, String.valueOf(4)}, null, null, null);
        if (cursor.getCount() == 0) {
            cursor.close();
            return false;
        }

        // With several rows for this pair only the first one read is checked with canUpdate; no
        // row at all gives false.
        OfflineInfo offlineInfo = null;
        if(cursor.moveToNext()) {
            offlineInfo = readOfflineInfo(cursor);
        }
        cursor.close();
        return offlineInfo != null && offlineInfo.canUpdate();
    }

    /**
     * 重置下载的状态
     * @param tripId
     * @param type 重置指定的类型组
     * @return
     */
    public synchronized boolean resetStateByType(String tripId , int type){
        // Writes the -1 reset marker into delete, state and progress on every row of the group for
        // this trip; true when at least one row changed.
        StringBuilder whereBuilder = buildTypeClause(type);
        ContentValues values = buildResetValues();
        return getDatabase().update(OfflineSumTable.tableName, values, whereBuilder.toString(), new String[]{tripId}) > 0;
    }

    /**
     * The -1 values are put here directly because toUpdateValues treats -1 as keep unchanged and
     * could never store it; readOfflineInfo later hands these -1 values back as they are.
     */
    public ContentValues buildResetValues(){
        ContentValues values = new ContentValues();
        Integer resetValue = -1;
        values.put(OfflineSumTable.canDeleteColumn, resetValue);
        values.put(OfflineSumTable.currentStateColumn, resetValue);
        values.put(OfflineSumTable.downloadProgressColumn, resetValue);
        return values;
    }

    /**
     * 更新游记下载信息
     *
     * @param info
     * @return
     */
    public synchronized boolean updateInfo(OfflineInfo info) {
        // Refuses to update without a usable key: a blank trip id or a negative data type,
        // including the -1 marker, returns false before any query.
        if (TextUtils.isEmpty(info.tid) || info.data_type < 0) {
            return false;
        }
        String selection = OfflineSumTable.tripIdColumn + " = ? and " + OfflineSumTable.dataTypeColumn + " = ? ";

        ContentValues values = toUpdateValues(info);
        // Returns false when no row matches the pair, since update reports the number of rows
        // changed.
        return getDatabase().update(OfflineContract.OfflineSumTable.tableName, values, selection, new String[]{info.tid, String.valueOf(info.data_type)}) > 0;
    }

    /**
     * Reads each column of the current row by name, so the column order in the table does not
     * matter, and copies it into the matching OfflineInfo field without applying the insert or
     * update marker rules.
     */
    private OfflineInfo readOfflineInfo(Cursor cursor) {
        String tripId = cursor.getString(cursor.getColumnIndex(OfflineSumTable.tripIdColumn));
        int dataType = cursor.getInt(cursor.getColumnIndex(OfflineSumTable.dataTypeColumn));
        int version = cursor.getInt(cursor.getColumnIndex(OfflineSumTable.versionColumn));
        String url = cursor.getString(cursor.getColumnIndex(OfflineSumTable.urlColumn));
        String md5 = cursor.getString(cursor.getColumnIndex(OfflineSumTable.md5Column));
        String totalsize = cursor.getString(cursor.getColumnIndex(OfflineSumTable.totalSizeColumn));
        String secretkey = cursor.getString(cursor.getColumnIndex(OfflineSumTable.secretKeyColumn));
        int candelete = cursor.getInt(cursor.getColumnIndex(OfflineSumTable.canDeleteColumn));
        int currentState = cursor.getInt(cursor.getColumnIndex(OfflineSumTable.currentStateColumn));
        int dUType = cursor.getInt(cursor.getColumnIndex(OfflineSumTable.dUTypeColumn));
        String notify_msg = cursor.getString(cursor.getColumnIndex(OfflineSumTable.notifyMsgColumn));
        int operate_type = cursor.getInt(cursor.getColumnIndex(OfflineSumTable.operateTypeColumn));
        String downfilePath = cursor.getString(cursor.getColumnIndex(OfflineSumTable.downfilePathColumn));
        int func_version = cursor.getInt(cursor.getColumnIndex(OfflineSumTable.funcVersionColumn));
        int compress_type = cursor.getInt(cursor.getColumnIndex(OfflineSumTable.compressTypeColumn));
        int download_progress = cursor.getInt(cursor.getColumnIndex(OfflineSumTable.downloadProgressColumn));

        OfflineInfo data = new OfflineInfo();
        data.tid = tripId;
        data.data_type = dataType;
        data.version = version;
        data.url = url;
        data.md5 = md5;
        data.filesize = totalsize;
        data.secret_key = secretkey;
        data.delete = candelete;
        data.current_state = currentState;
        data.dUType = dUType;
        data.message = notify_msg;
        data.operate_type = operate_type;
        data.downfile_path = downfilePath;
        data.func_version = func_version;
        data.compress_type = compress_type;
        data.downLoad_progress = download_progress;
        return data;
    }

}
