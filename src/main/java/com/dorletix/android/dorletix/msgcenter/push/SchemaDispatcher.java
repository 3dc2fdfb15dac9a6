package com.dorletix.android.dorletix.msgcenter.push;

import android.content.Context;
import android.text.TextUtils;

import com.dorletix.android.dorletix.msgcenter.push.route.DoaTabRouteHandler;
import com.dorletix.android.dorletix.msgcenter.push.route.FavTabRouteHandler;
import com.dorletix.android.dorletix.msgcenter.push.route.FeedBackRouteHandler;
import com.dorletix.android.dorletix.msgcenter.push.route.H5RouteHandler;
import com.dorletix.android.dorletix.msgcenter.push.route.HomeRouteHandler;
import com.dorletix.android.dorletix.msgcenter.push.route.IMChatRouteHandler;
import com.dorletix.android.dorletix.msgcenter.push.route.LoginRouteHandler;
import com.dorletix.android.dorletix.msgcenter.push.route.LogoRouteHandler;
import com.dorletix.android.dorletix.msgcenter.push.route.MessageRouteHandler;
import com.dorletix.android.dorletix.msgcenter.push.route.MineContactListRouteHandler;
import com.dorletix.android.dorletix.msgcenter.push.route.MinePrivateTripRouteHandler;
import com.dorletix.android.dorletix.msgcenter.push.route.MsgCenterRouteHandler;
import com.dorletix.android.dorletix.msgcenter.push.route.MyDesiredTripRouteHandler;
import com.dorletix.android.dorletix.msgcenter.push.route.OfflineManagerRouteHandler;
import com.dorletix.android.dorletix.msgcenter.push.route.SelectRouteHandler;
import com.dorletix.android.dorletix.msgcenter.push.route.SelectSearchRouteHandler;
import com.dorletix.android.dorletix.msgcenter.push.route.TabRouteHandler;
import com.dorletix.android.dorletix.msgcenter.push.route.TimelineDomesticRouteHandler;
import com.dorletix.android.dorletix.msgcenter.push.route.TimelineRouteHandler;
import com.dorletix.android.dorletix.msgcenter.push.route.TripExampleRouteHandler;
import com.dorletix.android.dorletix.msgcenter.push.route.TripProgressRouteHandler;
import com.dorletix.android.dorletix.msgcenter.push.route.VoucherRouteHandler;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import app.prefs.UserSession;

/**
 * Opens app links ("dorletix://tripmaster/&lt;path&gt;?k=v") from pushes, the message center, banners
 * and cards. The first path segment picks the route handler; a link with needLogin=true opens
 * the login screen first while logged out (it is reopened after login); while the app is not
 * running the link goes through the splash screen, which hands it on to the home screen. A path
 * no handler knows opens nothing.
 */
public class SchemaDispatcher {
    private static SchemaDispatcher instance;

    private boolean appRunning;
    private boolean appBackground;
    private boolean fromPush;

    public static synchronized SchemaDispatcher getInstance() {
        if (instance == null) {
            instance = new SchemaDispatcher();
        }
        return instance;
    }

    public void setAppRunning(boolean appRunning) {
        this.appRunning = appRunning;
    }

    public boolean isAppRunning() {
        return appRunning;
    }

    public void setAppBackground(boolean appBackground) {
        this.appBackground = appBackground;
    }

    public boolean isAppBackground() {
        return appBackground;
    }

    public void setFromPush(boolean fromPush) {
        this.fromPush = fromPush;
    }

    public boolean isFromPush() {
        return fromPush;
    }

    /**
     * Opens a link that may still be URL-encoded as a whole (as links inside push payloads and
     * the splash hand-over are).
     */
    public void openSchema(Context context, String schema) {
        if (TextUtils.isEmpty(schema)) {
            return;
        }
        if (!schema.contains("://")) {
            try {
                schema = URLDecoder.decode(schema, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        openDecodedSchema(context, schema);
    }

    public void openDecodedSchema(Context context, String schema) {
        if (context == null || TextUtils.isEmpty(schema)) {
            return;
        }
        BaseSchemaHandler handler;
        if (!appRunning) {
            handler = new LogoRouteHandler(context, new SchemaUrl("dorletix://tripmaster/logo?pushSchemaUrl=" + encode(schema)));
        } else {
            SchemaUrl schemaUrl = new SchemaUrl(schema);
            if ("true".equals(schemaUrl.getParams().get("needLogin")) && !UserSession.isLoggedIn(context)) {
                handler = new LoginRouteHandler(context, schemaUrl);
                handler.intent.putExtra("from_push", true);
            } else {
                handler = createHandler(context, schemaUrl);
            }
        }
        if (handler != null) {
            handler.handle();
        }
    }

    /**
     * The query parameters of a link, for screens that read them without opening it.
     */
    public HashMap<String, String> resolveParams(Context context, String schema) {
        return new SchemaUrl(schema).getParams();
    }

    private BaseSchemaHandler createHandler(Context context, SchemaUrl schemaUrl) {
        switch (schemaUrl.getPath()) {
            case "home":
                return new HomeRouteHandler(context, schemaUrl);
            case "logo":
                return new LogoRouteHandler(context, schemaUrl);
            case "login":
                return new LoginRouteHandler(context, schemaUrl);
            case "route":
            case "helper":
            case "supers":
                return new TabRouteHandler(context, schemaUrl);
            case "msgcenter":
                return new MsgCenterRouteHandler(context, schemaUrl);
            case "message":
                return new MessageRouteHandler(context, schemaUrl);
            case "favorite":
                return new FavTabRouteHandler(context, schemaUrl);
            case "contactlist":
                return new MineContactListRouteHandler(context, schemaUrl);
            case "privateTrip":
                return new MinePrivateTripRouteHandler(context, schemaUrl);
            case "desiredTrip":
                return new MyDesiredTripRouteHandler(context, schemaUrl);
            case "doa":
                return new DoaTabRouteHandler(context, schemaUrl);
            case "feedback":
                return new FeedBackRouteHandler(context, schemaUrl);
            case "h5":
                return new H5RouteHandler(context, schemaUrl);
            case "imchat":
                return new IMChatRouteHandler(context, schemaUrl);
            case "offline":
                return new OfflineManagerRouteHandler(context, schemaUrl);
            case "select":
                return new SelectRouteHandler(context, schemaUrl);
            case "search":
                return new SelectSearchRouteHandler(context, schemaUrl);
            case "timeline":
                return new TimelineRouteHandler(context, schemaUrl);
            case "tripdetail":
                return new TimelineDomesticRouteHandler(context, schemaUrl);
            case "tripexample":
                return new TripExampleRouteHandler(context, schemaUrl);
            case "progress":
                return new TripProgressRouteHandler(context, schemaUrl);
            case "voucher":
                return new VoucherRouteHandler(context, schemaUrl);
            default:
                return null;
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (Exception e) {
            return value;
        }
    }
}
