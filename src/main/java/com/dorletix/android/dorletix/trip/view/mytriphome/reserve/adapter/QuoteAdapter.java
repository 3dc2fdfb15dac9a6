/*
 * Lists price quotes for a trip, each row showing the departure date and city, the price, a live
 * expiry countdown and a link to the quote's web page. getView reuses rows through QuoteHolder and
 * hands them to bindView, which also owns the per-row CountDownTimer kept on the holder. The timer
 * ticks once a second until the quote's expiry, then greys the price and marks the quote expired.
 * A quote with one second or less left is marked expired at once, without a timer.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.reserve.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.common.utils.DateUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

import java.util.ArrayList;
import java.util.List;

public class QuoteAdapter extends BaseAdapter {
    private List<TripFlowListItemInfo.QuoteEntity> quotes = new ArrayList<TripFlowListItemInfo.QuoteEntity>();
    private Context context;

    /**
     * Keeps the given list by reference in place of the empty default.
     */
    public QuoteAdapter(Context context, List<TripFlowListItemInfo.QuoteEntity> quotes) {
        this.context = context;
        this.quotes = quotes;
    }

    /**
     * Starts with an empty list until setQuotes supplies one.
     */
    public QuoteAdapter(Context context) {
        this.context = context;
    }

    private void bindView(int position, final QuoteHolder holder) {
        final TripFlowListItemInfo.QuoteEntity quote = quotes.get(position);
        // Only the text before the first space of start_date is shown, so a value holding a date
        // and a time keeps just the date part.
        String text = quote.getStart_date().split(" ")[0] + " " + quote.getCity_name() + "出发";
        holder.startDateText.setText(text);
        holder.priceText.setText("¥" + String.valueOf(quote.getPrice()));
        // The orange colours are reset on every bind because a reused row may still have the grey
        // and black colours of an expired quote.
        holder.priceText.setTextColor(context.getResources().getColor(R.color.orange));
        holder.countDownText.setTextColor(context.getResources().getColor(R.color.orange));
        if (holder.timer != null) {
            holder.timer.cancel();
            holder.timer = null;
        }
        // Remaining time in milliseconds. For example, 90,000 ms ahead starts a 90-second timer
        // ticking every 1,000 ms, while 800 ms left skips the timer and goes straight to the
        // expired state.
        long leaveMills = quote.getExpired_at_mills() - System.currentTimeMillis();
        if (leaveMills > 1000) {
            // A new timer starts on every bind; the earlier timer of a reused row is cancelled
            // first, so only one timer writes to a holder.
            holder.timer = new CountDownTimer(leaveMills, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick recomputes the remaining time from the clock instead of using
                    // millisUntilFinished, then formats it with DateUtils.formatTimeOfDay.
                    String s = DateUtils.formatTimeOfDay(quote.getExpired_at_mills() - System.currentTimeMillis());
                    SpannableString span = new SpannableString(s + " 后到期");
                    // Both spans cover only the appended suffix, from s.length() to the end, which
                    // gets normal style and black colour while the time keeps the view's colour.
                    span.setSpan(new StyleSpan(Typeface.NORMAL), s.length(), span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), s.length(), span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.countDownText.setText(span);
                }

                @Override
                public void onFinish() {
                    holder.countDownText.setText("已失效");
                    holder.countDownText.setTextColor(context.getResources().getColor(R.color.black));
                    holder.priceText.setTextColor(context.getResources().getColor(R.color.light_gray));
                }
            }.start();
        } else {
            holder.countDownText.setText("已失效");
            holder.countDownText.setTextColor(context.getResources().getColor(R.color.black));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.light_gray));
        }
        holder.detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL comes from the quote captured for this bind, so a reused row opens the
                // quote it now shows.
                HelperH5Activity.startWithUrl(context, quote.getQuote_url_h5());
            }
        });
    }

    /**
     * Null is ignored and keeps the previous quotes; any non-null list, even an empty one,
     * replaces them.
     */
    public void setQuotes(List<TripFlowListItemInfo.QuoteEntity> quotes) {
        if (quotes!=null) {
            this.quotes = quotes;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return quotes.size();
    }

    @Override
    public Object getItem(int position) {
        return quotes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuoteHolder holder;
        View view;
        if (convertView == null) {
            holder = new QuoteHolder();
            // Inflated with a null parent, so the row's root layout parameters are not resolved
            // against the list.
            view = LayoutInflater.from(context).inflate(R.layout.item_reserve_quote_inquire, null);
            holder.startDateText = (TextView) view.findViewById(R.id.tvStartDate);
            holder.detailText = (TextView) view.findViewById(R.id.tvDetail);
            holder.countDownText = (TextView) view.findViewById(R.id.tvCountDown);
            holder.priceText = (TextView) view.findViewById(R.id.tvPrice);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (QuoteHolder) view.getTag();
        }
        bindView(position, holder);
        return view;
    }
    static class QuoteHolder {
        TextView startDateText, priceText, detailText, countDownText;
        /**
         * The row's running timer, or null when none is active; bindView cancels and replaces it
         * on every bind.
         */
        CountDownTimer timer;
    }
}
