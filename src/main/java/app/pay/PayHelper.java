/*
 * Starts payments through the Alipay and WeChat SDKs. The Alipay paths run the SDK call off the
 * calling thread. h5Pay reports its result by posting an H5PayResult on the default EventBus
 * rather than returning it. The WeChat path turns a server JSON reply into a PayReq and sends it
 * through the given API object.
 */
package app.pay;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import app.config.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHelper {
    /**
     * call alipay sdk pay. 调用SDK支付
     */
    public static void payInThread(final Activity activity, final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // The string that pay returns is discarded, so this method gives the caller no
                // outcome.
                alipay.pay(orderInfo, true);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public static boolean h5Pay(final Activity activity, final String url) {
        final PayTask payTask = new PayTask(activity);
        final String orderInfo = payTask.fetchOrderInfoFromH5PayUrl(url);
        // An empty order string means the URL is not a payment URL, so false is returned and
        // nothing runs. Otherwise the payment runs on AsyncTask's shared serial executor, one task
        // at a time app-wide. success means the SDK returned a non-empty return URL.
        if (!TextUtils.isEmpty(orderInfo)) {
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    H5PayResultModel result = payTask.h5Pay(orderInfo, true);
                    H5PayResult h5PayResult = new H5PayResult();
                    h5PayResult.result = result;
                    h5PayResult.url = url;
                    h5PayResult.success = !TextUtils.isEmpty(result.getReturnUrl());
                    EventBus.getDefault().post(h5PayResult);
                }
            });
            return true;
        }
        return false;
    }

    private static void registerWxApp(Context context) {
        // A new API object is created and registered on each payWithWeChat call, while the request
        // is sent through the api argument, not this one.
        IWXAPI api = WXAPIFactory.createWXAPI(context,null);
        api.registerApp(AppConstants.WeChat.APP_ID);
    }
    public static void payWithWeChat(Context context,  IWXAPI api, JSONObject xmlJSON) throws JSONException {
        registerWxApp(context);
        // A "retcode" key marks an error reply. A missing payment key, or a missing "retmsg" in
        // the error branch, makes getString throw JSONException to the caller.
        if (xmlJSON != null && !xmlJSON.has("retcode")) {
            PayReq req = new PayReq();
            req.appId = xmlJSON.getString("appid");
            req.partnerId = xmlJSON.getString("partnerid");
            req.prepayId = xmlJSON.getString("prepayid");
            req.nonceStr = xmlJSON.getString("noncestr");
            req.timeStamp = xmlJSON.getString("timestamp");
            req.packageValue = xmlJSON.getString("package");
            req.sign = xmlJSON.getString("sign");
            req.extData = "app data";
            Toast.makeText(context, "正常调起支付", Toast.LENGTH_SHORT).show();
            api.sendReq(req);
        } else {
            String retmsg = xmlJSON == null ? "" : xmlJSON.getString("retmsg");
            Log.d("PAY_GET", "返回错误" + retmsg);
            Toast.makeText(context, "返回错误" + retmsg, Toast.LENGTH_SHORT).show();
        }
    }
}
