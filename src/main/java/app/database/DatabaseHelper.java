/*
 * Opens a writable SQLite database as soon as it is constructed. It forces a .db suffix on the
 * name and delegates table creation and upgrades to the overridable hooks onCreateTables and
 * onUpgradeTables. The inner OpenHelper reads the outer version field, which links the two
 * classes.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;

public class DatabaseHelper {

    public static final String DB_SUFFIX = ".db";
    private String databaseName;
    protected Context context;
    private SQLiteDatabase database;
    private int version;
    private OpenHelper openHelper;

    public DatabaseHelper(Context context, String databaseName, int version)
    {
        this.context = context;
        // Uses contains, not endsWith: "chat" becomes "chat.db", but "a.db.bak" is left as it is.
        if (!databaseName.contains(DB_SUFFIX))
            databaseName = databaseName + DB_SUFFIX;
        this.databaseName = databaseName;
        this.version = version;
        // Must come after version is assigned, because the two-argument OpenHelper constructor
        // reads the outer version field.
        openHelper = new OpenHelper(context.getApplicationContext(), databaseName);
        // Opening here may run onCreateTables or onUpgradeTables while the superclass constructor
        // is still executing, before subclass fields are initialised.
        database = openHelper.getWritableDatabase();
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Returns the same instance as getDatabase; nothing is reopened.
     */
    public SQLiteDatabase openDatabase()
            throws SQLException
    {
        return database;
    }

    protected void onCreateTables(SQLiteDatabase db)
    {
    }

    protected void onUpgradeTables(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    /**
     * Non-static, so it can call the outer hooks and read the outer version.
     */
    public class OpenHelper extends SQLiteOpenHelper{

        public OpenHelper(Context context, String name, android.database.sqlite.SQLiteDatabase.CursorFactory factory, int version)
        {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            onCreateTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            onUpgradeTables(db, oldVersion, newVersion);
        }

        public OpenHelper(Context context, String name)
        {
            this(context, name, version);
        }

        public OpenHelper(Context context, String name, int version)
        {
            this(context, name, null, version);
        }
    }
}
