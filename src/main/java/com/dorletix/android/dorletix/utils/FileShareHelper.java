package com.dorletix.android.dorletix.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.helper.ResourceHelper;
import com.dorletix.android.dorletixBase.helper.ToastHelper;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXFileObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import app.config.AppConstants;

import java.io.File;
import java.util.Locale;

/**
 * File 类型检查、分享类
 *
 */
public class FileShareHelper {

    /**
     * Created on the first WeChat share with that caller's context, then reused by every later
     * share because the field is static.
     */
    private static IWXAPI wxApi;

    /**
     * Sent as the request scene on every WeChat share; nothing in this class changes it from 0.
     */
    private static int scene = 0;

    /**
     * Appends the current time in milliseconds to the type, e.g. "file" at 1000 ms gives
     * "file1000"; a null type yields only the timestamp.
     */
    private static String createTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private static String getMimeType(File file) {
        String suffix = getFileExtension(file);
        if (suffix == null) {
            return "file/*";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
        if (!TextUtils.isEmpty(type)) {
            return type;
        }
        return "file/*";
    }

    /**
     * Returns null for a null, missing or directory file, an empty name, a name ending in a dot,
     * or a name with no dot. Otherwise returns the text after the last dot in lowercase, e.g.
     * "Report.PDF" gives "pdf".
     */
    private static String getFileExtension(File f) {
        if ((f != null) && f.exists() && !f.isDirectory()) {
            String fileName = f.getName();
            if (!fileName.equals("") && !fileName.endsWith(".")) {
                int index = fileName.lastIndexOf(".");
                if (index != -1) {
                    return fileName.substring((index + 1)).toLowerCase(Locale.US);
                }
            }
        }

        return null;
    }
    public static void openFileWithChooser(String filePath, Context context) {
        // Any exception in this block, such as FileProvider rejecting a file outside its
        // configured paths, is swallowed and the user sees no message.
        try {
            File file = new File(filePath);
            if (file.exists()) {
                Uri uri;
                // From Android 7.0 on, file URIs may not be handed to other apps, so a content URI
                // is built; this authority must match the one declared for the provider.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(context.getApplicationContext(),
                            "com.dorletix.android.dorletix.fileprovider", file);
                } else {
                    uri = Uri.fromFile(file);

                }
                String mime = FileShareHelper.getMimeType(file);

                Intent intent = new Intent();
                // NEW_TASK is needed because the context may not be an activity; the grant flags
                // let the receiving app read the content URI.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, mime);
                context.startActivity(Intent.createChooser(intent, "Select app"));
            } else {
                ToastHelper.showTextToast("文件不存在");
            }
        } catch (Exception ignored) {
        }
    }

    public static void shareFileToWeChat(String filePath, Context context) {
        File file = new File(filePath);
        if (file.exists()) {
            // create the WeChat API instance once
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(context, AppConstants.WeChat.APP_ID, false);
            }
            WXFileObject wxFileObject = new WXFileObject();
            // The limit is 10 MiB, that is 10,485,760 bytes.
            wxFileObject.setContentLengthLimit(10 * 1024 * 1024);
            wxFileObject.setFilePath(filePath);

            WXMediaMessage wxMediaMessage = new WXMediaMessage();
            wxMediaMessage.mediaObject = wxFileObject;
            // The title comes from a fixed string resource, whatever the type of the file.
            wxMediaMessage.title = ResourceHelper.getString2(R.string.pdf_title);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = createTransaction("file");
            req.message = wxMediaMessage;
            req.scene = scene;
            // Only hands the request to WeChat; no result is returned to the caller here.
            wxApi.sendReq(req);
        } else {
            ToastHelper.showTextToast("文件不存在");
        }
    }

}
