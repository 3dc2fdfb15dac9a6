/*
 * Computes MD5 through MessageDigest, for strings as UTF-8 bytes and for files in 8 KB chunks, and
 * renders each 16-byte digest with toHex as 32 lower-case hex digits.
 */
package com.dorletix.android.common.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 digests as lower-case hex.
 */
public class Md5Utils {

    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            // Any failure, a null text included, is rethrown unchecked, so callers never get a
            // null result.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The middle 16 hex digits of the 32-digit MD5, for short file names.
     */
    public static String md5Short(String text) {
        // Digits 8 to 23 of the 32, which are bytes 4 to 11 of the digest.
        return md5(text).substring(8, 24);
    }

    /**
     * MD5 of a file's content, or null when it cannot be read.
     */
    public static String md5File(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            Logger.error("md5File %s: %s", path, e.toString());
            return null;
        } finally {
            if (in != null) {
                try {
                    // A failed close is ignored because the digest is already computed or the
                    // failure already logged.
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking after the shift handles negative bytes: byte -1 shifts to -1, masks to 15
            // and prints f, giving ff.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
