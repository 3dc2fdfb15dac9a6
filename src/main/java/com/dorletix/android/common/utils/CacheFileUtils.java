/*
 * Hands out voucher files in one of two places: under filesDir/vouchers when saveEnabled is set,
 * otherwise in cacheDir, which the system may clear.
 */
package com.dorletix.android.common.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Files for downloaded vouchers: kept ones in a "vouchers" folder of the private files, passing
 * ones in the cache directory.
 */
public class CacheFileUtils {

    private static final String KEPT_DIR = "vouchers";

    /**
     * The folder of kept files, made when missing.
     */
    public static File getFileDir(Context context) {
        // The result of mkdirs is not checked; a failure shows up later, when a file inside the
        // folder is created.
        File dir = new File(context.getFilesDir(), KEPT_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The file of that name in the cache directory, created empty when missing.
     */
    public static File createCacheFile(Context context, String name) throws IOException {
        File file = new File(context.getCacheDir(), name);
        File parent = file.getParentFile();
        // A name with folders, such as "a/b.pdf", gets its folders made first, and a failure there
        // is raised as an IOException.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot make " + parent);
        }
        // An existing file is returned as it is, keeping its old contents.
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        return file;
    }

    /**
     * The file of that name among the kept files when saveEnabled, else in the cache directory;
     * created empty when missing.
     */
    public static File openFile(Context context, String name, boolean saveEnabled) throws IOException {
        if (!saveEnabled) {
            return createCacheFile(context, name);
        }
        // Follows the same existing-file rule as createCacheFile.
        File file = new File(getFileDir(context), name);
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        return file;
    }
}
