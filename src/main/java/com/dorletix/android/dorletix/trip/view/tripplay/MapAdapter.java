/*
 * Provides a one-item vlayout section that shows a map image and forwards taps on it to the host
 * through MapClickListener. The image itself comes from the inflated layout
 * item_trip_play_adapter_map. The adapter only wires the click, so whatever a tap leads to is
 * decided by the listener's implementation.
 */
package com.dorletix.android.dorletix.trip.view.tripplay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dorletix.android.dorletix.R;

public class MapAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<MapAdapter.MapViewHolder> {

    private Context context;
    private MapClickListener mapClickListener;

    public MapAdapter(Context context, MapClickListener mapClickListener) {
        this.context = context;
        this.mapClickListener = mapClickListener;
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        layoutHelper.setItemCount(1);

        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(MapViewHolder mapViewHolder, int position) {
        // The listener is set again on each rebind of the recycled holder. The MapClickListener
        // passed to the constructor must be non-null, or a tap throws.
        mapViewHolder.mapImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapClickListener.onMapClick();
            }
        });

    }

    @Override
    public MapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MapViewHolder mapViewHolder = new MapViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trip_play_adapter_map, parent, false));
        return mapViewHolder;
    }

    @Override
    public int getItemCount() {
        return 1;
    }


    static class MapViewHolder extends RecyclerView.ViewHolder {
        private ImageView mapImage;

        public MapViewHolder(View itemView) {
            super(itemView);
            mapImage = (ImageView) itemView.findViewById(R.id.ivTripPlayMap);
        }
    }

    /**
     * Host callback for taps on the map image. It carries no arguments, so the host must already
     * know which map was tapped.
     */
    interface MapClickListener {
        void onMapClick();
    }
}
