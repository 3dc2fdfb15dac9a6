/*
 * Adapts a list of NameValueBean options into grid cells that show a name, a hot badge and a
 * selected or unselected style, and mirrors the current selection into the shared
 * SelectMoreItemModel. The constructor hands the model's types to setItems, which keeps the full
 * list and a preview of at most eight items, and switchData swaps the adapter between those two
 * lists. Selection changes only through selectItem, selectDefault and clearSelection. Every bind
 * of a cell restyles it and rewrites selectModel's selectName and selectValue from selectedItems.
 * Cells shrink slightly while pressed, but the adapter sets no click handling of its own.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.common.adapter.BaseListAdapter;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.libshijiebang.pojo.recommend.SelectMoreItemModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.helper.ResourceHelper;

import java.util.ArrayList;

/**
 * 专题选择历史遗留代码
 * @deprecated
 */
@Deprecated
public class LegacySelectMoreAdapter extends BaseListAdapter<NameValueBean> {

	public static final String ALL_NAME = "不限";
	public static final String ALL_VALUE = "all";
	public static final int MODE_SINGLE = 1;
	public static final int MODE_MULTI = 2;
    /**
     * Size of the preview built in setItems: with 12 options the preview holds the first 8, with 5
     * it holds all 5.
     */
    public static final int maxDisplayCount = 8;
	private boolean showMore = false;
    /**
     * Same list reference last passed to setItems; switchData(true) points the adapter back at it.
     */
    private ArrayList<NameValueBean> allItems;
	private int mode = MODE_SINGLE;
    private String joinedValues;
    private SelectMoreItemModel selectModel;

	/**
	 * Matched against items with contains, so selection depends on NameValueBean equality;
	 * insertion order is kept, and index 0 supplies selectName.
	 */
	private ArrayList<NameValueBean> selectedItems = new ArrayList<NameValueBean>();

    private ArrayList<NameValueBean> displayedItems = new ArrayList<NameValueBean>();

    public LegacySelectMoreAdapter(Context context, SelectMoreItemModel selectModel) {
		super(context);
        this.selectModel = selectModel;
        setItems(selectModel.types);
	}

    /**
     * Derives selectModel's display name and value from selectedItems. Single mode copies the
     * first item's name and value. Multi mode joins every value with a comma and trims the last
     * one, so values a and b give "a,b," and then "a,b"; it also appends "..." to the first name
     * when more than one item is picked. An empty selection sets both fields to empty strings.
     */
    private void updateSelection() {
        if (selectedItems != null && selectedItems.size() > 0) {
            selectModel.selectName = selectedItems.get(0).name;
            if (mode == MODE_SINGLE) {
                selectModel.selectValue = selectedItems.get(0).value;
            } else {
                joinedValues = "";
                for (NameValueBean item : selectedItems) {
                    joinedValues += item.value + ",";
                }
                selectModel.selectValue = joinedValues.substring(0, joinedValues.length() - 1);
                if (selectedItems.size()>1) {
                    selectModel.selectName = selectedItems.get(0).name+"...";
                }
            }
        }else {
            selectModel.selectValue = "";
            selectModel.selectName = "";
        }
    }

    private GridViewHolder createHolder(View view) {
		GridViewHolder holder = new GridViewHolder();
		holder.label = (TextView) view.findViewById(R.id.tvItem);
		holder.hotBadge = (TextView) view.findViewById(R.id.iv_hot_note);
		return holder;
	}

    /**
     * Reads from the current items list, full or preview depending on switchData, so position
     * indexes that list and not allItems.
     */
    private void bindItem(GridViewHolder holder, final int position) {
        holder.label.setText(items.get(position).name);
        if (items.get(position).isHot == 1) {
            holder.hotBadge.setVisibility(View.VISIBLE);
        } else {
            holder.hotBadge.setVisibility(View.GONE);
        }
		// Both branches end in updateSelection, so binding any visible cell refreshes selectModel.
		if (selectedItems.contains(items.get(position))) {
			setSelectedState(holder, position);
		} else {
			setUnselectedState(holder, position);
		}
	}

	private void setSelectedState(GridViewHolder holder, int position) {
        holder.label.setTextColor(Color.parseColor("#e74931"));    // 焦橙
        holder.label.setBackgroundResource(R.drawable.bg_city_selected);
        updateSelection();
	}

	private void setUnselectedState(GridViewHolder holder, int position) {
        holder.label.setTextColor(ResourceHelper.getColor(R.color.recommend_selected_txt_default));
        holder.label.setBackgroundResource(R.drawable.bg_corner_rect_unselected);
        updateSelection();
	}

    /**
     * The scale is applied immediately through ViewHelper; the AnimatorSet started here holds no
     * animators.
     */
    private void scaleView(View view, float scale) {
        com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
        com.nineoldandroids.view.ViewHelper.setScaleX(view, scale);
        com.nineoldandroids.view.ViewHelper.setScaleY(view, scale);
        set.start();
    }

	private void setTouchListener(final View itemView, GridViewHolder holder, final int position) {
		itemView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
                    scaleView(itemView, 0.9f);
						break;
					case MotionEvent.ACTION_CANCEL:
                    scaleView(itemView, 1.0f);
						break;
					case MotionEvent.ACTION_UP:
                    scaleView(itemView, 1.0f);
						break;
				}
				// Returning false leaves the event unconsumed, so the view's own touch and click
				// handling still runs.
				return false;
			}
        });
	}

    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

	public ArrayList<NameValueBean> getSelectedItems() {
		return selectedItems;
	}

    public NameValueBean getFirstSelected() {
        NameValueBean firstNameValueBean = null;
        if (selectedItems.size() == 0) {
            firstNameValueBean = null;
        } else {
            firstNameValueBean = selectedItems.get(0);
        }
        return firstNameValueBean;
    }

    /**
     * Adds index 0 without clearing first, so it needs a non-empty items list, and a second call
     * adds the same item again.
     */
    public void selectDefault() {
        selectedItems.add(items.get(0));
    }

	public boolean getShowMore() {
		return showMore;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public LegacySelectMoreAdapter setShowMore(boolean showMore) {
		this.showMore = showMore;
		return this;
	}

	public void selectItem(int position) {
		selectedItems.add(items.get(position));
	}

    /**
     * Both targets are fixed by the last setItems call: true shows every option, false shows at
     * most maxDisplayCount.
     */
    public void switchData(boolean isAllData) {
        if (isAllData) {
            items = allItems;
            notifyDataSetChanged();
        } else {
            items = displayedItems;
            notifyDataSetChanged();
        }
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GridViewHolder holder = null;
		// The holder is stored as the tag so recycled cells skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_multi_gridview, null);
			holder = createHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}
		bindItem(holder, position);
		// A new touch listener is set on every bind and replaces the one from the cell's previous
		// position.
		setTouchListener(convertView, holder, position);
		return convertView;
	}

    @Override
    public void setItems(ArrayList<NameValueBean> items) {
        super.setItems(items);
        // A null list still reaches the base adapter, but allItems and the preview keep their
        // previous contents.
        if (items == null) {
            return;
        }
        allItems = items;
        // The preview is rebuilt from each list passed in.
        displayedItems.clear();
        for (int i = 0; i < items.size() && i < maxDisplayCount ; i++) {
            displayedItems.add(items.get(i));
        }
    }

    private static class GridViewHolder {
		TextView label;
        TextView hotBadge;
	}
}
