/*
 * Renders one timeline row for a poa whose normalBible supplies a title, country id and body, and
 * handles taps on that row. getView inflates a left- or right-aligned layout depending on isLeft,
 * stores the child views in a BibleViewHolder as the view's tag, and refills them from poaData on
 * every call. A tap on the title, or a call to setClick, opens BibleCountriesActivity when the
 * poa's privileges allow detail; otherwise it posts a UrlEvent with the privilege info. Parceling
 * writes the superclass state first, then isLeft and tid, and the Parcel constructor reads them
 * back in that order.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.TimelineAITipsEvent;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.controller.intentmodel.BibleCountriesIntentModel;
import com.dorletix.android.dorletix.trip.view.tripdetail.bible.BibleCountriesActivity;
import com.dorletix.android.dorletix.widget.TimelineFeatureView;
import com.dorletix.android.libshijiebang.events.UrlEvent;
import com.dorletix.googlemap.model.TripDetail;
import app.analytics.AnalyticsReporter;
import de.greenrobot.event.EventBus;

public class TimeLineBibleUnit extends AbsTimeLinePoaUnit {

    /**
     * Picks the left or right layout in getView and is part of the type sign, so it is parceled
     * along with tid.
     */
    private boolean isLeft;

    /**
     * Trip id copied into the intent model when the bible countries screen is opened.
     */
    private String tid;

    public TimeLineBibleUnit(Context context, String tid, TripDetail.PoaData poaData, boolean left, boolean isDemo) {
        super(context, tid, poaData, isDemo);
        this.isLeft = left;
        // Sets the inherited isTraffic flag to false; TimeLineTrafficUnit sets the same flag to
        // true.
        isTraffic = false;
        this.tid = tid;
    }

    /**
     * 用于区分视图类型的标识
     */
    @Override
    public String getTypeSign() {
        // The sign differs between left and right units, so a caller that reuses views by this
        // sign never gives a right-side layout to a left-side unit, and the tag cast in getView
        // finds a BibleViewHolder.
        return TimeLineBibleUnit.class.toString() + "direction" + isLeft;
    }

    @Override
    public TripDetail.PoaData getPoaData() {
        return poaData;
    }

    @Override
    public void setPoaData(TripDetail.PoaData poaData) {
        this.poaData = poaData;
    }

    @Override
    public View getView(View convertView, LayoutInflater inflater, int position) {
        BibleViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(isLeft ? R.layout.cplan_trip_guide_item_non_traffic_assist_left : R.layout.cplan_trip_guide_item_non_traffic_assist_right, null);
            holder = makeViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            // Reuse assumes the tag is a BibleViewHolder, which holds only when the recycled view
            // came from a unit with the same type sign.
            holder = (BibleViewHolder) convertView.getTag();
        }
        // Runs on every call, because a recycled view still shows the previous entry's title, icon
        // and click listener until it is refilled.
        fillViewHolder(holder);

        return convertView;
    }

    private void fillViewHolder(final BibleViewHolder holder) {
        holder.timeIcon.setImageResource(TripUtils.getTimelineIcon(poaData.sub_type));
        holder.titleView.setText(poaData.normalBible.getTitle());
        holder.readText.setText("Tips");
        // A new listener is attached on each bind and replaces the one left from the view's
        // previous entry.
        holder.titleView.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same privilege branch as setClick: detail opens the countries screen,
                    // anything else posts the privilege info as a UrlEvent.
                    if (poaData.privileges.canDetail()) {
                        goToBibleTypes();
                    } else {
                        sendPrivileg(poaData.privileges.info);
                    }
                }
            });
    }


    private void goToBibleTypes() {
        // The analytics event is reported before the intent model is built and the activity is
        // started.
        AnalyticsReporter.reportEvent(1004);
        BibleCountriesIntentModel intentModel = new BibleCountriesIntentModel();
        intentModel.tid = tid;
        intentModel.countryId = poaData.normalBible.getCountryId();
        intentModel.body = poaData.normalBible.getBody();
        BibleCountriesActivity.start(context, intentModel);
    }

    private BibleViewHolder makeViewHolder(View convertView) {
        // getView passes only freshly inflated views here, so this null branch is not reached from
        // this class.
        if (convertView == null) {
            return null;
        }

        BibleViewHolder holder = new BibleViewHolder();
        holder.titleView = (TextView) ViewUtils.findChildView(convertView, R.id.tvTitle);
        holder.subTitleView = (TextView) ViewUtils.findChildView(convertView, R.id.tvSubTitle);
        // Subtitle and feature view are hidden once, at creation; fillViewHolder never shows them,
        // so they stay hidden when the view is reused.
        holder.subTitleView.setVisibility(View.GONE);
        holder.readText = (TextView) ViewUtils.findChildView(convertView, R.id.tvReadText);
        holder.timeIcon = (ImageView) ViewUtils.findChildView(convertView, R.id.ivTimeIcon);
        holder.featureView = (TimelineFeatureView) ViewUtils.findChildView(convertView, R.id.timelineFeatureView);
        holder.featureView.setVisibility(View.GONE);
        return holder;
    }

    public void setClick(int id) {
        // Marks the entry as read under a key built from pid and id, e.g. pid "p1" and id 3 give
        // "sp_timeline_system_has_read_p1_3"; it then takes the same privilege branch as a title
        // tap.
        PrefsStore.getInstance().putBoolean2("sp_timeline_system_has_read_" + poaData.pid + "_" + id, true);
        if (poaData.privileges.canDetail()) {
            goToBibleTypes();
        } else {
            sendPrivileg(poaData.privileges.info);
        }
        // Posted after either branch, whether the activity opened or the UrlEvent was sent.
        EventBus.getDefault().post(new TimelineAITipsEvent());
    }

    private void sendPrivileg(String info) {
        EventBus.getDefault().post(new UrlEvent(info));
    }

    private static class BibleViewHolder {
        TextView titleView;
        TextView subTitleView;
        TextView readText;
        ImageView timeIcon;
        TimelineFeatureView featureView;
    }


    /****
     * Parcelable
     ****/
    public static final Creator<TimeLineBibleUnit> CREATOR = new Creator<TimeLineBibleUnit>() {
        public TimeLineBibleUnit createFromParcel(Parcel source) {
            return new TimeLineBibleUnit(source);
        }

        public TimeLineBibleUnit[] newArray(int size) {
            return new TimeLineBibleUnit[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must stay in step with the Parcel constructor: superclass state, then this byte, then
        // tid.
        dest.writeByte((byte) (isLeft ? 1 : 0));
        dest.writeString(tid);
    }

    /**
     * Restores the superclass state, then isLeft and tid in the order they were written.
     */
    protected TimeLineBibleUnit(Parcel in) {
        super(in);
        // Any non-zero byte reads back as true; writeToParcel writes 1 for left and 0 for right.
        this.isLeft = in.readByte() != 0;
        this.tid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
