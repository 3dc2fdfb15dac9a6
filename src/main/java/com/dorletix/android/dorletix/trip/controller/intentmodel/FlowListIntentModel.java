/*
 * Describes a main route list request for one flowType. requestData loads the list through
 * TripApi, keyed by TripUtils.getFlowTypeKey(flowType). sendCacheDataEvent reads the stored items
 * of that type from TripDatabase and posts a FlowListResult whenever the database helper is
 * available. sendNoNetEvent posts a result with status 3. flowType is the only field written to a
 * Parcel.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.ListUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.dorletix.network.request.TripApi;
import com.dorletix.android.dorletix.network.request.callback.TripFlowListCallback;
import com.dorletix.android.dorletix.offline.db.TripDatabase;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.data.FlowListResult;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * <p/>
 * Class : 主线路模块的EventObj
 */
public class FlowListIntentModel implements IntentModel, Parcelable {

    /**
     * Copied into every posted result, so events for different flow types can be told apart.
     */
    public int flowType;

    public static final Creator<FlowListIntentModel> CREATOR = new Creator<FlowListIntentModel>() {
        @Override
        public FlowListIntentModel createFromParcel(Parcel parcel) {
            return new FlowListIntentModel(parcel);
        }

        @Override
        public FlowListIntentModel[] newArray(int i) {
            return new FlowListIntentModel[i];
        }
    };

    @Override
    public void requestData(Context context) {
        TripApi.getInstance().getRouteListV3(context, TripUtils.getFlowTypeKey(flowType), new TripFlowListCallback(flowType));
    }

    @Override
    public Object sendCacheDataEvent(Context context) {
        // The database is opened with the application context from AppContextHolder, not with the
        // context argument.
        TripDatabase dbHelper = TripDatabase.getInstance(AppContextHolder.getContext());
        if (dbHelper != null) {
            FlowListResult result = new FlowListResult();
            result.flowType = flowType;
            ArrayList<TripFlowListItemInfo> list = dbHelper.getFlowItemsByType(flowType);
            // With cached items the status is 7. With none, the status says whether a request can
            // follow: 6 when the network is available, 3 when it is not.
            if (list != null && ListUtils.isNotEmpty(list)) {
                result.resultStatus = 7;    // 来自缓存
                result.flowItems = list;
            } else {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    result.resultStatus = 6;    // 有网络，等待请求
                } else {
                    result.resultStatus = 3;    // 无网络
                }
            }
            EventBus.getDefault().post(result);
            return result;
        } else {
            // A null database helper posts no event and returns null.
            Logger.error("DBTripDao open failed.");
            return null;
        }
    }

    @Override
    public void sendNoNetEvent() {
        FlowListResult result = new FlowListResult();
        result.flowType = flowType;
        result.resultStatus = 3;    // 无网络
        EventBus.getDefault().post(result);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(flowType);
    }

    protected FlowListIntentModel(Parcel parcel) {
        flowType = parcel.readInt();
    }

    public FlowListIntentModel() {

    }
}
