/*
 * Backs a drop-down filter grid in two modes. MODE_SINGLE shows city images with a selected badge
 * and allows one pick, and MODE_MULTI shows text cells and allows several picks around an optional
 * all entry. Clicks update selectedItems, restyle the tapped cell, refresh the grid when needed
 * and then call the OnSelectChangeListener. Every style change also writes the selection into the
 * shared SelectMoreItemModel through updateSelection. setItems keeps the full list plus a preview
 * of at most maxDisplayCount items, and switchData swaps between them.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.adapter.BaseListAdapter;
import app.image.ImageLoaderProxy;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.libshijiebang.pojo.recommend.SelectMoreItemModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.helper.ResourceHelper;

import java.util.ArrayList;

/**
 * 热门城市、专题等下拉筛选
 */
public class SelectMoreAdapter extends BaseListAdapter<NameValueBean> {

    public static final String ALL_NAME = "不限";
    public static final String ALL_VALUE = "all";
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;
    /**
     * Static and not final, so a change affects the preview every instance builds on its next
     * setItems call.
     */
    public static int maxDisplayCount = 8;
    private String joinedValues;
    private boolean showMore = false;
    private SelectMoreItemModel selectModel;
    private int mode = MODE_SINGLE;
    /**
     * Order matters: index 0 feeds selectName and the single-mode toggle check, and membership
     * uses NameValueBean equality.
     */
    private ArrayList<NameValueBean> selectedItems = new ArrayList<>();
    private ArrayList<NameValueBean> allItems = new ArrayList<>();
    private ArrayList<NameValueBean> displayedItems = new ArrayList<>();
    private OnSelectChangeListener changeListener;

    public SelectMoreAdapter(Context context, SelectMoreItemModel selectModel) {
        super(context);
        this.selectModel = selectModel;
        // mode is still MODE_SINGLE here, so the first preview is built before any setMode call; a
        // later setMode affects rows at their next getView.
        setItems(selectModel.types);
    }

    /**
     * Single mode copies the first pick's name and value. Multi mode joins all values with commas,
     * so x and y give "x,y", and marks a multi-pick name with "...". No picks clears both fields.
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
                if (selectedItems.size() > 1) {
                    selectModel.selectName = selectedItems.get(0).name + "...";
                }
            }
        } else {
            selectModel.selectValue = "";
            selectModel.selectName = "";
        }
    }

    private void bindTextItem(TextViewHolder holder, final int position) {
        holder.textView.setText(items.get(position).name);
        if (items.get(position).isHot == 1) {
            holder.hotBadge.setVisibility(View.VISIBLE);
        } else {
            holder.hotBadge.setVisibility(View.GONE);
        }
        if (selectedItems.contains(items.get(position))) {
            setSelectedState(holder, position);
        } else {
            setUnselectedState(holder, position);
        }
    }

    private void bindCityItem(CityViewHolder holder, final int position) {
        ImageLoaderProxy.getInstance().loadUrlNoPlaceholder(context, items.get(position).imgUrl, holder.cityImage);
        if (selectedItems.contains(items.get(position))) {
            setSelectedState(holder, position);
        } else {
            setUnselectedState(holder, position);
        }
    }

    /**
     * The holder class is inferred from the current mode: a TextViewHolder in multi mode, a
     * CityViewHolder otherwise. A holder built under another mode throws ClassCastException. Both
     * paths end in updateSelection.
     */
    private void setSelectedState(Object holder, int position) {
        if (mode == MODE_MULTI) {
            TextViewHolder viewHolder = (TextViewHolder) holder;
            viewHolder.textView.setTextColor(ResourceHelper.getColor(R.color.main_orange));
            viewHolder.textView.setBackgroundResource(R.drawable.icon_btn_selected);
        } else {
            CityViewHolder viewHolder = (CityViewHolder) holder;
            viewHolder.selectedBadge.setVisibility(View.VISIBLE);
        }
        updateSelection();
    }

    private void setUnselectedState(Object holder, int position) {
        if (mode == MODE_MULTI) {
            TextViewHolder viewHolder = (TextViewHolder) holder;
            viewHolder.textView.setTextColor(ResourceHelper.getColor(R.color.recommend_selected_txt_default));
            viewHolder.textView.setBackgroundResource(R.drawable.bg_corner_rect_unselected);
        } else {
            CityViewHolder viewHolder = (CityViewHolder) holder;
            viewHolder.selectedBadge.setVisibility(View.GONE);
        }
        updateSelection();
    }

    /**
     * The scale is set immediately by ViewHelper; the started AnimatorSet has no animators.
     */
    private void scaleView(View view, float scale) {
        com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
        com.nineoldandroids.view.ViewHelper.setScaleX(view, scale);
        com.nineoldandroids.view.ViewHelper.setScaleY(view, scale);
        set.start();
    }

    private void setTouchAndClick(final View itemView, final Object holder, final int position) {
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
                // Returning false lets the click listener below still receive the tap.
                return false;
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Logger.verbose("click position " + position);
                switch (mode) {
                    case MODE_SINGLE:
                        // Tapping a different item replaces the selection with it, and tapping the
                        // current pick clears it, so single mode toggles. clearSelection also
                        // calls notifyDataSetChanged.
                        if (selectedItems.size() == 0 || !items.get(position).equals(selectedItems.get(0))) {
                            clearSelection();
                            selectedItems.add(items.get(position));
                            setSelectedState(holder, position);
                        } else {
                            clearSelection();
                        }
                        if (changeListener != null) {
                            changeListener.onChange();
                        }
                        break;
                    case MODE_MULTI:
                        // Tapping the all entry, or tapping anything while an all entry at index 0
                        // is selected, replaces the whole selection with the tapped item. With
                        // [all, A, B] and all selected, tapping A leaves [A]; with A and B
                        // selected, tapping all leaves [all]. notifyDataSetChanged then restyles
                        // the other cells.
                        if (items.get(position).name.equals(ALL_NAME) || items.get(position).value.equals(ALL_VALUE) || ((items.get(0).name.equals(ALL_NAME) || items.get(0).value.equals(ALL_VALUE)) && selectedItems.contains(items.get(0)))) {
                            selectedItems.clear();
                            selectedItems.add(items.get(position));
                            setSelectedState(holder, position);
                            notifyDataSetChanged();
                        } else {
                            // Otherwise the tap toggles the item. Removing the last pick falls
                            // back to index 0 when it is an all entry, so such a list never ends
                            // with nothing selected.
                            if (selectedItems.contains(items.get(position))) {
                                selectedItems.remove(items.get(position));
                                setUnselectedState(holder, position);
                                if (selectedItems.size() == 0 && (items.get(0).value.equals(ALL_VALUE) || items.get(0).name.equals(ALL_NAME))) {
                                    selectedItems.add(items.get(0));
                                    // This styles the tapped row's holder; the
                                    // notifyDataSetChanged that follows rebinds every cell to
                                    // match selectedItems.
                                    setSelectedState(holder, 0);
                                    notifyDataSetChanged();
                                }
                            } else {
                                selectedItems.add(items.get(position));
                                setSelectedState(holder, position);
                            }
                        }
                        // The listener runs after every tap, in either mode.
                        if (changeListener != null) {
                            changeListener.onChange();
                        }
                        break;
                }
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
     * 设置选中项，只在多选模式会用到
     */
    public void ensureDefaultSelected() {
        // Needs a non-empty items list; the default is whatever item sits at index 0.
        if (mode == MODE_MULTI && selectedItems.size() == 0) {
            selectedItems.add(items.get(0));
        }
    }

    public boolean getShowMore() {
        return showMore;
    }

    public interface OnSelectChangeListener {
        void onChange();
    }

    public void resetSelection() {
        selectedItems.clear();
        // Single mode is reset to nothing selected, while multi mode goes back to the full list
        // with its default pick.
        if (mode == MODE_MULTI) {
            setItems(allItems);
            ensureDefaultSelected();
        }
        notifyDataSetChanged();
    }

    public void refreshItem(int index){
        // Builds a detached row through getView and reruns setSelectedState on its holder, which
        // also refreshes selectModel. The tag cast to TextViewHolder only holds in multi mode.
        View view = getView(index,null,null);
        TextViewHolder holder = (TextViewHolder)view.getTag();
        if(holder != null){
            setSelectedState(holder,index);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row whatever convertView holds, so a row built for one holder
        // type is never reused with the other; if mode matches neither constant, convertView is
        // returned as given.
        View view = convertView;
        if (mode == MODE_MULTI) {
            final TextViewHolder holder = new TextViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_select_multi_gridview, null);
            holder.textView = (TextView) view.findViewById(R.id.tvItem);
            holder.hotBadge = (TextView) view.findViewById(R.id.iv_hot_note);
            view.setTag(holder);
            bindTextItem(holder, position);
            setTouchAndClick(view, holder, position);
        } else if (mode == MODE_SINGLE) {
            final CityViewHolder holder = new CityViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_select_city_hot, null);
            holder.cityImage = (ImageView) view.findViewById(R.id.iv_city_hot);
            holder.selectedBadge = (ImageView) view.findViewById(R.id.iv_hot_city_selected);
            view.setTag(holder);
            bindCityItem(holder, position);
            setTouchAndClick(view, holder, position);
        }
        return view;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnChangeListener(OnSelectChangeListener listener) {
        changeListener = listener;
    }

    public SelectMoreAdapter setShowMore(boolean showMore) {
        this.showMore = showMore;
        return this;
    }

    public void selectItem(int position) {
        selectedItems.add(items.get(position));
    }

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
    public void setItems(ArrayList<NameValueBean> items) {
        super.setItems(items);
        // Stored by reference. A null list is not checked and fails at items.size() below.
        allItems = items;
        displayedItems.clear();
        // Both loops take the first maxDisplayCount items, because in the single-mode loop
        // displayedItems.size() always equals i; 10 items give a preview of 8 either way.
        if (mode == MODE_SINGLE) {
            for (int i = 0; i < items.size() && displayedItems.size() < maxDisplayCount; i++) {
                displayedItems.add(items.get(i));
            }
        } else {
            for (int i = 0; i < items.size() && i < maxDisplayCount; i++) {
                displayedItems.add(items.get(i));
            }
        }
    }

    /**
     * Single-mode holder; the selected and unselected states toggle only selectedBadge on it.
     */
    private static class CityViewHolder {
        ImageView cityImage;
        ImageView selectedBadge;
    }

    /**
     * Multi-mode holder; the state methods restyle textView, and hotBadge follows the item's isHot
     * flag.
     */
    private static class TextViewHolder {
        TextView textView;
        TextView hotBadge;
    }
}
