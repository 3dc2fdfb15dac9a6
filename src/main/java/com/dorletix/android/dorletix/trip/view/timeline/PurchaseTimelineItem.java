/*
 * Holds a product entry whose action is in setClick; getView returns the given view unchanged. A
 * click marks the product read in preferences per position, reports analytics event 1083, opens
 * the product detail screen and posts a TimelineAITipsEvent on the default EventBus.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.dorletix.event.TimelineAITipsEvent;
import com.dorletix.android.dorletix.trip.view.tripdetail.ProductsDetialActivityV2;

import de.greenrobot.event.EventBus;
import app.analytics.AnalyticsReporter;

public class PurchaseTimelineItem extends TimelineItemRenderer {

    private Context context;
    public String productId;
    public int productType;

    public PurchaseTimelineItem(Context context, String productId, int productType) {
        this.context = context;
        this.productId = productId;
        this.productType = productType;
    }

    @Override
    public String getTypeSign() {
        return PurchaseTimelineItem.class.getSimpleName();
    }

    @Override
    public View getView(View convertView, LayoutInflater inflater, int position) {
        return convertView;
    }

    public void setClick(int position) {
        PrefsStore.getInstance().putBoolean2("sp_timeline_purchase_has_read_" + productId + "_" + position, true);
        AnalyticsReporter.reportEvent(1083);
        // The launch passes 0 as its third argument regardless of productType.
        ProductsDetialActivityV2.launch(context, productId, 0);
        EventBus.getDefault().post(new TimelineAITipsEvent());
    }
}
