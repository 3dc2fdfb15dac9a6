/*
 * Binds a list of PoaData to map rows. Each row shows the title, a 1-based number in a font loaded
 * from assets, a cover image, a guide badge, a merchandise label and a diet or bible label.
 * Tapping a row posts a LatLngPositionEvent on the default EventBus with the poa's pid and its
 * first POI's coordinates. Each bind gives the holder a new ItemClickListener, and the holder
 * passes the click's layout position to it. Whether merchandise shows also depends on
 * TimelineActivity's static intent model.
 */
package com.dorletix.android.dorletix.trip.view.mapline;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.glide.GlideImageLoader;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.event.LatLngPositionEvent;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.googlemap.model.LatLng;
import com.dorletix.googlemap.model.Merchandises;
import com.dorletix.googlemap.model.POIInfo;
import com.dorletix.googlemap.model.TripDetail.PoaData;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * map poa adapter
 */
public class MapPoaAdapter extends RecyclerView.Adapter<MapPoaAdapter.PoaViewHolder> {

    /**
     * Kept by reference from the constructor; its size is the item count and rows index into it.
     */
    private List<PoaData> poas;
    private Context context;

    public MapPoaAdapter(Context context, List<PoaData> poas) {
        this.context = context;
        this.poas = poas;
    }

    /**
     * Only the first POI is used. The first and second lat_lng values go into the LatLng
     * constructor in that order. pois must be non-empty and lat_lng must hold at least two values,
     * or List.get throws.
     */
    private void postPoaSelected(int position, PoaData poa) {
        POIInfo poiInfo = poa.pois.get(0);
        LatLng latLng = new LatLng(poiInfo.lat_lng.get(0).doubleValue(), poiInfo.lat_lng.get(1).doubleValue());
        LatLngPositionEvent latLngPositionEvent = new LatLngPositionEvent(poa.pid, latLng);
        EventBus.getDefault().post(latLngPositionEvent);
    }

    @Override
    public void onBindViewHolder(PoaViewHolder vh, int position) {
        /**
         * 绑定相关数据
         */
        PoaData poa = poas.get(position);
        vh.titleView.setText(poa.title);

        // The typeface is created from assets again on every bind.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/time_subfont.ttf");
        vh.numView.setTypeface(font);
        // Positions are 0-based, so the first row shows "1".
        vh.numView.setText(String.valueOf(position + 1));
        GlideImageLoader.getInstance().loadUrlTarget(context, poa.mUrlCover, vh.picView);

        // The listener replaces the one from the previous bind. Its own position parameter shadows
        // the bound one, so it reads the poa at the layout position the click reports.
        vh.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PoaData poa = poas.get(position);
                postPoaSelected(position, poa);
            }
        });

        // The gop flag wins over voice: a poa with both shows only the first badge text and the
        // play icon. Neither sets the badge to GONE.
        if (poa.getGop()) {
            vh.gopView.setText("玩法导览");
            vh.gopView.setVisibility(View.VISIBLE);
            Drawable status = context.getResources().getDrawable(R.drawable.icon_map_line_left_play);
            vh.gopView.setCompoundDrawablesWithIntrinsicBounds(status, null, null, null);
        } else if (poa.voice != null && poa.voice.hasVoice()) {
            vh.gopView.setVisibility(View.VISIBLE);
            Drawable status = context.getResources().getDrawable(R.drawable.icon_map_line_left_voice);
            vh.gopView.setCompoundDrawablesWithIntrinsicBounds(status, null, null, null);
            vh.gopView.setText("语音导览");
        } else {
            vh.gopView.setVisibility(View.GONE);
        }

        // merchandises are only shown for trips that are neither demo trips nor flagged by TripUtils
        boolean canShowMerchandises = TimelineActivity.getIntentModel().demoInfo == null && !TripUtils.isDemoTrip(TimelineActivity.getIntentModel().tripId);
        // A poa with merchandise still hides the label when canShowMerchandises is false.
        Merchandises merchandises = poa.merchandises;
        if (merchandises != null && merchandises.hasMerchandises() && canShowMerchandises) {
            vh.merchandisesView.setVisibility(View.VISIBLE);
        } else {
            vh.merchandisesView.setVisibility(View.GONE);
        }

        // Diet wins over bible. bibleView is made INVISIBLE rather than GONE, so it keeps its
        // space in the row, while dietView is removed from the layout.
        if (poa.hasDiet()) {
            vh.dietView.setVisibility(View.VISIBLE);
            vh.bibleView.setVisibility(View.INVISIBLE);
        } else if (poa.hasBible()){
            vh.dietView.setVisibility(View.GONE);
            vh.bibleView.setVisibility(View.VISIBLE);
        } else {
            vh.dietView.setVisibility(View.GONE);
            vh.bibleView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public PoaViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_all_map_list, viewGroup, false);
        PoaViewHolder holder = new PoaViewHolder(rootView);
        return holder;
    }

    @Override
    public int getItemCount() {
        return poas.size();
    }

    /**
     * The whole row is the click target. The inner class uses the adapter's fields only through
     * the listener it is given.
     */
    class PoaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private TextView numView;
        private TextView dietView;
        private TextView bibleView;
        private TextView gopView;
        private ImageView picView;
        private TextView merchandisesView;
        private ItemClickListener listener;

        public PoaViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
            picView = (ImageView) itemView.findViewById(R.id.tv_pic);
            merchandisesView = (TextView) itemView.findViewById(R.id.tvMerchandises);
            dietView = (TextView) itemView.findViewById(R.id.tvDiet);
            gopView = (TextView) itemView.findViewById(R.id.tvGop);
            bibleView = (TextView) itemView.findViewById(R.id.tvBible);

            itemView.setOnClickListener(this);
        }

        public void setListener(ItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // Relies on setListener having run; onBindViewHolder sets it on every bind before the
            // row can be tapped.
            this.listener.onItemClick(v, getLayoutPosition());
        }
    }

    /**
     * Receives the tapped row view and its layout position.
     */
    public interface ItemClickListener {
        /**
         * 列表点击事件回调
         */
        void onItemClick(View view, int position);
    }
}
