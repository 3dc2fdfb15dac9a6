/*
 * Lists guide entries as a vlayout linear section; each row shows an entry's description and
 * image. The list is used exactly as passed in, so changes the caller makes to it appear on the
 * next count or bind. Tapping a row passes that entry's schema URL to SchemaDispatcher.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.push.SchemaDispatcher;
import com.dorletix.android.dorletix.ui.recommend.model.TripCategoriesModel;
import app.image.ImageLoaderProxy;

import java.lang.ref.WeakReference;
import java.util.List;

public class SubjectAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<SubjectAdapter.SubjectViewHolder> {

    private final WeakReference<Context> contextRef;
    private final LinearLayoutHelper layoutHelper;
    /**
     * The caller's list, not a copy; may be null, which getItemCount treats as empty.
     */
    private final List<TripCategoriesModel.GuidesEntity> guides;

    public SubjectAdapter(Context context, LinearLayoutHelper layoutHelper, List<TripCategoriesModel.GuidesEntity> guides) {
        contextRef = new WeakReference<>(context);
        this.layoutHelper = layoutHelper;
        this.guides = guides;
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(SubjectViewHolder aHolder, final int position) {
        aHolder.descView.setText(guides.get(position).getDesc());
        // The image is loaded through the loader's target-based method into the row's icon view.
        ImageLoaderProxy.getInstance().loadUrlTarget(contextRef.get(), guides.get(position).getImgUrl(), aHolder.iconView);
        aHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide is looked up at tap time by the position captured when the row was
                // bound.
                SchemaDispatcher.getInstance().openSchema(contextRef.get(),guides.get(position).getSchemaUrl());
            }
        });
    }

    @Override
    public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_subject, null);
        return new SubjectViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than throwing.
        return guides != null ? guides.size() : 0;
    }

    static class SubjectViewHolder extends RecyclerView.ViewHolder {
        TextView descView;
        ImageView iconView;

        public SubjectViewHolder(View view) {
            super(view);
            descView = (TextView) view.findViewById(R.id.tvDetail);
            iconView = (ImageView) view.findViewById(R.id.ivIcon);
        }
    }
}
