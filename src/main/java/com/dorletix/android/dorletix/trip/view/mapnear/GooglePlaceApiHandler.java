/*
 * Turns a JSON nearby-search response into GooglePlace objects and reports the result through two
 * abstract callbacks. A caller subclasses PlaceSearchCallback and supplies the search origin and a
 * map that it shares with the callback. onSuccess clears that map and fills it keyed by place_id,
 * with each distance measured from the origin. It then calls onPlacesFound, or onError with
 * EMPTY_ERROR or NET_ERROR. A transport failure also ends in NET_ERROR.
 */
package com.dorletix.android.dorletix.trip.view.mapnear;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.renlebex.base.ResponseHeaders;
import com.dorletix.android.renlebex.base.TextResponseHandler;
import com.dorletix.googlemap.model.LatLng;

import app.map.util.GeoUtils;

import java.math.BigDecimal;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GooglePlaceApiHandler {

	public enum ErrorType {
		NET_ERROR, EMPTY_ERROR
	}

	public static abstract class PlaceSearchCallback extends TextResponseHandler {


		/**
		 * The map reference is stored, not copied, so results written here appear in the caller's
		 * own map.
		 */
		LatLng origin;
		Map<String, GooglePlace> places;

		public PlaceSearchCallback(LatLng origin, Map<String, GooglePlace> places) {
			this.origin = origin;
			this.places = places;
		}

		@Override
		public void onFailure(int statusCode, ResponseHeaders headers,
				String errorResponse, Throwable e) {
			onError(ErrorType.NET_ERROR);
		}

		@Override
		public void onSuccess(int statusCode, ResponseHeaders headers, String responseString) {
			JSONObject json;
			// The map is cleared first, so a non-OK status leaves it empty rather than holding
			// results from an earlier search.
			places.clear();
			try {
				json = new JSONObject(responseString);

				String results_status = json.getString("status");

				// Only the status "OK" goes on to parse results. "ZERO_RESULTS" becomes
				// EMPTY_ERROR, and any other status becomes NET_ERROR.
				if (!"OK".equals(results_status)) {
					if ("ZERO_RESULTS".equals(results_status)) {
						onError(ErrorType.EMPTY_ERROR);
					} else {
						onError(ErrorType.NET_ERROR);
					}
					return;
				}
				JSONArray results = json.getJSONArray("results");
				// Each record is parsed inside its own try, so a record without geometry.location
				// is logged and skipped while the rest are still kept.
				for (int i = 0; i < results.length(); ++i) {
					try {
						JSONObject rec = results.getJSONObject(i);
						JSONObject loc = rec.getJSONObject("geometry").getJSONObject("location");
						GooglePlace place = new GooglePlace();
						double lat = loc.getDouble("lat");
						double lng = loc.getDouble("lng");
						// GeoUtils.distanceMeters takes longitude before latitude for both the
						// origin and the place.
						double distance = GeoUtils.distanceMeters(this.origin.getLng(), this.origin.getLat(), lng, lat);
						place.setLocation(new LatLng(lat, lng));
						String dis;
						try {
							// For example, 1234 m is over 1000, so it becomes 1.234, is rounded
							// half up to 1.23 and gives "1.23km". A distance of 850.5 m gives
							// "850.5m", and exactly 1000 stays in metres as "1000.0m".
							if (distance > 1000) {
								distance = new BigDecimal(distance / 1000).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
								dis = distance + "km";
							} else {
								distance = new BigDecimal(distance).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
								dis = distance + "m";
							}
						} catch (Exception e) {
							dis = distance + "m";
						}
						// A missing vicinity, id or name is left null; from place_id on, the first
						// missing field ends this block. For example, with no "rating", both rating
						// and price_level stay -1, and the place is still stored.
						// getLong truncates a rating such as 4.6 to 4.
						try {
							place.setDistance(dis);
							place.setFormatted_address(rec.optString("vicinity", null));
							place.setId(rec.optString("id", null));
							place.setName(rec.optString("name", null));
							place.setPlace_id(rec.getString("place_id"));
							place.setRating(rec.getLong("rating"));// 评价
							place.setPrice_level(rec.getInt("price_level"));// 价格
						}catch (Exception e){

						}
						// Because the key is place_id, a later record with the same place_id
						// replaces the earlier one.
						places.put(place.getPlace_id(), place);
						
					} catch (Exception e) {
						Logger.error(e.getMessage());
					}
				}
				// A response whose status is OK but which has no usable records still ends as
				// EMPTY_ERROR.
				if (places == null || places.size() == 0) {
					onError(ErrorType.EMPTY_ERROR);
				} else {
					onPlacesFound();
				}
			} catch (Exception e) {
				e.printStackTrace();
				onError(ErrorType.NET_ERROR);
			}
		}

		public abstract void onPlacesFound();

		public abstract void onError(ErrorType errorType);
	}

}
