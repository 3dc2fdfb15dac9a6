/*
 * Fetches trip offline info from the server and reconciles it with the records held in
 * OfflineInfoDao. updateFromServer handles one trip. It parses the response, sorts entries into
 * new ones (addList) and newer versions (continueList), then updates and inserts rows.
 * silentUpdate covers every stored record: classifyUpdates fills updateAddList and updateDelList,
 * which are written to the DB and passed to TripOfflineManager for download. The four static lists
 * are shared state that each classify call clears and refills, so they must be read right after
 * it. Deletion runs through FileDeleteTask, and DB rows are removed only after the task reports
 * "1".
 */
package com.dorletix.android.dorletix.trip.offline;

import app.net.api.ApiClient;
import app.prefs.UserSession;
import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;

import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.dorletix.offline.db.OfflineInfoDao;
import com.dorletix.android.dorletix.trip.model.OfflineInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线信息同步管理
 */
public class OfflineSyncManager {

    /** 线下自动同步设置 */
    public static final String autoCheckKey = "offline_auto_check";

    /**
     * optInt yields 0 when auto_check is absent, so any value other than 1 stores false. Only
     * silentUpdate uses this.
     */
    private static void saveAutoCheckSetting(JSONObject jsonObject){
        int auto_check = jsonObject.optInt("auto_check");
        PrefsStore.getInstance().putBoolean2(autoCheckKey,auto_check==1);
    }


    /**
     * updateAddList and updateDelList are filled by classifyUpdates, and addList and continueList
     * by classifyOfflineInfos. Each is cleared at the start of its classify call.
     */
    private static ArrayList<OfflineInfo> updateAddList = new ArrayList<>();
    private static ArrayList<OfflineInfo> updateDelList = new ArrayList<>();
    private static ArrayList<OfflineInfo> addList = new ArrayList<>();
    private static ArrayList<OfflineInfo> continueList = new ArrayList<>();

    /**
     * A null netList returns before clearing, so addList and continueList keep their previous
     * contents. A null dbList puts every net info into addList.
     */
    public static void classifyOfflineInfos(List<OfflineInfo> netList, List<OfflineInfo> dbList) {
        if (netList == null) {
            return;
        }
        if (addList != null) {
            addList.clear();
        }
        if (continueList != null) {
            continueList.clear();
        }
        if (dbList == null) {
            for (int i = 0; i < netList.size(); i++) {
                final OfflineInfo netInfo = netList.get(i);
                addList.add(netInfo);
            }
            return;
        }


        // Each net info is checked against every DB record with match. A newer net info goes to
        // continueList with dUType 2, once per matching record. On an equal version,
        // canUpdateContinue is only called on the DB record. An older one is ignored. A net info
        // with no match goes to addList.
        for (int i = 0; i < netList.size(); i++) {
            final OfflineInfo netInfo = netList.get(i);
            boolean hasBrother = false;
            for (int j = 0; j < dbList.size(); j++) {
                final OfflineInfo dbInfo = dbList.get(j);
                if (dbInfo.match(netInfo)) {
                    hasBrother = true;
                    if (netInfo.compare(dbInfo) > 0) {
                        netInfo.dUType = 2;
                        continueList.add(netInfo);
                    } else if (netInfo.compare(dbInfo) == 0) {
                        dbInfo.canUpdateContinue();
                    }
                }
            }
            if (!hasBrother) {
                addList.add(netInfo);
            }
        }
    }

    /**
     * Returns without clearing the update lists if either input is null. Otherwise it loops over
     * DB records and checks each against every net info.
     */
    public static void classifyUpdates(List<OfflineInfo> netList, List<OfflineInfo> dbList) {
        if (netList == null || dbList == null) {
            return;
        }
        if (OfflineSyncManager.updateAddList != null) {
            OfflineSyncManager.updateAddList.clear();
        }
        if (OfflineSyncManager.updateDelList != null) {
            OfflineSyncManager.updateDelList.clear();
        }

        for (int i = 0; i < dbList.size(); i++) {
            final OfflineInfo dbInfo = dbList.get(i);
            for (int j = 0; j < netList.size(); j++) {
                final OfflineInfo netInfo = netList.get(j);
                if (dbInfo.match(netInfo)) {
                    // Example: a server version newer than the record, with canUpdate true, puts
                    // the old record in updateDelList and the net info, marked dUType 2, in
                    // updateAddList. An equal version with canUpdateContinue true adds only the
                    // net info. All other cases are skipped.
                    if (netInfo.compare(dbInfo) > 0) {
                        if (dbInfo.canUpdate()) {
                            updateDelList.add(dbInfo);
                            netInfo.dUType = 2;
                            updateAddList.add(netInfo);
                        }
                    } else if (netInfo.compare(dbInfo) == 0) {
                        if (dbInfo.canUpdateContinue()) {
                            updateAddList.add(netInfo);
                        }
                    }
                }
            }
        }
    }


    /**
     * Deletes the whole per-user directory under the app files dir asynchronously, so the method
     * returns before the files are gone.
     */
    public static void deleteAllFiles() {
        final String uid = UserSession.getUid();
        final String filePath = AppContextHolder.getFilesDirPath() + File.separator + uid;
        new FileDeleteTask(filePath, new FileDeleteTask.DeleteCallback() {
            @Override
            public void onResult(String boolResult) {
                // DB rows are cleared only when the task reports "1", so a failed delete leaves
                // the records in place.
                if (boolResult.equals("1")) {
                    OfflineInfoDao.getInstance().deleteAll();
                    logOfflineInfos(loadAllFromDb(), "DB");
                }
            }
        }).execute();
    }

    /**
     * Removes only files/<uid>/<tripId>, then that trip's DB rows, with the same "1" rule as
     * deleteAllFiles.
     */
    public static void deleteTripFiles(final String tripId) {
        // delete files
        final String uid = UserSession.getUid();
        final String filePath = AppContextHolder.getFilesDirPath() + File.separator + uid + File.separator + tripId;
        new FileDeleteTask(filePath, new FileDeleteTask.DeleteCallback() {
            @Override
            public void onResult(String boolResult) {
                if (boolResult.equals("1")) {
                    OfflineInfoDao.getInstance().deleteByTripId(tripId);
                    logOfflineInfos(loadTripInfosFromDb(tripId), "DB");
                }
            }
        }).execute();
    }

    /**
     * Skips a null list and null entries.
     */
    private static void logOfflineInfos(List<OfflineInfo> Infos, String tag) {
        for (int i = 0; Infos != null && i < Infos.size(); i++) {
            OfflineInfo info = Infos.get(i);
            if (info != null) {
                Logger.debug("morgan <" + tag + ">  offline info " + info.toString());
            }
        }
    }


    /**
     * Result codes: RESULT_DELETED when the server asks for deletion, RESULT_SUCCESS after
     * reconciling, and RESULT_FAILURE on network failure.
     */
    public static void updateFromServer(final String tripId, final OfflineUpdateCallback callback) {
        final String uid = UserSession.getUid();
        ApiClient.getInstance().getTripOfflineInfo(AppContextHolder.getContext(), uid, tripId, new BaseJsonHandler() {

            @Override
            protected void onJsonSuccess(JSONObject jsonObject) throws JSONException {
                super.onJsonSuccess(jsonObject);
                Logger.debug("morgan getupdate " + jsonObject.toString());

                // get setting
                int setting = jsonObject.optInt("auto_check");
                // Only a value of 1 is written, so a 0 from the server leaves the stored setting
                // unchanged.
                if (setting==1) {
                    PrefsStore.getInstance().putBoolean2(autoCheckKey,setting==1);
                }

                //删除
                int delete = jsonObject.optInt("delete");
                // delete
                if (delete == 1) {
                    // RESULT_DELETED is reported right after starting the async deletion, before
                    // it finishes.
                    deleteTripFiles(tripId);
                    if (callback != null) {
                        callback.onResult(OfflineUpdateCallback.RESULT_DELETED);
                    }
                    return;
                }
                //资源下载
                final List<OfflineInfo> dbInfos = loadTripInfosFromDb(tripId);
                logOfflineInfos(dbInfos, "DB");
                List<OfflineInfo> netInfos = parseOfflineInfos(uid, jsonObject);
                logOfflineInfos(netInfos, "Net");

                // Must run before addList and continueList are read, since it rebuilds them.
                classifyOfflineInfos(netInfos, dbInfos);

                logOfflineInfos(addList, "add");
                logOfflineInfos(continueList, "continue");


                // Existing rows are updated with newer versions first, then unmatched infos are
                // inserted as new rows.
                updateOfflineInfos(continueList);
                saveOfflineInfos(addList);

                logOfflineInfos(loadTripInfosFromDb(tripId), "DB");
                // Success is reported even when the server returned no infos.
                if (callback != null) {
                    callback.onResult(OfflineUpdateCallback.RESULT_SUCCESS);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                if (callback != null) {
                    callback.onResult(OfflineUpdateCallback.RESULT_FAILURE);
                }
            }
        });

        Logger.debug("morgan update........ ");
    }

    private static void saveOfflineInfos(List<OfflineInfo> offlineInfos) {
        for (int i = 0; offlineInfos != null && i < offlineInfos.size(); i++) {
            OfflineInfo info = offlineInfos.get(i);
            OfflineInfoDao.getInstance().saveInfo(info);
        }
    }

    /**
     * Expected shape: an array under the uid key lists trip ids, and "info" maps each trip id to
     * an array of info objects parsed with Gson. Example:
     * {"<uid>":["t1"],"info":{"t1":[{..},{..}]}} yields two infos. Missing keys give an empty
     * list. A JSONException stops parsing and keeps the infos read so far.
     */
    private static List<OfflineInfo> parseOfflineInfos(String uid, JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ArrayList<OfflineInfo> infoList = new ArrayList<>();
        try {
            JSONArray tripList = jsonObject.optJSONArray(uid);
            JSONObject infoJson = jsonObject.optJSONObject("info");
            for (int i = 0; infoJson != null && tripList != null && i < tripList.length(); i++) {
                JSONArray jsonArray = infoJson.optJSONArray(tripList.optString(i));
                for (int j = 0; jsonArray != null && j < jsonArray.length(); j++) {
                    JSONObject json = (JSONObject) jsonArray.get(j);
                    if (json != null) {
                        OfflineInfo info = GsonProvider.getInstance().getGson().fromJson(json.toString(), OfflineInfo.class);
                        infoList.add(info);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infoList;
    }

    private static List<OfflineInfo> loadAllFromDb() {
        return OfflineInfoDao.getInstance().queryAll();
    }

    private static List<OfflineInfo> loadTripInfosFromDb(String tripId) {
        return OfflineInfoDao.getInstance().queryAllowedByTripId(tripId);
    }

    private static void updateOfflineInfos(List<OfflineInfo> updateInfos) {
        for (int i = 0; updateInfos != null && i < updateInfos.size(); i++) {
            OfflineInfo info = updateInfos.get(i);
            OfflineInfoDao.getInstance().updateInfo(info);
        }
    }

    /**
     * Covers all trips by passing an empty trip id. A null DB list reports success without
     * contacting the server, while an empty list still goes to the server.
     */
    public static void silentUpdate(final OfflineUpdateCallback callback) {
        final String uid = UserSession.getUid();
        final List<OfflineInfo> dbInfos = loadAllFromDb();
        if (dbInfos == null) {
            Logger.debug("morgan Sliently update........DB noData ");
            if (callback != null) {
                callback.onResult(OfflineUpdateCallback.RESULT_SUCCESS);
            }

            return;
        }

        ApiClient.getInstance().getTripOfflineInfo(AppContextHolder.getContext(), uid, "", new BaseJsonHandler() {
            @Override
            protected void onJsonSuccess(JSONObject jsonObject) throws JSONException {
                super.onJsonSuccess(jsonObject);
                Logger.debug("morgan get Sliently update........onJsonSuccess  " + jsonObject.toString());

                logOfflineInfos(dbInfos, "DB");

                // get setting
                saveAutoCheckSetting(jsonObject);

                //删除
                int delete = jsonObject.optInt("delete");
                // delete
                if (delete == 1) {
                    // Clears every user file and, once deletion reports "1", all DB rows, then
                    // reports RESULT_DELETED before deletion completes.
                    deleteAllFiles();
                    if (callback != null) {
                        callback.onResult(OfflineUpdateCallback.RESULT_DELETED);
                    }
                    return;
                }

                List<OfflineInfo> netInfos = parseOfflineInfos(uid, jsonObject);
                logOfflineInfos(netInfos, "Net");
                // compare
                classifyUpdates(netInfos, dbInfos);
                // operate_type is set to 0 on each entry before the entries are written to the DB.
                for (int i = 0; i < updateAddList.size(); i++) {
                    OfflineInfo info = updateAddList.get(i);
                    info.operate_type = 0;
                }
                // save all
                updateOfflineInfos(updateAddList);
                logOfflineInfos(loadAllFromDb(), "DB");
                logOfflineInfos(updateAddList, "update add");
                logOfflineInfos(updateDelList, "update del");

                // Downloads start and "needUpdate" is cleared only when at least one entry needs
                // updating. Otherwise "needUpdate" keeps its value.
                if (updateAddList.size() > 0) {
                    TripOfflineManager.getInstance(AppContextHolder.getContext()).startDownloads(updateAddList, updateDelList);
                    PrefsStore.getInstance().putBoolean2("needUpdate", false);
                }

                if (callback != null) {
                    callback.onResult(OfflineUpdateCallback.RESULT_SUCCESS);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Logger.debug("morgan get update........ onFailure ");
                if (callback != null) {
                    callback.onResult(OfflineUpdateCallback.RESULT_FAILURE);
                }
            }
        });

        Logger.debug("morgan Sliently update........ ");

    }
}
