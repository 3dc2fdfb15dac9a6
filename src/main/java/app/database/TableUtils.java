package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TableUtils {
    public TableUtils() {
    }

    /**
     * Adds every schema column that the table does not have yet.
     * Returns true if at least one column was added.
     */
    public static boolean addMissingColumns(SQLiteDatabase db, TableContract.TableSchema schema, String tableName) {
        // A null name falls back to the schema's own table, so one schema can also describe tables
        // with other names.
        if(tableName == null) {
            tableName = schema.getTableName();
        }

        Cursor cursor = null;
        boolean altered = false;

        try {
            cursor = db.rawQuery("pragma table_info (" + tableName + ")", null);
            if(cursor != null) {
                // Zero rows means the table does not exist, so nothing is altered.
                if(cursor.getCount() == 0) {
                    cursor.close();
                    return false;
                }

                StringBuffer clause = new StringBuffer(" ADD ");
                int existingCount = cursor.getCount();
                String[] existingColumns = new String[existingCount];

                int index;
                for(index = 0; cursor.moveToNext(); ++index) {
                    existingColumns[index] = cursor.getString(cursor.getColumnIndex("name"));
                }

                String[] columns = schema.getColumns();
                String[] columnTypes = schema.getColumnTypes();

                for(int columnIndex = 0; columnIndex < columns.length; ++columnIndex) {
                    String column = columns[columnIndex];
                    boolean found = false;
                    // keep only the " ADD " prefix
                    clause.setLength(5);
                    int existing = 0;

                    // Runs at most once per schema column; it is a linear, case-sensitive scan of
                    // the existing names.
                    while(true) {
                        if(existing < existingCount) {
                            if(!existingColumns[existing].equals(column)) {
                                ++existing;
                                continue;
                            }

                            found = true;
                        }

                        if(!found) {
                            clause.append(column);
                            // The type is appended straight after the name, so types must start
                            // with a space: column "age" with type " INTEGER" gives "ALTER TABLE t
                            // ADD age INTEGER".
                            clause.append(columnTypes[columnIndex]);
                            // SQLite's ALTER TABLE adds one column per statement, so each missing
                            // column is added separately.
                            db.execSQL("ALTER TABLE " + tableName + clause.toString());
                            altered = true;
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // After a failure, columns already added stay in place, and the return value still
            // reports whether any were added.
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return altered;
    }

    /**
     * Returns true when the object named name has stored CREATE SQL containing fragment; the LIKE
     * match is case-insensitive for ASCII, and '%' or '_' in fragment act as wildcards.
     */
    public static boolean containsSqlFragment(SQLiteDatabase db, String name, String fragment)
    {
        boolean found = false;
        Cursor cursor = null;
        try
        {
            // The fragment is wrapped in %, so "age INTEGER" becomes the pattern "%age INTEGER%";
            // both values are bound rather than concatenated.
            cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[] {
                    name, (new StringBuilder()).append("%").append(fragment).append("%").toString()
            });
            // Any matching sqlite_master row counts, whether it is a table, an index or a trigger.
            if(cursor != null && cursor.moveToFirst())
            {
                found = true;
            }
        }
        catch(Exception exception)
        {
            // query failures are reported as "not found"
        }
        finally
        {
            if(cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }

        return found;
    }

    public static String buildColumnDefinitions(TableContract.TableSchema schema) {
        StringBuffer definitions = new StringBuffer();
        String[] columns = schema.getColumns();
        String[] columnTypes = schema.getColumnTypes();
        // Null or empty arrays give an empty string. Otherwise columns {"_id","name"} with types
        // {"INTEGER","TEXT"} give "_id  INTEGER,name  TEXT". The loop follows columns.length, so
        // the types array must be at least as long.
        if(columns != null && columnTypes != null && columns.length > 0 && columnTypes.length > 0) {
            definitions.append(columns[0] + "  ");
            definitions.append(columnTypes[0]);

            for(int i = 1; i < columns.length; ++i) {
                definitions.append(",");
                definitions.append(columns[i] + "  ");
                definitions.append(columnTypes[i]);
            }
        }

        return definitions.toString();
    }

    public static boolean tableExists(SQLiteDatabase db, String tableName) {
        // Only entries of type table count, so an index or view with this name gives false.
        Cursor cursor = db.rawQuery("select name from sqlite_master where type=\'table\' and name = ?", new String[] {tableName});
        boolean exists = false;
        if(cursor != null) {
            if(cursor.getCount() > 0) {
                exists = true;
            }

            cursor.close();
        }

        return exists;
    }
}
