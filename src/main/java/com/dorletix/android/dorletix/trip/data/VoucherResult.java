/*
 * Result that carries a voucher code string together with its VoucherMode, both set by the
 * constructor.
 */
package com.dorletix.android.dorletix.trip.data;

import com.dorletix.android.dorletix.trip.model.VoucherMode;

public class VoucherResult extends BaseResult {
    public String voucherCode;
    public VoucherMode voucher;

    public VoucherResult(String voucherCode, VoucherMode voucher) {
        this.voucherCode = voucherCode;
        this.voucher = voucher;
    }
}
