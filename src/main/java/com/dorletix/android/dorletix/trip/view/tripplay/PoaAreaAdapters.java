/*
 * Flattens the areas of one trip play into the adapter list for a vlayout DelegateAdapter. For
 * every layer of every area, in order, it appends three adapters: a header titled "area/layer", a
 * grid of that layer's POIs, and a bottom line. It also stamps each POI with its area and layer
 * ids, which the activity's map launch reads back when a grid cell is clicked.
 */
package com.dorletix.android.dorletix.trip.view.tripplay;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.dorletix.googlemap.model.TripLayer;
import com.dorletix.googlemap.model.TripPlayInfo;
import com.dorletix.googlemap.model.TripPoaInfo;

import java.util.ArrayList;
import java.util.List;

public class PoaAreaAdapters {

    public static List<DelegateAdapter.Adapter> createAdapters(Context context, List<TripPlayInfo.PoaArea> areas) {
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();

        // For example, two areas with two and one layers produce nine adapters.
        for (TripPlayInfo.PoaArea area : areas) {
            for (TripLayer layer : area.getLayers()) {
                GridHeaderAdapter headerAdapter = new GridHeaderAdapter(context, area.getTitle() + "/" + layer.getTitle());
                PoaGridAdapter poaGridAdapter = new PoaGridAdapter(context, layer.getPoas());
                LineAdapter layerBottomAdapter = new LineAdapter(context);
                adapters.add(headerAdapter);
                adapters.add(poaGridAdapter);
                adapters.add(layerBottomAdapter);

                // Stamping after the grid adapter is built still reaches it, because that adapter
                // holds these same POI objects.
                for (TripPoaInfo poa : layer.getPoas()){
                    poa.setAid(area.getId());
                    poa.setLid(layer.getId());
                }
            }
        }

        return adapters;
    }
}
