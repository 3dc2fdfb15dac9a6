/*
 * Unpacks a zip archive with zip4j and reports the files it produced. extractTo validates the
 * archive, prepares the target folder and sets the password for an encrypted archive. It then
 * extracts every entry and maps each entry that isn't a folder to a File under the target folder.
 */
package com.dorletix.android.common.utils;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Zip extraction through zip4j.
 */
public class ZipUtils {

    /**
     * Extracts the zip at zipPath into destDir (made when missing), with the password when the zip
     * is encrypted, and returns every file it held (folders left out) at its extracted place.
     */
    public static File[] extractTo(String zipPath, String destDir, String password) throws ZipException {
        ZipFile zip = new ZipFile(zipPath);
        if (!zip.isValidZipFile()) {
            // A missing or unreadable archive fails here, before any folder is created.
            throw new ZipException("not a valid zip file: " + zipPath);
        }
        File dir = new File(destDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // An unencrypted zip ignores any password it is given.
        if (zip.isEncrypted() && password != null) {
            zip.setPassword(password.toCharArray());
        }
        zip.extractAll(destDir);
        List<File> files = new ArrayList<File>();
        for (Object header : zip.getFileHeaders()) {
            net.lingala.zip4j.model.FileHeader fileHeader = (net.lingala.zip4j.model.FileHeader) header;
            if (!fileHeader.isDirectory()) {
                // Entry names are relative paths, e.g. "img/a.png" under "/x" gives /x/img/a.png.
                files.add(new File(dir, fileHeader.getFileName()));
            }
        }
        return files.toArray(new File[files.size()]);
    }
}
