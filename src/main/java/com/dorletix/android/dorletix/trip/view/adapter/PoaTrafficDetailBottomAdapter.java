/*
 * Pager adapter for a sequence of traffic legs, one page per TimelinePoaModel, showing the start
 * and end place names, a transport icon and arrows to neighbouring legs. Arrow taps report an
 * analytics event and ask the listener, if one is set, to move to the previous or next index. With
 * no listener, taps only report the event.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.model.TimelinePoaModel;
import com.dorletix.android.dorletixBase.base.AbsBasePagerAdapter;
import app.analytics.AnalyticsReporter;

import java.util.List;

public class PoaTrafficDetailBottomAdapter extends AbsBasePagerAdapter<TimelinePoaModel> {
    /**
     * Receives the target page index from the arrow taps; it may be set through setListener or
     * directly, and may stay null.
     */
    public OnTrafficClickListener listener;
    public Context context;

    public interface OnTrafficClickListener {
        void onTrafficClick(int i);
    }

    public PoaTrafficDetailBottomAdapter(Context context, List<TimelinePoaModel> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View createView(final int i) {
        // Inflated with a null parent, so each call builds a fresh, unattached page view.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_poa_traffic_detail_bottom, null);
        TimelinePoaModel timelinePoaModel = this.items.get(i);
        ImageView leftArrow = (ImageView) inflate.findViewById(R.id.ivLeft);
        ImageView rightArrow = (ImageView) inflate.findViewById(R.id.ivRight);
        ImageView trafficIcon = (ImageView) inflate.findViewById(R.id.ivTrafficType);
        TextView startText = (TextView) inflate.findViewById(R.id.tvStart);
        TextView endText = (TextView) inflate.findViewById(R.id.tvEnd);
        // The first page hides the left arrow and the traffic icon, and the last page hides the
        // right arrow, so the clicks never ask for an index outside the list.
        trafficIcon.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
        leftArrow.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
        rightArrow.setVisibility(i == this.items.size() - 1 ? View.GONE : View.VISIBLE);
        // The icon is set even on the first page, where it is hidden.
        trafficIcon.setImageResource(TripUtils.getPoaDetailTrafficIcon(timelinePoaModel.type));
        // Placeholder text shown for both names when the leg has no points.
        CharSequence startName = "暂无数据";
        CharSequence endName = "暂无数据";
        // With one point, start and end show the same name; with two or more, the end is the
        // second point and any further points are ignored.
        if (timelinePoaModel.poaData.pois.size() > 0) {
            startName = timelinePoaModel.poaData.pois.get(0).poi_cname;
            endName = timelinePoaModel.poaData.pois.get(0).poi_cname;
        }
        if (timelinePoaModel.poaData.pois.size() > 1) {
            endName = timelinePoaModel.poaData.pois.get(1).poi_cname;
        }
        startText.setText(startName);
        endText.setText(endName);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsReporter.reportEvent(14);
                OnTrafficClickListener onTrafficClickListener = PoaTrafficDetailBottomAdapter.this.listener;
                if (onTrafficClickListener != null) {
                    // The index i is captured per page, so the left arrow on page 3 requests page
                    // 2; it is hidden on page 0, so -1 is never requested by a visible arrow.
                    onTrafficClickListener.onTrafficClick(i - 1);
                }
            }
        });
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsReporter.reportEvent(14);
                OnTrafficClickListener onTrafficClickListener = PoaTrafficDetailBottomAdapter.this.listener;
                if (onTrafficClickListener != null) {
                    // Requests the next page; hidden on the last page, so it never asks past the
                    // end of the list.
                    onTrafficClickListener.onTrafficClick(i + 1);
                }
            }
        });
        return inflate;
    }

    public void setListener(OnTrafficClickListener onTrafficClickListener) {
        this.listener = onTrafficClickListener;
    }
}
