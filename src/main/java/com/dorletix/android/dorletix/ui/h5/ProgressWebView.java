/*
 * WebView that reports loading progress on a bar handed to it through setProgressbar.
 */
package com.dorletix.android.dorletix.ui.h5;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView that shows its loading progress on the bar given to it and hides the bar once the
 * page is loaded.
 */
public class ProgressWebView extends WebView {
    private ProgressBar progressbar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Until a bar is set, progress is ignored.
                if (progressbar != null) {
                    progressbar.setProgress(newProgress);
                    // At 100 the bar is hidden, and any lower value shows it again. For example a
                    // new load reporting 10 brings the bar back.
                    progressbar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    public void setProgressbar(ProgressBar progressbar) {
        this.progressbar = progressbar;
    }
}
