/*
 * Shows image URLs in rows of up to three: one main picture beside a top and bottom pair. setUrls
 * slices the list into groups of three keyed by row index, and binding loads each URL through
 * ImageLoaderProxy with a gray placeholder. Slots that a short group lacks are hidden. Clicks
 * report the flat URL index, row * 3 + slot, to the PictureClickListener. Only the last row shows
 * the "more" label.
 */
package com.dorletix.android.dorletix.trip.view.mapline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.image.ImageLoaderProxy;

import com.dorletix.android.dorletix.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureViewHolder> {

    private Context context;
    private ArrayList<String> urls = new ArrayList<>();
    /**
     * Keys run 0..n-1 in insertion order. Values are subList views backed by urls, so any
     * structural change to that list after setUrls invalidates them until setUrls is called again.
     */
    private LinkedHashMap<Integer, List<String>> groupedUrls = new LinkedHashMap<>();
    private PictureClickListener listener;

    public PictureAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the list held by the adapter, not a copy.
     */
    public ArrayList<String> getUrls() {
        return urls;
    }

    @Override
    public void onBindViewHolder(PictureViewHolder vh, final int position) {
        // init listener
        if (listener != null) {
            // Handlers are attached only if a listener was set before this bind; rows bound
            // earlier get them on rebind. Example: row 2 reports 6, 7 and 8 for its main, top and
            // bottom slots.
            vh.picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPictureClick(position * 3);
                }
            });

            vh.topPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPictureClick(position * 3 + 1);
                }
            });

            vh.bottomPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPictureClick(position * 3 + 2);
                }
            });
        }

        // init data
        List<String> subUrls = groupedUrls.get(position);
        // Holders are recycled, so visibilities hidden for a short row are reset before this row
        // decides its own.
        vh.container.setVisibility(View.VISIBLE);
        vh.bottomPicture.setVisibility(View.VISIBLE);
        vh.moreView.setVisibility(View.GONE);

        // An empty group returns before the last-row check. setUrls never makes one, since every
        // group holds at least one URL.
        if (subUrls.size() == 0) {
            return;
        } else if (subUrls.size() == 1) {
            ImageLoaderProxy.getInstance().loadUrlWithSize(context, subUrls.get(0), R.drawable.shape_default_gray, vh.picture);
            // With one URL, the whole top/bottom column is hidden.
            vh.container.setVisibility(View.GONE);
        } else if (subUrls.size() == 2) {
            ImageLoaderProxy.getInstance().loadUrlWithSize(context, subUrls.get(0), R.drawable.shape_default_gray, vh.picture);
            ImageLoaderProxy.getInstance().loadUrlWithSize(context, subUrls.get(1), R.drawable.shape_default_gray, vh.topPicture);
            vh.bottomPicture.setVisibility(View.GONE);
        } else {
            ImageLoaderProxy.getInstance().loadUrlWithSize(context, subUrls.get(0), R.drawable.shape_default_gray, vh.picture);
            ImageLoaderProxy.getInstance().loadUrlWithSize(context, subUrls.get(1), R.drawable.shape_default_gray, vh.topPicture);
            ImageLoaderProxy.getInstance().loadUrlWithSize(context, subUrls.get(2), R.drawable.shape_default_gray, vh.bottomPicture);
        }

        // The "more" label appears only on the final row, whatever its size.
        if (position == groupedUrls.size() - 1) {
            vh.moreView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_picture_recycle_view, viewGroup, false);
        PictureViewHolder holder = new PictureViewHolder(rootView);
        return holder;
    }

    public void setOnPictureClickListener(PictureClickListener listener) {
        this.listener = listener;
    }

    /**
     * groupedUrls is rebuilt on every call, so rows from a previous, longer list are dropped.
     */
    public void setUrls(ArrayList<String> urls) {
        this.urls = urls;
        // Clearing first makes sure no rows from an earlier, longer list remain.
        groupedUrls.clear();
        for (int index = 0; index < urls.size(); index += 3) {
            List<String> subUrls;
            // Example with 7 URLs: index 0 gives [0,3); index 3 gives [3,6) since 6 < 7; index 6
            // gives [6,7) since 9 < 7 fails. That makes rows 0, 1 and 2 with 3, 3 and 1 URLs. When
            // index + 3 equals the size, the else branch gives the same full slice.
            if (index + 3 < urls.size()) {
                subUrls = urls.subList(index, index + 3);
            } else {
                subUrls = urls.subList(index, urls.size());
            }

            // index / 3 gives a row key that rises by 1 for each slice.
            groupedUrls.put(index / 3, subUrls);
        }

        // Refreshes every row, since the grouping may change throughout.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return groupedUrls == null ? 0 : groupedUrls.size();
    }

    public interface PictureClickListener {
        void onPictureClick(int position);
    }

    /**
     * Static, so it holds no reference to the adapter; it only caches the five child views.
     */
    public static class PictureViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        ImageView topPicture;
        ImageView bottomPicture;
        LinearLayout container;
        TextView moreView;

        public PictureViewHolder(View itemView) {
            super(itemView);

            picture = (ImageView) itemView.findViewById(R.id.ivPicture);
            topPicture = (ImageView) itemView.findViewById(R.id.ivTopPicture);
            bottomPicture = (ImageView) itemView.findViewById(R.id.ivBottomPicture);
            container = (LinearLayout) itemView.findViewById(R.id.llTopBottom);
            moreView = (TextView) itemView.findViewById(R.id.tvMore);
        }
    }
}
