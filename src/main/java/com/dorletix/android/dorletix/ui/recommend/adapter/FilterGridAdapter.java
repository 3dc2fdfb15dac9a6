/*
 * Backs a grid of string filter options whose selection is kept as a list of positions. Each
 * getView sets the text and paints the cell selected or default, depending on whether its position
 * is in selectedPositions, then attaches the touch and click listeners again. A press shrinks the
 * cell to 90% and a release or cancel restores it. In single mode a click replaces the selection
 * with the tapped position; in multi mode it adds or removes that position. Either way the tapped
 * cell is repainted directly. Callers read the result through getSelectedPositions or
 * getFirstSelectedPosition.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.dorletixBase.helper.ResourceHelper;
import com.dorletix.android.dorletix.R;
import app.common.adapter.BaseListAdapter;

import java.util.ArrayList;

/**
 * @Description 筛选项网格Adapter，支持单选和多选
 */
public class FilterGridAdapter extends BaseListAdapter<String> {

    private boolean multiSelect = false;
    /**
     * Decides what a click does; only SELECTION_SINGLE and SELECTION_MULTI match a case, so any
     * other value makes clicks only log.
     */
    private int selectionMode = SELECTION_SINGLE;
    /**
     * Positions in the order they were added; after a tap in single mode it holds exactly one.
     */
    private ArrayList<Integer> selectedPositions = new ArrayList<Integer>();

    public static final int SELECTION_SINGLE = 0x01;
    public static final int SELECTION_MULTI = 2;

    public FilterGridAdapter(Context context) {
        super(context);
    }

    private FilterViewHolder createViewHolder(View view) {
        FilterViewHolder holder = new FilterViewHolder();
        holder.textView = (TextView) view.findViewById(R.id.tvItem);
        return holder;
    }

    /**
     * Colours come only from selectedPositions, so a recycled cell always shows the state of the
     * position it now holds.
     */
    private void bindText(FilterViewHolder holder, int position){
        holder.textView.setText(items.get(position));
        if(selectedPositions.contains(position)){
            markSelected(holder, position);
        }else{
            markUnselected(holder, position);
        }
    }

    private void markSelected(FilterViewHolder holder, int position){
        holder.textView.setTextColor(ResourceHelper.getColor(R.color.recommend_selected_txt_selected));
        holder.textView.setBackgroundResource(R.drawable.filter_selected);
    }

    private void markUnselected(FilterViewHolder holder, int position){
        holder.textView.setTextColor(ResourceHelper.getColor(R.color.recommend_selected_txt_default));
        holder.textView.setBackgroundResource(R.drawable.filter_default);
    }

    /**
     * The scale is set directly on the view through ViewHelper, so it takes effect at once.
     */
    private void animateScale(final View target,float scale){
        com.nineoldandroids.animation.AnimatorSet  animator = new com.nineoldandroids.animation.AnimatorSet();
        com.nineoldandroids.view.ViewHelper.setScaleX(target,scale);
        com.nineoldandroids.view.ViewHelper.setScaleY(target,scale);
        animator.start();
    }

    /**
     * Listeners are set again on every getView because a recycled view may now show another
     * position; the closures capture the current position and holder.
     */
    private void bindListeners(final View target, final FilterViewHolder holder, final int position) {
        target.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        animateScale(target, 0.9f);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        animateScale(target, 1.0f);
                        break;
                    case MotionEvent.ACTION_UP:
                        animateScale(target, 1.0f);
                        break;
                    default:break;
                }
                // Returning false leaves the event unconsumed, so the click listener still fires
                // after the press scaling.
                return false;
            }
        });


        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.verbose("click position " + position);
                switch (selectionMode){
                    case SELECTION_SINGLE:
                        // clearSelection also calls notifyDataSetChanged, which redraws every cell
                        // unselected; the tapped cell is then marked directly.
                        clearSelection();
                        selectedPositions.add(position);
                        markSelected(holder, position);
                        break;
                    case SELECTION_MULTI:
                        if(selectedPositions.contains(position)){// 包含
                            // A boxed Integer makes this remove(Object), which removes by value;
                            // remove(int) would remove by index, so position 5 in a two-element
                            // list would throw.
                            selectedPositions.remove(new Integer(position));
                            markUnselected(holder,position);
                        }else{
                            markSelected(holder, position);
                            selectedPositions.add(position);
                        }
                        break;
                }
            }
        });
    }

    public void clearSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    public int getFirstSelectedPosition(){
        // Returns 0 when nothing is selected, which cannot be told apart from a selection at
        // position 0.
        return selectedPositions.size() == 0 ? 0 : selectedPositions.get(0);
    }

    public ArrayList<Integer> getSelectedPositions() {
        // Returns the adapter's own list, so changes the caller makes alter the adapter's
        // selection.
        return selectedPositions;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setSelectionMode(int mode){
        selectionMode = mode;
    }

    public FilterGridAdapter setMultiSelect(boolean multi) {
        multiSelect = multi;
        return this;
    }

    public void addSelectedPosition(int position) {
        // Adds without a duplicate check and without redrawing; call notifyDataSetChanged
        // afterwards to repaint.
        selectedPositions.add(new Integer(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        FilterViewHolder holder;
        if (convertView == null) {
            // Inflated only when no recycled view is offered; the holder is stored in the tag so
            // later calls reuse it.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_multi_gridview, null);
            holder = createViewHolder(view);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (FilterViewHolder) view.getTag();
        }
        bindText(holder, position);
        bindListeners(view, holder, position);
        return view;
    }


    private static class FilterViewHolder{
        TextView textView;
    }
}
