/*
 * Wraps a WebView found by id in an activity or view and attaches a page client, a chrome client
 * and a download handler to it. Page start and finish events toggle the progress bar and are
 * passed on to an optional BrowserListener. With a listener set, that listener also replaces the
 * default handling of errors, SSL errors and link clicks; without one, links load in the same
 * view. The chrome client shows JavaScript alerts and confirms as dialogs and starts a chooser for
 * uploads. It stores the pending callback and the camera file path for the host activity to read
 * back when the result arrives. The views must be bound and both clients built before
 * configureWebView runs, and the constructors follow that order.
 */
package app.web.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorletix.android.common.utils.NetworkUtils;
import com.xcds.privacy.PrivacyStorage;

import java.io.File;

public class WebBrowser {

    /**
     * Inner class, so it reads and writes the outer activity, filePathCallback and cameraImagePath
     * directly.
     */
    class BrowserChromeClient extends WebChromeClient {

        private Intent createVideoCaptureIntent() {
            return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        }

        /**
         * Each call picks a new file path, for example ".../browser-photos/1234567.jpg" for a
         * clock reading of 1234567 ms. It saves the path through setCameraImagePath so the host
         * can find the photo after the camera returns.
         */
        private Intent createImageCaptureIntent() {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            File baseDir = PrivacyStorage.getInstance().getStorageDir();
            File privateDir = new File(baseDir.getAbsolutePath() + File.separator + "browser-photos");
            // Creates the folder and any missing parents before the camera is asked to write into
            // it.
            privateDir.mkdirs();

            setCameraImagePath(privateDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg");

            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getCameraImagePath())));
            return captureIntent;
        }

        /**
         * EXTRA_INITIAL_INTENTS adds these capture apps as extra choices beside the EXTRA_INTENT
         * target.
         */
        private Intent createChooserIntent(Intent... intents) {
            Intent chooser = new Intent(Intent.ACTION_CHOOSER);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
            chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
            return chooser;
        }

        private Intent createFileChooserIntent() {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");

            // Building this chooser always resets cameraImagePath, even if the user later picks a
            // plain file.
            Intent chooserIntent = createChooserIntent(createImageCaptureIntent(), createVideoCaptureIntent(),
                    createAudioCaptureIntent());
            chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
            return chooserIntent;
        }

        private Intent createAudioCaptureIntent() {
            return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        }

        public void chooseFile(ValueCallback<Uri> uploadMsg) {
            chooseFileWithType(uploadMsg, "");
        }

        /**
         * While a callback is pending, later requests return early and leave their own uploadMsg
         * alone until setFilePathCallback(null) is called. The host's onActivityResult must match
         * FILE_CHOOSER_REQUEST and deliver the chosen Uri through getFilePathCallback.
         */
        public void chooseFileWithType(ValueCallback<Uri> uploadMsg, String acceptType) {

            if (filePathCallback != null) {
                return;
            }
            filePathCallback = uploadMsg;

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");

            activity.startActivityForResult(
                    createFileChooserIntent(),
                    FILE_CHOOSER_REQUEST);
        }

        public void chooseFileWithTypes(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            chooseFileWithType(uploadMsg, acceptType);
        }

        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            super.onConsoleMessage(message, lineNumber, sourceID);
        }

        /**
         * Uses the parent activity when this one is embedded. The dialog cannot be dismissed
         * without OK, so result.confirm always runs and the page's script resumes. Returning true
         * tells WebView that the dialog has been handled.
         */
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            Activity parent = activity.getParent();

            new AlertDialog.Builder(parent != null ? parent : activity)
                    .setTitle("JavaScript Dialog")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    result.confirm();
                                }
                            }).setCancelable(false).create().show();
            return true;
        }

        /**
         * OK calls confirm, so the script's confirm returns true; No calls cancel, so it returns
         * false. setCancelable(false) ensures one of the two always runs.
         */
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {

            Activity parent = activity.getParent();
            new AlertDialog.Builder(parent != null ? parent : activity)
                    .setTitle("JavaScript Dialog")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    result.confirm();
                                }
                            })
                    .setNegativeButton(android.R.string.no,
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    result.cancel();
                                }
                            }).setCancelable(false).create().show();

            return true;
        }

        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Its own activity field, not the outer one, drives the title-bar spinner; the constructor
     * WebBrowser uses fills it in.
     */
    class BrowserPageClient extends WebViewClient {

        Activity activity;

        public BrowserPageClient() {
        }

        public BrowserPageClient(Activity activity) {
            this.activity = activity;
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The progress bar is hidden before the listener is told, so a listener may show it
            // again.
            hideProgress();

            if (listener != null) {
                listener.onPageFinished(view, url);
            }
            activity.setProgressBarIndeterminateVisibility(false);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            showProgress();

            if (listener != null) {
                listener.onPageStarted(view, url, favicon);
            }
            activity.setProgressBarIndeterminateVisibility(true);
        }

        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {

            if (listener != null) {
                listener.onReceivedError(view, errorCode, description, failingUrl);
            } else {
                // Default handling runs only when no listener is set.
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        /**
         * With a listener set, that listener must call proceed or cancel on the handler. Without
         * one, WebViewClient's default cancels the load.
         */
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            if (listener != null) {
                listener.onSslError(view, handler, error);
            } else {
                super.onReceivedSslError(view, handler, error);
            }
        }

        /**
         * Always returns true, so WebView never follows a link by itself: the listener decides, or
         * openUrl loads the link into the same view.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (listener != null) {
                listener.onUrlOverride(view, url);
            } else {
                openUrl(view, url);
            }

            return true;
        }
    }

    /**
     * Only the url is used; the user agent, MIME type and length are ignored.
     */
    private class BrowserDownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            Uri uri = Uri.parse(url);
            // Downloads are handed to another app. If none handles ACTION_VIEW for this uri,
            // the download is skipped.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app can open this uri.
            }
        }
    }

    /**
     * The request code (256) for the upload chooser, which the host matches in onActivityResult.
     */
    public static final int FILE_CHOOSER_REQUEST = 0x100;
    protected Activity activity;
    protected BrowserChromeClient chromeClient;
    private String cameraImagePath;
    private ViewGroup container;
    protected BrowserListener listener;
    /**
     * Affects only showProgress; hideProgress hides the bar whatever this is set to.
     */
    private boolean progressEnabled = true;

    protected ProgressBar progressBar;
    protected BrowserPageClient webViewClient;
    protected WebView webView;
    /**
     * Read only in configureWebView, which the constructors call, so setZoomEnabled afterwards has
     * no effect unless configureWebView runs again.
     */
    protected boolean zoomEnabled = false;
    private ValueCallback<Uri> filePathCallback;

    /**
     * Besides page events, loadUrl also uses onReceivedError to report being offline or an empty
     * url.
     */
    public interface BrowserListener {

        public void onPageFinished(WebView view, String url);

        public void onPageStarted(WebView view, String url, Bitmap
                favicon);

        public void onReceivedError(WebView view, int errorCode,
                                     String description, String failingUrl);

        public void onUrlOverride(WebView view, String url);

        public void onSslError(WebView view, SslErrorHandler handler, SslError error);
    }

    /**
     * Unlike the View constructor, this one leaves the progress bar's visibility as the layout
     * sets it.
     */
    public WebBrowser(Activity activity) {
        this.activity = activity;
        bindViews(activity);
        webViewClient = new BrowserPageClient(activity);
        chromeClient = new BrowserChromeClient();

        configureWebView(webView);
    }

    /**
     * bindViews(View) hides the progress bar when the views are bound.
     */
    public WebBrowser(Activity activity, View parentView) {
        this.activity = activity;
        bindViews(parentView);

        webViewClient = new BrowserPageClient(activity);
        chromeClient = new BrowserChromeClient();
        configureWebView(webView);
    }

    /**
     * Replaces only the field; the new view gets no clients or settings unless configureWebView is
     * called on it.
     */
    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    protected void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        if (zoomEnabled) {
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
        }
        webSettings.setPluginState(WebSettings.PluginState.ON);

        webView.setHorizontalScrollBarEnabled(false);
        webView.requestFocus(View.FOCUS_DOWN);

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);

        // A new download handler is attached on each configuration; downloads open through
        // ACTION_VIEW.
        webView.setDownloadListener(new BrowserDownloadHandler());
    }

    public void showProgress() {
        if (progressBar != null && progressEnabled) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public boolean canGoForward() {
        return webView.canGoForward();
    }

    /**
     * The container is emptied first so the WebView is detached before it is destroyed.
     * clearCache(false) clears only the in-memory cache, not files on disk. After destroy the view
     * must not be used.
     */
    public void destroyWebView() {
        container.removeAllViews();

        webView.clearCache(false);
        webView.removeAllViews();
        webView.destroy();
    }

    public String getCameraImagePath() {
        return cameraImagePath;
    }

    public ValueCallback<Uri> getFilePathCallback() {
        return filePathCallback;
    }

    public BrowserListener getListener() {
        return listener;
    }

    public WebView getWebView() {
        return webView;
    }

    public void goBack() {
        webView.goBack();
    }

    /**
     * Negative steps go back and positive steps go forward; for example, -2 moves two history
     * entries back.
     */
    public void goBackOrForward(int step) {
        webView.goBackOrForward(step);
    }

    public void goForward() {
        webView.goForward();
    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * If an id is not found, that field stays null; a null webView makes configureWebView throw
     * NullPointerException.
     */
    protected void bindViews(Activity activity) {
        container = (RelativeLayout) activity.findViewById(R.id.rlContent);
        progressBar = (ProgressBar) activity.findViewById(R.id.pbWebClientWait);
        webView = (WebView) activity.findViewById(R.id.wvContent);
    }

    protected void bindViews(View rootView) {
        container = (RelativeLayout) rootView.findViewById(R.id.rlContent);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pbWebClientWait);
        webView = (WebView) rootView.findViewById(R.id.wvContent);

        hideProgress();
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    /**
     * Loads into the given view, which need not be the wrapped one.
     */
    public void loadUrlIn(WebView webView, String url) {
        webView.loadUrl(url);
    }

    /**
     * Both early exits hide the bar, report ERROR_HOST_LOOKUP with the url to any listener, and
     * load nothing. For example, an online device given "" or null gets "url is empty".
     */
    public void loadUrl(String url) {

        boolean networkAvailable = NetworkUtils.isNetworkAvailable(activity);
        // The error is reported only when both checks say offline.
        if (!networkAvailable && !isNetworkAvailable()) {
            progressBar.setVisibility(View.GONE);

            if (listener != null) {
                listener.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, activity.getString(R.string.msg_no_network), url);
            }
            return;
        }
        if (TextUtils.isEmpty(url)) {
            progressBar.setVisibility(View.GONE);
            if (listener != null) {
                listener.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "url is empty", url);
            }
            return;
        }
        webView.loadUrl(url);
    }

    /**
     * Returns false here, so the offline check rests on NetworkUtils alone; a subclass returning
     * true would skip the offline exit.
     */
    protected boolean isNetworkAvailable() {
        return false;
    }

    /**
     * Called for link clicks when no listener is set; overriding it changes where those links
     * load.
     */
    protected void openUrl(WebView webView, String url) {
        loadUrlIn(webView, url);
    }

    public void setCameraImagePath(String cameraImagePath) {
        this.cameraImagePath = cameraImagePath;
    }

    public void setProgressEnabled(boolean progressEnabled) {
        this.progressEnabled = progressEnabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setFilePathCallback(ValueCallback<Uri> filePathCallback) {
        this.filePathCallback = filePathCallback;
    }

    /**
     * The clients read this field at each event, so a listener set after construction still takes
     * effect.
     */
    public void setListener(BrowserListener listener) {
        this.listener = listener;
    }
}
