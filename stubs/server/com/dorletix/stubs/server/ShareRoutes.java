/*
 * Serves image upload and trip-day sharing from memory for the API server it is installed on;
 * install keeps one instance, and makes and registers a new one when it is given a different
 * server. Days come in through addTripDay, grouped into a trip by tid and owned by the given
 * user's uid. The trip, day and place routes answer a caller only with trips whose uid matches the
 * token's user, and findDay also matches the day number. An upload takes the multipart part named
 * file, stores its bytes under a numbered url and returns that url as url, bigUrl and smallUrl. A
 * save keeps the raw data text and copies the cover fields onto the day. For each content item it
 * copies the text, the show flag and the non-empty image urls onto the place with that poaId, then
 * sets the day's shareUrl.
 */
package com.dorletix.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The HTTP API stand-in's sharing and image endpoints: image upload (the bytes are kept, the reply
 * names the image's url), the signed-in user's trip days to share with their places, and saving
 * a shared day (cover, title, each place's text, pictures and whether it shows), which gives the
 * day its share link. Trips come in through {@link #addTripDay}.
 */
public class ShareRoutes {

    /** One place of a trip day, as ShareDOAPOAMode reads it. */
    public static class Poa {
        public int poaId;
        public int poaType;
        public int poaSubType;
        public int poiId;
        public double[] latLng;
        public String title;
        public String desc = "";
        public String[] images = new String[0];
        public boolean show = true;
    }

    /** One trip day, as ShareTripDOAMode reads it; shareUrl is set once the day has been shared. */
    public static class Day {
        public int tripId;
        public int day;
        public String date;
        public String coverPic;
        public String coverTitle;
        public String coverDesc;
        public String lastCity;
        public String doaLocation;
        public String shareUrl;
        public transient List<Poa> poas = new ArrayList<>();
    }

    public static class Trip {
        public int tid;
        public String tripTitle;
        public List<Day> doas = new ArrayList<>();
        public transient String uid;
    }

    private final ApiServer server;
    private final Gson gson = new Gson();
    public final Map<Integer, Trip> trips = new ConcurrentHashMap<>();
    /** Uploaded images by url. */
    public final Map<String, byte[]> images = new ConcurrentHashMap<>();
    /** The data of each save, oldest first. */
    public final List<String> saves = new ArrayList<>();
    private int nextImage = 1;

    private static ShareRoutes instance;

    public static synchronized ShareRoutes install(ApiServer server) {
        if (instance == null || instance.server != server) {
            instance = new ShareRoutes(server);
            instance.register();
        }
        return instance;
    }

    private ShareRoutes(ApiServer server) {
        this.server = server;
    }

    /** Adds a day of a user's trip, with its places. */
    public synchronized Day addTripDay(ApiServer.User user, int tid, String tripTitle, int dayNo, String date,
            String location, List<Poa> poas) {
        Trip trip = trips.get(tid);
        if (trip == null) {
            trip = new Trip();
            trip.tid = tid;
            trip.tripTitle = tripTitle;
            trip.uid = user.uid;
            trips.put(tid, trip);
        }
        Day day = new Day();
        day.tripId = tid;
        day.day = dayNo;
        day.date = date;
        day.doaLocation = location;
        day.lastCity = location;
        day.poas = poas;
        trip.doas.add(day);
        return day;
    }

    private Day findDay(ApiServer.Call call) {
        ApiServer.User user = call.token == null ? null : call.token.user;
        Trip trip = trips.get(parseInt(call.param("tid")));
        if (user == null || trip == null || !user.uid.equals(trip.uid)) {
            return null;
        }
        int dayNo = parseInt(call.param("day"));
        for (Day day : trip.doas) {
            if (day.day == dayNo) {
                return day;
            }
        }
        return null;
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    private void register() {
        server.route("/image/upload/v2/", call -> {
            byte[] file = fileOf(call);
            if (file == null || file.length == 0) {
                return ApiServer.Reply.error(1, "没有图片");
            }
            String url;
            synchronized (this) {
                url = server.baseUrl() + "/image/" + (nextImage++) + ".jpg";
            }
            images.put(url, file);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("url", url);
            data.put("bigUrl", url);
            data.put("smallUrl", url);
            return ApiServer.Reply.data(data);
        });
        server.route("/share/doa/trips/", call -> {
            if (call.token == null || call.token.user == null) {
                return ApiServer.Reply.error(401, 401, "Unauthorized");
            }
            List<Trip> mine = new ArrayList<>();
            for (Trip trip : trips.values()) {
                if (call.token.user.uid.equals(trip.uid)) {
                    mine.add(trip);
                }
            }
            return ApiServer.Reply.data(gson.toJsonTree(mine));
        });
        server.route("/share/trip/doas/", call -> {
            Day day = findDay(call);
            List<Day> list = new ArrayList<>();
            if (day != null) {
                list.add(day);
            }
            return ApiServer.Reply.data(gson.toJsonTree(list));
        });
        server.route("/share/doa/poas/", call -> {
            Day day = findDay(call);
            return day == null ? ApiServer.Reply.error(404, "没有这一天")
                    : ApiServer.Reply.data(gson.toJsonTree(day.poas));
        });
        server.route("/share/doa/save/", call -> {
            Day day = findDay(call);
            if (day == null) {
                return ApiServer.Reply.error(404, "没有这一天");
            }
            JsonObject data = gson.fromJson(call.param("data"), JsonObject.class);
            synchronized (this) {
                saves.add(call.param("data"));
                if (data.has("coverPic") && !data.get("coverPic").isJsonNull()) {
                    day.coverPic = data.get("coverPic").getAsString();
                }
                if (data.has("coverTitle") && !data.get("coverTitle").isJsonNull()) {
                    day.coverTitle = data.get("coverTitle").getAsString();
                }
                for (JsonElement e : data.getAsJsonArray("content")) {
                    JsonObject item = e.getAsJsonObject();
                    for (Poa poa : day.poas) {
                        if (poa.poaId == item.get("poaId").getAsInt()) {
                            poa.desc = item.has("desc") && !item.get("desc").isJsonNull() ? item.get("desc").getAsString() : "";
                            poa.show = item.get("show").getAsBoolean();
                            JsonArray urls = item.getAsJsonArray("images");
                            List<String> kept = new ArrayList<>();
                            for (JsonElement u : urls) {
                                if (!u.getAsString().isEmpty()) {
                                    kept.add(u.getAsString());
                                }
                            }
                            poa.images = kept.toArray(new String[0]);
                        }
                    }
                }
                day.shareUrl = server.baseUrl() + "/share/doa/?tid=" + day.tripId + "&day=" + day.day;
            }
            return ApiServer.Reply.ok();
        });
    }

    /** The bytes of the multipart field named "file". */
    private static byte[] fileOf(ApiServer.Call call) {
        String type = call.header("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(call.body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"file\"")) {
                continue;
            }
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            return value.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }
}
