/*
 * Records, per trip id, TripUtils' offline-availability verdict for a list item in the shared
 * OfflineModeHelper instance.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.flow;

import android.content.Context;

import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.offline.OfflineModeHelper;

/**
 * 列表绑定行程时记录该行程是否由服务端开启了离线管理。
 */
public class OfflineFlagHelper {

    /**
     * item must not be null; its tripId and offline verdict are read directly.
     */
    public static void markOfflineFlag(Context context, TripFlowListItemInfo item) {
        OfflineModeHelper.getInstance().setOfflineManageFromServer(item.tripId, TripUtils.isOfflineAvailable(item));
    }
}
