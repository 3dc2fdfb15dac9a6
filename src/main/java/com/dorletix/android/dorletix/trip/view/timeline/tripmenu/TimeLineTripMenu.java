/*
 * Fragment that shows the trip menu as an expandable list in which expanding a group collapses
 * every other group. The menus come from the arguments on first creation and from the saved state
 * afterwards. The same list object is handed to TripMenuAdapter, so expand flags written through
 * adapter.getGroup land in the objects that onSaveInstanceState serializes. Group-row taps come
 * back from the adapter through setGroupExpanded, the expand and collapse callbacks then update
 * the flags and redraw, and child taps post a SelectionEvent on the default EventBus.
 */
package com.dorletix.android.dorletix.trip.view.timeline.tripmenu;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ExpandableListView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 攻略目录
 */
public class TimeLineTripMenu extends BaseFragment implements ExpandableListView.OnChildClickListener,
        TripMenuAdapter.OnMenuEventListener, ExpandableListView.OnGroupExpandListener,
        ExpandableListView.OnGroupCollapseListener {

    /**
     * Stores the list under the "bean" key, which onCreate reads when there is no saved state.
     */
    public static TimeLineTripMenu newInstance(ArrayList<Menu> list) {
        TimeLineTripMenu timeLineTripMenu = new TimeLineTripMenu();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", list);
        timeLineTripMenu.setArguments(bundle);
        return timeLineTripMenu;
    }

    private ExpandableListView expandableListView;
    private TripMenuAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_timeline_menu;
    }

    private void handleChildClick(int groupPosition, int childPosition) {
        // Looks the child up in menus, not in the adapter; the posted value is the child's own
        // stored position, not its index within the group.
        int position = menus.get(groupPosition).getDesc().get(childPosition).getChildPosition();
        EventBus.getDefault().post(new SelectionEvent(position));
    }

    @Override
    public void onGroupSelected(int groupPosition) {
        int position = menus.get(groupPosition).getPosition();
        EventBus.getDefault().post(new SelectionEvent(position));
    }


    @Override
    public void setGroupExpanded(int groupPosition, boolean expand) {
        // Out-of-range positions are ignored, so callers may pass any index, including the -1
        // default.
        if (groupPosition < adapter.getGroupCount() && groupPosition >= 0) {
            if (expand) {
                expandableListView.expandGroup(groupPosition);
            } else {
                expandableListView.collapseGroup(groupPosition);
            }

        }
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        expandableListView = (ExpandableListView) findView(rootView, R.id.elvTripMenu);
        // The default indicator and dividers are removed because the adapter draws its own arrow
        // in each group row.
        expandableListView.setGroupIndicator(null);
        expandableListView.setDivider(null);
        expandableListView.setChildDivider(null);
        adapter = new TripMenuAdapter(getContext());
        expandableListView.setAdapter(adapter);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupExpandListener(this);
        expandableListView.setOnGroupCollapseListener(this);
        adapter.setListener(this);
        adapter.setMenus(menus);
    }

    private int selectedGroup = -1;

    public void selectGroup(int groupPosition, boolean auto) {
        if (adapter == null)
            return;

        // With auto false this collapses the group and keeps the previous selection; with auto
        // true it expands the group and marks it as the current day.
        setGroupExpanded(groupPosition, auto);

        if (groupPosition < adapter.getGroupCount() && groupPosition >= 0 && auto) {
            selectedGroup = groupPosition;
            adapter.setSelectedGroup(selectedGroup);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        handleChildClick(groupPosition, childPosition);
        // Returning false leaves the click unconsumed by this listener.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored state is preferred over the arguments, so expand flags changed since creation
        // are kept.
        if (savedInstanceState != null)
            menus = (ArrayList<Menu>) savedInstanceState.getSerializable("Bundle_menus");
        else
            menus = (ArrayList<Menu>) getArguments().getSerializable("bean");
    }

    ArrayList<Menu> menus = new ArrayList<>();

    @Override
    public void onGroupCollapse(int groupPosition) {
        Menu menu = (Menu) adapter.getGroup(groupPosition);
        menu.setExpand(false);
        // Redraws so the group's arrow icon switches to the collapsed drawable.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        Menu menu = (Menu) adapter.getGroup(groupPosition);
        menu.setExpand(true);
        adapter.notifyDataSetChanged();
        // Collapsing every other group keeps only the tapped group open.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (groupPosition != i) {
                expandableListView.collapseGroup(i);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("Bundle_menus", menus);
    }

}
