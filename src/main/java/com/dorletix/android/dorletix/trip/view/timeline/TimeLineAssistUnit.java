/*
 * Draws a non-traffic timeline entry as a card showing a title, a summary, an icon chosen by
 * sub_type and a row of feature cells. ensureInit builds the cells once as two parallel lists, one
 * of cell data and one of click listeners. The lists can hold a diet-guide cell, one cell per
 * bible content, and a "确认单" cell for merchandise. Clicks never navigate directly; they post
 * builder or event objects on EventBus for subscribers elsewhere. getView picks a left or right
 * layout from isLeft, and getTypeSign includes isLeft so that recycled views stay on their side.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.data.DishEvents;
import com.dorletix.android.dorletix.trip.data.TripItemBuilder;
import com.dorletix.android.dorletix.trip.data.TripItemSpec;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.event.TimelineAITipsEvent;
import com.dorletix.android.dorletix.trip.model.TimeLineCellEnu;
import com.dorletix.android.dorletix.trip.model.TimelineCell;
import com.dorletix.android.dorletix.trip.offline.OfflineModeHelper;
import com.dorletix.android.dorletix.widget.TimelineFeatureView;
import com.dorletix.android.libshijiebang.events.UrlEvent;
import com.dorletix.googlemap.model.Merchandises;
import com.dorletix.googlemap.model.POIInfo;
import com.dorletix.googlemap.model.TripDetail;
import app.analytics.AnalyticsReporter;
import app.prefs.UserSession;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 时间轴指南显示unit
 */
public class TimeLineAssistUnit extends AbsTimeLinePoaUnit {
    public static final float RATIO_SUMMARY_IMAGE = 0.6666667F;
    private String uid;
    private boolean isLeft;
    /**
     * Date passed to the detail builders; it is also written to and read from the parcel.
     */
    private Calendar shareCalendar;

    /**
     * Parallel lists: the listener at index i handles the cell at index i. Every insert below adds
     * to both lists at the same position, so their sizes stay equal.
     */
    private ArrayList<View.OnClickListener> mOtherCellClicks;
    private ArrayList<TimelineCell> mOtherCellInfos;

    /**
     * Set once the lists are built. Its initializer also runs in the Parcel constructor, so a
     * restored unit rebuilds its cells on the first getView or getTypeSign.
     */
    private Boolean mIsInitedFromData = false;

    public TimeLineAssistUnit(Context context, String tripId, Calendar shareCalendar, TripDetail.PoaData poaData, boolean isLeft, boolean isDemo, boolean isdrivePlace) {
        super(context, tripId, poaData, isDemo);
        this.isLeft = isLeft;
        this.isTraffic = false;
        this.shareCalendar = shareCalendar;
        uid = UserSession.getCurrentUid(context);
        this.drivePlace = isdrivePlace;
        ensureInit();
    }

    private void ensureInit() {
        synchronized (mIsInitedFromData) {
            // Later calls return at once, so the cells are built only the first time.
            if (!mIsInitedFromData) {
                mOtherCellClicks = new ArrayList<>();
                mOtherCellInfos = new ArrayList<>();
                //diet not in offline mode
                if (poaData.sub_type == 1 && !OfflineModeHelper.getInstance().isTripOfflineMode(mTid)) {
                    mOtherCellInfos.add(new TimelineCell(TimeLineCellEnu.DIET_GUIDE.getTitle(), TimeLineCellEnu.DIET_GUIDE.getDrawableResId()));
                    mOtherCellClicks.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<POIInfo> pois = poaData.pois;
                            String name;
                            String address;

                            // Name and address come from the first POI when there is one;
                            // otherwise the card title is used with an empty address.
                            if (pois != null && pois.size() > 0) {
                                name = poaData.pois.get(0).poi_cname;
                                address = poaData.pois.get(0).poi_location;
                            } else {
                                name = poaData.title;
                                address = "";
                            }

                            DishEvents.ItemDetails details = new DishEvents.ItemDetails(name, address, poaData.mUrlCover, poaData.pid, poaData.diet_toptypes, poaData.hasDiet());
                            EventBus.getDefault().post(details);
                        }
                    });
                }


                if ((poaData.hasBible())) {
                    for (TripDetail.BibleContent bibleContent : poaData.bible_contents) {
                        mOtherCellInfos.add(new TimelineCell(bibleContent.tag, R.drawable.timeline_bible_type));
                        mOtherCellClicks.add(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With no privileges object the content is allowed. If canBible is
                                // false, the privilege info is posted as a UrlEvent instead.
                                if (poaData.privileges == null || poaData.privileges.canBible()) {
                                    DishEvents.PoaDataBuilder builder = new DishEvents.PoaDataBuilder()
                                            .withPoaData(poaData)
                                            .withEnabled(false)
                                            .withTitle(bibleContent.tag);
                                    EventBus.getDefault().post(builder);
                                } else {
                                    sendPrivileg(poaData.privileges.info);
                                }
                            }
                        });
                    }
                }

                // The merchandise cell is skipped for demo units and demo trips.
                if (poaData.merchandises != null && poaData.merchandises.hasMerchandises() && !isDemo && !TripUtils.isDemoTrip(mTid)) {
                    String merchString;
                    ArrayList<Merchandises.Merchandise> merchandises = poaData.merchandises.merchandises;
                    // When removeDuplicate returns more than 1 the label is "确认单  ×n", where n is
                    // the full list size; otherwise it names the first item's category. For
                    // example, 3 items with a result of 1 give "确认单(<category>×3)". A null or
                    // empty list gives plain "确认单".
                    if (merchandises != null && merchandises.size() > 0)
                        if (TimeLineNOTrafficUnit.removeDuplicate(merchandises) > 1)
                            merchString = "确认单  ×" + merchandises.size();
                        else
                            merchString = "确认单(" + TripUtils.getCategoryTitleThreeDigits(merchandises.get(0).cat) + "×" + merchandises.size() + ")";
                    else
                        merchString = "确认单";

                    // With more than two cells already present, the merchandise cell goes in at
                    // index 2. For example, diet plus two bibles puts it third and pushes the
                    // second bible to index 3. With two cells or fewer it is simply appended.
                    if (mOtherCellInfos.size() > 2) {
                        mOtherCellInfos.add(2, new TimelineCell(merchString, TimeLineCellEnu.PRODUCTS_LIST.getDrawableResId()));
                        mOtherCellClicks.add(2, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goToMerchDetail(v.getContext(), poaData);
                            }
                        });
                    } else {
                        mOtherCellInfos.add(new TimelineCell(merchString, TimeLineCellEnu.PRODUCTS_LIST.getDrawableResId()));
                        mOtherCellClicks.add(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goToMerchDetail(v.getContext(), poaData);
                            }
                        });
                    }
                }

                mIsInitedFromData = true;
            }
        }
    }

    /**
     * Both subLists cover the whole of their lists, since the sizes are kept equal. The feature
     * row is hidden when there are no cells. A container click reports event 1003, then posts the
     * privilege info or opens the detail.
     */
    private void fillViewHolder(ViewHolder holder) {
        ensureInit();
        List<TimelineCell> displayFeatureList = mOtherCellInfos.subList(0, mOtherCellClicks.size());
        if (displayFeatureList.size() > 0) {
            holder.featureView.setVisibility(View.VISIBLE);
            holder.featureView.bindData(mOtherCellClicks.subList(0, mOtherCellClicks.size()), displayFeatureList);
        } else {
            holder.featureView.setVisibility(View.GONE);
        }
        holder.timeIcon.setImageResource(TripUtils.getTimelineIcon(poaData.sub_type));

        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsReporter.reportEventWithPoiId(1003, poaData.pid);
                if (poaData.privileges != null && !poaData.privileges.canDetail())
                    sendPrivileg(poaData.privileges.info);
                else
                    goToPOADetail(poaData.pid + "", v.getContext(), poaData);
            }
        });
        holder.titleView.setText(poaData.title);
        holder.subTitleView.setText(poaData.getSummary());
    }

    private void goToMerchDetail(Context context, TripDetail.PoaData poaData) {
        // The title is the first POI's name, and stays null when there are no POIs.
        String name = null;
        ArrayList<POIInfo> pois = poaData.pois;
        if (pois != null && pois.size() > 0)
            name = poaData.pois.get(0).poi_cname;
        EventBus.getDefault().post(new DishEvents.MerchandiseBuilder().withMerchandises(poaData.merchandises).withTitle(name));
    }

    private void goToPOADetail(String pid, Context context, TripDetail.PoaData poaData) {
        // The unit itself goes into the builder, so the subscriber receives this instance together
        // with the title, the date and the cover URL.
        EventBus.getDefault().post(new TripItemBuilder()
                .withName(poaData.title)
                .withDate(shareCalendar)
                .withUnit(TimeLineAssistUnit.this)
                .withEnabled(true).withDescription(poaData.mUrlCover));
    }

    private void goToPOAPlay(String uid, Context context, TripDetail.PoaData poaData) {
        EventBus.getDefault().post(new TripItemSpec().withName(poaData.title)
                .withDate(shareCalendar).withUnit(TimeLineAssistUnit.this).withSubtitle(poaData.mUrlCover));
    }

    private ViewHolder makeViewHolder(View convertView) {
        // Returns null only for a null view; getView calls it only after inflating.
        ViewHolder holder = null;
        if (null == convertView)
            return null;
        holder = new ViewHolder();
        holder.llContainer = ViewUtils.findChildView(convertView, R.id.llContainer);
        holder.titleView = ViewUtils.findChildView(convertView, R.id.tvTitle);
        holder.subTitleView = ViewUtils.findChildView(convertView, R.id.tvSubTitle);
        holder.timeIcon = ViewUtils.findChildView(convertView, R.id.ivTimeIcon);
        holder.featureView = ViewUtils.findChildView(convertView, R.id.timelineFeatureView);
        return holder;
    }

    private void sendPrivileg(String info) {
        EventBus.getDefault().post(new UrlEvent(info));
    }

    @Override
    public TripDetail.PoaData getPoaData() {
        return poaData;
    }

    @Override
    public void setPoaData(TripDetail.PoaData poaData) {
        this.poaData = poaData;
    }

    /**
     * take the direction into consideration
     */
    @Override
    public String getTypeSign() {
        // The signature joins the class name, "direction" and isLeft, so left and right units
        // never share recycled views.
        ensureInit();
        return TimeLineAssistUnit.class.toString() + "direction" + isLeft;
    }

    @Override
    public View getView(View convertView, LayoutInflater inflater, int position) {
        ViewHolder holder = null;
        // A new view gets a holder stored in its tag, and a recycled view reuses that tag. This
        // works because the recycled view comes from the same type signature and so has the same
        // layout.
        if (null == convertView) {
            if (isLeft) {
                convertView = inflater.inflate(R.layout.cplan_trip_guide_item_non_traffic_assist_left, null);
            } else {
                convertView = inflater.inflate(R.layout.cplan_trip_guide_item_non_traffic_assist_right, null);
            }

            holder = makeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        fillViewHolder(holder);
        return convertView;
    }


    public void setClick(int index) {
        // Marks this cell as read under a key built from the pid and the index; for example, pid
        // 42 and index 1 give "sp_timeline_system_has_read_42_1". After that it follows the same
        // privilege check as a container click and posts TimelineAITipsEvent.
        PrefsStore.getInstance().putBoolean2("sp_timeline_system_has_read_" + poaData.pid + "_" + index, true);

        AnalyticsReporter.reportEventWithPoiId(1003, poaData.pid);
        if (poaData.privileges != null && !poaData.privileges.canDetail())
            sendPrivileg(poaData.privileges.info);
        else
            goToPOADetail(poaData.pid + "", context, poaData);

        EventBus.getDefault().post(new TimelineAITipsEvent());

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // shareCalendar is written after the base fields; the Parcel constructor reads it back in
        // that same order.
        super.writeToParcel(dest, flags);
        dest.writeSerializable(this.shareCalendar);
    }

    protected TimeLineAssistUnit(Parcel in) {
        super(in);
        this.shareCalendar = (Calendar) in.readSerializable();
    }

    /**
     * Needed by Parcelable to rebuild units through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<TimeLineAssistUnit> CREATOR = new Parcelable.Creator<TimeLineAssistUnit>() {
        public TimeLineAssistUnit createFromParcel(Parcel source) {
            return new TimeLineAssistUnit(source);
        }

        public TimeLineAssistUnit[] newArray(int size) {
            return new TimeLineAssistUnit[size];
        }
    };


    /**
     * Caches the child views of one inflated card so fillViewHolder can skip repeated lookups.
     */
    private static class ViewHolder {
        ImageView timeIcon;
        TextView titleView;
        TextView subTitleView;
        LinearLayout llContainer;
        TimelineFeatureView featureView;
    }
}
