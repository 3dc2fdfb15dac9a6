package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

/**
 * Stand-in for Alipay SDK's PayTask (the Alipay SDK is not served by any registry). Payment is
 * billing: every payment answers "not paid" (result status 6001, cancelled by the user) unless a
 * test's own call to {@link #setPaid} says otherwise. Every order handed in is kept in
 * {@link #orders}.
 */
public class PayTask {
    public static final java.util.List<String> orders =
            java.util.Collections.synchronizedList(new java.util.ArrayList<String>());
    private static volatile boolean paid;

    /**
     * The activity is ignored and no payment screen is ever shown, whereas the SDK opens Alipay
     * from it for the user to pay.
     */
    public PayTask(Activity activity) {
    }

    /** For tests: whether the next payments go through. */
    public static void setPaid(boolean paid) {
        PayTask.paid = paid;
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        orders.add(orderInfo);
        return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
                : "resultStatus={6001};memo={用户取消};result={}";
    }

    /**
     * The order of an Alipay cashier page (a *.alipay.com URL with the order in its query), else
     * null.
     */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null || !(host.equals("alipay.com") || host.endsWith(".alipay.com"))) {
            return null;
        }
        return uri.getEncodedQuery();
    }

    public H5PayResultModel h5Pay(String orderInfo, boolean showPayLoading) {
        orders.add(orderInfo);
        if (paid) {
            return new H5PayResultModel("9000", "https://mclient.alipay.com/return?" + orderInfo);
        }
        return new H5PayResultModel("6001", "");
    }
}
