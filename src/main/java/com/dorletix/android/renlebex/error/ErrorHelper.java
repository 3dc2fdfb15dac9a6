/*
 * Static entry point that turns error details into SJBExceptionBase records, hands them to
 * ErrorCache for storage, and uploads stored records in batches. init must run first, since
 * ErrorCache drops records while its context is null. uploadIfNeeded checks connectivity and
 * pending rows, then uploadCachedErrors sends one batch. Its callback deletes the rows just read
 * and calls uploadIfNeeded again while full batches keep coming.
 */
package com.dorletix.android.renlebex.error;

import android.content.Context;
import android.util.Log;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.renlebex.error.cache.ErrorCache;

import org.json.JSONObject;

public class ErrorHelper {
	
	/**
	 * Kept so the upload callback, which has no context of its own, can restart uploadIfNeeded.
	 */
	private static Context appContext;
	
	public static void init(Context context) {
		appContext = context;
		ErrorCache.init(context);
	}
	
	
	public static void report(SJBExceptionBase e) {
		ErrorCache.recordError(e);
	}
	
	
	public static void reportWithCause(SJBExceptionBase e, Throwable cause) {
		// setExceptionCause does nothing in the shown classes, so cause does not reach the stored
		// record.
		e.setExceptionCause(cause);
		ErrorCache.recordError(e);
	}


	/** 通用错误catch上传 */
	public static void reportErrorByType(String errorType, String errorModule, int errorCode, String errorInfo, Throwable e) {
		SJBExceptionBase ex;
		// Only TYPE_NETWORK gets the dedicated subclass; every other type, including TYPE_H5 and
		// TYPE_IM, becomes a plain SJBExceptionBase carrying the given type string.
		if (ErrorConstants.TYPE_NETWORK.equals(errorType)) {
			ex = new SJBExceptionNetWork(errorModule, errorCode, errorInfo);
		} else {
			ex = new SJBExceptionBase(errorType, errorModule, errorCode, errorInfo);
		}
		ex.setExceptionCause(e);
		ErrorCache.recordError(ex);
	}

	/** IM的错误catch上传，分子类方法 */
	public static void reportIMError(String errorType, String errorModule, String title, int errorCode, String errorInfo, Throwable e) {
		SJBExceptionBase ex;
		if (ErrorConstants.TYPE_IM.equals(errorType)) {
			ex = new SJBExceptionIM(errorModule, errorCode, errorInfo);
			if (title != null) {
				title = title.toUpperCase();
			}
			// Replaces the title derived from the class name, so a null title leaves errorTitle
			// null.
			ex.setErrorTitle(title);
		} else {
			ex = new SJBExceptionBase(errorType, errorModule, errorCode, errorInfo);
		}
		ex.setExceptionCause(e);
		// Unlike recordError, recordIMError stores the record even when the device is offline.
		ErrorCache.recordIMError(ex);
	}

	/** MonitorIM的错误catch上传，分子类方法 */
	public static void reportMonitorError(String errorType, String errorModule, String title, int errorCode, String errorInfo, Throwable e) {
		SJBExceptionBase ex;
		if (ErrorConstants.TYPE_MONITOR_IM.equals(errorType)) {
			ex = new SJBMonitorIM(errorModule, errorCode, errorInfo);
			if (title != null) {
				title = title.toUpperCase();
			}
			ex.setErrorTitle(title);
		} else {
			ex = new SJBExceptionBase(errorType, errorModule, errorCode, errorInfo);
		}
		ex.setExceptionCause(e);
		ErrorCache.recordIMError(ex);
	}

	private static void uploadCachedErrors(Context context) {

			JSONObject data = ErrorCache.buildUploadPayload();
			if (data == null) {
				return;
			}
		
		String content = data.toString();
		ErrorReporter.getInstance().reportError(context, content, new ErrorReportCallback(){
			@Override
			protected void onReportFailure(int errorCode) {
				super.onReportFailure(errorCode);
				// For server code 6000 the rows just read are deleted anyway, and uploading
				// resumes if that batch was full. Other failure codes leave the rows for a later
				// attempt.
				if (errorCode == 6000) {
					if (ErrorCache.clearUploadedCache()){
						Logger.debug("hwr  del wrong cache data, continue ErrorReport");
						uploadIfNeeded(appContext);
					}
				}
				Log.d("hwr", "onReportFailure");
			}
			@Override
			protected void onReportSuccess() {
				super.onReportSuccess();
				// clearUploadedCache returns true only after deleting a full batch of 10, so a
				// short batch ends the upload loop.
				Logger.debug("hwr  onReportSuccess");
				/** there are more records, continue upload */
				if (ErrorCache.clearUploadedCache()) {
					Logger.debug("hwr  onDelSuccess, continue ErrorReport");
					uploadIfNeeded(appContext);
				} else {
					Log.d("hwr", "ReportSuccess all");
				}
			}
		});
	}

	public static void uploadIfNeeded(Context context) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			Logger.debug("hwr  checkNetwork false");
			return;
		}

		if (ErrorCache.hasCachedErrors()) {
			Logger.debug("hwr  has errorcache，requestApi");
			uploadCachedErrors(context);
		} else {
			Logger.debug("hwr  no error cache");
		}
	}
}
