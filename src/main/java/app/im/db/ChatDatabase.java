/*
 * SQLite helper for a per-account chat store. Each id gets its own database named from
 * ImSchema.TABLE_PREFIX, so an id of 42 opens "chat_42". On creation it builds the message, chat
 * and quick-message tables from their ImSchema column lists. On upgrade it adds the quick-message
 * table and any missing message columns, depending on the old schema version.
 */
package app.im.db;

import android.database.sqlite.SQLiteDatabase;

import app.chat.ChatConfig;
import app.database.DatabaseHelper;
import app.database.TableUtils;
import app.im.db.ImSchema.ChatTable;
import app.im.db.ImSchema.MessageTable;
import app.im.db.ImSchema.QuickMessageTable;

public class ChatDatabase extends DatabaseHelper {

    public ChatDatabase(String id) {
        super(ChatConfig.appContext, ImSchema.TABLE_PREFIX + "_"
                + id, ImSchema.DATABASE_VERSION);
    }

    private static ChatDatabase instance;

    @Override
    protected void onCreateTables(SQLiteDatabase db) {
        super.onCreateTables(db);

        createMessageTable(db);

        createChatTable(db);

        createQuickMessageTable(db);
    }

    @Override
    protected void onUpgradeTables(SQLiteDatabase db, int oldVersion,
                                   int newVersion) {
        super.onUpgradeTables(db, oldVersion, newVersion);

        // The cases fall through. From version 1 or 2, the quick-message table is created and the
        // message columns are migrated, then the version-3 case runs migrateMessageColumns again;
        // that second run adds nothing, because each column is added only when missing. From
        // version 3 only the column migration runs, and any other old version does nothing here.
        switch (oldVersion) {
            case ImSchema.UPGRADE_STEP_ONE:
            case ImSchema.UPGRADE_STEP_TWO:
                createQuickMessageTable(db);
                migrateMessageColumns(db);
                // 继续执行版本3的升级
            case ImSchema.UPGRADE_STEP_THREE:
                migrateMessageColumns(db);
                break;
        }
    }

    /**
     * Builds CREATE TABLE IF NOT EXISTS "t_message"(...) from the MessageTable names and types, so
     * it does nothing when the table already exists.
     */
    private void createMessageTable(SQLiteDatabase db) {
        MessageTable messageTable = new MessageTable();
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS \"").append(

        MessageTable.TABLE_NAME).append("\"(");

        sql.append(TableUtils.buildColumnDefinitions(messageTable));

        sql.append(")");

        db.execSQL(sql.toString());
    }

    /**
     * Same pattern for the quick-message table. The upgrade path calls it for databases from
     * before that table existed, and IF NOT EXISTS keeps a repeated call from failing.
     */
    private void createQuickMessageTable(SQLiteDatabase db) {
        QuickMessageTable quickMessageTable = new QuickMessageTable();
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS \"").append(

        QuickMessageTable.TABLE_NAME).append("\"(");

        sql.append(TableUtils.buildColumnDefinitions(quickMessageTable));

        sql.append(")");

        db.execSQL(sql.toString());
    }

    /**
     * Brings an existing message table up to the current column set. It adds url, extraType,
     * content, urltext and uuid one ALTER TABLE at a time, each only when
     * TableUtils.containsSqlFragment does not find that column name for the table. If the table is
     * absent, it is created whole instead, already holding every column.
     */
    private void migrateMessageColumns(SQLiteDatabase db) {
        if (TableUtils.tableExists(db, MessageTable.TABLE_NAME)) {
            if (!TableUtils.containsSqlFragment(db, MessageTable.TABLE_NAME,
                    MessageTable.URL_COLUMN)) {
                db.execSQL("ALTER TABLE " + MessageTable.TABLE_NAME + " add "
                        + MessageTable.URL_COLUMN + " text");
            }

            if (!TableUtils.containsSqlFragment(db, MessageTable.TABLE_NAME,
                    MessageTable.EXTRA_TYPE_COLUMN)) {
                db.execSQL("ALTER TABLE " + MessageTable.TABLE_NAME + " add "
                        + MessageTable.EXTRA_TYPE_COLUMN + " integer");
            }

            if (!TableUtils.containsSqlFragment(db, MessageTable.TABLE_NAME,
                    MessageTable.CONTENT_COLUMN)) {
                db.execSQL("ALTER TABLE " + MessageTable.TABLE_NAME + " add "
                        + MessageTable.CONTENT_COLUMN + " text");
            }

            if (!TableUtils.containsSqlFragment(db, MessageTable.TABLE_NAME,
                    MessageTable.URL_TEXT_COLUMN)) {
                db.execSQL("ALTER TABLE " + MessageTable.TABLE_NAME + " add "
                        + MessageTable.URL_TEXT_COLUMN + " text");
            }

            if (!TableUtils.containsSqlFragment(db, MessageTable.TABLE_NAME,
                    MessageTable.UUID_COLUMN)) {
                db.execSQL("ALTER TABLE " + MessageTable.TABLE_NAME + " add "
                        + MessageTable.UUID_COLUMN + " text");
            }
        } else {
            createMessageTable(db);
        }
    }

    /**
     * Built the same way as the other tables, but only from onCreateTables; the upgrade path never
     * calls it.
     */
    private void createChatTable(SQLiteDatabase db) {
        ChatTable chatTable = new ChatTable();
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS \"").append(

        ChatTable.TABLE_NAME).append("\"(");

        sql.append(TableUtils.buildColumnDefinitions(chatTable));

        sql.append(")");

        db.execSQL(sql.toString());
    }


}
