/*
 * Static helpers for deep copies made by a Java serialization round trip through a byte array, for
 * writing plain text to the system clipboard with a toast, and for reading the primary clip back
 * as text.
 */
package com.dorletix.android.dorletix.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.dorletix.android.dorletixBase.helper.ToastHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class ClipboardUtils {

    //深复制
    public static <T extends Serializable> T deepCopy(T src) {
        T dest = null;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);
            out.close();
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream inStream = new ObjectInputStream(byteIn);
            dest = (T) inStream.readObject();
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dest;
    }

    /**
     * Replaces the clipboard content with plain text and then shows a centered success toast.
     */
    public static void copyToClipboard(Context context, String str) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(str);
        ToastHelper.showCenterToast("复制成功");
    }

    /**
     * The same serialization round trip for a list: the list class and every element have to be
     * serializable. A failure returns null without logging.
     */
    public static <T> List<T> deepCopyList(List<T> src){
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);
            out.close();
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream inStream = new ObjectInputStream(byteIn);
            return  (List<T>) inStream.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns an empty string when the clipboard has no primary clip. The item is coerced to its
     * clip text.
     */
    public static String getClipboardText(Context context){
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data=cmb.getPrimaryClip();
        if (data == null) {
            return "";
        }
        // Only the first item of the clip is read; coerceToText turns URI or intent items into
        // text as well.
        return data.getItemAt(0).coerceToText(context).toString();
    }
}
