/*
 * Copies the places from a map into a list, binds one numbered row per place, and sends taps to an
 * optional listener. The list order comes from the map's iteration order and decides both row
 * order and numbers. updatePlaces replaces the whole list and redraws every row. A map whose
 * iteration order changes between calls renumbers the rows.
 */
package com.dorletix.android.dorletix.trip.view.mapnear;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;
import com.dorletix.googlemap.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The list of nearby places under the map, numbered as their markers are (1, 2, ...): name,
 * distance and address. Tapping a row hands its place and location to the location listener.
 */
public class MapNearAdapter extends RecyclerView.Adapter<MapNearAdapter.PlaceHolder> {

    public interface OnLocationClickListener {
        void onLocationClick(View view, LatLng location, GooglePlace place);
    }

    private final Context context;
    private final TripPoaDetailModel.TripPoaDetailType type;
    /**
     * An own list, so later changes to the caller's map do not reach the adapter until
     * updatePlaces copies them in.
     */
    private final List<GooglePlace> places = new ArrayList<>();
    private OnLocationClickListener locationListener;

    public MapNearAdapter(Context context, Map<String, GooglePlace> places, TripPoaDetailModel.TripPoaDetailType type) {
        this.context = context;
        this.type = type;
        this.places.addAll(places.values());
    }

    public void updatePlaces(Map<String, GooglePlace> places) {
        this.places.clear();
        this.places.addAll(places.values());
        // Redraws all rows, since adding or removing one place can shift every number after it.
        notifyDataSetChanged();
    }

    public void setLocationListener(OnLocationClickListener locationListener) {
        this.locationListener = locationListener;
    }

    @Override
    public PlaceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the row gets the parent's layout params
        // and the RecyclerView adds it itself.
        return new PlaceHolder(LayoutInflater.from(context).inflate(R.layout.item_map_near_place, parent, false));
    }

    @Override
    public void onBindViewHolder(PlaceHolder holder, int position) {
        final GooglePlace place = places.get(position);
        // Numbers are one-based: position 0 shows 1 and position 4 shows 5.
        holder.numberView.setText(String.valueOf(position + 1));
        holder.nameView.setText(place.getName());
        holder.distanceView.setText(place.getDistance());
        holder.addressView.setText(place.getFormatted_address());
        // A new click listener on every bind captures this row's place. A recycled row therefore
        // never reports the place it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so one set after binding still applies. With
                // none set, taps do nothing.
                if (locationListener != null) {
                    locationListener.onLocationClick(view, place.getLocation(), place);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    /**
     * Finds the four text views once per row, so binding does no view lookups.
     */
    static class PlaceHolder extends RecyclerView.ViewHolder {
        final TextView numberView;
        final TextView nameView;
        final TextView distanceView;
        final TextView addressView;

        PlaceHolder(View itemView) {
            super(itemView);
            numberView = (TextView) itemView.findViewById(R.id.tv_num);
            nameView = (TextView) itemView.findViewById(R.id.tv_title);
            distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
            addressView = (TextView) itemView.findViewById(R.id.tv_addr);
        }
    }
}
