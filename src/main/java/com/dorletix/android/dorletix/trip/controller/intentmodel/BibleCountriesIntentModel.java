/*
 * Holds a trip id, an optional country id and, for offline packages, a country body, and turns
 * them into events posted on the default EventBus. requestData fetches the country guide list
 * through TripApi. sendCacheDataEvent posts a BibleModel parsed from DataCache with status 7.
 * sendOfflineDataEvent builds a model from body and the offline detail files and posts it with
 * status 8. sendNoNetEvent posts an empty result with status 3.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.dorletix.network.request.TripApi;
import com.dorletix.android.dorletix.network.request.callback.BibleCountriesCallback;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.data.BaseResult;
import com.dorletix.android.dorletix.trip.data.BibleResult;
import com.dorletix.android.dorletix.trip.offline.OfflineJsonReader;
import com.dorletix.android.dorletix.trip.offline.OfflineModeHelper;
import com.dorletix.googlemap.model.BibleDetailEntity;
import com.dorletix.googlemap.model.ContentEntity;
import com.dorletix.googlemap.model.bible.BibleCountriesEntity;
import com.dorletix.googlemap.model.bible.BibleDetailContentType;
import com.dorletix.googlemap.model.bible.BibleModel;
import com.dorletix.googlemap.model.bible.BibleTagsEntity;
import com.dorletix.googlemap.model.bible.BibleTypesEntity;

import app.support.GsonProvider;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Class : 国家攻略目录的EventBus , 内存， 离线缓存
 */
public class BibleCountriesIntentModel implements TripIntentModel, Parcelable {
    /**
     * Cache keys are this prefix followed by tid, so each trip has its own cached entry.
     */
    public static final String CACHE_BIBLE_PREFIX = "bible_countries";
    public String countryId;

    public String tid;    /*路书id*/
    /*离线包内部使用*/
    public BibleCountriesEntity body;


    public static final Creator<BibleCountriesIntentModel> CREATOR = new Creator<BibleCountriesIntentModel>() {
        @Override
        public BibleCountriesIntentModel createFromParcel(Parcel parcel) {
            return new BibleCountriesIntentModel(parcel);
        }

        @Override
        public BibleCountriesIntentModel[] newArray(int i) {
            return new BibleCountriesIntentModel[i];
        }
    };

    @Override
    public String getTripId() {
        return tid;
    }

    @Override
    public void requestData(Context context) {
        // An empty or null countryId sends 0 as the flag argument; any other value sends 1.
        boolean hasCountryId = false;
        if (!TextUtils.isEmpty(countryId)) {
            hasCountryId = true;
        }
        TripApi.getInstance().getBibleCountries(context, tid, countryId,
                hasCountryId ? 1 : 0, new BibleCountriesCallback(tid));
    }

    @Override
    public void sendNoNetEvent() {
        BaseResult result = new BibleResult();
        result.resultStatus = 3;    // 无网络
        EventBus.getDefault().post(result);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Written as tid, countryId, body; the parcel constructor reads them back in this same
        // order.
        parcel.writeString(tid);
        parcel.writeString(countryId);
        parcel.writeParcelable(body,i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected BibleCountriesIntentModel(Parcel parcel) {
        tid = parcel.readString();
        countryId = parcel.readString();
        body = parcel.readParcelable(BibleModel.class.getClassLoader());
    }

    public BibleCountriesIntentModel() {

    }

    @Override
    public BibleResult sendCacheDataEvent(Context context) {
        BibleModel model;
        // If DataCache yields null, Gson's fromJson returns null, so nothing is posted and null is
        // returned.
        String json = DataCache.getInstance(context).getString(CACHE_BIBLE_PREFIX + tid);
        model = GsonProvider.getInstance().getGson().fromJson(json, BibleModel.class);
        if (model != null) {
            BibleResult bibleResult = new BibleResult();
            bibleResult.bibleModel = model;
            bibleResult.resultStatus = 7;    // 来自缓存
            EventBus.getDefault().post(bibleResult);
            return bibleResult;
        }
        return null;
    }

    @Override
    public BibleResult sendOfflineDataEvent() {
        // The resulting model holds a single country, body, in its countries list; the loops below
        // fill body's tags before the event is posted.
        BibleModel bibleModel = new BibleModel();  /*向子类事件总线发送的数据*/

        /*向子类事件总线发送的数据*/
        List<BibleCountriesEntity> bibleCountriesEntities = new ArrayList<>();
        bibleCountriesEntities.add(body);
        bibleModel.setCountries(bibleCountriesEntities);

        // With no body, or no guide types, there is nothing to read offline, so null is returned
        // and no event is posted.
        if (body == null) {
            return null;
        }
        if (body.getBibleTypes() == null || body.getBibleTypes().size() < 1) {
            return null;
        }

        /**
         * 读取离线的Bible详情并设置到各标签
         */
        BibleTypesEntity bibleTypesEntity;
        List<BibleTagsEntity> bibleTagsEntities;
        BibleTagsEntity bibleTagsEntity;
        List<BibleDetailEntity> bibleDetailEntities;
        // For each type and each of its tags, every bible id is read as an offline JSON file under
        // tid, and each non-empty file is parsed into a BibleDetailEntity.
        for (int i = 0; i < body.getBibleTypes().size(); ++i) {
            bibleTypesEntity = body.getBibleTypes().get(i);
            bibleTagsEntities = bibleTypesEntity.getTags();
            for (int j = 0; j < bibleTagsEntities.size(); ++j) {
                bibleTagsEntity = bibleTagsEntities.get(j);
                bibleDetailEntities = new ArrayList<>();
                for (Integer integer : bibleTagsEntity.getBibleIds()) {
                    String bibleStr =
                            OfflineJsonReader.readBibleFile(tid, String.valueOf(integer));
                    // Ids whose file reads as empty are skipped, so a tag can end up with fewer
                    // details than ids.
                    if (!TextUtils.isEmpty(bibleStr)) {
                        BibleDetailEntity detailEntity =
                                GsonProvider.getInstance().getGson().fromJson(bibleStr, BibleDetailEntity.class);
                        //-------------------------------------如有图片，则进行处理
                        for (ContentEntity entity : detailEntity.getContent()) {
                            // Content entries whose type maps to the image type get their value
                            // replaced by what OfflineModeHelper.resolveUrl returns for this trip.
                            if (TripUtils.getBibleContentTypeId(entity.getType()) ==
                                    BibleDetailContentType.BIBLE_DETAIL_TYPE_IMG.getmType()) {
                                String url = OfflineModeHelper.getInstance().resolveUrl(tid, entity.getValue());
                                entity.setValue(url);
                            }
                        }
                        bibleDetailEntities.add(detailEntity);
                    }
                    // The same list object is set on each pass, so after the last id the tag holds
                    // every parsed detail. A tag with no ids never has setBibles called.
                    bibleTagsEntity.setBibles(bibleDetailEntities);
                }
            }
        }

        BibleResult bibleResult = new BibleResult();
        bibleResult.bibleModel = bibleModel;
        bibleResult.resultStatus = 8;    // 离线数据
        EventBus.getDefault().post(bibleResult);
        return bibleResult;
    }
}
