/*
 * Group-details screen for one IM chat. It shows the members in a grid, shortcut rows from the
 * server's quick-entry data, and companions who are not members yet. For chats with both a doyen
 * and a consultant it also shows their work hours and a month calendar of the sale schedule. The
 * chat id from the launch intent keys everything: the group is reloaded from ContactStore, group
 * events are filtered by it, and server calls send it. Adding members sends a comma-separated uid
 * list and shows a HUD, then waits for groupListener callbacks; handler messages end that wait as
 * success, failure or timeout.
 */
package com.dorletix.android.dorletix.im.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorletix.android.common.utils.DateUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.renlebex.base.ResponseHeaders;
import com.dorletix.android.renlebex.base.TextResponseHandler;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.pojo.SaleScheduleItem;
import com.dorletix.android.libshijiebang.widgets.ScrollGridView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.global.utils.TimeUtils;
import com.dorletix.android.dorletix.im.ui.adapter.CalendarAdapter;
import com.dorletix.android.dorletix.im.ui.adapter.GroupMemberAdapter;
import com.dorletix.android.dorletix.msgcenter.push.SchemaDispatcher;
import com.dorletix.android.dorletix.trip.controller.intentmodel.BibleCountriesIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.view.mytriphome.TripOrderCache;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.bible.BibleCountriesActivity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.utils.AppDialogs;
import com.dorletix.googlemap.location.LocationService;
import com.dorletix.googlemap.location.SJBLocation;
import com.dorletix.im.listeners.listenerManager.ChatListManager;
import com.dorletix.im.listeners.listenerManager.ChatListenerManager;
import com.dorletix.im.listeners.listenerManager.GroupMemberListenerManager;
import com.dorletix.im.pojo.DoyenSchedule;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.QuickEntryInfo;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;
import com.dorletix.im.pojo.SaleScheduleModel;
import com.dorletix.im.pojo.SyncPayload;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import app.image.ImageLoaderProxy;
import app.net.api.ApiClient;
import app.chat.ChatManager;
import app.core.chat.callback.QuickEntryCallback;
import app.im.config.ServerConfig;
import app.im.db.ChatMessageDao;
import app.im.db.ContactStore;
import im.diagnose.GsonHolder;
import app.im.listener.UserListListener;
import app.core.map.util.TimeZoneHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class IMGroupCartActivity extends ScreenShortBaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys written by start and read back in initGroupData, so both sides must use
     * the same keys.
     */
    private static final String EXTRA_GROUP = "INTENT_GROUP";

    private static final String EXTRA_SALE_SCHEDULE = "SaleScheduleModel";

    private static String EXTRA_DOYEN_USER = "INTENT_DOYENUSER";
    private static String EXTRA_SALE_USER = "INTENT_SALEUSER";

    /**
     * Request codes. Of these, only REQUEST_CODE_PERSON is checked in onActivityResult, for the
     * member card opened from the grid.
     */
    public static final int REQUEST_CODE_TRIP = 0x5a;

    public static final int REQUEST_CODE_PERSON = 0x65;

    public static final int REQUEST_CODE_CHAT = 0x6E;

    /**
     * Opens the screen for a result with IMChatActivity.REQUEST_CLOSE. context has to be an
     * Activity, since it is cast for startActivityForResult. The four objects travel as Parcelable
     * extras. The group object is used only for its chat id; members and name are then read from
     * ContactStore.
     */
    public static void start(Context context, SJBGroup group, SaleScheduleModel
            saleScheduleModel, IMUser doyenUser, IMUser saleUser) {
        Intent intent = new Intent(context, IMGroupCartActivity.class);
        intent.putExtra(EXTRA_GROUP, group);
        intent.putExtra(EXTRA_SALE_SCHEDULE, saleScheduleModel);
        intent.putExtra(EXTRA_DOYEN_USER, doyenUser);
        intent.putExtra(EXTRA_SALE_USER, saleUser);
        ((Activity) context).startActivityForResult(intent, IMChatActivity.REQUEST_CLOSE);
    }

    /**
     * Schedule passed in by the caller. It is bound only when the chat has both a doyen and a
     * consultant.
     */
    private SaleScheduleModel intentSaleSchedule;

    /**
     * Replaced in initGroupData and showFellows by the copy held in ContactStore, so it reflects
     * stored membership rather than the intent snapshot.
     */
    private SJBGroup group;
    private IMUser doyenUser;
    private IMUser saleUser;

    private TextView titleView;
    private TextView groupNameView;
    private ScrollGridView groupGrid;
    private GroupMemberAdapter groupAdapter;
    private FlexboxLayout fellowsLayout;//同行人布局
    private LinearLayout partnerTitleLayout;//标题
    private LinearLayout threeImLayout;
    private LinearLayout partnerAddLayout;//添加同行人
    private TextView partnerAddView;
    private TextView doyenScheduleView;
    private TextView saleScheduleView;
    private TextView doyenStateView;
    private TextView saleStateView;
    private TextView doyenNoteView;
    private TextView saleNoteView;
    private CircleImageView doyenHeadImage;
    private CircleImageView saleHeadImage;
    private ViewPager schedulePager;
    private TextView monthNoteView;
    private TextView telView;

    private ImageView monthPrevButton;
    private ImageView monthNextButton;

    private SaleScheduleModel saleScheduleModel;
    /**
     * Member list shown in the grid and used by onEvent for the role check. It is set from the
     * stored group in initGroupData and onUsersLoaded.
     */
    private ArrayList<IMUser> groupMembers;
    private String groupName;
    /**
     * Key of this screen. Group listener callbacks for any other chat id are ignored, and the
     * server calls send this value as a string.
     */
    private long chatId;
    /**
     * Per-day values from the server. Index 0 belongs to the schedule's current date, and
     * buildScheduleCalendar maps the later indexes onto the following calendar cells.
     */
    private List<Integer> saleScheduleList;
    private Calendar currentCalendar;
    private Calendar firstDayCalendar;
    private Calendar monthCalendar;
    private Calendar scheduleDate;
    /**
     * Cells of the current month's grid, sized to fill 42 cells (six rows of seven).
     * nextMonthItems is rebuilt only when the schedule runs past this month's grid.
     */
    private List<SaleScheduleItem> saleScheduleItems;
    private List<SaleScheduleItem> nextMonthItems;


    private RelativeLayout demandLayout;

    private RelativeLayout orderLayout;
  private RelativeLayout saleScheduleLayout;
    private RelativeLayout shellLayout;

    private RelativeLayout tripLayout;
    private RelativeLayout bibleLayout;

    /**
     * Shortcut targets from the latest quick-entry event. A row stays hidden while its URL is
     * empty.
     */
    private String demandUrl, orderUrl, shellUrl, tripUrl;

    /**
     * Trip id as a string. The trip and bible clicks need it to parse as a positive integer before
     * they open native screens.
     */
    private String tripId;
    /**
     * Schema opened by the add-companion link. It is set only where updateAddFellowVisibility
     * makes that link visible.
     */
    private String addFellowUrl;


    private LinearLayout quickEntryLayout;
    /**
     * Last quick-entry event seen by onEvent. MSG_REFRESH_FELLOWS redraws the companion chips from
     * it.
     */
    private QuickEntryInfo quickEntryInfo;

    /**
     * Manual member-list editor. initView hides it, and bindGroupView fills it with the current
     * uids and wires its button.
     */
    private LinearLayout debugGroupLayout;
    private EditText debugGroupEdit;
    private Button debugGroupButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener holds a reference to this activity. Registration here is therefore paired
        // with removal in onDestroy, so no callbacks reach the screen after it is destroyed.
        GroupMemberListenerManager.getInstance().addListener(groupListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GroupMemberListenerManager.getInstance().removeListener(groupListener);
    }

    @Override
    protected void initView() {
        // Looks up and wires the views first, because initGroupData and bindGroupView at the end
        // write into them.
        setContentView(R.layout.activity_im_group_cart);
        titleView = findView(R.id.tv_title);
        groupNameView = findView(R.id.tv_groupname);
        groupGrid = findView(R.id.gv_group);

        quickEntryLayout = findView(R.id.ll_quick_entry);
        demandLayout = findView(R.id.rl_im_demand);
        orderLayout = findView(R.id.rl_im_order);
        shellLayout = findView(R.id.rl_im_shell);
        tripLayout = findView(R.id.rl_im_trip);
        bibleLayout = findView(R.id.rl_im_bible);
        saleScheduleLayout = findView(R.id.rl_group_sale_schedule);

        demandLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        shellLayout.setOnClickListener(this);
        tripLayout.setOnClickListener(this);
        bibleLayout.setOnClickListener(this);

        doyenScheduleView = findView(R.id.tv_doyen_schedule);
        saleScheduleView = findView(R.id.tv_sale_schedule);
        doyenStateView = findView(R.id.tv_doyen_schedule_state);
        saleStateView = findView(R.id.tv_sale_schedule_state);
        doyenNoteView = findView(R.id.tv_doyen_schedule_note);
        saleNoteView = findView(R.id.tv_sale_schedule_note);
        doyenHeadImage = findView(R.id.iv_doyen_head_img);
        saleHeadImage = findView(R.id.iv_sale_head_img);
        schedulePager = findView(R.id.flipper);
        monthNoteView = findView(R.id.tv_month_note);
        monthPrevButton = findView(R.id.iv_month_pre);
        monthNextButton = findView(R.id.iv_month_next);
        fellowsLayout = findView(R.id.fl_partner);
        telView = findView(R.id.tv_tel);
        partnerTitleLayout = findView(R.id.ll_partner_title);
        threeImLayout = findView(R.id.ll_is_three_im);
        partnerAddLayout = findView(R.id.ll_partner_add);
        partnerAddView = findView(R.id.tv_partner_add);
        debugGroupLayout = findView(R.id.debugGroupLl);
        debugGroupEdit = findView(R.id.debugGroupEdit);
        debugGroupButton = findView(R.id.debugGroupBtn);

        // The debug editor stays hidden, although bindGroupView still fills it and wires its
        // button.
        debugGroupLayout.setVisibility(View.GONE);

        // The pager holds at most two pages: current month at index 0 and next month at index 1.
        // The arrows therefore jump straight to those indexes.
        monthPrevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                schedulePager.setCurrentItem(0, true);
            }
        });
        monthNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                schedulePager.setCurrentItem(1, true);
            }
        });
        // An empty addFellowUrl means updateAddFellowVisibility never found an order to take it
        // from, so the tap does nothing.
        partnerAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(addFellowUrl)) {
                    SchemaDispatcher.getInstance().openSchema(getContext(), addFellowUrl);
                }
            }
        });
        // Keeps the arrows and the month label in step with the visible page. Only onPageSelected
        // does any work.
        schedulePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       final int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Page 0 labels the device's current month; Calendar.MONTH is zero-based, hence
                // +1. Page 1 adds one more. For example, MONTH 4 gives month 5 on page 0 and month
                // 6 on page 1.
                if (position == 0) {
                    monthPrevButton.setVisibility(View.GONE);
                    monthNextButton.setVisibility(View.VISIBLE);
                    monthNoteView.setText(Calendar.getInstance().get(Calendar.YEAR) + "年" +
                            (Calendar
                                    .getInstance().get(Calendar
                                            .MONTH) + 1) +
                            "月");
                } else {
                    monthPrevButton.setVisibility(View.VISIBLE);
                    monthNextButton.setVisibility(View.GONE);
                    monthNoteView.setText(Calendar.getInstance().get(Calendar.YEAR) + "年" +
                            (Calendar
                                    .getInstance().get(Calendar
                                            .MONTH) + 2) + "月");
                }
            }

            @Override
            public void onPageScrollStateChanged(final int state) {

            }
        });
        // Order matters: bindGroupView reads group, groupMembers and groupName, which
        // initGroupData sets.
        initGroupData();
        bindGroupView();
    }

    /**
     * Returning true asks the base activity for EventBus handling. onEvent(QuickEntryInfo) below
     * relies on that to receive what loadTripInfo posts.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.rl_im_trip:
                // tripId must parse as an integer here. A positive id opens the native timeline;
                // an empty or non-positive id falls back to the trip web page.
                if (!TextUtils.isEmpty(tripId) && Integer.parseInt(tripId) > 0) {
                    TimeLineIntentModel timeLineIntentModel = new TimeLineIntentModel();
                    timeLineIntentModel.tripId = tripId;
                    // The timeline is opened with only the trip id. Title, demo info, order url
                    // and doyen nick are left empty, and hasStart is false.
                    timeLineIntentModel.tripTitle = "";
                    timeLineIntentModel.demoInfo = null;
                    timeLineIntentModel.orderUrl = null;

                    timeLineIntentModel.hasStart = false;
                    timeLineIntentModel.doyenNick = "";

                    TimelineActivity.startTimelineWithPermission(getContext(), timeLineIntentModel);
                } else {
                    HelperH5Activity.startWithUrl(IMGroupCartActivity.this, tripUrl);
                }
                break;
            case R.id.rl_im_demand:
                HelperH5Activity.startWithUrl(IMGroupCartActivity.this, demandUrl);
                break;
            case R.id.rl_im_order:
                HelperH5Activity.startWithUrl(IMGroupCartActivity.this, orderUrl);
                break;
            case R.id.rl_im_shell:
                HelperH5Activity.startWithUrl(IMGroupCartActivity.this, shellUrl);
                break;
            case R.id.rl_im_bible:
                // The bible screen needs a positive trip id. Without one, the tap does nothing.
                if (!TextUtils.isEmpty(tripId) && Integer.parseInt(tripId) > 0) {
                    BibleCountriesIntentModel bibleCountriesIntentModel = new
                            BibleCountriesIntentModel();
                    bibleCountriesIntentModel.tid = tripId;
                    BibleCountriesActivity.start(getContext(), bibleCountriesIntentModel);
                }
                break;
            default:
                break;
        }
    }

    /**
     * When the member card opened from the grid finishes with result code 105, its result and data
     * are passed on to whoever started this screen, and this screen closes as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PERSON && resultCode == 105) {
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * Sends memberIds, the comma-separated uids of every member wanted, in one updateImChat call
     * together with the current groupName and chat id. A request failure shows the failure toast
     * at once through the handler.
     */
    private void addMembersToGroup(String memberIds) {
        ApiClient.getInstance().updateImChat(getContext(),String.valueOf(chatId),groupName,memberIds.toString(),new TextResponseHandler() {

            @Override
            public void onFailure(final int statusCode, final ResponseHeaders headers, final String responseBody, final Throwable error) {
                handler.sendEmptyMessage(MSG_ADD_FAILED);
            }

            @Override
            public void onSuccess(final int statusCode, final ResponseHeaders headers, final String body) {
                // A success only starts the wait. MSG_ADD_FAILED fires after
                // ServerConfig.connectTimeoutMillis unless a groupListener callback removes it
                // first, so the user still gets the failure toast if no member event arrives.
                handler.sendEmptyMessageDelayed(MSG_ADD_FAILED, ServerConfig.connectTimeoutMillis);
                loadQuickEntry();
            }
        });
    }

    /**
     * Message codes handled by handler. Every one of them dismisses the progress HUD.
     */
    private static final int MSG_ADD_SUCCESS = 111, MSG_ADD_FAILED = 112, MSG_REFRESH_FELLOWS =
            113;
    private KProgressHUD progressHud;

    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs the
     * activity, the main thread. Its messages therefore run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ADD_SUCCESS:
                    if (progressHud != null) {
                        progressHud.dismiss();
                    }
                    // Clearing pendingUid ends the wait, so later member events no longer count as
                    // this add.
                    pendingUid = 0;
                    break;
                case MSG_ADD_FAILED:
                    if (progressHud != null) {
                        progressHud.dismiss();
                    }
                    ToastUtils.showAppTextToast("添加失败,请稍后重试!");
                    pendingUid = 0;
                    break;
                case MSG_REFRESH_FELLOWS:
                    if (progressHud != null) {
                        progressHud.dismiss();
                    }
                    // Redraws the companion chips after a reload, so fellows who just became
                    // members drop out. quickEntryInfo stays null until the first onEvent, and
                    // then nothing is redrawn.
                    if (quickEntryInfo != null) {
                        ArrayList<QuickEntryInfo.Fellows> fellows = (ArrayList<QuickEntryInfo
                                .Fellows>) quickEntryInfo.getFellows();
                        //更新同行人
                        showFellows(fellows);
                    }
                    break;
            }
        }
    };

    /**
     * Receives member changes from GroupMemberListenerManager and acts only on this screen's
     * chatId. Added or removed users end a pending add when they include pendingUid. A full reload
     * rebinds the grid and also ends the wait.
     */
    UserListListener groupListener = new UserListListener() {
        @Override
        public void onUsersAdded(final long chatId, final ArrayList<IMUser> users) {
            if (IMGroupCartActivity.this.chatId == chatId) {
                Logger.debug("IMGroupListener---group=%s,group.get1=", users);
                handleMemberListUpdate(users);
            }
        }

        @Override
        public void onUsersUpdated(final long chatId, final ArrayList<IMUser> users) {
            // Updates are only logged; the grid is not redrawn for them.
            if (IMGroupCartActivity.this.chatId == chatId) {
                Logger.debug("IMGroupListener---group=%s,group.get1=", users);

            }
        }

        @Override
        public void onUsersCleared(final long chatId) {
            // Clearing all users removes the chat. The local chat is deleted, chat listeners are
            // told, and RESULT_OK goes back to the caller before the screen closes.
            if (IMGroupCartActivity.this.chatId == chatId) {
                ChatMessageDao.getCurrentInstance().deleteChat(chatId);
                ChatListenerManager.getInstance().onChatDeleted(chatId);
                setResult(RESULT_OK);
                finish();
            }
        }

        @Override
        public void onUsersRemoved(final long chatId, final ArrayList<IMUser> users) {
            if (IMGroupCartActivity.this.chatId == chatId) {
                Logger.debug("IMGroupListener---group=%s,group.get1=", users);
                handleMemberListUpdate(users);
            }
        }

        @Override
        public void onUsersLoaded(final long chatId) {
            if (IMGroupCartActivity.this.chatId == chatId) {
                // A reload replaces members and name from ContactStore and redraws the grid.
                // Removing MSG_ADD_FAILED cancels the timeout of any pending add, and the chips
                // are refreshed one second later.
                SJBGroup group = ContactStore.getInstance().getGroupById(chatId);
                if (group == null) {
                    return;
                }
                Logger.debug("IMGroupListener---group=%s,group.get1=", group, group.getContactses());
                groupMembers = group.getContactses();
                groupName = group.getName();
                bindGroupView();
                handler.removeMessages(MSG_ADD_FAILED);
                handler.sendEmptyMessageDelayed(MSG_REFRESH_FELLOWS, 1000);
            }
        }

        // Only a list containing pendingUid counts, and the first match swaps the pending failure
        // for MSG_ADD_SUCCESS. With pendingUid 0, as after a bulk add, only a member whose uid is
        // 0 would match. A null list is ignored.
        private void handleMemberListUpdate(final ArrayList<IMUser> members) {
            if (members != null) {
                for (IMUser member : members) {
                    if (member.getUid() == pendingUid) {
                        handler.removeMessages(MSG_ADD_FAILED);
                        handler.sendEmptyMessage(MSG_ADD_SUCCESS);
                        return;
                    }
                }
            }
        }
    };

    /**
     * Uid of the single fellow being added. It is 0 when no add is pending and for a bulk add;
     * groupListener reads it and handler resets it.
     */
    private long pendingUid = 0;
    /**
     * Called from ConfirmDialogListener. A uid of 0 is rejected with a toast, because
     * inviteMembers treats 0 as nothing to append. The stored member list is passed as it is, and
     * inviteMembers only reads it.
     */
    final void addMemberByUid(long uid) {
        if (uid == 0) {
            ToastUtils.showAppTextToast("添加失败,UID为空!");
            return;
        }
        inviteMembers(uid, group.getContactses());
    }

    /**
     * The list passed on holds the current members plus each given fellow who is not one yet (the
     * bulk entry itself, uid -101010101, left out). It is sent with uid 0, so no extra uid is
     * appended.
     */
    final void addNonMemberFellows(List<QuickEntryInfo.Fellows> fellows) {
        ArrayList<IMUser> contactses = group.getContactses();
        // The additions go into a clone, so the group's own member list is left as it is.
        ArrayList<IMUser> clone = (ArrayList<IMUser>) contactses.clone();
        for (QuickEntryInfo.Fellows fellow : fellows) {
            // IMUser is equal by uid alone, so contains finds a fellow who is already a member.
            IMUser user = new IMUser().setUid(fellow.getUid());
            if (fellow.getUid() != -101010101L && !clone.contains(user)) {
                clone.add(user);
            }
        }
        // pendingUid becomes 0 here, so this add is ended by onUsersLoaded cancelling the timeout
        // rather than by a uid match.
        inviteMembers(0, clone);
    }

    /**
     * Fetches the chat's business info and reposts it on the default EventBus, where onEvent picks
     * it up. A failure is only logged, and the screen keeps its previous entries.
     */
    private void loadTripInfo() {
        ApiClient.getInstance().getBusinessInfo(this, chatId,
                new QuickEntryCallback() {
                    @Override
                    public void onQuickEntryLoaded(final QuickEntryInfo quickEntryInfo) {
                        super.onQuickEntryLoaded(quickEntryInfo);
                        EventBus.getDefault().post(quickEntryInfo);
                    }

                    @Override
                    public void onFailure(final Throwable e, final String content) {
                        super.onFailure(e, content);
                        Logger.debug("getTripInfoByChatId failed %s", "onFailure");
                    }
                });
    }

    /**
     * Reloads the chat after a successful member update. The response's "data" field is parsed
     * with Gson into a SyncPayload and passed to ChatListManager.onChatCreated. A request failure
     * is ignored, and a parse error or missing field is only logged.
     */
    private void loadQuickEntry() {
        ApiClient.getInstance().getImChatInfo(getContext(), String.valueOf(chatId), new TextResponseHandler(){

            @Override
            public void onFailure(int statusCode, ResponseHeaders headers, String responseBody, Throwable error) {

            }

            @Override
            public void onSuccess(int statusCode, ResponseHeaders headers, String body) {
                try {
                    String data =  new JSONObject(body).getString("data");
                    SyncPayload  model = GsonHolder.getInstance().getGson().fromJson(data, SyncPayload.class);
                    ChatListManager.getInstance().onChatCreated(model);
                } catch (Exception e) {
                    Logger.error("e"+e.getMessage());
                }
            }
        });
    }

    private void initGroupData() {
        // Only the chat id is taken from the intent's group. The group itself is then reloaded
        // from ContactStore, so members and name match local storage.
        group = getIntent().getParcelableExtra(EXTRA_GROUP);
        intentSaleSchedule = getIntent().getParcelableExtra(EXTRA_SALE_SCHEDULE);
        doyenUser = getIntent().getParcelableExtra(EXTRA_DOYEN_USER);
        saleUser = getIntent().getParcelableExtra(EXTRA_SALE_USER);

        chatId = group.getChatId();
        group = ContactStore.getInstance().getGroupById(chatId);
        // Without a stored group, the screen gets no members or name and skips the hotline, the
        // doyen and consultant section, and the add-companion link.
        if (group == null) {
            return;
        }
        Logger.debug("---group=%s,group.get1=", group, group.getContactses());
        groupMembers = group.getContactses();
        groupName = group.getName();

        setupHotline();

        // The schedule section applies only to chats that have both a doyen and a consultant.
        boolean isThreeIm = ChatManager.getInstance().hasDoyenAndConsultant(group);
        if (isThreeIm) {
            threeImLayout.setVisibility(View.VISIBLE);
            // bindScheduleInfo also reads doyenUser and saleUser, which were read from the intent
            // above.
            bindScheduleInfo(intentSaleSchedule);
        } else {
            threeImLayout.setVisibility(View.GONE);
        }



        updateAddFellowVisibility();
    }

    /**
     * Shows as chips only the fellows who are not group members yet. It works on a clone, so the
     * caller's list is left unchanged. For example, fellows with uids 5, 7 and 9 in a group
     * holding 7 give chips for 5 and 9.
     */
    private void showFellows(ArrayList<QuickEntryInfo.Fellows> fellows) {
        List<QuickEntryInfo.Fellows> nonMemberFellows = fellows == null ? null
                : (List<QuickEntryInfo.Fellows>) fellows.clone();
        if (nonMemberFellows != null) {
            // The group is read again each time, so members added since the last call are filtered
            // out.
            group = ContactStore.getInstance().getGroupById(chatId);
            ArrayList<IMUser> contactses = group.getContactses();
            ArrayList<QuickEntryInfo.Fellows> existFellows = new ArrayList<>();
            for (IMUser user : contactses) {
                for (QuickEntryInfo.Fellows fellow : nonMemberFellows) {
                    if (user.getUid() == fellow.getUid()) {
                        existFellows.add(fellow);
                    }
                }
            }
            // existFellows holds the very objects taken from the clone, so removeAll drops exactly
            // those.
            nonMemberFellows.removeAll(existFellows);
            existFellows.clear();

            // Old chips are removed first, so repeated calls do not stack chips.
            fellowsLayout.removeAllViews();

            if (nonMemberFellows.size() > 0) {
                partnerTitleLayout.setVisibility(View.VISIBLE);
                for (final QuickEntryInfo.Fellows fellow : nonMemberFellows) {
                    RelativeLayout itemLayout = (RelativeLayout) LayoutInflater.from(getContext())
                            .inflate(R.layout.search_multi_item, fellowsLayout, false);
                    TextView itemName = (TextView) itemLayout.findViewById(R.id.tvItem);
                    TextView hotNote = (TextView) itemLayout.findViewById(R.id.iv_hot_note);
                    itemName.setText(fellow.getName());
                    hotNote.setVisibility(View.GONE);
                    itemName.setBackgroundResource(R.drawable.bg_corner_rect_gray_light);
                    // Every chip shares the same filtered list. A bulk-entry chip adds that whole
                    // list, and any other chip confirms a single add.
                    itemLayout.setOnClickListener(new FellowClickListener(this, fellow,
                            nonMemberFellows));
                    fellowsLayout.addView(itemLayout);
                }
            } else {
                partnerTitleLayout.setVisibility(View.GONE);
            }
        } else {
            partnerTitleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called at start and on every reload. It builds a fresh adapter over the current
     * groupMembers, and the title shows their count.
     */
    private void bindGroupView() {
        titleView.setText("群组信息(" + groupMembers.size() + ")");
        groupNameView.setText(groupName);

        groupAdapter = new GroupMemberAdapter(this, true);
        groupAdapter.setItems(groupMembers);
        groupGrid.setAdapter(groupAdapter);

        // Fills the debug editor with every uid followed by a comma; uids 12 and 34 give "12,34,".
        ArrayList<IMUser> contactses = group.getContactses();
        StringBuilder sb = new StringBuilder();
        for (IMUser user : contactses) {
            sb.append(user.getUid()).append(",");
        }
        debugGroupEdit.setText(sb);

        // The debug button sends the edited text as the member list without touching pendingUid.
        // Its add is therefore ended by a reload or by the timeout.
        debugGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (progressHud == null) {
                    progressHud = KProgressHUD.create(getContext()).setStyle(KProgressHUD.Style
                            .SPIN_INDETERMINATE)
                            .setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f);
                }
                progressHud.show();
                addMembersToGroup(debugGroupEdit.getText().toString());
            }
        });

        groupGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final
            int position, final long id) {
                // position indexes groupMembers, the same list the adapter was given. A member
                // without a stored contact is wrapped in a new SJBContacts, so the person card
                // still has data.
                long uid = groupMembers.get(position).getUid();
                SJBContacts contacts = ChatManager.getInstance().getContact(uid);
                if (contacts == null) {
                    contacts = new SJBContacts();
                    contacts.setIMUser(groupMembers.get(position));
                }
                IMPersonCartActivity.startForResult(IMGroupCartActivity.this, contacts,
                        REQUEST_CODE_PERSON);
            }
        });
    }

    /**
     * Fills the doyen and sales panels and the schedule pager. Times are shown in the zone of the
     * last known location. The service badges use DateUtils.isInDailyRangeShanghai against the
     * server's current timestamp.
     */
    private void bindScheduleInfo(SaleScheduleModel saleScheduleModel) {
        if (saleScheduleModel == null) {
            ToastUtils.showAppTextToast("数据加载中，请稍后再试");
            finish();
        }
        this.saleScheduleModel = saleScheduleModel;
        // The location is read once, and the zone id it gives is used for every converted time
        // below.
        SJBLocation lastLocation = LocationService.currentLocation;
        String timeZone;
        if (lastLocation != null) {
            timeZone = TimeZoneHelper.getZoneId(lastLocation.getLatitude(),
                    lastLocation.getLongitude());
        } else {
            // Without a location fix the zone stays "unknown". That value adds a Beijing label to
            // the work-time text.
            timeZone = TimeZoneHelper.UNKNOWN;
        }// 定位失败显示默认时区

        String noteCity = "";
        if (TimeZoneHelper.UNKNOWN.equals(timeZone)) {
            noteCity = "(北京)";
        }

        // The doyen panel is filled only when a doyen was passed in.
        if (doyenUser != null) {
            doyenNoteView.setText(String.format(getString(R.string.schedule_doyen_note),
                    doyenUser.getName()));
            if (this.saleScheduleModel != null && this.saleScheduleModel.doyenSchedule != null
                    && this.saleScheduleModel.doyenSchedule.size() > 0 && this.saleScheduleModel
                    .currentDate != null) {
                // Each schedule range is converted into the display zone and appended. A single
                // range covering the server's current time is enough to show the doyen as in
                // service.
                String workTime = "";
                boolean inServiceTime = false;
                for (DoyenSchedule doyenSchedule : this.saleScheduleModel.doyenSchedule) {
                    String beginTime = TimeUtils.convertTimeZone(this.saleScheduleModel
                            .getCurrentDate(), doyenSchedule.workStart, timeZone);
                    String endTime = TimeUtils.convertTimeZone(this.saleScheduleModel
                            .getCurrentDate(), doyenSchedule.workEnd, timeZone);
                    workTime += (beginTime + "-" + endTime);
                    if (DateUtils.isInDailyRangeShanghai(doyenSchedule.workStart, doyenSchedule
                                    .workEnd, this.saleScheduleModel.getCurTimeStamp())) {
                        inServiceTime = true;
                    }
                }
                doyenScheduleView.setText(getString(R.string.schedule_work_time) + noteCity + ": "
                        + workTime);
                if (inServiceTime) {
                    doyenStateView.setText("服务中");
                    doyenStateView.setBackgroundResource(R.drawable.bg_corner_rect_green);
                } else {
                    doyenStateView.setText("非服务时间");
                    doyenStateView.setBackgroundResource(R.drawable.bg_corner_rect_gray);
                }
            } else {
                doyenScheduleView.setText(getString(R.string.schedule_get_doyen_failed));
                doyenStateView.setVisibility(View.GONE);
            }

            ImageLoaderProxy.getInstance().loadUrlCropped(this, doyenUser
                    .getHeadImageURL(), doyenHeadImage);
        }

        saleNoteView.setText(String.format(getString(R.string.schedule_sale_note), saleUser
                .getName()));
        ImageLoaderProxy.getInstance().loadUrlCropped(this, saleUser
                .getHeadImageURL(), saleHeadImage);

        // Sales hours are fixed at 09:30 to 21:30 and go through the same zone conversion and
        // service check as the doyen's.
        if (this.saleScheduleModel != null) {
            String beginTime = TimeUtils
                    .convertTimeZone(this.saleScheduleModel.getCurrentDate(), "09:30",
                            timeZone);
            String endTime = TimeUtils
                    .convertTimeZone(this.saleScheduleModel.getCurrentDate(), "21:30",
                            timeZone);
            saleScheduleView.setText(getString(R.string.schedule_work_time) + noteCity + ": " +
                    beginTime + "-" + endTime);
            if (DateUtils.isInDailyRangeShanghai("09:30", "21:30", this.saleScheduleModel
                    .getCurTimeStamp())) {
                saleStateView.setText("服务中");
                saleStateView.setBackgroundResource(R.drawable.bg_corner_rect_green);
            } else {
                saleStateView.setText("非服务时间");
                saleStateView.setBackgroundResource(R.drawable.bg_corner_rect_gray);
            }
            monthNoteView.setText(Calendar.getInstance().get(Calendar.YEAR) + "年" + (Calendar
                    .getInstance().get(Calendar
                            .MONTH) + 1) + "月");
            // With schedule values, the pager gets a current-month page. It also gets a next-month
            // page when nextMonthItems holds cells; otherwise both arrows are hidden.
            if (this.saleScheduleModel.saleSchedule != null && this.saleScheduleModel
                    .saleSchedule.size
                            () > 0) {
                buildScheduleCalendar();
                List<View> pageViews = new ArrayList<View>();
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                View thisMonthPageView = layoutInflater.inflate(R.layout
                        .layout_sale_schedule, null);
                GridView thisMonthGrid = (GridView) thisMonthPageView.findViewById(R.id
                        .gv_sale_work_table);
                CalendarAdapter thisMonthAdapter = new CalendarAdapter(getContext(), saleScheduleItems);
                thisMonthGrid.setAdapter(thisMonthAdapter);
                pageViews.add(thisMonthPageView);
                if (nextMonthItems != null && nextMonthItems.size() > 0) {
                    View nextMonthView = layoutInflater.inflate(R.layout
                            .layout_sale_schedule, null);
                    GridView nextMonthGrid = (GridView) nextMonthView.findViewById(R.id
                            .gv_sale_work_table);
                    CalendarAdapter nextMonthAdapter = new CalendarAdapter(getContext(), nextMonthItems);
                    nextMonthGrid.setAdapter(nextMonthAdapter);
                    pageViews.add(nextMonthView);
                } else {
                    monthPrevButton.setVisibility(View.GONE);
                    monthNextButton.setVisibility(View.GONE);
                }
                schedulePager.setAdapter(new ListPagerAdapter(pageViews));
            } else {
                // With no schedule values, a single text page reports the failure and both arrows
                // are hidden.
                monthPrevButton.setVisibility(View.GONE);
                monthNextButton.setVisibility(View.GONE);
                schedulePager.setAdapter(new PagerAdapter() {
                    @Override
                    public int getCount() {
                        return 1;
                    }

                    @Override
                    public Object instantiateItem(final ViewGroup container, final int position) {
                        TextView textView = new TextView(getContext());
                        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout
                                .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextSize(16);
                        textView.setText(getString(R.string.schedule_get_sale_failed));
                        container.addView(textView);
                        return textView;
                    }

                    @Override
                    public boolean isViewFromObject(final View view, final Object o) {
                        return view == o;
                    }
                });
            }
        }
    }

    /**
     * Builds the Sunday-first grid in order: previous-month days to fill the first week, days
     * before the schedule date with value 0, schedule values from that date on, then next-month
     * days up to 42 cells. Day d reads saleScheduleList[d - currentDate]. Once an index runs past
     * the list, that cell and every later one get 0, and hasShutServer is set.
     */
    private void buildScheduleCalendar() {
        int shutLen;//空缺几天
        saleScheduleItems = new ArrayList<SaleScheduleItem>();
        saleScheduleList = saleScheduleModel.saleSchedule;
        int itemLen = saleScheduleList.size();
        // scheduleDate comes from the server's currentDate string. Only its year, month and day of
        // month are used.
        scheduleDate = DateUtils.parseDayToCalendar(saleScheduleModel.currentDate);
        currentCalendar = DateUtils.copyDate(scheduleDate);
        monthCalendar = Calendar.getInstance();
        // monthCalendar is the first day of scheduleDate's month, and its weekday decides how many
        // leading cells there are.
        monthCalendar.set(scheduleDate.get(Calendar.YEAR), scheduleDate.get(Calendar.MONTH), 1);
        int currentDate = scheduleDate.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK is 1 for Sunday, so monthStartToWeek - 1 is the number of leading cells from
        // the previous month. A month starting on a Wednesday (4) gets 3 such cells.
        int monthStartToWeek = monthCalendar.get(Calendar.DAY_OF_WEEK);
        firstDayCalendar = DateUtils.copyDate(monthCalendar);
        firstDayCalendar.add(Calendar.DATE, -(monthStartToWeek - 1));
        for (int k = monthStartToWeek - 1; k > 0; k--) {
            Calendar temp = DateUtils.copyDate(monthCalendar);
            temp.add(Calendar.DATE, -k);
            saleScheduleItems.add(new SaleScheduleItem(temp.get(Calendar.DAY_OF_MONTH), 0, false));
        }

        // Days before the schedule date belong to the month but get value 0.
        for (int i = 1; i < currentDate; i++) {
            saleScheduleItems.add(new SaleScheduleItem(i, 0, true));
        }

        // The month length comes from the device clock's current month: the first day, plus one
        // month, minus one day.
        Calendar temp = Calendar.getInstance();
        temp.set(Calendar.DAY_OF_MONTH, 1);
        temp.add(Calendar.MONTH, 1);
        temp.add(Calendar.DAY_OF_MONTH, -1);
        currentCalendar = temp;

        int monthEndDate = temp.get(Calendar.DAY_OF_MONTH);
        boolean hasShutServer = false;
        // Example: schedule date the 15th of a 31-day month, with 20 values. Days 15 to 31 take
        // indexes 0 to 16, and day 15 is flagged as today.
        for (int i = currentDate; i <= monthEndDate; i++) {
            int dateIndex = i - currentDate;
            if (!hasShutServer && dateIndex < itemLen) {
                SaleScheduleItem saleScheduleItem = new SaleScheduleItem(i, saleScheduleList.get
                        (dateIndex), true);
                if (i == currentDate) {
                    saleScheduleItem.setToday(true);
                }
                saleScheduleItems.add(saleScheduleItem);
            } else {
                saleScheduleItems.add(new SaleScheduleItem(i, 0, true));
                hasShutServer = true;
            }
        }

        // Trailing cells complete the 42. A 31-day month starting on weekday 4 gets 42 - 31 - 4 +
        // 1 = 8 of them, since 3 + 31 + 8 = 42.
        shutLen = 42 - monthEndDate - monthStartToWeek + 1;
        for (int i = 1; i <= shutLen; i++) {
            // Continuing the example, trailing cell i reads index 16 + i. Cells 1 to 3 take
            // indexes 17 to 19, and cell 4 reaches index 20 and sets hasShutServer, so no
            // next-month grid is built.
            int dateIndex = monthEndDate - currentDate + i;
            if (!hasShutServer && dateIndex < itemLen) {
                saleScheduleItems.add(new SaleScheduleItem(i, saleScheduleList.get(dateIndex),
                        false));
            } else {
                saleScheduleItems.add(new SaleScheduleItem(i, 0, false));
                hasShutServer = true;
            }
        }

//        预加一月 如果本月全满，添加下一个月份的
        if (!hasShutServer) {
            nextMonthItems = new ArrayList<SaleScheduleItem>();
            int nextStartNeedCount;
            // Next month here is the device's next month: the first day of the current month moved
            // forward one month.
            Calendar nextMonthStart = Calendar.getInstance();
            //        将当前时间设置成当前月的第一天
            nextMonthStart.set(Calendar.DAY_OF_MONTH, 1);
            nextMonthStart.add(Calendar.MONTH, 1);
            // The leading cells show the tail of the current month. Their index is itemLen - day -
            // currentDate + 1, used only when it lies strictly between 0 and itemLen.
            nextStartNeedCount = nextMonthStart.get(Calendar.DAY_OF_WEEK) - 1;
            for (int i = nextStartNeedCount; i > 0; i--) {
                Calendar tempCalender = DateUtils.copyDate(nextMonthStart);
                tempCalender.add(Calendar.DATE, -i);
                int date = itemLen - tempCalender.get(Calendar.DAY_OF_MONTH) - currentDate + 1;
                if (date > 0 && date < itemLen) {
                    nextMonthItems.add(new SaleScheduleItem(tempCalender.get(Calendar
                            .DAY_OF_MONTH), saleScheduleList.get(date), false));
                } else {
                    nextMonthItems.add(new SaleScheduleItem(tempCalender.get(Calendar
                            .DAY_OF_MONTH), 0, false));
                }
            }

            // Last day of the next month: the first of the current month plus two months, minus
            // one day.
            Calendar nextMonthEnd = Calendar.getInstance();
            nextMonthEnd.set(Calendar.DAY_OF_MONTH, 1);
            nextMonthEnd.add(Calendar.MONTH, 2);
            nextMonthEnd.add(Calendar.DAY_OF_MONTH, -1);

            int nextMonthEndDate = nextMonthEnd.get(Calendar.DAY_OF_MONTH);
            for (int i = 1; i <= nextMonthEndDate; i++) {
                // Day i of the next month reads index monthEndDate - currentDate + i. In the
                // example, day 1 reads index 17.
                int dateIndex = monthEndDate - currentDate + i;
                if (dateIndex > 0 && dateIndex < itemLen) {
                    nextMonthItems.add(new SaleScheduleItem(i, saleScheduleList.get(dateIndex),
                            true));
                } else {
                    nextMonthItems.add(new SaleScheduleItem(i, 0, true));
                }
            }
            // Same 42-cell fill as for the current month, with 0 in every trailing cell.
            shutLen = 42 - nextMonthEndDate - nextStartNeedCount;
            for (int i = 1; i <= shutLen; i++) {
                nextMonthItems.add(new SaleScheduleItem(i, 0, false));
            }
        }
    }

    /**
     * Shows the HUD and then sends members' uids plus uid as the new member list. If uid is
     * already present, only a toast appears and the HUD is left showing. pendingUid is set so the
     * listener can detect the arrival.
     */
    private void inviteMembers(long uid, ArrayList<IMUser> members) {
        if (progressHud == null) {
            progressHud = KProgressHUD.create(getContext()).setStyle(KProgressHUD.Style
                    .SPIN_INDETERMINATE)
                    .setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f);
        }
        progressHud.show();
        StringBuilder ids = new StringBuilder();
        for (IMUser user : members) {
            // A uid already among the members stops the request before pendingUid or the server is
            // touched. With uid 0, this check matches only a member whose uid is 0.
            if (user.getUid() == uid) {
                ToastUtils.showAppTextToast("已经在群组里啦");
                return;
            }
            ids.append(user.getUid()).append(",");
        }
        // Example: members 12 and 34 with uid 56 give "12,34,56". With uid 0, the list is sent as
        // "12,34,".
        if (uid != 0) {
            ids.append(uid);
        }
        // Set before the request, so groupListener can recognise the new member as soon as it
        // arrives.
        pendingUid = uid;
        addMembersToGroup(ids.toString());
    }


    /**
     * Serves a fixed list of pre-inflated page views. Each view is its own page key, so a
     * destroyed page is simply removed from the container, and the same view is added back when
     * needed.
     */
    private class ListPagerAdapter extends PagerAdapter {
        private List<View> views;

        public ListPagerAdapter(final List<View> list) {
            views = list;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object
                object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            return view == object;
        }
    }


    /**
     * The link starts hidden. It appears only when a cached order exists for this chat, the group
     * has both a doyen and a consultant, the order is not marked as a fellow's, and its trip id is
     * not "0". Only then is addFellowUrl taken from the order.
     */
    private void updateAddFellowVisibility() {
        partnerAddLayout.setVisibility(View.GONE);
        TripFlowListItemInfo order = TripOrderCache.getOrder(chatId);
        if (order != null ) {
            boolean threeIm = ChatManager.getInstance().hasDoyenAndConsultant(group);
            if (threeIm && !order.isFellow()&& !"0".equals(order.getTripId())) {
                partnerAddLayout.setVisibility(View.VISIBLE);
                addFellowUrl = order.addFellowUrl;
            }
        }
    }

    /**
     * Makes only the number clickable. The fixed prefix is 9 characters long, so the span from 9
     * to 9 + left.length() covers exactly the appended number. LinkMovementMethod is what lets the
     * TextView pass taps to the ClickableSpan.
     */
    private void setupHotline() {
        String left = getContext().getString(R.string.service_number_intl);
        SpannableString spannableString = new SpannableString("境外紧急服务热线：" + left);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(final View view) {
                AppDialogs.checkCallPhone(getContext());
            }

            @Override
            public void updateDrawState(final TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.orange));
            }
        }, 9, 9 + left.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        telView.setMovementMethod(LinkMovementMethod.getInstance());
        telView.setText(spannableString);
    }

    /**
     * Public, with a View parameter: the form an android:onClick layout attribute requires.
     */
    public void im_cancel(View v) {
        finish();
    }

    /**
     * Receives the quick-entry data posted by loadTripInfo. It toasts the info text, redraws the
     * companion chips, and stores the URLs and trip id for the click handlers. Shortcut rows are
     * shown only to a doyen or consultant, and for them each row appears when its URL is present.
     */
    public void onEvent(QuickEntryInfo quickEntryInfo) {
        boolean isDoyenOrConsultant = false;

        for (IMUser member:groupMembers) {
            // The current user is matched by comparing each member's uid, as a string, with
            // UserInfo's userId. Either role sets the flag.
            if(String.valueOf(member.getUid()).equals(UserInfo.getUserInfo().userId)){
                if (member.getContactsRole().getType()==IMUser.SJBContactsRole
                            .DOYEN.getType()) {
                    isDoyenOrConsultant = true;
                }
                if (member.getContactsRole().getType()==IMUser.SJBContactsRole
                            .CONSULTANT.getType()) {
                    isDoyenOrConsultant = true;

                }
             }

        }

        Logger.info("dev isDoyenOrConsultant = "+isDoyenOrConsultant);
        ArrayList<QuickEntryInfo.Fellows> fellows = (ArrayList<QuickEntryInfo.Fellows>)
                quickEntryInfo.getFellows();
        String info = quickEntryInfo.getInfo();
        if (!TextUtils.isEmpty(info)) {
            ToastUtils.showAppTextToast(info);
        }
        showFellows(fellows);
        if (quickEntryInfo != null) {
            this.quickEntryInfo = quickEntryInfo;
            orderUrl = quickEntryInfo.getOrder_url();
            demandUrl = quickEntryInfo.getDemand_url();
            shellUrl = quickEntryInfo.getShell_url();
            tripUrl = quickEntryInfo.getTrip_url();
            tripId = quickEntryInfo.getTrip_id();
            // Both checks hide the whole shortcut block for a user who is neither doyen nor
            // consultant, whatever URLs arrived.
            if (TextUtils.isEmpty(orderUrl)
                    && TextUtils.isEmpty(demandUrl)
                    && TextUtils.isEmpty(shellUrl)
                    && TextUtils.isEmpty(tripUrl)
                    && !isDoyenOrConsultant) {
                quickEntryLayout.setVisibility(View.GONE);
                return;
            }
            if (!isDoyenOrConsultant) {
                quickEntryLayout.setVisibility(View.GONE);
                return;
            }
            quickEntryLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(orderUrl)) {
                orderLayout.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(demandUrl)) {
                demandLayout.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(shellUrl)) {
                shellLayout.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(tripUrl)) {
                tripLayout.setVisibility(View.VISIBLE);
            }
            // The bible row follows tripUrl, since it has no URL of its own.
            if (!TextUtils.isEmpty(tripUrl)) {
                bibleLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reloads quick-entry data every time the screen returns to the foreground, so shortcut rows
     * and chips follow server changes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadTripInfo();

    }
}
