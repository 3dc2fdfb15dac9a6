/*
 * Describes a request for the user's own trip route. requestData fetches routes through ApiClient
 * with a MyTripRouteCallback. sendCacheDataEvent rebuilds a TripRoute from that callback's stored
 * cache, and sendNoNetEvent posts an empty TripRouteResult with status 3. The class has no
 * instance state, so it writes nothing to a Parcel and reads nothing back.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.net.api.ApiClient;
import app.support.GsonProvider;
import com.dorletix.android.dorletix.trip.data.BaseResult;
import com.dorletix.android.dorletix.trip.data.TripRouteResult;
import com.dorletix.android.dorletix.network.request.callback.MyTripRouteCallback;
import com.dorletix.android.dorletix.trip.model.TripRoute;
import com.dorletix.android.dorletix.trip.view.mytriphome.TripOrderCache;
import de.greenrobot.event.EventBus;

/**
 * <p/>
 * Class : 我的行程路线(Route)
 */
public class MyRouteModel implements IntentModel, android.os.Parcelable {
    public static final String CACHE_PREFIX = "my_trip_route";

    public static final Creator<MyRouteModel> CREATOR = new Creator<MyRouteModel>() {
        @Override
        public MyRouteModel createFromParcel(Parcel parcel) {
            return new MyRouteModel(parcel);
        }

        @Override
        public MyRouteModel[] newArray(int i) {
            return new MyRouteModel[i];
        }
    };

    @Override
    public void requestData(Context context) {
        ApiClient.getInstance().getRoutes(context, new MyTripRouteCallback(context));
    }

    @Override
    public Object sendCacheDataEvent(Context context) {
        // The cached route comes from the callback's own cache, is stored in the trip order cache
        // and posted with status 7; when parsing gives null, null is returned and the dispatcher
        // sends the no-network event.
        String json = new MyTripRouteCallback(context).loadCache();
        TripRoute routeEntity = GsonProvider.getInstance().getGson().fromJson(json, TripRoute.class);
        if (routeEntity == null) {
            return null;
        }
        TripRouteResult result = new TripRouteResult();
        result.resultStatus = 7;    // 来自缓存
        result.setRoute(routeEntity);
        // The route is stored in TripOrderCache before the event is posted.
        TripOrderCache.cacheRoute(routeEntity);
        EventBus.getDefault().post(result);
        return result;
    }

    @Override
    public void sendNoNetEvent() {
        BaseResult result = new TripRouteResult();
        result.resultStatus = 3;    // 无网络
        EventBus.getDefault().post(result);
    }


    public MyRouteModel() {

    }


    /**
     * Reads nothing because writeToParcel writes nothing; any field added later needs matching
     * code in both places, in the same order.
     */
    protected MyRouteModel(Parcel in) {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
    }
}
