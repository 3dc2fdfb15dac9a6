/*
 * Maps AdsEntity objects to rows of the ADS table for greenDAO, with the nullable id as the row
 * key in column 0 and adsId in column 1. createTable and dropTable issue the DDL, and bindValues
 * fills insert and update statements. The readEntity and readKey methods read cursor rows in the
 * same column order, starting at an offset so the columns can sit inside a wider query result.
 */
package com.dorletix.android.dorletix.ui.recommend.ads;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ADS".
 */
public class AdsDao extends AbstractDao<AdsEntity, Long> {

    public static final String TABLENAME = "ADS";

    /**
     * Properties of entity AdsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 must stay aligned with the column order in createTable and the cursor
         * offsets used below.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property adsId = new Property(1, String.class, "adsId", false, "ADS_ID");
    }


    public AdsDao(DaoConfig config) {
        super(config);
    }

    public AdsDao(DaoConfig config, AdsDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring '_id' INTEGER PRIMARY KEY makes the id SQLite's rowid, so a row inserted
        // without an id is given a new one.
        db.execSQL("CREATE TABLE " + constraint + "'ADS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ADS_ID' TEXT NOT NULL );"); // 1: adsId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ADS'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, AdsEntity entity) {
        // Clears values left from the statement's previous use, so a null id leaves parameter 1
        // unbound (NULL) and SQLite chooses the key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // ADS_ID is declared NOT NULL, so adsId must be set before the entity is saved.
        stmt.bindString(2, entity.getAdsId());
    }

    @Override
    public Long getKey(AdsEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public AdsEntity readEntity(Cursor cursor, int offset) {
        // Reads at offset + 0 and offset + 1, so the columns may start anywhere in the cursor;
        // offset 3 reads columns 3 and 4.
        AdsEntity entity = new AdsEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1) // adsId
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, AdsEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAdsId(cursor.getString(offset + 1));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(AdsEntity entity, long rowId) {
        // Writes the generated rowid back so the entity can later be updated or deleted by its
        // key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
