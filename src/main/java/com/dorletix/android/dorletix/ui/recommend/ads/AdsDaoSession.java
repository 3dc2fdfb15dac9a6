/*
 * Builds one AdsDao bound to its own copy of the master's config, so the identity scope for
 * entities belongs to this session. It registers the DAO for AdsEntity so that session-level calls
 * reach it.
 */
package com.dorletix.android.dorletix.ui.recommend.ads;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class AdsDaoSession extends AbstractDaoSession {

    private final DaoConfig adsDaoConfig;

    private final AdsDao adsDao;


    public AdsDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloned so that initIdentityScope does not change the shared map entry used by other
        // sessions.
        adsDaoConfig = daoConfigMap.get(AdsDao.class).clone();
        adsDaoConfig.initIdentityScope(type);

        adsDao = new AdsDao(adsDaoConfig, this);

        registerDao(AdsEntity.class, adsDao);
    }

    public void clearIdentityScope(){
        adsDaoConfig.getIdentityScope().clear();
    }

    public AdsDao getAdsDao() {
        return adsDao;
    }

}
