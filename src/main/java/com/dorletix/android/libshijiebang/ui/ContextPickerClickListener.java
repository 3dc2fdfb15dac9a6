/*
 * Runs the same two-item permission flow as the activity-keyed listener, but it is driven by a
 * Context and a selection limit rather than a request code. Item 0 needs storage read and write,
 * then goes either to the platform gallery through ImagePicker.pickFromGallery or to
 * SelectPhotoActivity with the limit. Item 1 needs the camera permission, then goes to
 * ImagePicker.startCamera. A missing permission first shows a rationale dialog whose listener
 * makes the runtime request, and a denial ends in a toast.
 */
package com.dorletix.android.libshijiebang.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.dorletix.android.dorletixBase.helper.ToastHelper;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.xcds.privacy.PrivacyPermissionDialog;

import rx.functions.Action1;

/**
 * Created by ImagePicker.showContextPickerDialog. The context must be an Activity, because it is
 * cast for RxPermissions, for the rationale dialog and, inside ImagePicker, for
 * startActivityForResult. Any other Context throws ClassCastException on the first tap.
 */
final class ContextPickerClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final boolean useSystemPicker;
    final int maxSelectedNum;

    ContextPickerClickListener(Context context, boolean useSystemPicker, int maxSelectedNum) {
        this.context = context;
        this.useSystemPicker = useSystemPicker;
        this.maxSelectedNum = maxSelectedNum;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Built once per tap and captured by the callbacks below, so the check and the later
        // request share one instance.
        RxPermissions permissionRequest = new RxPermissions((Activity) context);
        // Index 0 is the local image entry and index 1 the camera entry of
        // ImagePicker.pickerOptions; other values are ignored.
        switch (which) {
            case 0:
                // If either storage permission is missing, both go through the rationale and
                // request path together.
                if (!permissionRequest.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                        || !permissionRequest.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PrivacyPermissionDialog.show((Activity) context, "读取外部存储权限，是为了读取您的行程数据，为您精准的导航服务。", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The one emitted Boolean is true only if both permissions were
                            // granted; a partial grant is treated as a denial and shows the toast.
                            permissionRequest.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean granted) {
                                            if (granted) {
                                                // The system picker path always returns with
                                                // REQUEST_PICK. The in-app picker receives
                                                // maxSelectedNum as its argument instead.
                                                if (useSystemPicker)
                                                    ImagePicker.pickFromGallery(context);
                                                else
                                                    SelectPhotoActivity.startWithMax(context, maxSelectedNum);
                                            } else {
                                                ToastHelper.showCenterToast("抱歉，app需要相关权限才能正常使用");
                                            }
                                        }
                                    });
                        }
                    }, null);

                } else {
                    // Permissions are already held, so the chosen picker opens at once with no
                    // rationale dialog.
                    if (useSystemPicker)
                        ImagePicker.pickFromGallery(context);
                    else
                        SelectPhotoActivity.startWithMax(context, maxSelectedNum);
                }
                break;
            case 1:
                // The camera branch checks only CAMERA; storage grants play no part in whether the
                // camera opens.
                if (!permissionRequest.isGranted(Manifest.permission.CAMERA)) {
                    PrivacyPermissionDialog.show((Activity) context, "拍照需要使用相机权限，以便为您记录旅行中的美好瞬间，或更真实的反馈您遇到的问题。", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionRequest.request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    if (granted) {
                                        // As in the activity variant, the camera result comes back
                                        // with REQUEST_CAMERA regardless of maxSelectedNum.
                                        ImagePicker.startCamera(context, ImagePicker.REQUEST_CAMERA);
                                    } else {
                                        ToastHelper.showCenterToast("抱歉，app需要相关权限才能正常使用");
                                    }
                                }
                            });
                        }
                    }, null);
                } else {
                    ImagePicker.startCamera(context, ImagePicker.REQUEST_CAMERA);
                }
                break;
        }
    }
}
