/*
 * Shows a trip's vouchers in a list, filled from VoucherResult events that EventBus delivers on
 * the main thread. The subscription is registered in initView and removed in onDestroy. On first
 * creation onViewCreated asks IntentDispatcher to load data for the trip id taken from the
 * arguments, and the load-state view's retry button repeats that request. Results that carry data
 * are stored in voucherMode and drawn by showVouchers: dated entries go through VoucherTabAdapter,
 * and undated "other" orders go into a single footer. After recreation the trip id and voucher
 * model come back from the saved state, and the list is rebuilt without a new load.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.data.VoucherResult;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentDispatcher;
import com.dorletix.android.dorletix.trip.controller.intentmodel.VoucherIntentModel;
import com.dorletix.android.dorletix.trip.model.VoucherMode;
import com.dorletix.android.dorletix.trip.view.adapter.VoucherTabAdapter;
import com.dorletix.android.dorletix.ui.mine.login.LoginHelper;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.ui.template.base.BaseFragment;
import de.greenrobot.event.EventBus;
import app.common.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 凭证tab Fragment
 */
public class CplanTimelineVoucherFragment extends BaseFragment implements LoadStateFragment.RetryCallback {
    /**
     * Bundle keys. ORDER_TRIP_ID_KEY is used both in the arguments and in the saved state, while
     * VOUCHER_MODE_KEY appears only in the saved state.
     */
    private static final String ORDER_TRIP_ID_KEY = "order_trip_id";
    private static final String VOUCHER_MODE_KEY = "TAG_mVoucherMode";
    private static final String FROM_CPLAN_KEY = "tag__isFromCplan_";

    private View rootView;
    private ListView listView;
    /**
     * Footer that currently holds the undated orders, or null when there is none; showVouchers
     * keeps it so it can detach it on the next call.
     */
    private View otherFooterView;
    private String orderTripId;
    /**
     * Last model received or restored; onSaveInstanceState writes it out as a Parcelable.
     */
    public VoucherMode voucherMode;

    LoadStateView loadStateHelper = null;
    VoucherIntentModel intentModel;


    /**
     * An empty model (null, null days, or zero days) shows the no-data message and icon and leaves
     * the list untouched. Otherwise it dismisses the loading view, sets a fresh adapter with the
     * days and rebuilds the footer. For example, 3 days and 2 other orders give 3 rows plus one
     * footer holding two sections.
     */
    private void showVouchers(VoucherMode mode) {
        if (mode == null || mode.getDays() == null || mode.getDays().size() == 0) {
            loadStateHelper.showRetryMessage(TripUtils.getNoDataDescription(getHostContext(), 4),
                    TripUtils.getNoDataIcon());
            return;
        }
        showLoadingState();
        BaseListAdapter<VoucherMode.DaysBean> adapter = new VoucherTabAdapter(getHostContext());
        // The cast requires getDays to return an ArrayList; any other List implementation throws
        // ClassCastException here.
        adapter.setItems((ArrayList<VoucherMode.DaysBean>) mode.getDays());
        listView.setAdapter(adapter);

        //其他产品，查询未分日的
        List<VoucherMode.OtherordersBean> orders = mode.getOtherorders();
        // Detach the previous footer first so that repeated calls (a new event, a restore) never
        // stack a second "其他产品" block.
        if (otherFooterView != null) {
            listView.removeFooterView(otherFooterView);
            otherFooterView = null;
        }
        if (orders != null && orders.size() > 0) {
            LinearLayout dayView = (LinearLayout) LayoutInflater.from(getHostContext()).inflate(R.layout.cplan_timeline_voucher_tab_list_item, null);

            TextView dayText = ViewUtils.findChildView(dayView, R.id.tv_day);
            TextView dateText = ViewUtils.findChildView(dayView, R.id.tv_date);
            LinearLayout dayContentLayout = ViewUtils.findChildView(dayView, R.id.ll_content);
            LinearLayout contentLayout = ViewUtils.findChildView(dayView, R.id.ll_product);

            // The footer reuses the day-row layout but restyles its header: a larger orange title,
            // the date hidden, and 15dp margins around the content.
            dayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_big_title_19));
            dayText.setTextColor(getResources().getColor(R.color.orange));
            dayText.setText("其他产品");
            dateText.setVisibility(View.GONE);

            ((LinearLayout.LayoutParams) dayContentLayout.getLayoutParams()).setMargins(DisplayUtils.dpToPx(getHostContext(), 15.0F), DisplayUtils.dpToPx(getHostContext(), 15.0F),
                    DisplayUtils.dpToPx(getHostContext(), 15.0F), DisplayUtils.dpToPx(getHostContext(), 15.0F));
            for (VoucherMode.OtherordersBean order : orders) {
                String title = order.getName();
                List<String> codes = order.getVouchers();
                SpannableString spannableString = new SpannableString(title);
                // The black span is applied only when the title has text; an empty title gets no
                // span.
                if (!TextUtils.isEmpty(title))
                    spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Each order becomes one section in the footer's product layout, with its category
                // id turned into a name by VoucherTabAdapter.
                VoucherTabAdapter.addVoucherSection(getHostContext(), contentLayout,
                        new VoucherTabAdapter.VoucherEntry(spannableString, VoucherTabAdapter.toCategoryName(order.getCategoryId()), order.getName(), codes));
            }
            // Any footer from an earlier call was removed above, so the list holds at most one.
            listView.addFooterView(dayView);
            otherFooterView = dayView;
        }
    }

    /**
     * Create fragment instance
     *
     * @param orderTripId trip id
     * @param fromCplan   whether opened from cplan
     * @return fragment instance
     */
    public static CplanTimelineVoucherFragment newInstance(String orderTripId, boolean fromCplan) {
        // The arguments written here are where onCreate reads the trip id from when there is no
        // saved state.
        CplanTimelineVoucherFragment fragment = new CplanTimelineVoucherFragment();
        Bundle args = new Bundle();
        args.putString(ORDER_TRIP_ID_KEY, orderTripId);
        args.putBoolean(FROM_CPLAN_KEY, fromCplan);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cplan_timeline_voucher_tab_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The load-state helper must exist before any event arrives, because showVouchers and
        // showErrorState call it without a null check.
        initLoadStateHelper();
        listView = ViewUtils.findChildView(view, R.id.lv_voucher);

        // Guarded because EventBus rejects registering a subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        LoginHelper.registerClient(getHostContext());
        // Built from orderTripId, so onCreate must already have read the id.
        intentModel = new VoucherIntentModel(orderTripId);
    }

    protected void initLoadStateHelper() {
        // Adds the load-state fragment into loadStateContainer with this fragment as its
        // RetryCallback, which is how onRetry gets called.
        loadStateHelper = (LoadStateView) LoadStateFragment.show(this, getChildFragmentManager(), R.id.loadStateContainer);
    }

    protected void showErrorState(String errMsg) {
        loadStateHelper.showFailure(listView, errMsg, 0);
    }

    protected void showLoadingState() {
        loadStateHelper.dismissAfterMinDuration(listView, getActivity());
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved state takes precedence over the arguments; both use the same key for the trip
        // id.
        if (savedInstanceState != null) {
            orderTripId = savedInstanceState.getString(ORDER_TRIP_ID_KEY);
        } else {
            orderTripId = getArguments().getString(ORDER_TRIP_ID_KEY);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 处理凭证数据
     *
     * @param e
     */
    public void onEventMainThread(VoucherResult e) {
        // Statuses 0, 7 and 8 store and draw the model, status 1 shows "加载失败", and statuses 3 and
        // 6 show "网络异常". Any other status leaves the screen as it is.
        switch (e.resultStatus) {
            case 0:
            case 7:
                voucherMode = e.voucher;
                showVouchers(voucherMode);
                break;
            case 1:
                showErrorState("加载失败");
                break;
            case 3:
            case 6:
                showErrorState("网络异常");
                break;
            case 8:
                voucherMode = e.voucher;
                showVouchers(voucherMode);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(ORDER_TRIP_ID_KEY, orderTripId);
        // voucherMode may be null if no data has arrived yet. onViewCreated then restores null,
        // and showVouchers shows the no-data message.
        outState.putParcelable(VOUCHER_MODE_KEY, voucherMode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //数据处理
        if (null == savedInstanceState) {
            IntentDispatcher.load(getHostContext(), intentModel);
        } else {
            voucherMode = savedInstanceState.getParcelable(VOUCHER_MODE_KEY);
            showVouchers(voucherMode);
        }
    }

    @Override
    public void onRetry() {
        // Reuses the intent model built in initView, so the retry asks for the same trip id.
        IntentDispatcher.load(getHostContext(), intentModel);
    }
}
