/*
 * Opens a per-user offline database named moduleName_uid at OfflineContract.schemaVersion. It adds
 * the offline_sum table to whatever the base helper creates. Upgrades rerun creation, so an
 * existing offline_sum table keeps its old columns and only missing tables are added.
 */
package com.dorletix.android.dorletix.offline.db;

import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseHelper;
import app.database.TableUtils;
import com.dorletix.android.dorletixBase.BaseDroidApp;

/**
 * 离线下载数据库
 * 详细数据库创建方法，请参照{@link TableUtils}
 */
public class OfflineDbHelper extends DatabaseHelper {

    private static OfflineDbHelper instance;

    public OfflineDbHelper(String uid) {
        super(BaseDroidApp.appContext, OfflineContract.moduleName + "_" + uid, OfflineContract.schemaVersion);
    }

    private void createOfflineTable(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run again on upgrade without failing on an existing table.
        // Column definitions come from OfflineSumTable.
        String offlineTableSql = "CREATE TABLE IF NOT EXISTS " + "\"" + OfflineContract.OfflineSumTable.tableName + "\"" + "("
                + TableUtils.buildColumnDefinitions(new OfflineContract.OfflineSumTable())
                + ")";
        db.execSQL(offlineTableSql);

    }


    @Override
    protected void onCreateTables(SQLiteDatabase db) {
        super.onCreateTables(db);

        // create offline_sum table
        createOfflineTable(db);

    }

    @Override
    protected void onUpgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        // onCreateTables below also calls super.onCreateTables, so an upgrade runs the base
        // creation step after the base upgrade step.
        super.onUpgradeTables(db, oldVersion, newVersion);

        // update offline_sum table
        onCreateTables(db);
    }
}
