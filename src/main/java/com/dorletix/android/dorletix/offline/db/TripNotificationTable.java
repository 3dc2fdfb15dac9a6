/*
 * Declares the notification schema: the version numbers read by TripNotificationDbHelper and, in
 * Columns, seven column names with types paired by array index. getColumns and getColumnTypes must
 * keep the same length and order. isreaded sits at index 5 and gets INTEGER DEFAULT 1, which the
 * DAO relies on to mark new rows unread.
 */
package com.dorletix.android.dorletix.offline.db;

import com.dorletix.android.dorletixBase.database.DatabaseContract;

/**
 * 通知盒子离线table定义
 */
public class TripNotificationTable extends DatabaseContract {
    /**
     * the TABLE_NAME for SQL
     */
    public static String tableName = "t_nofication";

    // >>>>>>>>>>>>>>>>>>>>>>>>>>>>Version>>>>>>>>>>>>>>>>>>>>>>>>>>>> //

    public static int firstVersion = 1;

    public static int secondVersion = 1;

    public static int thirdVersion = 3;

    public static int currentVersion = 4;


    /**
     * Passed to the helper as the schema version. upgradeDatabase rebuilds only when the new
     * version equals currentVersion.
     */
    public static int latestVersion = currentVersion;

    // <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< //

    public static class Columns extends TableContract {

        /**
         * A prefix only. The helper and DAO append the current uid to form each user's table name.
         */
        public static final String TABLE_NAME = "t_TripNotification";

        public static String title = "title";
        public static String content = "content";
        public static String coverUrl = "coverUrl";
        public static String date = "date";
        public static String msgId = "msgId";
        public static String isReaded = "isreaded";
        public static String tid = "tid";

        /**
         * Types in getColumns order: title, content, coverUrl, date, msgId, isreaded, tid.
         */
        public final String[] columnTypes = {"  varchar(200)", "  varchar(300)", "  varchar(200)", "  varchar(50)", "  varchar(200)", "  INTEGER  DEFAULT 1", "  varchar(200)"};

        @Override
        public String[] getColumns() {
            return new String[]{title, content, coverUrl, date, msgId, isReaded, tid};
        }

        @Override
        public String[] getColumnTypes() {
            return columnTypes;
        }

        @Override
        public String getTableName() {
            // Returns the outer tableName, not the TABLE_NAME prefix used for the per-user tables.
            return tableName;
        }
    }

}
