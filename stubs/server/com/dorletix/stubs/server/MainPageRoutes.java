/*
 * Serves the home page, trip category and mini helper paths of ApiServer from in-memory
 * collections that callers fill through the add and set methods. install creates the object and
 * registers every handler with server.route. The handlers read the collections at request time, so
 * later additions show in the next reply. Each handler copies a list or map while holding that
 * collection's own lock, because the synchronized wrappers only guard single calls and iterating
 * needs the lock. Theme membership sits in an IdentityHashMap keyed by the item map itself, so the
 * search matches only the exact maps addRecommend returned, even if two items have equal contents.
 * setPropTheme also stores each tab image in server.extras, so the menu URLs point back at this
 * server.
 */
package com.dorletix.stubs.server;

import com.dorletix.stubs.server.ApiServer.Reply;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The home page's, trip categories' and mini helper's endpoints of the HTTP API stand-in
 * (ApiServer). State is real: recommendations, themes, countries and categories given with the
 * add methods are served from memory (the home search filters by theme and pages by 20), wishes
 * and mini helper requests the app sends are kept in {@link #wishes} and {@link #advisorRequests}.
 */
public class MainPageRoutes {
    public static final int PAGE_SIZE = 20;

    private final ApiServer server;
    /** Home list items (HomeListItemModel fields) with the theme values each belongs to. */
    public final List<Map<String, Object>> recommends = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    private final Map<Map<String, Object>, List<String>> themesOfItem = Collections.synchronizedMap(new IdentityHashMap<Map<String, Object>, List<String>>());
    /** The search themes (NameValueBean: name, value). */
    public final List<Map<String, Object>> themes = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    /** The home page's "countries you like" card (LikeCountryEntity: id, name); shown while not empty. */
    public final List<Map<String, Object>> likeCountries = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    /** Wishes sent from that card: title (the countries, comma separated) and position. */
    public final List<Map<String, String>> wishes = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Trip categories (TripCategoriesModel fields), served by /config/menus/. */
    public final List<Map<String, Object>> categories = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    /** Mini helper: continent id to continent (id, name, countrys). */
    public final Map<String, Map<String, Object>> continents = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>());
    /** Mini helper: country id to its regions and cities (CountryRegion fields). */
    public final Map<String, Map<String, Object>> countryRegions = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>());
    /** The "advisor" JSON of each mini helper request the app filed. */
    public final List<String> advisorRequests = Collections.synchronizedList(new ArrayList<String>());

    /** The home prop theme (MainPropThemeMode: version, content with its menu), none while null. */
    public volatile Map<String, Object> propTheme;

    private MainPageRoutes(ApiServer server) {
        this.server = server;
    }

    public static MainPageRoutes install(ApiServer server) {
        MainPageRoutes routes = new MainPageRoutes(server);
        routes.registerRoutes();
        return routes;
    }

    /** A recommended plan of the home list (view type 0), in the given themes. */
    public Map<String, Object> addRecommend(String id, String title, String... themeValues) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", id);
        item.put("viewType", 0);
        item.put("status", 1);
        item.put("type", "super");
        item.put("title", title);
        item.put("title_adj", title);
        item.put("title_days", "");
        item.put("title_topic", "");
        item.put("title_location", "");
        item.put("isFavourited", 0);
        item.put("favouriteNumber", 0);
        recommends.add(item);
        List<String> values = new ArrayList<>();
        Collections.addAll(values, themeValues);
        themesOfItem.put(item, values);
        return item;
    }

    /**
     * Sets the prop theme: its version, the tab bar colour and the tab images (unchecked then checked
     * for each tab: index, search, custom, trip, home), each served at /theme/{version}/{n}.png.
     */
    public Map<String, Object> setPropTheme(int version, String menuBgColor, byte[]... tabImages) {
        String[] tabs = {"index", "search", "custom", "trip", "home"};
        Map<String, Object> menu = new LinkedHashMap<>();
        menu.put("menuBgColor", menuBgColor);
        for (int i = 0; i < tabImages.length; i++) {
            String path = "/theme/" + version + "/" + i + ".png";
            server.extras.addFile(path, tabImages[i]);
            menu.put(tabs[i / 2] + "Btn" + (i % 2 == 0 ? "UnCheck" : "Check") + "Img", server.baseUrl() + path);
        }
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("version", version);
        content.put("menu", menu);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("version", version);
        data.put("content", content);
        propTheme = data;
        return data;
    }

    public Map<String, Object> addTheme(String name, String value) {
        Map<String, Object> theme = new LinkedHashMap<>();
        theme.put("name", name);
        theme.put("value", value);
        themes.add(theme);
        return theme;
    }

    public Map<String, Object> addLikeCountry(long id, String name) {
        Map<String, Object> country = new LinkedHashMap<>();
        country.put("id", id);
        country.put("name", name);
        likeCountries.add(country);
        return country;
    }

    /** A category with its hot countries (name, lid), destinations (name, lid) and guides (desc, schemaUrl). */
    public Map<String, Object> addCategory(String eid, String name, List<Map<String, Object>> hots,
                                           List<Map<String, Object>> locations, List<Map<String, Object>> guides) {
        Map<String, Object> category = new LinkedHashMap<>();
        category.put("eid", eid);
        category.put("name", name);
        category.put("hots", hots);
        category.put("locations", locations);
        category.put("guides", guides);
        categories.add(category);
        return category;
    }

    /** A mini helper country in a continent (created on first use), with its cities (id, lid, name). */
    public Map<String, Object> addAdvisorCountry(String continentId, String continentName, String countryId,
                                                 String countryName, String... cityNames) {
        Map<String, Object> continent = continents.get(continentId);
        if (continent == null) {
            continent = new LinkedHashMap<>();
            continent.put("id", continentId);
            continent.put("name", continentName);
            continent.put("countrys", new ArrayList<Map<String, Object>>());
            continents.put(continentId, continent);
        }
        Map<String, Object> country = new LinkedHashMap<>();
        country.put("id", countryId);
        country.put("lid", countryId);
        country.put("name", countryName);
        country.put("isHot", 0);
        ((List<Map<String, Object>>) continent.get("countrys")).add(country);

        List<Map<String, Object>> cities = new ArrayList<>();
        for (int i = 0; i < cityNames.length; i++) {
            Map<String, Object> city = new LinkedHashMap<>();
            city.put("id", countryId + "-" + (i + 1));
            city.put("lid", countryId + "-" + (i + 1));
            city.put("countryId", countryId);
            city.put("regionId", countryId + "-r");
            city.put("name", cityNames[i]);
            city.put("days", "2");
            cities.add(city);
        }
        Map<String, Object> region = new LinkedHashMap<>();
        region.put("id", countryId + "-r");
        region.put("name", countryName);
        Map<String, Object> countryRegion = new LinkedHashMap<>();
        countryRegion.put("id", Long.parseLong(countryId));
        countryRegion.put("name", countryName);
        countryRegion.put("citys", cities);
        List<Map<String, Object>> regions = new ArrayList<>();
        regions.add(region);
        countryRegion.put("regions", regions);
        countryRegions.put(countryId, countryRegion);
        return country;
    }

    private void registerRoutes() {
        // The home page's continents and themes, with the "countries you like" card while it has countries.
        server.route("/prop/guide/", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            synchronized (likeCountries) {
                data.put("showLikeCountry", likeCountries.isEmpty() ? 0 : 1);
                data.put("likeCountry", new ArrayList<>(likeCountries));
            }
            synchronized (themes) {
                data.put("themeNew", new ArrayList<>(themes));
            }
            data.put("packCount", recommends.size());
            return Reply.data(data);
        });
        // The prop theme given with setPropTheme (version 0: none); no float window or promotions unless a test sets them up.
        server.route("/prop/theme/", call -> {
            Map<String, Object> current = propTheme;
            return Reply.data(current != null ? current : Collections.singletonMap("version", (Object) 0));
        });
        server.route("/activity/win/", call -> Reply.data(new LinkedHashMap<String, Object>()));
        server.route("/prom/proto2/", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("protos", new ArrayList<Object>());
            return Reply.data(data);
        });
        // The home list: "all" and "like" give every plan, another type the plans of that theme; 20 a page.
        server.route("/assem/search/", call -> {
            String type = call.param("type") == null ? "all" : call.param("type");
            int page = HomeApi.parseInt(call.param("page"), 1);
            List<Map<String, Object>> matching = new ArrayList<>();
            synchronized (recommends) {
                for (Map<String, Object> item : recommends) {
                    List<String> values = themesOfItem.get(item);
                    if ("all".equals(type) || "like".equals(type) || (values != null && values.contains(type))) {
                        matching.add(item);
                    }
                }
            }
            int from = Math.max(0, (page - 1) * PAGE_SIZE);
            List<Map<String, Object>> contents = from >= matching.size() ? new ArrayList<Map<String, Object>>()
                    : new ArrayList<>(matching.subList(from, Math.min(matching.size(), from + PAGE_SIZE)));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("contents", contents);
            synchronized (themes) {
                data.put("themes", new ArrayList<>(themes));
            }
            return Reply.data(data);
        });
        // A wish from the "countries you like" card.
        server.route("/trip/appointments/", call -> {
            String title = call.param("title");
            if (title == null || title.isEmpty()) {
                return Reply.error(1, "请选择目的地");
            }
            Map<String, String> wish = new LinkedHashMap<>();
            wish.put("title", title);
            wish.put("position", call.param("position"));
            wishes.add(wish);
            return Reply.ok();
        });
        // Trip categories, as a bare array in data.
        server.route("/config/menus/", call -> {
            synchronized (categories) {
                return Reply.data(new ArrayList<>(categories));
            }
        });
        // Mini helper: continents with their countries, and each country's regions and cities.
        server.route("/advisor/countrys/v2/", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            synchronized (continents) {
                data.put("continentIds", new ArrayList<>(continents.keySet()));
                data.put("continent", new LinkedHashMap<>(continents));
            }
            synchronized (countryRegions) {
                data.put("countryIds", new ArrayList<>(countryRegions.keySet()));
                data.put("country", new LinkedHashMap<>(countryRegions));
            }
            return Reply.data(data);
        });
        // Mini helper: files the request; refused without an advisor or a mobile in it.
        server.route("/advisor/save/", call -> {
            String advisor = call.param("advisor");
            if (advisor == null || !advisor.contains("\"mobile\"")) {
                return Reply.error(1, "提交信息不完整");
            }
            advisorRequests.add(advisor);
            return Reply.ok();
        });
        // Mini helper's success page: the plans recommended for the chosen countries (country_ids,
        // comma-separated), each plan's country given as its "country_id".
        server.route("/super/advisor/", call -> {
            List<String> countryIds = java.util.Arrays.asList(String.valueOf(call.param("country_ids")).split(","));
            List<Object> list = new ArrayList<>();
            synchronized (recommends) {
                for (Map<String, Object> item : recommends) {
                    if (!countryIds.contains(String.valueOf(item.get("country_id")))) {
                        continue;
                    }
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("main_pack", item);
                    entry.put("branch_packs", new ArrayList<Object>());
                    list.add(entry);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("size", list.size());
            data.put("list", list);
            return Reply.data(data);
        });
    }
}
