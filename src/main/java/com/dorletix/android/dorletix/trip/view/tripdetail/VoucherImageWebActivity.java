/*
 * Displays a voucher document from a URL in a WebView and keeps a downloaded copy for sharing. On
 * each start, the same URL is loaded into the WebView and also fetched by ApiClient into a cache
 * file named from an MD5 of the URL, so a given URL always maps to the same file name. The
 * download's success callback stores the file path in savedFilePath, which the share menu items
 * pass to FileShareHelper. WebView errors show a toast and are logged, and links clicked inside
 * the page open in the same WebView.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorletix.android.common.utils.CacheFileUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.Md5Utils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.renlebex.base.ResponseHeaders;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.utils.FileShareHelper;
import com.dorletix.android.dorletixBase.helper.ResourceHelper;

import app.analytics.UserAgent;
import app.net.api.ApiClient;
import app.net.callback.FileDownloadHandler;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * trip的PDF浏览和分享
 */
public class VoucherImageWebActivity extends ScreenShortBaseActivity {

    /**
     * Intent key written by start and read in onStart.
     */
    public static final String URL_EXTRA = "url";

    WebView webView;
    private String url;
    /**
     * Null until a download succeeds; the two share items pass whatever value it holds at that
     * moment.
     */
    private String savedFilePath;

    /**
     * create cachefile
     */
    private File cacheFile(String url) {
        // The name is md5Short(url) + "." + extension; for example, a URL ending in "voucher.PDF"
        // gives md5Short(url) + ".pdf".
        String extension = getFileExtension(url);
        String cachePath = Md5Utils.md5Short(url) + "." + extension;
        File cacheFile = null;
        try {
            cacheFile = CacheFileUtils.createCacheFile(this, cachePath);
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the method returns null after the toast.
            ToastUtils.showTextToast(this, "读取缓存文件失败");
        }

        return cacheFile;
    }

    private static String getFileExtension(String url) {
        // Returns null for an empty URL, a trailing dot or no dot at all. Otherwise it returns the
        // text after the last dot, lower-cased with Locale.US so the result does not change with
        // the device locale; for example, "a/b.PDF" gives "pdf".
        if (url.equals("") || url.endsWith(".")) return null;
        int extensionPos = url.lastIndexOf(".");
        if (extensionPos == -1) return null;
        return url.substring(extensionPos + 1).toLowerCase(Locale.US);
    }

    /**
     * launch the activity
     *
     * @param context
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, VoucherImageWebActivity.class);
        intent.putExtra(URL_EXTRA, url);
        // NEW_TASK lets callers start this activity from a non-Activity context, which Android
        // requires for such launches.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public void initWebView() {
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setAllowFileAccess(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        String userAgent = mWebSettings.getUserAgentString();
        userAgent = UserAgent.appendUserAgentLogged(userAgent);
        Logger.debug("ua = %s", userAgent);
        mWebSettings.setUserAgentString(userAgent);

        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, before going to the
        // network.
        mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);

        // Overview mode with a wide viewport fits the page to the screen width, and built-in zoom
        // lets the user enlarge it.
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_voucher_image_webview);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        String title = ResourceHelper.getString2(R.string.pdf_title);
        if (!TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pdf, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home finishes the activity but does not return, so the id is still checked against the
        // share items and then passed to the base handler.
        if (id == android.R.id.home) {
            finish();
        }
        if (id == R.id.share_wx) {
            FileShareHelper.shareFileToWeChat(savedFilePath, getContext());
            return true;
        }
        if (id == R.id.share_other) {
            FileShareHelper.openFileWithChooser(savedFilePath, getContext());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
        this.url = getIntent().getStringExtra(URL_EXTRA);

        // webView is assigned in initViews; the null check skips the display load if it was not
        // set.
        if (webView != null) {
            webView.loadUrl(url);
        }

        final File cacheFile = cacheFile(url);
        // The download runs alongside the display load and writes to cacheFile; a failure is only
        // logged, and savedFilePath keeps its previous value.
        FileDownloadHandler downloadHandler = new FileDownloadHandler(cacheFile, true) {
            @Override
            public void onProgress(int bytesWritten, int totalSize) {

            }

            @Override
            public void onFileSuccess(int statusCode, ResponseHeaders headers, File file) {
                Logger.error("saveimg " + file.toString());
                savedFilePath = file.toString();
            }

            @Override
            public void onFileFailure(int statusCode, ResponseHeaders headers,
                                  Throwable error, File file) {
                Logger.error("saveimg " + error.getMessage());
            }
        };

        ApiClient.getInstance().loadWebPage(getContext(), url, downloadHandler);
    }

    @Override
    protected void initViews() {
        super.initViews();

        webView = (WebView) findViewById(R.id.voucher_webview);
        initWebView();

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Each load error shows a toast and writes two log entries that include the
                // failing URL.
                ToastUtils.showTextToast(VoucherImageWebActivity.this, "加载Voucher失败");
                Logger.error("taylor VoucherImageActivity loading failed url:" + failingUrl + " Reason " + description);
                Logger2.logWithClass(getClass(), "下载Voucher失败: " + failingUrl);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                // Loading the link in this view and returning true keeps navigation inside the
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });

    }
}
