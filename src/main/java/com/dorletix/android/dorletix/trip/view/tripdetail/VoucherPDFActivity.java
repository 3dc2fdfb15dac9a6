/*
 * Displays a trip voucher PDF taken from a local path, from offline trip data, from the network,
 * or from a cache named by a hash of the URL. onCreate sets up the PDF view and the load-state
 * fragment, then picks the source from the launching intent. Downloads go through
 * VoucherDownloadCallback, which ends in loadPdfFile or a failure screen. The path of the last
 * file handed to the viewer is kept for the share menu items. At most once a day, a background
 * thread deletes cached files older than thirty days.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import app.kit.core.config.Constants;
import app.net.api.ApiClient;

import com.github.barteksc.pdfviewer.PDFView;
import com.dorletix.android.common.utils.CacheFileUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.Md5Utils;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.widgets.quickAction.ListQuickActionView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.offline.OfflineModeHelper;
import com.dorletix.android.dorletix.utils.FileShareHelper;
import com.dorletix.android.dorletixBase.helper.ResourceHelper;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VoucherPDFActivity extends ScreenShortBaseActivity implements View.OnClickListener, LoadStateFragment.OnReloadListener {
    /**
     * Set only on the URL path, so it stays null when a local file is shown.
     */
    private ArrayList<String> voucherUrls;
    private int currentPosition = 0;
    /**
     * Set by loadVoucherAt, and getVoucherFile and onReload both depend on it.
     */
    private String currentUrl;
    public static final String KEY_VOUCHER_URLS = "VoucherPDFActivity KEY_VOUCHER_URLS";
    public static final String KEY_VOUCHER_POSI = "VoucherPDFActivity KEY_VOUCHER_POSI";
    public static final String KEY_VOUCHER_PATH_LOCAL = "VoucherPDFActivity KEY_VOUCHER_PATH_LOCAL";
    /**
     * Records the last file handed to the viewer, even if loading it then threw, and the share
     * items pass it on.
     */
    private String localPdfPath;
    /**
     * Package-private, so the download and cookie callbacks can show failures on this view and on
     * the fragment below.
     */
    PDFView pdfView;
    private View slideUpLayout;
    private IWXAPI wxApi;
    LoadStateFragment loadStateFragment;
    /**
     * onCreate sets this, so a reload within ten seconds of opening is ignored.
     */
    private long lastRetryTime;
    public ListQuickActionView quickActionMenu;
    private Button actionButton;
    private String tripId;

    /**
     * An inner class, so it is created through an activity instance, and it lets the download
     * callback tell a non-PDF response apart from other errors.
     */
    class NotPdfException extends Exception {
        public NotPdfException(String detailMessage) {
            super(detailMessage);
        }
    }

    public static class VoucherItem {
        public String voucherUrl;
        public String voucherPath;
    }

    @NonNull
    private static Intent createIntent(Context context) {
        return new Intent(context, VoucherPDFActivity.class);
    }

    public static void startWithTripId(Context context, String tripId, ArrayList<String> urls, int positon){
        Intent i = createIntent(context);
        i.putExtra("tripId",tripId);
        i.putStringArrayListExtra(KEY_VOUCHER_URLS, urls);
        i.putExtra(KEY_VOUCHER_POSI,positon);
        // NEW_TASK lets callers start this screen from a context that is not an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static void startWithUrls(Context context,ArrayList<String> urls,int positon){
        Intent i = createIntent(context);
        i.putStringArrayListExtra(KEY_VOUCHER_URLS, urls);
        i.putExtra(KEY_VOUCHER_POSI, positon);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static void startWithLocalPath(Context context, String localPath){
        Intent i = new Intent(context, VoucherPDFActivity.class);
        i.putExtra(KEY_VOUCHER_PATH_LOCAL, localPath);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }


    /**
     * The name is the hashed currentUrl plus .pdf, so each URL maps to one cache file. It returns
     * null and shows a toast when CacheFileUtils throws.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored") final File getVoucherFile(boolean saveEnabled) {
        File pdfFile;
        String pdfFileName = Md5Utils.md5Short(currentUrl) + ".pdf";
        try {
            pdfFile = CacheFileUtils.openFile(this, pdfFileName, saveEnabled);
        } catch (IOException e) {
            e.printStackTrace();
            pdfFile = null;
            ToastUtils.showTextToast(this, "\u8bfb\u53d6\u7f13\u5b58\u6587\u4ef6\u5931\u8d25");
        }
        return pdfFile;
    }


    /**
     * A local path that is empty or points to no file falls through to the URL list; without URL
     * extras an error toast is shown instead.
     */
    private void loadVoucherFromIntent() {
        String localPath = getIntent().getStringExtra(KEY_VOUCHER_PATH_LOCAL);
        if (!TextUtils.isEmpty(localPath)) {
            File localFile = new File(localPath);
            if (localFile.exists()) {
                loadPdfFile(localFile);
                return;
            }
        }

        this.voucherUrls = getIntent().getStringArrayListExtra(KEY_VOUCHER_URLS);
        if (this.voucherUrls == null || this.voucherUrls.isEmpty()) {
            ToastUtils.showAppTextToast("\u6253\u5f00\u51fa\u9519\u4e86\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            hideLoadState();
            return;
        }
        this.tripId = PrefsStore.getInstance().getString("currentTripId");
        // Position defaults to 0.
        loadVoucherAt(getIntent().getIntExtra(KEY_VOUCHER_POSI, 0));
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    final void loadPdfFile(File pdfFile) {
        try {
            localPdfPath = pdfFile.toString();
            Logger.error("loadPdfFile error " + localPdfPath);
            pdfView.setVisibility(View.VISIBLE);
            pdfView.fromFile(pdfFile)
                    .load();
        } catch (Exception e) {
            ToastUtils.showAppTextToast("\u6253\u5f00\u51fa\u9519\u4e86\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            e.printStackTrace();
            Logger.error("loadPdfFile error " + e.getMessage());
            try {
                if (pdfFile.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    pdfFile.delete();
                }
            } catch (Exception e1) {
                Logger.error("loadPdfFile error1 " + e1.getMessage());
                e1.printStackTrace();
            }
        } finally {
            hideLoadState();
        }
    }

    private void hideLoadState() {
        // Posting puts the dismissal on the main thread's queue after current work, whichever
        // thread calls this.
        pdfView.post(new Runnable() {
            @Override
            public void run() {
                loadStateFragment.dismiss(VoucherPDFActivity.this);
            }
        });
    }

    /**
     * Offline data wins over the network. If offline data is ready but the file is missing, the
     * voucher is downloaded, or taken from the download cache without the network.
     */
    private void loadVoucherAt(int idx) {

        currentUrl = this.voucherUrls.get(idx);
        if (OfflineModeHelper.getInstance().isOfflineDataReady(tripId, 3)) {
            String path = OfflineModeHelper.getInstance().buildLocalPath(tripId, 3, currentUrl);
            File localPDF = new File(path);
            // A missing offline file falls through to the network or the cache instead of failing.
            if (localPDF.exists()) {
                Logger.debug("casey  pdf path"+path);
                loadPdfFile(localPDF);
                return;
            }

        }
        // When online, the voucher is always downloaded; the cache is read only when offline or
        // after a failed download.
        if (NetworkUtils.isNetworkAvailable(this)) {
            downloadVoucher(currentUrl);
        } else {
            File cachedVoucher = getVoucherFile(false);
            if (cachedVoucher != null && cachedVoucher.exists()) {
                loadPdfFile(cachedVoucher);
            } else {
                loadStateFragment.showFailure(pdfView, getString(R.string.msg_no_network), 0);
            }
        }
    }

    /**
     * 封装一个预处理文件地址的方法。简单封装临时文件。
     */
    private File getTempFile(String url) {
        // Uses the same hash as getVoucherFile's name but with a .temp extension, which the
        // download callback later swaps for pdf.
        String tempFileName = Md5Utils.md5Short(url) + ".temp";
        File file;
        try {
            file = CacheFileUtils.createCacheFile(this, tempFileName);
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
            ToastUtils.showTextToast(this, "\u8bfb\u53d6\u7f13\u5b58\u6587\u4ef6\u5931\u8d25");
        }

        return file;

    }

    private void downloadVoucher(String url) {
        File pdfFile = getTempFile(url);
        // If no temp file can be made, the toast from getTempFile is the only feedback and the
        // loading state remains.
        if (pdfFile == null) {
            return;
        }

        // A new callback is made for each download, so its single cookie retry applies per
        // attempt.
        VoucherDownloadCallback downloadCallback = new VoucherDownloadCallback(this, pdfFile, true, url);
        ApiClient.getInstance().loadWebPage(this, url, downloadCallback);
    }

    @Override
    public void onReload() {
        // Retry the download at most once every ten seconds
        if (System.currentTimeMillis() - lastRetryTime > 10000) {
            downloadVoucher(currentUrl);
            lastRetryTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_v2);
        initPdfViews();


        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled( true );
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        wxApi = WXAPIFactory.createWXAPI(this, Constants.Keys.WX_APP_ID_TEST, false);

        String pdfTitle = ResourceHelper.getString2(R.string.pdf_title);
        if (!TextUtils.isEmpty(pdfTitle)) {
            actionBar.setTitle(pdfTitle);
        }

        loadVoucherFromIntent();
        // Stamped after the first load starts, so a reload tap right after opening does not start
        // a second download.
        lastRetryTime = System.currentTimeMillis();

        deleteOldPdfCache();
    }

    private File cacheDir;
    private void deleteOldPdfCache(){
        // Runs at most once per 24 hours (86,400,000 ms), and the time is stored before the thread
        // starts, so a second launch in that window skips the sweep even if it fails.
        long lastDeleteTime = PrefsStore.getInstance().getLongSafe("delete_pdf_time", 0);
        final long now = System.currentTimeMillis();
        if(now - lastDeleteTime > 24 * 60 * 60 * 1000){
            PrefsStore.getInstance().putLong2("delete_pdf_time", now);
            cacheDir = CacheFileUtils.getFileDir(this);
            final List<File> deleteList = new ArrayList<>();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        File[] files = cacheDir.listFiles();
                        if (files != null) {
                            for (File file : files) {
                                long fileTime = file.lastModified();
                                // Files with no known modification time (0) are kept. The 30L
                                // keeps the 30-day product, 2,592,000,000 ms, from overflowing
                                // int, whose limit is 2,147,483,647.
                                if (fileTime > 0 && now - fileTime > 30L * 24 * 60 * 60 * 1000) {
                                    deleteList.add(file);
                                }
                            }

                            // 删除三十天以前的
                            for (File deleteFile : deleteList) {
                                if (deleteFile.exists()) {
                                    deleteFile.delete();
                                }
                            }
                        }
                    } catch (Exception e) {
                        //ignore
                    }
                }
            }).start();
        }
    }

    private void initPdfViews() {
        pdfView = (PDFView) findViewById(R.id.pdfView);
        pdfView.setVisibility(View.VISIBLE);
        // Shown before any load so that loadPdfFile and the failure paths can dismiss or update
        // it.
        loadStateFragment = (LoadStateFragment) LoadStateFragment.show(this, getSupportFragmentManager(), R.id.loadStateContainer);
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
        switch (id){
            // Home finishes the activity but still falls through to the checks below and to super.
            case android.R.id.home:
                this.finish();
                break;
        }

        //noinspection SimplifiableIfStatement
        if (id == R.id.share_wx) {
            // localPdfPath is null until a file has been loaded.
            FileShareHelper.shareFileToWeChat(localPdfPath, getActivity());
            return true;
        }

        if (id == R.id.share_other) {
            FileShareHelper.openFileWithChooser(localPdfPath, getActivity());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isScreenShotEnabled() {
        return true;
    }

    @Override
    public void onClick(View view) {
    }

}
