/*
 * Holds a late-hotel notice entry whose action lives in setClick; getView hands back the given
 * view unchanged. A click records the entry as read in preferences, reports analytics event 1037,
 * opens the notice screen with the title and merchandise list, and posts a TimelineAITipsEvent.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.dorletix.event.TimelineAITipsEvent;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripNoticeActivity;
import com.dorletix.googlemap.model.Merchandises;

import de.greenrobot.event.EventBus;
import app.analytics.AnalyticsReporter;

import java.util.ArrayList;
import java.util.List;

public class LateHotelTimelineItem extends TimelineItemRenderer {

    private Context      context;
    public String tipId;
    public String noticeTitle;
    private List<Merchandises.Merchandise> merchandises = new ArrayList<>();

    public LateHotelTimelineItem(Context context, String tipId, String noticeTitle, List<Merchandises.Merchandise> midNotice) {
        this.context = context;
        this.tipId = tipId;
        this.noticeTitle = noticeTitle;
        this.merchandises = midNotice;
    }

    @Override
    public String getTypeSign() {
        return LateHotelTimelineItem.class.getSimpleName();
    }

    @Override
    public View getView(View convertView, LayoutInflater inflater, int position) {
        return convertView;
    }

    public void setClick(int position) {
        // The key joins tip id and position: tip t1 at position 3 gives
        // sp_timeline_late_hotel_has_read_t1_3, so read state is kept per position.
        PrefsStore.getInstance().putBoolean2("sp_timeline_late_hotel_has_read_" + tipId + "_" + position, true);
        AnalyticsReporter.reportEvent(1037);
        // The list from the constructor must be an ArrayList or null, or this cast throws.
        TripNoticeActivity.launch(context, noticeTitle, (ArrayList<Merchandises.Merchandise>) merchandises);
        EventBus.getDefault().post(new TimelineAITipsEvent());
    }
}
