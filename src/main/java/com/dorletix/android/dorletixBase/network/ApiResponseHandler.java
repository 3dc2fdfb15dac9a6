/*
 * JSON response handler that routes failures. onFailure first runs the base handling, then offers
 * the error to overridable hooks in a fixed order and shows a toast only when the matching hook
 * returns false. Success handling defers entirely to BaseJsonHandler.
 */
package com.dorletix.android.dorletixBase.network;

import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.renlebex.pojo.DorletixException;
import com.dorletix.android.dorletixBase.R;

import app.renlebex.callback.BaseJsonHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义网络响应处理
 */

public class ApiResponseHandler<T> extends BaseJsonHandler {

  @Override protected void onJsonSuccess(JSONObject json) throws JSONException {
    // json 类型返回
    super.onJsonSuccess(json);
  }

  @Override public void onFailure(Throwable throwable, String errorMessage) {
    super.onFailure(throwable, errorMessage);
    // Order matters: interception comes first, then DorletixException business errors, then the
    // offline check, then other failures. Each branch returns, so at most one message is shown.
    if (interceptFailure(throwable, errorMessage)) {
      return;
    }
    if (throwable instanceof DorletixException) {
      DorletixException she = (DorletixException) throwable;
      if (!handleApiException(she)) {
        ToastUtils.showAppTextToast(she.getMessage());
      }
      return;
    }

    // Reached only for failures that are not DorletixException; offline is checked before
    // handleNetworkFailure, so that hook only sees failures while a network is available.
    if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
      if (!handleOffline()) {
        ToastUtils.showAppToast(R.string.msg_no_network);
      }
      return;
    }

    if (handleNetworkFailure(throwable, errorMessage)) {
      return;
    }
  }

  /**
   * 子类可以在此方法中进行自定义拦截，false:不拦截，自动进行处理
   */
  protected boolean interceptFailure(Throwable throwable, String errorMessage) {
    return false;
  }

  /**
   * --------业务错误自定义处理
   *
   * @return 返回非true 会提示异常信息
   */
  protected boolean handleApiException(DorletixException she) {
    return false;
  }

  /**
   * --------网络可用时其他错误的自定义处理
   */
  protected boolean handleNetworkFailure(Throwable throwable, String errorMessage) {
    return false;
  }

  /**
   * 没有网络的处理
   *
   * @return 返回非true 会提示 没有网络
   */
  protected boolean handleOffline() {
    return false;
  }
}
