/*
 * Matches every external image against every POA on a background thread. doInBackground first puts
 * an empty list for each poaID. It then reads path, latitude, longitude and date taken for all
 * images, drops rows that fail the filters, and adds a SNSGeoPhotoModel to each POA in range. Each
 * list is sorted, and the map goes to the callback on the main thread. The setters must be called
 * before execute, because doInBackground reads the fields.
 */
package com.dorletix.android.libshijiebang.asyncTools;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dorletix.android.libshijiebang.pojo.sns.SNSGeoPhotoModel;
import com.dorletix.android.libshijiebang.pojo.sns.SnsPoaGeoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Finds the device's photos taken near each POA: within distance metres of its point, taken in
 * the last type days (type 0 for any day) and with keyword in their path. The result maps each
 * poaID to its photos (an empty list when none), sorted by SNSGeoPhotoModel's order.
 */
public class GeoPhotoFilterTask extends AsyncTask<Void, Void, SparseArray<List<SNSGeoPhotoModel>>> {

    private static final long DAY_MILLIS = 24L * 3600 * 1000;

    private final Context context;
    private final List<SnsPoaGeoModel> points;
    /**
     * Starts at 0, so unless it is set, only photos lying exactly on a POA's point (0 metres)
     * match.
     */
    private float distance;
    /**
     * A null or empty keyword turns the path filter off.
     */
    private String keyword = "";
    private int type;
    private Callback callback;

    public GeoPhotoFilterTask(Context context, List<SnsPoaGeoModel> points) {
        this.context = context.getApplicationContext();
        this.points = points;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected SparseArray<List<SNSGeoPhotoModel>> doInBackground(Void... voids) {
        SparseArray<List<SNSGeoPhotoModel>> result = new SparseArray<>();
        for (SnsPoaGeoModel point : points) {
            // Pre-filling gives every POA a list even when nothing matches, so the later
            // get(poaID).add never meets null. POAs that share a poaID share the list put last.
            result.put(point.poaID, new ArrayList<SNSGeoPhotoModel>());
        }
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.LATITUDE,
                MediaStore.Images.Media.LONGITUDE, MediaStore.Images.Media.DATE_TAKEN};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
        // When the query returns null, the result still holds an empty list for each POA.
        if (cursor == null) {
            return result;
        }
        // type 3 gives since = now - 3 * 86,400,000 ms, so photos taken before that instant are
        // skipped. type 0 or below uses Long.MIN_VALUE, which no date falls below. The product is
        // long arithmetic because DAY_MILLIS is long.
        long since = type > 0 ? System.currentTimeMillis() - type * DAY_MILLIS : Long.MIN_VALUE;
        // One output array is reused for every pair: distanceBetween writes the distance in metres
        // to meters[0].
        float[] meters = new float[1];
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Images without a path or without either coordinate cannot be placed and are
                // skipped.
                if (path == null || cursor.isNull(1) || cursor.isNull(2)) {
                    continue;
                }
                long taken = cursor.getLong(3);
                if (taken < since || (!TextUtils.isEmpty(keyword) && !path.contains(keyword))) {
                    continue;
                }
                double lat = cursor.getDouble(1);
                double lgt = cursor.getDouble(2);
                for (SnsPoaGeoModel point : points) {
                    // A POA with a missing coordinate is passed over for every photo; unboxing a
                    // null Double for distanceBetween would throw.
                    if (point.lat == null || point.lgt == null) {
                        continue;
                    }
                    Location.distanceBetween(point.lat, point.lgt, lat, lgt, meters);
                    // A photo in range of several POAs is added once to each, with its own
                    // distance.
                    if (meters[0] <= distance) {
                        SNSGeoPhotoModel photo = new SNSGeoPhotoModel();
                        photo.poaID = point.poaID;
                        photo.lat = lat;
                        photo.lgt = lgt;
                        photo.distance = meters[0];
                        // The filesystem path becomes a file URI, and date_added holds the date
                        // taken in milliseconds as text.
                        photo.photoUri = "file://" + path;
                        photo.date_added = String.valueOf(taken);
                        result.get(point.poaID).add(photo);
                    }
                }
            }
        } finally {
            cursor.close();
        }
        for (int i = 0; i < result.size(); i++) {
            // Collections.sort uses SNSGeoPhotoModel's natural order, so that type must be
            // Comparable. Sorting runs after all rows are read, so each list is sorted once.
            Collections.sort(result.valueAt(i));
        }
        return result;
    }

    @Override
    protected void onPostExecute(SparseArray<List<SNSGeoPhotoModel>> result) {
        // Without a callback the result is dropped.
        if (callback != null) {
            callback.onFiltered(result);
        }
    }

    public interface Callback {
        void onFiltered(SparseArray<List<SNSGeoPhotoModel>> listSparseArray);
    }
}
