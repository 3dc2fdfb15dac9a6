/*
 * Shared constants for the error subsystem: the SQLite file, table and column names that
 * ErrorDatabase builds its schema and rows from, the errorType and errorModule strings that
 * SJBExceptionBase and its subclasses store, and numeric codes.
 */
package com.dorletix.android.renlebex.error;

public interface ErrorConstants {
    /**
     * Already ends in .db, so the ErrorDatabase constructor leaves the name unchanged.
     */
    String DB_FILE_NAME = "SJB_error.db";
    String ERROR_TABLE = "ERR";
    String ID_COLUMN = "_id";
    String INFO_COLUMN = "info";
    String ERROR_AT_COLUMN = "error_at";
    /**
     * saveError always writes 0 here, and rows are deleted after upload rather than flagged.
     */
    String UPLOADED_COLUMN = "uploaded";

    /**
     * ErrorCache treats this type and TYPE_H5 as network errors that need a background public IP
     * lookup before saving.
     */
    String TYPE_NETWORK = "SJBErrorTypeNetWork";
    String TYPE_MONITOR_IM = "SJBIMMonitor";
    String TYPE_IM = "SJBErrorTypeIM";
    String TYPE_IO = "SJBErrorTypeIO";
    String TYPE_DB = "SJBErrorTypeDB";
    String TYPE_THREAD = "SJBErrorTypeThread";
    /** H5问题 */
    String TYPE_H5 = "SJBErrorTypeH5";
    String TYPE_MEMORY = "SJBErrorTypeMemory";
    /**
     * Stored when a constructor gets an empty type, as MODULE_OTHER is for an empty module.
     */
    String TYPE_OTHER = "SJBErrorTypeOther";

    // 主菜单
    String MODULE_MAINMENU = "SJBErrorMoudleMainmenu";
    // 行程
    String MODULE_MYTRIP = "SJBErrorMoudleMytrip";
    // 微游记
    String MODULE_TIMELINE = "SJBErrorMoudleTimeline";
    // 电子凭证
    String MODULE_VOUCHER = "SJBErrorMoudleVoucher";
    // 消息中心
    String MODULE_IM = "SJBErrorMoudleIM";
    // 地图
    String MODULE_MAP = "SJBErrorMoudleMap";
    // 我的
    String MODULE_MINE = "SJBErrorMoudleMine";
    String MODULE_OTHER = "SJBErrorMoudleOther";
    /** H5 */
    String MODULE_H5 = "SJBErrorMoudle_H5";

    String MONITOR_SOCKET = "SJBMonitorSocket";

    String MONITOR_HTTP = "SJBMonitorHttp";

    int ERROR_CODE_500000 = 500000;
    int ERROR_CODE_500002 = 500002;
    int ERROR_CODE_510000 = 510000;
    int ERROR_CODE_520000 = 520000;
    int ERROR_CODE_530000 = 530000;
    int ERROR_CODE_540000 = 540000;
    int ERROR_CODE_550000 = 550000;
    int ERROR_CODE_600000 = 600000;
    int ERROR_CODE_600001 = 600001;
    int ERROR_CODE_600002 = 600002;
    int ERROR_CODE_600003 = 600003;
    int ERROR_CODE_600004 = 600004;
    int ERROR_CODE_600005 = 600005;
    int ERROR_CODE_600006 = 600006;
    int ERROR_CODE_700006 = 700006;
}
