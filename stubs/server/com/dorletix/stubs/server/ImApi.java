/*
 * The constructor registers both handlers on ApiServer. They read the concurrent maps and
 * copy-on-write lists on every request, so setter calls and direct list edits show up in the next
 * response. The schedule handler pads with 0 or truncates a consultant's set days to fit the days
 * left in the current month.
 */
package com.dorletix.stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IM part's endpoints of the HTTP API stand-in (ApiServer): the work schedules of the
 * consultants and travel experts a chat shows (/py/is/sales/schedulelist/), a consultant's duty
 * per day from tomorrow to the month's end, and the chat's quick replies (/py/is/im/prereply/), as
 * the lists for consultants, travel experts and travellers a test puts in. State is real: a consultant's duty days and an expert's working hours set with {@link #setConsultantDays} and
 * {@link #setExpertHours} are what the app is given.
 */
public class ImApi {
    /** A consultant's duty state per day from tomorrow on: 1 on duty, 0 off. */
    public final Map<Long, List<Integer>> consultantDays = new ConcurrentHashMap<>();
    /** An expert's working hours, as "HH:mm" start and end. */
    public final Map<Long, String[]> expertHours = new ConcurrentHashMap<>();
    /** Quick replies for consultants ("sale"), travel experts ("doyen") and travellers ("user"). */
    public final List<String> saleReplies = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final List<String> expertReplies = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final List<String> userReplies = new java.util.concurrent.CopyOnWriteArrayList<>();

    public ImApi(ApiServer server) {
        server.route("/py/is/sales/schedulelist/", call -> {
            long consultant = Long.parseLong(call.param("consultant_uid"));
            long expert = Long.parseLong(call.param("doyen_uid"));
            Map<String, Object> schedule = new LinkedHashMap<>();
            schedule.put("currentDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new java.util.Date()));
            schedule.put("curTimeStamp", System.currentTimeMillis());
            // One state per day from tomorrow to the end of the month; days not set are off.
            java.util.Calendar now = java.util.Calendar.getInstance();
            int left = now.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) - now.get(java.util.Calendar.DAY_OF_MONTH);
            List<Integer> days = new ArrayList<>();
            List<Integer> set = consultantDays.get(consultant);
            for (int i = 0; i < left; i++) {
                days.add(set != null && i < set.size() ? set.get(i) : 0);
            }
            schedule.put("saleSchedule", days);
            List<Map<String, String>> hours = new ArrayList<>();
            String[] h = expertHours.get(expert);
            if (h != null) {
                Map<String, String> one = new LinkedHashMap<>();
                one.put("workStart", h[0]);
                one.put("workEnd", h[1]);
                hours.add(one);
            }
            schedule.put("doyenSchedule", hours);
            return ApiServer.Reply.data(schedule);
        });
        server.route("/py/is/im/prereply/", call -> {
            Map<String, Object> replies = new LinkedHashMap<>();
            replies.put("sale", new ArrayList<>(saleReplies));
            replies.put("doyen", new ArrayList<>(expertReplies));
            replies.put("user", new ArrayList<>(userReplies));
            return ApiServer.Reply.data(replies);
        });
    }

    public void setConsultantDays(long uid, List<Integer> days) {
        consultantDays.put(uid, days);
    }

    public void setExpertHours(long uid, String start, String end) {
        expertHours.put(uid, new String[]{start, end});
    }
}
