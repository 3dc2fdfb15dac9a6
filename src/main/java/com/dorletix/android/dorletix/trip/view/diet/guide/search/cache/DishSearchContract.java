/*
 * Defines the schema of the per-user dish search history table: its name, five columns and their
 * SQL types. It also holds the database name prefix and version that DishSearchDbHelper combines
 * with a user id. SearchDishTable answers the TableContract.TableSchema queries with parallel
 * arrays, so index i of columnNames pairs with index i of columnTypes.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.search.cache;

import app.database.TableContract;

public class DishSearchContract {
    /**
     * DishSearchDbHelper joins this as namePrefix + "_" + uid, so each user id gets a separate
     * database name.
     */
    public static String namePrefix = "search_dish";
    /**
     * Passed unchanged as the database version to DishSearchDbHelper's superclass.
     */
    public static int dbVersion = 1;
    public static class SearchDishTable extends TableContract.TableSchema{
        public static final String TABLE_NAME="t_search_dish";
        /**
         * 主键
         */
        public static String  ID_COLUMN = "_id";

        /**
         * 名称
         */
        public static String NAME_COLUMN = "name";

        /**
         * 值
         */
        public static String VALUE_COLUMN = "value";

        /**
         * 类型
         */
        public static String TYPE_COLUMN = "type";

        /**
         * 是否是热门搜索
         */
        public static String IS_HOT_COLUMN = "isHot";

        // column types, in the same order as columnNames
        public final String [] columnTypes = new String[]{
                    "  Integer PRIMARY KEY AUTOINCREMENT",
                    "  varchar ",
                    "  varchar ",
                    "  Integer ",
                    "  Integer "
            };

            /**
             * Both arrays must keep the same length and order, so a new column is appended to each
             * at the same index.
             */
            public final String[] columnNames = new String[]{
                ID_COLUMN,
                    NAME_COLUMN,
                    VALUE_COLUMN,
                    TYPE_COLUMN,
                    IS_HOT_COLUMN
            };
            @Override
            public String[] getColumns() {
                return this.columnNames;
            }

            @Override
            public String[] getColumnTypes() {
                return this.columnTypes;
            }

            @Override
            public String getTableName() {
                return TABLE_NAME;
            }
        }

}
