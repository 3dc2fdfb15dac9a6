/*
 * Runs a version check through ApiClient on SETTING_APP_VERSION_PATH and compares the returned
 * version_code with the installed one from AppInfo. A higher server code opens a dialog whose
 * confirm button opens the returned url in whatever app handles it. Otherwise, unless silent is
 * set, a toast reports that the app is current. A failed request ends in a toast, or in nothing
 * when silent.
 */
package app.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.dorletix.android.common.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.api.ApiClient;
import app.net.api.ApiPaths;
import app.renlebex.callback.BaseJsonHandler;
import app.support.AppInfo;

/**
 * Asks the server for the latest app version and offers its download when it is newer than the
 * installed one.
 */
public class AppUpdater {

    /**
     * @param silent true: say nothing when the app is up to date or the check fails
     */
    public static void checkForUpdate(final Context context, final boolean silent) {
        ApiClient api = ApiClient.getInstance();
        api.request(context, ApiPaths.SETTING_APP_VERSION_PATH, api.createParams(), api.getHeaders(), new BaseJsonHandler() {
            @Override
            protected void onJsonSuccess(JSONObject response) throws JSONException {
                // optInt gives 0 when version_code is missing or not a number, and 0 can't exceed
                // the installed code, so a missing field never opens the dialog.
                int versionCode = response.optInt("version_code");
                // Example: server 521 against installed 520 opens the dialog; 520 against 520 only
                // shows the toast when silent is false.
                if (versionCode > AppInfo.getVersionCode(context)) {
                    showUpdateDialog(context, response.optString("version_name"),
                            response.optString("content"), response.optString("url"));
                } else if (!silent) {
                    ToastUtils.showTextToast(context, "已是最新版本");
                }
            }

            @Override
            public void onFailure(Throwable throwable, String errorMsg) {
                if (!silent) {
                    ToastUtils.showTextToast(context, "检查更新失败，请稍后重试");
                }
            }
        });
    }

    private static void showUpdateDialog(final Context context, String versionName, String content, final String url) {
        // The response may arrive after the user has left the screen. Showing a dialog on a
        // finishing Activity fails, so the dialog is dropped instead.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + versionName)
                .setMessage(content)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // NEW_TASK lets the view intent start even when context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }).show();
    }
}
