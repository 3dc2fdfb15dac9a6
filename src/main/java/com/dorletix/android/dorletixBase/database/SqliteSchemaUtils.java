package com.dorletix.android.dorletixBase.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorletix.android.dorletixBase.database.DatabaseContract.TableContract;

/**
 * Sqlite 工具类
 * 生成列，判断表等操作
 */
public class SqliteSchemaUtils {

  /**
   * 向表中添加缺失的列
   *
   * @param db 数据库对象
   * @param contract table类对象
   * @param actualTableName 实际表名，可能存在用户配置表名的情况
   * @return 是否添加成功
   */
  public static boolean addMissingColumns(SQLiteDatabase db, TableContract contract, String actualTableName) {
    String tableName = (actualTableName == null ? contract.getTableName() : actualTableName);
    Cursor cursor = null;
    StringBuffer columnDefSb;
    boolean r = false;
    try {
      cursor = db.rawQuery("pragma table_info (" + tableName + ")", null);

      if (cursor != null) {
        if (cursor.getCount() == 0) {
          return false;
        }

        columnDefSb = new StringBuffer(" ADD ");
        int len = cursor.getCount();
        String[] colArray = new String[len];
        int index = 0;
        while (cursor.moveToNext()) {
          colArray[index++] = cursor.getString(cursor.getColumnIndex("name"));
        }

        String[] columnArray, columnTypeArray;
        String column, columnType;
        boolean exists;
        columnArray = contract.getColumns();
        columnTypeArray = contract.getColumnTypes();

        for (int i = 0; i < columnArray.length; i++) {
          column = columnArray[i];
          // Cuts the buffer back to its 5-character " ADD " prefix on each pass, so a definition
          // never carries the previous column.
          columnDefSb.setLength(5);
          exists = false;
          for (int j = 0; j < len; j++) {
            if (colArray[j].equals(column)) {
              exists = true;
              break;
            }
          }

          if (!exists) {
            columnType = columnTypeArray[i];
            columnDefSb.append(column);
            columnDefSb.append(columnType);

            // Example: for table user missing column age with type " int", this executes ALTER
            // TABLE user ADD age int; r becomes true once any column is added.
            db.execSQL("ALTER TABLE " + tableName + columnDefSb.toString());
            r = true;
          }
        }
      }
    } catch (Exception e) {
      // An SQL error stops further additions, and r still reports whether an earlier column was
      // added.
      e.printStackTrace();
    } finally {
      if (cursor != null) cursor.close();
    }

    return r;
  }

  public static boolean tableSqlContains(SQLiteDatabase db, String tableName, String keyword) {
    Cursor cursor = null;
    boolean r = false;
    try {
      // Matches when the named entry's stored SQL contains keyword anywhere, since it uses LIKE
      // with % on both sides; SQLite's LIKE ignores case for ASCII letters.
      cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?",
          new String[] { tableName, "%" + keyword + "%" });
      if (cursor != null) {
        if (cursor.moveToFirst()) {
          r = true;
        }
      }
    } catch (Exception e) {
      // 查询失败时视为不包含
    } finally {
      if (cursor != null && !cursor.isClosed()) cursor.close();
    }

    return r;
  }

  /**
   * 构造表元素声明SQL，格式如下:
   * id integer primary key autoincrement,
   * name text,
   * age int,
   * ...
   */
  public static String buildColumnDefinitions(TableContract contract) {
    StringBuffer sb = new StringBuffer();
    String[] columns, columnTypes;
    columns = contract.getColumns();
    columnTypes = contract.getColumnTypes();
    // Returns an empty string if either array is null or empty; columns drives the loop, so
    // columnTypes must be at least as long.
    if (columns != null && columnTypes != null && columns.length > 0 && columnTypes.length > 0) {
      sb.append(columns[0] + "  ");
      sb.append(columnTypes[0]);
      for (int i = 1; i < columns.length; i++) {
        sb.append(",");
        // Example: columns {id, name} with types {integer primary key autoincrement, text} give
        // "id  integer primary key autoincrement,name  text".
        sb.append(columns[i] + "  ");
        sb.append(columnTypes[i]);
      }
    }
    return sb.toString();
  }

  public static boolean tableExists(SQLiteDatabase db, String tableName) {
    // String.valueOf turns a null name into the text "null" rather than binding null.
    Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' and name = ?",
        new String[] { String.valueOf(tableName) });
    boolean r = false;
    if (cursor != null) {
      if (cursor.getCount() > 0) {
        r = true;
      }
      cursor.close();
    }

    return r;
  }
}
