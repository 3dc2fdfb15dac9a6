/*
 * Builds the function entries shown for a booked trip. createAccess maps one TYPE_ constant to a
 * concrete AbsBaseTripFuncAccess built from a TripFlowListItemInfo, and it sets most entries'
 * enabled flag from whether the matching trip field is filled in. createAccessList calls it for a
 * fixed sequence of types and returns the entries in that order. createAccess is private and
 * createAccessList never passes the visa, Wi-Fi, comment or invoice types, so those entries are
 * never produced by this class's public method. Nothing is cached: each call builds new objects.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access;

import android.text.TextUtils;

import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.googlemap.location.LocationService;
import com.dorletix.googlemap.location.SJBLocation;

import com.dorletix.android.common.utils.DateUtils;
import app.kit.map.geo.LocationUtils;

import java.util.ArrayList;
import java.util.List;

public class TripAccessFactory {


    /**
     * These codes are the switch keys in createAccess. The value 10 is not assigned, and a code
     * with no case makes createAccess return null.
     */
    public static final int TYPE_PRODUCT = 0;
    public static final int TYPE_VISA = 1;
    public static final int TYPE_INCREMENT = 2;
    public static final int TYPE_WIFI = 3;
    public static final int TYPE_GUIDE = 4;
    public static final int TYPE_BIBLE = 5;
    public static final int TYPE_OFFLINE = 6;
    public static final int TYPE_FELLOW = 7;
    public static final int TYPE_APP = 8;
    public static final int TYPE_TRANSLATE = 9;
    public static final int TYPE_COMMEND = 11;
    public static final int TYPE_INVOICE = 12;

    /**
     * Returns null for a type with no case. For the TextUtils.isEmpty checks that set most enabled
     * flags, null and an empty string both count as missing.
     */
    private static AbsBaseTripFuncAccess createAccess(int type, TripFlowListItemInfo tripInfo) {
        AbsBaseTripFuncAccess access = null;
        switch (type) {
            case TYPE_PRODUCT:
                access = new TripProductAccess(tripInfo.tripId, tripInfo.orderUrl, !TextUtils.isEmpty(tripInfo.getOrderUrl()));
                break;
            case TYPE_VISA:
                List<TripFlowListItemInfo.VisasEntity>  visaEntities = tripInfo.getVisas();
                // Only the first visa entry is passed on. With no visas, the entry is built
                // disabled and with a null entity.
                if(visaEntities == null || visaEntities.size() <=0){
                    access = new TripVisaAccess(tripInfo.getId(),null,false);
                }else{
                    access = new TripVisaAccess(tripInfo.getId(),tripInfo.getVisas().get(0),true);
                }
                break;
            case TYPE_INCREMENT:
                // The value-added entry is always built disabled, whatever the trip holds.
                access = new TripIncrementAccess(tripInfo.getValueAddedService(),false);
                break;
            case TYPE_WIFI:
                access = new TripWIFIAccess(tripInfo.getWifi(), !TextUtils.isEmpty(tripInfo.getWifi()));
                break;
            case TYPE_GUIDE:
                access = new TripGuideAccess(tripInfo.getUserManual(), !TextUtils.isEmpty(tripInfo.getUserManual()));
                break;
            case TYPE_BIBLE:
                // The bible entry here, and the offline entry below, are enabled only when the
                // trip's flag is exactly 1. Any other value disables them.
                access = new TripBibleAccess(tripInfo.tripId, tripInfo.hasBible == 1);
                break;
            case TYPE_OFFLINE:
                access = new TripOfflineAccess(TimeLineIntentModel.getModel(tripInfo), tripInfo.hasOfflineData == 1);
                break;
            case TYPE_FELLOW:
                access = new TripFellowAccess(tripInfo.getAddFellowUrl(), !TextUtils.isEmpty(tripInfo.getAddFellowUrl()));
                break;
            case TYPE_APP:
                access = new TripAppAccess(tripInfo.getAppGuide(), !TextUtils.isEmpty(tripInfo.getAppGuide()));
                break;
            case TYPE_TRANSLATE:
                access = new TripTranslateAccess(tripInfo.actionUrl);
                break;
            case TYPE_COMMEND:
                boolean isAfterTravel = false;

                // Without a known current location, the date check is skipped and isAfterTravel
                // stays false. That disables the comment entry even when a rating URL exists.
                SJBLocation sjbLocation = LocationService.currentLocation;
                String currentId = null;
                if(sjbLocation != null){
                    currentId = LocationUtils.getLocationId( sjbLocation.getLatitude(),sjbLocation.getLongitude());

                    long travalCurtime = tripInfo.curTimestamp;

                    // 行程倒数第三天的 20:00
                    String lastDayTime =   DateUtils.formatTime(tripInfo.getStartTs() +
                            (Integer.valueOf(tripInfo.getDays()).intValue() - 3) * 24L * 60 * 60 * 1000, "yyyy:MM:dd")+ ":20:00" ;

                    // The date string is the start plus (days - 3) whole days, formatted as a day,
                    // with a fixed 20:00 time added. For a 5-day trip that is start + 2 days, the
                    // third day, which is also the third from last. With fewer than 3 days the
                    // offset is negative and lands before the start. The location id and the
                    // trip's current timestamp go to hasTimePassed along with it.
                    isAfterTravel = DateUtils.hasTimePassed(lastDayTime,travalCurtime,currentId);
                }

                // The entry is enabled only when a rating URL exists and the time check above
                // passed. A missing rating object or an empty URL gives a disabled entry with an
                // empty URL.
                if(tripInfo.travelRating == null || TextUtils.isEmpty(tripInfo.travelRating.getTravel_rating_url())){
                    access = new TripCommendAccess("",false );
                }else {
                    access = new TripCommendAccess(tripInfo.travelRating.getTravel_rating_url(), isAfterTravel);
                }
                break;
            case TYPE_INVOICE:
                access = new TripInVoiceAccess(tripInfo.invoiceUrl , !TextUtils.isEmpty(tripInfo.getInvoiceUrl()));
                break;
            default:
                break;
        }
        return access;
    }

    /**
     * The fellow entry is left out when isFellow() is true. The list therefore holds eight entries
     * normally and seven for such trips.
     */
    public static List<AbsBaseTripFuncAccess> createAccessList(TripFlowListItemInfo tripInfo) {
        List<AbsBaseTripFuncAccess> list = new ArrayList<>();
        list.add(createAccess(TYPE_PRODUCT, tripInfo));
        list.add(createAccess(TYPE_INCREMENT, tripInfo));
        list.add(createAccess(TYPE_GUIDE, tripInfo));
        list.add(createAccess(TYPE_BIBLE, tripInfo));
        list.add(createAccess(TYPE_OFFLINE, tripInfo));
        if(!tripInfo.isFellow()){
            list.add(createAccess(TYPE_FELLOW, tripInfo));
        }
        list.add(createAccess(TYPE_APP, tripInfo));
        list.add(createAccess(TYPE_TRANSLATE, tripInfo));
        return list;
    }
}
