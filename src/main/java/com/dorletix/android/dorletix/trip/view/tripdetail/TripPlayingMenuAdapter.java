/*
 * Backs an expandable list in which each area is a group and that area's layers are its children,
 * with rows built through view holders kept in the row views' tags. The group row's arrow
 * container carries its group position as a tag. A tap on it calls onGroupExpandToggled with the
 * inverse of the area's stored expand flag, so the listener owns the real expand state and must
 * update that flag and refresh the list. The arrow's up or down drawable comes from that flag, not
 * from the isExpanded argument.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.googlemap.model.TripPlayInfo;

import java.util.List;

public class TripPlayingMenuAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    private Context context;
    /**
     * Held by reference, so changes to the list or to an area's expand flag appear only after the
     * list is notified.
     */
    private List<TripPlayInfo.PoaArea> poaAreas;
    private OnMenuClickListener listener;

    public TripPlayingMenuAdapter(Context context, List<TripPlayInfo.PoaArea> poaAreas) {
        this.context = context;
        this.poaAreas = poaAreas;
    }

    /**
     * Must be set before the first arrow tap, because onClick calls it without a null check.
     */
    public void setListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return poaAreas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return poaAreas.get(groupPosition).getLayers().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return poaAreas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return poaAreas.get(groupPosition).getLayers().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they shift whenever the list changes, and hasStableIds
        // returns false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder vh = null;
        // A new row is inflated and wired only when no recycled view is given, so the click
        // listener is attached once per row and the holder is reused afterwards.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trip_playing_menu_group, parent, false);
            vh = new GroupViewHolder();
            vh.titleView = (TextView) convertView.findViewById(R.id.tvTripMenuGroup);
            vh.arrowContainer = (LinearLayout) convertView.findViewById(R.id.llArrowMenuGroup);
            vh.arrowIcon = (ImageView) convertView.findViewById(R.id.ivTripMenuGroup);
            vh.arrowContainer.setOnClickListener(this);
            convertView.setTag(vh);
        } else {
            vh = (GroupViewHolder) convertView.getTag();
        }

        // Reset on every bind because a recycled row may have shown another group, and onClick
        // reads this tag to find the tapped group.
        vh.arrowContainer.setTag(groupPosition);
        vh.titleView.setText(poaAreas.get(groupPosition).getTitle());
        // An area with no layers has nothing to expand, so its arrow is hidden.
        if (poaAreas.get(groupPosition).getLayers().size() == 0) {
            vh.arrowIcon.setVisibility(View.GONE);
        } else {
            vh.arrowIcon.setVisibility(View.VISIBLE);
        }
        // Reads the area's own flag, which keeps the icon in step with the value onClick inverts.
        if (poaAreas.get(groupPosition).isExpand()) {
            vh.arrowIcon.setBackgroundResource(R.drawable.arrow_up_bible_gray);
        } else {
            vh.arrowIcon.setBackgroundResource(R.drawable.arrow_down_bible_gray);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trip_playing_menu_child, parent, false);
            vh = new ChildViewHolder();
            vh.titleView = (TextView) convertView.findViewById(R.id.tvTripMenuChild);
            vh.dividerView = convertView.findViewById(R.id.divide_line);
            convertView.setTag(vh);
        } else {
            vh = (ChildViewHolder) convertView.getTag();
        }

        vh.titleView.setText(poaAreas.get(groupPosition).getLayers().get(childPosition).getTitle());
        // Hides the divider under the last child of a group. With 3 layers, child 2 gives 3 == 2 +
        // 1 and gets no line.
        if (poaAreas.get(groupPosition).getLayers().size() == childPosition + 1) {
            vh.dividerView.setVisibility(View.GONE);
        } else {
            vh.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Each arrow container gets an Integer tag in getGroupView, and unboxing it here would
        // throw on a view that had no tag.
        int groupPosition = (int) v.getTag();
        switch (v.getId()) {
            case R.id.llArrowMenuGroup:
                listener.onGroupExpandToggled(groupPosition, !poaAreas.get(groupPosition).isExpand());
                break;
            case R.id.llContainerGroup:
                listener.onGroupClick(groupPosition);
                break;
        }
    }

    /**
     * Caches a group row's looked-up views so a rebind skips findViewById.
     */
    class GroupViewHolder {
        TextView titleView;
        LinearLayout arrowContainer;
        ImageView arrowIcon;
    }

    class ChildViewHolder {
        TextView titleView;
        View dividerView;
    }

    /**
     * Callbacks to the host, where expanded is the state the tap asks for, the opposite of the
     * area's current flag.
     */
    public interface OnMenuClickListener {
        void onGroupClick(int position);
        void onGroupExpandToggled(int position, boolean expanded);
    }
}
