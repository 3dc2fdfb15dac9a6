/*
 * Builds one timeline card from a day's bulletin: a horizontal list of its tips, a two-column grid
 * of voucher merchandise grouped by category, a voucher count, and the day's places joined by
 * dashes. The constructor does all data work once, grouping merchandise and building the place
 * text, and getView only binds those results into a cached view holder. Callers supply a lookup
 * from merchandise id to merchandise; ids missing from it are left out of the grid but still
 * counted.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.widget.GridSpacingDecoration;
import com.dorletix.googlemap.model.Bulletin;
import com.dorletix.googlemap.model.Merchandises;
import com.dorletix.googlemap.model.TripDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BulletinTimelineItem extends TimelineItemRenderer {

    private Context            context;
    private Bulletin             bulletin;
    private String             locationText;

    /**
     * Maps a category to its merchandise list. Order within each bucket follows the voucher id
     * order, and a repeated id is added twice.
     */
    private HashMap<Integer, List<Merchandises.Merchandise>> merchandisesByCategory = new HashMap<>();

    public BulletinTimelineItem(Context context, int doaType, String tripId, TripDetail.DoaData data,
                                HashMap<String, Merchandises.Merchandise> merchantidToMerchandise) {

        this.context = context;
        this.bulletin = data.doa_bulletin;
        // Example: vouchers [a, b, c], with a and c in category 1 and b in category 2, give {1:
        // [a, c], 2: [b]}.
        List<String> merchantIds = bulletin.getVouchers();
        if (merchantIds != null) {
            for (String merchantId : merchantIds) {
                if (merchantidToMerchandise.get(merchantId) != null) {
                    Merchandises.Merchandise merchandise = merchantidToMerchandise.get(merchantId);
                    List<Merchandises.Merchandise> bucket = new ArrayList<>();
                    if (merchandisesByCategory.get(merchandise.cat) != null) {
                        bucket = merchandisesByCategory.get(merchandise.cat);
                    }
                    bucket.add(merchandise);
                    merchandisesByCategory.put(merchandise.cat, bucket);
                }
            }
        }

        // data.locations must be non-null, since the loop iterates it directly.
        StringBuilder sb = new StringBuilder();
        for (String item : data.locations) {
            sb.append(item);
            sb.append("-");
        }

        // Drops the trailing dash, so [X, Y] becomes "X-Y-" and then "X-Y"; an empty list leaves
        // an empty string.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        locationText = sb.toString();


    }

    @Override
    public String getTypeSign() {
        return BulletinTimelineItem.class.getSimpleName();
    }

    @Override
    public View getView(View convertView, LayoutInflater inflater, int position) {
        BulletinHolder holder;

        // Layout managers and the grid spacing decoration are set only when the view is first
        // inflated, because adding the decoration again on reuse would stack a second one and
        // double the spacing.
        if (convertView == null) {
            holder = new BulletinHolder();
            convertView = inflater.inflate(R.layout.cplan_guide_bulletin_item, null);
            holder.trafficIconView = (ImageView) ViewUtils.findChildView(convertView, R.id.ivTodayTraffic);
            holder.cityToCityView = (TextView) ViewUtils.findChildView(convertView, R.id.tvCityToCity);
            holder.trafficSizeView = (TextView) ViewUtils.findChildView(convertView, R.id.tvTrafficSize);
            holder.bulletinList = (RecyclerView) ViewUtils.findChildView(convertView, R.id.rcvBulletin);
            LinearLayoutManager bulletinLayoutManager = new LinearLayoutManager(context);
            bulletinLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.bulletinList.setLayoutManager(bulletinLayoutManager);
            holder.travelList = (RecyclerView) ViewUtils.findChildView(convertView, R.id.rcvTravel);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
            // The spacing is 8sp converted to pixels, paired with the grid's 2 columns.
            holder.travelList.addItemDecoration(new GridSpacingDecoration(DisplayUtils.spToPx(context, 8.0F), 2));
            holder.travelList.setLayoutManager(layoutManager);
            holder.travelContainer = (LinearLayout) ViewUtils.findChildView(convertView, R.id.llTravelContainer);
            convertView.setTag(holder);
        } else {
            holder = (BulletinHolder) convertView.getTag();
        }

        // Fresh adapters are built on every bind, so a reused view shows this item's tips and
        // merchandise rather than the previous item's.
        BulletinAdapter bulletinAdapter = new BulletinAdapter(context, bulletin.getTips());
        holder.bulletinList.setAdapter(bulletinAdapter);

        TicketGroupAdapter adapter = new TicketGroupAdapter(context, merchandisesByCategory);
        holder.travelList.setAdapter(adapter);

        // The count uses the raw voucher id list, so 3 ids give "3项" even if some had no
        // merchandise in the lookup. With no vouchers, the icon and the grid container are hidden.
        if (bulletin.getVouchers() != null && bulletin.getVouchers().size() > 0) {

            holder.trafficSizeView.setText((bulletin.getVouchers().size()) + "项");
            holder.trafficIconView.setVisibility(View.VISIBLE);
            holder.travelContainer.setVisibility(View.VISIBLE);
        } else {
            holder.trafficSizeView.setText("");
            holder.trafficIconView.setVisibility(View.GONE);
            holder.travelContainer.setVisibility(View.GONE);
        }


        holder.cityToCityView.setText(locationText);


        return convertView;
    }

    private static class BulletinHolder {
        private RecyclerView bulletinList;
        private TextView cityToCityView;
        private TextView trafficSizeView;
        private RecyclerView travelList;
        private ImageView trafficIconView;
        private LinearLayout              travelContainer;
    }


}
