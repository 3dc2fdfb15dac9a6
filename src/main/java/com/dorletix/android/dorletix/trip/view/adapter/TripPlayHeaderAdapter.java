/*
 * Supplies a single header row with a large image to a vlayout DelegateAdapter.
 * onCreateLayoutHelper lays out that one item at a fixed aspect ratio. onBindViewHolder loads the
 * image URL given at construction into it with rounded corners.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dorletix.android.dorletix.R;

import app.image.ImageLoaderProxy;

/**
 * 页面头部大图的Adapter
 */
public class TripPlayHeaderAdapter extends DelegateAdapter.Adapter<TripPlayHeaderAdapter.HeaderHolder> {
    private Context context;
    private String imageUrl;

    public TripPlayHeaderAdapter(Context context, String imageUrl) {
        this.context = context;
        this.imageUrl = imageUrl;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper singleItemLayoutHelper = new SingleLayoutHelper();
        // The helper's item count of 1 matches getItemCount; the two must agree on a single item.
        singleItemLayoutHelper.setItemCount(1);
        // An aspect ratio of 2.5 makes the header 2.5 times as wide as it is tall; a 1000 px width
        // gives 400 px of height.
        singleItemLayoutHelper.setAspectRatio(2.5f);
        return singleItemLayoutHelper;
    }

    @Override
    public void onBindViewHolder(HeaderHolder holder, int position) {
        // The image is reloaded on every bind, with a corner radius of 10 passed to the loader.
        ImageLoaderProxy.getInstance().loadUrlRadius(context, imageUrl, holder.headerImage,10);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public HeaderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HeaderHolder(LayoutInflater.from(context).inflate(R.layout.item_trip_play, parent, false));
    }

    @Override
    public int getItemCount() {
        // Always exactly one header, whatever imageUrl holds.
        return 1;
    }


    static class HeaderHolder extends RecyclerView.ViewHolder {
        private ImageView headerImage;

        public HeaderHolder(View itemView) {
            super(itemView);
            headerImage = (ImageView) itemView.findViewById(R.id.ivTripPlayHeader);
        }
    }
}
