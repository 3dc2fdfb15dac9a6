/*
 * Declares the database name, the version and the table layouts of tripsDB as subclasses of
 * DatabaseContract. Each nested TableContract gives three things: a table name, an ordered column
 * list and a list of SQL type strings in the same order. Other code uses the column-name constants
 * to read and write rows. DB_VERSION is 7, the same value as TYPE_7, the highest of the TYPE_
 * constants.
 */
package com.dorletix.android.dorletix.offline.db;

import com.dorletix.android.dorletixBase.database.DatabaseContract;

/**
 * tripsDB数据库实现
 */
public class TripDatabaseSchema extends DatabaseContract {
    /**
     * Holds the same value as TYPE_7; keep the two in step when the schema version moves.
     */
    public static int DB_VERSION = 7;
    public static String DB_NAME = "tripsDB";
    public static final int TYPE_7 = 7;
    public static final int TYPE_6 = 6;
    public static final int TYPE_5 = 5;
    public static final int TYPE_4 = 4;
    public static final int TYPE_3 = 3;
    public static final int TYPE_2 = 2;
    public static final int TYPE_1 = 1;

    /**
     * Six columns. mid and tid are varchar(100), title is text, doa_no and cat take the
     * integer-style type, and h5_url is varchar(100).
     */
    public static class MerchTable extends TableContract {
        public static final String TABLE_NAME = "t_MerchTable";
        public static final String MID = "mid";
        public static final String TID = "tid";
        public static final String TITLE = "title";
        public static final String DOA_NO = "doa_no";
        public static final String CAT = "cat";
        public static final String H5_URL = "h5_url";
        /**
         * Entry i is the type for column i of getColumns, so a new column must be added at the
         * same position in both arrays.
         */
        public final String columnTypes[] = {"  varchar(100)", "  varchar(100)", "  text", "  Integeter", "  Integeter",
                "  varchar(100)"};


        @Override
        public String getTableName() {
            return TABLE_NAME;
        }

        @Override
        public String[] getColumns() {
            // Builds a new array on each call, so changing the returned array does not affect
            // later calls.
            return new String[]{MID, TID, TITLE, DOA_NO, CAT, H5_URL};
        }

        @Override
        public String[] getColumnTypes() {
            // Returns the field array itself, not a copy, so a caller that writes into it changes
            // this instance's types.
            return columnTypes;
        }

    }


    /**
     * Stores one JSON text blob per tid.
     */
    public static class TimeLineTable extends TableContract {
        public static final String TABLE_NAME = "t_TimeLineTable";
        public static final String TID = "tid";
        public static final String JSON = "json";

        public final String columnTypes[] = {"  varchar(100)", "  text"};


        @Override
        public String getTableName() {
            return TABLE_NAME;
        }

        @Override
        public String[] getColumns() {
            return new String[]{TID, JSON};
        }

        @Override
        public String[] getColumnTypes() {
            return columnTypes;
        }
    }

    /**
     * Seven columns. json is declared with TEXT while title uses lowercase text.
     */
    public static class TripsTable extends TableContract {
        public static final String TABLE_NAME = "t_TripsTable";
        public static final String TID = "tid";
        public static final String TITLE = "title";
        public static final String START_DATE = "start_date";
        public static final String TOTAL_DAY = "total_day";
        /**
         * The stored column name is oder_url, so queries must use this constant and not a
         * hand-typed name.
         */
        public static final String ORDER_URL = "oder_url";
        public static final String REAL_START_DATE = "real_start_date";
        public static final String JSON = "json";
        /**
         * Entry i matches column i: tid, title, start_date, total_day, oder_url, real_start_date,
         * json.
         */
        public final String columnTypes[] = {"  varchar(100)", "  text", "  varchar(100)", "  Integeter", "   varchar(200)",
                "   varchar(200)", "   TEXT"};


        @Override
        public String getTableName() {
            return TABLE_NAME;
        }

        @Override
        public String[] getColumns() {

            return new String[]{TID, TITLE, START_DATE, TOTAL_DAY, ORDER_URL, REAL_START_DATE, JSON};
        }

        @Override
        public String[] getColumnTypes() {
            return columnTypes;
        }
    }


    public static class NewTripTable extends TableContract {
        public static final String TABLE_NAME = "T_NewTripTable";
        public static final String TID = "tid";
        public static final String TRIP_ID = "trip_id";
        public static final String CANDELETE = "candelete";
        public static final String JSON = "json";
        public static final String FLOW_TYPE="flowType";
        /**
         * Matches getColumns by position. candelete is varchar(4) and json is text, so trip_id is
         * the fourth type, not the second.
         */
        public final String columnTypes[] = {"  varchar(100)", "  varchar(4)", "  text", "  varchar(100)", "  varchar(100)"};

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }

        @Override
        public String[] getColumns() {
            // The column order here is not the order of the constant declarations above: trip_id
            // comes fourth.
            return new String[]{TID, CANDELETE, JSON, TRIP_ID,FLOW_TYPE};
        }

        @Override
        public String[] getColumnTypes() {
            return columnTypes;
        }
    }


    public static class NotifyInfoTable extends TableContract {
        public static final String TABLE_NAME = "T_NotifyInfoTable";
        public static final String TID = "tid";
        public static final String NID = "nid";
        public static final String TS = "ts";
        public static final String TIPS = "tips";
        public static final String SECONDARY_TS = "secondaryTS";
        public static final String SECONDARY_TIPS = "secondaryTips";

        /**
         * Every column is an unsized varchar, including the ts and secondaryTS time-stamp columns.
         */
        public final String columnTypes[] = {"  varchar", "  varchar", "  varchar", "  varchar", "  varchar", "  varchar"};

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }

        @Override
        public String[] getColumns() {
            return new String[]{TID, NID, TS, TIPS, SECONDARY_TS, SECONDARY_TIPS};
        }

        @Override
        public String[] getColumnTypes() {
            return columnTypes;
        }
    }

    /**
     * Keys a JSON text by a uid and an inquire_uid, all stored as unsized varchar.
     */
    public static class TripInquireTable extends TableContract{
        public static final String TABLE_NAME = "T_TripInquireTable";
        public static final String UID="uid";
        public static final String INQUIRE_UID = "inquire_uid";
        public static final String JSON="json";

        public final String columnTypes[]={"  varchar","  varchar","  varchar"};

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }

        @Override
        public String[] getColumns() {
            return new String[]{UID,INQUIRE_UID,JSON};
        }

        @Override
        public String[] getColumnTypes() {
            return columnTypes;
        }
    }
}
