/*
 * Abstract table descriptor: subclasses supply a table name and parallel column-name and
 * column-type arrays, and inherit the BaseColumns names.
 */
package com.dorletix.android.dorletixBase.database;

import android.provider.BaseColumns;

/**
 * 数据库契约，实现这个抽象类用户描述建表的元数据
 * 集合 用户描述建表需要的 表名，Columes，ColumeTypes
 */
public class DatabaseContract {

  public static abstract class TableContract implements BaseColumns {

    public abstract String[] getColumns();

    public abstract String getTableName();

    public abstract String[] getColumnTypes();
  }
}
