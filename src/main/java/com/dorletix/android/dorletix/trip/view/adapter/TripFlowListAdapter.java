/*
 * Binds the user's trip list. Each row shows a trip's cover, title, start date, length, offline
 * marker, fellow or stage status, an optional price quote with a countdown, and a grid of bottom
 * actions. bindView caches the row's subviews in adapter fields and immediately calls bindData,
 * which fills them from the item at that position, so the two must run back to back for the same
 * row. Row taps and the bottom grid's cells call back into openDetail, openTimeline and
 * openWebPage. When an item shows a countdown, a Handler calls notifyDataSetChanged every second
 * so visible rows recompute the remaining time; stopCountDown and startCountDown pause and resume
 * that loop.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorletix.android.common.utils.DateUtils;
import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.renlebex.base.ResponseHeaders;
import com.dorletix.android.renlebex.base.TextResponseHandler;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.offline.db.TripDatabase;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.network.request.TripApi;
import com.dorletix.android.dorletix.trip.controller.intentmodel.FlowDetailIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.model.IntPair;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.offline.OfflineModeHelper;
import com.dorletix.android.dorletix.trip.view.mytriphome.flow.OfflineFlagHelper;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripProgressDetailActvity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.mine.UserInfoRefresher;
import com.dorletix.android.dorletix.utils.AppDialogs;
import com.dorletix.android.dorletixBase.base.AbsBaseListAdapter;
import com.dorletix.android.dorletixBase.base.ViewHolder;
import com.dorletix.android.dorletixBase.widget.GridViewInScrollView;

import app.image.ImageLoaderProxy;

import java.util.List;

public class TripFlowListAdapter extends AbsBaseListAdapter<TripFlowListItemInfo> {

    /**
     * These fields point at the subviews of the row most recently passed to bindView and are
     * overwritten on every bind. Only bindData, called right after, may rely on them.
     */
    private TextView durationText;
    private View itemRoot;

    private TextView fellowText;

    private TextView titleText;

    private ImageView coverImage;

    private TextView dateText;

    private TextView stateText;
    private View bottomContainer;
    private GridViewInScrollView bottomGrid;

    private View quoteContainer;
    private TextView priceText;
    private TextView remainTimeText;

    /**
     * Set only by refreshCountDown, and only ever to true, when some item shows a countdown. It
     * gates the quote block in bindData and both startCountDown and stopCountDown.
     */
    private boolean countDownEnabled;

    /**
     * Created lazily in refreshCountDown. Its no-argument constructor ties it to the Looper of the
     * thread that builds it, and every tick runs there.
     */
    private Handler countDownHandler;
    private ImageView offlineImage;

    /**
     * Field initializers run after the superclass constructor, so context holds whatever that
     * constructor left in it. This 5dp value becomes the top and bottom padding of every bottom
     * grid cell.
     */
    final int padding = DisplayUtils.dpToPx(context, 5);

    private OnListEmptyListener listener;


    /**
     * Lets the owner react once deleteTrip has removed the last trip.
     */
    public interface OnListEmptyListener {
        void onEmpty();
    }

    /**
     * Opens the timeline of the trip.
     */

    final void openTimeline(final TripFlowListItemInfo info) {
        TimeLineIntentModel model = TimeLineIntentModel.getModel(info);
        TimelineActivity.startTimelineWithPermission(context, model);
    }

    /**
     * Opens the given url in the H5 page.
     */
    final void openWebPage(String url) {
        HelperH5Activity.startWithUrl(context, url);
    }

    /**
     * Each bind also has side effects. The domestic flag is stored under "trip_domestic" plus the
     * trip id (for trip 42, "trip_domestic42"), true only when inChina is 1. Fellow mode is
     * written per trip, and OfflineModeHelper is asked whether offline data exists.
     */
    private void bindData(final int position) {
        final TripFlowListItemInfo item = getItem(position);
        // 0: no trip detail, 1: timeline, 2: trip detail
        final int action;

        // remember whether the trip is domestic
        PrefsStore.getInstance().putBoolean("trip_domestic"+ item.tripId,item.inChina==1);

        OfflineFlagHelper.markOfflineFlag(context, item);

        ImageLoaderProxy.getInstance().loadUrlTarget(context, item.getImage(), coverImage);

        titleText.setText(item.getTitleSimple());

        dateText.setText(item.getStartDate());

        // Cleared when days is empty so a recycled row never shows the previous trip's length; "5"
        // is shown as "5天".
        if (!TextUtils.isEmpty(item.days)) {
            durationText.setText(item.days + "天");
        } else {
            durationText.setText("");
        }
        if(OfflineModeHelper.getInstance().hasOfflineDataInDb(item.tripId)){
            offlineImage.setVisibility(View.VISIBLE);
        }else{
            offlineImage.setVisibility(View.GONE);
        }

        // Fellow trips hide the stage label and open the timeline when a trip id exists, otherwise
        // a toast. All other trips open the detail page.
        if (item.isFellow()) {
            TripUtils.setFellowMode(item.tripId, true);
            fellowText.setVisibility(View.VISIBLE);
            stateText.setVisibility(View.GONE);

            action = item.hasTripId() ? 1 : 0;

        } else {
            TripUtils.setFellowMode(item.tripId, false);
            fellowText.setVisibility(View.GONE);


            TripFlowListItemInfo.StageEntity stage = item.getStage();
            if (stage != null) {
                String prefix = context.getResources().getString(R.string.trip_current_state);
                // The spans start at prefix.length(), which is the separating space, and run to
                // the end. Only the stage name part is drawn black and bold, while the prefix
                // keeps the view's own style. A 4-character prefix with name "Paid" gives "xxxx
                // Paid", with spans over 4..9.
                SpannableString ss = new SpannableString(prefix + " " + stage.getName());
                ss.setSpan(new StyleSpan(Typeface.NORMAL), prefix.length(), ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), prefix.length(), ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                ss.setSpan(new StyleSpan(Typeface.BOLD), prefix.length(), ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                stateText.setText(ss);
                stateText.setVisibility(View.VISIBLE);
            } else {
                stateText.setVisibility(View.GONE);
            }

            action = 2;

        }


        // The quote appears only when the countdown is enabled for the adapter and the item has at
        // least one quote, and only the first quote is used. remain is its expiry minus now: a
        // quote expiring 90,000 ms from now passes 90000 to formatTimeOfDay, and zero or less
        // shows the expired label. Each countdown tick rebinds the row and recomputes it.
        if (countDownEnabled && item.quoteList != null && item.quoteList.size() != 0) {
            quoteContainer.setVisibility(View.VISIBLE);
            priceText.setText("¥" + String.valueOf(item.quoteList.get(0).getPrice()));
            long remain = item.quoteList.get(0).getExpired_at_mills() - System.currentTimeMillis();
            String remainTime = remain > 0 ? DateUtils.formatTimeOfDay(remain) : "  计价过期";
            remainTimeText.setText(remainTime);
        } else {
            quoteContainer.setVisibility(View.GONE);
        }

        // There is one grid column per action, so the actions share a single row; three actions
        // give three columns. A new TripFlowBottomAdapter is built on every bind with this adapter
        // and the item, which its click listener uses to open pages. The ColorDrawable(0) selector
        // is transparent, hiding press highlights.
        List<IntPair> bottomList = item.getBottomList();

        int count = bottomList.size();

        if (count > 0) {
            bottomContainer.setVisibility(View.VISIBLE);
            bottomGrid.setHaveScrollbar(false);
            bottomGrid.setSelector(new ColorDrawable(0));
            bottomGrid.setNumColumns(count);
            TripFlowBottomAdapter adapter = new TripFlowBottomAdapter(this, count, bottomList, item);
            bottomGrid.setAdapter(adapter);
        } else {
            bottomContainer.setVisibility(View.GONE);
        }


        // The listener captures action and item as finals, so a tap acts on this bind's trip even
        // after the adapter's view fields move to another row.
        itemRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                switch (action) {

                    case 2:
                        openDetail(item);
                        break;
                    case 1:
                        openTimeline(item);
                        break;
                    case 0:
                        ToastUtils.showResToast(context, R.string.trip_no_trip_detail);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Asks for confirmation and deletes the trip.
     *
     * @param info the trip to delete
     */
    private void deleteTrip(final TripFlowListItemInfo info) {
        // The request is sent only after the user confirms in the dialog. On failure a toast is
        // shown and the list is left unchanged.
        AppDialogs.showDeleteTripDialog(context, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TripApi.getInstance().getRouteSummary(context, info.id, new TextResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, ResponseHeaders responseHeaders, String responseBody, Throwable error) {
                        ToastUtils.showResToast(context, R.string.trip_list_delete_fail);
                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseHeaders responseHeaders, String responseBody) {
                        // The item is removed by equals, and once the list is empty the listener,
                        // if set, is told. The database row is then deleted on AsyncTask's serial
                        // executor, off the main thread and in order with other serial tasks, and
                        // the user info is refreshed.
                        if (items.size() >= 1) {
                            items.remove(info);
                            notifyDataSetChanged();
                            if (items.size() <= 0) {
                                if (null != listener) {
                                    listener.onEmpty();
                                }
                            }
                        }
                        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                TripDatabase database = TripDatabase.getInstance(context);
                                if (null != database) {
                                    database.deleteFlowItem(info.id);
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
     * Sets the listener called when the list becomes empty.
     */
    public void setOnListEmptyListener(OnListEmptyListener listener) {
        this.listener = listener;
    }

    /**
     * The countdown is set up only when enableCountDown is true. refreshCountDown reads items, so
     * it must run after the superclass constructor.
     */
    public TripFlowListAdapter(PullToRefreshListView listView, List<TripFlowListItemInfo> list, boolean enableCountDown) {
        super(listView, list, R.layout.item_mytrip);

        if (enableCountDown) {
            refreshCountDown(listView);
        }

    }

    /**
     * Clearing all pending messages ends the loop, since each tick schedules the next one itself.
     */
    public void stopCountDown() {
        if (countDownEnabled) {
            if (countDownHandler != null) {
                countDownHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Pending messages are cleared first so that resuming never leaves two tick chains, which
     * would refresh twice a second.
     */
    public void startCountDown() {
        if (countDownEnabled) {
            if (countDownHandler != null) {
                countDownHandler.removeCallbacksAndMessages(null);
                countDownHandler.sendMessageDelayed(Message.obtain(), 1000);
            }
        }
    }

    @Override
    public void bindView(ViewHolder holder, final int position, boolean isScrolling) {
        // Records the scrolling flag in the base class field before any subview is looked up.
        scrolling = isScrolling;
        itemRoot = holder.getRootView();

        coverImage = (ImageView) holder.findView(R.id.ivTop);
        offlineImage = (ImageView) holder.findView(R.id.ivHasOffline);
        titleText = (TextView) holder.findView(R.id.tvTripName);
        dateText = (TextView) holder.findView(R.id.tvTripDate);
        durationText = (TextView) holder.findView(R.id.tvTripDuration);
        stateText = (TextView) holder.findView(R.id.tvOrderState);
        fellowText = (TextView) holder.findView(R.id.tvFellow);

        bottomContainer = holder.findView(R.id.rlTripFlowBottonContainer);
        bottomGrid = (GridViewInScrollView) holder.findView(R.id.gvTripFlowBottom);

        quoteContainer = holder.findView(R.id.quoteContainer);
        priceText = (TextView) holder.findView(R.id.tvPrice);
        remainTimeText = (TextView) holder.findView(R.id.tvTimeRemain);


        bindData(position);
    }

    /**
     * Scans items for the first one that shows a countdown. On a match it enables the countdown,
     * creates the handler once, restarts a single tick one second out, and stops scanning. Each
     * tick calls notifyDataSetChanged and schedules the next, so rows rebind about once per
     * second. The handler is dropped only while countDownEnabled is still false, which is the case
     * when no item has ever matched.
     */
    public void refreshCountDown(PullToRefreshListView listView) {
        for (TripFlowListItemInfo tripFlowInfo : items) {
            if (tripFlowInfo.isShowCountDownTime()) {
                countDownEnabled = true;
                if (countDownHandler == null) {
                    countDownHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            notifyDataSetChanged();
                            countDownHandler.sendMessageDelayed(Message.obtain(), 1000);
                        }
                    };
                }
                countDownHandler.removeCallbacksAndMessages(null);
                countDownHandler.sendMessageDelayed(Message.obtain(), 1000);
                break;
            }
        }
        if (!countDownEnabled) {
            if (countDownHandler != null) {
                countDownHandler.removeCallbacksAndMessages(null);
                countDownHandler = null;
            }
        }

    }


    public void openDetail(TripFlowListItemInfo info) {

        // Packs the trip, its id and its bargain data into the intent model for the detail page.
        FlowDetailIntentModel model = new FlowDetailIntentModel();
        model.detailInfo = info;
        // fromWhich = 1 marks the trip flow list as the entry point of the detail page.
        model.fromWhich = FlowDetailIntentModel.FROM_TRIP;
        model.flowId = info.id;
        model.bargain = info.getBargain();
        TripProgressDetailActvity.start(context, model);
    }


    public static final String TAG_PRODUCT_OFFLINE_FLAG = "tag_ProductOfflineFlag";
}
