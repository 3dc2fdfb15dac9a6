/*
 * Reacts to the result of a cookie refresh started after a voucher download returned something
 * that was not a PDF. On success it requests the same URL again through the same download handler,
 * and on an empty result it shows the expired-cookie failure screen.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.renlebex.client.CookieHelper;
import com.dorletix.android.dorletix.R;

import app.net.api.ApiClient;
import app.net.callback.FileDownloadHandler;

class CookieRefreshCallback implements CookieHelper.CookieCallback {

    private final VoucherDownloadCallback owner;
    private final FileDownloadHandler handler;

    CookieRefreshCallback(VoucherDownloadCallback owner, FileDownloadHandler fileHandler) {
        super();
        this.owner = owner;
        this.handler = fileHandler;
    }

    @Override
    public void onEmpty() {
        Logger.error("cookie refresh failed.");

        owner.activity.loadStateFragment.showFailure(owner.activity.pdfView, owner.activity.getString(R.string
                .msg_cookie_expired), 0);
    }

    @Override
    public void onSuccess() {
        ApiClient api = ApiClient.getInstance();
        // Reuses the owner's handler, whose cacheEnabled flag was cleared before the refresh, so a
        // second non-PDF response shows the failure message instead of refreshing again.
        api.loadWebPage(owner.activity, owner.url, handler);
        return;
    }

    @Override
    public void onFailure() {

    }
}
