/*
 * Shows the progress of one trip flow: a ListView of step entries under a header that holds a
 * function grid, a visa list and an inquiry history list, plus the newest step's description in a
 * separate text view. A FlowDetailIntentModel arrives through the launch intent or saved state. It
 * supplies the flow id, the header data and whether deleting is offered. onCreate binds the header
 * from that model, then asks IntentDispatcher to load details when the flow id is not blank.
 * Details arrive as a FlowDetailsResult event in onEvent, which fills the list or switches the
 * LoadStateFragment to an error view, and a retry repeats the same load.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.common.utils.ListUtils;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.renlebex.base.TextResponseHandler;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.data.FlowDetailsResult;
import com.dorletix.android.dorletix.trip.data.FlowItemHolder;
import com.dorletix.android.dorletix.network.request.TripApi;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.controller.intentmodel.FlowDetailIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentDispatcher;
import com.dorletix.android.dorletix.trip.model.TripFlowDetailModel;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.progress.AbsBaseTripProgressFuncAccess;
import com.dorletix.android.dorletix.trip.view.adapter.FlowQuoteAdapter;
import com.dorletix.android.dorletix.trip.view.adapter.ProgressFunctionAdapter;
import com.dorletix.android.dorletix.trip.view.adapter.ProgressStepAdapter;
import com.dorletix.android.dorletix.trip.view.adapter.VisaAdapter;
import com.dorletix.android.dorletix.utils.AppDialogs;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.widget.GridViewInScrollView;
import com.dorletix.android.dorletixBase.widget.ListViewInScrollView;

import com.dorletix.android.renlebex.base.ResponseHeaders;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Acts as the LoadStateFragment retry callback for load errors and as the click listener for the
 * function grid.
 */
public class TripProgressDetailActvity extends ScreenShortBaseActivity implements LoadStateFragment.RetryCallback, AdapterView.OnItemClickListener {
    private ListView progressList;
    private FlowDetailIntentModel intentModel;
    private String flowId = null;
    private ArrayList<TripFlowDetailModel> flowDetails;

    private ArrayList<TripFlowListItemInfo.VisasEntity> visas;
    private GridViewInScrollView functionGrid;

    private ArrayList<AbsBaseTripProgressFuncAccess> functionList;

    /**
     * Copied from intentModel.fromWhich; FROM_INQUIRE selects the inquire-mode source in onCreate.
     */
    private int fromWhich;

    private TextView lastestText;

    private LinearLayout visaContainer;
    private ListViewInScrollView visaList;

    private View inquireContainer;
    private ListViewInScrollView inquireList;

    private LoadStateFragment loadStateFragment;

    /**
     * Passes the model under the "flowdetail" key, which onCreate reads back with
     * getParcelableExtra when there is no saved state.
     */
    public static void start(Context context, FlowDetailIntentModel model) {
        Intent intent = new Intent();
        intent.setClass(context, TripProgressDetailActvity.class);
        intent.putExtra("flowdetail", model);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_trip_progress_detail_actvity);
        setPageName(R.string.page_trip_progress_detail);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the intent, so a recreated activity uses the model that
        // onSaveInstanceState stored under "model".
        if (savedInstanceState != null) {
            intentModel = savedInstanceState.getParcelable("model");
        } else {
            intentModel = getIntent().getParcelableExtra("flowdetail");
        }
        if (intentModel != null) {
            flowId = intentModel.flowId;
            fromWhich = intentModel.fromWhich;
            // fromWhich 0 takes the function list from the inquire mode and never shows visas; any
            // other value takes both from detailInfo.
            if (fromWhich == FlowDetailIntentModel.FROM_INQUIRE) {
                if (intentModel.inquireMode != null) {
                    functionList = intentModel.inquireMode.getInquireFrature();
                    visas = null;
                }

            } else {
                if (intentModel.detailInfo != null) {
                    functionList = intentModel.detailInfo.getTripFeaturesList();
                    visas = intentModel.detailInfo.visas;
                }
            }

        }
        // The load-state fragment is placed in R.id.loadContainer before any request; onEvent and
        // showFlowDetails later dismiss it or switch it to an error view.
        loadStateFragment = (LoadStateFragment) LoadStateFragment.show(TripProgressDetailActvity.this, getSupportFragmentManager(), R.id.loadContainer);
        // Header binding needs the views assigned in initViews and the lists chosen above, so it
        // must run after both.
        bindHeaderData();
        // A null or blank flow id skips the load, leaving only the header and the load-state
        // fragment on screen.
        if (!StringUtils.isBlank(flowId)) {
            IntentDispatcher.loadDelayed(this, intentModel);
        }
    }

    @Override
    protected void initViews() {
        progressList = (ListView) findView(R.id.lvProgress);
        View headerView = getLayoutInflater().inflate(R.layout.activity_trip_progress_detail_actvity_header, null);
        functionGrid = (GridViewInScrollView) headerView.findViewById(R.id.gvSelectFunction);
        visaContainer = (LinearLayout) headerView.findViewById(R.id.llVisa);
        visaList = (ListViewInScrollView) visaContainer.findViewById(R.id.lvVisa);
        inquireContainer = headerView.findViewById(R.id.inquireContainer);
        inquireList = (ListViewInScrollView) inquireContainer.findViewById(R.id.lvInquireHistory);

        // The header is added here, before showFlowDetails sets the adapter; older Android
        // versions reject a header added after setAdapter.
        progressList.addHeaderView(headerView);
        lastestText = (TextView) findView(R.id.tvLastest);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public boolean enableScreenShot() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The delete item is offered only when the model carries detailInfo and that object
        // reports canDelete; otherwise the base menu is used.
        if (intentModel != null && intentModel.detailInfo != null && intentModel.detailInfo.canDelete()) {
            getMenuInflater().inflate(R.menu.delete_trip, menu);
        } else {
            return super.onCreateOptionsMenu(menu);
        }
        return true;

    }

    /**
     * Status 0 or 7 shows the returned steps, 1 or 2 shows the network-error view, and 3 shows the
     * no-network view. Any other status, or a null result, leaves the screen as it is.
     */
    public void onEvent(FlowDetailsResult result) {
        if (result != null) {
            switch (result.getResultStatus()) {
                case 1:
                case 2:
                    loadStateFragment.showNetworkError();
                    break;
                case 0:
                case 7:
                    ArrayList<TripFlowDetailModel> list = result.getFlowDetails();
                    flowDetails = list;
                    showFlowDetails(list);
                    break;
                case 3:
                    loadStateFragment.showNoNetwork();
                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.deleteTrip) {

            // After confirmation in the dialog, a request is sent for the model's flow id. On
            // success the activity finishes, a success toast appears and a FlowItemHolder wrapping
            // detailInfo is posted on EventBus for other subscribers; a failure only shows a
            // toast.
            AppDialogs.showDeleteTripDialog(TripProgressDetailActvity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TripApi.getInstance().getRouteSummary(TripProgressDetailActvity.this, intentModel.flowId, new TextResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, ResponseHeaders headers, String response) {
                            finish();
                            ToastUtils.showResToast(TripProgressDetailActvity.this, R.string.trip_list_delete_success);
                            FlowItemHolder holder = new FlowItemHolder();
                            holder.flowItem = intentModel.detailInfo;
                            EventBus.getDefault().post(holder);
                        }

                        @Override
                        public void onFailure(int statusCode, ResponseHeaders headers, String response, Throwable throwable) {
                            ToastUtils.showResToast(TripProgressDetailActvity.this, R.string.trip_list_delete_fail);
                        }
                    });
                }
            });
        }
        // The base handler still runs for every item, including the delete item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("model", intentModel);
    }

    @Override
    public void onRetry() {
        // Retry reloads with the same model; unlike onCreate, it does not check the flow id first.
        IntentDispatcher.loadDelayed(this, intentModel);
    }

    private void showFlowDetails(ArrayList<TripFlowDetailModel> list) {
        // The first element is taken as the newest step and fills lastestText, while the whole
        // list goes to ProgressStepAdapter. A null or empty list is shown as a network error.
        if (list != null && ListUtils.isNotEmpty(list)) {
            loadStateFragment.dismissAfterMinDuration(progressList, getContext());
            ProgressStepAdapter adapter = new ProgressStepAdapter<>(this, list);
            progressList.setAdapter(adapter);
            lastestText.setText(list.get(0).actionDescription);
            // style the latest description together with the service number
            TripUtils.setClickableText(TripProgressDetailActvity.this, lastestText, list.get(0).actionDescription, getString(R.string.service_number_china));

        } else {
            loadStateFragment.showNetworkError();
        }
    }

    private void bindHeaderData() {
        if (functionList != null && functionList.size() > 0) {
            functionGrid.setHaveScrollbar(false);
            ProgressFunctionAdapter adapter = new ProgressFunctionAdapter(this, functionList);
            functionGrid.setAdapter(adapter);
            // The listener is attached only when functionList is non-empty, so onItemClick never
            // indexes a null list.
            functionGrid.setOnItemClickListener(this);
            // A transparent selector removes the pressed highlight from grid cells.
            functionGrid.setSelector(new ColorDrawable(0x00000000));
        }


        if (visas != null && visas.size() > 0) {
            visaContainer.setVisibility(View.VISIBLE);
            visaList.setHasScrollBar(false);
            VisaAdapter adapter = new VisaAdapter(this, visas, flowId);
            visaList.setAdapter(adapter);
        }
        //隐藏
        functionGrid.setVisibility(View.GONE);
        visaContainer.setVisibility(View.GONE);

        // With no model, the inquiry container keeps the visibility set in its layout.
        if (intentModel != null) {
            // detailInfo may be absent, since the fromWhich 0 path in onCreate may leave it unused.
            if (intentModel.detailInfo != null && intentModel.detailInfo.hasQuireList()) {
                inquireContainer.setVisibility(View.VISIBLE);
                inquireList.setHasScrollBar(false);
                inquireList.setAdapter(new FlowQuoteAdapter(this, intentModel.detailInfo.quoteList));
            } else {
                inquireContainer.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // position maps directly into functionList because the grid's adapter was built from that
        // same list and a GridView has no header rows.
        functionList.get(position).excuteClickAction(this);
    }
}
