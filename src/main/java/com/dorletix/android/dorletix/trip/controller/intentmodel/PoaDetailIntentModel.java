/*
 * Carries a timeline poa unit and display flags into a poa detail screen, and delivers CPlanDetail
 * results through tripResponseHandler rather than EventBus. requestData picks one of four TripApi
 * calls from the isPlaying, drive-place and taxi flags, and hands each a PoaDetailCallback built
 * with getCacheTag. sendCacheDataEvent reads DataCache under CACHE_PREFIX plus that same tag.
 * Offline mode rebuilds details from per-poa files and rewrites image URLs with OfflineModeHelper.
 * Every instance accessor except getTripId dereferences poaUnit, so it must be set first;
 * tripResponseHandler is not parcelled and must be assigned again after unparcelling.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.dorletix.network.request.ResultCallback;
import com.dorletix.android.dorletix.network.request.GsonPolylineParser;
import com.dorletix.android.dorletix.network.request.TripApi;
import com.dorletix.android.dorletix.network.request.callback.PoaDetailCallback;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.offline.OfflineJsonReader;
import com.dorletix.android.dorletix.trip.offline.OfflineModeHelper;
import com.dorletix.android.dorletix.trip.view.timeline.AbsTimeLinePoaUnit;
import com.dorletix.googlemap.model.CPlanDetail;
import com.dorletix.googlemap.model.TripDetail;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoaDetailIntentModel implements TripIntentModel, Parcelable {
    public boolean isPlaying;
    public boolean isAssist = false;//行程辅助中的poa详情
    public boolean isFromNear;//来自附近
    public Calendar shareCalendar;//分享日历
    public String localImgUri;//本地图片
    public String title;//poa名称
    public AbsTimeLinePoaUnit poaUnit;//行程中uintTimePoa
    public boolean isTrafficOfPrePoa;
    /**
     * Receives every outcome: onSuccess with 7 for cache and 8 for offline, and onError with 3 for
     * no network; after unparcelling it is null until set again.
     */
    public ResultCallback<CPlanDetail> tripResponseHandler;
    /**
     * Cache keys are this prefix plus getCacheTag.
     */
    public static final String CACHE_PREFIX = "poadetail";

    public PoaDetailIntentModel() {
    }

    public boolean isTaxi() {
        return poaUnit.isTaxi;
    }

    /**
     * 是否为去程poa
     */
    public boolean isDrivePlace() {
        return poaUnit.drivePlace;
    }

    public int getDoaNo() {
        return poaUnit.mDoaNo;
    }

    public String getPidRefs() {
        // Joins the unit's front and after reference pids with a comma, so "10" and "20" give
        // "10,20".
        return poaUnit.poaData.ref_front_pid + "," + poaUnit.poaData.ref_after_pid;
    }

    public boolean isDemo() {
        return poaUnit.isDemo;
    }

    /**
     * 是否为交通
     */
    public boolean isTraffic() {
        return poaUnit.isTraffic;
    }

    public TripDetail.PoaData getPoaData() {
        // Traffic units return null here even if their poaData is set.
        if (poaUnit.isTraffic) return null;
        return poaUnit.poaData;
    }

    public String getTaxiSuggestId() {
        return poaUnit.taxi_suggest_id;
    }

    /**
     * Taxi units are keyed by "_" plus the suggest id; other units by the doa number followed by
     * the unit's pids and poa numbers. The same tag feeds the request callback and the cache
     * lookup.
     */
    public String getCacheTag() {
        if (isTaxi()) {
            return "_" + poaUnit.taxi_suggest_id;
        }
        return getDoaNo() + poaUnit.getPids() + poaUnit.getPoaNos();
    }

    /**
     * Prepends img only when it is non-empty and does not start with "http", and then returns a
     * new list, e.g. "a.jpg" with [u1, u2] gives [a.jpg, u1, u2]; otherwise the given list is
     * returned unchanged.
     */
    public static ArrayList<String> insertImg(String img, ArrayList<String> poaList) {
        if (!TextUtils.isEmpty(img) && !img.startsWith("http")) {
            ArrayList<String> list = new ArrayList<>();
            list.add(img);
            list.addAll(poaList);
            poaList = list;
        }
        return poaList;
    }

    @Override
    public String getTripId() {
        if (poaUnit == null) {
            return "";
        }
        return poaUnit.getmTid();
    }

    /**
     * 请求网络数据
     */
    @Override
    public void requestData(Context ctx) {
        // isPlaying is checked first, then drive place, then taxi, and the remaining case asks for
        // details without refs; each branch hands PoaDetailCallback the cache tag and
        // tripResponseHandler.
        if (isPlaying) {
            TripApi.getInstance().getGopPoas(ctx, this, new PoaDetailCallback(getCacheTag(), tripResponseHandler));
        } else {
            if (isDrivePlace()) {
                //是否为去程poa
                TripApi.getInstance().getPoaDetails(ctx, this, new PoaDetailCallback(getCacheTag(), tripResponseHandler));
            } else {
                if (isTaxi()) {
                    TripApi.getInstance().getTaxiSuggest(ctx, this, new PoaDetailCallback(getCacheTag(), tripResponseHandler));
                } else {
                    TripApi.getInstance().getPoaDetailsWithoutRefs(ctx, this, new PoaDetailCallback(getCacheTag(), tripResponseHandler));
                }
            }

        }
    }

    /**
     * 没网络确发消息
     */
    @Override
    public void sendNoNetEvent() {
        // Code 3 signals no network; tripResponseHandler must be set or this throws.
        tripResponseHandler.onError(3, null, null);
    }

    @Override
    public String sendCacheDataEvent(Context ctx) {
        JSONArray response = null;
        CPlanDetail cPlanDetail = null;
        String result = null;
        String jsonStr = DataCache.get(ctx).getAsString(CACHE_PREFIX + getCacheTag());
        // Only a null entry returns early, with no callback fired.
        if (jsonStr == null) {
            return null;
        }
        try {
            cPlanDetail = new CPlanDetail();
            response = new JSONArray(jsonStr);
            // An empty cached array still reports success with code 7, leaving dataList
            // unassigned.
            if (response.length() > 0) {
                Type listType = new TypeToken<List<CPlanDetail.DetailContent>>() {
                }.getType();
                cPlanDetail.dataList = GsonPolylineParser.fromJsonWithPolyline(response.toString(), listType);
                int size = response.length();
                // Tips are parsed from each raw object into the item at the same index, so this
                // relies on dataList holding one item per array element, in order.
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObj = (JSONObject) response.get(i);
                    TripUtils.parseTips(jsonObj, cPlanDetail.dataList.get(i));
                }
            }
            result = "ok";
            tripResponseHandler.onSuccess(7, cPlanDetail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 离线数据
     */
    @Override
    public String sendOfflineDataEvent() {
        CPlanDetail result = new CPlanDetail();
        String json = null;
        result.dataList = new ArrayList<>();
        // One file is read per poa in the unit: the taxi file by suggest id for taxi units,
        // otherwise the poa file by trip, doa number, pid and poa number.
        int poaSize = poaUnit.poalist.size();
        for (int i = 0; i < poaSize; i++) {
            try {
                if (isTaxi()) {
                    json = OfflineJsonReader.readTaxiFile(getTripId(), getTaxiSuggestId());
                } else {
                    json = OfflineJsonReader.readPoaFile(getTripId(), getDoaNo(), String.valueOf(poaUnit.poalist.get(i).pid), String.valueOf(poaUnit.poalist.get(i).poaNo));
                }

                // A null file is skipped, and a JSONException drops only that entry, so the loop
                // goes on with the rest.
                if (json != null) {
                    JSONObject jsonObj = new JSONObject(json);
                    CPlanDetail.DetailContent poaDetail = GsonPolylineParser.fromJsonWithPolyline(json, CPlanDetail.DetailContent.class);
                    TripUtils.parseTips(jsonObj, poaDetail);
                    //处理url
                    poaDetail.cover = OfflineModeHelper.getInstance().resolveUrl(getTripId(), poaDetail.cover);
                    // The casts assume resolveUrlList returns an ArrayList for the images and
                    // bigImages lists.
                    poaDetail.images = (ArrayList<String>) OfflineModeHelper.getInstance().resolveUrlList(getTripId(), poaDetail.images);
                    poaDetail.bigImages = (ArrayList<String>) OfflineModeHelper.getInstance().resolveUrlList(getTripId(), poaDetail.bigImages);
                    result.dataList.add(poaDetail);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // The handler is called only when at least one detail loaded; otherwise null is returned
        // and nothing is reported.
        if (result.dataList.size() > 0) {
            tripResponseHandler.onSuccess(8, result);
            return "ok";
        }
        return null;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as single bytes; the order must match the Parcel constructor, and
        // tripResponseHandler is not written.
        dest.writeByte(this.isPlaying ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAssist ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFromNear ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeSerializable(this.shareCalendar);
        dest.writeParcelable(this.poaUnit, flags);
        dest.writeByte(isTrafficOfPrePoa ? (byte) 1 : (byte) 0);
        dest.writeString(this.localImgUri);
    }

    protected PoaDetailIntentModel(Parcel in) {
        this.isPlaying = in.readByte() != 0;
        this.isAssist = in.readByte() != 0;
        this.isFromNear = in.readByte() != 0;
        this.title = in.readString();
        this.shareCalendar = (Calendar) in.readSerializable();
        // The class loader of AbsTimeLinePoaUnit is passed so the parcelled unit can be recreated.
        this.poaUnit = in.readParcelable(AbsTimeLinePoaUnit.class.getClassLoader());
        this.isTrafficOfPrePoa = in.readByte() != 0;
        this.localImgUri = in.readString();
    }

    public static final Parcelable.Creator<PoaDetailIntentModel> CREATOR = new Parcelable.Creator<PoaDetailIntentModel>() {
        @Override
        public PoaDetailIntentModel createFromParcel(Parcel source) {
            return new PoaDetailIntentModel(source);
        }

        @Override
        public PoaDetailIntentModel[] newArray(int size) {
            return new PoaDetailIntentModel[size];
        }
    };
}
