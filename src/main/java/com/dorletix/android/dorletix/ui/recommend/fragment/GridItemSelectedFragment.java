/*
 * Shows a title over a grid of string items whose selection behaviour is set by a mode passed to
 * FilterGridAdapter. newInstance packs the title, items and mode into the arguments, onCreate
 * unpacks them, and initViews builds the adapter. The selection methods therefore work only after
 * the views exist and only if the items were non-null. Selection state lives in the adapter; this
 * fragment only forwards queries and changes to it.
 */
package com.dorletix.android.dorletix.ui.recommend.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.recommend.adapter.FilterGridAdapter;
import com.dorletix.android.dorletixBase.widget.GridViewInScrollView;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.util.ArrayList;

public class GridItemSelectedFragment extends BaseFragment {

    private static final String KEY_ITEMS = "GridItemSelectedFragment";
    private static final String KEY_MODE = "mode";
    private static final String KEY_TITLE = "title";
    private TextView titleView;
    private GridViewInScrollView gridView;

    private ArrayList<String > items;
    private FilterGridAdapter adapter;
    private int mode;
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_grid_item_selected;
    }

    public static GridItemSelectedFragment newInstance(String title,ArrayList<String> modelList,int mode){
        GridItemSelectedFragment fragment = new GridItemSelectedFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(KEY_ITEMS, modelList);
        bundle.putInt(KEY_MODE, mode);
        bundle.putString(KEY_TITLE,title);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupViews () {
        titleView.setText(title);
        // A null item list leaves adapter null, and clearSelection and selectItem then do nothing.
        if(items != null) {
            adapter = new FilterGridAdapter(getActivity());
            adapter.setSelectionMode(mode);
            adapter.setItems(items);
            gridView.setHaveScrollbar(false);
            gridView.setAdapter(adapter);
        }
    }

    @Override
    protected void initViews(View view) {
        titleView = findView(view, R.id.tvTitle);
        gridView = findView(view,R.id.gvItem);
        setupViews();
    }

    /**
     * Returns the adapter's first selected position; the adapter must already exist.
     */
    public int getSelectedItem() {
        return adapter.getFirstSelectedPosition();
    }
    public ArrayList<Integer> getSelectedItems() {
        return adapter.getSelectedPositions();
    }

    /**
     * Leaves position 0 selected rather than nothing, as long as the grid has at least one item.
     */
    public void clearSelection() {
        if (adapter != null) {
            adapter.clearSelection();
            if(adapter.getCount() > 0) {
                adapter.addSelectedPosition(0);
            }
        }
    }

    public void selectItem(int position) {
        if (adapter != null) {
            // Adds to the current selection rather than replacing it, then repaints the grid.
            adapter.addSelectedPosition(position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        items = args.getStringArrayList(KEY_ITEMS);
        mode = args.getInt(KEY_MODE);
        title = args.getString(KEY_TITLE);
    }
}
