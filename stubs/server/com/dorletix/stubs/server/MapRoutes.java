/*
 * Registers two handlers on ApiServer in the constructor. One returns the guide list stored for a
 * poa_id, or error 4004 when there is none. The other keeps the places added through addPlace
 * whose type matches exactly and that lie within range by great-circle distance on a 6,371 km
 * sphere, then sorts them nearest first.
 */
package com.dorletix.stubs.server;

import com.dorletix.stubs.server.ApiServer.Reply;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The maps part's endpoints of the HTTP API stand-in (ApiServer): the play guides of a place
 * while travelling (/trip/gop/detail/): per place id, its guides (TripPlayInfo fields: title,
 * cover, voice, areas with their layers and points), as given with {@link #addGuide}; and the
 * places server's nearby search ({@link #NEARBY_SEARCH_PATH}, the path of the app's
 * GOOGLE_NEARBY_SEARCH_URL, whose host the host's part sends here): the places given with
 * {@link #addPlace} of the asked type within {@link #NEARBY_RADIUS_M} of the asked location,
 * nearest first, in the places server's form (status, results with geometry.location, id, name,
 * place_id, vicinity).
 */
public class MapRoutes {
    public static final String NEARBY_SEARCH_PATH = "/maps/api/place/nearbysearch/json";
    /** The farthest a nearby search reaches, as the places server's own limit. */
    public static final double NEARBY_RADIUS_M = 50_000;

    /** Place id to its guides, in the order added. */
    public final Map<Integer, List<Map<String, Object>>> guides = new ConcurrentHashMap<>();
    /** The places a nearby search finds, as given. */
    private final List<Place> places = new CopyOnWriteArrayList<>();

    /** A place of the nearby search. */
    private static class Place {
        String placeId;
        String type;
        String name;
        String vicinity;
        double lat;
        double lng;
    }

    MapRoutes(ApiServer server) {
        server.route("/trip/gop/detail/", call -> {
            String poaId = call.param("poa_id");
            List<Map<String, Object>> list = poaId == null ? null : guides.get(Integer.valueOf(poaId));
            return list == null ? Reply.error(4004, "暂无导览") : Reply.data(list);
        });
        server.route(NEARBY_SEARCH_PATH, call -> {
            String location = call.param("location");
            String type = call.param("type");
            Map<String, Object> answer = new LinkedHashMap<>();
            if (location == null || type == null || type.isEmpty()) {
                answer.put("status", "INVALID_REQUEST");
                return new Reply(200, answer);
            }
            String[] at = location.split(",");
            final double lat = Double.parseDouble(at[0]);
            final double lng = Double.parseDouble(at[1]);
            List<Place> found = new ArrayList<>();
            for (Place p : places) {
                // The Places nearby search needs a radius of up to 50,000 m or rankby=distance,
                // and by default ranks results by prominence. This stub ignores any radius, key or
                // rankby, always searches 50 km and orders by distance. It also refuses a request
                // without a type, which the real search accepts.
                if (type.equals(p.type) && distanceM(lat, lng, p.lat, p.lng) <= NEARBY_RADIUS_M) {
                    found.add(p);
                }
            }
            found.sort(Comparator.comparingDouble(p -> distanceM(lat, lng, p.lat, p.lng)));
            List<Object> results = new ArrayList<>();
            for (Place p : found) {
                Map<String, Object> position = new LinkedHashMap<>();
                position.put("lat", p.lat);
                position.put("lng", p.lng);
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("geometry", Collections.singletonMap("location", position));
                result.put("id", p.placeId);
                result.put("name", p.name);
                result.put("place_id", p.placeId);
                result.put("vicinity", p.vicinity);
                results.add(result);
            }
            answer.put("results", results);
            answer.put("status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
            return new Reply(200, answer);
        });
    }

    public synchronized void addGuide(int poaId, Map<String, Object> guide) {
        List<Map<String, Object>> list = guides.get(poaId);
        if (list == null) {
            list = new ArrayList<>();
            guides.put(poaId, list);
        }
        list.add(guide);
    }

    /** Adds a place of the given type (e.g. gas_station, parking) for nearby searches. */
    public synchronized void addPlace(String type, String name, double lat, double lng, String vicinity) {
        Place p = new Place();
        p.placeId = "place-" + (places.size() + 1);
        p.type = type;
        p.name = name;
        p.lat = lat;
        p.lng = lng;
        p.vicinity = vicinity;
        places.add(p);
    }

    /** Great-circle distance in metres. */
    private static double distanceM(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
