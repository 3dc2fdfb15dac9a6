/*
 * Shows a bus route search for a start and stop location inside a WebView. startQuery first shows
 * a notice dialog, then launches the activity with both locations as extras. onCreate builds a
 * fallback search URL from a string resource, sets up the load-state overlay and the WebView, then
 * asks the server for a Tuple. When the Tuple carries a search URL, its placeholders are filled
 * and it replaces the fallback before loadSearchPage opens it. Failures show the overlay with a
 * retry action, and onRetry either fetches the Tuple again or only reloads the page, depending on
 * whether a Tuple has arrived.
 */
package com.dorletix.android.dorletix.trip.view.bus;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;
import app.analytics.UserAgent;
import app.net.api.ApiClient;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.Tuple;
import com.dorletix.android.dorletix.ui.h5.ProgressWebView;
import com.dorletix.android.dorletix.utils.AppDialogs;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;

/**
 * 路线查询
 */
public class BusQueryActivity extends ScreenShortBaseActivity implements LoadStateFragment.RetryCallback{
    private ProgressWebView webView;
    private String startLocation;
    private String stopLocation;
    private static final String KEY_START_LOCATION = "start_location";
    private static final String KEY_STOP_LOCATION = "stop_location";
    /**
     * Stays null until a server response parses, and onRetry uses that to choose between fetching
     * again and just reloading the page.
     */
    private Tuple tuple;
    /**
     * Starts as the resource-formatted URL from onCreate and is replaced by the server URL when
     * one arrives.
     */
    protected String searchUrl;
    /**
     * Created in initLoadStateFragment, and showError and showContent dereference it, so that call
     * has to come before any load starts.
     */
    LoadStateView loadStateFragment = null;


    private void loadTuple(){
        // On failure the fallback URL is not loaded. The overlay waits for a retry, which comes
        // back here because tuple is still null.
        ApiClient.getInstance().getTupleValue(this,"",new BaseJsonHandler(){
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showError(getString(R.string.network_not_work_retry));
            }

            @Override
            protected void onStringSuccess(String data) {
                super.onStringSuccess(data);
                showContent();
                tuple = GsonProvider.getInstance().getGson().fromJson(data,Tuple.class);
                if (tuple != null && tuple.getSearchUrl() != null){
                    searchUrl = tuple.getSearchUrl();
                    // Placeholders are filled only when both appear. For example
                    // "...?from=$1&to=$2" with start A and stop B becomes "...?from=A&to=B", while
                    // a URL with only one placeholder is used as it is.
                    if (searchUrl.contains("$1") && searchUrl.contains("$2")){
                        searchUrl = searchUrl.replace("$1",startLocation);
                        searchUrl = searchUrl.replace("$2",stopLocation);
                    }
                }
                // Runs even when the response held no URL, and in that case the fallback built in
                // onCreate is loaded.
                loadSearchPage();
            }
        });
    }

    private void initWebView(){
        configureWebSettings();
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to a browser. Load errors are only logged here and do not bring up the overlay.
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                },200);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.info("dev error = "+errorCode+"....."+description);
                Logger2.logWithClass(getClass(),errorCode+" description== "+description+" failUrl== "+failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }


    public static void startQuery(final Context context, final String startLocation, final String stopLocation){
        // The activity is started only from the dialog's click listener, carrying both locations
        // as extras that onCreate reads back.
        AppDialogs.showAlertWithListener(context, "提示", "即将第三方工具进行查询，请仔细检查搜索地点、时间，谨慎选择查询结果中位置、时间、换成等合适等线路", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //跳转
                Intent intent = new Intent(context,BusQueryActivity.class);
                intent.putExtra(KEY_START_LOCATION,startLocation);
                intent.putExtra(KEY_STOP_LOCATION,stopLocation);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public boolean isScreenShotEnabled() {
        return true;
    }

    private void loadSearchPage(){
        // Checking connectivity first sends an offline start to the retry overlay instead of a
        // WebView error page.
        if (!NetworkUtils.isNetworkAvailable(this)){
            showError(getString(R.string.network_not_work_retry));
            return;
        }
        webView.loadUrl(searchUrl);
    }

    @Override
    public void onRetry() {
        // A missing Tuple means the first request failed, so the whole fetch runs again. Otherwise
        // only the page load is retried.
        if(tuple == null) {
            Logger.info("dev tuple == null");
            loadTuple();
        } else {
            loadSearchPage();
        }
    }
    protected void initLoadStateFragment(){
        loadStateFragment = (LoadStateView)LoadStateFragment.show(this, getSupportFragmentManager(), R.id.loadStateContainer);
    }
    protected void showError(String errorMsg){
        loadStateFragment.showFailure(webView,errorMsg, 0);
    }
    protected void showContent(){
        loadStateFragment.dismissAfterMinDuration(webView,this);
    }
    public void configureWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The app's analytics suffix is appended to the WebView's default user agent, and the
        // result is logged before it is applied.
        String userAgent = UserAgent.appendUserAgentLogged(settings.getUserAgentString());
        Logger.debug("ua = %s", userAgent);
        settings.setUserAgentString(userAgent);
        settings.setJavaScriptEnabled(true);

        //开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        //适应屏幕
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
    }

    /**
     * KITKAT is required because setWebContentsDebuggingEnabled exists only from API 19.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_bus_query);
        webView = (ProgressWebView)findViewById(R.id.pvBusQuery);
        webView.setProgressbar((ProgressBar) findView(R.id.h5_progress));

        startLocation = getIntent().getStringExtra(KEY_START_LOCATION);
        stopLocation = getIntent().getStringExtra(KEY_STOP_LOCATION);
        // Remote WebView debugging is switched on only when the app is built with the debuggable
        // flag.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // The query_bus string must take two format arguments, start then stop, to form this
        // fallback URL.
        searchUrl = String.format(getString(R.string.query_bus),startLocation,stopLocation);
        setTitleText("路线查询");
        // Order matters: the overlay and the WebView client must exist before loadTuple, whose
        // callbacks call showError, showContent and loadUrl.
        initLoadStateFragment();
        initWebView();
        loadTuple();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first, and leaves the activity only when the WebView
        // cannot go back.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
