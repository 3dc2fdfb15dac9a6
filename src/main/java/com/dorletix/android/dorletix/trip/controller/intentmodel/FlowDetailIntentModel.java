/*
 * Describes a route detail request that comes either from an inquiry order or from a main route
 * item, as chosen by fromWhich. requestData loads the detail for flowId through TripApi.
 * sendCacheDataEvent posts a FlowDetailsResult read from DataCache under CACHE_PREFIX plus flowId,
 * with status 7. sendNoNetEvent posts an empty result with status 3. All five public fields
 * survive a Parcel round trip.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.dorletix.network.request.TripApi;
import com.dorletix.android.dorletix.network.request.callback.FlowDetailCallback;
import com.dorletix.android.dorletix.trip.data.BaseResult;
import com.dorletix.android.dorletix.trip.data.FlowDetailsResult;
import com.dorletix.android.dorletix.trip.model.TripFlowDetailModel;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripInquireMode;

import app.support.GsonProvider;
import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Class : 路线详情日程的EventBus
 */
public class FlowDetailIntentModel implements IntentModel, Parcelable {

    public static final String CACHE_PREFIX = "flowdetail";

    /*FROM 来自字段 - 询价订单or主线路详情*/
    public static final int FROM_INQUIRE = 0;
    public static final int FROM_TRIP = 1;
    /**
     * 主线路详情开放字段
     */
    public TripFlowListItemInfo detailInfo;

    /**
     * 询价订单详情开放字段
     */
    public TripInquireMode inquireMode;


    /**
     * Expected to be FROM_INQUIRE or FROM_TRIP; requestData treats every value other than
     * FROM_INQUIRE like FROM_TRIP.
     */
    public int fromWhich;

    /**
     * Serves both as the id in the route request and as the suffix of the cache key.
     */
    public String flowId;

    public TripFlowListItemInfo.Bargain bargain;




    public static final Creator<FlowDetailIntentModel> CREATOR = new Creator<FlowDetailIntentModel>() {
        @Override
        public FlowDetailIntentModel createFromParcel(Parcel parcel) {
            return new FlowDetailIntentModel(parcel);
        }

        @Override
        public FlowDetailIntentModel[] newArray(int i) {
            return new FlowDetailIntentModel[i];
        }
    };


    @Override
    public void requestData(Context context) {
        // The callback id comes from inquireMode when fromWhich is FROM_INQUIRE and from
        // detailInfo otherwise. The matching field must be set before this call; the other one may
        // stay null.
        if(fromWhich==FROM_INQUIRE) {
            TripApi.getInstance().getRouteDetail(context, flowId, new FlowDetailCallback(String.valueOf(inquireMode.getId())));
        }else{
            TripApi.getInstance().getRouteDetail(context, flowId, new FlowDetailCallback(detailInfo.id));
        }
    }

    @Override
    public void sendNoNetEvent() {
        BaseResult result = new FlowDetailsResult();
        result.resultStatus = 3;    // 无网络
        EventBus.getDefault().post(result);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order is detailInfo, inquireMode, fromWhich, flowId, bargain; the parcel
        // constructor reads the same order.
        parcel.writeParcelable(detailInfo, i);
        parcel.writeParcelable(inquireMode, i);
        parcel.writeInt(fromWhich);
        parcel.writeString(flowId);
        parcel.writeParcelable(bargain,i);
    }

    protected FlowDetailIntentModel(Parcel parcel) {
        detailInfo = parcel.readParcelable(TripFlowListItemInfo.class.getClassLoader());
        inquireMode = parcel.readParcelable(TripInquireMode.class.getClassLoader());
        fromWhich = parcel.readInt();
        flowId = parcel.readString();
        bargain = parcel.readParcelable(TripFlowListItemInfo.Bargain.class.getClassLoader());
    }





    public FlowDetailIntentModel() {

    }


    @Override
    public FlowDetailsResult sendCacheDataEvent(Context context) {
        String json = DataCache.getInstance(context).getString(CACHE_PREFIX + flowId);
        FlowDetailsResult result = null;
        // Only a null string skips the event. The JSON is parsed through a TypeToken because a
        // generic list of TripFlowDetailModel cannot be passed to Gson as a plain class.
        if (json != null) {
            Type cacheType = new TypeToken<List<TripFlowDetailModel>>() {
            }.getType();
            ArrayList<TripFlowDetailModel> entity = GsonProvider.getInstance().getGson().fromJson(json, cacheType);
            result = new FlowDetailsResult();
            result.setFlowDetails(entity);
            result.setResultStatus(7);    // 来自缓存
            EventBus.getDefault().post(result);
        }

        return result;
    }


}
