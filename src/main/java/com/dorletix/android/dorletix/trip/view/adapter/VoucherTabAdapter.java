/*
 * Lists one row per travel day with the vouchers booked for it, on top of BaseListAdapter. getView
 * reuses a row and its cached VoucherTabViewHolder, then bindDay empties the row's product
 * container and rebuilds it. For each traffic, hotel and activity bean, bindDay inflates a type
 * header with createTypeHeader, builds a styled title and a VoucherEntry, and addVoucherSection
 * appends the title plus a divider and a tappable ticket row for each voucher. Tapping a ticket
 * row opens that voucher string with WebViewHelper.openAttachment.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.model.VoucherMode;
import com.dorletix.android.dorletix.ui.h5.WebViewHelper;

import app.common.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 凭证列表页面
 */
public class VoucherTabAdapter extends BaseListAdapter<VoucherMode.DaysBean> {
    /**
     * Type ids accepted by createTypeHeader to pick the icon and label; any other value leaves the
     * inflated header as it is.
     */
    public static final int TYPE_TRAFFIC = 1;
    public static final int TYPE_HOTEL = 2;
    public static final int TYPE_ACTIVE = 3;

    public VoucherTabAdapter(Context context) {
        super(context);
    }


    /**
     * Bundles what addVoucherSection needs for one product: the styled title, the category label
     * and name shown on each ticket row, and the voucher list, whose elements are cast to String
     * there.
     */
    public static class VoucherEntry {
        SpannableString title;
        String categoryName;
        String name;
        List<?> vouchers;

        public VoucherEntry(SpannableString title, String categoryName, String name, List<?> vouchers) {
            this.title = title;
            this.categoryName = categoryName;
            this.name = name;
            this.vouchers = vouchers;
        }

    }

    /**
     * Appends to content a title view, followed by a divider and a ticket row for each voucher; an
     * empty voucher list adds only the title.
     */
    public static void addVoucherSection(final Context context,final LinearLayout content, final VoucherEntry entry) {
        // 5dp is used for the right and bottom margins. The top margin is 10dp.
        int space5 = DisplayUtils.dpToPx(context, 5);
        // This one params object is reused for the title and every ticket row, so they all get the
        // same margins.
        LayoutParams dividerParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dividerParam.setMargins(0, DisplayUtils.dpToPx(context, 10), space5, space5);

        TextView titleView = new TextView(context);
        titleView.setText(entry.title);
        titleView.setTextSize(14);
        titleView.setLineSpacing(0, 1.3f);
        content.addView(titleView, dividerParam);

        for(int i=0;i<entry.vouchers.size();i++) {
            View divider = new View(context);
            divider.setBackgroundResource(R.color.light_gray);
            LayoutParams paramDivider = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            paramDivider.setMargins(0, DisplayUtils.dpToPx(context, 5), 0, 0);
            content.addView(divider, paramDivider);

            final Object voucherObj = entry.vouchers.get(i);

            // Inflated without a parent, then given dividerParam when it is added to content.
            LinearLayout containerView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.include_ticket_product_item,null);
            LinearLayout parentContainer = (LinearLayout)containerView.findViewById(R.id.llParentContainer);
            TextView tvTicketName = (TextView)containerView.findViewById(R.id.tvTicketName);
            TextView tvTicketTitle = (TextView)containerView.findViewById(R.id.tv_ticket_title);
            tvTicketName.setText(entry.categoryName);
            tvTicketTitle.setText(entry.name);

            // The single voucher string is held in a final list that the click listener captures;
            // a null or empty voucher makes the tap do nothing.
            final List<String> vouchers = new ArrayList<>();
            vouchers.add((String)voucherObj);
            parentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(vouchers.get(0))) {
                        WebViewHelper.openAttachment(context, vouchers.get(0));
                    }
                }
            });
            content.addView(containerView, dividerParam);
        }
    }



    private void bindDay(VoucherTabViewHolder holder, VoucherMode.DaysBean item) {
        // A reused row still holds the previous day's sections, so the container is cleared and
        // hidden first; each non-empty product list below shows it again.
        holder.container.removeAllViews();
        holder.container.setVisibility(View.GONE);

        String day;
        // Day 0 is labeled "启程", days 1 to 9 get a leading zero such as "DAY03", and day 12
        // becomes "DAY12".
        if (item.getDay() == 0) {
            day = "启程";
        } else if (item.getDay() < 10) {
            day = "DAY0" + item.getDay();
        } else {
            day = "DAY" + item.getDay();
        }
        holder.dayText.setText(day);

        List<VoucherMode.DaysBean.TrafficBean> traffic = item.getTraffic();
        List<VoucherMode.DaysBean.HotelBean> hotel = item.getHotel();
        List<VoucherMode.DaysBean.ActiveBean> active = item.getActive();

        //判断天数 标题颜色
        if (isNullOrEmpty(traffic) && isNullOrEmpty(hotel) && isNullOrEmpty(active)) {
            // A day with no traffic, hotel or activity is shown in gray with "无商品" on a gray
            // background; otherwise the date is shown in dark text on white.
            holder.dateText.setTextColor(Color.parseColor("#ff666666"));
            holder.dayText.setTextColor(Color.parseColor("#ff666666"));
            holder.dateText.setText("无商品");
            holder.contentLayout.setBackgroundResource(R.drawable.bg_corner_rect_gray_e3e5e9);
        } else {
            holder.dateText.setTextColor(Color.parseColor("#ff333333"));
            holder.dayText.setTextColor(Color.parseColor("#ff333333"));
            holder.dateText.setText(item.getDate());
            holder.contentLayout.setBackgroundResource(R.drawable.bg_corner_rect_white);
        }


        if (traffic != null && traffic.size() > 0) {
            holder.container.setVisibility(View.VISIBLE);
            for (VoucherMode.DaysBean.TrafficBean bean : traffic) {
                LinearLayout header = createTypeHeader(TYPE_TRAFFIC);
                List<String> vouchers = bean.getVouchers();
                String model = "";
                List<VoucherMode.DaysBean.TrafficBean.TripOrdersBean> trip_orders = bean.getTripOrders();
                // Type "0" with trip orders builds one line per order from the plane number, start
                // airport, an arrow and the end airport, joined by newlines with none after the
                // last, so two orders give "X1 A→B\nX2 B→C"; any other bean uses its name.
                if ("0".equals(bean.getType()) && trip_orders != null) {
                    //机票数据
                    for (int i=0; i<trip_orders.size(); i++) {
                        VoucherMode.DaysBean.TrafficBean.TripOrdersBean tripOrdersBean = trip_orders.get(i);
                        model += tripOrdersBean.getPlaneNo() + " "+tripOrdersBean.getAirportStart()+"→"+tripOrdersBean.getAirportEnd();
                        if (i<trip_orders.size()-1) {
                            model += "\n";
                        }
                    }
                } else {
                    model = bean.getName();
                }
                SpannableString contentSpan = new SpannableString(model);
                // The black span is set only on non-empty text, so an empty title gets no span.
                if (!TextUtils.isEmpty(model)) {
                    contentSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0, model.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Traffic categories are looked up as six-digit ids, while hotels and activities
                // go through toCategoryName; getCategoryId must return a numeric string or
                // Integer.valueOf throws.
                VoucherEntry entry = new VoucherEntry(contentSpan, TripUtils.getCategoryTitleSixDigits(Integer.valueOf(bean.getCategoryId())), bean.getName(), vouchers);
                addVoucherSection(context,header, entry);
                holder.container.addView(header);
            }
        }

        if (hotel != null && hotel.size() > 0) {
            holder.container.setVisibility(View.VISIBLE);
            for (VoucherMode.DaysBean.HotelBean bean : hotel) {
                LinearLayout header = createTypeHeader(TYPE_HOTEL);
                // The hotel title is the name, an optional English-name line and an optional
                // address line; start marks the end of the name part, so for "H" and "HE" it is 4,
                // characters 0 to 4 are dark and the address after them is light gray.
                String titleForTitle = bean.getHotelName();
                if (!TextUtils.isEmpty(bean.getHotelNameEn())) {
                    titleForTitle += "\n"+bean.getHotelNameEn();
                }
                int start = titleForTitle.length();
                if (!TextUtils.isEmpty(bean.getLocation())) {
                    titleForTitle += "\n地址："+bean.getLocation();
                }

                SpannableString contentSpan = new SpannableString(titleForTitle);
                contentSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#AAAAAA")), start, titleForTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                List<String> vouchers = bean.getVouchers();
                VoucherEntry entry = new VoucherEntry(contentSpan, toCategoryName(bean.getCategoryId()), bean.getName(), vouchers);
                addVoucherSection(context,header, entry);
                holder.container.addView(header);
            }
        }

        if (active != null && active.size() > 0) {
            holder.container.setVisibility(View.VISIBLE);
            for (VoucherMode.DaysBean.ActiveBean bean : active) {
                LinearLayout header = createTypeHeader(TYPE_ACTIVE);
                // Activity rows use the bean name as a black title.
                String titleForTitle = bean.getName();
                List<String> vouchers = bean.getVouchers();
                SpannableString contentSpan = new SpannableString(titleForTitle);
                if (!TextUtils.isEmpty(titleForTitle)) {
                    contentSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0, titleForTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                VoucherEntry entry = new VoucherEntry(contentSpan, toCategoryName(bean.getCategoryId()), bean.getName(), vouchers);
                addVoucherSection(context,header, entry);
                holder.container.addView(header);
            }
        }
    }


    /**
     * Inflates a header without a parent and sets the icon and label for the type;
     * addVoucherSection then adds views into this header.
     */
    private LinearLayout createTypeHeader(int type) {
        LinearLayout header = (LinearLayout) inflater.inflate(R.layout.cplan_timeline_voucher_tab_list_item_element, null);
        ImageView icon = ViewUtils.findChildView(header, R.id.iv_type_icon);
        TextView title = ViewUtils.findChildView(header, R.id.tv_type_name);
        switch (type) {
            case TYPE_TRAFFIC:
                icon.setImageResource(R.drawable.icon_voucher_traffic);
                title.setText("交通方式");
                break;
            case TYPE_HOTEL:
                icon.setImageResource(R.drawable.icon_voucher_hotel);
                title.setText("酒店");
                break;
            case TYPE_ACTIVE:
                icon.setImageResource(R.drawable.icon_voucher_active);
                title.setText("观光产品");
                break;
        }
        return header;
    }

    /**
     * Parses id as an integer, so a non-numeric id throws NumberFormatException.
     */
    public static String toCategoryName(String id) {
        return TripUtils.getCategoryTitleThreeDigits(Integer.valueOf(id));
    }


    /**
     * 判断list是否为null或者是空的
     */
    private boolean isNullOrEmpty(List<?> atts) {
        if (atts == null) {
            return true;
        }
        return atts.size() == 0;
    }

    /**
     * Cached child views of one row, kept as the row view's tag so that getView does the lookups
     * only once per inflated view.
     */
    static class VoucherTabViewHolder {
        LinearLayout container;
        TextView dayText;
        TextView dateText;
        LinearLayout contentLayout;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VoucherTabViewHolder holder = null;
        // A new row is inflated only when no view is offered for reuse; otherwise its holder comes
        // back from the tag set here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cplan_timeline_voucher_tab_list_item, null);
            holder = new VoucherTabViewHolder();
            holder.container =  ViewUtils.findChildView(convertView, R.id.ll_product);
            holder.dayText = ViewUtils.findChildView(convertView, R.id.tv_day);
            holder.dateText = ViewUtils.findChildView(convertView, R.id.tv_date);
            holder.contentLayout = ViewUtils.findChildView(convertView, R.id.ll_content);
            convertView.setTag(holder);
        } else {
            holder = (VoucherTabViewHolder) convertView.getTag();
        }


        VoucherMode.DaysBean item = getItem(position);
        bindDay(holder, item);

        return convertView;
    }


}
