/*
 * Backs a grid with sticky section headers, showing photo thumbnails that each carry a selector
 * icon to toggle a chosen state. Each ImageDesInfo holds its own isChose flag. Whenever a cell is
 * drawn, bindItem reconciles that flag with up to three caller-supplied lists (picked, selected,
 * unselected), and onClick flips it when a selector is tapped. A SelectionListener, if set,
 * decides whether new selections are allowed and is told of each change. maxCount is used only for
 * the limit dialog shown when a selection is refused.
 */
package com.dorletix.android.libshijiebang.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.ListUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.asyncTools.MyImageView;
import com.dorletix.android.libshijiebang.dailog.ImageLimitDialog;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import app.image.ImageLoaderProxy;
import app.kit.common.res.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter implements
        StickyGridHeadersSimpleAdapter, View.OnClickListener {

    private Context context;
    /**
     * The order of this list decides grouping, because headers come from the section of each
     * position.
     */
    private List<ImageDesInfo> photos;
    private LayoutInflater inflater;
    /**
     * These three lists stay null until a setter is called. The adapter only reads them and never
     * adds or removes entries.
     */
    private ArrayList<ImageDesInfo> pickedPhotos;
    private ArrayList<ImageDesInfo> selectedPhotos;
    private ArrayList<ImageDesInfo> unselectedPhotos;
    private GridView gridView;
    private int maxCount;
    private SelectionListener listener;

    public PhotoGridAdapter(Context context, List<ImageDesInfo> photos,
                            GridView gridView, int maxCount) {
        super();
        this.maxCount = maxCount;
        this.context = context;
        this.photos = photos;
        this.inflater = LayoutInflater.from(context);
        this.gridView = gridView;
    }

    /**
     * The lists are applied in the order picked, selected, unselected, so unselected wins: an item
     * found in both selected and unselected ends up not chosen. An item found in none of them
     * keeps its current isChose, including one set by an earlier tap.
     */
    private void bindItem(int pos, ItemHolder holder) {
        final ImageDesInfo imageInfo = photos.get(pos);
        final String path = imageInfo.mAssetUrl;
        Logger.debug("path " + path);
        // A blank path skips loading, so a recycled cell can keep the previous item's thumbnail.
        if (!StringUtils.isBlank(path)) {
            ImageLoaderProxy.getInstance().loadFileSized(context, new File(path),
                    R.drawable.sjb_pic_holder, holder.image);
        }

        if (ListUtils.isNotEmpty(pickedPhotos) && pickedPhotos.contains(imageInfo))
            imageInfo.isChose = true;
        if (ListUtils.isNotEmpty(selectedPhotos) && selectedPhotos.contains(imageInfo))
            imageInfo.isChose = true;
        if (ListUtils.isNotEmpty(unselectedPhotos) && unselectedPhotos.contains(imageInfo))
            imageInfo.isChose = false;
        if (imageInfo.isChose)
            holder.selector.setImageResource(R.drawable.myshare_photo_selected);
        else
            holder.selector.setImageResource(R.drawable.myshare_photo_unselected);
        // The tag lets onClick reach the item without a position, and the adapter itself is the
        // click handler for every selector.
        holder.selector.setTag(imageInfo);
        holder.selector.setOnClickListener(this);
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup parent) {
        TitleHolder holder;
        // The holder is made once per inflated header view and then reused from the view tag when
        // Android recycles the view.
        if (view == null) {
            holder = new TitleHolder();
            view = inflater.inflate(
                    R.layout.item_photo_title, parent,
                    false);
            holder.title = (TextView) view
                    .findViewById(R.id.tvTitle);
            view.setTag(holder);
        } else {
            holder = (TitleHolder) view.getTag();
        }
        // Shows the time of the item at this position. One header appears for each run of adjacent
        // items with the same getHeaderId.
        holder.title.setText(photos.get(position).time);
        return view;
    }

    public static class TitleHolder {
        public TextView title;
    }

    @Override
    public long getHeaderId(int position) {
        return photos.get(position).section;
    }

    public ArrayList<ImageDesInfo> getSelectedPhotos() {
        return selectedPhotos;
    }

    public ArrayList<ImageDesInfo> getUnselectedPhotos() {
        return unselectedPhotos;
    }

    public SelectionListener getListener() {
        return listener;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id stops matching its photo once the photos list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ItemHolder holder;
        if (view == null) {
            holder = new ItemHolder();
            view = inflater
                    .inflate(
                            R.layout.item_select_photo2,
                            parent, false);
            holder.image = (MyImageView) ViewUtils.findChildView(view,
                    R.id.ivItem);
            holder.selector = (ImageView) ViewUtils.findChildView(view,
                    R.id.ivSelector);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }
        bindItem(position, holder);
        return view;
    }

    public ArrayList<ImageDesInfo> getPickedPhotos() {
        return pickedPhotos;
    }

    public void setSelectedPhotos(ArrayList<ImageDesInfo> selectedPhotos) {
        this.selectedPhotos = selectedPhotos;
    }

    public void setUnselectedPhotos(ArrayList<ImageDesInfo> unselectedPhotos) {
        this.unselectedPhotos = unselectedPhotos;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setPickedPhotos(ArrayList<ImageDesInfo> pickedPhotos) {
        this.pickedPhotos = pickedPhotos;
    }

    /**
     * isSelectionMode gates only new selections in onClick; deselecting works in either mode.
     */
    public static interface SelectionListener {
        void onPhotoSelected(ImageDesInfo info);
        void onPhotoDeselected(ImageDesInfo info);
        boolean isSelectionMode();
    }

    private static class ItemHolder {
        public MyImageView image;
        public ImageView selector;
    }

    @Override
    public void onClick(View view) {
        // Only taps on the selector are handled, and all other views are ignored.
        if (view.getId() == R.id.ivSelector) {
            ImageDesInfo info = (ImageDesInfo) view.getTag();
            ImageView selector = (ImageView) view;
            // With no listener the adapter acts as if it is outside selection mode, so an unchosen
            // item cannot be chosen and the limit dialog opens with maxCount.
            if (listener == null || !listener.isSelectionMode()) {
                // Outside selection mode an item may only be deselected; selecting shows the limit dialog
                if (info.isChose) {
                    // Suppose the item is in selectedPhotos and not in unselectedPhotos. The next
                    // redraw then sets it back to chosen, unless the listener changes those lists.
                    info.isChose = !info.isChose;
                    selector.setImageResource(R.drawable.myshare_photo_unselected);
                    if (listener != null)
                        listener.onPhotoDeselected(info);
                } else
                    ImageLimitDialog.createLimitDialog(context, maxCount);
            } else {
                // XOR with true flips the flag: chosen becomes unchosen, and unchosen becomes
                // chosen.
                info.isChose ^= true;
                if (info.isChose) {
                    selector.setImageResource(R.drawable.myshare_photo_selected);
                    if (listener != null)
                        listener.onPhotoSelected(info);
                } else {
                    selector.setImageResource(R.drawable.myshare_photo_unselected);
                    if (listener != null)
                        listener.onPhotoDeselected(info);
                }
            }
        }
    }

}
