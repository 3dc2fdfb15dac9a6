package com.dorletix.android.dorletix.ui.sns.doa;

import com.dorletix.android.renlebex.pojo.DorletixAccessToken;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.stubs.server.ApiServer;
import com.dorletix.stubs.server.ShareRoutes;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.auth.session.TokenManager;
import app.net.api.ApiTestRig;

/**
 * The API stand-in with a signed-in traveller whose trip (id 7) has one day in Paris with two
 * places to share: the Eiffel Tower (poa 70) and the Louvre (poa 71).
 */
final class ShareTestRig {
    static final int TID = 7;
    static final double[] EIFFEL = {48.8584, 2.2945};
    static final double[] LOUVRE = {48.8606, 2.3376};

    final ApiServer server;
    final ShareRoutes share;
    final ShareRoutes.Day day;

    ShareTestRig() {
        server = ApiTestRig.start();
        share = ShareRoutes.install(server);
        // What the application does at start for sharing (see the report: SJBApplication).
        com.dorletix.android.dorletix.ui.share.TripShareUploader.init(RuntimeEnvironment.getApplication());
        share.trips.clear();
        // Appending the current user count makes this nickname differ from every earlier user's
        // when users accumulate on the server.
        ApiServer.User user = server.addUser("13800000007", "小白" + server.usersByUid.size(), "pw");
        ApiServer.Token token = new ApiServer.Token();
        // Hyphens are removed, so each token is a 32-character hex string.
        token.accessToken = UUID.randomUUID().toString().replace("-", "");
        token.refreshToken = UUID.randomUUID().toString().replace("-", "");
        token.user = user;
        token.openId = user.openId;
        // Expires one hour from now, which agrees with the "3600" seconds given to the client-side
        // copy below.
        token.expiresAt = System.currentTimeMillis() + 3600_000L;
        server.tokens.put(token.accessToken, token);
        // The client-side token carries the same access, refresh and open-id strings, so the
        // requests it signs find the entry just put into server.tokens.
        DorletixAccessToken token2 = new DorletixAccessToken();
        token2.mAccessToken = token.accessToken;
        token2.mRefreshToken = token.refreshToken;
        token2.mOpenId = token.openId;
        token2.mExpiresIn = "3600";
        token2.setupExpiresTime();
        token2.setLogin(true);
        app.net.api.ApiClient.getInstance();
        TokenManager.getInstance().setToken(token2);
        UserInfo info = UserInfo.getUserInfo();
        info.nick = user.nick;
        info.save();

        List<ShareRoutes.Poa> poas = new ArrayList<>();
        poas.add(poa(70, "埃菲尔铁塔", EIFFEL));
        poas.add(poa(71, "卢浮宫", LOUVRE));
        day = share.addTripDay(user, TID, "巴黎五日", 1, "2026-12-10", "巴黎", poas);
    }

    private static ShareRoutes.Poa poa(int id, String title, double[] latLng) {
        ShareRoutes.Poa poa = new ShareRoutes.Poa();
        poa.poaId = id;
        // The poi id is derived as ten times the poa id, so 70 gives 700 and 71 gives 710.
        poa.poiId = id * 10;
        poa.title = title;
        poa.latLng = latLng;
        return poa;
    }

    /**
     * A linear scan over the seeded day's places; it returns null when no place has that poa id.
     */
    ShareRoutes.Poa poa(int id) {
        for (ShareRoutes.Poa p : day.poas) {
            if (p.poaId == id) return p;
        }
        return null;
    }
}
