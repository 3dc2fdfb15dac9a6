/*
 * Carries an H5 payment outcome that PayHelper.h5Pay posts on EventBus.
 */
package app.pay;

import com.alipay.sdk.util.H5PayResultModel;

public class H5PayResult {
    public boolean success;
    public H5PayResultModel result;
    public String url;
}
