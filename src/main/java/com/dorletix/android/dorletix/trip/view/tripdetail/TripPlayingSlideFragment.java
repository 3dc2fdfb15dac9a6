/*
 * Side menu built as an ExpandableListView, with areas as groups and each area's layers as
 * children, from a parcelable list passed through newInstance. Clicking a layer posts a
 * PoaLayerKey with the area and layer ids to the default EventBus. Expanding a group marks that
 * area expanded and collapses every other group, so at most one stays open through the list. Each
 * area's expand flag mirrors this state for the adapter, and the adapter's toggle callback drives
 * expand and collapse.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.googlemap.model.TripLayer;
import com.dorletix.googlemap.model.TripPlayInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TripPlayingSlideFragment extends BaseFragment implements ExpandableListView.OnChildClickListener, TripPlayingMenuAdapter.OnMenuClickListener, ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener {

    private ExpandableListView listView;
    private List<TripPlayInfo.PoaArea> poaAreas;
    private TripPlayingMenuAdapter adapter;


    /**
     * The list is stored under "menu", the key onCreateView reads back.
     */
    public static TripPlayingSlideFragment newInstance(ArrayList<TripPlayInfo.PoaArea> data) {
        TripPlayingSlideFragment fragment = new TripPlayingSlideFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("menu", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The positions index poaAreas and that area's layers directly, so they rely on the adapter
     * showing the same list in the same order.
     */
    private void postLayerSelected(int groupPosition, int childPosition) {
        TripPlayInfo.PoaArea area = poaAreas.get(groupPosition);
        TripLayer layer = area.getLayers().get(childPosition);
        String areaId = area.getId();
        String layerId = layer.getId();
        EventBus.getDefault().post(new TripPoaPlayingMapActivity.PoaLayerKey(areaId, layerId));
    }

    @Override
    public void onGroupExpandToggled(int position, boolean isExpanding) {
        if (isExpanding) {
            listView.expandGroup(position);
        } else {
            listView.collapseGroup(position);
        }
    }

    //展开某个分组
    public void expandAreaById(String areaId) {
        if (poaAreas == null) return;
        int result = 0;
        for (int i = 0; i < poaAreas.size(); i++) {
            TripPlayInfo.PoaArea area = poaAreas.get(i);
            if (area.getId().equals(areaId)) {
                result = i;
                area.setExpand(true);
            } else {
                area.setExpand(false);
            }
        }
        adapter.notifyDataSetChanged();
        listView.expandGroup(result);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        postLayerSelected(groupPosition, childPosition);
        // Returning false leaves the click unconsumed, so the list's default child handling still
        // runs.
        return false;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        //收起POA分组
        TripPlayInfo.PoaArea area = (TripPlayInfo.PoaArea) adapter.getGroup(groupPosition);
        area.setExpand(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        //展开POA分组，其余分组收起
        TripPlayInfo.PoaArea area = (TripPlayInfo.PoaArea) adapter.getGroup(groupPosition);
        area.setExpand(true);
        adapter.notifyDataSetChanged();
        // Collapsing the other groups keeps the accordion behaviour: for example, expanding group
        // 2 while group 0 is open collapses group 0.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (groupPosition != i) {
                listView.collapseGroup(i);
            }
        }
    }

    @Override
    public void onGroupClick(int groupPosition) {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must hold the "menu" list; it is read before the adapter is built around
        // it.
        poaAreas = getArguments().getParcelableArrayList("menu");
        listView = new ExpandableListView(getAttachedActivity());
        // Removes the built-in group arrow and dividers; the adapter's item views supply their own
        // look on the dark background.
        listView.setGroupIndicator(null);
        listView.setDivider(null);
        listView.setChildDivider(null);
        listView.setBackgroundColor(Color.parseColor("#363636"));
        adapter = new TripPlayingMenuAdapter(getContext(), poaAreas);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this);
        listView.setOnGroupExpandListener(this);
        listView.setOnGroupCollapseListener(this);
        adapter.setListener(this);
        return listView;
    }
}
