/*
 * One shared dispatcher whose flags are set from outside. appRunning decides whether a link is
 * routed directly or wrapped for the splash route. openSchema decodes a fully encoded link once
 * and passes it to openDecodedSchema. That method picks a handler through ROUTES and reflection,
 * or the login handler for needLogin, and calls its handle(). Unknown paths and missing handler
 * classes both end in a null handler, and nothing opens.
 */
package com.dorletix.android.dorletix.msgcenter.push;

import android.content.Context;
import android.text.TextUtils;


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

    /**
     * Starts false, so until something sets it every link is wrapped for the logo route.
     */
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
            // The link is encoded as a whole so its own '?' and '&' stay inside the single
            // pushSchemaUrl value. SchemaUrl keeps that value encoded, and openSchema decodes it
            // again later because it lacks "://".
            handler = createHandler(context, new SchemaUrl("dorletix://tripmaster/logo?pushSchemaUrl=" + encode(schema)));
        } else {
            SchemaUrl schemaUrl = new SchemaUrl(schema);
            // Only the exact string "true" counts. The login handler gets the original SchemaUrl,
            // so its parameters still describe the target link.
            if ("true".equals(schemaUrl.getParams().get("needLogin")) && !UserSession.isLoggedIn(context)) {
                handler = newHandler("LoginRouteHandler", context, schemaUrl);
                if (handler != null) {
                    handler.intent.putExtra("from_push", true);
                }
            } else {
                handler = createHandler(context, schemaUrl);
            }
        }
        // Null means the path is not in ROUTES or its handler could not be built. handle()'s
        // result is not used.
        if (handler != null) {
            handler.handle();
        }
    }

    /**
     * The query parameters of a link, for screens that read them without opening it.
     */
    public HashMap<String, String> resolveParams(Context context, String schema) {
        // The context is not used; the values come back as written, still encoded.
        return new SchemaUrl(schema).getParams();
    }

    /**
     * Route table: first path segment of a link to its handler in msgcenter.push.route. Handlers
     * are looked up by name, so a route whose screen is not part of this build opens nothing,
     * like an unknown path.
     */
    private static final HashMap<String, String> ROUTES = new HashMap<>();

    static {
        ROUTES.put("home", "HomeRouteHandler");
        ROUTES.put("logo", "LogoRouteHandler");
        ROUTES.put("login", "LoginRouteHandler");
        // These three paths share TabRouteHandler, which can tell them apart through its
        // SchemaUrl's path.
        ROUTES.put("route", "TabRouteHandler");
        ROUTES.put("helper", "TabRouteHandler");
        ROUTES.put("supers", "TabRouteHandler");
        ROUTES.put("msgcenter", "MsgCenterRouteHandler");
        ROUTES.put("message", "MessageRouteHandler");
        ROUTES.put("favorite", "FavTabRouteHandler");
        ROUTES.put("contactlist", "MineContactListRouteHandler");
        ROUTES.put("privateTrip", "MinePrivateTripRouteHandler");
        ROUTES.put("desiredTrip", "MyDesiredTripRouteHandler");
        ROUTES.put("doa", "DoaTabRouteHandler");
        ROUTES.put("feedback", "FeedBackRouteHandler");
        ROUTES.put("h5", "H5RouteHandler");
        ROUTES.put("imchat", "IMChatRouteHandler");
        ROUTES.put("offline", "OfflineManagerRouteHandler");
        ROUTES.put("select", "SelectRouteHandler");
        ROUTES.put("search", "SelectSearchRouteHandler");
        ROUTES.put("timeline", "TimelineRouteHandler");
        ROUTES.put("tripdetail", "TimelineDomesticRouteHandler");
        ROUTES.put("tripexample", "TripExampleRouteHandler");
        ROUTES.put("progress", "TripProgressRouteHandler");
        ROUTES.put("voucher", "VoucherRouteHandler");
    }

    private BaseSchemaHandler createHandler(Context context, SchemaUrl schemaUrl) {
        // Lookup is exact and case-sensitive on the first path segment, so "privateTrip" matches
        // and "privatetrip" does not.
        String handlerName = ROUTES.get(schemaUrl.getPath());
        return handlerName == null ? null : newHandler(handlerName, context, schemaUrl);
    }

    private BaseSchemaHandler newHandler(String handlerName, Context context, SchemaUrl schemaUrl) {
        try {
            // Builds the name from this package, for example
            // "…msgcenter.push.route.HomeRouteHandler". getConstructor finds only a public
            // (Context, SchemaUrl) constructor. A missing class or constructor, or a constructor
            // that throws, ends in the catch below.
            Class<?> handlerClass = Class.forName(SchemaDispatcher.class.getPackage().getName() + ".route." + handlerName);
            return (BaseSchemaHandler) handlerClass.getConstructor(Context.class, SchemaUrl.class)
                    .newInstance(context, schemaUrl);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (Exception e) {
            // If encoding fails, the raw link is embedded as it is.
            return value;
        }
    }
}
