/*
 * Records analytics events through AnalysisTracker, but only for a logged-in user: both methods
 * check UserSession first and otherwise return without recording anything.
 */
package app.analytics;

import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.renlebex.analysis.SJBAnalysisMode;

import java.util.HashMap;

import app.prefs.UserSession;

public class AnalyticsReporter extends AnalysisTracker {

    public static void reportEvent(int eventId) {
        if (!UserSession.isLoggedIn(appContext)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        SJBAnalysisMode mode = new SJBAnalysisMode(eventId, map);
        AnalysisTracker.submit(mode);
    }

    public static void reportEventWithPoiId(int eventId, int poiId) {
        if (!UserSession.isLoggedIn(appContext)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        SJBAnalysisMode mode = new SJBAnalysisMode(eventId, map);
        // The POI id is sent as its decimal string under the key "poaId", through track rather
        // than submit.
        track(eventId, "poaId", String.valueOf(poiId));
    }

}
