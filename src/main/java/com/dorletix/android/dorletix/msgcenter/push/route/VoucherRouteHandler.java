/*
 * Opens a viewer for the percent-encoded vouchUrl parameter. After decoding, URLs containing
 * ".pdf" go to VoucherPDFActivity as a one-element URL list opened at position 0. URLs containing
 * ".png", ".jpg" or ".jpeg" go to VoucherImageWebActivity as a single url extra. Both branches add
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.dorletix.android.dorletix.msgcenter.push.route;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorletix.android.dorletix.msgcenter.push.BaseSchemaHandler;
import com.dorletix.android.dorletix.msgcenter.push.SchemaUrl;
import com.dorletix.android.dorletix.trip.view.tripdetail.VoucherImageWebActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.VoucherPDFActivity;

import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 凭证
 */

public class VoucherRouteHandler extends BaseSchemaHandler {

    public VoucherRouteHandler(Context context, SchemaUrl schemaUrl) {
        super(context, schemaUrl);
    }

    @Override
    public Intent buildIntent() {
        String vouchUrl = params.get("vouchUrl");
        String decodedUrl = null;
        try {
            // A missing vouchUrl makes decode throw; the catch leaves decodedUrl null, which the
            // emptiness check below then handles.
            decodedUrl = URLDecoder.decode(vouchUrl, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 防止地址为空
        if (!TextUtils.isEmpty(decodedUrl)) {
            // PDF
            if (decodedUrl.contains(".pdf")) {
                // The PDF viewer takes a list of URLs plus a start index; here the list holds only
                // this URL and the index is 0.
                ArrayList<String> urlArr = new ArrayList<>();
                urlArr.add(decodedUrl);
                intent.setClass(context, VoucherPDFActivity.class);
                intent.putStringArrayListExtra("VoucherPDFActivity KEY_VOUCHER_URLS", urlArr);
                intent.putExtra("VoucherPDFActivity KEY_VOUCHER_POSI", 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // 图片
            if (decodedUrl.contains(".png") || decodedUrl.contains(".jpg") || decodedUrl.contains(".jpeg")) {
                intent.setClass(context, VoucherImageWebActivity.class);
                intent.putExtra("url", decodedUrl);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            shouldStart = true;
        }
        return intent;
    }
}
