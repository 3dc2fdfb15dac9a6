/*
 * Renders a list of trip categories in which the row whose model has isSelected set is painted
 * white and the others light grey. Taps and selectCategory both clear every flag, set the chosen
 * one and redraw the whole list. A tap also sends a tracking event and passes the position to the
 * registered listener. The selection lives in the caller's model objects, which are changed
 * directly.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.recommend.model.TripCategoriesModel;

import java.lang.ref.WeakReference;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Optional; set through setOnCategorySelectedListener and skipped when null.
     */
    private OnCategorySelectedListener listener;
    private final WeakReference<Context> contextRef;
    private final List<TripCategoriesModel> categories;


    public CategoryAdapter(Context context, List<TripCategoriesModel> categories) {
        contextRef = new WeakReference<Context>(context);
        this.categories = categories;
    }


    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {

        holder.nameView.setText(categories.get(position).getName());

        // Colours come only from the model flag, so a recycled row is repainted correctly on every
        // bind.
        if (categories.get(position).isSelected) {
            holder.itemView.setBackgroundColor(Color.WHITE);
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#EFF1F5"));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracking id is the position plus 1071, so a tap on the third row (position
                // 2) sends 1073.
                AnalysisTracker.track(position + 1071);
                for (TripCategoriesModel model :categories) {
                    model.isSelected = false;
                }
                // Every flag was just cleared, so this toggle always leaves the tapped row
                // selected, even when it was already selected.
                categories.get(position).isSelected = !categories.get(position).isSelected;
                if (listener != null)
                    listener.onCategorySelected(position);
                // A full refresh is needed because the previously selected row, wherever it is,
                // must lose its white background.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, null);
        return new CategoryViewHolder(view);
    }

    public void setOnCategorySelectedListener(OnCategorySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Selects a row without tracking or calling the listener; the position must be inside the
     * list, or get throws.
     */
    public void selectCategory(int position) {
        for (TripCategoriesModel model :categories) {
            model.isSelected = false;
        }
        categories.get(position).isSelected = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        public CategoryViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tvCatetory);
        }
    }

    public interface OnCategorySelectedListener {
        void onCategorySelected(int position);
    }
}
