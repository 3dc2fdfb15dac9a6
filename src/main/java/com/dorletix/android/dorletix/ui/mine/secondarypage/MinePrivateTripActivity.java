/*
 * Loads the private trips once, in onCreate, into the inner TripAdapter; the ListView shows the
 * empty view until rows exist. A tap takes that row's trip from the adapter. openTrip then copies
 * the trip's id, title and image into a TimeLineIntentModel for the timeline screen. The list is
 * not reloaded on return.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.libshijiebang.pojo.MinePrivateTripMode;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;

import java.util.ArrayList;

import app.common.adapter.BaseListAdapter;
import app.image.ImageLoaderProxy;
import app.net.api.ApiClient;
import app.net.api.ApiPaths;
import app.net.callback.PrivateTripListCallback;

/**
 * 私密行程: the user's private trips from /trip/private/list2/; a tap opens the trip's timeline
 * (TimelineActivity.startTimeline, which skips the important tips for this screen).
 */
public class MinePrivateTripActivity extends SecondaryPageActivity {

    /**
     * Holds the trips the list shows; the click listener also reads from it.
     */
    private TripAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_private_trip, R.id.iv_private_trip_back);
        adapter = new TripAdapter(this);
        ListView listView = (ListView) findViewById(R.id.lv_private_trip);
        listView.setEmptyView(findViewById(R.id.tv_private_trip_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter directly, since the list has no header rows.
                openTrip(adapter.getItem(position));
            }
        });
        loadTrips();
    }

    private void loadTrips() {
        ApiClient.getInstance().get(this, ApiPaths.TRIP_PRIVATE_LIST2_PATH, ApiClient.getInstance().createParams(),
                ApiClient.getInstance().getHeaders(), new PrivateTripListCallback() {
                    @Override
                    public void onTripsLoaded(ArrayList<MinePrivateTripMode> trips) {
                        adapter.setItems(trips);
                    }

                    @Override
                    public void handleFailure(String content) {
                        // Shows only a fixed message; the list stays as it was, which is empty on
                        // the first load.
                        ToastUtils.showAppTextToast(getString(R.string.private_trip_load_failed));
                    }
                });
    }

    private void openTrip(MinePrivateTripMode trip) {
        TimeLineIntentModel model = new TimeLineIntentModel();
        // tid is turned into a string; for example, 123 becomes "123".
        model.tripId = String.valueOf(trip.tid);
        model.tripTitle = trip.title;
        // The trip title fills both tripTitle and title.
        model.title = trip.title;
        model.tripImage = trip.image;
        TimelineActivity.startTimeline(this, model);
    }

    /**
     * Row adapter built on BaseListAdapter's inflater, context and getItem.
     */
    private static class TripAdapter extends BaseListAdapter<MinePrivateTripMode> {

        TripAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no row is offered for reuse; a recycled row is refilled below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_mine_private_trip, parent, false);
            }
            // The description joins the locations with " / " and adds the author after two spaces:
            // locations A and B with author C give "A / B  C". Null locations or an empty author
            // drop that part.
            MinePrivateTripMode trip = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_private_trip_title)).setText(trip.title);
            ((TextView) convertView.findViewById(R.id.tv_private_trip_desc)).setText(
                    (trip.locations == null ? "" : TextUtils.join(" / ", trip.locations))
                            + (TextUtils.isEmpty(trip.author) ? "" : "  " + trip.author));
            ImageView image = (ImageView) convertView.findViewById(R.id.iv_private_trip_image);
            // The image is loaded only when the trip has an image URL.
            if (!TextUtils.isEmpty(trip.image)) {
                ImageLoaderProxy.getInstance().loadUrl(context, trip.image, image);
            }
            return convertView;
        }
    }
}
