/*
 * Renders one timeline row that groups several assistant notices into a vertical RecyclerView.
 * Callers fill units through addUnit, then getView gives a fresh AssistAdapter to the row and
 * hands it those units. The first getView call on an instance inserts the units one by one so the
 * item animator plays, and later calls set them in one batch. The adapter picks text, icon and
 * read or unread styling per unit type, reads read flags from PrefsStore under keys that end with
 * the row position, and forwards taps to the unit's setClick. The adapter draws with icons held in
 * static fields that the outer constructor loads.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import android.support.v7.widget.DefaultItemAnimator;

public class AssistTimelineItem extends TimelineItemRenderer {

    /**
     * Flips to true on the first getView call, so the staggered insert animation runs at most once
     * per item instance.
     */
    private        AtomicBoolean      animated        = new AtomicBoolean(false);
    /**
     * Units in display order. The delayed insert reads this list when the post fires, so units
     * added before then still appear.
     */
    public         ArrayList<TimelineItemRenderer> units           = new ArrayList<>();
    private        Context            context;
    /**
     * Static, so every instance and the static AssistAdapter share them. Each constructor reloads
     * all eight, and an AssistTimelineItem must be constructed before any AssistAdapter binds a
     * row, or these are still null.
     */
    private static Drawable           iconSecondConfirm, iconSpecial, iconHotel, iconBuy,
            iconRead, iconUnread, iconAssistRight, iconAssistRightGray;

    /**
     * Loads every icon from this context's resources into the static fields. The context is kept
     * for the layout manager and adapter built in getView.
     */
    public AssistTimelineItem(Context context) {
        this.context = context;
        iconAssistRight = context.getResources().getDrawable(R.drawable.cplan_assist_right);
        iconAssistRightGray = context.getResources().getDrawable(R.drawable.cplan_assist_right_gray);
        iconRead = context.getResources().getDrawable(R.drawable.icon_helper_read);
        iconUnread = context.getResources().getDrawable(R.drawable.icon_helper_un_read);
        iconSecondConfirm = context.getResources().getDrawable(R.drawable
                .icon_helper_second_confirm);
        iconSpecial = context.getResources().getDrawable(R.drawable.icon_helper_spescial);
        iconHotel = context.getResources().getDrawable(R.drawable.icon_helper_hotel);
        iconBuy = context.getResources().getDrawable(R.drawable.icon_helper_buy);

    }

    @Override
    public String getTypeSign() {
        return AssistTimelineItem.class.getSimpleName();
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(View convertView, LayoutInflater inflater, int position) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cplan_trip_detail_assist, null);
        }
        RecyclerView recyclerView = ViewUtils.findChildView(convertView, R.id.lvAssist);
        // A new layout manager and adapter are built on every call, even for a reused view, so the
        // list contents come only from units as handed over below.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        final AssistAdapter adapter = new AssistAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Each inserted row animates in over 400 ms. This matters only for the per-unit inserts on
        // first display, because notifyDataSetChanged on later calls runs no add animations.
        recyclerView.getItemAnimator().setAddDuration(400);

        // 首次显示时逐条插入以播放动画，之后直接整体设置
        if (animated.compareAndSet(false, true)) {
            // The inserts run 50 ms later from the view's message queue, not during getView. Each
            // addUnit call fires its own notifyItemInserted, so with three units, rows 0, 1 and 2
            // each animate in.
            convertView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    for (int i = 0; i < AssistTimelineItem.this.units.size(); i++) {
                        adapter.addUnit(units.get(i));
                    }
                }
            }, 50);
        } else {
            // setUnits ignores a null or empty list, which leaves this new adapter empty.
            adapter.setUnits(units);
        }

        return convertView;
    }

    /**
     * Appends only to this item's list. A view that is already built shows the new unit only after
     * getView runs again.
     */
    public void addUnit(TimelineItemRenderer unit) {
        units.add(unit);
    }


    /**
     * Binds one row per unit and keeps its own list, filled by copying, so the outer list and this
     * one change separately. It is a static nested class, so it reaches the icons only through the
     * static fields.
     */
    public static class AssistAdapter extends RecyclerView.Adapter<AssistAdapter
            .AssistViewHolder> {

        private ArrayList<TimelineItemRenderer> units      = new ArrayList<>();
        private Context                         context;

        public AssistAdapter(Context context) {
            this.context = context;
        }

        /**
         * Appends the unit and notifies a single insert at the new last index, which lets the item
         * animator run per row.
         */
        public void addUnit(TimelineItemRenderer unit) {
            units.add(unit);
            notifyItemInserted(units.size() - 1);
        }

        /**
         * Clears and refills from the given list, then redraws all rows. A null or empty list is
         * ignored, so this method cannot empty the adapter.
         */
        public void setUnits(ArrayList<TimelineItemRenderer> units) {
            if (units != null && units.size() > 0) {
                this.units.clear();
                this.units.addAll(units);
                notifyDataSetChanged();
            }
        }


        @Override
        public void onBindViewHolder(@NonNull AssistViewHolder holder, final int position) {


            // A unit of a type outside the six checked below keeps this empty text and whatever
            // icon the recycled holder last showed.
            String displayText = "";
            // Resets to black text and the dark arrow on every bind, because holders are recycled
            // and a row bound earlier as read would otherwise keep its gray styling.
            holder.titleText.setTextColor(context.getResources().getColor(R.color.black_333));
            holder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, iconAssistRight,
                    null);
            if (units.get(position) instanceof PurchaseTimelineItem) {
                PurchaseTimelineItem item = (PurchaseTimelineItem) units.get(position);
                displayText = "有" + item.productType + "件旅行产品待购买";
                // The read flag key joins a per-type prefix, the product id and the row position,
                // so product 42 at row 0 uses sp_timeline_purchase_has_read_42_0. The same product
                // at another row has a separate flag. Read rows get the read icon, gray text and
                // the gray arrow.
                if (PrefsStore.getInstance().getBooleanOrDefault("sp_timeline_purchase_has_read_"
                        + item.productId  + "_"+ position, false)) {
                    holder.iconView.setImageDrawable(iconRead);
                    holder.titleText.setTextColor(context.getResources().getColor(R.color
                            .black_aaa));
                    holder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            iconAssistRightGray, null);
                } else {
                    holder.iconView.setImageDrawable(iconBuy);
                }

            } else if (units.get(position) instanceof SpecialNoticeTimelineItem) {
                SpecialNoticeTimelineItem item = (SpecialNoticeTimelineItem) units.get(position);
                displayText =  "今日商品有重要提示，请查看！";
                if (PrefsStore.getInstance().getBooleanOrDefault("sp_timeline_special_has_read_"
                        + item.tipId +  "_" + position, false)) {
                    holder.iconView.setImageDrawable(iconRead);
                    holder.titleText.setTextColor(context.getResources().getColor(R.color
                            .black_aaa));
                    holder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            iconAssistRightGray, null);
                } else {
                    holder.iconView.setImageDrawable(iconSpecial);
                }

            } else if (units.get(position) instanceof SecondNoticeTimelineItem) {
                SecondNoticeTimelineItem item = (SecondNoticeTimelineItem) units.get(position);
                displayText = "有商品需要二次确认，请查看！";
                // Both outcomes set the same icon and keep the default colours, so the read flag
                // does not change how this row looks.
                if (PrefsStore.getInstance().getBooleanOrDefault("sp_timeline_second_has_read_"
                        + item.tipId + "_" + position, false)) {
                    holder.iconView.setImageDrawable(iconSecondConfirm);
                } else {
                    holder.iconView.setImageDrawable(iconSecondConfirm);
                }

            } else if (units.get(position) instanceof LateHotelTimelineItem) {
                LateHotelTimelineItem item = (LateHotelTimelineItem) units.get(position);
                displayText = "住宿晚入住留房提示";
                if (PrefsStore.getInstance().getBooleanOrDefault("sp_timeline_late_hotel_has_read_"
                        + item.tipId + "_" + position, false)) {
                    holder.iconView.setImageDrawable(iconRead);
                    holder.titleText.setTextColor(context.getResources().getColor(R.color
                            .black_aaa));
                    holder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            iconAssistRightGray, null);
                }else {
                    holder.iconView.setImageDrawable(iconHotel);
                }

            } else if (units.get(position) instanceof TimeLineAssistUnit) {
                TimeLineAssistUnit item = (TimeLineAssistUnit) units.get(position);
                displayText = item.poaData.title;
                // Assistant units and bible units below share the system prefix, and both key on
                // poaData.pid plus the position.
                if (PrefsStore.getInstance().getBooleanOrDefault("sp_timeline_system_has_read_"
                        + item.poaData.pid + "_" + position, false)) {
                    holder.iconView.setImageDrawable(iconRead);
                    holder.titleText.setTextColor(context.getResources().getColor(R.color
                            .black_aaa));
                    holder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            iconAssistRightGray, null);
                } else {
                    holder.iconView.setImageDrawable(iconUnread);
                }

            } else if (units.get(position) instanceof TimeLineBibleUnit) {
                TimeLineBibleUnit item = (TimeLineBibleUnit) units.get(position);
                displayText = item.poaData.normalBible.getTitle();
                if (PrefsStore.getInstance().getBooleanOrDefault("sp_timeline_system_has_read_"
                        + item.poaData.pid + "_" + position, false)) {
                    holder.iconView.setImageDrawable(iconRead);
                    holder.titleText.setTextColor(context.getResources().getColor(R.color
                            .black_aaa));
                    holder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            iconAssistRightGray, null);
                } else {
                    holder.iconView.setImageDrawable(iconUnread);
                }

            }
            // Only the last row hides its divider. INVISIBLE still reserves its space, and the
            // VISIBLE branch undoes the hiding on recycled holders.
            if (position == units.size() - 1) {
                holder.dividerView.setVisibility(View.INVISIBLE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            holder.titleText.setText(displayText);

            // The listener captures the position at bind time, looks the unit up again on click
            // and passes that position to setClick. A unit of any other type does nothing.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (units.get(position) instanceof PurchaseTimelineItem) {
                        ((PurchaseTimelineItem) units.get(position)).setClick(position);

                    } else if (units.get(position) instanceof SpecialNoticeTimelineItem) {
                        ((SpecialNoticeTimelineItem) units.get(position)).setClick(position);

                    } else if (units.get(position) instanceof SecondNoticeTimelineItem) {
                        ((SecondNoticeTimelineItem) units.get(position)).setClick(position);

                    } else if (units.get(position) instanceof LateHotelTimelineItem) {
                        ((LateHotelTimelineItem) units.get(position)).setClick(position);

                    } else if (units.get(position) instanceof TimeLineAssistUnit) {
                        ((TimeLineAssistUnit) units.get(position)).setClick(position);

                    } else if (units.get(position) instanceof TimeLineBibleUnit) {
                        ((TimeLineBibleUnit) units.get(position)).setClick(position);

                    }
                }
            });
        }

        @NonNull
        @Override
        public AssistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent with attachToRoot false, so the RecyclerView's layout
            // params apply and the RecyclerView attaches the row itself.
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.cplan_trip_detail_assist_item, parent, false);
            return new AssistViewHolder(v);
        }

        /**
         * 已读、未读的刷新
         */
        public void refreshItems(){
            // Rebinds every row so read flags are read again from PrefsStore and the styling
            // updates. With zero units the range is empty.
            notifyItemRangeChanged(0, units.size());
        }

        public void refreshItem(int position){
            notifyItemChanged(position);
        }
        @Override
        public int getItemCount() {
            return units.size();
        }

        class AssistViewHolder extends RecyclerView.ViewHolder {

            View     rootView;
            TextView titleText;
            ImageView iconView;
            View dividerView;

            public AssistViewHolder(View v) {
                super(v);


                rootView = v;

                titleText = (TextView) v.findViewById(R.id.tvAssistItem);
                iconView = (ImageView) v.findViewById(R.id.imageAssistItem);
                dividerView=v.findViewById(R.id.vAssistItem);
            }

        }
    }

}
