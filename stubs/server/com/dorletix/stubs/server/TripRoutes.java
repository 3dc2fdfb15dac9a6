package com.dorletix.stubs.server;

import com.dorletix.stubs.server.ApiServer.Call;
import com.dorletix.stubs.server.ApiServer.Reply;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The trips part's endpoints of the HTTP API stand-in (ApiServer): the user's trips by state
 * (/route/routes/), deleting one of them (DELETE /route/ with the list item's id),
 * a trip's detail, version, products (vouchers) and offline packages, a place's
 * details, taxi suggestions and error reports on it, guides (bibles), dishes, and visa orders
 * (info, materials, progress), and the trip assistant's messages (/message/assist/, from HomeApi's
 * mailboxes), and what the trip tab shows a signed-out user (/prop/sample/trip/: the sample trip
 * and the hot-pack tabs given in {@link #sampleTrip} and {@link #addHotPacks}). State is real: trips, places and visa orders given with the add methods are served
 * from memory, a trip's state decides its list, error reports are kept in {@link #poaReports}.
 * Trips belong to the signed-in user that {@link #addTrip} names; other callers get empty lists.
 */
public class TripRoutes {
    public static final String CONSULTING = "consulting";
    public static final String SERVING = "serving";
    public static final String FINISHED = "finished";

    /** One trip of a user: its list item (TripFlowListItemInfo fields) and what hangs off it. */
    public static class Trip {
        public String uid;
        public String state;
        public final Map<String, Object> item = new LinkedHashMap<>();
        /** TripDetail.DataClass fields, served by /trip/detail/. */
        public Map<String, Object> detail;
        public int version = 1;
        /** Merchandises and vouchers of the trip, served by /trip/product/. */
        public Object product;
        /** OfflineInfo records of the trip's packages (see addOfflinePackage), served by /tripoffline/info/. */
        public final List<Map<String, Object>> offline = new ArrayList<>();
        /** Guides by country id, served by /bible/countries_bibles/. */
        public final Map<String, Object> bibles = new LinkedHashMap<>();
    }

    /** A visa order: one info per traveller, the materials, and the progress of each country. */
    public static class VisaOrder {
        public final List<Map<String, Object>> infos = new ArrayList<>();
        public Map<String, Object> material;
        public final List<Map<String, Object>> progress = new ArrayList<>();
    }

    private final ApiServer server;
    public final Map<String, Trip> trips = Collections.synchronizedMap(new LinkedHashMap<String, Trip>());
    public final Map<String, VisaOrder> visaOrders = Collections.synchronizedMap(new LinkedHashMap<String, VisaOrder>());
    /** "tid:pid" to the CPlanDetail.DetailContent of the place. */
    public final Map<String, Object> poaDetails = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
    /** taxi suggestion id to the CPlanDetail.DetailContent of the taxi ride it suggests. */
    public final Map<String, Object> taxiSuggests = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
    /** dish id to DietFood fields; top type id to its hot dishes. */
    public final Map<String, Object> dishes = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
    public final Map<String, Object> hotDiets = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
    /** The dish dictionary of dish search: "dict" (groups with their details) and "common" (hot searches). */
    public final Map<String, Object> foodDict = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
    public final List<Map<String, String>> poaReports = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /** Offline packages by name, served with Range support by {@link #packageUrl}. */
    public final Map<String, byte[]> packages = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());
    private com.sun.net.httpserver.HttpServer packageHost;

    TripRoutes(ApiServer server) {
        this.server = server;
        registerRoutes();
        registerDetailRoutes();
        registerSampleRoutes();
    }

    /**
     * The address of an offline package on the package host (a second loopback server, as the
     * real packages live on a file host, not on the API host). Started on first use.
     */
    public synchronized String packageUrl(String name) {
        if (packageHost == null) {
            try {
                packageHost = com.sun.net.httpserver.HttpServer.create(
                        new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            packageHost.createContext("/offline/", this::servePackage);
            packageHost.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "package-host");
                t.setDaemon(true);
                return t;
            }));
            packageHost.start();
        }
        return "http://127.0.0.1:" + packageHost.getAddress().getPort() + "/offline/" + name;
    }

    synchronized void stopPackageHost() {
        if (packageHost != null) {
            packageHost.stop(0);
            packageHost = null;
        }
    }

    private void servePackage(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
        byte[] data = packages.get(ex.getRequestURI().getPath().substring("/offline/".length()));
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        int from = 0;
        int to = data.length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        int status = 200;
        if (range != null && range.startsWith("bytes=")) {
            String[] fromTo = range.substring(6).split("-", 2);
            from = Integer.parseInt(fromTo[0]);
            if (fromTo.length > 1 && !fromTo[1].isEmpty()) {
                to = Math.min(to, Integer.parseInt(fromTo[1]));
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        int length = Math.max(0, to - from + 1);
        ex.sendResponseHeaders(status, length);
        try (java.io.OutputStream os = ex.getResponseBody()) {
            os.write(data, from, length);
        }
    }

    public static TripRoutes install(ApiServer server) {
        return new TripRoutes(server);
    }

    /** Adds a trip of the user in the given state; item holds its list fields (title, startDate...). */
    public synchronized Trip addTrip(ApiServer.User user, String tripId, String state, Map<String, Object> item) {
        Trip trip = new Trip();
        trip.uid = user.uid;
        trip.state = state;
        if (item != null) {
            trip.item.putAll(item);
        }
        trip.item.put("tripId", tripId);
        trips.put(tripId, trip);
        return trip;
    }

    /**
     * The stand-in's local key: each package's own key is sent encrypted with it (secret_key). The
     * native stand-in of the app's key library (stubs/native/sjbaes.c) hands the app the same key.
     */
    public static final String LOCAL_KEY = "StandInLocalKey1";

    /**
     * Makes an offline package of the trip as the app reads one, puts it on the package host and
     * its record on the trip: each file (name to text) AES-encrypted with the package's own key,
     * zipped in a folder with that key as password; the record carries the key encrypted with
     * {@link #LOCAL_KEY}, the package's address, size and md5.
     */
    public synchronized Map<String, Object> addOfflinePackage(Trip trip, int dataType, int version, Map<String, String> files) {
        String tid = String.valueOf(trip.item.get("tripId"));
        String secret = String.format("%016x", new java.security.SecureRandom().nextLong());
        String name = tid + "_" + dataType + "_" + version + ".zip";
        try {
            java.io.File zipFile = java.io.File.createTempFile("offline", ".zip");
            zipFile.delete();
            net.lingala.zip4j.core.ZipFile zip = new net.lingala.zip4j.core.ZipFile(zipFile);
            for (Map.Entry<String, String> f : files.entrySet()) {
                net.lingala.zip4j.model.ZipParameters p = new net.lingala.zip4j.model.ZipParameters();
                p.setEncryptFiles(true);
                p.setEncryptionMethod(net.lingala.zip4j.util.Zip4jConstants.ENC_METHOD_STANDARD);
                p.setPassword(secret);
                p.setSourceExternalStream(true);
                p.setFileNameInZip(tid + "/" + f.getKey());
                zip.addStream(new java.io.ByteArrayInputStream(aes(secret, f.getValue().getBytes("UTF-8"))), p);
            }
            byte[] data = java.nio.file.Files.readAllBytes(zipFile.toPath());
            zipFile.delete();
            packages.put(name, data);
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("tid", tid);
            record.put("data_type", dataType);
            record.put("version", version);
            record.put("secret_key", java.util.Base64.getEncoder().encodeToString(aes(LOCAL_KEY, secret.getBytes("UTF-8"))));
            record.put("url", packageUrl(name));
            record.put("filesize", String.valueOf(data.length));
            record.put("md5", String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(data))));
            record.put("compress_type", 2);
            trip.offline.add(record);
            return record;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] aes(String key, byte[] data) throws java.security.GeneralSecurityException {
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key.getBytes(java.nio.charset.StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(data);
    }

    public synchronized VisaOrder addVisaOrder(String visaOrderId) {
        VisaOrder order = new VisaOrder();
        visaOrders.put(visaOrderId, order);
        return order;
    }

    private static ApiServer.User caller(Call call) {
        boolean valid = call.token != null && call.token.expiresAt >= System.currentTimeMillis();
        return valid ? call.token.user : null;
    }

    private Trip tripOf(Call call) {
        Trip trip = trips.get(call.param("tid") == null ? "" : call.param("tid"));
        ApiServer.User user = caller(call);
        if (trip == null || user == null || !user.uid.equals(trip.uid)) {
            return null;
        }
        return trip;
    }

    private static Reply noTrip() {
        return Reply.error(4004, "行程不存在");
    }

    private void registerRoutes() {
        // The trip tab: the caller's trips in three lists by state.
        server.route("/route/routes/", call -> {
            ApiServer.User user = caller(call);
            Map<String, Object> route = new LinkedHashMap<>();
            route.put("curTimestamp", System.currentTimeMillis() / 1000);
            List<Object> consulting = new ArrayList<>();
            List<Object> serving = new ArrayList<>();
            List<Object> finished = new ArrayList<>();
            synchronized (trips) {
                for (Trip t : trips.values()) {
                    if (user == null || !user.uid.equals(t.uid)) {
                        continue;
                    }
                    if (CONSULTING.equals(t.state)) {
                        consulting.add(t.item);
                    } else if (SERVING.equals(t.state)) {
                        serving.add(t.item);
                    } else if (FINISHED.equals(t.state)) {
                        finished.add(t.item);
                    }
                }
            }
            route.put(CONSULTING, consulting);
            route.put(SERVING, serving);
            route.put(FINISHED, finished);
            // the trip assistant's messages, shown under a trip's detail (TripRoute.AssistMessage)
            List<HomeApi.Msg> assist = assistMessages(call);
            int unread = 0;
            for (HomeApi.Msg m : assist) {
                unread += HomeApi.UNREAD.equals(m.hasRead) ? 1 : 0;
            }
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("unReadSize", unread);
            message.put("messages", assist);
            route.put("message", message);
            return Reply.data(route);
        });
        // Deletes the caller's trip whose list item id is routeId; other methods are refused.
        server.route("/route/", call -> {
            ApiServer.User user = caller(call);
            if (!"DELETE".equals(call.method)) {
                return Reply.error(405, 405, "method not allowed");
            }
            synchronized (trips) {
                for (Map.Entry<String, Trip> e : trips.entrySet()) {
                    Trip t = e.getValue();
                    if (user != null && user.uid.equals(t.uid) && String.valueOf(t.item.get("id")).equals(call.param("routeId"))) {
                        trips.remove(e.getKey());
                        return Reply.ok();
                    }
                }
            }
            return noTrip();
        });
        // One tab of the trip list: the caller's trips whose state is rtab.
        server.route("/route/list/v3/", call -> {
            ApiServer.User user = caller(call);
            String tab = call.param("rtab") == null ? SERVING : call.param("rtab");
            List<Object> list = new ArrayList<>();
            synchronized (trips) {
                for (Trip t : trips.values()) {
                    if (user != null && user.uid.equals(t.uid) && tab.equals(t.state)) {
                        list.add(t.item);
                    }
                }
            }
            return Reply.data(list);
        });
        server.route("/trip/detail/", call -> {
            Trip trip = tripOf(call);
            return trip == null || trip.detail == null ? noTrip() : Reply.data(trip.detail);
        });
        server.route("/trip/get_trip_version/", call -> {
            Trip trip = tripOf(call);
            if (trip == null) {
                return noTrip();
            }
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("version", trip.version);
            return Reply.data(v);
        });
        server.route("/trip/product/", call -> {
            Trip trip = tripOf(call);
            return trip == null || trip.product == null ? noTrip() : Reply.data(trip.product);
        });
        // The offline packages of one of the caller's trips (tid), or of all the caller's trips
        // (tid empty): the caller's trip ids under the uid, each trip's records under "info".
        server.route("/tripoffline/info/", call -> {
            ApiServer.User user = caller(call);
            String tid = call.param("tid") == null ? "" : call.param("tid");
            if (user == null || (!tid.isEmpty() && tripOf(call) == null)) {
                return noTrip();
            }
            List<String> tids = new ArrayList<>();
            Map<String, Object> info = new LinkedHashMap<>();
            synchronized (trips) {
                for (Map.Entry<String, Trip> t : trips.entrySet()) {
                    if (user.uid.equals(t.getValue().uid) && (tid.isEmpty() || tid.equals(t.getKey()))) {
                        tids.add(t.getKey());
                        info.put(t.getKey(), t.getValue().offline);
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("auto_check", 0);
            data.put("delete", 0);
            data.put(user.uid, tids);
            data.put("info", info);
            return Reply.data(data);
        });
        server.route("/bible/countries_bibles/", call -> {
            Trip trip = tripOf(call);
            if (trip == null) {
                return noTrip();
            }
            Object bibles = trip.bibles.get(call.param("country") == null ? "" : call.param("country"));
            return bibles == null ? Reply.error(4004, "暂无锦囊") : Reply.data(bibles);
        });
        // A place's details: one DetailContent per requested pid, in the order asked.
        server.route("/trip/poa/details/", call -> {
            Trip trip = tripOf(call);
            String pids = call.param("pids");
            if (trip == null || pids == null || pids.isEmpty()) {
                return noTrip();
            }
            List<Object> list = new ArrayList<>();
            for (String pid : pids.split(",")) {
                Object d = poaDetails.get(call.param("tid") + ":" + pid.trim());
                if (d == null) {
                    return Reply.error(4004, "景点不存在");
                }
                list.add(d);
            }
            return Reply.data(list);
        });
        // A taxi suggestion of a traffic place: its ride, as a one-entry list of details.
        server.route("/trip/taxi-suggest/", call -> {
            Object d = taxiSuggests.get(String.valueOf(call.param("taxiSuggestId")));
            return d == null ? Reply.error(4004, "暂无出行建议") : Reply.data(Collections.singletonList(d));
        });
        // Reporting an error on a place: kept with who sent it; a report needs its text.
        server.route("/feedback/poa/add/", call -> {
            String content = call.param("content");
            if (content == null || content.trim().isEmpty()) {
                return Reply.error(1001, "请填写纠错内容");
            }
            Map<String, String> report = new LinkedHashMap<>();
            ApiServer.User user = caller(call);
            report.put("uid", user == null ? "" : user.uid);
            report.put("tid", call.param("tid"));
            report.put("pid", call.param("pid"));
            report.put("content", content);
            report.put("email", call.param("email"));
            report.put("imageUrl", call.param("imageUrl"));
            poaReports.add(report);
            return Reply.ok();
        });
        server.route("/prop/food/dict/", call -> foodDict.isEmpty() ? Reply.error(4004, "暂无数据") : Reply.data(foodDict));
        server.route("/diet/hot/", call -> {
            Object hot = hotDiets.get(call.param("id") == null ? "" : call.param("id"));
            return hot == null ? Reply.error(4004, "暂无美食") : Reply.data(hot);
        });
        server.route("/diet/dish/detail/", call -> {
            Object dish = dishes.get(call.param("dish_id") == null ? "" : call.param("dish_id"));
            return dish == null ? Reply.error(4004, "菜品不存在") : Reply.data(dish);
        });
        server.route("/visa/orderinfo/", call -> {
            VisaOrder order = visaOrders.get(call.param("visaOrderId") == null ? "" : call.param("visaOrderId"));
            return order == null ? Reply.error(4004, "签证订单不存在") : Reply.data(order.infos);
        });
        server.route("/visa/material/", call -> {
            VisaOrder order = visaOrders.get(call.param("visaOrderId") == null ? "" : call.param("visaOrderId"));
            return order == null || order.material == null ? Reply.error(4004, "签证订单不存在") : Reply.data(order.material);
        });
        server.route("/visa/detail/", call -> {
            VisaOrder order = visaOrders.get(call.param("order_id") == null ? "" : call.param("order_id"));
            return order == null ? Reply.error(4004, "签证订单不存在") : Reply.data(order.progress);
        });
    }

    // ---- trip detail and progress (helper "tripdetail") ----

    /** A trip's progress stages (name, actionDescription, time), newest first, by the trip's flow id (its list item's "id"). */
    public final Map<String, List<Map<String, Object>>> flowStages = Collections.synchronizedMap(new LinkedHashMap<String, List<Map<String, Object>>>());

    /** Voucher files (PDFs, images) of the file host, by name; served typed by their extension. */
    public final Map<String, byte[]> voucherFiles = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());
    private boolean voucherContext;

    /** Puts a voucher file on the file host (the offline packages' host) and gives its address. */
    public synchronized String voucherUrl(String name, byte[] data) {
        voucherFiles.put(name, data);
        String packages = packageUrl(name);
        if (!voucherContext) {
            packageHost.createContext("/voucher/", this::serveVoucher);
            voucherContext = true;
        }
        return packages.replace("/offline/", "/voucher/");
    }

    private void serveVoucher(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
        String name = ex.getRequestURI().getPath().substring("/voucher/".length());
        byte[] data = voucherFiles.get(name);
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png" : "image/jpeg";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        try (java.io.OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private void registerDetailRoutes() {
        // The progress of one of the caller's trips, by the flow id its list item carries.
        server.route("/route/detail/", call -> {
            ApiServer.User user = caller(call);
            String flowId = call.param("id") == null ? "" : call.param("id");
            synchronized (trips) {
                for (Trip t : trips.values()) {
                    if (user != null && user.uid.equals(t.uid) && flowId.equals(t.item.get("id")) && flowStages.containsKey(flowId)) {
                        Map<String, Object> detail = new LinkedHashMap<>();
                        detail.put("stages", flowStages.get(flowId));
                        return Reply.data(detail);
                    }
                }
            }
            return noTrip();
        });
        // The trip assistant's messages (message center type 2) of the caller's mailbox, newest
        // first, a page of HomeApi.PAGE_SIZE.
        server.route("/message/assist/", call -> {
            int page = 1;
            try {
                page = Integer.parseInt(call.param("page"));
            } catch (NumberFormatException e) {
                // first page
            }
            List<HomeApi.Msg> matching = assistMessages(call);
            int from = Math.max(0, (page - 1) * HomeApi.PAGE_SIZE);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("messages", from >= matching.size() ? new ArrayList<HomeApi.Msg>()
                    : new ArrayList<>(matching.subList(from, Math.min(matching.size(), from + HomeApi.PAGE_SIZE))));
            return Reply.data(data);
        });
    }

    /** The trip assistant's messages (message center type 2) of the caller's mailbox, newest first. */
    private List<HomeApi.Msg> assistMessages(Call call) {
        List<HomeApi.Msg> matching = new ArrayList<>();
        synchronized (server.home) {
            List<HomeApi.Msg> all = server.home.box(HomeApi.mailboxOf(caller(call)));
            for (int i = all.size() - 1; i >= 0; i--) {
                if ("2".equals(all.get(i).msgType)) {
                    matching.add(all.get(i));
                }
            }
        }
        return matching;
    }

    // ---- the sample trip and hot packs of the signed-out trip tab (helper "sample") ----

    /** The sample trip (TripUnloginInfo.SampleTripEntity fields: tid, title, image, author, visible_users), or null for none. */
    public volatile Map<String, Object> sampleTrip;
    /** The hot-pack tabs in order, each a TripUnloginInfo.TripsEntity (id, name, packs); see {@link #addHotPacks}. */
    public final List<Map<String, Object>> hotPacks = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    /** Adds a tab of hot packs named name; each pack holds CommonTripModel fields (tripID, tripTitle, ...). */
    public Map<String, Object> addHotPacks(String name, List<Map<String, Object>> packs) {
        Map<String, Object> tab = new LinkedHashMap<>();
        tab.put("id", hotPacks.size() + 1);
        tab.put("name", name);
        tab.put("packs", packs);
        hotPacks.add(tab);
        return tab;
    }

    private void registerSampleRoutes() {
        // The signed-out trip tab (TripUnloginInfo): the sample trip, if one is given, and the hot-pack tabs.
        server.route("/prop/sample/trip/", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            if (sampleTrip != null) {
                data.put("sampleTrip", sampleTrip);
            }
            synchronized (hotPacks) {
                data.put("trips", new ArrayList<>(hotPacks));
            }
            return Reply.data(data);
        });
    }
}
