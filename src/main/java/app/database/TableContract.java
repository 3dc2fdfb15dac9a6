/*
 * Describes one table for TableUtils: getColumns and getColumnTypes are parallel arrays read by
 * the same index, and BaseColumns adds the standard _ID and _COUNT names.
 */
package app.database;

import android.provider.BaseColumns;

public class TableContract {
    public static abstract class TableSchema implements BaseColumns{
        public abstract String[] getColumns();

        public abstract String getTableName();

        public abstract String[] getColumnTypes();
    }
}
