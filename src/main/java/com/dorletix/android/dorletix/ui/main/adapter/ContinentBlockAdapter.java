/*
 * Supplies image tiles for a grid of blocks, sizing each tile from the screen width so four fit
 * across a row. Each tile loads its block's image. A click resolves the block's schema into a
 * parameter map and posts it as a PickTripEvent on the default EventBus. It then records an
 * analytics code offset by the tile's position. Size and holder are set up only when a view is
 * first inflated; recycled views reuse both.
 */
package com.dorletix.android.dorletix.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.PickTripEvent;
import com.dorletix.android.dorletix.msgcenter.push.SchemaDispatcher;
import com.dorletix.android.dorletix.ui.main.model.MainPropThemeMode;
import app.common.adapter.BaseListAdapter;
import app.image.ImageLoaderProxy;
import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class ContinentBlockAdapter extends BaseListAdapter<MainPropThemeMode.ContentBean.PickBean.BlocksBean> {

    public ContinentBlockAdapter(Context context) {
        super(context);
    }


    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BlockHolder blockHolder;
        if (null == convertView) {
            blockHolder = new BlockHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_continet, parent, false);
            blockHolder.coverImage = (ImageView) convertView.findViewById(R.id.ItemImage);
            convertView.setTag(blockHolder);
            // Sizing is computed only here, on inflation, so a recycled tile keeps the size it was
            // given when it was created.
            int screenWidth = DisplayUtils.getScreenWidthPx(context);
            int padding = DisplayUtils.dpToPx(context, 10.0F);
            // Four columns need five gaps of 10dp. For example, if the screen is 1080 px wide and
            // dpToPx returns 30, the width is (1080 - 150) / 4 = 232 px.
            int width = (screenWidth - padding * 5) / 4;
            // With more than four blocks the tiles are square. With four or fewer they are 1.5
            // times as tall as they are wide, so a 232 px tile becomes 348 px tall.
            if (getCount() > 4) {
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, width);
                convertView.setLayoutParams(params);
            } else {
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, width * 3 / 2);
                convertView.setLayoutParams(params);
            }

        } else {
            blockHolder = (BlockHolder) convertView.getTag();
        }
        final MainPropThemeMode.ContentBean.PickBean.BlocksBean block = getItem(position);
        if (null != block) {
            // The continent drawable is passed along with the URL and the target view as a
            // fallback image resource.
            ImageLoaderProxy.getInstance().loadUrlWithSize(context, block.getImg(), R.drawable.main_page_continent_oceania, blockHolder.coverImage);
            // The listener is replaced on every bind so a recycled view captures the current block
            // and position, not the ones it was first bound with.
            blockHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> schemaParams = SchemaDispatcher.getInstance().resolveParams(context, block.getSchema());
                    PickTripEvent pickTripEvent = new PickTripEvent(schemaParams);
                    EventBus.getDefault().post(pickTripEvent);
                    // The tracked code is 1052 plus the position, so the third tile (position 2)
                    // records 1054.
                    AnalysisTracker.track(1052 + position);
                }
            });
        }
        return convertView;
    }


    /**
     * Caches the cover ImageView in the view's tag so recycled tiles skip findViewById.
     */
    public static class BlockHolder {
        public ImageView coverImage;
    }
}
