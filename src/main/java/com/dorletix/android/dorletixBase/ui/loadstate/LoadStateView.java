/*
 * Describes the load-state screen that callers drive: show loading, show one of the failure
 * messages, optionally supply a custom failure view, then dismiss after a minimum display time.
 */
package com.dorletix.android.dorletixBase.ui.loadstate;

import android.app.Activity;
import android.view.View;

public interface LoadStateView {

    /**
     * 显示失败界面，如没有自定义View则显示动态提示内容
     *
     * @param failText      可null
     * @param errorDrawable 可无
     */
    public void showFailure(final View view, final String failText, final int errorDrawable);

    /**
     * 设置是否处于加载失败状态
     */
    public void setLoadFailed(boolean loadFailed);

    /**
     * 显示失败内容
     */
    public void showRetryMessage(String failText, int errorDrawable);


    /**
     * In LoadStateFragment it behaves the same as showRetryMessage.
     */
    @Deprecated
    public void showRetryMessageLegacy(String failText, int errorDrawable);


    /**
     * LoadStateFragment forwards it to dismissAfterMinDuration with its own root view.
     */
    @Deprecated
    public void dismiss(final Activity activity);

    /**
     * 显示网络错误
     */
    public abstract void showNetworkError();


    /**
     * 显示进度
     */
    public abstract void showLoading(String loadingText, int loadingDrawable);

    /**
     * 失败或者网络错误时可以设置自定义的view
     */
    public abstract void setCustomView(View customView);

    /**
     * 显示没有网络
     */
    public abstract void showNoNetwork();


    /**
     * 至少显示一段时间消失的逻辑
     */
    public abstract void dismissAfterMinDuration(View rootView, Activity activity);
}
