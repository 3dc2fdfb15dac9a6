/*
 * Handles the result of a voucher download into a temp file for VoucherPDFActivity. A response
 * whose content type is not application/pdf goes to the failure path. The first time, that path
 * clears the inherited cacheEnabled flag and refreshes the cookie so CookieRefreshCallback can
 * request the URL again; the second time, it shows the expired-cookie message. A PDF is renamed
 * from its temp name to a final name and shown. Any other failure falls back to the cached voucher
 * or shows the no-network message.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.renlebex.base.ResponseHeaders;
import com.dorletix.android.renlebex.client.CookieHelper;
import com.dorletix.android.dorletix.R;

import app.net.callback.FileDownloadHandler;

import java.io.File;

class VoucherDownloadCallback extends FileDownloadHandler {

    final VoucherPDFActivity activity;

    final String url;

    VoucherDownloadCallback(VoucherPDFActivity activity, File dest, boolean saveEnabled, String url) {
        super(dest, saveEnabled);
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onFileSuccess(int rawStatusCode, ResponseHeaders headers, File downloadedFile) {

        // The match is exact, so a header value carrying extra parameters after the type counts as
        // not a PDF.
        if (!"application/pdf".equals(headers.getHeader("content-type"))) {
            VoucherPDFActivity.NotPdfException exception = activity.new NotPdfException("File is not PDF: " + downloadedFile.getPath());
            onFileFailure(rawStatusCode, headers, exception, downloadedFile);
            return;
        }

        final String pdfFilePath = downloadedFile.getPath();
        Logger.debug("casey  pdf_temp path"+pdfFilePath);
        // String.replace swaps every occurrence of temp, so .../abc.temp becomes .../abc.pdf, and
        // temp anywhere else in the path is changed too.
        String goodPath = pdfFilePath.replace("temp", "pdf");
        Logger.debug("casey  pdf_good path"+goodPath);
        File pdfFile = new File(goodPath);

        // Any file already at the target is removed first so the rename can take its place.
        if (pdfFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            pdfFile.delete();
            Logger.debug("casey exist pdf_good path deleted");
        }

        boolean moved = downloadedFile.renameTo(pdfFile);

        if (moved) {
            //noinspection ResultOfMethodCallIgnored
            downloadedFile.delete();
            Logger.debug("casey pdf_temp path deleted");
            activity.loadPdfFile(pdfFile);
        } else {
            // A failed rename goes through the failure path, which deletes the temp file and falls
            // back to the cache.
            Logger.error("Error renaming downloaded voucher from %s to %s", pdfFilePath, goodPath);
            RuntimeException exception = new RuntimeException("Error renaming file.");
            onFileFailure(rawStatusCode, headers, exception, downloadedFile);
        }
    }

    @Override
    public void onFileFailure(int rawStatusCode, ResponseHeaders headers, Throwable throwable, File downloadedFile) {
        Logger.warnThrowable(throwable, "Failed to download voucher: %s", url);
        if (downloadedFile != null) {
            downloadedFile.delete();
        }

        if (throwable instanceof VoucherPDFActivity.NotPdfException) {
            // cacheEnabled serves as a one-shot guard: the first non-PDF response triggers one
            // cookie refresh and retry, and a later one shows the failure.
            if (cacheEnabled) {
                cacheEnabled = false;
                CookieHelper.refreshCookie(activity, new CookieRefreshCallback(this, this));
            } else {
                activity.loadStateFragment.showFailure(activity.pdfView, activity.getString(R.string
                        .msg_cookie_expired), 0);
            }
            return;
        }

        // The cache lookup uses the activity's currentUrl, not this callback's url, and opens
        // without saving, so only an existing cached file is shown.
        File cachedVoucher = activity.getVoucherFile(false);
        if (cachedVoucher != null && cachedVoucher.exists()) {
            activity.loadPdfFile(cachedVoucher);
        } else {
            Logger.errorThrowable(throwable, "Error opening voucher from net/cache: %s", url);
            Logger2.logErrorWithClass(VoucherDownloadCallback.class, throwable, "\u4e0b\u8f7dVoucher\u5931\u8d25: " + url);
            activity.loadStateFragment.showFailure(activity.pdfView, activity.getString(R.string.msg_no_network), 0);
        }
    }
}
