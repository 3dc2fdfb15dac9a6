/*
 * Holds a special notice entry acted on through setClick; getView returns the given view
 * unchanged. A click marks the tip read in preferences, reports analytics event 1037, opens the
 * notice screen with an empty title and the stored merchandise list, and posts a
 * TimelineAITipsEvent on the default EventBus.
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

public class SpecialNoticeTimelineItem extends TimelineItemRenderer {

    private Context      context;
    public String tipId;
    private List<Merchandises.Merchandise> merchandises = new ArrayList<>();

    public SpecialNoticeTimelineItem(Context context, String tipId, List<Merchandises.Merchandise> specialNotice) {
        this.context = context;
        this.tipId = tipId;
        this.merchandises = specialNotice;
    }

    @Override
    public String getTypeSign() {
        return SpecialNoticeTimelineItem.class.getSimpleName();
    }

    @Override
    public View getView(View convertView, LayoutInflater inflater, int position) {
        return convertView;
    }
    public void setClick(int position) {
        // Read state is kept per tip and position: tip t1 at position 3 writes
        // sp_timeline_special_has_read_t1_3.
        PrefsStore.getInstance().putBoolean2("sp_timeline_special_has_read_" + tipId + "_" + position, true);
        AnalyticsReporter.reportEvent(1037);
        // The cast needs the constructor's list to be an ArrayList or null.
        TripNoticeActivity.launch(context, "", (ArrayList<Merchandises.Merchandise>) merchandises);
        EventBus.getDefault().post(new TimelineAITipsEvent());
    }
}
