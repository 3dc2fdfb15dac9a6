package com.dorletix.android.libshijiebang.asyncTools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.common.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapScaler {

    public static final int  UNSPECIFIED = -1;

    /**
     * Computes the initial sample size as a function of minSideLength and
     * maxNumOfPixels.
     * minSideLength is used to specify that minimal width or height of a
     * bitmap.
     * maxNumOfPixels is used to specify the maximal size in pixels.
     *
     * Both maxNumOfPixels and minSideLength can be passed in as UNSPECIFIED, which
     * indicates no care of the corresponding constraint.
     * @param options options factory
     * @param minSideLength min size of image
     * @param maxNumOfPixels max number of image`s pixels
     * */
    private static int computeInitialSampleSize(BitmapFactory.Options options,
                                                int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // When no pixel limit is given the lower bound is 1, so only minSideLength can raise the
        // sample. Example: 4000x3000 with maxNumOfPixels 1000000 gives ceil(sqrt(12)) = 4.
        int lowerBound = (maxNumOfPixels == UNSPECIFIED) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));

        int upperBound;
        // With no side limit the upper bound is a fixed 128. Otherwise it is the largest divisor
        // that keeps both sides at least minSideLength. Example: 4000x3000 with 1000 gives min(4,
        // 3) = 3.
        if (minSideLength == UNSPECIFIED) {
            upperBound = 128;
        } else {
            upperBound = (int) Math.min(Math.floor(w / minSideLength),
                    Math.floor(h / minSideLength));
        }

        // The pixel cap wins over the side minimum when the two cannot both be met.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // Both unspecified means no downsampling at all.
        if ((maxNumOfPixels == UNSPECIFIED) && (minSideLength == UNSPECIFIED)) {
            return 1;
        } else if (minSideLength == UNSPECIFIED) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Gets sample size for coming image that will decoded from bitmap.
     * Rounds the sample size up to a power of 2, or to a multiple of 8 above 8.
     * @param options holds properties of image
     * @param minSideLength min size of image
     * @param maxNumOfPixels max number of image`s pixels
     * */
    public static int getSampleSize(BitmapFactory.Options options,
                                    int minSideLength, int maxNumOfPixels) {

        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        // Up to 8 the size is rounded up to a power of two: 3 becomes 4 and 5 becomes 8. Above 8
        // it is rounded up to a multiple of 8, so 9 becomes 16 and 17 becomes 24.
        if (initialSize <= 8) {
            // smallest power of 2 not less than the initial size
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;

    }

    private static Rect makeRect(int w, int h) {
        Rect rect = new Rect();
        rect.left = 0;
        rect.top = 0;
        rect.right = w;
        rect.bottom = h;
        return rect;
    }

    /**
     * Decodes file into bitmap of nearest possible size
     * using sample size as bitmap`s sides scale.
     * @param path path of image on disk
     * @param w max width of image
     * @param h max height of image
     * @return null if path is null or file does not exist
     * */
    public static Bitmap decodeFile(String path, int w, int h) {
        if (path == null)
            return null;

        // The bounds-only pass fills outWidth and outHeight, which the sample size computation
        // needs.
        BitmapFactory.Options options = readBounds(path);

        return decodeFileWithOptions(path, options, w, h);


    }

    /**
     * Decodes file into bitmap of nearest possible size
     * using sample size as bitmap`s sides scale.
     * @param options bounds of the image, may be null
     * @param path path of image on disk
     * @param w max width of image
     * @param h max height of image
     * @throws  NullPointerException in case of absent path
     * */
    public static Bitmap decodeFileWithOptions(String path, BitmapFactory.Options options, int w, int h) {

        FileInputStream stream;

        File imageFile = new File(path);

        // A missing file returns null before any stream is opened.
        if (!imageFile.exists()) return null;

        try {
            stream = new FileInputStream(imageFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If opening fails, no bitmap can be decoded.
            return null;
        }

        if (options != null) {
            Rect target;
            target = makeRect(w, h);

            int width = target.width();
            int height = target.height();

            // minSide takes the larger of w and h, so the side constraint uses the bigger
            // requested dimension.
            int minSide = width > height ? width : height;

            // The pixel cap is w*h, for example 800x600 gives 480000.
            int size = width * height;

            options.inSampleSize = getSampleSize(options, minSide, size);

            // Without clearing this flag the decode would again return only bounds and no bitmap.
            options.inJustDecodeBounds = false;

        }
        // A null options argument decodes at full size.
        Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);

        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }


    /**
     * Reads bounds of a bitmap.
     *
     * @param path Path of file for that bitmap.
     *
     * @return Bounds of the bitmap.
     * */
    public static BitmapFactory.Options readBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        return options;
    }


    /**
     * Scales the bitmap down to the screen size, compresses it as JPEG and saves it on disk.
     * If a file already exists at newPath, its path is returned without saving.
     * @return path to scaled picture; empty if the bitmap is null.
     * @param  newPath path to save copy to.
     * @param path name used in log output.
     * */
    public static String compressAndSave(Context context, Bitmap mBitmap, String newPath,final String path) {

        int screenH = DisplayUtils.getScreenHeightPx(context);
        int screenW = DisplayUtils.getScreenWidthPx(context);

        Logger.debug("scale path " + newPath + File.separator + path);

        File targetFile;

        targetFile = new File(newPath);

        try {
            // An existing regular file counts as already saved and is returned unchanged. An
            // existing directory is deleted and replaced by a file.
            if (targetFile.exists()) {
                if (targetFile.isDirectory()) {
                    targetFile.delete();
                } else {
                    Logger.debug("File exists  " + path);
                    return targetFile.getAbsolutePath();
                }
            }
            if (mBitmap == null) {
                return "";
            }
            targetFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();

        }



        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(targetFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }

        int h = mBitmap.getHeight();
        int w = mBitmap.getWidth();
        // scale is height over width, so a 2000x1000 bitmap on a 1080-wide screen becomes
        // 1080x540.
        float scale = (float) h / w;

        int temp = w > h? w : h;
        // Only the longer side is compared with its screen dimension. A square bitmap takes the
        // width branch.
        if (temp == w && w > screenW) {
            mBitmap = scaleBitmap(mBitmap, screenW, Float.valueOf(screenW * scale).intValue());
        } else if (temp == h && h > screenH) {
            mBitmap = scaleBitmap(mBitmap, Float.valueOf(screenH / scale).intValue(), screenH);
        }
        Logger.debug("after img width " + mBitmap.getWidth() + " mBitmap " + mBitmap.getHeight());

        // JPEG at quality 70, written to the stream opened above.
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);

        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return targetFile.getAbsolutePath();
    }

    /**@param width absolute width of need size.
     * @param height absolute height of need size.*/
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {

        if(bitmap == null)
            return null;

        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();

        // The two axes scale independently, so an output size with a different ratio distorts the
        // image.
        float scaleWidth = width/(float)bmpWidth;
        float scaleHeight = height/(float)bmpHeight;
        Matrix mat = new Matrix();
        mat.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, mat, true);
    }

}
