/*
 * SQLite store for serialized error records, one row per error in the ERR table. saveError inserts
 * rows, and readUploadBatch reads up to 10 and records how many it read in the static
 * pendingCount. clearUploaded then deletes that many rows with the lowest _id, so it must follow a
 * read; its result tells the caller whether a full batch suggests more rows remain. The instance
 * methods that touch the database are synchronized.
 */
package com.dorletix.android.renlebex.error.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.renlebex.error.ErrorConstants;
import com.dorletix.android.renlebex.error.SJBExceptionBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**数据库操作类
 * {@link #getInstance(Context)}
 * */
public class ErrorDatabase {
	private static final String TABLE_NAME = ErrorConstants.ERROR_TABLE;
	private static final String DB_SUFFIX = ".db";

	private static ErrorDatabase instance;
	/**
	 * Static and mutable; the constructor appends .db only when the name lacks it.
	 */
	private static String dbName = ErrorConstants.DB_FILE_NAME;

	protected Context context;
	private DbHelper helper;

	//每次读取记录， 单次上传的error数量
	private static int pendingCount;

	private void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS \"" + TABLE_NAME + "\""
				+ " (" + ErrorConstants.ID_COLUMN + " Integer primary key autoincrement,"
				+ ErrorConstants.INFO_COLUMN + " text,"
				+ ErrorConstants.ERROR_AT_COLUMN + " Integer,"
				+ ErrorConstants.UPLOADED_COLUMN + " Integer "
				+ ")");
	}

	protected void onUpgradeDb(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
		/* stub */
	}

	/**
	 * The first caller's context builds the instance, and later contexts are ignored.
	 */
	public synchronized static ErrorDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new ErrorDatabase(context);
		}
		return instance;
	}
	
	private ErrorDatabase(Context context) {
		this.context = context;
		if (!dbName.contains(DB_SUFFIX)) {
			dbName += DB_SUFFIX;
		}
		// The helper holds the application context rather than the one passed in.
		helper = new DbHelper(context.getApplicationContext());
	}
	
	protected class DbHelper extends SQLiteOpenHelper {

		public DbHelper(Context context) {
			// Schema version 1; onUpgrade hands off to an empty hook.
			super(context, dbName, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			ErrorDatabase.this.createTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			ErrorDatabase.this.onUpgradeDb(db, oldVersion, newVersion);
		}
	}
	
	/**构造批量上传的数据
	 * 从表中查询最早的10条数据,返回JSONArray类型的对象
	 * return org.json.JSONArray*/
	public synchronized JSONArray readUploadBatch() throws JSONException {
		pendingCount = 0;
		SQLiteDatabase db = helper.getWritableDatabase();
		
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		JSONArray arrays = new JSONArray();
		// No rows gives an empty array and leaves pendingCount at 0, so a following clearUploaded
		// deletes nothing.
		if (cursor == null || !cursor.moveToFirst()) {
			return arrays;
		}
		
		do {
			String json = cursor.getString(
					cursor.getColumnIndex(ErrorConstants.INFO_COLUMN));
			// Each stored info string is parsed back into an object. A parse failure throws
			// JSONException to the caller, which ErrorCache turns into a null payload.
			JSONObject object = new JSONObject(json);
			arrays.put(object);
			// Stops at 10. For example, with 23 rows stored the first call returns 10 and sets
			// pendingCount to 10, leaving 13 for later batches.
			if (arrays.length() == 10) {
				cursor.close();
				pendingCount = 10;
				return arrays;
			}
		} while (cursor.moveToNext());
		
		cursor.close();
		pendingCount = arrays.length();
		return arrays;
	}

	/** delete uploaded records */
	public synchronized boolean clearUploaded() {
		SQLiteDatabase db = helper.getWritableDatabase();

		// Returns false without deleting when no batch was read or the batch was empty.
		if (pendingCount == 0) {
			return false;
		}

		if (pendingCount < 10) {
			// A short batch means the table held fewer than 10 rows when it was read, so only the
			// rows read are deleted and rows saved since the read stay.
			db.execSQL("delete from " + TABLE_NAME + " where _id in (select _id from " + TABLE_NAME + " order by _id limit ?)", new Object[]{pendingCount});
			/** pendingCount<10, no further continue */
			return false;
		} else if (pendingCount >= 10){
			// For a full batch, deletes the 10 rows with the lowest _id and returns true so the
			// caller reads again. With 23 rows this happens twice before a batch of 3 ends the
			// loop.
			db.execSQL("delete from " + TABLE_NAME + " where _id in (select _id from " + TABLE_NAME + " order by _id limit 0," + pendingCount + ")");
		}
		/** pendingCount == 10， continue */
		Logger.debug("hwr  del error cache data");
		return true;
	}

	public synchronized int getRecordCount() {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, ErrorConstants.ID_COLUMN + " desc");
		int count = 0;
		try {
			// The count comes from a cursor over all rows. An exception while counting is logged
			// and yields 0.
			count = cursor.getCount();
		} catch (Exception e) {
			Logger.error("SJBErrorDB getRecordCount exception = " + e.toString());
		} finally {
			cursor.close();
		}
		return count;
	}
	

	public synchronized void close() {
		/** do not close!!! */
	}
	
	public synchronized boolean saveError(SJBExceptionBase base) {
		Logger.debug("hwr  saveErrCache");
		SQLiteDatabase db = helper.getWritableDatabase();

		/* insert error info, uploaded=0 */
		String errInfos = ErrorSerializer.toJson(base);
		ContentValues values = new ContentValues();
		values.put(ErrorConstants.INFO_COLUMN, errInfos);
		values.put(ErrorConstants.ERROR_AT_COLUMN, base.errorAt);
		values.put(ErrorConstants.UPLOADED_COLUMN, 0);

		long id = db.insert(TABLE_NAME, null, values);
		// SQLiteDatabase.insert returns -1 on failure, so true means a row was written.
		return id > 0;
	}
}
