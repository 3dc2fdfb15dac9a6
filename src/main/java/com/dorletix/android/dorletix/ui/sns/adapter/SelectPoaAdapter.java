/*
 * Shows the places given by setData, with a tick image for each place in selectedItems. A tap goes
 * to toggleItem, which turns the list view's position into a data index by taking off the header
 * rows, flips the place in or out of selectedItems and redraws. selectedItems is public for the
 * owner to read, and setData does not clear it.
 */
package com.dorletix.android.dorletix.ui.sns.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.libshijiebang.pojo.sns.ShareDOAPOAMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Places of a trip day that are not shared yet; tapping a row ticks it or unticks it, and the
 * ticked places are in selectedItems.
 */
public class SelectPoaAdapter extends BaseAdapter {

    private final Activity activity;
    private List<ShareDOAPOAMode> data = new ArrayList<>();
    private ListView listView;
    /**
     * Membership goes through contains and remove, so it follows the place type's equals.
     */
    public final ArrayList<ShareDOAPOAMode> selectedItems = new ArrayList<>();

    public SelectPoaAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<ShareDOAPOAMode> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Needed only when the list has header rows; without it, positions are taken as data indexes.
     */
    public void attachListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * The position is the list view's, header rows included.
     */
    public void toggleItem(View view, int position) {
        // E.g. with one header row, a tap at list position 3 toggles data index 2.
        int index = position - (listView == null ? 0 : listView.getHeaderViewsCount());
        // Taps on a header or footer fall outside the data and are ignored.
        if (index < 0 || index >= data.size()) {
            return;
        }
        ShareDOAPOAMode poa = data.get(index);
        if (selectedItems.contains(poa)) {
            selectedItems.remove(poa);
        } else {
            selectedItems.add(poa);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ShareDOAPOAMode getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the place ids, not positions.
        return data.get(position).poaId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_select_poa, parent, false);
        ShareDOAPOAMode poa = data.get(position);
        ((TextView) view.findViewById(R.id.tv_select_poa_title)).setText(poa.title);
        ((ImageView) view.findViewById(R.id.iv_select_poa_check)).setImageResource(selectedItems.contains(poa)
                ? R.drawable.myshare_photo_selected : R.drawable.myshare_photo_unselected);
        return view;
    }
}
