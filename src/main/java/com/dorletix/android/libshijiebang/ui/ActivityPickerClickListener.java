/*
 * Handles a tap on one of the two picker dialog items for a caller that wants results tied to its
 * own request code. Item 0 opens an image picker once external storage read and write are granted,
 * and item 1 opens the camera once the camera permission is granted. When a permission is missing,
 * a rationale dialog is shown first and the runtime request is made from its listener. The picker
 * or camera then starts only if that request reports a grant, and a denial ends in a centred
 * toast.
 */
package com.dorletix.android.libshijiebang.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.dorletix.android.dorletixBase.helper.ToastHelper;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.xcds.privacy.PrivacyPermissionDialog;

import rx.functions.Action1;

final class ActivityPickerClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    /**
     * True starts the platform ACTION_PICK gallery; false opens the in-app
     * SelectPhotoActivity.startSelect instead.
     */
    final boolean useSystemPicker;
    /**
     * Only the system picker branch uses this value. The camera branch always reports
     * ImagePicker.REQUEST_CAMERA.
     */
    final int requestCode;

    ActivityPickerClickListener(Activity activity, boolean useSystemPicker, int requestCode) {
        this.activity = activity;
        this.useSystemPicker = useSystemPicker;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // A new instance is made for each tap and captured by the nested callbacks, so one
        // instance does both the check and the request.
        RxPermissions permissionRequest = new RxPermissions(activity);
        // The values 0 and 1 follow the order of ImagePicker.pickerOptions; any other value falls
        // through and does nothing.
        switch (which) {
            case 0:
                // Both storage permissions must already be held to skip the rationale. If either
                // is missing, for example read granted but write not, both are requested again.
                if (!permissionRequest.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                        || !permissionRequest.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PrivacyPermissionDialog.show(activity, "读取外部存储权限，是为了读取您的行程数据，为您精准的导航服务。", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // request emits a single Boolean that is true only when every listed
                            // permission was granted, so a partial grant takes the toast branch.
                            permissionRequest.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean granted) {
                                            if (granted) {
                                                // For requestCode 5 the result arrives as 50, and
                                                // for -3 as -30. A requestCode above 214748364 makes
                                                // the appended string exceed int range, and
                                                // Integer.valueOf then throws NumberFormatException.
                                                if (useSystemPicker)
                                                    activity.startActivityForResult(new Intent(Intent.ACTION_PICK, null).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"),
                                                            Integer.valueOf(requestCode + "0"));
                                                else
                                                    SelectPhotoActivity.startSelect(activity);
                                            } else {
                                                ToastHelper.showCenterToast("抱歉，app需要相关权限才能正常使用");
                                            }
                                        }
                                    });
                        }
                    }, null);

                } else {
                    // the system picker's request code is the given one with a "0" appended
                    if (useSystemPicker)
                        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, null).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"),
                                Integer.valueOf(requestCode + "0"));
                    else
                        SelectPhotoActivity.startSelect(activity);
                }
                break;
            case 1:
                if (!permissionRequest.isGranted(Manifest.permission.CAMERA)) {
                    PrivacyPermissionDialog.show(activity, "拍照需要使用相机权限，以便为您记录旅行中的美好瞬间，或更真实的反馈您遇到的问题。", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionRequest.request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    if (granted) {
                                        ImagePicker.startCamera(activity, ImagePicker.REQUEST_CAMERA);
                                    } else {
                                        ToastHelper.showCenterToast("抱歉，app需要相关权限才能正常使用");
                                    }
                                }
                            });
                        }
                    }, null);
                } else {
                    ImagePicker.startCamera(activity, ImagePicker.REQUEST_CAMERA);
                }
                break;
        }
    }
}
