/*
 * Feeds a grid whose first cell is always the add tile, while cell i from 1 on shows images.get(i
 * - 1). An image loads from its url when one is set and otherwise from its local file path. The
 * delete button only hands the cell position and the image to the listener and removes nothing
 * itself. After setImages the owner must call notifyDataSetChanged for the grid to redraw.
 */
package com.dorletix.android.dorletix.ui.sns.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;

import app.image.ImageLoaderProxy;

import java.io.File;
import java.util.List;

/**
 * Pictures of a shared place: position 0 is the add tile, the images follow from position 1, each
 * with a delete button that reports its grid position.
 */
public class PoaImageAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Replaced by reference in setImages; the cell count is always its size plus one for the add
     * tile.
     */
    private List<ImageDesInfo> images;
    private OnImageActionListener listener;

    public PoaImageAdapter(Context context, List<ImageDesInfo> images) {
        this.context = context;
        this.images = images;
    }

    /**
     * Does not notify; the caller must call notifyDataSetChanged.
     */
    public void setImages(List<ImageDesInfo> images) {
        this.images = images;
    }

    public void setOnImageActionListener(OnImageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // An empty list still gives one cell, the add tile.
        return images.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add tile has no item, so position 0 yields null.
        return position == 0 ? null : images.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_share_poa_image, parent, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_share_poa_image);
        View deleteView = view.findViewById(R.id.iv_share_poa_image_delete);
        if (position == 0) {
            imageView.setImageResource(R.drawable.share_poa_add_image);
            // A recycled view may come from an image cell, so the delete button is hidden here
            // explicitly.
            deleteView.setVisibility(View.GONE);
            return view;
        }
        final ImageDesInfo image = images.get(position - 1);
        // An uploaded url wins over the local file path.
        if (!TextUtils.isEmpty(image.url)) {
            ImageLoaderProxy.getInstance().loadUrlTarget(context, image.url, imageView);
        } else if (!TextUtils.isEmpty(image.mAssetUrl)) {
            ImageLoaderProxy.getInstance().loadFile(context, new File(image.mAssetUrl), imageView);
        }
        // Shown again because the recycled view may have been the add tile.
        deleteView.setVisibility(View.VISIBLE);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The reported position is the grid's and is one more than the image's index
                    // in the list; e.g. the first image reports 1.
                    listener.onImageAction(position, image);
                }
            }
        });
        return view;
    }

    public interface OnImageActionListener {
        void onImageAction(int position, ImageDesInfo removedImage);
    }
}
