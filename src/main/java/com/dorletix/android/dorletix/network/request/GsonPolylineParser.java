/*
 * Deserializes JSON with a Gson instance that has one custom adapter, for OverviewPolyline. The
 * adapter accepts a polyline either as an object carrying a "points" string or as a bare string.
 * Either form ends up in the points field. Everything else uses Gson's default mapping.
 */
package com.dorletix.android.dorletix.network.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.dorletix.googlemap.model.CPlanDetail;
import com.dorletix.googlemap.model.TripDetail;

import java.lang.reflect.Type;

public class GsonPolylineParser {
    /**
     * Shortcut that parses a TripDetail.DataClass, so polylines nested anywhere inside it get the
     * same tolerant handling.
     */
    public static TripDetail.DataClass parseDataClass(String json) {
        return fromJsonWithPolyline(json, TripDetail.DataClass.class);
    }

    /**
     * Builds a new Gson on each call, so the adapter applies to any target type, including generic
     * list types passed as a Type. PoaDetailCallback uses this for
     * List<CPlanDetail.DetailContent>.
     */
    public static <T> T fromJsonWithPolyline(String json, Type typeOfT) {
        Gson gson = new GsonBuilder().registerTypeAdapter(CPlanDetail.DetailContent.OverviewPolyline.class,
                new JsonDeserializer<CPlanDetail.DetailContent.OverviewPolyline>() {
                    @Override
                    public CPlanDetail.DetailContent.OverviewPolyline deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        CPlanDetail.DetailContent.OverviewPolyline overviewPolyline = new CPlanDetail.DetailContent.OverviewPolyline();
                        // Example: {"points":"abc"} and "abc" both yield points == "abc". The
                        // object form must contain a "points" member, because its value is read
                        // with getAsString.
                        if (json.isJsonObject()) {
                            JsonObject jsonObject = json.getAsJsonObject();
                            overviewPolyline.points = jsonObject.get("points").getAsString();
                        } else
                            overviewPolyline.points = json.getAsString();
                        return overviewPolyline;
                    }
                }).create();
        return gson.fromJson(json, typeOfT);
    }
}
