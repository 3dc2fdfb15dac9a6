/*
 * Shows a category's "hot" destinations as a vlayout grid of rounded images, one per entry in the
 * model's hots list, which is read once at construction. Tapping an image opens SelectActivity
 * with that entry's id and name. If the model has any themes, the first one is passed as text.
 * Both the list and the themes come from the same model object.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.recommend.activity.SelectActivity;
import com.dorletix.android.dorletix.ui.recommend.model.TripCategoriesModel;
import app.image.ImageLoaderProxy;

import java.lang.ref.WeakReference;
import java.util.List;

public class HotCountryAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<HotCountryAdapter.HotCountryViewHolder> {

    private final WeakReference<Context> contextRef;
    private final GridLayoutHelper layoutHelper;
    private final TripCategoriesModel countryModel;
    /**
     * May be null; getItemCount then reports zero cells.
     */
    private final List<TripCategoriesModel.HotsEntity> hots;

    public HotCountryAdapter(Context context, GridLayoutHelper layoutHelper, TripCategoriesModel countryModel) {
        contextRef = new WeakReference<>(context);
        this.layoutHelper = layoutHelper;
        this.countryModel = countryModel;
        hots = countryModel.getHots();
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(HotCountryViewHolder aHolder, final int position) {
        // Loads the entry's image with a corner radius argument of 15.
        ImageLoaderProxy.getInstance().loadUrlRadius(contextRef.get(), hots.get(position).getImgUrl(), aHolder.iconView, 15);
        aHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The theme is chosen at tap time: String.valueOf turns the first element into
                // text, e.g. 12 becomes "12", and it is null when themes is null or empty.
                String theme = (countryModel.themes != null && countryModel.themes.size() > 0) ? String.valueOf(countryModel.themes.get(0)) : null;
                SelectActivity.launch(contextRef.get(), hots.get(position).getLid(), hots.get(position).getName(), theme);
            }
        });
    }

    @Override
    public HotCountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_hot_country, null);
        return new HotCountryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return hots != null ? hots.size() : 0;
    }

    static class HotCountryViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;

        public HotCountryViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.ivHotCountryIcon);
        }
    }
}
