package com.dorletix.stubs.server;

import com.dorletix.stubs.server.ApiServer.Call;
import com.dorletix.stubs.server.ApiServer.Reply;
import com.dorletix.stubs.server.ApiServer.User;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The mine tab's endpoints of the HTTP API stand-in (ApiServer), all for the signed-in user and
 * answered from what they keep:
 * <ul>
 * <li>the mine tab's menu (/config/my-customize-menu/): favourites, travellers, private trips;</li>
 * <li>favourites: plans and themes given with {@link #addPlan} may be kept or dropped
 * (/super/favorite/, isFavorite 1 or 0); the list (/super/favorite/list/) pages the user's kept
 * items of one type, newest first; /super/favorite/total/ counts them;</li>
 * <li>travellers (/py/tmall/api2/contact/get, add, edit, del): each user's contacts, the fields
 * of MineContact as sent, an id given on add;</li>
 * <li>private trips (/trip/private/list2/): those given with {@link #addPrivateTrip}.</li>
 * </ul>
 */
public class MineRoutes {
    /** The fields of a contact (MineContact) the server keeps. */
    public static final List<String> CONTACT_FIELDS = Arrays.asList("lastname_en", "firstname_en", "lastname_cn",
            "firstname_cn", "sign_pl", "sex", "nation", "passport", "birthday", "valid", "email", "mobile_code",
            "mobile", "address", "province", "city", "area", "passenger_type", "passport_img_small",
            "passport_img_big", "visa_info");

    private final ApiServer server;
    /** Plans and themes by id, as RecommendModel fields. */
    public final Map<String, Map<String, Object>> plans = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>());
    /** Each user's kept plan ids, newest last. */
    public final Map<String, List<String>> favourites = new ConcurrentHashMap<>();
    /** Each user's contacts, by uid. */
    public final Map<String, List<Map<String, Object>>> contacts = new ConcurrentHashMap<>();
    /** Each user's private trips (MinePrivateTripMode fields), by uid. */
    public final Map<String, List<Map<String, Object>>> privateTrips = new ConcurrentHashMap<>();
    private int nextContact = 1;

    MineRoutes(ApiServer server) {
        this.server = server;
        register();
    }

    public static MineRoutes install(ApiServer server) {
        return new MineRoutes(server);
    }

    // region state for tests and the start runner

    /** A plan ("super") or theme ("theme") that users may keep. */
    public Map<String, Object> addPlan(String id, String type, String title, String url) {
        Map<String, Object> plan = new LinkedHashMap<>();
        plan.put("id", id);
        plan.put("type", type);
        plan.put("title", title);
        plan.put("title_adj", title);
        plan.put("url", url);
        plan.put("status", 1);
        plan.put("favouriteNumber", 0);
        plan.put("isFavourited", 0);
        plans.put(id, plan);
        return plan;
    }

    public void addPrivateTrip(User user, int tid, String title, String author, String... locations) {
        Map<String, Object> trip = new LinkedHashMap<>();
        trip.put("tid", tid);
        trip.put("title", title);
        trip.put("image", "");
        trip.put("author", author);
        trip.put("locations", Arrays.asList(locations));
        privateTrips.computeIfAbsent(user.uid, k -> Collections.synchronizedList(new ArrayList<Map<String, Object>>())).add(trip);
    }

    public List<String> favouritesOf(User user) {
        return favourites.computeIfAbsent(user.uid, k -> Collections.synchronizedList(new ArrayList<String>()));
    }

    public List<Map<String, Object>> contactsOf(User user) {
        return contacts.computeIfAbsent(user.uid, k -> Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
    }

    // endregion

    private static User signedIn(Call call) {
        return call.token == null || call.token.expiresAt < System.currentTimeMillis() ? null : call.token.user;
    }

    private int favouriteCount(String id) {
        int n = 0;
        for (List<String> kept : favourites.values()) {
            if (kept.contains(id)) {
                n++;
            }
        }
        return n;
    }

    private Map<String, Object> findContact(User user, String id) {
        for (Map<String, Object> c : contactsOf(user)) {
            if (c.get("id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    private static int intParam(Call call, String name, int fallback) {
        try {
            return Integer.parseInt(call.param(name));
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }

    private void register() {
        server.route("/config/my-customize-menu/", call -> {
            Map<String, Object> menu = new LinkedHashMap<>();
            menu.put("headers", Arrays.asList(menuItem("我的收藏", "dorletix://tripmaster/favorite?needLogin=true"),
                    menuItem("旅客信息", "dorletix://tripmaster/contactlist?needLogin=true")));
            menu.put("groups", Collections.singletonList(Collections.singletonList(
                    menuItem("私密行程", "dorletix://tripmaster/privateTrip?needLogin=true"))));
            return Reply.data(menu);
        });
        server.route("/super/favorite/", call -> {
            User u = signedIn(call);
            if (u == null) {
                return Reply.error(6011, "请先登录");
            }
            String id = call.param("superId");
            if (id == null || !plans.containsKey(id)) {
                return Reply.error(1, "线路不存在");
            }
            List<String> kept = favouritesOf(u);
            boolean keep = "1".equals(call.param("isFavorite"));
            kept.remove(id);
            if (keep) {
                kept.add(id);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("isFavorite", keep ? 1 : 0);
            return Reply.data(m);
        });
        server.route("/super/favorite/list/", call -> {
            User u = signedIn(call);
            if (u == null) {
                return Reply.error(6011, "请先登录");
            }
            String type = call.param("type") == null || call.param("type").isEmpty() ? "super" : call.param("type");
            List<String> kept = new ArrayList<>(favouritesOf(u));
            Collections.reverse(kept);
            List<Map<String, Object>> ofType = new ArrayList<>();
            for (String id : kept) {
                Map<String, Object> plan = plans.get(id);
                if (plan != null && type.equals(plan.get("type"))) {
                    Map<String, Object> item = new LinkedHashMap<>(plan);
                    item.put("isFavourited", 1);
                    item.put("favouriteNumber", favouriteCount(id));
                    ofType.add(item);
                }
            }
            int size = Math.max(1, intParam(call, "pagesize", 20));
            int from = Math.max(0, (intParam(call, "page", 1) - 1) * size);
            return Reply.data(ofType.subList(Math.min(from, ofType.size()), Math.min(from + size, ofType.size())));
        });
        server.route("/super/favorite/total/", call -> {
            User u = signedIn(call);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("totalFavorite", u == null ? 0 : favouritesOf(u).size());
            return Reply.data(m);
        });
        server.route("/py/tmall/api2/contact/get", call -> {
            User u = signedIn(call);
            return u == null ? Reply.error(6011, "请先登录") : Reply.data(new ArrayList<>(contactsOf(u)));
        });
        server.route("/py/tmall/api2/contact/add", call -> {
            User u = signedIn(call);
            if (u == null) {
                return Reply.error(6011, "请先登录");
            }
            Map<String, Object> contact = new LinkedHashMap<>();
            synchronized (this) {
                contact.put("id", String.valueOf(nextContact++));
            }
            copyFields(call, contact);
            contactsOf(u).add(contact);
            return Reply.ok();
        });
        server.route("/py/tmall/api2/contact/edit", call -> {
            User u = signedIn(call);
            if (u == null) {
                return Reply.error(6011, "请先登录");
            }
            Map<String, Object> contact = findContact(u, String.valueOf(call.param("id")));
            if (contact == null) {
                return Reply.error(1, "旅客不存在");
            }
            copyFields(call, contact);
            return Reply.ok();
        });
        server.route("/py/tmall/api2/contact/del", call -> {
            User u = signedIn(call);
            if (u == null) {
                return Reply.error(6011, "请先登录");
            }
            Map<String, Object> contact = findContact(u, String.valueOf(call.param("id")));
            if (contact == null) {
                return Reply.error(1, "旅客不存在");
            }
            contactsOf(u).remove(contact);
            return Reply.ok();
        });
        server.route("/trip/private/list2/", call -> {
            User u = signedIn(call);
            if (u == null) {
                return Reply.error(6011, "请先登录");
            }
            List<Map<String, Object>> trips = privateTrips.get(u.uid);
            return Reply.data(trips == null ? new ArrayList<>() : new ArrayList<>(trips));
        });
    }

    /** Fields as sent; visa_info comes as a JSON list (or empty) and is kept as one. */
    private static void copyFields(Call call, Map<String, Object> contact) {
        for (String field : CONTACT_FIELDS) {
            String value = call.param(field);
            if (value == null) {
                continue;
            }
            if ("visa_info".equals(field)) {
                if (value.isEmpty()) {
                    contact.remove(field);
                } else {
                    contact.put(field, JsonParser.parseString(value));
                }
            } else {
                contact.put(field, value);
            }
        }
    }

    private static Map<String, Object> menuItem(String title, String schema) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("title", title);
        item.put("imageUrl", "");
        item.put("schema", schema);
        item.put("isNew", 0);
        item.put("visibleUser", "3");
        item.put("guestSee", 1);
        item.put("startVersion", "");
        return item;
    }
}
