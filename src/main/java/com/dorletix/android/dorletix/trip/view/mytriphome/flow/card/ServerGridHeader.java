/*
 * Adds a grid of trip service entries as a list header and handles taps on them. bindData stores
 * the trip and loads the adapter with the access list that TripAccessFactory builds for it. A tap
 * rebuilds that list from the stored trip and takes the entry at the tapped position, so the
 * factory must return the same order for the same trip. An enabled entry runs its own click
 * action, and a disabled offline entry shows an offline tip dialog.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.flow.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorletix.android.libshijiebang.widgets.ScrollGridView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access.AbsBaseTripFuncAccess;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access.TripAccessFactory;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access.TripOfflineAccess;
import com.dorletix.android.dorletix.trip.view.mytriphome.reserve.adapter.ServiceAdapter;
import com.dorletix.android.dorletix.widget.dialog.OfflineTipDialog;

import java.util.List;

public class ServerGridHeader {

    private Context context;
    private ServiceAdapter adapter;
    private TripFlowListItemInfo tripInfo;
    private ScrollGridView gridView;
    private boolean showOffline = false;

    public ServerGridHeader(Context context, PullToRefreshListView listView,boolean showOffline) {
        this.context = context;
        this.showOffline = showOffline;
        initHeader(listView);
    }

    private void initHeader(PullToRefreshListView listView) {
        View header = LayoutInflater.from(context).inflate(R.layout.item_trip_has_reserver_server, null);
        // The same view id is looked up twice: once as a plain GridView for the setup below, and
        // once as the ScrollGridView field that setHidden uses.
        GridView gridView = (GridView) header.findViewById(R.id.sgvServer);
        this.gridView = (ScrollGridView) header.findViewById(R.id.sgvServer);
        listView.getRefreshableView().addHeaderView(header);
        gridView.setAdapter(adapter = new ServiceAdapter(context));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is rebuilt from the stored trip on each tap rather than read back from
                // the adapter, and the tapped position indexes straight into it.
                AbsBaseTripFuncAccess access = TripAccessFactory.createAccessList(tripInfo).get(position);
                if (access.isEnable()) {
                    access.excuteClickAction(context);
                } else {
                    // A disabled entry that is not the offline one ignores the tap.
                    if (access instanceof TripOfflineAccess) {
                        // The dialog is built with the showOffline flag given to the constructor;
                        // no reference to it is kept here.
                        new OfflineTipDialog(context, showOffline);
                    }
                }
            }
        });
    }

    public void bindData(TripFlowListItemInfo tripInfo) {
        this.tripInfo = tripInfo;
        // The whole list goes to the adapter, which keeps its previous services if this list is
        // empty.
        List<AbsBaseTripFuncAccess> services = TripAccessFactory.createAccessList(tripInfo);
        adapter.setServices(services);
    }

    /**
     * Only the grid is hidden; the rest of the inflated header stays in the list.
     */
    public void setHidden(boolean isHidden) {
        if (isHidden) {
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.VISIBLE);
        }
    }
}
