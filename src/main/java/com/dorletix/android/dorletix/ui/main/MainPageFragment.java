/*
 * Runs the home screen: a pull-to-refresh list of recommendation cards with a toolbar, a
 * horizontal theme strip, a floating entry button and an occasional popup notice. A first-page
 * load starts three requests: scroll ads, continent/theme data and the prop theme. The list
 * request for page 1 is only made from the continent/theme callback, so that data is in place
 * before the like-country card is built. Later pages and search refreshes go through the shared
 * pageNumber and searchType fields and end in handleLoadedData or showList. PromoteController
 * fetches the float-window and popup config on the main-thread Handler. Event bus callbacks keep
 * favourite counts, login state and the wish-country card in step with the rest of the app.
 */
package com.dorletix.android.dorletix.ui.main;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.common.utils.EmailUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.PrefsHelper;
import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.renlebex.base.ResponseHeaders;
import com.dorletix.android.renlebex.base.TextResponseHandler;
import com.dorletix.android.renlebex.pojo.ResultModel;
import com.dorletix.android.libshijiebang.pojo.ContinentAndThemeModel;
import com.dorletix.android.libshijiebang.pojo.MainFloatModelV2;
import com.dorletix.android.libshijiebang.pojo.MainPageScrollAdModel;
import com.dorletix.android.libshijiebang.pojo.recommend.HomeListItemModel;
import com.dorletix.android.libshijiebang.pojo.recommend.JsonRecommendModel;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.compat.ContextCheck;
import com.dorletix.android.dorletix.event.RecommendEvent;
import com.dorletix.android.dorletix.event.StatusColorEvent;
import com.dorletix.android.dorletix.event.TripInfoEvent;
import com.dorletix.android.dorletix.event.UserStatusEvent;
import com.dorletix.android.dorletix.global.utils.UiUtils;
import com.dorletix.android.dorletix.msgcenter.push.SchemaDispatcher;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.ui.recommend.helper.RecommendActions;
import com.dorletix.android.dorletix.ui.recommend.helper.RecommendNavigator;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.main.adapter.HomeRecommendAdapter;
import com.dorletix.android.dorletix.ui.main.adapter.HomeThemeAdapter;
import com.dorletix.android.dorletix.ui.main.model.MainPropThemeMode;
import com.dorletix.android.dorletix.ui.recommend.activity.SelectSearchActivity;
import com.dorletix.android.dorletix.utils.AppDialogs;
import com.dorletix.android.dorletix.widget.dialog.HomeNewContentDialog;
import com.dorletix.android.dorletixBase.ui.BasePullToRefreshListFragment;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.im.listeners.listenerManager.ForceLogoutManager;

import app.auth.session.OauthChecker;
import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;
import app.image.ImageLoaderProxy;
import app.net.api.ApiClient;
import app.net.api.ApiPaths;
import app.net.api.JsonUtils;
import app.loading.LoadingConfig;
import app.net.callback.ContinentThemeHandler;
import app.net.callback.LoadStateHandler;
import com.dorletix.android.common.utils.DateUtils;
import app.chat.ChatManager;
import app.im.listener.RefreshListener;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPageFragment extends BasePullToRefreshListFragment<HomeListItemModel> {
    /**
     * Name of the preferences file that holds the cached prop theme; MAIN_PROP_THEME_CACHE is the
     * key inside it under which the raw theme JSON is stored.
     */
    public static final String MAIN_PROP_CACHE = "main_prop_cache";
    public static final String MAIN_PROP_THEME_CACHE = "main_prop_theme_cache";
    /**
     * Created with the fragment, so requestFloatWin can schedule the float-window request before
     * the views exist.
     */
    private PromoteController promoteController = new PromoteController();
    private ImageView callIcon;
    private ImageView      barIcon;
    private TextView       unreadNumView;
    private RefreshListener refreshListener;
    private MainFloatModelV2 floatModel;
    private HomeListItemModel likeCountryModel;
    /**
     * Holds the contents of the last list response, written by both loadRecommendPage and
     * refreshWithSearch.
     */
    private ArrayList<HomeListItemModel> contents;
    private ContinentAndThemeModel continentAndTheme;
    /**
     * Sent with every list request and reused for paging. Only "all" and "like" let
     * insertLikeCountry add its card.
     */
    private String searchType = "all";
    private RecyclerView recyclerView;
    private View horizontalLineView;

    private LinearLayout searchLayout;

    /**
     * Both flags are atomic. listLoaded becomes true in loadFirstPage and false in onDestroy, and
     * scrollToTop waits on it.
     */
    private AtomicBoolean continentLoaded = new AtomicBoolean(false);
    private AtomicBoolean listLoaded = new AtomicBoolean(false);

    /**
     * Set by scrollToTop when it runs before the first page is shown; the MSG_SCROLL_TO_TOP
     * message from loadFirstPage then replays the scroll.
     */
    private boolean pendingScrollToTop = false;
    /**
     * Set after a wish-country submission succeeds, and from then on it stops insertLikeCountry
     * from adding the card again.
     */
    private boolean wishCommitted;
    private static final int MSG_SCROLL_TO_TOP = 0;
    public ImageButton entryButton;
    private int lastFirstVisibleItem; //最后可见的第一个item

    /**
     * Builds the like-country card (viewType 5) and puts it at position in contents. It
     * dereferences continentAndTheme, so it must only run after loadContinentAndTheme has stored
     * that model.
     */
    private void insertLikeCountry(int position, ArrayList<HomeListItemModel> contents) {
        // The card is added only when no wish has been committed, the server flag showLikeCountry
        // is 1, and the search type is "like" or "all".
        if (!wishCommitted && continentAndTheme.showLikeCountry == 1 && (searchType.equals("like") ||
                searchType.equals("all"))) {
            likeCountryModel = new HomeListItemModel();
            likeCountryModel.viewType = 5;
            likeCountryModel.countries = continentAndTheme.getLikeCountry();
            // With no country list from the server, eight identical placeholder entries are used
            // so the card still has items to draw.
            if (likeCountryModel.countries == null) {
                likeCountryModel.countries = new ArrayList<>();
                for (int i = 0; i < 8; i++) {
                    ContinentAndThemeModel.LikeCountryEntity likeCountryEntity = new ContinentAndThemeModel
                            .LikeCountryEntity();
                    likeCountryEntity.id = 1000;
                    likeCountryEntity.name = "美国";
                    likeCountryModel.countries.add(likeCountryEntity);
                }
            }
            // Uses >= so that a list of exactly position items gets the card appended at the end.
            // Example: with position 5, a list of 4 items gets no card and a list of 5 gets it as
            // the sixth row.
            if (contents.size() >= position) {
                contents.add(position, likeCountryModel);
            }
        }
    }

    /**
     * Fetches the scroll ads and hands them to the adapter; the request runs alongside the other
     * first-page requests, with no ordering between them.
     */
    private void loadScrollAds() {
        ApiClient.getInstance().requestProtoPromo(getActivity(), new BaseJsonHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            protected void onJsonSuccess(JSONObject response) throws JSONException {
                super.onJsonSuccess(response);
                Logger.debug("taylor " + response.toString());
                // Reads the "protos" array and turns it back into a typed list through Gson, using
                // a TypeToken so the generic element type survives.
                JSONArray jsonArray = response.optJSONArray("protos");
                Type listType = new TypeToken<ArrayList<MainPageScrollAdModel>>() {
                }.getType();
                ArrayList<MainPageScrollAdModel> scrollAds = GsonProvider.getInstance().getGson().fromJson(jsonArray
                        .toString(), listType);

                // An empty or null result leaves the adapter's current ads in place.
                if (scrollAds != null && scrollAds.size() > 0) {
                    ((HomeRecommendAdapter) adapter).setScrollAds(scrollAds);
                }
            }
        }, "138");
    }

    /**
     * On success it stores the model and then starts the page-1 list request, so the list is only
     * requested once the continent/theme data has arrived.
     */
    private void loadContinentAndTheme() {
        ApiClient.getInstance().getPropGuide(getActivity(), new ContinentThemeHandler() {
            @Override
            public void onContinentAndThemeLoaded(ContinentAndThemeModel continentAndThemeModel) {

                super.onContinentAndThemeLoaded(continentAndThemeModel);
                // The model has to be assigned before loadRecommendPage(1), because that chain
                // ends in insertLikeCountry, which reads continentAndTheme.
                continentLoaded.set(true);
                continentAndTheme = continentAndThemeModel;
                loadRecommendPage(1);
                ((HomeRecommendAdapter) adapter).setContinentAndTheme(continentAndThemeModel);
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // On failure no list request is made at all, and the no-network state is shown.
                onNoNetwork();
            }
        });
    }

    /**
     * Sends the cached theme version to the server and picks one of three outcomes from the reply:
     * clear the theme, store and use a newer one, or keep using the cached one.
     */
    private void loadMainPropTheme() {
        // An empty default makes Gson return null, which leads to version 0 below.
        String value = PrefsHelper.getInstance(getHostActivity(), MAIN_PROP_CACHE).getString(MAIN_PROP_THEME_CACHE, "");
        // Kept in a one-element final array so the anonymous handler can read the cached model.
        final MainPropThemeMode[] mainPropThemeMode = {GsonProvider.getInstance().getGson().fromJson(value, MainPropThemeMode.class)};
        long version = mainPropThemeMode[0] != null ? mainPropThemeMode[0].getVersion() : 0;
        ApiClient.getInstance().getThemeVersion(getHostActivity(), version, new BaseJsonHandler() {


            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ((HomeRecommendAdapter) adapter).setPropTheme(null);
                // On failure the tab manager gets version 0 and no menu.
                HomeTabManager.getInstance().loadTheme(0, null);
            }

            @Override
            protected void onJsonSuccess(JSONObject response) throws JSONException
            {
                MainPropThemeMode themes = GsonProvider.getInstance().getGson().fromJson(response.toString(), MainPropThemeMode.class);
                int themeVersion = themes.getVersion();
                MainPropThemeMode.ContentBean.MenuBean headerMenu = null;
                // Version 0 from the server removes the cache and the theme, and leaves headerMenu
                // null.
                if (themes.getVersion() == 0) {
                    PrefsHelper.getInstance(getHostActivity(),MAIN_PROP_CACHE).remove(MAIN_PROP_THEME_CACHE);
                    ((HomeRecommendAdapter) adapter).setPropTheme(null);
                } else if (themes.getVersion() > version) {
                    // A newer version replaces the cache with the raw response. Example: cached 3
                    // and server 5 stores the reply and uses it; cached 3 and server 3 falls
                    // through to reuse the cached model.
                    PrefsHelper.getInstance(getHostActivity(),MAIN_PROP_CACHE).putString(MAIN_PROP_THEME_CACHE, response.toString());
                    ((HomeRecommendAdapter) adapter).setPropTheme(themes);
                    headerMenu = themes.getContent().getMenu();
                } else {
                    ((HomeRecommendAdapter) adapter).setPropTheme(mainPropThemeMode[0]);
                    headerMenu = mainPropThemeMode[0].getContent().getMenu();
                }
                // The tab manager always gets the server's version, together with whichever header
                // menu was picked above, or null.
                HomeTabManager.getInstance().loadTheme(themeVersion,headerMenu);
            }
        });

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Ignores pull events from any view other than this fragment's list.
        if (refreshView == listView) {
            loadNextPage();
        }
    }

    @Override
    public void loadNextPage() {

        // Moves pageNumber to the next page before loading. Example: after page 1 it becomes 2,
        // and loadPage(2) ends in onLoadPage taking the loadRecommendPage branch.
        int pageNum = pageNumber.addAndGet(1);
        loadPage(pageNum);
        Logger.debug("taylor  onPullUpToRefresh!");
    }

    @Override
    protected void showLoadError() {
        super.showLoadError();
        // Each load error is followed by a call to loadRetry.
        loadRetry();
    }

    public MainPageFragment() {
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public boolean shouldShowToolbar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recomend_main;
    }

    public static MainPageFragment newInstance() {
        return new MainPageFragment();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down starts the page-1 path again, which means the three parallel first-page
        // requests in onLoadPage.
        if (refreshView == listView) {
            refreshFirstPage();
        }
    }

    /**
     * Moves the inner ListView to position and does nothing if either view is null.
     */
    private void setListSelection(final PullToRefreshListView listView, final int position) {
        if (listView != null) {
            final ListView refreshableView = listView.getRefreshableView();
            if (refreshableView != null) {
                refreshableView.setSelection(position);
            }
        }
    }


    private void initToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
        // Pushes the toolbar below the status bar. The toolbar must sit in a LinearLayout for this
        // cast to hold.
        params.topMargin = ((BaseActivity) getActivity()).getStatusBarHeight();

        toolbar.setLayoutParams(params);

        callIcon = (ImageView) view.findViewById(R.id.toolbar_left);
        callIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCheck.isAvailable(getActivity())) {
                    AppDialogs.checkCallPhone(getHostActivity());
                }
            }
        });
        barIcon = (ImageView) view.findViewById(R.id.iv_bar_im);
        barIcon.setImageResource(R.drawable.main_im_normal);
        view.findViewById(R.id.toolbar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgCenterActivity.start(getActivity());
            }
        });
        unreadNumView = (TextView) view.findViewById(R.id.tv_bar_unreadnum);

        // The unread badge counts chat messages plus either the logged-in or the guest
        // message-center count, depending on login state.
        if (OauthChecker.getInstance().checkLogin(getActivity())) {
            UiUtils.setBadgeCount(unreadNumView, ChatManager.getMessageCount() + MsgCenterActivity
                    .getLoginUnreadCount());
        } else {
            UiUtils.setBadgeCount(unreadNumView, ChatManager.getMessageCount() + MsgCenterActivity
                    .getGuestUnreadCount());
        }
        // Computes the same badge sum again when the logout manager calls back. It is kept in a
        // field so onDestroyView can unregister the same instance.
        refreshListener = new RefreshListener() {
            @Override
            public void onRefresh() {
                if (OauthChecker.getInstance().checkLogin(getActivity())) {
                    UiUtils.setBadgeCount(unreadNumView, ChatManager.getMessageCount() +
                            MsgCenterActivity.getLoginUnreadCount());
                } else {
                    UiUtils.setBadgeCount(unreadNumView, ChatManager.getMessageCount() +
                            MsgCenterActivity.getGuestUnreadCount());
                }
            }
        };
        ForceLogoutManager.getInstance().addListener(refreshListener);

        searchLayout = (LinearLayout) view.findViewById(R.id.toolbar_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisTracker.track(1050);
                SelectSearchActivity.start(getHostActivity());
            }
        });
    }

    /**
     * Shows results from refreshWithSearch. On page 1 the like-country card goes in at index 2 of
     * the results, and the results then replace the rows from adapter position 2, after the two
     * header rows. Fewer than 20 items is taken as the last page: pull-up is disabled and the end
     * footer is shown.
     */
    protected void showList(ArrayList<HomeListItemModel> dataList) {
        if (!destroyed.get()) {
            if (pageNumber.get() == 1) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                insertLikeCountry(2, dataList);
                adapter.replaceFrom(2, dataList);
            }
            listView.onRefreshComplete();
            if (dataList != null) {
                if (getItemCount(dataList) < 20) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    onLoadEmpty();
                }
            }
        }
    }

    @Override
    protected void initViews(View rootView) {
        // Sets up the floating entry button; its click target is only known after loadFloatConfig
        // has filled floatModel.
        RecommendNavigator.setupEntryButton(entryButton = (ImageButton) rootView.findViewById(R.id.main_entry_ib), 2);
        entryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until a float-window config has been loaded.
                if (floatModel == null || floatModel.getFloatwin() == null)
                {
                    return;
                }
                AnalysisTracker.track(1061);

                MainFloatModelV2.FloatWin floatWin = floatModel.getFloatwin();
                // A schema wins over an H5 URL. An H5 URL that is itself a schema URL also goes to
                // the dispatcher, and any other URL opens in the H5 screen.
                if (!TextUtils.isEmpty(floatWin.getSchema())) {
                    SchemaDispatcher.getInstance().openSchema(getActivity(), floatWin.getSchema());
                } else if (!TextUtils.isEmpty(floatWin.getH5_url())) {
                    if (EmailUtils.isSchemaUrl(floatWin.getH5_url())) {
                        SchemaDispatcher.getInstance().openSchema(getActivity(), floatWin
                                .getH5_url());
                    } else {
                        HelperH5Activity.startWithShareInfo(getActivity(), floatWin.getH5_url(),
                                "", "clearmenu", floatWin.getIcon_url());
                    }
                }
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayout llContainer = (LinearLayout) rootView.findViewById(R.id.llContainer);
        llContainer.setBackgroundColor(getResources().getColor(R.color.help_gray_bg));
        horizontalLineView = rootView.findViewById(R.id.horizontalListLineView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The horizontal theme strip and its divider start hidden; the scroll listener shows them
        // once the list has moved past the first two rows.
        recyclerView.setVisibility(View.GONE);
        horizontalLineView.setVisibility(View.GONE);

        listView = (PullToRefreshListView) ViewUtils.findChildView(rootView, R.id.lvContent);
        listView.setOnRefreshListener(this);
        float actionBarHeight = getResources().getDimension(R.dimen.action_bar_height);
        // 处理toolbar对当前页面的影响
        FrameLayout.LayoutParams listViewParamas = (FrameLayout.LayoutParams) listView
                .getLayoutParams();
        int barHeight = ((BaseActivity) getActivity()).getStatusBarHeight();
        Log.i("lxm", "barHeight = " + barHeight + "....= " + actionBarHeight + "...." +
                "= " + DisplayUtils.dpToPx(getContext(), actionBarHeight));
        // Offsets the list by status bar height plus action bar height (both in pixels) so its top
        // is not covered by the toolbar. Example: 63 and 147 give a 210 px top margin.
        listViewParamas.topMargin = (int) (barHeight + actionBarHeight);
        listView.setLayoutParams(listViewParamas);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount ,
                                 int totalItemCount) {
                updateTitleBarAlpha();
                // Compares with the previous first visible index to tell the scroll direction; the
                // header rows at indexes 0 and 1 decide when the strip shows.
                if (firstVisibleItem > lastFirstVisibleItem) {
                    Logger.error("taylor  up......" + firstVisibleItem + "....." +
                            lastFirstVisibleItem);
                    // firstVisibleItem 向上滑出的item个数
                    if (firstVisibleItem >= 2 && recyclerView != null) {
                        // The strip's adapter is taken from the list adapter once, the first time
                        // the strip is needed.
                        if (recyclerView.getAdapter() == null) {
                            recyclerView.setAdapter(((HomeRecommendAdapter) adapter).getThemeAdapter());
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        horizontalLineView.setVisibility(View.VISIBLE);
                    }
                } else if (firstVisibleItem < lastFirstVisibleItem) {
                    Logger.error("taylor  down ..." + firstVisibleItem + "....." +
                            lastFirstVisibleItem);
                    //firstVisibleItem 向下滑进的item个数
                    if (firstVisibleItem < 2 && recyclerView != null) {
                        // Moving back so that index 0 or 1 is first again hides the strip and its
                        // divider.
                        recyclerView.setVisibility(View.GONE);
                        horizontalLineView.setVisibility(View.GONE);
                    }

                }
                // Stored after both branches, so the next callback compares against this one.
                lastFirstVisibleItem = firstVisibleItem;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The entry button fades out over 200 ms while the list moves and fades back in
                // when it stops. The visibility checks keep the fade from restarting on every
                // state callback.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (entryButton != null && entryButton.getVisibility() == View.GONE) {
                        entryButton.setVisibility(View.VISIBLE);
                        Animation fadeInAnim = new AlphaAnimation(0, 1);
                        fadeInAnim.setDuration(200);
                        entryButton.startAnimation(fadeInAnim);
                    }
                } else {
                    if (entryButton != null && entryButton.getVisibility() == View.VISIBLE) {
                        entryButton.setVisibility(View.GONE);
                        Animation fadeOutAnim = new AlphaAnimation(1, 0);
                        fadeOutAnim.setDuration(200);
                        entryButton.startAnimation(fadeOutAnim);
                    }
                }
            }
        });

        // The adapter is created here, and the rest of the fragment casts it to
        // HomeRecommendAdapter.
        adapter = createAdapter();
        listView.setAdapter((HomeRecommendAdapter) adapter);

        // Runs last; it sets barIcon, callIcon and searchLayout, which updateTitleBarAlpha reads.
        initToolbar(rootView);

    }

    @Override
    protected void handleLoadedData(ArrayList<HomeListItemModel> dataList) {

        if (!destroyed.get()) {
            // Page 1 turns pull-up back on, in case an earlier short page had turned it off, then
            // adds the like-country card and replaces the list.
            if (pageNumber.get() == 1) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                // Index 5 counts the two header rows from loadRecommendPage, so the card lands
                // after the third content item.
                insertLikeCountry(5, dataList);
                loadFirstPage(dataList);
            } else
            {
                // Later pages are appended after what is already in the adapter.
                adapter.appendAll(dataList);
            }

            listView.onRefreshComplete();
            if (dataList != null) {
                // The count includes the header rows and the card. Example: a first page of 18
                // contents becomes 21 rows and keeps pull-up, while a later page of 15 ends
                // paging.
                if (getItemCount(dataList) < 20) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    onLoadEmpty();
                }
            }
        }
    }

    @Override
    public HomeRecommendAdapter createAdapter() {
        return new HomeRecommendAdapter(getActivity());
    }


    @Override
    public int getItemCount(ArrayList<HomeListItemModel> dataList) {
        // A null list counts as zero items.
        if (dataList != null) {
            Logger.debug("real size " + dataList.size());
            return dataList.size();
        } else {
            Logger.debug("real size " + 0);
            return 0;
        }
    }

    /**
     * The request goes through PromoteController's Handler after a 10 ms delay, and is skipped
     * once a config reply or failure has arrived.
     */
    public void requestFloatWin() {
        if (promoteController != null)
        {
            promoteController.scheduleFloatRequest();
        }
    }

    /**
     * Fetches the float-window and popup config and turns the reply into Handler messages that
     * load the entry icon and show or hide the entry button.
     */
    class PromoteController {

        public static final int MSG_SHOW_ENTRY    = 0;
        public static final int MSG_HIDE_ENTRY    = 1;
        public static final int MSG_REQUEST_FLOAT = 2;
        public static final int MSG_LOAD_ICON     = 3;
        /**
         * Created with the no-argument constructor, so it runs on the Looper of the thread that
         * builds the fragment. Every change to the entry button goes through here.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_HIDE_ENTRY:
                        hideEntryButton();
                        break;
                    case MSG_SHOW_ENTRY:
                        showEntryButton();
                        break;
                    case MSG_REQUEST_FLOAT:
                        loadFloatConfig();
                        break;
                    case MSG_LOAD_ICON:
                        // Loads the icon into the entry button, then queues MSG_SHOW_ENTRY so the
                        // button is shown after the load call.
                        if (entryButton != null && floatModel.getFloatwin() != null) {
                            ImageLoaderProxy.getInstance().loadUrl(MainPageFragment.this
                                    .getContext(), floatModel.getFloatwin().getIcon_url(),
                                    entryButton);
                            handler.sendEmptyMessage(MSG_SHOW_ENTRY);
                        }
                        break;
                }
                Logger.debug("taylor  promoteHandler!");
            }
        };
        /**
         * Cleared by both the success and the failure callback, so scheduleFloatRequest stops
         * sending requests once any reply has come back.
         */
        private boolean needFloatRequest = true;

        private void loadFloatConfig() {
            ApiClient.getInstance().getActivityWin(getActivity(), new BaseJsonHandler() {
                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    needFloatRequest = false;
                }

                @Override
                protected void onJsonSuccess(JSONObject response) throws JSONException {
                    super.onJsonSuccess(response);
                    needFloatRequest = false;
                    Logger.info("taylor  Success!" + response.toString());
                    if (response != null) {
                        floatModel = GsonProvider.getInstance().getGson().fromJson(response.toString(), MainFloatModelV2.class);
                        if (floatModel != null && floatModel.getFloatwin() != null) {
                            // Only the string "1" shows the entry. Any other value hides it after
                            // a 10 ms delay.
                            if ("1".equals(floatModel.getFloatwin().getCan_show())) {
                                //显示
                                Message msg = Message.obtain();
                                msg.what = PromoteController.MSG_LOAD_ICON;
                                msg.obj = floatModel.getFloatwin().getIcon_url();
                                handler.sendMessage(msg);
                            } else {
                                hideEntryLater();
                            }
                        }
                        // The popup is considered only when the reply has a popwin with an image
                        // or a schema.
                        if (floatModel != null && floatModel.getPopwin() != null
                                && (!TextUtils.isEmpty(floatModel.getPopwin().getImage())
                                || !TextUtils.isEmpty(floatModel.getPopwin().getSchema()))) {
                            final MainFloatModelV2.PopWin popWin = floatModel.getPopwin();
                            long version = popWin.getVersion();
                            // Reads the last stored popup version and then overwrites it right
                            // away with the server's version, so the next launch compares against
                            // this one.
                            long cacheVersion = PrefsStore.getInstance().getLongSafe("sp_new_content", 0);
                            PrefsStore.getInstance().putLong2("sp_new_content", version);
                            // The current date goes into the "today_showed" keys, so the
                            // once-a-day limit starts over each day.
                            String date = DateUtils.formatNow();
                            // A version newer than the stored one always shows the popup. Example:
                            // stored 4 and server 5 shows the popup and records it as shown today
                            // for version 5.
                            if (version > cacheVersion) {
                                PrefsStore.getInstance().putBoolean2("sp_new_content_today_showed_" + version + "_" + date, true);
                                showPopupNotice(popWin.getImage(), version, popWin.getSchema());
                            } else {
                                // For a version that is not newer, the popup shows again only if
                                // it was never confirmed or cancelled and has not been shown yet
                                // today. Example: stored 5 and server 5 skips it later the same
                                // day, then shows it again the next day.
                                if (!PrefsStore.getInstance().getBooleanOrDefault("sp_new_content_clicked_" + cacheVersion, false)

                                        && !PrefsStore.getInstance().getBooleanOrDefault("sp_new_content_today_showed_" + cacheVersion + "_" + date, false)) {
                                    PrefsStore.getInstance().putBoolean2("sp_new_content_today_showed_" + cacheVersion + "_" + date, true);
                                    showPopupNotice(popWin.getImage(), cacheVersion, popWin.getSchema());
                                }
                            }
                        }
                    }
                }
            });
        }

        private void showPopupNotice(final String image, final long version, final String schema) {
            // Nothing is shown when the fragment is detached or not visible to the user.
            if (getContext() != null && getUserVisibleHint()) {
                new HomeNewContentDialog(getContext(), image, new HomeNewContentDialog
                        .HomeNewContentCallback() {
                    @Override
                    public void onConfirm() {
                        // Confirm and cancel both mark the version as clicked, which stops it from
                        // showing again on later days. Only confirm opens the schema.
                        PrefsStore.getInstance().putBoolean2("sp_new_content_clicked_" + version,
                                true);
                        SchemaDispatcher.getInstance().openSchema(getActivity(), schema);
                    }

                    @Override
                    public void cancel() {
                        PrefsStore.getInstance().putBoolean2("sp_new_content_clicked_" + version,
                                true);
                    }
                });
            }
        }

        public void scheduleFloatRequest() {
            // The 10 ms delay puts the request on the Handler's queue instead of running it right
            // away.
            if (needFloatRequest) {
                handler.sendEmptyMessageDelayed(MSG_REQUEST_FLOAT, 10);
            }
        }

        public void hideEntryLater() {
            handler.sendEmptyMessageDelayed(MSG_HIDE_ENTRY, 10);
        }
    }

    /**
     * Works out the toolbar's look from the list's scroll position and sends it as a
     * StatusColorEvent; the return value is always 0.
     */
    public int updateTitleBarAlpha() {

        // Position 0 posts 0 and puts the icons in their top-of-list state.
        int position = listView.getFirstVisiblePosition();
        View firstView = listView.getInternalListView().getChildAt(0);
        int top = (firstView == null) ? 0 : firstView.getTop();
        if (position == 0) {
            barIcon.setImageResource(R.drawable.main_im_normal);
            callIcon.setImageResource(R.drawable.main_call_pressed);
            searchLayout.setBackgroundResource(R.drawable.bg_corner_search);
            EventBus.getDefault().post(new StatusColorEvent(0));
        } else if (position == 1) {
            // On the second row the alpha follows how far that row has scrolled, over 300 px,
            // capped at 255. Example: top -150 gives 0.5 and alpha 127.
            float alphaf = Math.abs(top) / 300f;
            if (alphaf > 1) {
                alphaf = 1;
            }
            int alpha = (int) (alphaf < 0 ? 0 : alphaf * 255) + 0;
            if (alpha > 255) {
                alpha = 255;
            }
            // Under 20 the call icon keeps its top-of-list image; from 20 up it switches to the
            // normal image.
            if (alpha < 20) {
                barIcon.setImageResource(R.drawable.main_im_normal);
                callIcon.setImageResource(R.drawable.main_call_pressed);
            } else {
                barIcon.setImageResource(R.drawable.main_im_normal);
                callIcon.setImageResource(R.drawable.main_call_normal);
            }
            EventBus.getDefault().post(new StatusColorEvent(alpha));
        } else {
            // Any position past 1 posts the full value 255.
            EventBus.getDefault().post(new StatusColorEvent(255));
        }
        return 0;
    }

    /**
     * Reloads page 1 for a new search type and shows the results through showList, with a blocking
     * progress HUD. The two header rows and the adapter's first two positions stay in place.
     */
    public void refreshWithSearch(final String searchType) {
        if (getActivity() != null && !((BaseActivity) getActivity()).isActivityDestroyed()) {
            this.searchType = searchType;
            // Resets paging to page 1, so showList takes the replace branch and later pull-ups
            // continue from page 2 with the new type.
            pageNumber.set(1);
            final KProgressHUD hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();
            LoadingConfig config = new LoadingConfig.Builder(getActivity())
                    .setShowLoadingOnly(true)
                    .build();

            // Each callback dismisses the HUD only when the activity is still alive. On success it
            // is also only dismissed when the response has contents.
            ApiClient.getInstance().doRequest(getActivity(), JsonRecommendModel.class,
                    ApiPaths.ASSEM_SEARCH_PATH, JsonUtils.buildSearchParams(1,
                            searchType), config, new LoadStateHandler<JsonRecommendModel>() {
                        @Override
                        public void onBusinessError(ResultModel result) {
                            Logger.error("Failed request: %s", result);
                            if (getActivity() != null && !((BaseActivity) getActivity()).isActivityDestroyed()) {
                                onNoNetwork();
                                hud.dismiss();
                            }
                        }

                        @Override
                        public void onNetworkError(int statusCode) {
                            super.onNetworkError(statusCode);
                            if (getActivity() != null && !((BaseActivity) getActivity()).isActivityDestroyed()) {
                                onNoNetwork();
                                hud.dismiss();
                            }

                        }

                        @Override
                        public void onDataReceived(JsonRecommendModel recommendModel) {
                            // The response contents are copied into a new list, so the
                            // like-country insertion in showList does not change the stored
                            // contents.
                            contents = recommendModel.data.contents;
                            if (contents != null && getActivity() != null) {
                                ArrayList<HomeListItemModel> dataList = new ArrayList<>();
                                dataList.addAll(contents);
                                Logger.debug("taylor mainpage  dataList " + dataList.size());
                                showList(dataList);
                                hud.dismiss();
                            }
                        }
                    });
        }
    }

    public void hideEntryButton() {
        if (entryButton != null) {
            entryButton.setVisibility(View.GONE);
        }
    }

    public void scrollToTop() {
        // Flags the request first. If the list is not loaded yet, the MSG_SCROLL_TO_TOP message
        // sent from loadFirstPage replays it.
        pendingScrollToTop = true;
        if (listLoaded.get()) {
            pendingScrollToTop = false;
            // Selects index 3 of the inner list, then asks the theme adapter to refresh its
            // selection 500 ms later. The refresh is skipped if the theme adapter does not exist
            // yet.
            listView.getInternalListView().setSelection(3);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HomeThemeAdapter themeAdapter = ((HomeRecommendAdapter) adapter).getThemeAdapter();
                    if (themeAdapter == null) {
                        return;
                    }
                    themeAdapter.refreshSelection();
                }
            }, 500);

        }
    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Acts only while a scroll is still pending, so the message from each first-page load
            // does nothing when no scroll was asked for.
            if (msg.what == MSG_SCROLL_TO_TOP && pendingScrollToTop) {
                scrollToTop();
            }
        }
    };

    public void showEntryButton() {
        if (entryButton != null) {
            entryButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the favourite state from the event to the matching list item and shifts its count by
     * one.
     */
    public void onEvent(RecommendEvent event) {
        RecommendModel recommendModel = event.recommendModel;

        // Events with no model or a blank id are ignored.
        if (recommendModel == null || StringUtils.isBlank(recommendModel.id)) {
            return;
        }
        // Every adapter item is treated as a RecommendModel. Only the first item with the same id
        // is updated, then the loop stops.
        for (HomeListItemModel item : adapter.getItems()) {
            RecommendModel model = (RecommendModel) item;
            Logger.debug("%s", "recommendModel id " + model.id + " model id" + recommendModel
                    .id);
            if (!StringUtils.isBlank(model.id) && model.id.equals(recommendModel.id)) {
                model.isFavourited = recommendModel.isFavourited;
                if (model.isFavourited == 1) {
                    model.favouriteNumber++;
                } else {
                    model.favouriteNumber--;
                    // Un-favouriting never takes the count below 0. Example: a count of 0 goes to
                    // -1 and is set back to 0.
                    if (model.favouriteNumber < 0) {
                        model.favouriteNumber = 0;
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This only logs; resume handling is the same whether or not the fragment is hidden.
        if (isHidden()) {
            Logger.verbose("tab", "dont resume tab0fragment because it is " +
                    "hidden");
        }
    }

    @Override
    protected void loadFirstPage(ArrayList<HomeListItemModel> dataList) {
        // After the base load, the end footer is cleared, since a fresh page 1 may be followed by
        // more pages.
        super.loadFirstPage(dataList);
        ((HomeRecommendAdapter) adapter).setLoadEnd(false);
        adapter.notifyDataSetChanged();

        // Selects position 1 in the list after the page-1 data is set.
        setListSelection(listView, 1);

        // Marks the list as loaded before sending the message, so a scrollToTop that was waiting
        // can now run.
        listLoaded.getAndSet(true);
        messageHandler.sendEmptyMessage(MSG_SCROLL_TO_TOP);
    }

    @Override
    public void onLoadEmpty() {
        ((HomeRecommendAdapter) adapter).setLoadEnd(true);
        // Sets the adapter's load-end flag and redraws; handleLoadedData and showList call this
        // when a response has fewer than 20 rows.
        adapter.notifyDataSetChanged();
    }

    //加载旅游主题列表
    private void loadRecommendPage(int page) {
        LoadingConfig config = new LoadingConfig.Builder(getActivity())
                .setShowLoadingOnly(true)
                .build();

        // The response callback checks pageNumber rather than the page argument to decide whether
        // this is a first page.
        ApiClient.getInstance().doRequest(getActivity(), JsonRecommendModel.class,
                ApiPaths.ASSEM_SEARCH_PATH, JsonUtils.buildSearchParams(page, searchType),
                config, new LoadStateHandler<JsonRecommendModel>() {

                    @Override
                    public void onDataReceived(JsonRecommendModel recommendModel) {
                        contents = recommendModel.data.contents;
                        if (contents != null && getActivity() != null) {
                            ArrayList<HomeListItemModel> dataList = new ArrayList<>();
                            // The list was just created and is empty, so page 1 always starts with
                            // the two header rows (viewType -2, then -1). Only page 1 updates the
                            // theme list.
                            if (pageNumber.get() == 1) {
                                if (dataList
                                        .size()
                                        == 0) {
                                    HomeListItemModel recentSearchItem = new HomeListItemModel();
                                    recentSearchItem.viewType = -2;
                                    HomeListItemModel splitItem = new HomeListItemModel();
                                    splitItem.viewType = -1;
                                    dataList.add(recentSearchItem);
                                    dataList.add(splitItem);
                                }

                                ((HomeRecommendAdapter) adapter).setThemes(recommendModel.data.themes);
                            }
                            // Contents go after any header rows, and handleLoadedData then adds
                            // the like-country card or appends the page.
                            dataList.addAll(contents);

                            Logger.debug("taylor mainpage  dataList " + dataList.size());
                            handleLoadedData(dataList);
                        }
                    }

                    @Override
                    public void onBusinessError(ResultModel result) {
                        Logger.error("Failed request: %s", result);
                        // Both error paths show the no-network state only while the activity is
                        // still alive.
                        if (getActivity() != null && !((BaseActivity) getActivity()).isActivityDestroyed()) {
                            onNoNetwork();
                        }
                    }

                    @Override
                    public void onNetworkError(int statusCode) {
                        super.onNetworkError(statusCode);
                        if (getActivity() != null && !((BaseActivity) getActivity()).isActivityDestroyed()) {

                            onNoNetwork();
                        }

                    }
                });
    }

    /**
     * Moves the list back to its first row.
     */
    public void resetListPosition() {
        setListSelection(listView, 0);
    }

    @Override
    protected void onLoadPage(int page) {
        Logger.debug("page " + pageNumber.get());
        // Page 1 starts three requests at once; the list only fills when the continent/theme reply
        // arrives. Later pages go straight to the list request.
        if (pageNumber.get() == 1) {
            loadScrollAds();
            loadContinentAndTheme();
            loadMainPropTheme();
        } else {
            loadRecommendPage(page);
        }

    }

    @Override
    public void onDestroyView() {
        // Unregisters the badge listener added in initToolbar, before the views it updates are
        // torn down.
        ForceLogoutManager.getInstance().removeListener(refreshListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the loaded flag, so a scrollToTop on a recreated fragment waits for the next
        // first page.
        listLoaded.getAndSet(false);
    }

    public void onEvent(UserStatusEvent.UserCountHolder holder) {
        // After a login status change, the adapter's items are refreshed for the new user.
        RecommendActions.refreshAfterLogin(getActivity(), adapter);
    }

    /**
     * Submits the wish-country choice from the event. On success it removes the card and reloads
     * the list with the current search type.
     */
    public void onEvent(TripInfoEvent tripEvent) {
        ApiClient.getInstance().getTravelCalendar(getActivity(), tripEvent.title, null, tripEvent
                .position, new TextResponseHandler() {
            @Override
            public void onFailure(int statusCode, ResponseHeaders headers, String responseString, Throwable throwable) {
                ToastUtils.showAppTextToast("提交失败");
            }

            @Override
            public void onSuccess(int statusCode, ResponseHeaders headers, String responseString) {
                // A success that arrives after the context is gone or the activity is destroyed is
                // ignored.
                if (getContext() == null || ((BaseActivity) getContext()).isActivityDestroyed()) {
                    return;
                }
                // Set before the refresh, so the reload does not insert the like-country card
                // again.
                wishCommitted = true;
                new WishCountryCommitDialogFragment().show(getChildFragmentManager(),
                        "wishFragment");
                // Removes the card that is currently shown. likeCountryModel is null when no card
                // was ever built.
                if (likeCountryModel != null) {
                    adapter.removeItem(likeCountryModel);
                }
                // Reloads page 1 with the current search type through the search path.
                refreshWithSearch(searchType);
            }
        });
    }
}
