/*
 * Shows the trip's order page inside a tab. newInstance stores the url in the fragment arguments,
 * initViews reads it back and loads it into a WebView with JavaScript and DOM storage on, and
 * onDestroyView destroys that WebView along with the view.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.ui.template.base.BaseFragment;

/**
 * 行程详情第三页（无离线凭证时）：在页内打开行程的订单页 orderUrl。
 */
public class CPlanTimeMerchTabFragment extends BaseFragment {

    /**
     * Argument key written by newInstance and read by initViews.
     */
    private static final String ORDER_URL_KEY = "order_url";

    private WebView webView;

    public static CPlanTimeMerchTabFragment newInstance(String orderUrl) {
        CPlanTimeMerchTabFragment fragment = new CPlanTimeMerchTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ORDER_URL_KEY, orderUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cplan_time_merch_tab;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        webView = findView(view, R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links of the order page stay inside the tab.
        webView.setWebViewClient(new WebViewClient());
        // With no arguments or an empty url, nothing is loaded and the tab stays blank.
        String url = getArguments() == null ? null : getArguments().getString(ORDER_URL_KEY);
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        // The field is cleared after destroy, so nothing holds the destroyed WebView; a new view
        // gets its own WebView from initViews.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
