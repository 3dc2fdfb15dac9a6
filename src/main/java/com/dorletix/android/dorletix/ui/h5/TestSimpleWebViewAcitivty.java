/*
 * Debug screen that loads the url extra in a bare WebView with JavaScript on and no app-specific
 * link handling.
 */
package com.dorletix.android.dorletix.ui.h5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Debug screen: loads one url in a bare WebView, no app handling of links.
 */
public class TestSimpleWebViewAcitivty extends Activity {
    private static final String EXTRA_URL = "url";

    public static void launch(Activity activity, String url) {
        Intent intent = new Intent(activity, TestSimpleWebViewAcitivty.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps navigation inside this WebView instead of passing links to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // Launched without the extra, the url is null.
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
