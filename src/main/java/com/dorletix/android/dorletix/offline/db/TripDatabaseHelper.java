/*
 * Creates and upgrades the SQLite database holding trip, merchandise, notification and inquiry
 * tables; most are per user, their names ending with the uid UserSession reports when the code
 * runs, while the inquiry table has one shared name. One lazily built instance serves the process.
 * A fresh database runs every create step; an upgrade enters the switch at the old version, falls
 * through each later step, then adds missing columns to the per-user tables found by name prefix.
 */
package com.dorletix.android.dorletix.offline.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.prefs.UserSession;
import com.dorletix.android.dorletix.offline.db.TripDatabaseSchema.MerchTable;
import com.dorletix.android.dorletix.offline.db.TripDatabaseSchema.NotifyInfoTable;
import com.dorletix.android.dorletix.offline.db.TripDatabaseSchema.TripInquireTable;
import com.dorletix.android.dorletix.offline.db.TripDatabaseSchema.TripsTable;
import com.dorletix.android.dorletixBase.database.DatabaseHelper;
import com.dorletix.android.dorletixBase.database.SqliteSchemaUtils;

public class TripDatabaseHelper extends DatabaseHelper {
    private TripDatabaseHelper(Context context) {
        super(context, TripDatabaseSchema.DB_NAME, TripDatabaseSchema.DB_VERSION);
    }

    private static TripDatabaseHelper instance;

    /**
     * The first caller's context builds the single instance; contexts passed on later calls are
     * not used.
     */
    public static TripDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (TripDatabaseHelper.class) {
                if (instance == null) {
                    instance = new TripDatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    protected void createDatabase(SQLiteDatabase database) {
        Log.e("sqlite", "trip db oncreate");
        createTripsTable(database);
        createMerchTable(database);
        createNewTripTable(database);
        createNotifyInfoTable(database);
        createInquireTable(database);
    }

    @Override
    protected void upgradeDatabase(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.e("sqlite", "trip db onUpgraded");
        // Cases have no break, so steps chain: starting from version 3, the notify table is
        // created, then migrated, then the new-trip table gets trip_id and flowType, the inquiry
        // table is created and the column sweep runs.
        switch (oldVersion) {
            case 1:
                // The steps below touch the tables of the uid logged in at upgrade time; other
                // users' existing tables are brought up to date after the last step.
                SqliteSchemaUtils.addMissingColumns(database, new TripsTable(), "t_TripsTable" + UserSession.getCurrentUid(context));
            case 2:
                createNewTripTable(database);
            case 3:
                createNotifyInfoTable(database);
            case 4:
                migrateNotifyInfoTable(database);
            case 5:
                migrateNewTripTableTripId(database);
            case 6:
                migrateNewTripTableFlowType(database);
                createInquireTable(database);
                // Sweeps the tables of every uid, not just the current one, so tables left by
                // other users also receive the columns their schema now declares.
                for (String table : tablesWithPrefix(database, "t_TripsTable")) {
                    SqliteSchemaUtils.addMissingColumns(database, new TripsTable(), table);
                }
                for (String table : tablesWithPrefix(database, "T_NotifyInfoTable")) {
                    SqliteSchemaUtils.addMissingColumns(database, new NotifyInfoTable(), table);
                }
                for (String table : tablesWithPrefix(database, "T_NewTripTable")) {
                    SqliteSchemaUtils.addMissingColumns(database, new TripDatabaseSchema.NewTripTable(), table);
                }
        }
    }

    /**
     * Lists table names beginning with prefix from sqlite_master; GLOB is case-sensitive, so each
     * prefix must match the case used when the table was created. The cursor is closed even if
     * reading fails.
     */
    private List<String> tablesWithPrefix(SQLiteDatabase database, String prefix) {
        List<String> names = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name GLOB ?",
                new String[]{prefix + "*"});
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    private void createTripsTable(SQLiteDatabase database) {
        // IF NOT EXISTS lets this run again during an upgrade without failing when the current
        // user's table already exists.
        database.execSQL("CREATE TABLE IF NOT EXISTS \""
                + "t_TripsTable"+UserSession.getCurrentUid(context)+"\"("
                + SqliteSchemaUtils.buildColumnDefinitions(new TripsTable()) + ")");
    }

    private void createMerchTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS \""
                + "t_MerchTable"+UserSession.getCurrentUid(context)+"\"("
                + SqliteSchemaUtils.buildColumnDefinitions(new MerchTable()) + ")");
    }

    private void createNotifyInfoTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS \""
                + "T_NotifyInfoTable"+UserSession.getCurrentUid(context)+"\"("
                + SqliteSchemaUtils.buildColumnDefinitions(new NotifyInfoTable()) + ")");
    }

    /**
     * When the table is missing, creating it is enough because the create uses the full current
     * column list; otherwise each column is added only when tableSqlContains reports its name
     * absent, so repeating the step adds nothing twice.
     */
    private void migrateNotifyInfoTable(SQLiteDatabase database){
        if(!SqliteSchemaUtils.tableExists(database, "T_NotifyInfoTable" + UserSession.getCurrentUid(context))){
            createNotifyInfoTable(database);
            return;
        }
        if(!SqliteSchemaUtils.tableSqlContains(database, "T_NotifyInfoTable" + UserSession.getCurrentUid(context), "secondaryTS")){
            database.execSQL("ALTER TABLE T_NotifyInfoTable" + UserSession.getCurrentUid(context) + " add secondaryTS varchar");
        }
        if(!SqliteSchemaUtils.tableSqlContains(database, "T_NotifyInfoTable" + UserSession.getCurrentUid(context), "secondaryTips")){
            database.execSQL("ALTER TABLE T_NotifyInfoTable" + UserSession.getCurrentUid(context) + " add secondaryTips varchar");
        }
    }

    private void createNewTripTable(SQLiteDatabase database){
        database.execSQL("CREATE TABLE IF NOT EXISTS \"T_NewTripTable"+ UserSession.getCurrentUid(context) +"\"("
                + SqliteSchemaUtils.buildColumnDefinitions(new TripDatabaseSchema.NewTripTable()) + ")");
    }

    /**
     * Same pattern for trip_id: create the table if it is missing, otherwise add the column only
     * once.
     */
    private void migrateNewTripTableTripId(SQLiteDatabase database){
        if(!SqliteSchemaUtils.tableExists(database, "T_NewTripTable" + UserSession.getCurrentUid(context))){
            createNewTripTable(database);
            return;
        }
        if(!SqliteSchemaUtils.tableSqlContains(database, "T_NewTripTable" + UserSession.getCurrentUid(context), "trip_id")){
            database.execSQL("ALTER TABLE T_NewTripTable" + UserSession.getCurrentUid(context) + " add trip_id varchar");
        }
    }

    /**
     * Same pattern for flowType, run on the table of the uid current at upgrade time.
     */
    private void migrateNewTripTableFlowType(SQLiteDatabase database){
        if(!SqliteSchemaUtils.tableExists(database, "T_NewTripTable" + UserSession.getCurrentUid(context))){
            createNewTripTable(database);
            return;
        }
        if(!SqliteSchemaUtils.tableSqlContains(database, "T_NewTripTable" + UserSession.getCurrentUid(context), "flowType")){
            database.execSQL("ALTER TABLE T_NewTripTable" + UserSession.getCurrentUid(context) + " add flowType varchar");
        }
    }

    /**
     * This table name has no uid suffix, so all users share one inquiry table.
     */
    private void createInquireTable(SQLiteDatabase database){
        database.execSQL("CREATE TABLE IF NOT EXISTS \""
                + "T_TripInquireTable"+"\"("
                + SqliteSchemaUtils.buildColumnDefinitions(new TripInquireTable()) + ")");
    }
}
