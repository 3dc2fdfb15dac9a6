/*
 * Turns one trip's detail into the flat row list of its timeline, where a row's index in this list
 * is its list position. format walks the days in order, appending for each a day row, its bulletin
 * row and then one unit per poa. While adding, it records every day row's index in daylist and the
 * earliest index of each unit kind in a fresh tips map. That map replaces the static showTipsMap
 * only when format returns, so the static always describes the most recently built list.
 * setShowTipsMapNull clears it, after which getShowTipsMap returns null until the next format.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;

import com.dorletix.android.common.utils.DateUtils;
import com.dorletix.android.dorletix.trip.model.TimelinePoaModel;
import com.dorletix.googlemap.model.Merchandises;
import com.dorletix.googlemap.model.TripDetail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The rows of a trip's day timeline, in list order: for each day a DayTimelineItem, the day's
 * bulletin if it has one, then one unit per poa (traffic, plane, drive place, guide or place).
 * The day items' list positions are kept in the day list, and the first traffic, guide and place
 * positions in the tips map that the first-run guide overlays scroll to.
 */
public class CPlanGuideUnitBeans extends ArrayList<TimelineItemRenderer> {

    /**
     * A day row paired with the index it took in the list, read before the row was added.
     */
    public static class DayItem {
        public int position;
        public DayTimelineItem item;

        public DayItem(int position, DayTimelineItem item) {
            this.position = position;
            this.item = item;
        }
    }

    /**
     * Static, so it is shared by every instance and overwritten by each format call.
     */
    private static HashMap<String, Integer> showTipsMap;

    private final ArrayList<DayItem> daylist = new ArrayList<>();

    public ArrayList<DayItem> getDaylist() {
        return daylist;
    }

    public static HashMap<String, Integer> getShowTipsMap() {
        return showTipsMap;
    }

    public static void setShowTipsMapNull() {
        showTipsMap = null;
    }

    /**
     * Builds the rows of the trip; an empty list when there is no trip or no day.
     */
    public static CPlanGuideUnitBeans format(Context context, TripDetail.DataClass detail, boolean isDemo) {
        CPlanGuideUnitBeans units = new CPlanGuideUnitBeans();
        HashMap<String, Integer> tips = new HashMap<>();
        // Even on this early return the tips map is replaced by an empty one, so positions from an
        // earlier trip do not survive.
        if (context == null || detail == null || detail.doas == null) {
            showTipsMap = tips;
            return units;
        }
        // A missing product map becomes an empty one, so bulletin and place units always receive a
        // map.
        HashMap<String, Merchandises.Merchandise> prods = detail.prods != null
                ? detail.prods : new HashMap<String, Merchandises.Merchandise>();
        int totalDays = detail.doas.size();
        // Side flag for drive place, bible and place units. Each of those flips it and traffic
        // units leave it alone, so the alternation runs on across days. For example place,
        // traffic, place get true, nothing, false.
        boolean left = true;
        for (TripDetail.DoaData doa : detail.doas) {
            DayTimelineItem day = new DayTimelineItem(detail.tid, isDemo, doa.mDoaType, detail.start_date,
                    detail.start_date, detail.end_date, doa, totalDays);
            // units.size() before the add is the index the day row is about to take: with 7 rows
            // already present, the day lands at 7.
            units.daylist.add(new DayItem(units.size(), day));
            units.add(day);
            // When the day has no date of its own, the trip's start date is used for its units.
            Calendar dayCalendar = day.date != null ? day.date : DateUtils.parseDayToCalendar(detail.start_date);

            // A bulletin row is added only when the day has both a bulletin and locations.
            if (doa.doa_bulletin != null && doa.locations != null) {
                units.add(new BulletinTimelineItem(context, doa.mDoaType, detail.tid, doa, prods));
            }
            if (doa.poas == null) {
                continue;
            }
            for (int i = 0; i < doa.poas.size(); i++) {
                TripDetail.PoaData poa = doa.poas.get(i);
                AbsTimeLinePoaUnit unit;
                if (poa.isTraffic()) {
                    // Sub types 7 and 17 become a plane unit only if the poa carries merchandise;
                    // without it they fall back to a plain traffic unit.
                    boolean plane = poa.sub_type == 7 || poa.sub_type == 17;
                    if (plane && poa.merchandises != null && poa.merchandises.hasMerchandises()) {
                        unit = new TimeLinePlaneUnit(context, detail.tid, poa, isDemo, poa.merchandises.merchandises);
                    } else {
                        unit = new TimeLineTrafficUnit(context, detail.tid, poa, isDemo);
                    }
                    // Recorded before the add, so the stored value is the unit's own index;
                    // putFirst keeps only the first traffic unit of the whole trip.
                    putFirst(tips, "TRAFFIC_UNIT_TIPS", units.size());
                } else if (poa.isDrivePlace()) {
                    unit = new TimeLineAssistUnit(context, detail.tid, dayCalendar, poa, left, isDemo, true);
                    left = !left;
                } else if ((poa.pois == null || poa.pois.isEmpty()) && poa.hasBible()) {
                    unit = new TimeLineBibleUnit(context, detail.tid, poa, left, isDemo);
                    left = !left;
                    putFirst(tips, "BIBLE_UNIT_TIPS", units.size());
                } else {
                    unit = new TimeLineNOTrafficUnit(context, detail.tid, dayCalendar, poa, prods, left, isDemo);
                    left = !left;
                    putFirst(tips, "SCENERY_UNIT_TIPS", units.size());
                }
                unit.mDoaNo = doa.mDoaNo;
                unit.isTraffic = poa.isTraffic();
                // Only set from the second poa of a day onward. The day's first unit keeps its
                // default and never looks at the previous day's poas.
                if (i > 0) {
                    unit.isLastTraffic = doa.poas.get(i - 1).isTraffic();
                }
                // Each unit gets exactly one model; poaNo is the poa's index within its day, not
                // within the trip.
                TimelinePoaModel model = new TimelinePoaModel();
                model.doaNo = doa.mDoaNo;
                model.poaNo = i;
                model.pid = poa.pid;
                model.type = poa.sub_type;
                model.poaData = poa;
                model.duration = poa.mTrafficDur;
                unit.poalist.add(model);
                // Matches the index the unit takes, because the add follows right after.
                unit.unitIndex = units.size();
                units.add(unit);
            }
        }
        showTipsMap = tips;
        return units;
    }

    /**
     * Keeps the earliest position per key; later positions for the same key are ignored.
     */
    private static void putFirst(HashMap<String, Integer> tips, String key, int position) {
        if (!tips.containsKey(key)) {
            tips.put(key, position);
        }
    }
}
