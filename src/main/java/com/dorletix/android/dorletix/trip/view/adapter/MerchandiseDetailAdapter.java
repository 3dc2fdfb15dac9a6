/*
 * Builds product-confirmation rows, each with a cover, a truncated title and shop name, an
 * expandable notice section and a detail button for the item's vouchers. getItemViewType picks one
 * of two layouts: items with a product notice get a second expandable block, and other items get
 * only the special-reminder block. The holder is stored on both the row and its expandable
 * container, which is how onExpand and onCollapse find the toggle text and arrow. The adapter is
 * its own click listener. The detail button carries the current item in its tag, and onClick
 * routes to a PDF viewer, an image viewer or an H5 page.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.HtmlUtils;
import com.dorletix.android.common.utils.ListUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.offline.OfflineModeHelper;
import com.dorletix.android.dorletix.trip.view.tripdetail.VoucherImageWebActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.VoucherPDFActivity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletixBase.widget.slideexpandable.BaseSlideExpandableListAdapter;
import com.dorletix.googlemap.model.Merchandises;

import app.common.adapter.BaseListAdapter;
import app.image.ImageLoaderProxy;

import java.util.ArrayList;

/**
 * 产品确认单
 * 已经兼容支持
 * 线上，线下模式，使用pdf，图片模式，h5模式的产品确认单<br>
 */
public class MerchandiseDetailAdapter extends BaseListAdapter<Merchandises.Merchandise> implements BaseSlideExpandableListAdapter.OnItemExpandCollapseListener, View.OnClickListener {
    /**
     * Per-row views. expandable2, noticeTitle2 and noticeContent2 stay null for rows inflated from
     * the normal layout, so they may be touched only for items that have a product notice.
     */
    private static class DetailHolder {
        private View expandableContainer;
        private View expandable1;
        private View expandable2;
        private TextView noticeTitle1;
        private TextView noticeTitle2;
        private TextView noticeContent1;
        private TextView noticeContent2;
        private TextView toggleText;
        private ImageView arrowImage;

        private TextView shopTitle;
        private ImageView cover;
        private TextView title;
        private Button detailButton;

        /**
         * -1 means no row has been inflated for this holder yet.
         */
        private int position = -1;
    }

    public MerchandiseDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Merchandises.Merchandise merchandise = getItem(position);
        DetailHolder holder;
        // The layout chosen here must match getItemViewType so that a recycled convertView always
        // has the views its item needs. With TYPE_NORMAL at 0 and TYPE_NOTICE at 1, each layout
        // has its own recycling pool.
        int type = getItemViewType(position);
        if (convertView == null) {
            holder = new DetailHolder();
            if (type == TYPE_NORMAL) {
                convertView = inflater.inflate(R.layout.item_merch_detail, null);
                holder.expandable1 = ViewUtils.findChildView(convertView, R.id.merExpand1);
                holder.noticeTitle1 = (TextView) ViewUtils.findChildView(holder.expandable1, R.id.merExpandTitle);
                holder.noticeContent1 = (TextView) ViewUtils.findChildView(holder.expandable1, R.id.merExpandContent);
            } else {
                //有产品须知的布局.
                convertView = inflater.inflate(R.layout.item_merch_detail2, null);
                holder.expandable1 = ViewUtils.findChildView(convertView, R.id.merExpand1);
                holder.noticeTitle1 = (TextView) ViewUtils.findChildView(holder.expandable1, R.id.merExpandTitle);
                holder.noticeContent1 = (TextView) ViewUtils.findChildView(holder.expandable1, R.id.merExpandContent);
                holder.expandable2 = ViewUtils.findChildView(convertView, R.id.merExpand2);
                holder.noticeTitle2 = (TextView) ViewUtils.findChildView(holder.expandable2, R.id.merExpandTitle);
                holder.noticeContent2 = (TextView) ViewUtils.findChildView(holder.expandable2, R.id.merExpandContent);
            }
            holder.cover = (ImageView) ViewUtils.findChildView(convertView, R.id.ivCover);
            holder.title = (TextView) ViewUtils.findChildView(convertView, R.id.tvTitle);
            holder.shopTitle = (TextView) ViewUtils.findChildView(convertView, R.id.tvShopTitle);
            holder.detailButton = (Button) ViewUtils.findChildView(convertView, R.id.btnDetail);
            //使用tag来传递要打开列表项的信息.
            holder.detailButton.setTag(merchandise);
            holder.detailButton.setOnClickListener(this);
            holder.toggleText = (TextView) ViewUtils.findChildView(convertView, R.id.btnToogle);
            holder.arrowImage = (ImageView) ViewUtils.findChildView(convertView, R.id.ivArrow);
            holder.expandableContainer = ViewUtils.findChildView(convertView, R.id.expandable);
            // Tagging the expandable container with the holder lets the expand and collapse
            // callbacks reach the toggle text and arrow from that view alone.
            holder.expandableContainer.setTag(holder);
            convertView.setTag(holder);
            // Recorded only when the row is created; reuse does not update it.
            holder.position = position;
        } else {
            holder = (DetailHolder) convertView.getTag();
        }
        // Hidden first and shown again only when the item has vouchers, so a reused row never
        // keeps the button of an earlier item that had some.
        hideDetailButton(holder);
        if (merchandise != null) {
            holder.detailButton.setTag(merchandise);
            // Titles are shortened through truncateWithSuffix with a limit of 10 and an ellipsis
            // suffix; shop names use a limit of 8 in formatShopTitle.
            holder.title.setText(StringUtils.truncateWithSuffix(merchandise.title, 10, "…"));
            String shopTitle = formatShopTitle(merchandise.shopTitle);
            holder.shopTitle.setText(shopTitle);
            //显示出 产品详情布局.
            if (ListUtils.isNotEmpty(merchandise.vouchers)) {
                holder.detailButton.setVisibility(View.VISIBLE);
            }
            bindNotices(merchandise, holder, position);
            // The cover is loaded on every bind, including reused rows.
            ImageLoaderProxy.getInstance().loadUrlTarget(context, merchandise.cover, holder.cover);
        }
        return convertView;
    }

    private void hideDetailButton(DetailHolder holder) {
        holder.detailButton.setVisibility(View.GONE);
    }

    /**
     * 格式化商户的标题
     */
    public String formatShopTitle(String title) {
        // Shortens the shop name with a limit of 8 and an ellipsis, then puts it into the
        // merch_detail_shop_title format string.
        String shopOne = StringUtils.truncateWithSuffix(title, 8, "…");
        return context.getString(R.string.merch_detail_shop_title, shopOne);
    }

    /**
     * 打开产品确认单.
     */
    public void openVoucher(Merchandises.Merchandise merchandise) {
        //离线模式，图片模式，获取本地的产品确认单路径
        String vocherUrl = OfflineModeHelper.getInstance().isOfflineDataReady(merchandise.tid, 3)
                ? OfflineModeHelper.getInstance().resolveLocalUrl(merchandise.tid, merchandise.vouchers.get(0), 3)
                : merchandise.vouchers.get(0);
        // Requires at least one voucher, and only the first is shown. It is resolved to its local
        // copy when offline data for the trip is ready, and used as the remote URL otherwise.
        VoucherImageWebActivity.start(context, vocherUrl);
    }

    /**
     * Fills the special-reminder section always, and the product-notice section for every
     * item that has a product notice.
     */
    private void bindNotices(Merchandises.Merchandise merchandise, DetailHolder holder, int position) {
        // This is the same check getItemViewType uses, so noticeTitle2 and noticeContent2 exist
        // whenever this branch runs.
        if (!TextUtils.isEmpty(merchandise.productNotice)) {
            holder.noticeTitle2.setText("产品须知");
            // Empty paragraphs are dropped and each closing paragraph tag becomes a plain-text
            // marker. After stripHtml removes the remaining tags, each marker becomes a line
            // separator. For example, "<p>a</p><p>b</p>" ends as a and b, each followed by a line
            // break.
            String notice = merchandise.productNotice.replace("<p></p>", "");
            notice = notice.replace("</p>", "ttttttttttttt");
            Logger.debug("产品须知 %s", notice);
            holder.noticeContent2.setText(HtmlUtils.stripHtml(notice).replace("ttttttttttttt", System.getProperty("line.separator")));
        }
        if (ListUtils.isNotEmpty(merchandise.specialNotice)) {
            //特别提醒
            holder.noticeTitle1.setText("特别提醒");
            // Entries are numbered from 1, each ending in a newline; ["x", "y"] becomes
            // "1.x\n2.y\n".
            StringBuffer contentBuffer = new StringBuffer();
            for (int i = 0; i < merchandise.specialNotice.size(); i++) {
                contentBuffer.append((i + 1) + "." + merchandise.specialNotice.get(i) + "\n");
            }
            holder.noticeContent1.setText(contentBuffer.toString());
        } else {
            // Both texts are set in this case as well, so a reused row never shows the previous
            // item's reminders.
            holder.noticeTitle1.setText("特别提醒");
            holder.noticeContent1.setText("暂无" + "\n");
        }
    }

    @Override
    public void onExpand(View view, int position) {
        // Expects the view whose tag is a DetailHolder, meaning the expandable container tagged in
        // getView; any other view fails the cast.
        DetailHolder holder = (DetailHolder) view.getTag();
        Logger.verbose("onExpand onExpandonExpandonExpand************");
        holder.toggleText.setText("收起全部");
        holder.arrowImage.setImageResource(R.drawable.destination_doyen_arrow_up);
    }

    @Override
    public void onCollapse(View view, int position) {
        DetailHolder holder = (DetailHolder) view.getTag();
        Logger.verbose("onCollapse onCollapseonCollapse************");
        holder.toggleText.setText("展开全部");
        holder.arrowImage.setImageResource(R.drawable.destination_doyen_arrow);
    }


    /**
     * Returned for items with a product notice. TYPE_NORMAL is left at its default of 0, so the
     * two type ids are 0 and 1.
     */
    public static int TYPE_NOTICE = 1;
    public static int TYPE_NORMAL;


    @Override
    public int getViewTypeCount() {
        // Adds the notice and normal layouts to the count the base adapter reports; each id from
        // getItemViewType has to be below this count.
        return super.getViewTypeCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Tests productNotice the same way bindNotices does, which keeps the chosen layout and the
        // binding in step.
        Merchandises.Merchandise m = getItem(position);
        if (!TextUtils.isEmpty(m.productNotice)) {
            return TYPE_NOTICE;
        }
        return TYPE_NORMAL;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDetail) {
            Merchandises.Merchandise merchandise = (Merchandises.Merchandise) v.getTag();
            ArrayList<String> vouchers = merchandise.vouchers;
            // With vouchers present, the first one decides the target. If it ends with "pdf", the
            // whole list goes to the PDF viewer starting at index 0; otherwise only the first is
            // opened through openVoucher. With no vouchers, the item's h5_url is opened.
            if (vouchers != null && vouchers.size() > 0) {
                //这里默认取第一条数据.
                if (merchandise.vouchers.get(0).endsWith("pdf")) {
                    VoucherPDFActivity.startWithTripId(context, merchandise.tid, merchandise.vouchers, 0);
                } else {
                    openVoucher(merchandise);
                }
            } else {
                HelperH5Activity.startWithUrl(context, merchandise.h5_url);
            }
        }
    }
}
