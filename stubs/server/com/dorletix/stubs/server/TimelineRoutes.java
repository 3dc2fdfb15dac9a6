package com.dorletix.stubs.server;

import com.dorletix.stubs.server.ApiServer.Reply;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The timeline part's endpoints of the HTTP API stand-in (ApiServer): the travel guides (bibles)
 * of a place of a trip (/bible/listbypoa/): per trip and place, its guide tags (BibleTagsEntity
 * fields: tag, bibleIds, bibles with their titles and contents), as given with {@link #addGuideTag},
 * filtered by the guide types asked for when a tag names its type.
 */
public class TimelineRoutes {
    /** "tid:poaId" to the guide tags of the place, in the order added. */
    public final Map<String, List<Map<String, Object>>> placeGuides = new ConcurrentHashMap<>();

    TimelineRoutes(ApiServer server) {
        server.route("/bible/listbypoa/", call -> {
            List<Map<String, Object>> tags = placeGuides.get(call.param("tid") + ":" + call.param("poaId"));
            if (tags == null) {
                return Reply.data(new ArrayList<Object>());
            }
            // bibleTypes is the list of type ids the app asks for, e.g. "111, 115".
            List<String> types = new ArrayList<>();
            if (call.param("bibleTypes") != null) {
                for (String t : call.param("bibleTypes").split(",")) {
                    types.add(t.trim());
                }
            }
            List<Object> asked = new ArrayList<>();
            for (Map<String, Object> tag : tags) {
                Object type = tag.get("type");
                if (types.isEmpty() || type == null || types.contains(String.valueOf(type))) {
                    asked.add(tag);
                }
            }
            return Reply.data(asked);
        });
    }

    public synchronized void addGuideTag(String tid, int poaId, Map<String, Object> tag) {
        List<Map<String, Object>> list = placeGuides.get(tid + ":" + poaId);
        if (list == null) {
            list = new ArrayList<>();
            placeGuides.put(tid + ":" + poaId, list);
        }
        list.add(tag);
    }
}
