/*
 * Shows one line of header text as a vlayout single section, and nothing when the text is null or
 * empty. The subtitle is fixed at construction, so showing a different title needs a new adapter.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dorletix.android.dorletix.R;

import java.lang.ref.WeakReference;

public class SubtitleAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<SubtitleAdapter.SubtitleViewHolder> {

    private final WeakReference<Context> contextRef;
    private final SingleLayoutHelper layoutHelper;
    private final String subtitle;

    public SubtitleAdapter(Context context, SingleLayoutHelper layoutHelper, String subtitle) {
        contextRef = new WeakReference<>(context);
        this.layoutHelper = layoutHelper;
        this.subtitle = subtitle;
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(SubtitleViewHolder aHolder, int position) {
         // Only one position ever exists, so the position argument is not needed.
         aHolder.titleView.setText(subtitle);
    }

    @Override
    public SubtitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_subtitle, null);
        // Inflating with a null parent leaves the view without layout params; full width and
        // wrapped height are set so the section can measure it.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SubtitleViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // TextUtils.isEmpty treats null and "" alike, so either gives zero rows.
        return !TextUtils.isEmpty(subtitle) ? 1 : 0;
    }

    static class SubtitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public SubtitleViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
        }
    }
}
