/*
 * Supplies a single tappable ad banner to a vlayout DelegateAdapter, placed on screen by the
 * SingleLayoutHelper it is given. getItemCount reports one item only when the model's ad list is
 * non-empty. Binding then reads only the first ad: it loads that ad's image without a placeholder
 * and, on tap, opens its schema in the in-app H5 page. The context is held weakly, so each use
 * reads it again from the reference.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.recommend.model.TripCategoriesModel;
import app.image.ImageLoaderProxy;

import java.lang.ref.WeakReference;

public class AdAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<AdAdapter.AdViewHolder> {

    /**
     * Held weakly so the adapter does not keep the screen's context alive; get() is called at each
     * point of use.
     */
    private final WeakReference<Context> contextRef;
    private final SingleLayoutHelper layoutHelper;
    private final TripCategoriesModel adModel;

    /**
     * The model is kept by reference, so getItemCount and the click handler read its current ad
     * list each time they run.
     */
    public AdAdapter(Context context, SingleLayoutHelper layoutHelper, TripCategoriesModel adModel) {
        contextRef = new WeakReference<>(context);
        this.layoutHelper = layoutHelper;
        this.adModel = adModel;
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(AdViewHolder aHolder, int position) {
        // The row is inflated without a parent, so layout params are set here: full width and a
        // fixed 80dp height, converted to pixels for the current density.
        aHolder.itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(contextRef.get(), 80.0F)));
        // Only the first ad is used; an empty list reports no items, so get(0) is safe here.
        ImageLoaderProxy.getInstance().loadUrlNoPlaceholder(contextRef.get(), adModel.getAd().get(0).getImgUrl(), aHolder.adImage);
        aHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is read from the model again at tap time rather than captured at bind
                // time.
                HelperH5Activity.startWithUrl(contextRef.get(), adModel.getAd().get(0).getSchema());
            }
        });
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_ad, null);
        return new AdViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null or empty ad list gives zero rows, so onBindViewHolder and its get(0) are never
        // reached.
        return adModel.getAd() != null && !adModel.getAd().isEmpty() ? 1 : 0;
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        ImageView adImage;

        public AdViewHolder(View view) {
            super(view);
            adImage = (ImageView) view.findViewById(R.id.ivAd);
        }
    }
}
