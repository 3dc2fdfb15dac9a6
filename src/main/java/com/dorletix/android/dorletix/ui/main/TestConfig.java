/*
 * Holds the preference keys that the H5 and pay-test dialog listeners read and write. It also has
 * static entry points that take the calling Activity for showing those test dialogs.
 */
package com.dorletix.android.dorletix.ui.main;

import android.app.Activity;
import android.view.View;

import com.dorletix.android.common.utils.ViewUtils;

public class TestConfig {
    public static final String H5_TEST = "sjb_h5_test";
    public static final String H5_TEST_A = "sjb_h5_test_a";
    public static final String H5_TEST_B = "sjb_h5_test_b";
    public static final String H5_TEST_BLANK = "sjb_h5_test_blank";

    public static final String PAY_TEST = "sjb_pay_test";
    public static final String PAY_TEST_ALIPAY = "sjb_pay_test_alipay";
    public static final String PAY_TEST_WECHAT = "sjb_pay_test_wechat";

    /**
     * The type parameter lets the caller take the result as any View subtype, and the unchecked
     * warning on that conversion is suppressed here.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T findViewSafely(View view, int viewId) {
        return ViewUtils.findChildView(view, viewId);
    }

    public static void showPayTestDialog(Activity activity) {
    }

    public static void showH5TestDialog(Activity activity) {
    }
}
