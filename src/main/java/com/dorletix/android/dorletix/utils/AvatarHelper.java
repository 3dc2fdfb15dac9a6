/*
 * Starts a system crop screen on an image and reads the cropped file back. The constructor fixes
 * one output file, so each crop overwrites the last. The crop result comes back to the activity's
 * onActivityResult under REQUEST_CROP, and the image is then read from photoUri with loadBitmap.
 */
package com.dorletix.android.dorletix.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;

/**
 * Crops a picked avatar photo: cropImage starts the system crop screen (request code 3) writing a
 * 300x300 square to photoUri, and loadBitmap reads the result back.
 */
public class AvatarHelper {
    public static final int REQUEST_CROP = 3;
    private static final int AVATAR_SIZE = 300;

    private final Activity activity;
    /**
     * Where the crop screen writes the cropped image.
     */
    public Uri photoUri;

    public AvatarHelper(Activity activity) {
        this.activity = activity;
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache is the fallback.
        photoUri = Uri.fromFile(new File(activity.getExternalCacheDir() != null
                ? activity.getExternalCacheDir() : activity.getCacheDir(), "avatar_crop.jpg"));
    }

    public void cropImage(Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        // Lets the crop screen read the source uri, which may be a content uri owned by another
        // app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", AVATAR_SIZE);
        intent.putExtra("outputY", AVATAR_SIZE);
        // With return-data false, the cropped image is not put into the result intent; it is
        // written to EXTRA_OUTPUT instead.
        intent.putExtra("return-data", false);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * The image at the uri, or null when there is none or it cannot be read.
     */
    public Bitmap loadBitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            // decodeStream returns null when the data is not a decodable image. Any exception
            // while opening, such as a missing file, also yields null.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            // The stream is closed on every path. A failing close is ignored because the result is
            // already decided.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
