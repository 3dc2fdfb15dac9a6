/*
 * Opens an attachment url as a PDF in an external viewer when it looks like one, otherwise on the
 * app's web screen.
 */
package com.dorletix.android.dorletix.ui.h5;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens attachments (vouchers): a PDF goes to the device's viewer, any other page to the app's
 * web screen.
 */
public class WebViewHelper {

    public static void openAttachment(Context context, String url) {
        // Lowercased and cut at the first '?', so "A.PDF?x=1" is checked as "a.pdf" and matches.
        if (url.toLowerCase().split("\\?")[0].endsWith(".pdf")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "application/pdf");
            try {
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                // No PDF viewer: shown as a web page below.
            }
        }
        // Reached both for non-PDF urls and when no app can view PDFs.
        HelperH5Activity.startWithUrl(context, url);
    }
}
