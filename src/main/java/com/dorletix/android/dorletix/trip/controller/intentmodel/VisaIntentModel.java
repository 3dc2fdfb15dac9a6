/*
 * Describes which visa screen to load, chosen by visaDetailType as progress, material or visa
 * info, along with the route, order, country and visa order ids that screen needs; the model is
 * passed between screens as a Parcelable. requestData sends the matching TripApi call with a
 * callback built from routeId. sendCacheDataEvent reads a DataCache entry named by a per-type
 * prefix plus routeId and posts a typed result with status 7. Each method branches on the same
 * type value, and a value other than 0, 1 or 2 makes each of them do nothing.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.dorletix.trip.data.VisaListResult;
import com.dorletix.android.dorletix.trip.data.VisaMaterialResult;
import com.dorletix.android.dorletix.trip.data.VisaProgressResult;
import com.dorletix.android.dorletix.network.request.TripApi;
import com.dorletix.android.dorletix.network.request.callback.VisaInfoCallback;
import com.dorletix.android.dorletix.network.request.callback.VisaMaterialCallback;
import com.dorletix.android.dorletix.network.request.callback.VisaProgressCallback;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaInfo;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaMaterialInfo;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaProgressInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.support.GsonProvider;
import de.greenrobot.event.EventBus;

/**
 * 签证
 */
public class VisaIntentModel implements IntentModel, Parcelable {
    public String routeId;
    /**
     * orderId and countryIds are sent only with the progress request (type 0).
     */
    public String orderId;
    // 0: progress, 1: material, 2: visa info
    public int visaDetailType;
    public String countryIds;
    /**
     * Identifies the visa order for the material and info requests (types 1 and 2); the progress
     * request does not use it.
     */
    public String visaOrderId;

    public static final Parcelable.Creator<VisaIntentModel> CREATOR = new Parcelable.Creator<VisaIntentModel>() {
        @Override
        public VisaIntentModel createFromParcel(Parcel source) {
            return new VisaIntentModel(source);
        }

        @Override
        public VisaIntentModel[] newArray(int size) {
            return new VisaIntentModel[size];
        }
    };

    public static final String CACHE_PROGRESS_PREFIX = "visa_progress_";
    public static final String CACHE_MATERIAL_PREFIX = "visa_material_";
    public static final String CACHE_INFO_PREFIX = "visa_info_";

    @Override
    public void requestData(Context context) {

        if (visaDetailType == 0) {
            // Each callback is built from routeId, the same id the cache keys below use, even
            // though types 1 and 2 request by visaOrderId.
            TripApi.getInstance().getVisaDetail(context, routeId, orderId, countryIds,
                    new VisaProgressCallback(routeId));
        } else if (visaDetailType == 1) {
            TripApi.getInstance().getVisaMaterial(context, visaOrderId,
                    new VisaMaterialCallback(routeId));
        } else if (visaDetailType == 2) {
            TripApi.getInstance().getVisaOrderInfo(context, visaOrderId,
                    new VisaInfoCallback(routeId));
        }

    }

    @Override
    public Object sendCacheDataEvent(Context context) {
        // The context argument is not used; the cache is opened with the application context from
        // AppContextHolder.
        Context appContext = AppContextHolder.getContext();
        DataCache cache = DataCache.get(appContext);

        if (visaDetailType == 0) {
            String json = cache.getAsString(CACHE_PROGRESS_PREFIX + routeId);

            if (!TextUtils.isEmpty(json)) {
                // Type 0 stores a JSON array of progress entries; Gson's parsed list replaces this
                // empty one.
                ArrayList<TripVisaProgressInfo> visaProgresses = new ArrayList<TripVisaProgressInfo>();
                Type type = new TypeToken<List<TripVisaProgressInfo>>() {
                }.getType();

                visaProgresses = GsonProvider.getInstance().getGson().fromJson(json, type);

                VisaProgressResult progressResult = new VisaProgressResult();
                progressResult.progresses = visaProgresses;
                progressResult.resultStatus = 7;
                EventBus.getDefault().post(progressResult);
                return progressResult;
            }
        } else if (visaDetailType == 1) {
            String json = cache.getAsString(CACHE_MATERIAL_PREFIX + routeId);

            if (!TextUtils.isEmpty(json)) {

                // Material data is a single object, so it parses straight to TripVisaMaterialInfo
                // without a TypeToken.
                TripVisaMaterialInfo material = GsonProvider.getInstance().getGson().fromJson(json, TripVisaMaterialInfo.class);

                VisaMaterialResult materialResult = new VisaMaterialResult();
                materialResult.material = material;
                materialResult.resultStatus = 7;
                EventBus.getDefault().post(materialResult);
                return materialResult;
            }
        } else if (visaDetailType == 2) {
            String json = cache.getAsString(CACHE_INFO_PREFIX + routeId);

            if (!TextUtils.isEmpty(json)) {
                ArrayList<TripVisaInfo> visaProgresses = new ArrayList<TripVisaInfo>();
                Type type = new TypeToken<ArrayList<TripVisaInfo>>() {
                }.getType();

                visaProgresses = GsonProvider.getInstance().getGson().fromJson(String.valueOf(json), type);

                VisaListResult listResult = new VisaListResult();
                listResult.visas = visaProgresses;
                listResult.resultStatus = 7;
                EventBus.getDefault().post(listResult);
                return listResult;
            }
        }
        // Reached when the type is unknown or its cache entry is empty; nothing is posted in that
        // case.
        return null;
    }

    @Override
    public void sendNoNetEvent() {
        // Only types 0 and 1 post a no-network result; type 2 posts nothing here.
        if (visaDetailType == 0) {
            VisaProgressResult result = new VisaProgressResult();
            result.resultStatus = 3;
            EventBus.getDefault().post(result);
        } else if (visaDetailType == 1) {
            VisaMaterialResult materialResult = new VisaMaterialResult();
            materialResult.resultStatus = 3;
            EventBus.getDefault().post(materialResult);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: routeId, orderId, countryIds,
        // visaOrderId, then the type.
        dest.writeString(this.routeId);
        dest.writeString(this.orderId);
        dest.writeString(this.countryIds);
        dest.writeString(this.visaOrderId);
        dest.writeInt(this.visaDetailType);
    }

    public VisaIntentModel() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    protected VisaIntentModel(Parcel in) {
        this.routeId = in.readString();
        this.orderId = in.readString();
        this.countryIds = in.readString();
        this.visaOrderId = in.readString();
        this.visaDetailType = in.readInt();
    }
}
