/*
 * Binds each trip awaiting reservation into a list row: title, start date, order stage, quote
 * price with a live expiry countdown, a grid of bottom buttons, and a row click that leads to a
 * toast, the timeline or reserve detail. bindView first stores the row's views in shared fields
 * and then bindItem fills them, so the two must run together for the same holder. A Handler posts
 * a message every second that calls notifyDataSetChanged, which rebinds rows and recomputes the
 * remaining time; refreshCountdown, startCountdown and stopCountdown manage that loop. The
 * navigation helpers are also called by BottomItemClickListener.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.willreserve;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorletix.android.common.utils.DateUtils;
import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.renlebex.base.ResponseHeaders;
import com.dorletix.android.renlebex.base.TextResponseHandler;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.network.request.TripApi;
import com.dorletix.android.dorletix.offline.db.TripDatabase;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.controller.intentmodel.FlowDetailIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.model.IntPair;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripRoute;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.willreserve.detail.TripReserveDetailActivity;
import com.dorletix.android.dorletix.trip.view.mytriphome.flow.OfflineFlagHelper;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripProgressDetailActvity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.mine.UserInfoRefresher;
import com.dorletix.android.dorletix.utils.AppDialogs;
import com.dorletix.android.dorletixBase.base.AbsBaseListAdapter;
import com.dorletix.android.dorletixBase.base.ViewHolder;
import com.dorletix.android.dorletixBase.widget.GridViewInScrollView;

import java.util.List;

public class ReserveTripAdapter extends AbsBaseListAdapter<TripFlowListItemInfo> implements View.OnClickListener {

    private final int itemPadding;
    /**
     * These view fields hold only the row currently being bound; each bindView call overwrites
     * them, so they are valid only for the bindItem call that follows.
     */
    private TextView tripNameView;
    private TextView tripDateView;
    private TextView tripProcessView;
    private TextView orderStateView;
    private View itemRootView;
    private View bottomContainer;
    private View quoteContainer;

    private TextView priceView;
    private TextView remainTimeView;
    private GridViewInScrollView bottomGrid;
    private View placeHolderView;
    private TripRoute.AssistMessage assistMessage;
    /**
     * Non-null only while some item shows a countdown; refreshCountdown sets it back to null when
     * none does.
     */
    private Handler countdownHandler;
    /**
     * True when at least one item showed a countdown at the last refreshCountdown; startCountdown
     * and stopCountdown do nothing while it is false.
     */
    private boolean hasCountdown;
    /**
     * Called from deleteTrip once the last item is removed; may stay null.
     */
    private EmptyListener emptyListener;

    public interface EmptyListener {
        void onEmpty();
    }

    public ReserveTripAdapter(PullToRefreshListView listView, List<TripFlowListItemInfo> items, TripRoute
            .AssistMessage assistMessage, boolean hasCountdown) {
        super(listView, items, R.layout.item_mytrip_reserve);
        itemPadding = DisplayUtils.dpToPx(context, 5.0F);
        this.assistMessage = assistMessage;
        // The constructor argument is not stored: refreshCountdown sets hasCountdown itself from
        // the items, so passing true with no countdown items still leaves it false.
        if (hasCountdown) {
            refreshCountdown(listView);
        }
    }

    final void openH5Url(String url) {
        HelperH5Activity.start(context, url);
    }

    @Override
    public void bindView(ViewHolder holder, int position, boolean scroll) {
        this.scrolling = scroll;
        itemRootView = holder.getRootView();
        tripNameView = (TextView) holder.findView(R.id.tvTripName);
        tripDateView = (TextView) holder.findView(R.id.tvTripDate);
        tripProcessView = (TextView) holder.findView(R.id.tvTripProcess);
        orderStateView = (TextView) holder.findView(R.id.tvOrderState);
        tripProcessView.setOnClickListener(this);
        orderStateView.setOnClickListener(this);
        // The position is stored as the tag so the shared onClick can find the item for whichever
        // row was tapped.
        tripProcessView.setTag(position);
        orderStateView.setTag(position);

        bottomContainer = holder.findView(R.id.rlTripFlowBottonContainer);
        bottomGrid = (GridViewInScrollView) holder.findView(R.id.gvTripFlowBottom);
        placeHolderView = holder.findView(R.id.vPlaceHolder);
        quoteContainer = holder.findView(R.id.quoteContainer);
        priceView = (TextView) holder.findView(R.id.tvPrice);
        remainTimeView = (TextView) holder.findView(R.id.tvTimeRemain);
        // Must come after the lookups above, because bindItem writes through the fields just set.
        bindItem(position);
    }

    private void bindItem(final int position) {
        final TripFlowListItemInfo item = getItem(position);
        // Saves, per trip, whether inChina equals 1, under a key built from "trip_domestic" and
        // tripId.
        PrefsStore.getInstance().putBoolean2("trip_domestic" + item.tripId, item.inChina == 1);
        OfflineFlagHelper.markOfflineFlag(context, item);
        tripNameView.setText(item.getTitleSimple());
        tripDateView.setText("预计" + item.getStartDate() + "出发");
        // 0: 无行程详情, 1: 打开时间线, 2: 打开预订详情
        final int action;
        if (item.isFellow()) {
            // Fellow mode is set to true or false on every bind, so the flag follows the item's
            // current state.
            TripUtils.setFellowMode(item.tripId, true);
            orderStateView.setVisibility(View.GONE);
            action = item.hasTripId() ? 1 : 0;
        } else {
            TripUtils.setFellowMode(item.tripId, false);
            final TripFlowListItemInfo.StageEntity stage = item.getStage();
            if (stage != null) {
                orderStateView.setText(stage.getName());
                orderStateView.setVisibility(View.VISIBLE);
            } else {
                orderStateView.setVisibility(View.GONE);
            }
            action = 2;
        }
        // Orange is the default, and the expired branch below overrides it with grey; resetting on
        // each bind keeps the two states from mixing when the same view is bound again.
        remainTimeView.setTextColor(context.getResources().getColor(R.color.orange));
        // Only the first quote is shown, and only when hasCountdown is true and quoteList is
        // non-empty.
        if (hasCountdown && item.quoteList != null && item.quoteList.size() != 0) {
            quoteContainer.setVisibility(View.VISIBLE);
            priceView.setText("¥" + String.valueOf(item.quoteList.get(0).getPrice()));
            final long endTimeMills = item.quoteList.get(0).getExpired_at_mills();
            // Example: an expiry 90,000 ms after now gives left = 90000, which is formatted and
            // suffixed. At 0 or below, the fixed expired text replaces it. Each countdown tick
            // rebinds, so left shrinks by about 1000 per second.
            long left = endTimeMills - System.currentTimeMillis();
            String timeRemain = DateUtils.formatTimeOfDay(left);
            SpannableString spannableString = new SpannableString(timeRemain + " 后到期");
            // Both spans start at timeRemain.length(), so only the suffix becomes normal style and
            // grey, while the time itself keeps the orange text colour.
            spannableString.setSpan(new StyleSpan(Typeface.NORMAL), timeRemain.length(), spannableString.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black_aaa)),
                    timeRemain.length(), spannableString.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            if (left > 0) {
                remainTimeView.setText(spannableString);
            } else {
                remainTimeView.setText("已失效");
                remainTimeView.setTextColor(context.getResources().getColor(R.color.black_aaa));
            }
        } else {
            quoteContainer.setVisibility(View.GONE);
        }


        //底部按钮区域
        final List<IntPair> bottomList = item.getBottomList();
        final int size = bottomList.size();
        if (size > 0) {
            bottomContainer.setVisibility(View.VISIBLE);
            bottomGrid.setHaveScrollbar(false);
            bottomGrid.setHorizontalSpacing(20);//gv各项间距
            bottomGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去除选中颜色
            // One column per button puts all the buttons on a single row.
            bottomGrid.setNumColumns(size);// 设置每行列数

            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomGrid.getLayoutParams();
            // A single button gets weight 1 and two or more get weight 4, which changes how much
            // spare width the LinearLayout gives the grid.
            if (size == 1) {
                layoutParams.weight = 1;
            } else {
                layoutParams.weight = 4;
            }
            bottomGrid.setLayoutParams(layoutParams);
            // A new BottomItemAdapter is created on every bind, so the grid shows this item's
            // buttons.
            bottomGrid.setAdapter(new BottomItemAdapter(this, size, bottomList, item));//设置适配器
        } else {
            bottomContainer.setVisibility(View.GONE);
        }
        // The row listener is replaced on each bind so it captures this position's item and
        // action.
        itemRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (action) {
                    case 0:
                        ToastUtils.showResToast(context, R.string.trip_no_trip_detail);
                        break;
                    case 1:
                        openTimeline(item);
                        break;
                    case 2:
                        openReserveDetail(item);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTripProcess://查看进度详情
            case R.id.tvOrderState://查看进度详情
                // The tag was boxed as an Integer in bindView; this cast unboxes it.
                int pos = (int) v.getTag();
                TripFlowListItemInfo item = getItem(pos);
                openFlowDetail(item);
                break;
        }
    }

    /**
     * Scans the items for the first one that shows a countdown. If one is found, it creates the
     * handler if needed, clears pending messages and schedules a tick in 1000 ms.
     */
    public void refreshCountdown(PullToRefreshListView listView) {
        //如果有需要显示倒计时的订单,刷新列表倒计时
        hasCountdown = false;
        for (TripFlowListItemInfo data : items) {
            if (data.isShowCountDownTime()) {
                hasCountdown = true;
                if (countdownHandler == null) {
                    // The no-argument Handler binds to the looper of the thread that calls
                    // refreshCountdown, so notifyDataSetChanged runs on that thread.
                    countdownHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            notifyDataSetChanged();
                            // Each tick schedules the next, giving a one-second loop that runs
                            // until its messages are removed.
                            countdownHandler.sendMessageDelayed(Message.obtain(), 1000);
                        }
                    };
                }
                // Clearing first keeps repeated calls from stacking several loops.
                countdownHandler.removeCallbacksAndMessages(null);
                countdownHandler.sendMessageDelayed(Message.obtain(), 1000);
                break;
            }
        }
        // hasCountdown is reset before the scan, so this branch runs once no item shows a countdown.
        if (!hasCountdown && countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
    }

    /**
     * Asks for confirmation, then calls TripApi. On failure a toast is shown; on success the item
     * is dropped from the list, the stored row is deleted and user info is refreshed.
     */
    private void deleteTrip(final TripFlowListItemInfo info) {
        AppDialogs.showDeleteTripDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripApi.getInstance().getRouteSummary(context, info.id, new TextResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, ResponseHeaders headers, String content, Throwable error) {
                        ToastUtils.showResToast(context, R.string.trip_list_delete_fail);
                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseHeaders headers, String content) {
                        // The listener fires only when this removal leaves the list empty.
                        if (items.size() >= 1) {
                            items.remove(info);
                            notifyDataSetChanged();
                            if (items.size() <= 0 && emptyListener != null) {
                                emptyListener.onEmpty();
                            }
                        }
                        // The database delete runs on AsyncTask's serial executor, off the main
                        // thread, and is skipped when getInstance returns null.
                        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                TripDatabase db = TripDatabase.getInstance(context);
                                if (db != null) {
                                    db.deleteFlowItem(info.id);
                                }
                            }
                        });
                        UserInfoRefresher.refreshUserInfo(context);
                    }
                });
            }
        });
    }


    /**
     * Builds a FlowDetailIntentModel marked as coming from the trip list, carrying the item, its
     * id as flowId and its bargain, then opens the progress detail screen.
     */
    public void openFlowDetail(TripFlowListItemInfo detailInfo) {
        FlowDetailIntentModel model = new FlowDetailIntentModel();
        model.detailInfo = detailInfo;
        model.fromWhich = FlowDetailIntentModel.FROM_TRIP;//来自行程列表
        model.flowId = detailInfo.id;
        model.bargain = detailInfo.getBargain();
        TripProgressDetailActvity.start(context, model);
    }

    final void openTimeline(TripFlowListItemInfo info) {
        TimeLineIntentModel model = TimeLineIntentModel.getModel(info);
        TimelineActivity.startTimelineWithPermission(context, model);
    }

    /**
     * Passes the AssistMessage given to the constructor along with the trip.
     */
    public void openReserveDetail(TripFlowListItemInfo info) {
        TripReserveDetailActivity.start(context, info, assistMessage);
    }

    /**
     * Stops the ticks without dropping the handler, so startCountdown can resume them.
     */
    public void stopCountdown() {
        if (hasCountdown && countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }

    public void setEmptyListener(EmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    /**
     * Clears pending messages before scheduling one, so calling it twice still gives a single
     * one-second loop.
     */
    public void startCountdown() {
        if (hasCountdown && countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler.sendMessageDelayed(Message.obtain(), 1000);
        }
    }
}
