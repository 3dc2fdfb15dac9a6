/*
 * Groups the offline data entries of one tid in a ten-slot array, placing each OfflineInfo at
 * index data_type minus 1. add fills a slot only while it is empty and only for a matching tid,
 * update overwrites the slot for a matching tid, and isComplete reports whether every filled slot
 * has reached the finished state.
 */
package com.dorletix.android.dorletix.trip.model;

import java.util.List;

/**
 * 按data_type分组保存某个tid的离线数据
 */
public class OfflineGroup {
    public String tid;
    /**
     * Slot i holds data_type i + 1, so data_type values from 1 to 10 fit.
     */
    public OfflineInfo[] infos = new OfflineInfo[10];

    public OfflineGroup(String tid) {
        this.tid = tid;
    }

    public OfflineInfo getInfo(int data_type) {
        if (data_type <= infos.length) {
            return infos[data_type - 1];
        }
        return null;

    }

    public void addAll(List<OfflineInfo> infoList) {
        for (OfflineInfo info : infoList) {
            add(info);
        }
    }

    public boolean add(OfflineInfo info) {

        if (this.tid.equals(info.tid) && infos[info.data_type - 1] == null) {
            infos[info.data_type - 1] = info;
            return true;
        }
        return false;
    }

    /**
     * Empty slots are skipped, so a group with no entries counts as complete.
     */
    public boolean isComplete() {
        for (int i = 0; i < infos.length; i++) {
            if (infos[i] != null && infos[i].current_state != OfflineInfo.DataTypeStates.STATE_FINISHED)
                return false;
        }
        return true;
    }

    public boolean update(OfflineInfo info) {
        if (this.tid.equals(info.tid)) {
            infos[info.data_type - 1] = info;
            return true;
        }
        return false;
    }
}
