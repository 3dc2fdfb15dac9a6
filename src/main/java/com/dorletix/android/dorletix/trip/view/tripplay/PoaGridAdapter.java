/*
 * Renders the POIs of one layer as a three-column, white, padded grid section inside a vlayout
 * DelegateAdapter. Only POIs whose type is "NoneTraffic" are kept; they are copied into a private
 * list at construction. The item count, binding and clicks all index that filtered list. Clicking
 * a cell posts a TripPlayItemEvent carrying that POI on the default EventBus instead of calling
 * back directly.
 */
package com.dorletix.android.dorletix.trip.view.tripplay;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.TripPlayItemEvent;
import com.dorletix.googlemap.model.TripPoaInfo;
import app.image.ImageLoaderProxy;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PoaGridAdapter extends DelegateAdapter.Adapter<PoaGridAdapter.PoaGridViewHolder> {
    private Context context;
    private List<TripPoaInfo> poaList = new ArrayList<>();

    public PoaGridAdapter(Context context, List<TripPoaInfo> lists) {
        this.context = context;
        // A null list gives an empty grid. The filter keeps the original objects, so ids stamped
        // on them later are visible here. For example, types [NoneTraffic, other, NoneTraffic]
        // give two cells.
        if(lists !=null){
            for(TripPoaInfo poaInfo : lists){
                if("NoneTraffic".equals(poaInfo.getPtype())){
                    poaList.add(poaInfo);
                }
            }
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper itemsLayoutHelper = new GridLayoutHelper(3);
        // With auto-expand off, a short last row keeps its cells at column width instead of
        // stretching them across the row.
        itemsLayoutHelper.setAutoExpand(false);
        // Padding is 5dp on every side, converted to pixels for the current screen density.
        int padding = DisplayUtils.dpToPx(context, 5);
        itemsLayoutHelper.setPadding(padding, padding, padding, padding);
        itemsLayoutHelper.setBgColor(Color.WHITE);

        return itemsLayoutHelper;
    }

    @Override
    public void onBindViewHolder(PoaGridViewHolder holder, final int position) {
        // A new listener is set on every bind. It captures the bound position, so the event
        // carries the POI at that index of the filtered list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new TripPlayItemEvent(poaList.get(position)));
            }
        });
        // Loads the cover with corners rounded by 3dp, using the application context.
        ImageLoaderProxy.getInstance()
                .loadUrlRadius(context.getApplicationContext(), poaList.get(position).getCover(), holder.poaImage,
                        DisplayUtils.dpToPx(context, 3));
        holder.poaTitle.setText(poaList.get(position).getTitle());
    }

    @Override
    public PoaGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PoaGridViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_trip_play_adapter_grid, parent, false));
    }

    @Override
    public int getItemCount() {
        return poaList.size();
    }

    static class PoaGridViewHolder extends RecyclerView.ViewHolder {
        private ImageView poaImage;
        private TextView  poaTitle;

        public PoaGridViewHolder(View itemView) {
            super(itemView);
            poaImage = (ImageView) itemView.findViewById(R.id.ivTripPlayGrid);
            poaTitle = (TextView) itemView.findViewById(R.id.tvNameTripPlayGrid);
        }
    }

}
