/*
 * Works on Bitmaps for capture, resizing, EXIF rotation and storage, and each call stands alone.
 * captureView draws a laid-out view into a new ARGB_8888 bitmap. rotateByExif and scaleBitmap
 * return new bitmaps, which the caller owns alongside the source. saveBitmap writes a JPEG to a
 * path and saveToPictures inserts one into MediaStore, both at quality 90 and both closing their
 * stream in finally. recycle releases a view's background bitmap.
 */
package com.dorletix.android.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmaps: capture a view, scale, turn upright, save.
 */
public class BitmapUtils {

    /**
     * What the view shows now, drawn into a new bitmap; null when the view has no size yet.
     */
    public static Bitmap captureView(View view) {
        // A view not yet laid out has a width or height of 0, and createBitmap throws for that
        // size, so null is returned instead.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 takes 4 bytes per pixel, so a 1080x1920 view needs about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // draw renders the view and its children as they are now, into the bitmap only and not
        // onto the screen.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as a JPEG to the path (its folder made when missing); the file, or null on
     * failure.
     */
    public static File saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return null;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // The result of mkdirs is not checked. If it fails, opening the stream fails next and the
        // catch returns null.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality is 90 out of 100. JPEG has no alpha channel, so transparent areas are not
            // preserved.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            Logger.error("saveBitmap %s: %s", path, e.toString());
            return null;
        } finally {
            // The close in finally runs on both the success and failure paths. A close failure is
            // ignored because the result is already decided.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Adds the bitmap to the device's pictures as a JPEG; true when stored.
     */
    public static boolean saveToPictures(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        // The millisecond time keeps the names of successive saves apart.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "dorletix_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        OutputStream out = null;
        try {
            // insert can give null when the provider refuses the row, which is reported as false.
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            out = context.getContentResolver().openOutputStream(uri);
            // Returns true only when a stream opened and compress reported success.
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Logger.error("saveToPictures: %s", e.toString());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The bitmap turned as the EXIF orientation of the image file at path says; the same bitmap
     * when no turn is needed or the file has no EXIF data.
     */
    public static Bitmap rotateByExif(Bitmap bitmap, String path) {
        int degrees;
        try {
            // A file with no orientation tag reads as ORIENTATION_NORMAL. That value, and any
            // other not listed below, returns the input unchanged.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            } else {
                return bitmap;
            }
        } catch (IOException e) {
            // An unreadable file also returns the input, so callers can't tell this case from an
            // upright image.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Width and height swap for 90 and 270 degrees, so a 4000x3000 bitmap comes back
        // 3000x4000. The source bitmap stays alive, and the caller recycles it if it is no longer
        // needed.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The bitmap scaled to fit inside width x height, keeping its proportions.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // The smaller ratio wins: fitting 4000x3000 into 1080x1080 gives min(0.27, 0.36) = 0.27,
        // so the result is 1080x810. A box larger than the bitmap scales it up.
        float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        // max(1, ...) keeps a very thin side from rounding to 0, which createScaledBitmap rejects.
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * Frees the view's drawing cache and the bitmap of its background.
     */
    public static void recycle(View view) {
        if (view == null) {
            return;
        }
        view.destroyDrawingCache();
        Drawable background = view.getBackground();
        if (background instanceof BitmapDrawable) {
            // Clearing the background before recycling stops the view from drawing a recycled
            // bitmap, which throws. The bitmap must not be used by any other view still on screen.
            view.setBackground(null);
            Bitmap bitmap = ((BitmapDrawable) background).getBitmap();
            // isRecycled guards against a second call on the same bitmap.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
