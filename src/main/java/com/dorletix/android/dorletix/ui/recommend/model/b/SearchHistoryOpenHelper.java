/*
 * Opens one SQLite database per user, named from the contract prefix and the user id, so user "42"
 * gets "search_42". It creates the search history table from the base helper's create and upgrade
 * hooks.
 */
package com.dorletix.android.dorletix.ui.recommend.model.b;

import android.database.sqlite.SQLiteDatabase;

import com.dorletix.android.dorletixBase.BaseDroidApp;

import app.database.DatabaseHelper;
import app.database.TableUtils;

public class SearchHistoryOpenHelper extends DatabaseHelper {

    private static SearchHistoryOpenHelper instance;

    public SearchHistoryOpenHelper(String userId) {

        super(BaseDroidApp.appContext,
                SearchDbContract.namePrefix + "_" + userId,
                SearchDbContract.dbVersion);
    }

    private void createTable(SQLiteDatabase db) {

        // The quoted table name must equal SearchHistoryTable.TABLE_NAME; IF NOT EXISTS lets the
        // upgrade path rerun this and keep the existing table and its rows.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS \"t_search_history\""
            + "(" + TableUtils.buildColumnDefinitions(new SearchDbContract.SearchHistoryTable()) + ")");
    }

    @Override
    protected void onCreateTables(SQLiteDatabase db) {

        super.onCreateTables(db);
        createTable(db);
    }

    @Override
    protected void onUpgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {

        super.onUpgradeTables(db, oldVersion, newVersion);
        onCreateTables(db);
    }
}
