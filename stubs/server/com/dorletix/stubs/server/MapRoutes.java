package com.dorletix.stubs.server;

import com.dorletix.stubs.server.ApiServer.Reply;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The maps part's endpoints of the HTTP API stand-in (ApiServer): the play guides of a place
 * while travelling (/trip/gop/detail/): per place id, its guides (TripPlayInfo fields: title,
 * cover, voice, areas with their layers and points), as given with {@link #addGuide}.
 */
public class MapRoutes {
    /** Place id to its guides, in the order added. */
    public final Map<Integer, List<Map<String, Object>>> guides = new ConcurrentHashMap<>();

    MapRoutes(ApiServer server) {
        server.route("/trip/gop/detail/", call -> {
            String poaId = call.param("poa_id");
            List<Map<String, Object>> list = poaId == null ? null : guides.get(Integer.valueOf(poaId));
            return list == null ? Reply.error(4004, "暂无导览") : Reply.data(list);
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
}
