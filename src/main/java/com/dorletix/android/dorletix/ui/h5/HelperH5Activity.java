package com.dorletix.android.dorletix.ui.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.push.SchemaDispatcher;
import com.dorletix.android.ui.template.base.BaseActivity;

import app.pay.H5PayResult;
import app.pay.PayHelper;
import app.web.browser.WebBrowser;

/**
 * The app's web page screen. Opens the url of TAG_URL (or of the deep link to one of the app's own
 * web pages that started it) in a
 * {@link WebBrowser}: web links load in place, app links ("dorletix://...") go to the
 * screen of this app that takes them, tel: links to the dialer and Alipay cashier pages to {@link PayHelper}.
 */
public class HelperH5Activity extends BaseActivity implements WebBrowser.BrowserListener {
    public static final String TAG_URL = "TAG_URL";
    public static final String TAG_TITLE = "TAG_TITLE";
    public static final String TAG_MENU = "TAG_MENU";
    public static final String TAG_SHOW_MENU = "TAG_SHOW_MENU";
    public static final String TAG_ICON_URL = "TAG_ICON_URL";

    protected WebBrowser browser;
    protected TextView titleView;
    protected String url;

    public static void startWithUrl(Context context, String url) {
        startWithMenu(context, url, true);
    }

    public static void start(Context context, String url) {
        startWithUrl(context, url);
    }

    public static void startWithMenu(Context context, String url, boolean showMenu) {
        Intent intent = new Intent(context, HelperH5Activity.class);
        intent.putExtra(TAG_URL, url);
        intent.putExtra(TAG_SHOW_MENU, showMenu);
        launch(context, intent);
    }

    public static void startWithShareInfo(Context context, String url, String title, String menu, String iconUrl) {
        Intent intent = new Intent(context, HelperH5Activity.class);
        intent.putExtra(TAG_URL, url);
        intent.putExtra(TAG_TITLE, title);
        intent.putExtra(TAG_MENU, menu);
        intent.putExtra(TAG_ICON_URL, iconUrl);
        launch(context, intent);
    }

    private static void launch(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper_h5);
        titleView = (TextView) findViewById(R.id.tvTitleH5);
        findViewById(R.id.ivBackH5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String title = getIntent().getStringExtra(TAG_TITLE);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        browser = new WebBrowser(this);
        browser.setListener(this);
        url = getIntent().getStringExtra(TAG_URL);
        // Started by a deep link: the link itself is the page, if it is a web page of the app's own
        // site (the http and https hosts that DorletixDeepLinkParser routes here).
        if (TextUtils.isEmpty(url) && getIntent().getData() != null
                && String.valueOf(getIntent().getData().getScheme()).matches("https?")
                && String.valueOf(getIntent().getData().getHost()).matches("((www|m|os)\\.)?travelguide\\.example")) {
            url = getIntent().getData().toString();
        }
        browser.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (browser != null && browser.canGoBack()) {
            browser.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (TextUtils.isEmpty(getIntent().getStringExtra(TAG_TITLE)) && !TextUtils.isEmpty(view.getTitle())) {
            titleView.setText(view.getTitle());
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.url = url;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        ToastUtils.showTextToast(this, description);
    }

    @Override
    public void onUrlOverride(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // An Alipay cashier page is paid through the Alipay app instead of loaded.
            if (!PayHelper.h5Pay(this, url)) {
                browser.loadUrlIn(view, url);
            }
        } else if (url.startsWith("tel:")) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
        } else {
            // An app link ("dorletix://tripmaster/...") goes to the screen of this app that
            // takes it, through the app's own link dispatch.
            SchemaDispatcher.getInstance().openSchema(this, url);
        }
    }

    @Override
    public void onSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    /**
     * The answer of an H5 payment: paid goes on to the shop's return page, otherwise the page
     * stays and the user is told.
     */
    public void onEventMainThread(H5PayResult result) {
        if (result.success) {
            browser.loadUrl(result.result.getReturnUrl());
        } else {
            ToastUtils.showTextToast(this, getString(R.string.h5_pay_not_paid));
        }
    }

    @Override
    protected void onDestroy() {
        if (browser != null) {
            browser.destroyWebView();
        }
        super.onDestroy();
    }
}
