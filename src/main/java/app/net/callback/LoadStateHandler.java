/*
 * Request callback that parses the response into a caller-chosen ResultModel subclass, can show a
 * loading or error page, and can cache successful results. Callers set the config, result class
 * and cache key before the response arrives. onDataLoad sends code SUCCESS to handleSuccess, which
 * dismisses the page and calls onDataReceived, then stores the model under the cache key; other
 * codes go to onBusinessError. Parse failures and other calls to onFailure serve a cached model
 * when one exists and otherwise show the no-network page, whose retry reaches the RetryListener.
 */
package app.net.callback;

import android.app.Activity;

import com.google.gson.JsonParseException;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.renlebex.base.RequestParams;
import com.dorletix.android.renlebex.base.ResponseHeaders;
import com.dorletix.android.renlebex.pojo.ResultModel;
import com.dorletix.android.dorletixBase.helper.ResourceHelper;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;

import java.io.Serializable;

import app.renlebex.callback.BaseJsonHandler;
import app.loading.LoadingConfig;
import app.resource.ResourceIds;
import app.resource.ResourceStrings;
import app.support.GsonProvider;
import com.dorletix.android.renlebex.pojo.ShijibangCode;

/**
 * 带加载状态页与结果缓存的请求回调，按 resultClass 解析返回的json
 *
 * @param <T> 结果类型
 */
public abstract class LoadStateHandler<T extends ResultModel> extends BaseJsonHandler implements LoadStateFragment.RetryCallback {
    LoadStateView loadStateView = null;
    /**
     * Set to true by each show method and returned by canRetry; nothing in this class sets it back
     * to false.
     */
    private boolean loading = false;
    private String cacheKey;
    /**
     * Must be set before the response arrives; while null, onDataLoad drops the response without
     * any callback.
     */
    private Class resultClass = null;
    public RequestParams requestParams;
    private LoadingConfig config;

    @Override
    public void retry() {
        if (retryListener != null) {
            retryListener.onRetry();
        }
    }

    @Override
    public boolean canRetry() {
        return loading;
    }

    /**
     * 提前显示等待Loading的fragment
     */
    public void initLoadState() {
        // Reads config without a null check, so setConfig must come before any show method.
        loadStateView = (LoadStateView) LoadStateFragment.show(this, config.fragmentManager, config.loadingContainerId);
    }

    public Class getResultClass() {
        return resultClass;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * Carries only code and msg, so onBusinessError never sees fields of the parsed subclass.
     */
    public ResultModel createErrorModel(int resCode, String msg) {
        ResultModel errModel = new ResultModel();
        errModel.code = resCode;
        errModel.msg = msg;
        return errModel;
    }

    /**
     * Used for both fresh and cached results; the page is dismissed before subclass code runs.
     */
    public void handleSuccess(T resultObjModel) {
        dismissLoading();
        onDataReceived(resultObjModel);
    }
    public abstract void onDataReceived(T model);
    public abstract void onBusinessError(ResultModel resultBeanModel);

    public void showLoading(String loadingMsg) {
       initLoadState();
       loading = true;
       loadStateView.showRetryMessageLegacy(loadingMsg, 0);
    }

    public void showLoadingWithMode(String loadingMsg, int retryTextRes) {
        initLoadState();
        loading = true;
        loadStateView.showRetryMessageLegacy(loadingMsg, retryTextRes);
    }

    public void dismissLoading() {
        // Dismisses only when loading is enabled, the context is an Activity and a loading page
        // was shown.
        if (config != null && loadStateView != null &&
                config.loadingEnabled &&
                config.context instanceof Activity &&
                config.context != null) {
            loadStateView.dismiss((Activity)config.context);
        }
    }

    public void showNoNetwork() {
        initLoadState();
        loading = true;
        loadStateView.showRetryMessageLegacy(ResourceHelper.getString2(ResourceStrings.loading_no_net), ResourceIds.error_retry);
    }

    public interface RetryListener {
        void onRetry();
    }
    /**
     * While null, retry does nothing.
     */
    RetryListener retryListener;


    /**
     * errCode is not read: every code leads to the same page.
     */
    public void onNetworkError(int errCode) {
        // 当不配置loadingdialog时,不需要做处理
        if (config == null || !config.loadingEnabled) {
            return;
        }
        showNoNetwork();
    }

    public void setResultClass(Class resultClass) {
        this.resultClass = resultClass;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    protected void onDataLoad(int stateCode, ResponseHeaders headers, String responseJson) {
        if (getResultClass() == null) {
            return;
        }
        Logger.debug("onDataLoad json =" + responseJson);
        try {
            // JsonSyntaxException from malformed text is a JsonParseException, so the catch below
            // handles it too.
            ResultModel model = (ResultModel) GsonProvider.getInstance().getGson().fromJson(responseJson, getResultClass());
            if (model != null) {// 正常的json
                if (model.code == ShijibangCode.SUCCESS) {
                    Logger.debug("onDataLoad json success ");
                    handleSuccess((T)model);
                    Logger.debug("key is " + getCacheKey() + " cacheEnabled " + (config != null && config.showLoadingOnly));
                    // 将成功获得的数据根据配置文件进行缓存处理
                    if (!StringUtils.isBlank(getCacheKey()) && config != null && config.showLoadingOnly && config.context != null) {
                        // Runs only after onDataReceived returns, so an exception thrown there
                        // leaves the cache unchanged; the model must be Serializable or the cast
                        // throws.
                        DataCache.get(config.context).put(getCacheKey(), (Serializable) model);
                    }
                } else {// code不为0，业务错误
                    onBusinessError(createErrorModel(model.code, model.msg));
                }
            } else {// 解析结果为空
                // Gson returns null for an empty body, for example, which lands here.
                Logger.error("gson parse null for response: %s", responseJson);
                onFailure(new JsonParseException("gson parse null"), responseJson);
            }
        } catch (JsonParseException jse) {
            // 返回的json无法解析为ResultModel的子类
            Logger.errorThrowable(jse, "gson parse error ,please confirm javabean extends ResultModel. response: %s", responseJson);
            onFailure(jse, responseJson);
        }

    }

    @Override
    public void onFailure(Throwable throwable, String errorMsg) {
        // Because onDataLoad also routes parse failures here, a malformed response falls back to
        // the cached result as well; a cached object is delivered through handleSuccess exactly
        // like fresh data.
        if (!StringUtils.isBlank(getCacheKey()) && config.showLoadingOnly && config.context != null) {
            Object cachedData = DataCache.get(config.context).getAsObject(getCacheKey());
            if (cachedData != null) {
                handleSuccess((T)cachedData);
                return;
            }
        }
        // Without a usable cached result, the no-network page appears only when loading is enabled
        // in the config.
        onNetworkError(ShijibangCode.ERROR_NET);
    }

    public void setConfig(LoadingConfig config) {
        this.config = config;
    }

}
