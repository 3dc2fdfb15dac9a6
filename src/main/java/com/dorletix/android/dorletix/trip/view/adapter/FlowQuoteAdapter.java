/*
 * Lists inquiry quotes for a trip flow, one row per quote, showing the departure date and city,
 * the price and a live countdown to the quote's expiry. getView inflates or reuses a row and
 * passes its QuoteHolder to bindQuote. bindQuote keeps at most one CountDownTimer per holder, so a
 * recycled row stops updating for its old quote. A quote that has expired, or expires within a
 * second, shows the expired texts at once instead of starting a timer. The detail view opens the
 * quote's H5 page.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.common.utils.DateUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

import java.lang.ref.WeakReference;
import java.util.List;

public class FlowQuoteAdapter extends BaseAdapter {

    /**
     * Held weakly so the adapter does not keep the Context alive; get() may return null once the
     * Context is collected, and both inflation and the click handler pass that result on as it is.
     */
    private WeakReference<Context> contextRef;

    public FlowQuoteAdapter(Context context, List<TripFlowListItemInfo.QuoteEntity> datas) {
        contextRef = new WeakReference<>(context);
        quotes = datas;
    }

    /**
     * Assigned from the constructor argument, so the adapter works on the caller's own list rather
     * than a separate one.
     */
    private final List<TripFlowListItemInfo.QuoteEntity> quotes;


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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        QuoteHolder holder = null;
        if (convertView == null) {
            holder = new QuoteHolder();
            // Inflated without a parent, so the layout params on the row's root in the XML are not
            // applied.
            view = LayoutInflater.from(contextRef.get()).inflate(R.layout.item_flowdetail_inquire, null);
            holder.startDate = (TextView) view.findViewById(R.id.tvStartDate);
            holder.detail = (TextView) view.findViewById(R.id.tvDetail);
            holder.countDown = (TextView) view.findViewById(R.id.tvCountDown);
            holder.price = (TextView) view.findViewById(R.id.tvPrice);
            view.setTag(holder);
        } else {
            holder = (QuoteHolder) convertView.getTag();
        }
        bindQuote(position, holder);
        return view;
    }

    private void bindQuote(int position, final QuoteHolder holder) {
        final TripFlowListItemInfo.QuoteEntity quote = quotes.get(position);
        // Keeps only the text before the first space of start_date (a value with no space is used
        // whole), then appends the city name and the departure suffix.
        String[] split = quote.getStart_date().split(" ");
        final String date = split[0] + " " + quote.getCity_name() + "出发";
        holder.startDate.setText(date);
        // The old timer must be cancelled before anything else on a recycled row, because its
        // onTick and onFinish write to this holder's views and would overwrite the new quote's
        // countdown and price.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            holder.countDownTimer = null;
        }
        // Remaining lifetime in ms. An expiry 90500 ms away gives 90500, which passes the 1000 ms
        // threshold and starts a timer that ticks every second. A value of 800 or a past expiry
        // goes straight to the expired texts.
        long quoteTime = quote.getExpired_at_mills() - System.currentTimeMillis();
        if (quoteTime > 1000) {
            holder.price.setText("¥" + String.valueOf(quote.getPrice()));
            // A new timer starts on every bind; the row's previous timer is cancelled first, so
            // only one timer writes to the row's views.
            CountDownTimer countDownTimer = new CountDownTimer(quoteTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Recomputes the remaining time from the expiry rather than using
                    // millisUntilFinished, so the label follows the wall clock even if a tick
                    // arrives late.
                    long l = quote.getExpired_at_mills() - System.currentTimeMillis();
                    holder.countDown.setText("有效期剩余：" + DateUtils.formatTimeOfDay(l));
                }

                @Override
                public void onFinish() {
                    holder.countDown.setText("报价失效");
                    holder.price.setText("欢迎询价");
                }
            };

            holder.countDownTimer = countDownTimer;
            countDownTimer.start();
        } else {
            holder.countDown.setText("报价失效");
            holder.price.setText("欢迎询价");
        }
        // Replaced on every bind so a recycled row opens the URL of the quote it now shows.
        holder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperH5Activity.startWithUrl(contextRef.get(), quote.getQuote_url_h5());
            }
        });
    }

    /**
     * Per-row view cache kept in the row's tag. countDownTimer ties the running timer to the row
     * rather than to the quote, which is what lets bindQuote cancel it on rebind.
     */
    static class QuoteHolder {
        TextView startDate;
        TextView price;
        TextView countDown;
        TextView detail;
        CountDownTimer countDownTimer;
    }
}
