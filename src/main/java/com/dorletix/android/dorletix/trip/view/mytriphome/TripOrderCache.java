/*
 * Keeps one static map from IM service id to trip, rebuilt in full by cacheRoute and read by
 * getOrder. Both are synchronized on the class, so a lookup never sees the map half cleared or
 * half filled.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome;

import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripRoute;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最近一次加载的我的行程（询问中、进行中、已完成），按行程客服群的 IM 会话 id 查找订单。
 */
public class TripOrderCache {

    private static final Map<Long, TripFlowListItemInfo> orders = new HashMap<>();

    /**
     * Replaces the whole cache; a null route empties it.
     */
    public static synchronized void cacheRoute(TripRoute route) {
        orders.clear();
        if (route == null) {
            return;
        }
        // Lists go in this order, so when two trips share an id the later one wins: finished over
        // serving over consulting. Within one list, a later item also replaces an earlier one.
        put(route.getConsulting());
        put(route.getServing());
        put(route.getFinished());
    }

    /**
     * Not synchronized itself; it is only called from cacheRoute, which already holds the lock.
     * Null lists and null items are skipped.
     */
    private static void put(List<TripFlowListItemInfo> items) {
        if (items == null) {
            return;
        }
        for (TripFlowListItemInfo item : items) {
            if (item != null) {
                orders.put(item.getImServiceId(), item);
            }
        }
    }

    /**
     * Returns null when no cached trip has that id, including before the first cacheRoute.
     */
    public static synchronized TripFlowListItemInfo getOrder(long chatId) {
        return orders.get(chatId);
    }

    public static TripFlowListItemInfo getTripInfo(long chatId) {
        return getOrder(chatId);
    }
}
