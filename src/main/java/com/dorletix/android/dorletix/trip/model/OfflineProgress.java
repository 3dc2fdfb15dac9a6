/*
 * Tracks download progress and state for one tid's offline data on top of OfflineGroup, keeping a
 * running totalSize of file sizes as entries are added. update stores a changed entry, recomputes
 * progress from the bytes each entry has downloaded, derives the overall state from that entry's
 * state, and saves progress and state to the SharedPreferences file named tid + "data". The
 * constructor reads those values back through loadProgress. reloadFromDb clears state, progress,
 * slots and sizes, then refills the slots through add from OfflineInfoDao. Entries with data_type
 * 4 are rejected by both add and update.
 */
package com.dorletix.android.dorletix.trip.model;

import android.content.Context;
import android.content.SharedPreferences;

import app.renlebex.config.AppHolder;
import com.dorletix.android.dorletix.offline.db.OfflineInfoDao;

import java.util.Arrays;
import java.util.List;

public class OfflineProgress extends OfflineGroup {
    /**
     * Percentage from 0 to 100, restored from preferences and recomputed on each accepted update.
     */
    public int progress = 0;
    /**
     * Sum of the filesize of every entry accepted by add, used as the denominator in
     * computeProgress.
     */
    public long totalSize = 0;
    public long directSize;//直接下载的长度
    /**
     * addAll sets this to 2 when any listed entry has dUType 2 and to 1 otherwise; update sets it
     * to 0 when a finished entry has dUType FLAG_OFF. Only mode 1 stops progress from going down.
     */
    public int downloadMode;
    /**
     * -1 means no state yet; otherwise it holds a current_state value taken from an entry.
     */
    public int state = -1;

    /**
     * Erases every key in the tid's preference file, so the next instance built for that tid
     * starts at progress 0 and state -1.
     */
    public static void clearPreferences(String tid) {
        SharedPreferences prefs = AppHolder.application.getApplicationContext()
                .getSharedPreferences(tid + "data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    public OfflineProgress(String tid) {
        super(tid);
        this.tid = tid;
        // Runs after tid is set because the preference file name and keys are built from tid;
        // missing keys keep the field defaults 0 and -1.
        loadProgress();

    }

    @Override
    public OfflineInfo getInfo(int data_type) {
        if (data_type >= 1 && data_type <= infos.length) {
            // Slots are indexed by data_type minus 1, matching add and update.
            return infos[data_type - 1];
        }
        return null;

    }

    /**
     * After adding, marks the state finished when every filled slot is finished. It then picks
     * downloadMode 2 if any listed entry has dUType 2 and 1 otherwise, scanning the whole list,
     * including entries that add rejected.
     */
    @Override
    public void addAll(List<OfflineInfo> infoList) {
        for (OfflineInfo info : infoList) {
            add(info);
        }

        if (isComplete()) {
            this.state = OfflineInfo.DataTypeStates.STATE_FINISHED;
        }

        boolean hasDirectDownload = false;
        for (int i = 0; i < infoList.size(); i++) {
            if (infoList.get(i).dUType == 2) {
                hasDirectDownload = true;
                break;
            }

        }
        if (hasDirectDownload) {
            this.downloadMode = 2;
        } else {
            this.downloadMode = 1;
        }
    }

    @Override
    public boolean add(OfflineInfo info) {
        if (info.data_type == 4) {
            //data_type为4的数据不加入进度统计
            return false;
        }
        // Direct-download entries overwrite their slot without the tid or empty-slot check, and
        // their size counts toward directSize as well as totalSize.
        if (info.dUType == 2) {
            this.downloadMode = info.dUType;

            infos[info.data_type - 1] = info;
            directSize = directSize + Long.valueOf(info.filesize);
            totalSize = totalSize + Long.valueOf(info.filesize);
            return true;
        }

        // Other entries follow the base rule: the first entry for a matching tid wins, and a
        // rejected duplicate adds nothing to totalSize.
        if (this.tid.equals(info.tid) && infos[info.data_type - 1] == null) {
            infos[info.data_type - 1] = info;
            totalSize = totalSize + Long.valueOf(info.filesize);
            return true;
        }
        return false;
    }


    /**
     * Empty slots are skipped, so a progress with no entries counts as complete.
     */
    @Override
    public boolean isComplete() {
        for (int i = 0; i < infos.length; i++) {
            if (infos[i] != null && infos[i].current_state != OfflineInfo.DataTypeStates.STATE_FINISHED)
                return false;
        }
        return true;
    }

    //按各项已下载的文件大小占总大小的比例计算进度(0-100)
    private int computeProgress() {
        long currentSize = 0;
        for (int i = 0; i < infos.length; i++) {
            if (infos[i] != null) {
                long infoFileSize = Long.valueOf(infos[i].filesize);

                if (infos[i].current_state != OfflineInfo.DataTypeStates.STATE_FINISHED) {
                    // Unfinished entries count filesize times downLoad_progress percent; for
                    // example, 2000 bytes at 45 gives 900. Finished entries count in full.
                    infoFileSize = infoFileSize * infos[i].downLoad_progress / 100;

                }
                //下载的总长度
                currentSize += infoFileSize;
            }
        }

        int newProgress = 0;
        // A zero totalSize leaves progress at 0 instead of dividing by zero. Example: 1000
        // finished bytes plus 900 partial bytes over 3000 gives 190000 / 3000 = 63.
        if (totalSize != 0) {
            newProgress = (int) ((currentSize * 100) / totalSize);
        }

        if (newProgress < 0)
            return 0;
        if (newProgress > 100)
            return 100;


        // In mode 1 a lower result keeps the previous value, so progress never moves backward;
        // other modes accept a drop.
        if (newProgress >= progress || downloadMode != 1) {
            return newProgress;
        } else {
            return progress;
        }

    }

    /**
     * 更新该tid下的一项离线数据，并重新计算进度和状态
     *
     * @param info
     * @return 是否已更新
     */
    @Override
    public boolean update(OfflineInfo info) {
        if (info != null) {
            if (info.data_type == 4) {
                return false;
            }
            if (this.tid.equals(info.tid)) {
                infos[info.data_type - 1] = info;

                //computeProgress 根据下载的文件长度和总文件长度的比例来计算
                progress = computeProgress();

                // Ready, downloaded and paused entries set the overall state directly. A finished
                // entry sets it only once every filled slot is finished, and any other state
                // leaves it unchanged.
                if (info.current_state == OfflineInfo.DataTypeStates.STATE_READY || info.current_state == OfflineInfo.DataTypeStates.STATE_DOWNLOADED
                        || info.current_state == OfflineInfo.DataTypeStates.STATE_PAUSED) {
                    state = info.current_state;
                } else if (info.current_state == OfflineInfo.DataTypeStates.STATE_FINISHED) {

                    if (info.dUType == OfflineInfo.ToggleFlags.FLAG_OFF) {
                        this.downloadMode = 0;
                    }
                    if (isComplete()) {
                        state = info.current_state;
                    }

                }
                // Saved on every accepted update so that a new instance for this tid restores the
                // latest progress and state.
                saveProgress();
                return true;
            }
        }
        return false;

    }

    /**
     * Two progress objects are equal when their tid strings match, whatever their entries or
     * progress.
     */
    @Override
    public boolean equals(Object obj) {
        OfflineProgress offlineProgress = (OfflineProgress) obj;
        if (this.tid.equals(offlineProgress.tid)) {
            return true;
        }
        return false;
    }


    /**
     * Reads the keys tid + "progress" and tid + "state" from the file tid + "data"; missing keys
     * keep the current field values.
     */
    public void loadProgress() {
        SharedPreferences prefs = AppHolder.application.getApplicationContext()
                .getSharedPreferences(tid + "data", Context.MODE_PRIVATE);
        progress = prefs.getInt(tid + "progress", progress);
        state = prefs.getInt(tid + "state", state);
    }

    public void reloadFromDb() {
        //重置进度和状态，并从数据库重新加载该tid的离线数据
        state = -1;
        progress = 0;
        //查询某个tid对应的所有离线数据
        List<OfflineInfo> infos = OfflineInfoDao.getInstance().queryAllowedByTripId(tid);

        // Entries are placed by data_type through add, after clearing old slots and totals.
        Arrays.fill(this.infos, null);
        totalSize = 0;
        directSize = 0;
        // Rebuilds totalSize and directSize from the queried entries; downloadMode changes here
        // only if an entry has dUType 2.
        for (OfflineInfo info : infos) {
            add(info);
        }
    }

    /**
     * commit writes synchronously under the same keys that loadProgress reads.
     */
    public void saveProgress() {
        SharedPreferences prefs = AppHolder.application.getApplicationContext()
                .getSharedPreferences(tid + "data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(tid + "progress", progress);
        editor.putInt(tid + "state", state);
        editor.commit();
    }
}
