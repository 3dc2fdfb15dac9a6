/*
 * Shows a list of trip price inquiries, each row with a title, a status, a set of trip labels and
 * links to the route page and the detail screen. getView inflates or recycles a row and hands it
 * to bindItem, which picks the display by inquiry status, starts a countdown for finished
 * inquiries still within their validity, and builds labels through fillLabels and createLabelView.
 * The countdown timer lives in the view holder, so binding a recycled row first cancels the timer
 * of its previous item. showInquireExpired is the common end state, reached directly or when a
 * countdown finishes.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.adapter.BaseListAdapter;

import com.dorletix.android.common.utils.DateUtils;
import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.FlowDetailIntentModel;
import com.dorletix.android.dorletix.trip.model.TripInquireMode;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripProgressDetailActvity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

public class TripInquireAdapter extends BaseListAdapter<TripInquireMode> {

    public TripInquireAdapter(Context context) {
        super(context);
    }

    /**
     * Caches a row's child views and its running countdown, if any; stored as the row's tag.
     */
    private static class InquireViewHolder {
        TextView titleView, statusView, timeView, lookRouteView;// timeView 显示有效时间或过期时间
        TextView lookDetailView;//detail
        LinearLayout inquireOkLayout, labelLayout;
        CountDownTimer countDownTimer;
    }

    /**
     * Resets a reused row and fills it from one inquiry; every click listener is replaced so it
     * refers to this item.
     */
    private void bindItem(InquireViewHolder holder, final TripInquireMode rt, View convertView) {
        // Without this cancel, an old timer would keep writing the previous item's remaining time
        // into the reused row.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            holder.countDownTimer = null;
        }
        holder.titleView.setText(rt.getRoute_title());
        holder.statusView.setText(rt.getRouteStatusName());
        holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        holder.statusView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Only these three status strings change the status text and layout; any other status
        // keeps the name from getRouteStatusName and leaves the time view and the inquire-ok
        // layout as the previous bind set them.
        if ("inquire_submit".equals(rt.getRouteStatus())) {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.color_orange));
            holder.statusView.setText("价格计算中");
            holder.timeView.setVisibility(View.GONE);
            holder.inquireOkLayout.setVisibility(View.GONE);
        } else if ("inquire_finished".equals(rt.getRouteStatus())) {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.color_orange));
            holder.statusView.setText("询价完成");
            holder.inquireOkLayout.setVisibility(View.VISIBLE);
            // Remaining validity in milliseconds, the expiry timestamp minus the current clock;
            // zero or less sends the row straight to the expired display.
            final long time = rt.getInquire_expire_at() - System.currentTimeMillis();
            if (time > 0) {
                // The timer is kept in the holder, so the next bind of this row cancels it before
                // the row shows a different item.
                holder.timeView.setVisibility(View.VISIBLE);
                // Ticks once a second over the remaining time.
                holder.countDownTimer = new CountDownTimer(time, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        String start = "询价有效时间还剩:\n\n";
                        // The remaining time is read from the clock again rather than from
                        // millisUntilFinished, so the text tracks the expiry timestamp itself.
                        String recallTime = start + DateUtils.formatTimeOfDay(rt.getInquire_expire_at() - System.currentTimeMillis());
                        SpannableString ss = new SpannableString(recallTime);
                        // The prefix is eleven characters: eight label characters, a colon and two
                        // line breaks. The first span covers indexes 0 to 9, the label and colon,
                        // in gray; the second covers the line breaks and the formatted time from
                        // index 9 to the end in a fixed color.
                        ss.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#fb6a00")), 9, recallTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.timeView.setText(ss);

                    }

                    @Override
                    public void onFinish() {
                        // When the count reaches zero the row switches to the expired display
                        // without waiting for a rebind.
                        showInquireExpired(holder, rt);
                    }
                }.start();
            } else {
                showInquireExpired(holder, rt);
            }
        } else if ("inquire_expired".equals(rt.getRouteStatus())) {
            showInquireExpired(holder, rt);

        }

        holder.lookRouteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when the inquiry has no package URL.
                if(!TextUtils.isEmpty(rt.getPackUrl())) {
                    HelperH5Activity.startWithUrl(context, rt.getPackUrl());
                }
            }
        });
        holder.lookDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(rt);
            }
        });
        fillLabels(holder.labelLayout, rt);
    }

    /**
     * Clears old labels first, because a recycled row still holds the views added by its previous
     * bind.
     */
    private void fillLabels(LinearLayout layout, TripInquireMode rt) {
        layout.removeAllViews();
        String start = rt.getStart_city() + "出发";
        // Grade "1" gives one label and any other value, null included, gives the other.
        String grade = "1".equals(rt.getGrade()) ? "品质旅行" : "豪华旅行";
        String adult = rt.getAdult() + "成人";
        String child = rt.getChildren() + "儿童";
        String roomCount = rt.getRoom() + "间房";
        String carCount = rt.getCar() + "辆车";

        LinearLayout row1 = new LinearLayout(context);
        LinearLayout row2 = new LinearLayout(context);
        // One params object is shared by every label, giving each a 5 dp top and right margin so
        // labels sit apart within a row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = DisplayUtils.dpToPx(context, 5);
        params.setMargins(0, padding, padding, 0);
        row1.addView(createLabelView(start), params);
        row1.addView(createLabelView(grade), params);
        row1.addView(createLabelView(adult), params);
        // The children and car labels appear only for non-empty values that parse to more than
        // zero; Integer.valueOf throws NumberFormatException on non-numeric text. Adults and rooms
        // are always shown.
        if (!TextUtils.isEmpty(rt.getChildren()) && Integer.valueOf(rt.getChildren()) > 0) {
            row1.addView(createLabelView(child), params);
        }
        row2.addView(createLabelView(roomCount), params);
        if(!TextUtils.isEmpty(rt.getCar()) && Integer.valueOf(rt.getCar()) > 0) {
            row2.addView(createLabelView(carCount), params);
        }

        // Row one holds start city, grade, adults and optional children; row two holds rooms and
        // optional cars.
        layout.addView(row1);
        layout.addView(row2);
    }

    private TextView createLabelView(String text) {
        TextView label = new TextView(context);
        // Text size 10 is in sp; with a 3 dp unit the padding is 3 dp top and bottom and 6 dp left
        // and right.
        label.setTextSize(10);
        label.setTextColor(Color.WHITE);
        label.setText(text);
        label.setBackgroundResource(R.drawable.bg_corner_text_dark_trans);
        int padding = DisplayUtils.dpToPx(context, 3);
        label.setPadding(padding * 2, padding, padding * 2, padding);
        return label;
    }
    /**
     * Shows the expired state: gray status, the expiry as a full date and time in the time view,
     * and the inquire-ok layout hidden. Reached for the expired status, for finished inquiries
     * already past expiry, and from a countdown's onFinish.
     */
    void showInquireExpired(InquireViewHolder holder, TripInquireMode rt) {
        holder.statusView.setTextColor(context.getResources().getColor(R.color.gray_txt_hint));
        holder.statusView.setText("询价过期");
        holder.timeView.setVisibility(View.VISIBLE);
        holder.inquireOkLayout.setVisibility(View.GONE);
        String time = DateUtils.formatFullDateTime(rt.getInquire_expire_at());
        holder.timeView.setText("询价过期时间:\n" + time);
        holder.timeView.setTextColor(context.getResources().getColor(R.color.gray_txt_hint));
    }

    /**
     * 打开行程订单详情
     */
    public void openDetail(TripInquireMode inquire) {
        // A null inquiry opens nothing.
        if (inquire == null) {
            return;
        }
        FlowDetailIntentModel flowDetailIntentModel = new FlowDetailIntentModel();
        // fromWhich 0 marks that the detail screen was opened from the inquiry list.
        flowDetailIntentModel.fromWhich = FlowDetailIntentModel.FROM_INQUIRE;
        flowDetailIntentModel.inquireMode = inquire;
        // The inquiry id is passed on as text.
        flowDetailIntentModel.flowId = String.valueOf(inquire.getId());
        TripProgressDetailActvity.start(context, flowDetailIntentModel);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewgroup) {
        InquireViewHolder holder = null;
        // A null tag means the row is new, so inflate a fresh one.
        if (convertView == null || convertView.getTag() == null) {
            // inflater is inherited from BaseListAdapter; inflating with a null parent means the
            // layout root's own layout params are not applied.
            convertView = inflater.inflate(R.layout.item_trip_inquire, null);
            holder = new InquireViewHolder();
            holder.titleView = (TextView) ViewUtils.findChildView(convertView, R.id.tv_title);
            holder.statusView = (TextView) ViewUtils.findChildView(convertView, R.id.tv_inquire_status);
            holder.timeView = (TextView) ViewUtils.findChildView(convertView, R.id.tv_inquire_time);
            holder.lookRouteView = (TextView) ViewUtils.findChildView(convertView, R.id.tv_look_route);
            holder.lookDetailView = (TextView) ViewUtils.findChildView(convertView, R.id.tv_look_detail);
            holder.labelLayout = (LinearLayout) ViewUtils.findChildView(convertView, R.id.tb_label);
            holder.inquireOkLayout = (LinearLayout) ViewUtils.findChildView(convertView, R.id.ll_inquire_ok);
            convertView.setTag(holder);
        } else {
            holder = (InquireViewHolder) convertView.getTag();
        }
        // Binding runs on every call, for new and recycled rows alike, so all per-item state is
        // set here.
        bindItem(holder, getItem(position), convertView);
        return convertView;
    }
}
