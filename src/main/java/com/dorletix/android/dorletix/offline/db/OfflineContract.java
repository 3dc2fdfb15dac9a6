/*
 * Describes the single table of offline download records: its fixed name, sixteen column names and
 * their SQL types, handed to the shared TableContract.TableSchema through three getters. The
 * module name and schema version sit beside the schema as mutable static fields. The DAO in this
 * package builds every selection from these column-name constants, so renaming one changes both
 * the stored schema and every query that uses it.
 */
package com.dorletix.android.dorletix.offline.db;

import app.database.TableContract;

/**
 * 离线数据的表名
 */

public class OfflineContract {
    //模块名称
    public static String moduleName = "offline";
    //    模块版本号
    public static int schemaVersion = 1;

    //t_offline_sum 表的 创建以及对应的列值
    public static class OfflineSumTable extends  TableContract.TableSchema{

        public static final String tableName = "t_offline_sum";
        public static String tripIdColumn = "trip_id";
        public static String dataTypeColumn = "data_type";
        public static String secretKeyColumn = "secret_key";
        public static String currentStateColumn = "current_state";
        public static String versionColumn = "version";
        public static String urlColumn = "url";
        public static String md5Column = "md5";
        public static String totalSizeColumn = "total_size";
        public static String canDeleteColumn = "candelete";
        public static String dUTypeColumn = "dUType";
        public static String notifyMsgColumn = "notify_msg";
        public static String operateTypeColumn = "operate_type";
        public static String downfilePathColumn = "downfile_path";
        public static String funcVersionColumn = "func_version";
        public static String compressTypeColumn = "compress_type";
        public static String downloadProgressColumn = "download_progress";

        /**
         * Parallel to columnNames by index: entry i is the SQL type of column i, so trip_id is
         * varchar, data_type Integer and download_progress Integer; adding or reordering a column
         * means changing both arrays together.
         */
        public final String[] columnTypes = {"  varchar ", "  Integer ", "  varchar ", "  Integer ", "  Integer ", "  varchar ", "  varchar ", "  varchar ", "  Integer ", "  Integer ", "  varchar ", "  Integer ", "  varchar ", "  Integer ", "  Integer ", "  Integer "};
        public final String[] columnNames = {tripIdColumn, dataTypeColumn, secretKeyColumn, currentStateColumn, versionColumn, urlColumn, md5Column, totalSizeColumn, canDeleteColumn, dUTypeColumn, notifyMsgColumn, operateTypeColumn, downfilePathColumn, funcVersionColumn, compressTypeColumn, downloadProgressColumn};

        @Override
        public String[] getColumns() {
            return columnNames;
        }

        @Override
        public String[]  getColumnTypes(){
            return columnTypes;
        }
        @Override
        public String getTableName() {
            return tableName;
        }
    }

}
