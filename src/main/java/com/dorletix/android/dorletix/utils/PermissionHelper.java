/*
 * Checks runtime permissions and, for overlay and system-settings access, sends the user to the
 * matching settings screen through a dialog that cannot be dismissed. hasAllPermissions returns
 * true below Android 6.0 or when no entry in DANGER_PERMISSIONS is denied, relying on
 * hasDeniedPermission, which stops at the first denied entry. The dialog either finishes the
 * activity or opens settings with REQUEST_SETTINGS, so the activity must handle that code in
 * onActivityResult to check again.
 */
package com.dorletix.android.dorletix.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.helper.ToastHelper;

/**
 * 6.0权限和功能权限申请的帮助类
 */
public class PermissionHelper {
    /**
     * Request code the settings dialog passes to startActivityForResult; the calling activity
     * receives it back in onActivityResult.
     */
    public static final int REQUEST_SETTINGS = 2;
    public static boolean permissionCheckEnabled = true;
    /**
     * Permissions checked by hasAllPermissions; a single denied entry in this list is enough
     * to change its result.
     */
    public static final String[] DANGER_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.GET_TASKS,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * 检查6.0全局悬浮权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void checkOverlayPermission(Activity activity) {
        ToastHelper.showCenterToast("checkDangerPermission ");
        // Settings.canDrawOverlays exists only from API 23, and @TargetApi only silences lint, so
        // callers must check the version first. The "package:" URI opens this app's own settings
        // page.
        if (!Settings.canDrawOverlays(activity)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            showSettingsDialog(activity, intent);
        }
    }

    /**
     * 检查6.0修改系统设置权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void checkWriteSettingsPermission(Activity activity) {
        ToastHelper.showCenterToast("checkDangerPermission ");
        // Settings.System.canWrite also exists only from API 23, so this must only be called on
        // 6.0 or later.
        boolean canWrite = Settings.System.canWrite(activity);
        if (!canWrite) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            showSettingsDialog(activity, intent);
        }
    }

    /**
     * 当系统版本低于 6.0，或者全部危险权限都已授予时返回 true，否则返回 false
     */
    public static boolean hasAllPermissions(Context context) {
        // 如果当前系统版本低于 6.0，或者全部权限都已经存在
        boolean isPermissionExists = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !hasDeniedPermission(context, DANGER_PERMISSIONS);
        return isPermissionExists;
    }

    /**
     * 检查权限是否撤销。
     * true:权限撤销 false: 权限存在
     */
    private static boolean isPermissionDenied(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * 返回是否有权限撤销的项
     */
    public static boolean hasDeniedPermission(Context context, String... permissions) {
        // An empty argument list returns false, so asking about no permissions counts as nothing
        // denied.
        for (String permission : permissions) {
            if (isPermissionDenied(context, permission)) {
                return true;
            }
        }
        return false;
    }

    public static void showSettingsDialog(final Activity activity, final Intent intent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.string_help_text);
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Exit finishes the calling activity, not just the dialog.
                activity.finish();
            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivityForResult(intent, REQUEST_SETTINGS);
            }
        });
        // Not cancelable, so back presses and outside taps do nothing; the user must pick exit or
        // settings.
        builder.setCancelable(false);
        // Skips a finishing activity, whose window can no longer show a dialog.
        if (!activity.isFinishing()) {
            builder.show();
        }
    }
}
