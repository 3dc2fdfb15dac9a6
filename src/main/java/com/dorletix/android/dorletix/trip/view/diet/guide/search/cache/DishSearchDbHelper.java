/*
 * Opens the per-user search history database, named from DishSearchContract's prefix and the uid.
 * It creates t_search_dish from the contract's column names and types whenever the superclass asks
 * for tables to be created or upgraded.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.search.cache;

import android.database.sqlite.SQLiteDatabase;

import com.dorletix.android.dorletixBase.BaseDroidApp;

import app.database.DatabaseHelper;
import app.database.TableUtils;

public class DishSearchDbHelper extends DatabaseHelper {

    private static DishSearchDbHelper instance;

    public DishSearchDbHelper(String uid) {
        super(BaseDroidApp.appContext, DishSearchContract.namePrefix+"_"+uid,
                DishSearchContract.dbVersion);
    }

    private void createTable(SQLiteDatabase db) {
        String postSQL = "CREATE TABLE IF NOT EXISTS \"" + DishSearchContract.SearchDishTable.TABLE_NAME
                + "\"(" + TableUtils.buildColumnDefinitions(new DishSearchContract.SearchDishTable()) + ")";
        db.execSQL(postSQL);
    }

    @Override
    protected void onCreateTables(SQLiteDatabase db) {
        super.onCreateTables(db);
        createTable(db);
    }

    @Override
    protected void onUpgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgradeTables(db, oldVersion, newVersion);
        // Upgrading reruns creation, and CREATE TABLE IF NOT EXISTS leaves an existing table and
        // its rows as they are.
        onCreateTables(db);
    }
}
