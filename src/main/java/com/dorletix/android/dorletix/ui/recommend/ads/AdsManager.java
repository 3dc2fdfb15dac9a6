/*
 * Gives app-wide access to the ADS table through a lazily created singleton. It gets its session
 * from SJBApplication under the database name "ads" and passes each call on to AdsDao.
 * resetInstance discards the singleton, so the next getInstance builds a new session.
 */
package com.dorletix.android.dorletix.ui.recommend.ads;

import android.content.Context;

import com.dorletix.android.dorletix.SJBApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class AdsManager {
    private static final String DB_NAME = "ads";

    private static AdsManager instance;

    private AdsDaoSession daoSession;
    private AdsDao adsDao;
    //ApplicationContext
    private static Context appContext;

    private AdsManager() {
    }

    public static void resetInstance() {
        instance = null;
    }

    /**
     * The context is used only on first creation; later calls return the existing instance
     * whatever context is passed.
     */
    public static AdsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdsManager();
            if (appContext == null)
                appContext = context.getApplicationContext();
            instance.daoSession = SJBApplication.getAdsDao(context, DB_NAME);
            instance.adsDao = instance.daoSession.getAdsDao();
        }
        return instance;
    }

    public void deleteById(long id) {
        adsDao.deleteByKey(id);
    }

    public void save(AdsEntity adsEntity) {
        adsDao.insertOrReplace(adsEntity);
    }

    public void deleteAll() {
        adsDao.deleteAll();
    }

    public boolean hasAdsId(String adsId) {
        QueryBuilder<AdsEntity> query = adsDao.queryBuilder();
        query.where(AdsDao.Properties.adsId.eq(adsId));
        List<AdsEntity> entities = query.list();
        // True only when at least one row has the given adsId.
        return entities==null || entities.size()==0 ?false:true;
    }

    public List<AdsEntity> loadAll() {
        return adsDao.loadAll();
    }
    public List<AdsEntity> queryRaw (String where, String... selectionArg){
        return adsDao.queryRaw(where, selectionArg);
    }
    public long insertAndGetId(AdsEntity adsEntity) {
        return adsDao.insert(adsEntity);
    }

    /**
     * Runs every insertOrReplace inside one transaction on the calling thread, so the batch
     * commits as a whole; a null or empty list returns without opening one. Rows whose ids already
     * exist are replaced, and rows with a null id are added.
     */
    public void saveAllAsync(final List<AdsEntity> entities) {
        if (entities == null || entities.isEmpty()) return;
        adsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < entities.size(); i++) {
                    AdsEntity adsEntity = entities.get(i);
                    adsDao.insertOrReplace(adsEntity);
                }
            }
        });
    }
}
