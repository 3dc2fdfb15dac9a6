/*
 * Ties the ADS schema, version 1, to greenDAO: the static helpers create or drop the table through
 * AdsDao, and OpenHelper creates it when Android first opens the database file. DevOpenHelper
 * handles a version change by dropping and recreating the table, which discards stored rows. The
 * constructor registers AdsDao so that its config appears in daoConfigMap, which each
 * AdsDaoSession draws from.
 */
package com.dorletix.android.dorletix.ui.recommend.ads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class AdsDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        AdsDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        AdsDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Passing SCHEMA_VERSION makes SQLiteOpenHelper call onUpgrade when an existing file
            // has an older version, so subclasses must supply onUpgrade.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false, because onCreate runs only for a new database, where the table cannot exist
            // yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public AdsDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AdsDao.class);
    }
    
    @Override
    public AdsDaoSession newSession() {
        // Session scope makes repeated loads of the same key return the same object for as long as
        // the session lives.
        return new AdsDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public AdsDaoSession newSession(IdentityScopeType type) {
        return new AdsDaoSession(db, type, daoConfigMap);
    }
    
}
