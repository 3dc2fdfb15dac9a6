/*
 * Expandable-list adapter that renders Menu groups as day rows and their MenuPoi items as child
 * rows. The Menu list is held by reference, so flags changed on it elsewhere show up after the
 * next notifyDataSetChanged. Taps on a group row's container or arrow are not acted on here. They
 * are forwarded as an expand toggle to the OnMenuEventListener, which decides whether the list
 * actually expands. selectedGroup highlights one day badge and marks that group's first child as
 * the current day.
 */
package com.dorletix.android.dorletix.trip.view.timeline.tripmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;

import java.util.ArrayList;
import java.util.List;

public class TripMenuAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    /**
     * Callbacks to the hosting screen; setGroupExpanded receives the requested state, which is the
     * opposite of the group's current isExpand flag.
     */
    public interface OnMenuEventListener {
        void onGroupSelected(int groupPosition);

        void setGroupExpanded(int groupPosition, boolean expand);

    }

    private Context context;
    private OnMenuEventListener listener;

    public TripMenuAdapter(Context context) {
        this.context = context;

    }

    /**
     * -1 matches no position, so no row is highlighted until setSelectedGroup is called.
     */
    private int selectedGroup = -1;

    public void setSelectedGroup(int groupPosition) {
        this.selectedGroup = groupPosition;
        notifyDataSetChanged();
    }

    public void setListener(OnMenuEventListener listener) {
        this.listener = listener;
    }

    private List<Menu> menus = new ArrayList<>();

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setMenus(List<Menu> menus) {
        this.menus = menus;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return menus.get(groupPosition).getDesc().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        // Views are looked up once per inflated row and kept in the tag, and recycled rows reuse
        // them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trip_menu_child, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.childTitleText = (TextView) convertView.findViewById(R.id.tvTripMenuChild);
            childViewHolder.currentDayText = (TextView) convertView.findViewById(R.id.tvCurrentDay);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        childViewHolder.childTitleText.setText(menus.get(groupPosition).getDesc().get(childPosition).getTitle());
        // Only the first child of the selected group gets the label; INVISIBLE rather than GONE
        // keeps the label's space in the layout.
        if (childPosition == 0 && selectedGroup == groupPosition) {
            childViewHolder.currentDayText.setText("当前天");
            childViewHolder.currentDayText.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.currentDayText.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return menus.get(groupPosition).getDesc().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return menus.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return menus.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trip_menu_group, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.containerLayout = (LinearLayout) convertView.findViewById(R.id.llContainerGroup);
            groupViewHolder.dayText = (TextView) convertView.findViewById(R.id.tvDayMenuGroup);
            groupViewHolder.titleText = (TextView) convertView.findViewById(R.id.tvTripMenuGroup);
            groupViewHolder.arrowLayout = (LinearLayout) convertView.findViewById(R.id.llArrowMenuGroup);
            groupViewHolder.arrowIcon = (ImageView) convertView.findViewById(R.id.ivTripMenuGroup);
            // Click listeners are attached only when a row is inflated. The position tags set
            // below on every bind tell onClick which group a recycled row now shows.
            groupViewHolder.containerLayout.setOnClickListener(this);
            groupViewHolder.arrowLayout.setOnClickListener(this);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // Example with four groups: positions 0 to 3 read 启程, D1, D2, 返程. A single group reads 启程
        // because the first test is checked first.
        if (groupPosition == 0) {
            groupViewHolder.dayText.setText("启程");
        } else if (groupPosition == menus.size() - 1) {
            groupViewHolder.dayText.setText("返程");
        } else {
            groupViewHolder.dayText.setText("D" + groupPosition);
        }

        // The selected day gets an orange badge with white text, and every other day gets a light
        // gray badge with orange text.
        if (groupPosition == selectedGroup) {
            groupViewHolder.dayText.setBackgroundResource(R.drawable.rect_bg_orange);
            groupViewHolder.dayText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            groupViewHolder.dayText.setBackgroundResource(R.drawable.bg_corner_rect_gray_light);
            groupViewHolder.dayText.setTextColor(context.getResources().getColor(R.color.orange));
        }

        groupViewHolder.containerLayout.setTag(groupPosition);
        groupViewHolder.arrowLayout.setTag(groupPosition);
        groupViewHolder.titleText.setText(menus.get(groupPosition).getTitle());
        // Groups without children hide the arrow entirely.
        if (menus.get(groupPosition).getDesc().size() == 0) {
            groupViewHolder.arrowIcon.setVisibility(View.GONE);
        } else {
            groupViewHolder.arrowIcon.setVisibility(View.VISIBLE);
        }
        // The arrow follows the Menu flag, which TimeLineTripMenu updates in its expand and
        // collapse callbacks, not the isExpanded argument.
        if (menus.get(groupPosition).isExpand()) {
            groupViewHolder.arrowIcon.setBackgroundResource(R.drawable.arrow_down_bible_gray);
        } else {
            groupViewHolder.arrowIcon.setBackgroundResource(R.drawable.arrow_up_bible_gray);
        }
        return convertView;
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows take clicks, which TimeLineTripMenu handles in
        // onChildClick.
        return true;
    }

    class GroupViewHolder {
        LinearLayout containerLayout;
        TextView dayText;
        TextView titleText;
        LinearLayout arrowLayout;
        ImageView arrowIcon;
    }

    class ChildViewHolder {
        TextView currentDayText;
        TextView childTitleText;
    }

    @Override
    public void onClick(View v) {
        // The tag is the group position set in getGroupView. setListener must have been called
        // before any group row is clicked, because listener is used here without a check.
        int groupPosition = (int) v.getTag();
        switch (v.getId()) {
            case R.id.llContainerGroup:
                listener.setGroupExpanded(groupPosition, !menus.get(groupPosition).isExpand());
                break;
            case R.id.llArrowMenuGroup:
                listener.setGroupExpanded(groupPosition, !menus.get(groupPosition).isExpand());
                break;
        }
    }
}
