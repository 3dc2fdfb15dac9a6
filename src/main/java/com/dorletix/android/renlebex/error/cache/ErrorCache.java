/*
 * Static front for ErrorDatabase that saves error records, builds the upload payload from the next
 * batch of rows, and deletes rows once a batch is handled. Network and H5 records, plus IM records
 * passed to recordIMError, are saved on a new thread after the network type and public IP are
 * filled in. All other records are saved on the caller's thread.
 */
package com.dorletix.android.renlebex.error.cache;

import android.content.Context;
import android.text.TextUtils;

import app.support.AppInfo;

import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.AppUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.renlebex.error.ErrorConstants;
import com.dorletix.android.renlebex.error.SJBExceptionBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorCache {
	/**
	 * Null until init. While it is null the record methods drop their input, and hasCachedErrors
	 * borrows the global context.
	 */
	private static Context appContext;
	
	public static void init(Context context) {
		appContext = context;
	}
	
	public static boolean clearUploadedCache() {
		return ErrorDatabase.getInstance(appContext).clearUploaded();
	}
	
	/**
	 * Returns null when no rows are stored or the JSON cannot be built. Otherwise it wraps up to
	 * 10 stored records under data, together with platform, app and device fields.
	 */
	public static JSONObject buildUploadPayload() {
		try {
			JSONArray array = ErrorDatabase.getInstance(appContext).readUploadBatch();
			Logger.debug("hwr  query_size_" + array.length());

			if (array != null && array.length() > 0) {
				JSONObject data = new JSONObject();
				data.put("platform", "Android");
				data.put("platformVersion", AppInfo.getPlatformVersion());
				data.put("deviceDesc", AppInfo.getDeviceDesc());
				data.put("appType", "sjb_main_2");
				data.put("appVersion", AppInfo.getAppVersion(appContext));
				data.put("deviceInfo", AppInfo.getDeviceInfo());
				data.put("asid", AppUtils.randomUuid(appContext));
				data.put("data", array);
				return data;
			} else {
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/** db check */
	public static boolean hasCachedErrors() {
		if (appContext == null) {
			appContext = AppContextHolder.getContext();
		}
		return ErrorDatabase.getInstance(appContext).getRecordCount() > 0;
	}
	
	
	/** db save(INSERT) */
	
	public static void recordError(final SJBExceptionBase base) {
		if (appContext == null) {
			return;
		}

		if (ErrorConstants.TYPE_NETWORK.equals(base.errorType)
				|| ErrorConstants.TYPE_H5.equals(base.errorType)) {
			// Network and H5 errors raised while offline are dropped, not stored.
			if (!NetworkUtils.isNetworkAvailable(appContext)) {
				return;
			}
			/** 网络类错误需要单独开线程做处理 */
			new Thread(new Runnable() {
				@Override
				public void run() {
					base.networkType = AppInfo.getNetworkType(appContext);
					// Tries public IP source 0, then source 1 if the first gives an empty result.
					// The row is written only after the lookup, so saves land in the order the
					// lookups finish.
					String pubIp = NetworkUtils.fetchPublicIp(0);
					if (TextUtils.isEmpty(pubIp)) {
						pubIp = NetworkUtils.fetchPublicIp(1);
					}
					base.networkIP = pubIp;
					ErrorDatabase.getInstance(appContext).saveError(base);
				}
			}
			).start();
		} else {
			ErrorDatabase.getInstance(appContext).saveError(base);
		}

	}

	/**
	 * IM的错误记录，不检查网络状态
	 */
	public static void recordIMError(final SJBExceptionBase base) {
		if (appContext == null) {
			return;
		}

		// TYPE_IM joins the threaded set here, and no connectivity check is made.
		if (ErrorConstants.TYPE_NETWORK.equals(base.errorType)
				|| ErrorConstants.TYPE_H5.equals(base.errorType) || ErrorConstants.TYPE_IM.equals(base.errorType)) {
			/** 网络类错误需要单独开线程做处理 */
			new Thread(new Runnable() {
						@Override
						public void run() {
							base.networkType = AppInfo.getNetworkType(appContext);
							String pubIp = NetworkUtils.fetchPublicIp(0);
							if (TextUtils.isEmpty(pubIp)) {
								pubIp = NetworkUtils.fetchPublicIp(1);
							}
							base.networkIP = pubIp;
							ErrorDatabase.getInstance(appContext).saveError(base);
						}
					}
			).start();
		} else {
			ErrorDatabase.getInstance(appContext).saveError(base);
		}

	}

}
