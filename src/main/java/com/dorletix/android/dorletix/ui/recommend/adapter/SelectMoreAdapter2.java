/*
 * Renders a grid of NameValueBean options and tracks which ones are selected, in single or multi
 * mode, writing the result into a shared SelectMoreItemModel. setItems keeps the full list plus a
 * copy of its first MAX_SELECT_COUNT entries, and toggleFullList swaps which of the two backs the
 * grid. getView styles each row from selectedItems and attaches click handlers that edit
 * selectedItems. Whenever a row is marked, syncSelectModel copies the selection into the model's
 * selectName and selectValue. In multi mode an unlimited entry, matched by UNLIMITED_LABEL or
 * ALL_VALUE, cannot be chosen alongside other entries, and it comes back when the last other
 * choice is removed.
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

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.libshijiebang.pojo.recommend.SelectMoreItemModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.helper.ResourceHelper;

import java.util.ArrayList;

public class SelectMoreAdapter2 extends BaseListAdapter<NameValueBean> {

    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;
    public static final String UNLIMITED_LABEL = "不限";
    public static final String ALL_VALUE = "all";
    /**
     * Caps the length of the shortened list built in setItems; the number of selected items is not
     * checked against it.
     */
    public static final int MAX_SELECT_COUNT = 8;
    private boolean multiSelect = false;
    /**
     * Chooses the branch taken in the click listener and in syncSelectModel; a value other than
     * MODE_SINGLE or MODE_MULTI makes clicks change nothing.
     */
    private int selectMode = MODE_SINGLE;//默认显示区域为单选
    /**
     * Selected beans in click order; the entry at index 0 supplies the display name written to the
     * model.
     */
    private ArrayList<NameValueBean> selectedItems = new ArrayList<>();
    /**
     * Holds at most MAX_SELECT_COUNT items, rebuilt from each list passed to setItems.
     */
    private ArrayList<NameValueBean> limitedItems = new ArrayList<>();
    private ArrayList<NameValueBean> allTypes;
    /**
     * Shared with the caller, which reads selectName and selectValue after this adapter writes
     * them.
     */
    private SelectMoreItemModel selectModel;
    private String selectedValues;

    public SelectMoreAdapter2(Context c, SelectMoreItemModel selectModel) {
        super(c);
        this.selectModel = selectModel;
        setItems(selectModel.types);
    }

    /**
     * Single mode stores the first item's value, while multi mode joins all values with commas and
     * appends "..." to the first name when more than one is chosen. For values "a" and "b" the
     * loop builds "a,b,", and the substring drops the trailing comma to give "a,b"; the name
     * becomes the first item's name followed by "...". An empty selection clears both fields.
     */
    private void syncSelectModel() {
        if (selectedItems != null && selectedItems.size() > 0) {
            selectModel.selectName = selectedItems.get(0).name;

            if (selectMode == MODE_SINGLE) {//单选
                selectModel.selectValue = selectedItems.get(0).value;
            } else {//支持多选
                selectedValues = "";
                for (NameValueBean item :
                        selectedItems) {
                    selectedValues += item.value + ",";
                }
                selectModel.selectValue = selectedValues.substring(0, selectedValues.length() - 1);
                if (selectedItems.size() > 1) {//多于1项时 名称后加省略号
                    selectModel.selectName = selectedItems.get(0).name + "...";
                }
            }
        } else {//全部没有选中项 全部置空
            selectModel.selectValue = "";
            selectModel.selectName = "";
        }
    }


    /**
     * Only empties the list and requests a redraw; selectModel is updated later, when rows rebind
     * and call markSelected or markUnselected.
     */
    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public ArrayList<NameValueBean> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Returns null on an empty selection rather than throwing.
     */
    public NameValueBean getFirstSelected() {
        if (selectedItems.size() == 0)
            return null;
        return selectedItems.get(0);
    }

    /**
     * Adds the first displayed item without a redraw or a model sync; items must be non-empty, or
     * get(0) throws.
     */
    public void selectDefault() {
        selectedItems.add(items.get(0));
    }

    private static class ViewHolder {
        TextView itemText;
        TextView hotNote;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setSelectMode(int mode) {
        selectMode = mode;
    }

    public SelectMoreAdapter2 setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        return this;
    }

    /**
     * Works like selectDefault for any position; the caller must refresh the grid to show the
     * change.
     */
    public void selectItem(int pos) {
        selectedItems.add(items.get(pos));
    }

    /**
     * Shows the hot marker only when isHot is 1 and styles the row by its membership in
     * selectedItems; recycled views keep their old state, so both branches set visibility and
     * colors explicitly.
     */
    private void bindItem(final ViewHolder holder, int pos) {
        holder.itemText.setText(items.get(pos).name);
        if (items.get(pos).isHot == 1) {
            holder.hotNote.setVisibility(View.VISIBLE);
        } else {
            holder.hotNote.setVisibility(View.GONE);
        }
        if (selectedItems.contains(items.get(pos)))
            markSelected(holder, pos);
        else
            markUnselected(holder, pos);
    }

    private void markSelected(ViewHolder holder, int pos) {
        holder.itemText.setTextColor(Color.parseColor("#e74931"));
        holder.itemText.setBackgroundResource(R.drawable.bg_city_selected);
        syncSelectModel();
    }

    private void markUnselected(ViewHolder holder, int pos) {
        holder.itemText.setTextColor(ResourceHelper.getColor(R.color.recommend_selected_txt_default));
        holder.itemText.setBackgroundResource(R.drawable.bg_corner_rect_unselected);
        syncSelectModel();
    }

    /**
     * Scale is applied directly through ViewHelper, so the press effect takes hold at once.
     */
    private void animateScale(View targetView, float scale) {
        com.nineoldandroids.animation.AnimatorSet animator = new com.nineoldandroids.animation.AnimatorSet();

        com.nineoldandroids.view.ViewHelper.setScaleX(targetView, scale);
        com.nineoldandroids.view.ViewHelper.setScaleY(targetView, scale);

        animator.start();
    }

    /**
     * Attached on every getView call, so the listeners capture the row's current pos and holder
     * and replace any set for an earlier position of a recycled view.
     */
    private void bindListeners(final View targetView, final ViewHolder holder, int pos) {
        // Shrinks the row to 90% on press and restores it on release or cancel; returning false
        // lets the view's own click handling run, so onClick still fires.
        targetView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventAction = event.getAction();

                switch (eventAction) {
                    case MotionEvent.ACTION_DOWN:
                        animateScale(targetView, 0.9f);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        animateScale(targetView, 1f);

                        break;
                    case MotionEvent.ACTION_CANCEL:
                        animateScale(targetView, 1f);
                        break;
                }

                return false;
            }
        });
        targetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.verbose("click position " + pos);
                //单选时就要把所有选中项 清空 判断不用
                switch (selectMode) {
                    // clearSelection triggers a full redraw, so the previously selected row loses
                    // its style, and only the clicked item stays selected.
                    case MODE_SINGLE:
                        clearSelection();
                        selectedItems.add(items.get(pos));
                        markSelected(holder, pos);
                        break;
                    case MODE_MULTI:
                        //如点击了不限 或 不限已经被选中 清空已选 选中点击项
                        if (items.get(pos).name.equals(UNLIMITED_LABEL) || items.get(pos).value.equals(ALL_VALUE)
                                || ((items.get(0).name.equals(UNLIMITED_LABEL) || items.get(0).value.equals(ALL_VALUE)) && selectedItems.contains(items.get(0)))
                                ) {
                            // With items [unlimited, A, B] and unlimited selected, clicking A
                            // lands here and the selection becomes just [A]; clicking unlimited
                            // from [A, B] also resets the selection to just [unlimited].
                            selectedItems.clear();
                            selectedItems.add(items.get(pos));
                            markSelected(holder, pos);

                            notifyDataSetChanged();//防止 同时增减两项后 界面显示没刷新
                            return;
                        }
                        // Clicking an already selected item removes it. If that empties the
                        // selection and item 0 is the unlimited entry, item 0 is selected again,
                        // so from [A] clicking A yields [unlimited].
                        if (selectedItems.contains(items.get(pos))) {//取消选中项
                            selectedItems.remove(items.get(pos));
                            markUnselected(holder, pos);

                            //全部删掉后 显示不限
                            if (selectedItems.size() == 0 && (items.get(0).value.equals(ALL_VALUE) || items.get(0).name.equals(UNLIMITED_LABEL))) {
                                selectedItems.add(items.get(0));
                                notifyDataSetChanged();//防止 同时增减两项后 界面显示没刷新
                            }


                        } else {//选中选项
                            selectedItems.add(items.get(pos));
                            markSelected(holder, pos);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout params on the layout's root are not
            // applied for the grid.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_multi_gridview, null);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindItem(holder, pos);
        bindListeners(convertView, holder, pos);

        return convertView;
    }

    /**
     * true shows allTypes and false shows the first MAX_SELECT_COUNT items. selectedItems is kept
     * across the switch, so an item chosen in the full list stays selected while hidden.
     */
    public void toggleFullList(boolean allTypeClick) {
        if (allTypeClick) {
            items = allTypes;
            notifyDataSetChanged();
        } else {
            items = limitedItems;
            notifyDataSetChanged();
        }
    }


    private ViewHolder createViewHolder(View contentView) {
        ViewHolder holder = new ViewHolder();
        holder.itemText = (TextView) contentView.findViewById(R.id.tvItem);
        holder.hotNote = (TextView) contentView.findViewById(R.id.iv_hot_note);
        return holder;
    }

    @Override
    public void setItems(ArrayList<NameValueBean> items) {
        super.setItems(items);

        if (items == null) return;

        allTypes = items;

        limitedItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (i < MAX_SELECT_COUNT) limitedItems.add(items.get(i));
            else break;
        }
    }
}
