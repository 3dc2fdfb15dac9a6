/*
 * Renders a flight ticket card on the trip timeline from a list of merchandise items, reusing the
 * traffic unit's type sign, click-free parcel layout and fields. The constructor keeps the whole
 * list and its first entry. getView shows the airline, flight number, airport codes and names and
 * the start date from that first entry's extra info, labels the ticket count from the list size,
 * and on a tap passes the whole list to MerchandiseRouter. A typeface loaded from assets when the
 * unit is built is applied to the flight number and both airport codes. Parceling appends the
 * first merchandise after TimeLineTrafficUnit's state.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageLoaderProxy;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.utils.MerchandiseRouter;
import com.dorletix.googlemap.model.Merchandises;
import com.dorletix.googlemap.model.TripDetail;

import java.util.ArrayList;

public class TimeLinePlaneUnit extends TimeLineTrafficUnit {
    /**
     * All items are handed to MerchandiseRouter on tap, and the list size sets the ticket count
     * label.
     */
    ArrayList<Merchandises.Merchandise> merchandises;
    /**
     * First entry of the list; it is the only item whose details appear on the card.
     */
    Merchandises.Merchandise merchandise;
    Typeface typeface;


    public TimeLinePlaneUnit(Context context, String tid, TripDetail.PoaData poaData, boolean isDemo, ArrayList<Merchandises.Merchandise> merchandises) {
        super(context, tid, poaData, isDemo);
        this.merchandises = merchandises;
        // The list must hold at least one item, since get(0) on an empty list throws.
        this.merchandise = merchandises.get(0);
        // Loaded once per unit and reused by every bind of its view.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/time_subfont.ttf");
    }


    @Override
    public View getView(View convertView, LayoutInflater inflater, int position) {
        PlaneViewHolder viewHolder;
        // Children are looked up only when a view is inflated; the inherited type sign uses
        // getClass, so a caller grouping recycled views by sign hands this unit only views tagged
        // with a PlaneViewHolder.
        if (convertView == null) {
            viewHolder = new PlaneViewHolder();
            convertView = inflater.inflate(R.layout.poa_traffic_plane_timeline, null);
            viewHolder.airlineText = (TextView) convertView.findViewById(R.id.tv_plane_company);
            viewHolder.airlineIcon = (ImageView) convertView.findViewById(R.id.tv_plane_icon);
            viewHolder.planeNoText = (TextView) convertView.findViewById(R.id.tv_plane_num);
            viewHolder.fromCodeText = (TextView) convertView.findViewById(R.id.tv_plane_start_city_ename);
            viewHolder.toCodeText = (TextView) convertView.findViewById(R.id.tv_plane_end_city_ename);
            viewHolder.ticketNameText = (TextView) convertView.findViewById(R.id.tvTicketName);
            viewHolder.fromAirportText = (TextView) convertView.findViewById(R.id.tv_plane_start_city_name);
            viewHolder.toAirportText = (TextView) convertView.findViewById(R.id.tv_plane_end_city_name);
            viewHolder.startDateText = (TextView) convertView.findViewById(R.id.tv_plane_start_date);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PlaneViewHolder) convertView.getTag();
        }
        // The listener is rebuilt on each bind and wraps the full list in a new Merchandises
        // object each time it fires.
        convertView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Merchandises allMerchandises = new Merchandises();
                        allMerchandises.merchandises = merchandises;
                        poaData.getProd_indexs();
                        MerchandiseRouter.openMerchandise(context, allMerchandises, "");
                    }
                }
        );

        Merchandises.Extra_info extra_info = merchandise.getExtra_info();
        // A missing extra info is replaced by a default-constructed one, so the setters below read
        // from an object instead of dereferencing null.
        if (extra_info == null) {
            extra_info = new Merchandises.Extra_info();
        }
        viewHolder.airlineText.setText(extra_info.getAir_line_name());
        viewHolder.planeNoText.setTypeface(typeface);
        viewHolder.planeNoText.setText(extra_info.getPlane_no());
        viewHolder.fromCodeText.setTypeface(typeface);
        viewHolder.fromCodeText.setText(extra_info.getFrom_airport_code());
        viewHolder.toCodeText.setTypeface(typeface);
        viewHolder.toCodeText.setText(extra_info.getTo_airport_code());
        int size = merchandises.size();
        // A list of 3 items shows "机票×3"; a single item shows "机票" with no count.
        if (size > 1) {
            viewHolder.ticketNameText.setText("机票×" + (size));
        } else {
            viewHolder.ticketNameText.setText("机票");
        }
        ImageLoaderProxy.getInstance().loadUrlWithSize(context, extra_info.getAir_line_img(),
                R.drawable.ic_timeline_plane_default,
                viewHolder.airlineIcon);
        viewHolder.fromAirportText.setText(extra_info.getFrom_airport());
        viewHolder.toAirportText.setText(extra_info.getTo_airport());
        // The start date is shown as stored, after the "使用日期：" prefix.
        viewHolder.startDateText.setText("使用日期：" + extra_info.getStart_date());
        return convertView;
    }


    private static class PlaneViewHolder {
        TextView airlineText;
        ImageView airlineIcon;
        TextView planeNoText;
        TextView fromCodeText;
        TextView toCodeText;
        TextView ticketNameText;
        TextView fromAirportText;
        TextView toAirportText;
        TextView startDateText;
    }


    /****
     * Parcelable
     ****/

    public static final Creator<TimeLinePlaneUnit> CREATOR = new Creator<TimeLinePlaneUnit>() {
        public TimeLinePlaneUnit createFromParcel(Parcel source) {
            return new TimeLinePlaneUnit(source);
        }

        public TimeLinePlaneUnit[] newArray(int size) {
            return new TimeLinePlaneUnit[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the traffic unit's fields, so the Parcel constructor reads it last.
        dest.writeParcelable(this.merchandise, flags);
    }

    protected TimeLinePlaneUnit(Parcel in) {
        super(in);
        // Merchandise's own class loader is passed so the nested Parcelable can be recreated.
        this.merchandise = in.readParcelable(Merchandises.Merchandise.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
