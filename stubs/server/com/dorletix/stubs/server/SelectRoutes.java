package com.dorletix.stubs.server;

import com.dorletix.stubs.server.ApiServer.Call;
import com.dorletix.stubs.server.ApiServer.Reply;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The HTTP API stand-in's trip plans on offer (the recommend, select and search screens): plans
 * given with {@link #addPlan} are searched by destination, keywords and filter values, sorted and
 * paged; the destination continents, filter groups, line groups, sort orders and hot words are
 * what tests give; a signed-in user favourites and unfavourites plans.
 */
public class SelectRoutes {
    public static final int PAGE_SIZE = 20;
    /** Sort value ordering by price, lowest first; any other keeps the order plans were added in. */
    public static final String SORT_PRICE = "price";

    /** One plan, as RecommendModel reads it (main_pack of a list item). */
    public static class Plan {
        public String id;
        public String type = "super";
        public int status = 1;
        public String title_adj;
        public String title_days;
        public String title_topic;
        public String title_location;
        public String titlepic = "";
        public String basic_price;
        public String url;
        public int favouriteNumber;
        public int isFavourited;
        /** Location ids (country lid or continent eid) the plan goes to. */
        public transient Set<String> locations = new HashSet<>();
        /** Filter group value to the option values the plan matches, e.g. theme to {"island"}. */
        public transient Map<String, Set<String>> tags = new LinkedHashMap<>();
    }

    private final ApiServer server;
    public final List<Plan> plans = Collections.synchronizedList(new ArrayList<Plan>());
    public final List<Map<String, Object>> continents = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    public final List<Map<String, Object>> filterGroups = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    public final List<Map<String, Object>> lineGroups = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    public final List<Map<String, Object>> sortTypes = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    public final List<Map<String, Object>> hotWords = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    /** Favourite plan ids by uid. */
    public final Map<String, Set<String>> favourites = new ConcurrentHashMap<>();
    /** The params of the last search (/super/search/v4/). */
    public volatile Map<String, String> lastSearch;

    private SelectRoutes(ApiServer server) {
        this.server = server;
        register();
    }

    public static SelectRoutes install(ApiServer server) {
        return new SelectRoutes(server);
    }

    // region state given by tests and the start runner

    public synchronized Plan addPlan(String id, String title, String days, String topic, String price, String... locations) {
        Plan plan = new Plan();
        plan.id = id;
        plan.title_adj = title;
        plan.title_days = days;
        plan.title_topic = topic;
        plan.title_location = title;
        plan.basic_price = price;
        plan.url = server.baseUrl() + "/plan/" + id + ".html";
        plan.locations.addAll(Arrays.asList(locations));
        plans.add(plan);
        return plan;
    }

    public static Map<String, Object> nameValue(String name, String value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("value", value);
        return m;
    }

    /** A filter or line group: name, value (the request key) and its options as name/value pairs. */
    public static Map<String, Object> group(String name, String value, int selectMore, String... optionPairs) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("name", name);
        g.put("value", value);
        g.put("selectMore", selectMore);
        List<Map<String, Object>> types = new ArrayList<>();
        for (int i = 0; i + 1 < optionPairs.length; i += 2) {
            types.add(nameValue(optionPairs[i], optionPairs[i + 1]));
        }
        g.put("types", types);
        return g;
    }

    /** A continent with its countries given as name/lid pairs. */
    public static Map<String, Object> continent(String name, String eid, String... countryPairs) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("name", name);
        c.put("eid", eid);
        List<Map<String, Object>> countries = new ArrayList<>();
        for (int i = 0; i + 1 < countryPairs.length; i += 2) {
            Map<String, Object> country = new LinkedHashMap<>();
            country.put("name", countryPairs[i]);
            country.put("lid", countryPairs[i + 1]);
            country.put("imgUrl", "");
            country.put("isHot", 0);
            countries.add(country);
        }
        c.put("countries", countries);
        c.put("ad", new ArrayList<>());
        return c;
    }

    // endregion

    private Set<String> favouritesOf(Call call) {
        ApiServer.User user = call.token == null ? null : call.token.user;
        if (user == null) {
            return null;
        }
        return favourites.computeIfAbsent(user.uid, k -> Collections.synchronizedSet(new HashSet<String>()));
    }

    private static Set<String> split(String csv) {
        Set<String> values = new HashSet<>();
        if (csv != null) {
            for (String v : csv.split(",")) {
                if (!v.trim().isEmpty()) {
                    values.add(v.trim());
                }
            }
        }
        return values;
    }

    private boolean matches(Plan plan, Map<String, String> params) {
        Set<String> locations = split(params.get("locations"));
        if (!locations.isEmpty() && Collections.disjoint(locations, plan.locations)) {
            return false;
        }
        String keywords = params.get("keywords");
        if (keywords != null && !keywords.isEmpty()) {
            String text = plan.title_adj + plan.title_days + plan.title_topic + plan.title_location;
            if (!text.contains(keywords)) {
                return false;
            }
        }
        for (Map<String, Object> group : filterGroups) {
            String key = (String) group.get("value");
            Set<String> wanted = split(params.get(key));
            wanted.remove("all");
            if (!wanted.isEmpty()) {
                Set<String> has = plan.tags.get(key);
                if (has == null || Collections.disjoint(wanted, has)) {
                    return false;
                }
            }
        }
        return true;
    }

    private Map<String, Object> page(List<Plan> found, Call call) {
        Set<String> mine = favouritesOf(call);
        int page = parse(call.param("pageno"), 1);
        int size = parse(call.param("pagesize"), PAGE_SIZE);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * size; i >= 0 && i < found.size() && i < page * size; i++) {
            Plan plan = found.get(i);
            plan.isFavourited = mine != null && mine.contains(plan.id) ? 1 : 0;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("main_pack", plan);
            item.put("branch_packs", new ArrayList<>());
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("shareTitle", "精选线路");
        data.put("shareContent", found.size() + "条线路");
        data.put("shareUrl", server.baseUrl() + "/super/share/");
        data.put("shareImg", "");
        data.put("size", found.size());
        data.put("list", list);
        return data;
    }

    private static int parse(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void register() {
        server.route("/super/search/v4/", call -> {
            lastSearch = new LinkedHashMap<>(call.params);
            List<Plan> found = new ArrayList<>();
            synchronized (plans) {
                for (Plan plan : plans) {
                    if (matches(plan, call.params)) {
                        found.add(plan);
                    }
                }
            }
            if (SORT_PRICE.equals(call.param("order_rule"))) {
                found.sort(Comparator.comparingInt(p -> parse(p.basic_price, Integer.MAX_VALUE)));
            }
            return Reply.data(page(found, call));
        });
        // Everything on offer, for the list that falls back when a search runs out.
        server.route("/super/recommend/", call -> {
            List<Plan> all;
            synchronized (plans) {
                all = new ArrayList<>(plans);
            }
            return Reply.data(page(all, call));
        });
        server.route("/super/countries/v3/", call -> Reply.data(new ArrayList<>(continents)));
        server.route("/super/meta/v2/", call -> Reply.data(new ArrayList<>(filterGroups)));
        server.route("/super/group/", call -> Reply.data(new ArrayList<>(lineGroups)));
        server.route("/super/sortconditions/", call -> Reply.data(new ArrayList<>(sortTypes)));
        server.route("/super/search/words/", call -> Reply.data(new ArrayList<>(hotWords)));
        // POST favourites a plan, DELETE unfavourites it; the reply is the plan's new state.
        server.route("/super/favorite/", call -> {
            Set<String> mine = favouritesOf(call);
            if (mine == null) {
                return Reply.error(6011, "请先登录");
            }
            String id = call.param("superId");
            Plan plan = null;
            synchronized (plans) {
                for (Plan p : plans) {
                    if (p.id.equals(id)) {
                        plan = p;
                    }
                }
            }
            if (plan == null) {
                return Reply.error(404, "线路不存在");
            }
            boolean add = !"DELETE".equals(call.method);
            if (add && mine.add(id)) {
                plan.favouriteNumber++;
            } else if (!add && mine.remove(id)) {
                plan.favouriteNumber = Math.max(0, plan.favouriteNumber - 1);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("isFavorite", mine.contains(id) ? 1 : 0);
            m.put("favouriteNumber", plan.favouriteNumber);
            return Reply.data(m);
        });
    }
}
