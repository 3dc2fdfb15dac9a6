/*
 * Computes the header data for one trip day in the constructor: a date, a date string, a day
 * label, a joined place label and an enabled flag. The day type and day index choose among start
 * with index -1, arrival, return, ordinary day and departure. Only the ordinary-day branch can
 * leave enabled true, and updateEnabled then narrows that flag by trip, notice and scenic rules.
 * getView inflates the day layout but does not show these values; other code reads the public
 * fields and getLocationLabel.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.common.utils.DateUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.googlemap.model.TripDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DayTimelineItem extends TimelineItemRenderer {

    public boolean enabled;
    public Calendar date;
    public String dayLabel;
    public String dateText;
    public String cityName;

    private String locationLabel;
    private String tripId;
    private String scenicFlag;
    private int dayIndex;
    private int        totalDays = 0;
    private boolean hideNotice;

    @SuppressLint("SimpleDateFormat")
    public DayTimelineItem(String tripId, boolean hideNotice, int doaType, String startDate, String departureDate, String endDate, TripDetail.DoaData data, int totalDays) {
        this.tripId = tripId;
        this.hideNotice = hideNotice;
        this.totalDays = totalDays;
        this.scenicFlag = data.hasScenic;
        dayIndex = data.mDoaNo;
        date = null;
        // Branch order matters: doa type 4 and 2 are checked before the general day case, and day
        // index 0 or type 1 falls through to the departure branch.
        if (doaType == TripDetail.DOA_TYPE_START && dayIndex == -1) {
            // The date is parsed from the departureDate argument, not startDate.
            date = DateUtils.parseDayToCalendar(departureDate);
            dateText = "";
            dayLabel = "";
            this.enabled = false;
        } else if (TripDetail.DOA_TYPE_ARRIVEED == doaType) {
            date = DateUtils.parseDayToCalendar(endDate);
            dateText = DateUtils.formatCalendar(new SimpleDateFormat("yyyy-MM-dd"), date);
            dayLabel = "抵达";
            this.enabled = false;
        } else if (doaType != TripDetail.DOA_TYPE_START && 0 != dayIndex) {
            // With totalDays 5, index 4 is the last day and takes this return branch even when the
            // type is not DOA_TYPE_BACK.
            if (TripDetail.DOA_TYPE_BACK == doaType || dayIndex == totalDays - 1) {
                date = DateUtils.parseDayToCalendar(endDate);
                dateText = DateUtils.formatCalendar(new SimpleDateFormat("yyyy-MM-dd"), date);
                dayLabel = "返程";
                this.enabled = false;
            } else {
                // Index 3 adds 2 days to the start date and is labelled DAY03. It stays enabled
                // only if that date is not after the current date.
                date = DateUtils.parseDayToCalendar(startDate);
                // Each day's date is the start date plus (day index - 1) days.
                date.add(Calendar.DATE, dayIndex - 1);
                dateText = DateUtils.formatCalendar(new SimpleDateFormat("yyyy-MM-dd"), date);
                dayLabel = String.format("DAY%02d", dayIndex);
                Calendar calendar = DateUtils.getNowCalendar();
                this.enabled = !DateUtils.isCalendarAfter(date, calendar);
            }
        } else {
            date = DateUtils.parseDayToCalendar(departureDate);
            dateText = DateUtils.formatCalendar(new SimpleDateFormat("yyyy-MM-dd"), date);
            dayLabel = "出发";
            this.enabled = false;
        }

        updateEnabled();

        // Places are joined with " - ", so [A, B, C] gives "A - B - C"; a null or empty list falls
        // back to data.title.
        ArrayList<String> listLabels = data.locations;
        if (listLabels != null && listLabels.size() > 0) {
            this.locationLabel = data.locations.get(0);
            for (int i = 1; i < data.locations.size(); i++) {
                this.locationLabel += " - " + data.locations.get(i);
            }
        } else {
            this.locationLabel = data.title;
        }
    }


    /**
     * ANDs the branch result with further rules: the trip is neither masked nor a demo, notices
     * are not hidden, the index is from 1 to totalDays - 2, and hasScenic equals "1". With
     * totalDays 5, only indices 1 to 3 can be enabled.
     */
    private void updateEnabled() {
        enabled = !TripUtils.isMaskTrip(tripId) && !hideNotice && enabled && !TripUtils.isDemoTrip(tripId)
                && dayIndex >= 1 && dayIndex <= totalDays - 2 && "1".equals(scenicFlag);
    }

    public String getLocationLabel() {
        return locationLabel;
    }

    @Override
    public String getTypeSign() {
        return DayTimelineItem.class.getSimpleName();
    }

    @Override
    public View getView(View convertView, LayoutInflater inflater, int position) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cplan_trip_guide_item_day, null);
        }
        // The day header is always hidden.
        TextView dayLayout = (TextView) ViewUtils.findChildView(convertView, R.id.timeline_day);
        dayLayout.setVisibility(View.GONE);

        return convertView;
    }

}
