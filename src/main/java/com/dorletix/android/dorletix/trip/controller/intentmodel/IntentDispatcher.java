/*
 * Chooses where an IntentModel's data comes from and starts the load. Models that implement
 * TripIntentModel try offline files first when the user is logged in and the trip is in offline
 * mode, with that read run on AsyncTask's serial executor so reads happen one at a time off the
 * calling thread. Every other case goes to loadFromNetworkOrCache, which requests from the network
 * when it is available and otherwise tries the cache, then the no-network event. A null offline
 * result is the signal to fall back to that same network-or-cache path.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.dorletix.trip.offline.OfflineModeHelper;
import app.auth.session.OauthChecker;
import de.greenrobot.event.EventBus;

public class IntentDispatcher {

    /**
     * load delayed by 500 ms
     */
    public static void loadDelayed(final Context context, final IntentModel intentModel) {
        // Bound to the main looper, so the delayed choice runs on the main thread whatever thread
        // called this.
        Handler mHandler = new Handler(Looper.getMainLooper()) {
        };
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (intentModel instanceof TripIntentModel) {
                    loadOfflineAsync(context, (TripIntentModel) intentModel);
                } else {
                    loadFromNetworkOrCache(context, intentModel);
                }
            }
        }, 500);
    }

    /**
     * load WITHOUT delay
     */
    public static void load(Context context, IntentModel intentModel) {
        if (intentModel instanceof TripIntentModel) {
            loadOfflineWithHandler(context, (TripIntentModel) intentModel);
        } else {
            loadFromNetworkOrCache(context, intentModel);
        }
    }

    // load offline data async, fall back to network or cache when it yields nothing
    public static void loadOfflineAsync(Context context, TripIntentModel tripIntentModel) {
        boolean logined = OauthChecker.getInstance().checkLogin(context);
        String tripId = tripIntentModel.getTripId();

        if (logined && OfflineModeHelper.getInstance().isTripOfflineMode(tripId)) {
            OfflineDataTask offlineDataTask = new OfflineDataTask(tripIntentModel, context);
            AsyncTask.SERIAL_EXECUTOR.execute(offlineDataTask);
        } else {
            loadFromNetworkOrCache(context, tripIntentModel);
        }
    }

    // load offline data with handler
    public static void loadOfflineWithHandler(final Context context, final TripIntentModel tripIntentModel) {
        // Created without a looper, so it binds to the calling thread's looper; callers of load
        // must be on a thread that has one, and the offline result comes back on that thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj != null) {
                    EventBus.getDefault().post(msg.obj);
                } else {
                    loadFromNetworkOrCache(context, tripIntentModel);
                }
            }
        };

        boolean logined = OauthChecker.getInstance().checkLogin(context);
        String tripId = tripIntentModel.getTripId();

        if (logined && OfflineModeHelper.getInstance().isTripOfflineMode(tripId)) {
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // 获取消息对象
                    Object ret = tripIntentModel.sendOfflineDataEvent();
                    Message msg = Message.obtain();
                    // A null result is also sent as msg.obj, and handleMessage turns it into the
                    // network-or-cache fallback.
                    msg.obj = ret;
                    handler.sendMessage(msg);
                }
            });
        } else {
            loadFromNetworkOrCache(context, tripIntentModel);
        }
    }

    /**
     * 从网络，或者缓存中载入数据
     */
    static void loadFromNetworkOrCache(Context context, IntentModel intentModel) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            intentModel.requestData(context);
        } else {
            // 从缓存中取得结果
            Object obj = intentModel.sendCacheDataEvent(context);
            // Null from the cache means nothing is cached, so only then is the no-network event
            // posted; each model here posts its own non-null cache result.
            if (obj == null) {
                intentModel.sendNoNetEvent();
            }
        }
    }
}
