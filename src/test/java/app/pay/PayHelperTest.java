/*
 * Exercises PayHelper's two payment paths. For Alipay, openShop launches HelperH5Activity on a
 * shop order page, then goToCashier hands the cashier URL to the WebView client. The client passes
 * the order to PayTask and, depending on PayTask's paid switch, toasts or loads a return page. For
 * WeChat, payWithWeChat builds a PayReq from the order JSON and sends it through the IWXAPI.
 * PayTask and WXAPIFactory record calls in static state, which setUp and tearDown reset.
 */
package app.pay;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConstants;
import app.net.api.ApiTestRig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying an order from a shop page: the page leads to the Alipay cashier, which answers unpaid
 * unless the test says the user paid; and the WeChat pay request built from the order's reply.
 */
@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {
    /**
     * A cashier URL carrying the same order number as the shop page, so the order PayTask receives
     * can be matched to it.
     */
    private static final String CASHIER = "https://mclient.alipay.com/cashier/mobilepay.htm?alipay_exterface_invoke_assign_target=invoke_5e6f&order_no=20261214001";

    @Before
    public void setUp() {
        // These lists are static and shared by all tests, so they are emptied to count only this
        // test's calls.
        PayTask.orders.clear();
        WXAPIFactory.sentRequests.clear();
    }

    @After
    public void tearDown() {
        // The paid switch is static as well; resetting it keeps the paid test from turning later
        // unpaid tests green or red.
        PayTask.setPaid(false);
    }

    private HelperH5Activity openShop() {
        Application app = RuntimeEnvironment.getApplication();
        HelperH5Activity.startWithUrl(app, "https://m.travelguide.example/shop/order/20261214001/");
        // Under Robolectric, startWithUrl only records the launch intent. That intent is taken
        // back and used to build the activity, so the activity receives the URL it was started
        // with.
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(HelperH5Activity.class, started).setup().get();
    }

    private void goToCashier(HelperH5Activity activity) {
        WebView webView = (WebView) activity.findViewById(R.id.wvContent);
        // Robolectric's WebView renders nothing, so the navigation is simulated by calling the
        // client's shouldOverrideUrlLoading directly with the cashier URL.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, CASHIER);
    }

    @Test
    public void anUnpaidOrderIsSaidSoAndThePageStays() {
        HelperH5Activity activity = openShop();
        goToCashier(activity);
        // The result is handled asynchronously, so the test polls until a toast appears before
        // asserting.
        ApiTestRig.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.h5_pay_not_paid), ShadowToast.getTextOfLatestToast());
        // Exactly one order reached PayTask, and it carries the cashier URL's order number.
        assertEquals(1, PayTask.orders.size());
        assertTrue(PayTask.orders.get(0).contains("order_no=20261214001"));
        WebView webView = (WebView) activity.findViewById(R.id.wvContent);
        // The last loaded URL is still the shop page, which shows an unpaid result does not
        // navigate anywhere.
        assertEquals("https://m.travelguide.example/shop/order/20261214001/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aPaidOrderGoesOnToTheShopsReturnPage() {
        // Set before the page opens, so the first PayTask call already reports the order as paid.
        PayTask.setPaid(true);
        HelperH5Activity activity = openShop();
        goToCashier(activity);
        WebView webView = (WebView) activity.findViewById(R.id.wvContent);
        // Passes once the WebView is sent to the return page, whose query still names the order.
        ApiTestRig.await(() -> shadowOf(webView).getLastLoadedUrl().startsWith("https://mclient.alipay.com/return?"));

        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("order_no=20261214001"));
    }

    @Test
    public void weChatPayIsSentOnlyForAnOrderWithoutAnError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IWXAPI api = WXAPIFactory.createWXAPI(app, AppConstants.WeChat.APP_ID);
        JSONObject order = new JSONObject()
                .put("appid", AppConstants.WeChat.APP_ID).put("partnerid", "1900000109")
                .put("prepayid", "wx201412141122").put("noncestr", "5K8264ILTKCH16CQ")
                .put("timestamp", "1765711000").put("package", "Sign=WXPay").put("sign", "C380BEC2");

        // This reply has no retcode, so it is treated as valid and must yield exactly one PayReq,
        // with prepayid, package and sign copied from the JSON.
        PayHelper.payWithWeChat(app, api, order);

        assertEquals(1, WXAPIFactory.sentRequests.size());
        PayReq req = (PayReq) WXAPIFactory.sentRequests.get(0);
        assertEquals("wx201412141122", req.prepayId);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals("C380BEC2", req.sign);
        // The app id must also have been registered with the API.
        assertTrue(WXAPIFactory.registeredApps.contains(AppConstants.WeChat.APP_ID));

        // A reply carrying retcode and retmsg is an error. No request is sent, so the count stays
        // 1, and the toast shows a fixed prefix followed by retmsg.
        PayHelper.payWithWeChat(app, api, new JSONObject().put("retcode", -1).put("retmsg", "订单已关闭"));
        assertEquals(1, WXAPIFactory.sentRequests.size());
        assertEquals("返回错误订单已关闭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPageThatIsNotTheCashierIsNotPaid() {
        // For a page that is not the cashier, h5Pay answers false and never calls PayTask. A bare
        // unstarted Activity is enough here, since nothing is shown.
        assertFalse(PayHelper.h5Pay(Robolectric.buildActivity(android.app.Activity.class).get(),
                "https://m.travelguide.example/shop/order/20261214001/"));
        assertTrue(PayTask.orders.isEmpty());
    }
}
