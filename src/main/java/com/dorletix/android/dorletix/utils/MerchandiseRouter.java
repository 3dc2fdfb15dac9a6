/*
 * Chooses the screen for a merchandise group or a single merchandise: a PDF voucher viewer, a
 * voucher image page, an H5 page, or the merchandise list page. The choice depends on whether
 * vouchers exist and on the suffix of the first voucher string.
 */
package com.dorletix.android.dorletix.utils;

import android.content.Context;

import com.dorletix.android.dorletix.trip.offline.OfflineModeHelper;
import com.dorletix.android.dorletix.trip.view.tripdetail.MerchandiseDetialActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.VoucherImageWebActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.VoucherPDFActivity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.googlemap.model.Merchandises;

import java.util.ArrayList;

public class MerchandiseRouter {

    /**
     * 仅有一个商品时直接打开其凭证或H5页面，否则跳转商品列表页
     */
    public static void openMerchandise(Context sender, Merchandises item, String traverId) {
        // Opens a merchandise directly only when the group holds exactly one; a null list, an
        // empty one or one with several items goes to the list page, which also gets traverId.
        if (item.merchandises != null && item.merchandises.size() == 1) {
            Merchandises.Merchandise merchandise = item.merchandises.get(0);
            if (merchandise.vouchers != null && merchandise.vouchers.size() > 0) {
                // Only the first voucher string is checked, with a case-sensitive "pdf" suffix
                // test; the PDF viewer still receives the whole list and starts at position 0.
                if (merchandise.vouchers.get(0).endsWith("pdf")) {
                    VoucherPDFActivity.startWithTripId(sender, merchandise.tid, merchandise.vouchers, 0);
                } else {
                    openVoucherImages(sender, merchandise.tid, merchandise.vouchers);
                }
            } else {
                // Without vouchers the merchandise's h5_url is opened instead.
                HelperH5Activity.startWithUrl(sender, merchandise.h5_url);
            }
        } else {
            // 跳列表页
            MerchandiseDetialActivity.start(sender, item, traverId);
        }
    }

    /**
     * 打开单个商品的凭证或H5页面
     */
    public static void openMerchandiseItem(Context sender, Merchandises.Merchandise item) {
        // Makes the same voucher, PDF or H5 choice as the single-item branch of openMerchandise,
        // but for one merchandise given directly.
        if (item.vouchers != null && item.vouchers.size() > 0) {
            if (item.vouchers.get(0).endsWith("pdf")) {
                VoucherPDFActivity.startWithTripId(sender, item.tid, item.vouchers, 0);
            } else {
                openVoucherImages(sender, item.tid, item.vouchers);
            }
        } else {
            HelperH5Activity.startWithUrl(sender, item.h5_url);
        }

    }

    /**
     * 凭证图片
     *
     * @param tripId
     */
    private static void openVoucherImages(Context context, String tripId, ArrayList<String> vouchers) {
        //只展示第一个凭证，离线数据可用时使用本地地址
        VoucherImageWebActivity.start(context,
                OfflineModeHelper.getInstance().isOfflineDataReady(tripId, 3)
                        ? OfflineModeHelper.getInstance().resolveLocalUrl(tripId, vouchers.get(0), 3) : vouchers.get(0));
    }

}
