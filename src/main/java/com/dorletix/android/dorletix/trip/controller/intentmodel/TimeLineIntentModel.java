/*
 * Carries one trip's timeline identity and display fields between screens as a Parcelable, and
 * loads that trip's detail from the network, a DataCache entry or an offline timeline file. The
 * three getModel factories fill it from a list item, a sample trip or an experienced trip. Network
 * handling is left to TripDetailCallback. The cache and offline paths parse with
 * GsonPolylineParser and post a TripDataResult with status 7 or 8, and sendNoNetEvent posts one
 * with status 3.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.dorletix.trip.data.TripDataResult;
import com.dorletix.android.dorletix.network.request.GsonPolylineParser;
import com.dorletix.android.dorletix.network.request.TripApi;
import com.dorletix.android.dorletix.network.request.callback.TripDetailCallback;
import com.dorletix.android.dorletix.trip.model.CommonTripModel;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripUnloginInfo;
import com.dorletix.android.dorletix.trip.offline.OfflineJsonReader;
import com.dorletix.googlemap.model.TripDetail;

import de.greenrobot.event.EventBus;

public class TimeLineIntentModel implements TripIntentModel, Parcelable {

    public String  tripId;
    public String  tripTitle;
    public String  title;
    public String  tripImage;
    public boolean hasStart;
    public String  doyenNick;
    public String  orderUrl;
    public String  commendUrl;// 点评url
    public String                                       startDate;// 开始时间
    public int                                          status;
    public int                                          hasDrive;
    public CommonTripModel                              experiencedTripModel;// 体验过的旅程Info
    public TripUnloginInfo.SampleTripEntity             demoInfo;
    /**
     * Rebuilds instances through the protected Parcel constructor, which must read fields in the
     * same order writeToParcel writes them.
     */
    public static final Creator<TimeLineIntentModel> CREATOR = new Creator<TimeLineIntentModel>() {
        @Override public TimeLineIntentModel createFromParcel(Parcel source) {
            return new TimeLineIntentModel(source);
        }

        @Override public TimeLineIntentModel[] newArray(int size) {
            return new TimeLineIntentModel[size];
        }
    };
    /**
     * Cache key prefix; the full key is this followed by the trip id, e.g. "trip_detail_" + "42".
     */
    public static final String CACHE_PREFIX ="trip_detail_";

    public TimeLineIntentModel() {
    }

    /**
     * Copies list-item fields; rating status and review url are read only when travelRating is
     * present, otherwise status stays 0 and commendUrl stays null.
     */
    public static TimeLineIntentModel getModel(TripFlowListItemInfo info) {
        TimeLineIntentModel model = new TimeLineIntentModel();
        model.tripId = info.tripId;
        model.tripTitle = info.title;
        model.doyenNick = info.doyenNick;
        model.tripImage = info.image;
        model.hasStart = info.hasStartTrip();

        model.demoInfo = null;
        model.orderUrl = info.orderUrl;
        model.startDate = info.startDate;
        model.hasDrive = info.hasDrive;
        if (info.travelRating != null) {
            model.status = info.travelRating.getStatus();
            model.commendUrl = info.travelRating.getTravel_rating_url();
        }
        return model;
    }


    /**
     * Returns null when the offline reader gives no text; otherwise it returns whatever
     * parseDataClass produces.
     */
    public TripDetail.DataClass getOfflineJsonData(String tripId) {

        String json = OfflineJsonReader.readTimelineFile(tripId);

        TripDetail.DataClass tripData = null;
        if (json != null) {
            tripData = GsonPolylineParser.parseDataClass(json);
        }

        return tripData;
    }


    @Override
    public String getTripId() {
        return tripId;
    }

    @Override
    public void requestData(Context context) {
        // Passes this model and a callback bound to the trip id; what gets posted on success is
        // decided by TripDetailCallback.
        TripApi.getInstance()
                .getTripDetail(context, TimeLineIntentModel.this, new TripDetailCallback(context,
                        this.tripId));
    }

    @Override
    public void sendNoNetEvent() {
        TripDataResult tripData = new TripDataResult();
        tripData.resultStatus = 3;
        EventBus.getDefault().post(tripData);
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format: changing it, or adding a field, needs the same change
     * in the Parcel constructor, or later values are read into the wrong fields.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tripId);
        dest.writeString(this.tripTitle);
        dest.writeString(this.title);
        dest.writeString(this.tripImage);
        dest.writeString(this.orderUrl);
        dest.writeString(this.startDate);
        dest.writeString(this.doyenNick);
        dest.writeInt(this.hasDrive);
        dest.writeString(this.commendUrl);
        dest.writeInt(this.status);
        dest.writeParcelable(this.demoInfo, flags);
        // The boolean is written as one byte, 1 or 0, and read back as true when non-zero.
        dest.writeByte(this.hasStart ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.experiencedTripModel, flags);
    }


    protected TimeLineIntentModel(Parcel in) {
        this.tripId = in.readString();
        this.tripTitle = in.readString();
        this.title = in.readString();
        this.tripImage = in.readString();
        this.orderUrl = in.readString();
        this.startDate = in.readString();
        this.doyenNick = in.readString();
        this.hasDrive = in.readInt();
        this.commendUrl = in.readString();
        this.status = in.readInt();
        this.demoInfo = in.readParcelable(TripUnloginInfo.SampleTripEntity.class.getClassLoader());
        this.hasStart = in.readByte() != 0;
        this.experiencedTripModel = in.readParcelable(CommonTripModel.class.getClassLoader());
    }

    @Override
    public TripDataResult sendCacheDataEvent(Context context) {
        DataCache cache = DataCache.get(context);
        String json = cache.getAsString(CACHE_PREFIX + tripId);
        TripDataResult tripData = null;
        TripDetail.DataClass data = null;
        // Any non-null cached string produces a posted result, even if parseDataClass returns null
        // data; a missing entry returns null without posting.
        if (json != null) {
            data = GsonPolylineParser.parseDataClass(json);
            tripData = new TripDataResult();
            tripData.tripData = data;
            tripData.resultStatus = 7;
            EventBus.getDefault().post(tripData);
        }

        return tripData;
    }

    @Override
    public TripDataResult sendOfflineDataEvent() {
        TripDetail.DataClass data = getOfflineJsonData(tripId);
        TripDataResult tripData = null;

        // Unlike the dish models, this offline path posts its result, but only when the file
        // parsed to non-null data.
        if (data != null) {
            tripData = new TripDataResult();
            tripData.tripData = data;
            tripData.resultStatus = 8;
            EventBus.getDefault().post(tripData);
        }
        return tripData;

    }

    public static TimeLineIntentModel getModel(TripUnloginInfo.SampleTripEntity demoInfo){
        TimeLineIntentModel model =new TimeLineIntentModel();
        // The numeric sample trip id is turned into the string id; hasStart is forced to false,
        // and demoInfo is kept so it is parcelled along with the model.
        model.tripId= String.valueOf(demoInfo.tid);
        model.tripTitle= demoInfo.title;
        model.orderUrl=null;
        model.doyenNick = demoInfo.author.nick;
        model.demoInfo = demoInfo;
        model.hasStart = false;
        return model;
    }

    /**
     * Only id, title and the source model are set; hasStart, doyenNick and the other fields keep
     * their defaults.
     */
    public static TimeLineIntentModel getModel(CommonTripModel experiencedTripModel){
        TimeLineIntentModel model =new TimeLineIntentModel();
        model.tripId= experiencedTripModel.tripID;
        model.tripTitle= experiencedTripModel.tripTitle;
        model.orderUrl=null;

        model.experiencedTripModel = experiencedTripModel;
        return model;
    }


}
