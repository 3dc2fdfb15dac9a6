/*
 * Binds a list of TemplateMode entries to RecyclerView cells that each show one thumbnail and
 * forward taps to an optional listener. onCreateViewHolder inflates a cell and stores its
 * ImageView in the holder. onBindViewHolder fills that image from a bundled drawable name or from
 * a URL. The list is held by reference, so the item count follows the caller's list.
 */
package com.dorletix.android.dorletix.ui.sns.poa.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.sns.poa.mode.TemplateMode;

import app.image.ImageLoaderProxy;

import java.util.List;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private List<TemplateMode> items;

    private OnItemClickListener listener;

    Context context;

    public TemplateAdapter(Context context, List<TemplateMode> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String thumbnail = items.get(position).thumbnail;
        // A non-empty thumbnail is looked up as a drawable resource name in the app's own package;
        // getIdentifier returns 0 when no such name exists. Otherwise thumbnailUrl is handed to
        // ImageLoaderProxy to load into the same ImageView.
        if(!TextUtils.isEmpty(thumbnail)) {
            int id = context.getResources().getIdentifier(thumbnail, "drawable", context.getPackageName());
            holder.imageView.setImageResource(id);
        } else {
            ImageLoaderProxy.getInstance().loadUrlTarget(context, items.get(position).thumbnailUrl, holder.imageView);
        }

        // The listener is read at bind time, so a listener set later reaches only cells bound
        // after that. The click reports the position captured when the cell was bound.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.poa_share_gallery_item, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        // The holder keeps the image view so binding does not search the layout again.
        holder.imageView = (ImageView)itemView.findViewById(R.id.id_index_gallery_item_image);
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view,int position);
    }
}
