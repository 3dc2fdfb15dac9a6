/*
 * Lists each middle trip day in a RecyclerView, one row per day showing "第N天" with its date and
 * the day's location names joined with "、". setData drops the first and last doas entries and
 * parses the start date, which onBindViewHolder offsets by the row position. Tapping a row posts a
 * MapTimeLineLaunchEvent with the row position and that day's grid coordinates.
 */
package com.dorletix.android.dorletix.trip.view.mapline.launch;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.MapTimeLineLaunchEvent;
import com.dorletix.googlemap.model.TripDetail;

import de.greenrobot.event.EventBus;

import com.dorletix.android.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class MapLaunchAdapter extends RecyclerView.Adapter<MapLaunchAdapter.ItemViewHolder> {
    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 until setData gives it at least two entries.
     */
    private List<TripDetail.DoaData> doaList = new ArrayList<>();
    /**
     * One day, 86,400,000 ms; MapChoiceFragment uses the same value for its date arithmetic.
     */
    public static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000L;
    /**
     * Epoch milliseconds of the start date; stays 0 until a date parses.
     */
    private long startTime;

    public MapLaunchAdapter(Context ctx) {
        context = ctx;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // position is zero-based in the trimmed list, so row 0 shows doas entry 1.
        final TripDetail.DoaData doa = doaList.get(position);
        StringBuilder locations = new StringBuilder();
        for (String loc : doa.locations) {
            locations.append(loc);
            locations.append("、");
        }
        if (locations.length() > 0) {
            //去掉最后面的"、"号
            locations.deleteCharAt(locations.length() - 1);
        }

        // The listener is set again on every bind, so a recycled row always posts the position and
        // coordinates it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapTimeLineLaunchEvent event = new MapTimeLineLaunchEvent(position);
                event.setLatLngs(doa.doa_locations_grid);
                EventBus.getDefault().post(event);
            }
        });
        holder.titleText.setText(locations.toString());
        // Row 0 shows the start date itself, row 1 the day after, and so on.
        String showDate = DateUtils.formatTime(startTime + position * MILLIS_PER_DAY, "MM月dd日");
        holder.dayNumText.setText("第" + doa.mDoaNo + "天" + "  " + showDate);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_map_time_line_launch, parent, false);
        return new ItemViewHolder(rootView);
    }

    /**
     * @param startTimeStr 出发日期
     * @param doaList      包含开始行程与结束行程
     */
    public void setData(String startTimeStr, ArrayList<TripDetail.DoaData> doaList) {
        // Null or one-entry lists leave the current rows and skip the refresh; a two-entry list
        // trims to an empty view with no rows.
        if (doaList != null && doaList.size() > 1) {
            //去掉集合中的第一条，和最后一条
            this.doaList = doaList.subList(1, doaList.size() - 1);
            notifyDataSetChanged();
        }
        try {
            // On a parse failure startTime keeps its previous value rather than being reset.
            startTime = DateUtils.parseWithPattern(startTimeStr, "yyyy-MM-dd").getTime();
        } catch (Exception pe) {
            Logger.error(pe.toString());
        }
    }

    @Override
    public int getItemCount() {
        return doaList.size();
    }

    /**
     * Looks up the two row text views once per created row so binding does not search the view
     * tree.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView dayNumText; // 第X天
        private TextView titleText;  // 标题

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tvLaunchTitle);
            dayNumText = (TextView) itemView.findViewById(R.id.tvDayNum);
        }
    }
}
