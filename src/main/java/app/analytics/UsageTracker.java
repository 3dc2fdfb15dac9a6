/*
 * Measures app usage time with one process-wide instance: startSession stamps the start time and
 * user id, and endSession reports the elapsed seconds as event 99 and then restarts the interval,
 * so back-to-back endSession calls report consecutive spans.
 */
package app.analytics;

import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.renlebex.analysis.SJBAnalysisMode;
import com.dorletix.android.renlebex.pojo.UserInfo;

import java.util.HashMap;

public class UsageTracker {
    // 开始的时间
    private long startTime;
    // 用户ID
    private String userId;

    private static class Holder {
        private static UsageTracker instance = new UsageTracker();
    }

    public static UsageTracker getInstance() {
        return Holder.instance;
    }

    private void refreshSession() {
        startTime = System.currentTimeMillis();
        userId = UserInfo.getUserId();
    }

    /**
     * Overrides the id only until the next refresh, which reads UserInfo again.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void startSession() {
        refreshSession();
    }

    public void endSession() {
        long endTime = System.currentTimeMillis();
        long usingTime = endTime - startTime;

        // 上报的时长单位：秒
        HashMap params = new HashMap<>();
        params.put("uid", userId);
        // Whole seconds by integer division: 2,500 ms is sent as 2.
        params.put("usingtime", (usingTime / 1000));

        SJBAnalysisMode tracker = new SJBAnalysisMode(99, params);
        AnalysisTracker.submit(tracker);

        refreshSession();
    }

    private UsageTracker() {
    }

}
