/*
 * Wraps a reused SQLiteOpenHelper whose inner OpenHelper is built with the outer database name and
 * version, and which forwards onCreate and onUpgrade to the subclass's createDatabase and
 * upgradeDatabase. Callers obtain databases through the three accessors, which rebuild the helper
 * if it is null. The constructor builds it with the application context, while those rebuilds use
 * the stored context.
 */
package com.dorletix.android.dorletixBase.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;

/**
 * 数据库管理助手
 */
public abstract class DatabaseHelper {
  protected Context context;
  private String databaseName;
  private OpenHelper openHelper;
  /**
   * Schema version given to each OpenHelper built through the two-argument constructor; raising it
   * makes SQLiteOpenHelper call onUpgrade when it opens an older database file.
   */
  private int version;

  public DatabaseHelper(Context context, String databaseName, int version) {
    this.context = context;
    this.databaseName = databaseName;
    this.version = version;
    openHelper = new OpenHelper(context.getApplicationContext(), databaseName);
  }

  public SQLiteDatabase getReadableDatabase() {
    if (openHelper == null) {
      openHelper = new OpenHelper(context, databaseName);
    }
    return openHelper.getReadableDatabase();
  }


  public SQLiteDatabase getWritableDatabase() {
    if (openHelper == null) {
      openHelper = new OpenHelper(context, databaseName);
    }
    return openHelper.getWritableDatabase();
  }

  public SQLiteDatabase requireWritableDatabase() throws SQLException {
    if (openHelper == null) {
      openHelper = new OpenHelper(context, databaseName);
    }
    return openHelper.getWritableDatabase();
  }


  protected abstract void createDatabase(SQLiteDatabase database);

  protected abstract void upgradeDatabase(SQLiteDatabase database, int oldVersion, int newVersion);

  public class OpenHelper extends SQLiteOpenHelper {

    /**
     * Reads the outer class's version field, so version must be assigned before the first
     * OpenHelper is built, as the outer constructor does.
     */
    public OpenHelper(Context context, String name) {
      this(context, name, version);
    }

    public OpenHelper(Context context,
        String name,
        SQLiteDatabase.CursorFactory factory,
        int version) {
      super(context, name, factory, version);
    }

    public OpenHelper(Context context, String name, int version) {
      this(context, name, null, version);
    }

    @Override public void onCreate(SQLiteDatabase sqLiteDatabase) {
      createDatabase(sqLiteDatabase);
    }

    @Override public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
      upgradeDatabase(database, oldVersion, newVersion);
    }
  }
}
