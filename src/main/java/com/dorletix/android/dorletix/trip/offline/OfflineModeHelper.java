package com.dorletix.android.dorletix.trip.offline;

import com.dorletix.android.common.utils.FileUtils2;
import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.dorletix.offline.db.OfflineInfoDao;

import java.io.File;
import java.util.List;

public class OfflineModeHelper {

    private static OfflineModeHelper instance;

    private OfflineModeHelper() {
    }

    /**
     * Creates the instance on first call, checking null both outside and inside the class lock so
     * that only the first callers take the lock.
     */
    public static OfflineModeHelper getInstance() {
        if (instance == null) {
            synchronized (OfflineModeHelper.class) {
                if (instance == null) {
                    instance = new OfflineModeHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Shortcut for resolveLocalUrl with type 2.
     */
    public String resolveUrl(String tripId, String httpUrl) {
        return resolveLocalUrl(tripId, httpUrl, 2);
    }

    /**
     * Shortcut for resolveLocalUrlList with type 2, so the given list is changed in place.
     */
    public List<String> resolveUrlList(String tripId, List<String> httpUrls) {
        return resolveLocalUrlList(tripId, httpUrls, 2);
    }

    public boolean isLastOfflineModeOfTimeline(String tripId) {
        return PrefsStore.getInstance()
                .getBoolean("lastOfflineModeOfTimeline" + tripId);
    }

    /**
     * The path includes the current user's uid, so the same trip and URL map to different files
     * for different users.
     */
    public String buildLocalPath(String tripId, int type, String httpUrl) {
        return FileUtils2.getCachePath(UserInfo.getUserInfo().getUid(), tripId, type, httpUrl);
    }

    public String resolveLocalUrl(String tripId, String httpUrl, int type) {
        if (isTripOfflineMode(tripId)) {
            String localPath = buildLocalPath(tripId, type, httpUrl);
            if (new java.io.File(localPath).exists()) {
                return "file://" + localPath;
            }
        }

        return httpUrl;
    }

    /**
     * Replaces each entry of the caller's list in place and returns that same list. A null list is
     * returned as null, and with offline mode off the list is left untouched.
     */
    public List<String> resolveLocalUrlList(String tripId, List<String> httpUrls, int type) {
        if (isTripOfflineMode(tripId) && httpUrls != null) {
            int len = httpUrls.size();
            for (int i = 0; i < len; i++) {
                String httpUrl = httpUrls.get(i);
                httpUrls.set(i, resolveLocalUrl(tripId, httpUrl, type));
            }
        }
        return httpUrls;
    }

    /**
     * Asks the DAO directly without checking the trip's offline-mode flag.
     */
    public boolean hasOfflineDataInDb(String tripId) {
        return OfflineInfoDao.getInstance().canUpdateAll(tripId);
    }

    /**
     * Returns false whenever the offline-mode flag is off, without querying the DAO.
     */
    public boolean isOfflineDataReady(String tripId, int type) {
        if (isTripOfflineMode(tripId)) {
            return OfflineInfoDao.getInstance().isFinishedInfo(tripId, type);
        }
        return false;
    }


    public boolean isTripOfflineMode(String tripId) {
        return PrefsStore.getInstance().getBoolean("trip_offline_mode" + tripId);
    }

    public boolean isOfflineManageFromServer(String tripId) {
        return PrefsStore.getInstance().getBoolean("offline_manage_from_server" + tripId);
    }

    public void setLastOfflineModeOfTimeline(String tripId, boolean isLastMode) {
        PrefsStore.getInstance().putBoolean2("lastOfflineModeOfTimeline" + tripId, isLastMode);
    }

    public void setTripOfflineMode(String tripId, boolean isOfflineMode) {
        PrefsStore.getInstance().putBoolean2("trip_offline_mode" + tripId, isOfflineMode);
    }

    public void setOfflineManageFromServer(String tripId, boolean fromServer) {
        PrefsStore.getInstance().putBoolean2("offline_manage_from_server" + tripId, fromServer);
    }
}
