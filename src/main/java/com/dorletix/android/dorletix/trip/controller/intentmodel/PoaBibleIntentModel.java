/*
 * Carries the trip id, poa id and selected type ids for a bible-tag screen, and answers with
 * BibleTagsResult events posted on EventBus from one of three sources: the network, cached JSON,
 * or offline files. requestData calls TripApi and, on success, stores the raw JSON array in
 * DataCache under CACHE_PREFIX plus poaId before parsing it, and sendCacheDataEvent replays that
 * stored array. Each path marks its outcome in resultStatus: 0 for network data, 7 for cache, 8
 * for offline, 1 for failure, 3 for no network and 9 for an empty array. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.dorletix.network.request.TripApi;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.data.BibleTagsResult;
import com.dorletix.android.dorletix.trip.offline.OfflineJsonReader;
import com.dorletix.android.dorletix.trip.offline.OfflineModeHelper;
import com.dorletix.googlemap.model.BibleDetailEntity;
import com.dorletix.googlemap.model.ContentEntity;
import com.dorletix.googlemap.model.TripDetail;
import com.dorletix.googlemap.model.bible.BibleDetailContentType;
import com.dorletix.googlemap.model.bible.BibleTagsEntity;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;
import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * intent 传参封装
 */
public class PoaBibleIntentModel implements TripIntentModel,Parcelable {
    public String tripId;
    public List<Integer> typeList;
    public String poaId;
    /**
     * Tag groups read by sendOfflineDataEvent, each holding a tag and the bible ids to load from
     * offline files; they travel through the Parcel as a typed list.
     */
    public List<TripDetail.BibleContent> bibleTags;//离线模式用

    /**
     * Cache keys are this prefix plus poaId, so poaId "12" is stored under "poabibles12";
     * requestData writes that key and sendCacheDataEvent reads it.
     */
    public static final String CACHE_PREFIX = "poabibles";
    public PoaBibleIntentModel() {

    }

    /**
     * Strips the brackets from List.toString, so [1, 2, 3] becomes "1, 2, 3" with the spaces kept;
     * an empty list gives "" and typeList must not be null.
     */
    public String getBibleTypes() {
        String s = typeList.toString();
        s = s.substring(1, s.length() - 1);
        return s;
    }

    @Override
    public String getTripId() {
        return tripId;
    }

    @Override
    public void requestData(Context ctx) {
        // The result comes back only as a BibleTagsResult posted on EventBus from the handler
        // callbacks.
        TripApi.getInstance().getBibleListByPoa(ctx, tripId, poaId, getBibleTypes(), new BaseJsonHandler() {
            @Override
            public void onFailure(Throwable tr, String responseString) {
                // A failed request posts status 1 with no tags.
                BibleTagsResult result = new BibleTagsResult();
                result.resultStatus = 1;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException {
                // The raw array is cached before the emptiness check, so an empty response is
                // stored too, and a later cache replay reports no data in the same way.
                List<BibleTagsEntity> list = new ArrayList<>();
                BibleTagsResult result = new BibleTagsResult();
                //缓存
                DataCache.get(AppContextHolder.getContext()).put(CACHE_PREFIX + poaId, response.toString());
                if (response != null && response.length() > 0) {

                    // A TypeToken is needed because the element type of a generic List is erased
                    // at runtime.
                    Type listType = new TypeToken<List<BibleTagsEntity>>() {
                    }.getType();
                    list = GsonProvider.getInstance().getGson()
                            .fromJson(response.toString(), listType);

                    result.resultStatus = 0;
                    // The cast assumes Gson built an ArrayList, which is its default for a List
                    // target.
                    result.tags = (ArrayList<BibleTagsEntity>) list;
                    EventBus.getDefault().post(result);
                } else {
                    // An empty array posts status 9 instead of an empty tag list.
                    sendNoDataEvent();
                }

            }
        });
    }

    private void sendNoDataEvent() {
        BibleTagsResult result = new BibleTagsResult();
        result.resultStatus = 9;
        EventBus.getDefault().post(result);
    }

    /**
     * 没网络确发消息
     */
    @Override
    public void sendNoNetEvent() {
        BibleTagsResult result = new BibleTagsResult();
        result.resultStatus = 3;
        EventBus.getDefault().post(result);
    }

    @Override
    public BibleTagsResult sendCacheDataEvent(Context ctx) {
        BibleTagsResult result = null;
        String jsonStr = DataCache.get(AppContextHolder.getContext()).getAsString(CACHE_PREFIX + poaId);
        // A missing or empty cache entry is reported as the no-network case (status 3) and returns
        // null.
        if (TextUtils.isEmpty(jsonStr)) {
            sendNoNetEvent();
            return null;
        }
        JSONArray response = null;
        try {
            response = new JSONArray(jsonStr);
            List<BibleTagsEntity> list = new ArrayList<>();
            // Mirrors the network success path but posts status 7 instead of 0; an empty cached
            // array posts status 9.
            if (response.length() > 0) {
                Type listType = new TypeToken<List<BibleTagsEntity>>() {
                }.getType();
                list = GsonProvider.getInstance().getGson()
                        .fromJson(response.toString(), listType);

                result = new BibleTagsResult();
                result.resultStatus = 7;
                result.tags = (ArrayList<BibleTagsEntity>) list;
                EventBus.getDefault().post(result);
            } else {
                sendNoDataEvent();
            }
        } catch (JSONException e) {
            // Malformed cached JSON is only logged: nothing is posted and null is returned.
            e.printStackTrace();
        }

        // Non-null only when tags were posted; the empty and error paths return null.
        return result;
    }

    @Override
    public BibleTagsResult sendOfflineDataEvent() {
        BibleTagsResult result = null;
        // With no offline tags nothing is posted and null is returned.
        if (bibleTags != null && !bibleTags.isEmpty()) {
            List<BibleTagsEntity> list = new ArrayList<>();
            result = new BibleTagsResult();
            // Each tag becomes one BibleTagsEntity; each id's file is read under tripId, and ids
            // whose file text is null or empty are skipped, so a tag can end up with no bibles.
            for (TripDetail.BibleContent content : bibleTags) {
                BibleTagsEntity entity = new BibleTagsEntity();
                entity.setTag(content.tag);
                List<BibleDetailEntity> bibles = new ArrayList<>();
                for (Integer index : content.bibleIds) {
                    String json = OfflineJsonReader.readBibleFile(tripId, String.valueOf(index));
                    if (!TextUtils.isEmpty(json)) {
                        BibleDetailEntity detailCon = GsonProvider.getInstance().getGson().fromJson(json, BibleDetailEntity.class);
                        //处理图像
                        for (ContentEntity c : detailCon.getContent()) {
                            // Only image-type content has its value passed through
                            // OfflineModeHelper.resolveUrl for this trip; other content types keep
                            // the value as read.
                            if (TripUtils.getBibleContentTypeId(c.getType()) == BibleDetailContentType.BIBLE_DETAIL_TYPE_IMG.getmType()) {
                                String localUrl = OfflineModeHelper.getInstance().resolveUrl(tripId, c.getValue());
                                c.setValue(localUrl);
                            }
                        }
                        bibles.add(detailCon);
                    }

                }
                entity.setBibles(bibles);
                list.add(entity);

            }
            // Status 8 is posted even if every tag ended up with no bibles.
            result.resultStatus = 8;
            result.tags = (ArrayList<BibleTagsEntity>) list;
            EventBus.getDefault().post(result);
        }
        return result;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor: tripId, poaId, typeList, bibleTags.
        dest.writeString(this.tripId);
        dest.writeString(this.poaId);
        dest.writeList(this.typeList);
        dest.writeTypedList(bibleTags);
    }


    protected PoaBibleIntentModel(Parcel in) {
        this.tripId = in.readString();
        this.poaId = in.readString();
        // readList fills an existing list, so one is created first.
        this.typeList = new ArrayList<Integer>();
        in.readList(this.typeList, Integer.class.getClassLoader());
        bibleTags = in.createTypedArrayList(TripDetail.BibleContent.CREATOR);
    }

    public static final Parcelable.Creator<PoaBibleIntentModel> CREATOR = new Parcelable.Creator<PoaBibleIntentModel>() {
        public PoaBibleIntentModel createFromParcel(Parcel source) {
            return new PoaBibleIntentModel(source);
        }

        public PoaBibleIntentModel[] newArray(int size) {
            return new PoaBibleIntentModel[size];
        }
    };
}
