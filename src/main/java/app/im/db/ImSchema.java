/*
 * Describes the IM database: its schema version, the prefix for per-account database names, and
 * three table schemas for messages, chats and quick messages. Each table class keeps its column
 * names and SQL types in two parallel arrays, returned by getColumns and getColumnTypes.
 * ChatDatabase turns these arrays into CREATE TABLE statements through TableUtils.
 */
package app.im.db;

import app.database.TableContract;

public class ImSchema extends TableContract {

    /**
     * Current schema version, 4. ChatDatabase.onUpgradeTables handles old versions 1 through 3
     * with the step constants below, so raising this number needs a matching upgrade case there.
     */
    public static final int DATABASE_VERSION = 4;

    public static final int UPGRADE_STEP_ONE = 1;

    public static final int UPGRADE_STEP_TWO = 2;

    public static final int UPGRADE_STEP_THREE = 3;

    public static final int CURRENT_VERSION = DATABASE_VERSION;

    /**
     * Joined with an underscore and the account id to name each database, for example "chat_42".
     */
    public static String TABLE_PREFIX = "chat";

    /**
     * Message rows, which ChatMessageDao looks up by the pair of message_id and conversation_Id.
     */
    public static class MessageTable extends TableSchema {
        public static final String TABLE_NAME = "t_message";

        public static String MESSAGE_ID_COLUMN = "message_id";

        public static String TIMESTAMP_COLUMN = "timeStamp";

        public static String PLATFORM_COLUMN = "Platform";

        public static String CONVERSATION_ID_COLUMN = "conversation_Id";

        public static String MESSAGE_COLUMN = "message";

        public static String MESSAGE_TYPE_COLUMN = "message_type";

        public static String SEND_ID_COLUMN = "SEND_ID";

        public static String URL_COLUMN = "url";

        public static String EXTRA_TYPE_COLUMN = "extraType";

        public static String CONTENT_COLUMN = "content";

        public static String URL_TEXT_COLUMN = "urltext";

        public static String UUID_COLUMN = "uuid";

        /**
         * Entry i is the SQL type of COLUMN_NAMES[i]. A new column must go at the same position in
         * both arrays, and into migrateMessageColumns so that existing tables receive it.
         */
        public final String[] COLUMN_TYPES = {

        /* 消息id */
        "  Integer ",

        /* 时间戳 */
        "  Integer ",

        /*平台*/
        "  int ",

        /*会话id*/
        "  Integer ",

        /*消息内容*/
        "  Text ",

        /*消息类型*/
        "  int ",

        /*发送者ID*/
        "  Integer ",

        /*URL*/
        "  text ",

        /*extraType*/
        "  Integer ",

        /*content*/
        "  text ",

        /*urltext*/
        "  text ",

        /*uuid*/
        "  text "

        };

        public final String[] COLUMN_NAMES = {

        MESSAGE_ID_COLUMN,

        TIMESTAMP_COLUMN,

        PLATFORM_COLUMN,

        CONVERSATION_ID_COLUMN,

        MESSAGE_COLUMN,

        MESSAGE_TYPE_COLUMN,

        SEND_ID_COLUMN,

        URL_COLUMN,

        EXTRA_TYPE_COLUMN,

        CONTENT_COLUMN,

        URL_TEXT_COLUMN,

        UUID_COLUMN

        };

        @Override
        public String[] getColumns() {
            return COLUMN_NAMES;
        }

        @Override
        public String[] getColumnTypes() {
            return COLUMN_TYPES;
        }

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }
    }

    /**
     * One row per chat. The id, timestamp, last-message id and unread count are varchar, so
     * ChatMessageDao writes them as strings and parses them back; only chat_type is an integer.
     */
    public static class ChatTable extends TableSchema {
        public static final int VERSION_ZERO = 0;

        public static final int VERSION_ONE = 1;

        public static final String TABLE_NAME = "t_imchat";

        /**
         * chat id
         */
        public static String CHAT_ID_COLUMN = "chat_id";

        /**
         * chat type
         */

        public static String CHAT_TYPE_COLUMN = "chat_type";

        public static String TIMESTAMP_COLUMN = "timestamp";

        /**
         * 最后一条消息
         */
        public static String LAST_MESSAGE_ID_COLUMN = "lastmessageid";

        /**
         * 未读消息条数
         */
        public static String UNREAD_NUM_COLUMN = "unread_num";

        /**
         * chat_type defaults to 0, the value that non-group chats get when createChat or
         * insertChat leaves it out.
         */
        public final String[] COLUMN_TYPES = {

        /*
         * chat_id
         */
        "  varchar(300)",

        /*
         * chat_type
         */
        "  INTEGER  DEFAULT(0)",

        /*
         * timestamp
         */
        "  varchar(300)",

        /*
         * 最后一条消息的id
         */
        "  varchar(200)",

        /*
         * 未读消息的条数
         */
        "  varchar(200)",

        };

        public final String[] COLUMN_NAMES = {

        CHAT_ID_COLUMN,

        CHAT_TYPE_COLUMN,

        TIMESTAMP_COLUMN,

        LAST_MESSAGE_ID_COLUMN,

        UNREAD_NUM_COLUMN,

        };

        @Override
        public String[] getColumns() {
            return COLUMN_NAMES;
        }

        @Override
        public String[] getColumnTypes() {
            return COLUMN_TYPES;
        }

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }
    }

    /**
     * Canned messages grouped by qm_type; unlike the other two tables, its arrays are static.
     */
    public static class QuickMessageTable extends TableSchema {
        public static final String TABLE_NAME = "t_quickmessage";

        /**
         * quick_message id
         */
        public static String ID_COLUMN = "qm_id";

        /**
         * quick_message content
         */
        public static String CONTENT_COLUMN = "qm_content";

        /**
         * quick_message title
         */
        public static String TITLE_COLUMN = "qm_title";

        /**
         * quick_message tc
         */
        public static String TC_COLUMN = "qm_tc";

        /**
         * quick_message type
         */
        public static String TYPE_COLUMN = "qm_type";

        /**
         * qm_id is an autoincrementing primary key, so inserts leave it out and SQLite assigns it.
         * The types follow COLUMN_NAMES order: id, title, content, tc, type.
         */
        public static final String[] COLUMN_TYPES = {" INTEGER PRIMARY KEY AUTOINCREMENT", " varchar", " varchar"
                , " varchar", " Integer"};

        public static final String[] COLUMN_NAMES = {

        ID_COLUMN,

        TITLE_COLUMN,

        CONTENT_COLUMN,

        TC_COLUMN,

        TYPE_COLUMN,

        };

        @Override
        public String[] getColumns() {
            return COLUMN_NAMES;
        }

        @Override
        public String[] getColumnTypes() {
            return COLUMN_TYPES;
        }

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }
    }
}
