/*
 * Stores one integer praise value per dish id in a per-user SQLite table, and keeps at most one
 * row per dish. getInstance caches one instance per uid, each with its own helper, so switching
 * user switches database. addPraise drives the other methods: it reads all rows, deletes the
 * dish's existing row if there is one, trims when the table is full, then inserts. Every data
 * method is synchronized on the instance, so these steps do not interleave within one instance.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.hot.praise;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.libshijiebang.pojo.HotPraiseBean;

import java.util.ArrayList;
import java.util.HashMap;

public class HotDishDao {



	private HotDishDbHelper dbHelper;
	/**
	 * Keyed by uid; created lazily under the class lock in getInstance.
	 */
	private static HashMap<String, HotDishDao> instances;
	/**
	 * Row limit checked by addPraise before inserting a dish not yet stored.
	 */
	private static int maxCount = Integer.MAX_VALUE;


	private HotDishDao(String uid) {
		dbHelper = new HotDishDbHelper(uid);
	}

	private ContentValues toContentValues(HotPraiseBean bean){
		ContentValues values = new ContentValues();
		values.put(HotDishContract.DishPraiseTable.dietIdColumn, bean.dish_id);
		values.put(HotDishContract.DishPraiseTable.valueColumn, bean.praise);
		return values;
	}



	private HotPraiseBean fromCursor(Cursor cursor){
		long dish_id = cursor.getLong(cursor.getColumnIndex(HotDishContract.DishPraiseTable.dietIdColumn));
		int praise = cursor.getInt(cursor.getColumnIndex(HotDishContract.DishPraiseTable.valueColumn));
		HotPraiseBean bean = new HotPraiseBean(dish_id,praise);
		return bean;
	}

	/**
	 * The uid is read on every call, so the returned instance follows whichever user is current at
	 * that moment.
	 */
	public static HotDishDao getInstance(){
		synchronized (HotDishDao.class) {
			if (instances == null) {
				synchronized (HotDishDao.class) {
					if (instances == null) {
						instances = new HashMap<>();
					}
				}
			}
			UserInfo.getUserInfo();
			String uid = UserInfo.getUid();
			HotDishDao manager = instances.get(uid);
			if (manager == null) {
				manager = new HotDishDao(uid);
				instances.put(uid, manager);
			}
			return manager;
		}
	}


	public synchronized boolean clearAll(){
		SQLiteDatabase db = getDatabase();
		int count = db.delete(HotDishContract.DishPraiseTable.tableName, null, null);
		return count > 0;
	}

	/**
	 * Deletes only the first matching row. When no row matches, theId stays 0, and since
	 * AUTOINCREMENT ids start at 1, nothing is deleted and false is returned.
	 */
	public synchronized boolean removeByDishId(HotPraiseBean bean){
		SQLiteDatabase db = getDatabase();
		Cursor cursor = db.query(HotDishContract.DishPraiseTable.tableName, null, HotDishContract.DishPraiseTable.dietIdColumn + " = ?", new String[]{String.valueOf(bean.dish_id)}, null, null, null);
		int theId = 0;
		if(cursor.moveToNext()){
			theId = cursor.getInt(cursor.getColumnIndex(HotDishContract.DishPraiseTable.idColumn));
		}
		cursor.close();
		int count = db.delete(HotDishContract.DishPraiseTable.tableName,  HotDishContract.DishPraiseTable.idColumn+ "= ? ", new String[]{String.valueOf(theId)});
		return count > 0;
	}

	/**
	 * The query has no ORDER BY and a limit of 1, so it deletes whichever row SQLite returns
	 * first; an empty table leaves theId at 0 and returns false.
	 */
	public synchronized boolean removeOldest(){
		SQLiteDatabase db = getDatabase();
		Cursor cursor = db.query(HotDishContract.DishPraiseTable.tableName, null, null, null, null, null, null,"1");
		int theId = 0;
		if(cursor.moveToNext()){
			theId = cursor.getInt(cursor.getColumnIndex(HotDishContract.DishPraiseTable.idColumn));
		}
		cursor.close();
		int count = db.delete(HotDishContract.DishPraiseTable.tableName,  HotDishContract.DishPraiseTable.idColumn+ "= ? ", new String[]{String.valueOf(theId)});
		return count > 0;
	}

	/**
	 * Returns null rather than an empty list when the table has no rows; addPraise relies on this.
	 * Rows come newest id first.
	 */
	public synchronized ArrayList<HotPraiseBean> getAll() {
		SQLiteDatabase db = getDatabase();
		Cursor cursor = db.query(HotDishContract.DishPraiseTable.tableName, null, null, null, null, null, HotDishContract.DishPraiseTable.idColumn + " DESC");
		int count = cursor.getCount();
		if(count == 0){
			cursor.close();
			return null;
		}else{
			ArrayList<HotPraiseBean> praiseBeen = new ArrayList<>();
			while(cursor.moveToNext()){
				praiseBeen.add(fromCursor(cursor));
			}
			cursor.close();
			return praiseBeen;
		}
	}

	/**
	 * Returns 0 when the dish has no stored row, so callers cannot tell "never praised" from a
	 * stored 0.
	 */
	public synchronized int getPraiseValue(long dish_id){
		SQLiteDatabase db = getDatabase();
		int value = 0;
		Cursor cursor = db.query(HotDishContract.DishPraiseTable.tableName, null, HotDishContract.DishPraiseTable.dietIdColumn + " = ?", new String[]{String.valueOf(dish_id)}, null, null, null);
		if(cursor.moveToNext()){
			value = cursor.getInt(cursor.getColumnIndex(HotDishContract.DishPraiseTable.valueColumn));
		}
		cursor.close();
		return value;
	}

	public SQLiteDatabase getDatabase() {
		return dbHelper.getDatabase();
	}


	/**
	 * Example: if dish 7 is stored, removeByDishId returns true and the size check is skipped, so
	 * the new row replaces it. If dish 7 is new and size >= maxCount, one row is removed first. An
	 * empty table (null) skips both steps.
	 */
	public synchronized boolean addPraise(HotPraiseBean bean) {
		ArrayList<HotPraiseBean> _all = getAll();
		if(_all != null){
			boolean replace = removeByDishId(bean);
			if(!replace){
				if(_all.size() >= maxCount){
					removeOldest();
				}
			}
		}
		ContentValues values = toContentValues(bean);
		long result = getDatabase().insert(HotDishContract.DishPraiseTable.tableName, null, values);
		// insert returns the new row id, or -1 on failure, so a positive value means success.
		return result > 0;
	}
}
