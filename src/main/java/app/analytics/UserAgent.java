/*
 * Builds this app's user-agent suffix and adds query parameters to URLs. The static initializer
 * reads the package and version names once; buildUserAgent combines them with device and app
 * details, and the two append methods add the suffix to a caller's UA only when that UA is not
 * blank and does not already contain it.
 */
package app.analytics;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.AppUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.ui.template.base.BaseApplication;

/**
 * 系统名与版本信息
 */
public class UserAgent {
    public static final String appName = "dorletix";

    public static final String tripMasterName = "tripmaster";
    public static final String referrerParam = "rf=android_dorletix";
    public static String packageName;
    public static String versionName = "1000";

    static {
        // If the package lookup throws, versionName falls back to "1000"; a null versionName from
        // PackageInfo becomes the text "null" through String.valueOf.
        packageName = AppContextHolder.getContext().getPackageName();
        try {
            PackageManager pm = AppContextHolder.getContext().getPackageManager();
            PackageInfo pi;
            pi = pm.getPackageInfo(AppContextHolder.getContext().getPackageName(), 0);
            UserAgent.versionName = String.valueOf(pi.versionName);
            UserAgent.packageName = AppContextHolder.getContext().getPackageName();
        } catch (Exception e) {
            UserAgent.versionName = "1000";
        }
    }

    /**
     * 如果参数不存在则补上，存在则不变
     */
    public static String appendParam(String url, String param) {
        if (!url.contains(param)) {
            if (url.contains("?")) {
                url += "&" + param;
            } else {
                url += "?" + param;
            }
        }
        return url;
    }

    /**
     * Builds " dorletix/sjb_main_2/<version>(<model>; <release>; <deviceId or 0000>; <package>;
     * <appName or unKnow>)".
     */
    public static String buildUserAgent() {
        StringBuffer sb = new StringBuffer();
        // The leading space lets the result be appended directly to an existing UA string.
        sb.append(" dorletix/sjb_main_2/");
        sb.append(versionName + "(");
        sb.append(Build.MODEL + "; " + Build.VERSION.RELEASE + "; ");
        String deviceid = AppUtils.getUserNumber(AppContextHolder.getContext());
        if (!TextUtils.isEmpty(deviceid)) {
            sb.append(deviceid + "; ");
        } else {
            sb.append("0000; ");
        }
        sb.append(packageName);
        // This local hides the static appName field; the application object must be a
        // BaseApplication or the cast throws ClassCastException.
        String appName = ((BaseApplication) AppContextHolder.getContext()).getAppName();
        if (!TextUtils.isEmpty(appName))
            sb.append("; " + appName);
        else
            sb.append("; " + "unKnow");

        sb.append(")");
        return sb.toString();
    }

    public static String appendUserAgentLogged(String ua) {
        String my_ua = buildUserAgent();
        // A blank incoming UA is returned as is, without the suffix; the contains check keeps
        // repeated calls from adding it twice.
        if (!StringUtils.isBlank(ua)) {
            if (!ua.contains(my_ua)) { // 不要重复添加
                ua += my_ua;
            }
        }
        Logger.debug("alex UA = " + ua);
        return ua;
    }

    public static String appendUserAgent(String ua) {
        String my_ua = buildUserAgent();
        if (!StringUtils.isBlank(ua)) {
            if (!ua.contains(my_ua)) { // 不要重复添加
                ua += my_ua;
            }
        }
        return ua;
    }

    public static String identity(String ua) {
        return ua;
    }

}
