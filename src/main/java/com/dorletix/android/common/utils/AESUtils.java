/*
 * Encrypts and decrypts with AES in ECB mode with PKCS5 padding, building the key from the bytes
 * of the given string. The base64 variants wrap input or output with commons-codec Base64. Every
 * method catches exceptions, prints the stack trace and returns null, so callers must check for
 * null. getLocalKey is a native method backed by the library loaded in the static block.
 */
package com.dorletix.android.common.utils;

import org.apache.commons.codec.binary.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密
 *
 */
public class AESUtils {

    static {
        // Runs when the class first loads. If the library cannot be found, UnsatisfiedLinkError is
        // thrown and the class cannot be used.
        System.loadLibrary("sjbaes");
    }

    public static native String getLocalKey();
    private static final String ALGORITHM = "AES";
    private static final String AES_ECB_TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static byte[] decrypt(byte[] data, String key) {
        try {
            // AES accepts only 16, 24 or 32 key bytes. Any other length makes init throw, which
            // here ends in a null return.
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), ALGORITHM);

            Cipher cipher = Cipher.getInstance(AES_ECB_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);

            return cipher.doFinal(data);
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static String decryptToString(byte[] data, String key) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), ALGORITHM);

            Cipher cipher = Cipher.getInstance(AES_ECB_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);

            byte[] result = cipher.doFinal(data);
            return new String(result);
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static String decryptBase64(String base64, String key) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), ALGORITHM);

            Cipher cipher = Cipher.getInstance(AES_ECB_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);

            // The input is base64-decoded first and then decrypted. Bad padding in the cipher text
            // makes doFinal throw, so the method returns null.
            byte[] result = cipher.doFinal(Base64.decodeBase64(base64.getBytes()));
            return new String(result);
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] encrypt(byte[] data, String key) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), ALGORITHM);

            Cipher cipher = Cipher.getInstance(AES_ECB_TRANSFORMATION);

            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

            return cipher.doFinal(data);
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static String encryptBase64(String content, String key) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), ALGORITHM);

            Cipher cipher = Cipher.getInstance(AES_ECB_TRANSFORMATION);
            // The plaintext is encoded as UTF-8 before encryption, and the result is
            // base64-encoded so it can be carried as text.
            byte[] byteContent = content.getBytes("utf-8");

            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

            byte[] result = cipher.doFinal(byteContent);
            return new String(Base64.encodeBase64(result));
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

}
