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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The mine tab's endpoints of the HTTP API stand-in (ApiServer), all for the signed-in user and
 * answered from what they keep:
 * <ul>
 * <li>the mine tab's menu (/config/my-customize-menu/): favourites, travellers, private trips;</li>
 * <li>favourites: the list (/super/favorite/list/) pages the user's kept plans of one type ("super"
 * plans, "theme" themes), in the order they were offered; /super/favorite/total/ counts them. The
 * plans and who keeps which are SelectRoutes' (its /super/favorite/ keeps and drops them);</li>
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

    public void addPrivateTrip(User user, int tid, String title, String author, String... locations) {
        Map<String, Object> trip = new LinkedHashMap<>();
        trip.put("tid", tid);
        trip.put("title", title);
        trip.put("image", "");
        trip.put("author", author);
        trip.put("locations", Arrays.asList(locations));
        privateTrips.computeIfAbsent(user.uid, k -> Collections.synchronizedList(new ArrayList<Map<String, Object>>())).add(trip);
    }

    public List<Map<String, Object>> contactsOf(User user) {
        return contacts.computeIfAbsent(user.uid, k -> Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
    }

    // endregion

    private static User signedIn(Call call) {
        return call.token == null || call.token.expiresAt < System.currentTimeMillis() ? null : call.token.user;
    }

    /** The plans on offer that the user keeps, in the order they were offered. */
    private List<SelectRoutes.Plan> keptPlans(User user) {
        Set<String> kept = server.select.favourites.get(user.uid);
        List<SelectRoutes.Plan> found = new ArrayList<>();
        if (kept != null) {
            synchronized (server.select.plans) {
                for (SelectRoutes.Plan plan : server.select.plans) {
                    if (kept.contains(plan.id)) {
                        found.add(plan);
                    }
                }
            }
        }
        return found;
    }

    /** A kept plan as RecommendModel reads it. */
    private static Map<String, Object> planJson(SelectRoutes.Plan plan) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", plan.id);
        m.put("type", plan.type);
        m.put("status", plan.status);
        m.put("title", plan.title_adj);
        m.put("title_adj", plan.title_adj);
        m.put("title_days", plan.title_days);
        m.put("title_topic", plan.title_topic);
        m.put("title_location", plan.title_location);
        m.put("titlepic", plan.titlepic);
        m.put("basic_price", plan.basic_price);
        m.put("url", plan.url);
        m.put("favouriteNumber", plan.favouriteNumber);
        m.put("isFavourited", 1);
        return m;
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

    /** What a route does for a signed-in caller. */
    private interface UserRoute {
        Reply handle(Call call, User u) throws Exception;
    }

    /** A route for signed-in callers; anyone else gets 6011 (请先登录). */
    private void userRoute(String path, UserRoute route) {
        server.route(path, call -> {
            User u = signedIn(call);
            return u == null ? Reply.error(6011, "请先登录") : route.handle(call, u);
        });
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
        userRoute("/super/favorite/list/", (call, u) -> {
            String type = call.param("type") == null || call.param("type").isEmpty() ? "super" : call.param("type");
            List<Map<String, Object>> ofType = new ArrayList<>();
            for (SelectRoutes.Plan plan : keptPlans(u)) {
                if (type.equals(plan.type)) {
                    ofType.add(planJson(plan));
                }
            }
            int size = Math.max(1, intParam(call, "pagesize", 20));
            int from = Math.max(0, (intParam(call, "page", 1) - 1) * size);
            return Reply.data(ofType.subList(Math.min(from, ofType.size()), Math.min(from + size, ofType.size())));
        });
        server.route("/super/favorite/total/", call -> {
            User u = signedIn(call);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("totalFavorite", u == null ? 0 : keptPlans(u).size());
            return Reply.data(m);
        });
        userRoute("/py/tmall/api2/contact/get", (call, u) -> Reply.data(new ArrayList<>(contactsOf(u))));
        userRoute("/py/tmall/api2/contact/add", (call, u) -> {
            Map<String, Object> contact = new LinkedHashMap<>();
            synchronized (this) {
                contact.put("id", String.valueOf(nextContact++));
            }
            copyFields(call, contact);
            contactsOf(u).add(contact);
            return Reply.ok();
        });
        userRoute("/py/tmall/api2/contact/edit", (call, u) -> {
            Map<String, Object> contact = findContact(u, String.valueOf(call.param("id")));
            if (contact == null) {
                return Reply.error(1, "旅客不存在");
            }
            copyFields(call, contact);
            return Reply.ok();
        });
        userRoute("/py/tmall/api2/contact/del", (call, u) -> {
            Map<String, Object> contact = findContact(u, String.valueOf(call.param("id")));
            if (contact == null) {
                return Reply.error(1, "旅客不存在");
            }
            contactsOf(u).remove(contact);
            return Reply.ok();
        });
        userRoute("/trip/private/list2/", (call, u) -> {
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
