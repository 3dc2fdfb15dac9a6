/*
 * Opens a SQLite database named from the contract prefix and a uid. For example, uid "42" gives
 * "hot_dish_praise_42". It creates the praise table on creation and on upgrade.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.hot.praise;

import android.database.sqlite.SQLiteDatabase;

import com.dorletix.android.dorletixBase.BaseDroidApp;

import app.database.DatabaseHelper;
import app.database.TableUtils;

public class HotDishDbHelper extends DatabaseHelper {

	private static HotDishDbHelper instance;

	public HotDishDbHelper(String uid) {
		super(BaseDroidApp.appContext, HotDishContract.dbNamePrefix + "_" + uid, HotDishContract.dbVersion);
	}


	private void createTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// IF NOT EXISTS lets onUpgradeTables call the same code without failing on an existing
		// table.
		sb.append("CREATE TABLE IF NOT EXISTS " + "\"" + HotDishContract.DishPraiseTable.tableName + "\"" + "(");
		sb.append(TableUtils.buildColumnDefinitions(new HotDishContract.DishPraiseTable()));
		sb.append(")");
		db.execSQL(sb.toString());
	}

	@Override
	protected void onCreateTables(SQLiteDatabase db) {
		super.onCreateTables(db);
		createTable(db);
	}

	/**
	 * 表结构变化升级
	 */
	@Override
	protected void onUpgradeTables(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		super.onUpgradeTables(sqLiteDatabase, oldVersion, newVersion);
		// Re-runs creation only; because of IF NOT EXISTS, an existing table keeps its old columns
		// and rows.
		onCreateTables(sqLiteDatabase);
	}



}
