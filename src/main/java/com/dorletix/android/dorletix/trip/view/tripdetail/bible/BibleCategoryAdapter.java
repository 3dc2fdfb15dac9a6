/*
 * Feeds an expandable list whose groups are tag entries and whose children are the bible entries
 * inside each tag. A group row shows a two-digit ordinal, the tag name and an up or down arrow,
 * and a child row shows a title. The layouts, margins and text sizes change when there is exactly
 * one group. A tap on a child title is posted on the default EventBus, and the mode given at
 * construction picks which event type is sent.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.bible;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.GoBibleDetailEvent;
import com.dorletix.android.dorletix.event.PositionEvent;
import com.dorletix.android.dorletix.event.TravelGoBibleDetailEvent;
import com.dorletix.android.dorletixBase.base.ViewHolder;
import com.dorletix.googlemap.model.BibleDetailEntity;
import com.dorletix.googlemap.model.bible.BibleTagsEntity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 技巧详情 展示list
 */
public class BibleCategoryAdapter extends BaseExpandableListAdapter {
    // mode：0 点击发送 TravelGoBibleDetailEvent，2 发送 PositionEvent，其他发送 GoBibleDetailEvent

    private List<BibleTagsEntity> tagGroups = new ArrayList<>();
    /**
     * Used only to turn the dp margins into pixels in getChildView.
     */
    private Context context;
    private int mode;

    /**
     * The passed list replaces the empty default and is kept by reference, not copied.
     */
    public BibleCategoryAdapter(Context context, List<BibleTagsEntity> tagGroups, int mode) {
        this.context = context;
        this.tagGroups = tagGroups;
        this.mode = mode;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes straight into both lists with no bounds or null check.
        return tagGroups.get(groupPosition).getBibles().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the child position, so children at the same index in different groups
        // share an id. That matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.item_bible_category_child);
        final TextView tvBibleName = (TextView) holder.findView(R.id.tvBibleName);
        LinearLayout llChildContainer = (LinearLayout) holder.findView(R.id.llChildContainer);
        final View divider = holder.findView(R.id.divider);
        // The cast assumes every element of a tag's bible list is a BibleDetailEntity.
        final BibleDetailEntity child = (BibleDetailEntity) getChild(groupPosition, childPosition);

        tvBibleName.setText(child.getTitle());

        // Only the last child of a group shows its divider, which visually closes the expanded
        // group.
        if (isLastChild) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }

        // Both branches set the margins and the text size, so a row view reused from the other
        // case never keeps stale values. For example, with one tag the row is inset 15 dp on the
        // left and uses 16 sp text. With two or more tags it is inset 38 dp and uses 14 sp.
        if (tagGroups.size() == 1) {
            // 只有一个tag
            LinearLayout.LayoutParams chilLayoutParams = (LinearLayout.LayoutParams) llChildContainer.getLayoutParams();
            chilLayoutParams.setMargins(DisplayUtils.dpToPx(context, 15.0F), 0, DisplayUtils.dpToPx(context, 10.0F), 0);
            llChildContainer.setLayoutParams(chilLayoutParams);
            tvBibleName.setTextSize(16);
        } else {
            LinearLayout.LayoutParams chilLayoutParams = (LinearLayout.LayoutParams) llChildContainer.getLayoutParams();
            chilLayoutParams.setMargins(DisplayUtils.dpToPx(context, 38.0F), 0, DisplayUtils.dpToPx(context, 10.0F), 0);
            llChildContainer.setLayoutParams(chilLayoutParams);
            tvBibleName.setTextSize(14);
        }

        // The listener is replaced on every bind and captures this row's positions and entity, so
        // a tap reports the row currently shown. Mode 2 sends the entity's own position value
        // instead of the list indices.
        tvBibleName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 0) {
                    EventBus.getDefault().post(new TravelGoBibleDetailEvent(groupPosition, childPosition));
                } else if (mode == 2) {
                    EventBus.getDefault().post(new PositionEvent(child.getPosition()));
                } else {
                    EventBus.getDefault().post(new GoBibleDetailEvent(groupPosition, childPosition));
                }
            }
        });
        return holder.getRootView();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when the list is null or empty or when the group's bible list is null, so such
        // a group expands to nothing.
        if (tagGroups != null && tagGroups.size() > 0) {
            if (tagGroups.get(groupPosition).getBibles() != null) {
                return tagGroups.get(groupPosition).getBibles().size();
            } else return 0;
        } else return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return tagGroups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return tagGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A single group uses its own layout, so the view ids looked up below must exist in both
        // layouts.
        if (tagGroups.size() == 1) {
            holder = ViewHolder.get(convertView, parent, R.layout.item_bible_category_group_one);
        } else {
            holder = ViewHolder.get(convertView, parent, R.layout.item_bible_category_group);
        }

        TextView tvBibleTag = (TextView) holder.findView(R.id.tvBibleTag);
        TextView tvBibleGroup = (TextView) holder.findView(R.id.tvBibleGroup);
        ImageView ivBibleArrow = (ImageView) holder.findView(R.id.ivBibleArrow);
        View groupDivider = holder.findView(R.id.groupDivider);

        // 收起与展开的时候，显隐分割线
        if (isExpanded) {
            groupDivider.setVisibility(View.GONE);
        } else {
            groupDivider.setVisibility(View.VISIBLE);
        }

        // Builds a 1-based label padded to two digits: position 0 gives "01.", position 9 gives
        // "10." and position 99 gives "100.".
        int groupNum = groupPosition + 1;
        String group = "";
        if (groupNum < 10) {
            group += "0";
        }
        group += groupNum;
        group += ".";
        tvBibleGroup.setText(group);
        BibleTagsEntity tagGroup = (BibleTagsEntity) getGroup(groupPosition);
        tvBibleTag.setText(tagGroup.getTag());

        // An expanded group shows the down arrow and a collapsed one shows the up arrow.
        int arrow = isExpanded ? R.drawable.arrow_down_bible_gray : R.drawable.arrow_up_bible_gray;
        ivBibleArrow.setImageResource(arrow);
        return holder.getRootView();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable, and taps are handled by the listener that
        // getChildView puts on the title text.
        return false;
    }

}
