/*
 * Provides static entry points that show a two-item picker dialog (local image or camera) and
 * launch the chosen image source for a result. The show methods build an AlertDialog whose item
 * listener is either ActivityPickerClickListener, keyed by a caller request code, or
 * ContextPickerClickListener, keyed by a selection limit. Those listeners call back into
 * pickFromGallery and startCamera. startCamera rewrites the public static tempImagePath, so after
 * a camera result the full photo path is getTempImagePath() followed by tempImagePath.
 */
package com.dorletix.android.libshijiebang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.dorletix.android.common.utils.FileUtils2;
import com.xcds.privacy.PrivacyStorage;

import java.io.File;

public class ImagePicker {

    /**
     * REQUEST_PICK is used by pickFromGallery and REQUEST_CAMERA by the camera branch of both
     * listeners.
     */
    public static final int REQUEST_PICK = 1;
    public static final int REQUEST_CAMERA = 2;
    public static final int REQUEST_OTHER = 3;
    public static String tempImagePath = "/images/temp.jpg";

    /**
     * The listeners depend on this order: index 0 means the local image and index 1 means the
     * camera.
     */
    public static String[] pickerOptions = new String[]{"选择本地图片", "拍照"};

    /**
     * Returns only the base image directory. startCamera appends tempImagePath to it to form the
     * photo file.
     */
    public static String getTempImagePath() {
        return PrivacyStorage.getInstance().getImageDir().getAbsolutePath();
    }

    /**
     * Passes false, so the local image entry opens the in-app picker with the caller's limit.
     */
    public static void showPicker(Context context, int maxSelectedNum) {
        showContextPickerDialog(context, "选择图片", false, maxSelectedNum);
    }

    public static void pickFromGallery(Context context) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, null);
        photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity) context).startActivityForResult(photoPickerIntent, REQUEST_PICK);
    }

    public static void showChangePhotoDialog(Activity activity) {
        // Passes true, so the local image entry uses the platform gallery, where the selection
        // limit has no effect.
        showPhotoDialog(activity, "更换照片", true);
    }

    public static void showPhotoDialogForResult(Activity activity, int requestCode, String title) {
        showActivityPickerDialog(activity, true, requestCode, title);

    }

    public static void showPhotoDialog(Activity activity, String title, boolean sys) {
        // A fixed limit of 6 photos is passed on to SelectPhotoActivity.startWithMax when the
        // system picker is not used.
        showContextPickerDialog(activity, title, sys, SelectPhotoActivity.DEFAULT_MAX_SELECTED);
    }

    /**
     * Gallery results return with requestCode followed by a 0, and camera results return with
     * REQUEST_CAMERA.
     */
    public static void showActivityPickerDialog(Activity activity, boolean useSystemPicker, int requestCode, String title) {
        new android.app.AlertDialog.Builder(activity)
                .setItems(pickerOptions, new ActivityPickerClickListener(activity, useSystemPicker, requestCode))
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    public static void showContextPickerDialog(Context context, String title, boolean useSystemPicker, int maxSelectedNum) {
        new android.app.AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(pickerOptions, new ContextPickerClickListener(context, useSystemPicker, maxSelectedNum))
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    static void startCamera(Context context, int requestCode) {
        //调用默认相机
        tempImagePath = "/images/" + System.currentTimeMillis() + ".jpg";
        File imgPathFile = new File(getTempImagePath() + tempImagePath);
        // mkdir creates only the last folder level. When the folder already exists its old files
        // are cleared first, so it holds at most the new capture.
        if (!imgPathFile.getParentFile().exists()) imgPathFile.getParentFile().mkdir();
        else
            FileUtils2.clearDirectory(getTempImagePath() + "/images/");
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(context.getApplicationContext(), "com.xcds.tripmaster.fileprovider", imgPathFile);
        } else {
            imageUri = Uri.fromFile(imgPathFile);
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image to imgPathFile rather than returning
        // a thumbnail in the result Intent.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        ((Activity) context).startActivityForResult(cameraIntent, requestCode);
    }

}
