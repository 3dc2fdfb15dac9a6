/*
 * Wraps java.io and Android file access for the app's private storage and offline trip folders.
 * Paths are built from AppContextHolder's files directory, downloads land in a temporary folder
 * and then go through moveFile, and every read or write ends in copy, which closes both streams it
 * is given. Failures are mostly logged and reported as false or null rather than thrown.
 */
package com.dorletix.android.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * File helpers: the app's private files, offline trip folders, copies, downloads.
 */
public class FileUtils2 {

    public static boolean exists(String path) {
        // A null path gives false instead of failing in the File constructor.
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Folders and missing paths give false; only a regular file is deleted.
        return file.isFile() && file.delete();
    }

    /**
     * Deletes the file or folder with everything in it; true when nothing of it is left.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        // listFiles is null for a plain file, so the recursion stops there; the children's results
        // are not checked, only whether this entry is gone at the end.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // A delete that fails because the entry has already vanished still counts as success.
        return file.delete() || !file.exists();
    }

    /**
     * Empties the folder, keeping the folder itself.
     */
    public static void clearDirectory(String path) {
        // A missing path or a plain file lists as null, so nothing happens.
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
    }

    /**
     * The folder of a user's offline trip data of one type, files/uid/tripId/type, or the file in
     * it that holds the resource at url (named by the url's last path segment) when url is given.
     */
    public static String getCachePath(String uid, String tripId, int type, String url) {
        // With uid u1, trip t9, type 2 and a url ending in /a/b.jpg?x=1, the result is
        // u1/t9/2/b.jpg under the app's files directory.
        String dir = AppContextHolder.getFilesDirPath() + File.separator + uid + File.separator + tripId
                + File.separator + type;
        if (StringUtils.isBlank(url)) {
            return dir;
        }
        return dir + File.separator + fileNameOf(url);
    }

    private static String fileNameOf(String url) {
        String path = url;
        // Only the query is removed; a url ending in a slash gives an empty name, and one without
        // slashes is used whole.
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /**
     * The first file of that name in the folder or any folder below it, or null.
     */
    public static File findFileInDir(String dirPath, String name) {
        File[] children = new File(dirPath).listFiles();
        if (children == null) {
            return null;
        }
        // Files at this level are checked before any subfolder; subfolders are then searched
        // depth-first in listFiles order, which File does not sort.
        for (File child : children) {
            if (child.isFile() && child.getName().equals(name)) {
                return child;
            }
        }
        for (File child : children) {
            if (child.isDirectory()) {
                File found = findFileInDir(child.getPath(), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Moves the file into the folder (made when missing), replacing a file of the same name.
     */
    public static boolean moveFile(File file, String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File target = new File(dir, file.getName());
        // Moving a file onto itself succeeds without touching it; going on would delete it as the
        // existing target.
        if (target.getAbsolutePath().equals(file.getAbsolutePath())) {
            return true;
        }
        if (target.exists()) {
            target.delete();
        }
        // renameTo fails across file systems, so copying and then deleting the source is the
        // fallback; a failed copy removes the partial target.
        if (file.renameTo(target)) {
            return true;
        }
        try {
            copy(new FileInputStream(file), new FileOutputStream(target));
            file.delete();
            return true;
        } catch (IOException e) {
            Logger.error("moveFile %s: %s", file, e.toString());
            target.delete();
            return false;
        }
    }

    public static byte[] readFileBytes(File file) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(new FileInputStream(file), out);
            return out.toByteArray();
        } catch (IOException e) {
            Logger.error("readFileBytes %s: %s", file, e.toString());
            return null;
        }
    }

    /**
     * Path of name inside the folder dir of the private files.
     */
    public static String getInternalFilePath(String dir, String name) {
        return AppContextHolder.getFilesDirPath() + File.separator + dir + File.separator + name;
    }

    /**
     * Writes the text to a private file (replacing it) through the context AppContextHolder
     * holds.
     */
    public static boolean writeInternalFile(String content, String fileName) {
        try {
            // MODE_PRIVATE replaces an existing file of that name, and copy closes the output
            // stream once the bytes are written.
            OutputStream out = AppContextHolder.getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
            copy(new java.io.ByteArrayInputStream(content.getBytes("UTF-8")), out);
            return true;
        } catch (IOException e) {
            Logger.error("writeInternalFile %s: %s", fileName, e.toString());
            return false;
        }
    }

    /**
     * The text of a private file, or null when it is missing.
     */
    public static String readInternalFile(Context context, String fileName) {
        try {
            // A missing file throws FileNotFoundException, an IOException, and is returned as null
            // without logging.
            return readText(context.openFileInput(fileName));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The text of an asset, or null when it is missing.
     */
    public static String readAssetText(Context context, String name) {
        try {
            return readText(context.getAssets().open(name));
        } catch (IOException e) {
            Logger.error("readAssetText %s: %s", name, e.toString());
            return null;
        }
    }

    /**
     * The file path behind a file: or content: uri (MediaStore's data column), or null.
     */
    public static String getPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        // File uris carry the path directly, content uris are looked up in MediaStore's data
        // column, and any other scheme falls back to the uri's path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = AppContextHolder.getContext().getContentResolver().query(uri,
                        new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (RuntimeException e) {
                Logger.error("getPathFromUri %s: %s", uri, e.toString());
            } finally {
                // The cursor is closed on every path, including the early return with the column
                // value.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }
        return uri.getPath();
    }

    /**
     * Downloads url into tempDir and, once complete, moves it to realDir/fileName, so realDir
     * never holds a partial file. True on success.
     */
    public static boolean downloadFile(String url, String tempDir, String realDir, String fileName) {
        File temp = new File(tempDir, fileName);
        HttpURLConnection conn = null;
        try {
            // The temp folder is made first; its result is not checked, and a folder that is still
            // missing surfaces as an IOException from the output stream.
            temp.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting may take 15 s and each read may wait 30 s before an IOException ends the
            // download.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200 fails without writing the temp file.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.error("downloadFile %s: HTTP %d", url, conn.getResponseCode());
                return false;
            }
            copy(conn.getInputStream(), new FileOutputStream(temp));
            // The result is moveFile's, so a failed move reports false and leaves the temp file in
            // place.
            return moveFile(temp, realDir);
        } catch (IOException e) {
            Logger.error("downloadFile %s: %s", url, e.toString());
            // A partly written temp file is removed, so the next attempt starts from nothing.
            temp.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The whole stream as UTF-8 text; closes it.
     */
    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toString("UTF-8");
    }

    /**
     * Copies everything and closes both streams.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Nested finally blocks make the output close even when closing the input throws.
            try {
                in.close();
            } finally {
                out.close();
            }
        }
    }
}
