/*
 * Names the per-user search history database and describes its single table so the open helper can
 * build the CREATE statement. columnNames and columnTypes pair by index, for example index 0 gives
 * "_id" with an autoincrementing integer primary key, so the two arrays must change together.
 */
package com.dorletix.android.dorletix.ui.recommend.model.b;

import app.database.TableContract;

public class SearchDbContract {

    public static String namePrefix = "search";

    /**
     * Schema version given to the open helper; raising it sends existing databases through the
     * helper's upgrade path.
     */
    public static int dbVersion = 1;

    public static class SearchHistoryTable extends TableContract.TableSchema{

        public static final String TABLE_NAME = "t_search_history";
        public static String ID_COLUMN = "_id";
        public static String NAME_COLUMN = "name";
        public static String VALUE_COLUMN = "value";
        public static String TYPE_COLUMN = "type";
        public static String IS_HOT_COLUMN = "isHot";

        public final String[] columnNames = {ID_COLUMN, NAME_COLUMN, VALUE_COLUMN, TYPE_COLUMN, IS_HOT_COLUMN};
        public final String[] columnTypes = {
                "  Integer PRIMARY KEY AUTOINCREMENT",

                "  varchar ",

                "  varchar ",

                "  Integer ",

                "  Integer "};

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }

        @Override
        public String[] getColumns() {
            return columnNames;
        }

        @Override
        public String[] getColumnTypes() {
            return columnTypes;
        }
    }
}
