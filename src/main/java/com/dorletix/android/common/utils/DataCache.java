/*
 * Stores each entry as its own file in cacheDir/DataCache, named by Md5Utils.md5 of the key. A
 * single instance comes from get(Context). put writes through a temp file and a rename, while
 * getAsString and getAsObject go through read and then decode the bytes. write and read share the
 * instance lock, so a read never overlaps a write. Strings are stored as UTF-8 and objects through
 * Java serialization, so a stored class must stay compatible to be read back.
 */
package com.dorletix.android.common.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A file-backed key-value cache of strings (JSON bodies) and Serializable objects, kept in the
 * app's cache directory, one file per key, so entries survive restarts until the system clears
 * the cache. Reads answer null for a missing or unreadable entry.
 */
public class DataCache {

    private static final String DIR_NAME = "DataCache";
    /**
     * Created on the first get(Context) call and kept for the life of the process.
     */
    private static DataCache instance;

    private final File dir;

    private DataCache(File dir) {
        this.dir = dir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * synchronized so two first callers can't create two instances. Using the application context
     * keeps the singleton from holding an Activity.
     */
    public static synchronized DataCache get(Context context) {
        if (instance == null) {
            instance = new DataCache(new File(context.getApplicationContext().getCacheDir(), DIR_NAME));
        }
        return instance;
    }

    public static DataCache getInstance(Context context) {
        return get(context);
    }

    public void put(String key, String value) {
        // A null value deletes the entry instead of storing it, so a later read gives null.
        if (value == null) {
            remove(key);
            return;
        }
        try {
            write(key, value.getBytes("UTF-8"));
        } catch (IOException e) {
            Logger.errorThrowable(e, "DataCache put %s", key);
        }
    }

    public void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // Closing flushes the object stream's buffer into the byte array before the bytes are
            // taken.
            out.close();
            write(key, bytes.toByteArray());
        } catch (IOException e) {
            Logger.errorThrowable(e, "DataCache put %s", key);
        }
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            // Java always supports UTF-8, so the catch only satisfies the checked exception.
            return new String(data, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * get(String) and getString are aliases of getAsString; get(String) differs from get(Context)
     * only by its parameter type.
     */
    public String get(String key) {
        return getAsString(key);
    }

    public String getString(String key) {
        return getAsString(key);
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            // Any failure, from a class that has changed since writing to a corrupt file, ends in
            // the catch and returns null.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.error("DataCache getAsObject %s: %s", key, e.toString());
            return null;
        }
    }

    /**
     * put ignores the delete result, and deleting a missing entry is harmless.
     */
    private boolean remove(String key) {
        return fileOf(key).delete();
    }

    private File fileOf(String key) {
        return new File(dir, Md5Utils.md5(key));
    }

    /**
     * Writes to a temporary file first and renames it, so a reader never sees half an entry.
     */
    private synchronized void write(String key, byte[] data) throws IOException {
        // The system may clear the cache directory while the app runs, so the folder is made again
        // before each write.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File target = fileOf(key);
        // The .tmp file sits beside the target, so the rename stays within one folder.
        File temp = new File(dir, target.getName() + ".tmp");
        FileOutputStream out = new FileOutputStream(temp);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        // If the rename fails, the temp file is removed and the IOException reaches put, which
        // logs it. Any old entry is left in place.
        if (!temp.renameTo(target)) {
            temp.delete();
            throw new IOException("cannot store " + target);
        }
    }

    private synchronized byte[] read(String key) {
        File file = fileOf(key);
        // A missing entry, or a directory at that path, reads as null.
        if (!file.isFile()) {
            return null;
        }
        try {
            // The file length only presizes the buffer. Any IOException while copying gives null,
            // the same as a missing entry.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            FileUtils2.copy(new FileInputStream(file), out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
