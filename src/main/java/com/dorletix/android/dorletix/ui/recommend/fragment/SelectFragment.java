/*
 * Drives a filter bar with three dropdown panels (line combination, more filters and sort) over a
 * result list, and rebuilds the list on every confirmed choice. onCreate feeds the id and theme
 * arguments through setFilters into selectedParams and selectedFilters, and initView wires the
 * bar. onViewCreated then calls loadData, which shows the first list and starts three asynchronous
 * fetches of panel options. Each panel is built lazily from its fetched options and shown in one
 * shared PopupWindow anchored under the bar. Panel callbacks write into selectedParams or
 * selectedFilters and call showResultList, which swaps in a new RecommendListFragment built from
 * both.
 */
package com.dorletix.android.dorletix.ui.recommend.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.libshijiebang.pojo.APlanContinent;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModelV4;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendSelectedParamsModel;
import com.dorletix.android.libshijiebang.pojo.recommend.SelectMoreItemModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.recommend.adapter.CityListAdapter;
import com.dorletix.android.dorletix.ui.recommend.view.SelectLineCombineLayout;
import com.dorletix.android.dorletix.ui.recommend.view.SelectMoreLayout;
import com.dorletix.android.dorletixBase.helper.ToastHelper;
import com.dorletix.android.ui.template.base.BaseFragment;

import app.net.callback.NameValueListCallback;
import app.net.callback.SelectMoreListCallback;
import app.net.api.ApiClient;
import app.net.api.ApiPaths;
import app.net.api.JsonUtils;
import app.kit.core.share.ShareDialog;
import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;
import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 以前的
 */

@Deprecated
public class SelectFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;

    private RelativeLayout destinationLayout; // 线路组合
    private RelativeLayout moreSelectLayout; // 筛选
    private RelativeLayout sortLayout;    // 排序
    private Toolbar toolbar;
    private TextView destinationText;      // 线路组合
    private ImageView destinationArrow;   // 线路组合右边的小三角
    private TextView moreSearchText;   // 筛选
    private ImageView moreArrow;        // 筛选右边的小三角
    private TextView sortText;         //排序
    private ImageView sortArrow;      // 排序右边的小三角
    private LinearLayout lineSelectLayout;  // 弹窗的锚点
    private PopupWindow popupWindow = null;
    private SelectLineCombineLayout lineCombineLayout = null;    // 线路组合
    private SelectMoreLayout moreLayout = null;    // 筛选
    private View sortView = null;    // 排序

    private String destinationId;
    public final static String FRAGMENT_TAG_LIST = "RecommendListFragment";


    /**
     * Position, within one filter group's types, of the type whose value equals the theme
     * argument. loadMoreItems sets it, and SelectMoreLayout.init receives it as the preselection.
     */
    private int selectedMoreIndex;   // 被选中的筛选索引

    private String selectedLine;
    private String selectedTheme;
    private ArrayList<APlanContinent> continents;
    private String searchPath = ApiPaths.SUPER_SEARCH_V4_PATH;

    /**
     * Holds location, theme and sortType. Together with selectedFilters, showResultList turns it
     * into the list request through JsonUtils.buildRecommendSearchParams.
     */
    private RecommendSelectedParamsModel selectedParams = new RecommendSelectedParamsModel();

    /** 定制线路数据源 */
    private List<SelectMoreItemModel> lineItems;

    /** 筛选数据源 */
    private List<SelectMoreItemModel> moreItems = new ArrayList<SelectMoreItemModel>();

    /** 排序信息 */
    private List<NameValueBean> sortTypes;


    /** 传递给RecommendListFragment的筛选信息 */
    private Map<String, String> selectedFilters = new HashMap<String, String>();


    private FragmentManager fragmentManager;
    private RecommendListFragment listFragment;
    private String location;
    private String theme;


    /**
     * Set by newInstance and cleared in onDestroyView, so it refers to the most recently created
     * fragment until that fragment's view is destroyed.
     */
    private static SelectFragment instance;

    /**
     * The id and theme are read back in onCreate, where the id becomes both the destination and
     * the location filter.
     */
    public static SelectFragment newInstance(String id, String theme) {
        instance = new SelectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("theme", theme);
        instance.setArguments(bundle);

        return instance;
    }

    /**
     * Only the color changes: the pressed color when isPressed is true, black otherwise. The
     * label's text stays as it is.
     */
    private void setTextColorState(TextView view, String name, boolean isPressed) {
        view.setTextColor(this.getResources().getColor(isPressed ? R.color.list_item_text_pressed_bg : R.color.black));
    }


    /**
     * Clears the chosen value on every line item, so a rebuilt panel starts blank. It also drops
     * selectedLine, so the dismiss listener keeps the label un-highlighted.
     */
    private void resetLineSelection() {
        if (lineItems != null) {
            for (int i = 0; i < lineItems.size(); i++) {
                lineItems.get(i).selectValue = null;
            }
        }
        setTextColorState(destinationText, "线路组合", false);
        selectedLine = null;
    }

    /**
     * Besides clearing each item's choice and selectedTheme, this empties selectedFilters
     * entirely. That includes the "locations" and "theme" entries written by setFilters and
     * onSearch.
     */
    private void resetMoreSelection() {
        if (moreItems != null) {
            for (int i = 0; i < moreItems.size(); i++) {
                moreItems.get(i).selectValue = null;
            }
        }
        setTextColorState(moreSearchText, getResources().getString(R.string.more_search_note), false);
        selectedTheme = null;
        selectedFilters.clear();
    }

    private void loadLineItems() {
        // Fetches line-combination options for destinationId into lineItems. onClick opens the
        // line panel only once this list is non-empty. A failed fetch leaves lineItems unchanged.
        ApiClient.getInstance().getSuperGroup(this.getContext(), destinationId, new BaseJsonHandler() {
            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
            }

            @Override
            public void onJsonSuccess(JSONArray jsonArray) throws JsonSyntaxException, JSONException {
                super.onJsonSuccess(jsonArray);
                // A TypeToken is needed because Gson cannot recover the erased element type of
                // List from List.class.
                Type listType = new TypeToken<List<SelectMoreItemModel>>() {
                }.getType();
                Gson gson = GsonProvider.getInstance().getGson();
                lineItems = gson.fromJson(jsonArray.toString(), listType);

            }
        });
    }

    private void loadMoreItems() {
        // Dropping the panel makes the next tap rebuild it from the refreshed moreItems.
        moreLayout = null;
        ApiClient.getInstance().getSuperMeta(getActivity(), selectedParams.location, selectedParams.branch, new SelectMoreListCallback() {

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
            }

            @Override
            public void onItemsLoaded(List<SelectMoreItemModel> models) {
                super.onItemsLoaded(models);
                // Only groups with at least one type are kept. A type whose value equals the theme
                // argument becomes the preselection, and when several match, the last one wins.
                // selectedMoreIndex is the match's position inside its own group, so theme "b"
                // against types [a, b] gives 1.
                moreItems.clear();
                for (SelectMoreItemModel model : models) {
                    if (null != model.types && model.types.size() > 0) {
                        moreItems.add(model);
                        for (int i = 0; i < model.types.size(); i++) {
                            if (!TextUtils.isEmpty(theme)) {
                                if (theme.equals(model.types.get(i).value)) {
                                    selectedMoreIndex = i;
                                    selectedTheme = theme;
                                    setTextColorState(moreSearchText, model.types.get(i).name, true);
                                }
                            }
                        }
                    }
                }


            }
        });
    }

    private void loadSortTypes() {
        // Stores the fetched sort options. onClick opens the sort panel only when this list is
        // non-empty.
        ApiClient.getInstance().getSortConditions(getActivity(), new NameValueListCallback() {

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
            }

            @Override
            public void onNameValuesLoaded(List<NameValueBean> models) {
                super.onNameValuesLoaded(models);
                sortTypes = models;
            }
        });
    }

    /**
     * Each call builds a fresh list fragment from the current params and filters, so every choice
     * reloads the results from scratch. The swap is added to the back stack, and
     * commitAllowingStateLoss lets it go through even after state has been saved.
     */
    private void showResultList() {
        if (fragmentManager == null)
            fragmentManager = this.getChildFragmentManager();
        listFragment = RecommendListFragment.newInstance(
                searchPath,
                JsonUtils.buildRecommendSearchParams(selectedParams, selectedFilters));
        fragmentManager.beginTransaction()
                .replace(R.id.flContainer, listFragment, FRAGMENT_TAG_LIST)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * 分享
     */
    private void shareResult() {
        // recommendPage belongs to the list fragment currently shown. Sharing only happens once
        // that page has loaded, and until then the share action does nothing.
        RecommendModelV4 model = listFragment.recommendPage;
        if (model != null) {
            ShareDialog.with(getActivity()).setShareData(model.shareTitle, model.shareContent, model.shareImg, model.shareUrl).show();
        }
    }

    /**
     * 设置线路组合
     */
    private void showLineCombine() {
        // The panel is built once and reused. onReset nulls it so the next tap rebuilds it from
        // lineItems.
        if (lineCombineLayout == null) {
            lineCombineLayout = new SelectLineCombineLayout(getActivity());
            lineCombineLayout.setModels(lineItems, destinationId);
            lineCombineLayout.setOnConfirmListener(new SelectLineCombineLayout.SelectLineCombineConfirmListener() {

                @Override
                public void onSearch(Map<String, String> map, String lineName) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }

                    selectedLine = lineName;
                    // Prepends the fixed location to the panel's locations. Location "12" with
                    // panel "34,56" gives "12,34,56", and with an empty panel it gives "12". With
                    // no fixed location, the result is the panel value or an empty string.
                    String locations = "";
                    if (map.get("locations") != null) {
                        locations = map.get("locations");
                    }
                    if (selectedParams.location != null) {
                        locations = selectedParams.location + (TextUtils.isEmpty(locations) ? "" : "," + locations);
                    } else {
                        if (locations == null) {
                            locations = "";
                        }
                    }

                    // putAll runs before put, so the merged locations value replaces the raw
                    // "locations" entry from the panel map.
                    selectedFilters.putAll(map);
                    selectedFilters.put("locations", locations);
                    // 线路组合框中的文词变色
                    if (!TextUtils.isEmpty(lineName)) {
                        setTextColorState(destinationText, lineName, true);
                    } else {
                        setTextColorState(destinationText, "线路组合", false);
                    }
                    showResultList();
                }

                @Override
                public void onConfirm(Map<String, String> joinedValues, String selectedFlag, Button confirmButton) {
                }

                @Override
                public void onReset() {
                    // Discarding the panel and clearing the item choices makes the next open start
                    // blank, and then the list is rebuilt.
                    lineCombineLayout = null;
                    resetLineSelection();
                    destinationArrow.setImageResource(R.drawable.icon_triangle_gray);
                    popupWindow.dismiss();
                    showResultList();
                }
            });
        }
        showPopup(lineCombineLayout);
    }

    private void showMoreSelect() {
        // Built once from moreItems with the theme preselection. onCancel, and each reload of the
        // options in loadMoreItems, null it so it is rebuilt.
        if (moreLayout == null) {
            moreLayout = new SelectMoreLayout(getActivity());
            moreLayout.init(moreItems, selectedMoreIndex);
            moreLayout.setOnConfirmListener(new SelectMoreLayout.OnConfirmListener() {

                @Override
                public void onConfirm(Map<String, String> selectedFilters, String searchPath, Button searchButton) {
                }

                @Override
                public void onClear(Map<String, String> selectedFilters, String selectedTheme) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }

                    // The panel's filters are merged rather than replacing the existing ones, so
                    // keys the panel does not return keep their earlier values.
                    SelectFragment.this.selectedTheme = selectedTheme;
                    SelectFragment.this.selectedFilters.putAll(selectedFilters);

                    // 筛选框中的文词变色
                    if (!TextUtils.isEmpty(SelectFragment.this.selectedTheme)) {
                        setTextColorState(moreSearchText, SelectFragment.this.selectedTheme, true);
                    } else {
                        setTextColorState(moreSearchText, getResources().getString(R.string.more_search_note), false);
                    }
                    showResultList();
                }

                @Override
                public void onCancel() {
                    // resetMoreSelection empties all of selectedFilters before the list is
                    // rebuilt, so the rebuilt list carries none of the earlier filter entries.
                    moreLayout = null;
                    resetMoreSelection();
                    moreArrow.setImageResource(R.drawable.icon_triangle_gray);
                    popupWindow.dismiss();
                    showResultList();
                }

            });
        }
        showPopup(moreLayout);
    }

    private void showSortPopup() {
        // Inflated once and reused. The adapter marks the first sort option as selected until the
        // user picks another.
        if (sortView == null) {

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            sortView = inflater.inflate(R.layout.layout_select_sorttype, null);

            ListView listView = (ListView) sortView.findViewById(R.id.lv_sort_type);
            final CityListAdapter adapter = new CityListAdapter(getActivity(), true);
            adapter.setItems(sortTypes);
            adapter.setSelectedPosition(0);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
                    // position indexes sortTypes directly, because the adapter was given that same
                    // list. The chosen value reaches the request through selectedParams.sortType.
                    NameValueBean bean = sortTypes.get(position);
                    selectedParams.sortType = bean.value;

                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    setTextColorState(sortText, bean.name, true);
                    popupWindow.dismiss();
                    showResultList();
                }
            });
        }
        showPopup(sortView);
    }

    void loadData() {
        showResultList();
        loadLineItems();
        loadMoreItems();
        loadSortTypes();
    }


    /**
     * Creates one PopupWindow on first use and shares it across all three panels. Each call swaps
     * in the given content view and shows it again below lineSelectLayout.
     */
    public void showPopup(View popupView) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.aboutus_footer));
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            // Registered once with the window, so it runs after every panel closes. It greys all
            // three arrows and un-highlights the line and filter labels when nothing is selected
            // in them.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    destinationArrow.setImageResource(R.drawable.icon_triangle_gray);
                    moreArrow.setImageResource(R.drawable.icon_triangle_gray);
                    sortArrow.setImageResource(R.drawable.icon_triangle_gray);

                    if (TextUtils.isEmpty(selectedLine)) {
                        setTextColorState(destinationText, null, false);
                    }
                    if (TextUtils.isEmpty(selectedTheme)) {
                        setTextColorState(moreSearchText, null, false);
                    }
                }
            });
            popupView.setFocusableInTouchMode(true);
        }
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        int[] loc = new int[2];
        lineSelectLayout.getLocationOnScreen(loc);
        int y = loc[1];
        int offset = 2;
        // The popup reaches from the anchor's top to the screen bottom, less 2 pixels. A screen
        // height of 1920 with the anchor at y 300 gives 1618.
        int height = DisplayUtils.getScreenHeightPx(getContext()) - y - offset;
        popupWindow.setHeight(height);
        popupWindow.showAsDropDown(lineSelectLayout);
    }

    /**
     * A null argument leaves its entries untouched. location goes into selectedParams and the
     * "locations" key, and theme into selectedParams and the "theme" key. The raw theme is kept
     * for loadMoreItems to match against.
     */
    public void setFilters(String location, String theme) {
        if (location != null) {
            selectedParams.location = location;
            selectedFilters.put("locations", location);
        }
        if (theme != null) {
            selectedParams.theme = theme;
            selectedFilters.put("theme", theme);
        }

        this.location = location;
        this.theme = theme;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        rootView = view;

        destinationLayout = (RelativeLayout) findView(view, R.id.rl_top_destination);
        toolbar = (Toolbar) findView(view, R.id.toolbar);
        destinationText = (TextView) findView(view, R.id.tv_destination_top);
        destinationArrow = (ImageView) findView(view, R.id.iv_destination_arrow);

        moreSelectLayout = (RelativeLayout) findView(view, R.id.rl_more_select);
        sortLayout = (RelativeLayout) findView(view, R.id.rl_sort);
        moreSearchText = (TextView) findView(view, R.id.tv_more_search_top);
        moreArrow = (ImageView) findView(view, R.id.iv_select_more);

        sortText = (TextView) findView(view, R.id.tv_sort_note);
        sortArrow = (ImageView) findView(view, R.id.iv_sort_arrow);
        lineSelectLayout = (LinearLayout) findView(view, R.id.line_select_top);

        // With a location set, the toolbar is hidden, and a location of "0" is cleared from
        // selectedParams. Without a location, the toolbar shows a title and a share action.
        if (!TextUtils.isEmpty(selectedParams.location)) {
            toolbar.setVisibility(View.GONE);
            if (selectedParams.location.equals("0")) {
                selectedParams.location = null;
            }
        } else {
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setTitle(R.string.tab_book);
            toolbar.inflateMenu(R.menu.menu_select);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (R.id.action_share == item.getItemId())
                        shareResult();
                    return true;
                }
            });
        }

        destinationLayout.setOnClickListener(this);
        moreSelectLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // A bar item opens its panel only while the network is available and its options have
        // loaded. Otherwise it refetches the options or shows a toast when offline, so a later tap
        // can open the panel.
        switch (view.getId()) {
            case R.id.rl_top_destination:
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    if (null != lineItems && lineItems.size() > 0) {
                        destinationArrow.setImageResource(R.drawable.icon_triangle_orange);
                        destinationText.setTextColor(getResources().getColor(R.color.list_item_text_pressed_bg));
                        showLineCombine();
                    } else {
                        loadLineItems();
                    }
                } else {
                    ToastHelper.showTextToast("无法连接网络，请稍后重试");
                }
                loadLineItems();
                break;
            case R.id.rl_more_select:
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    if (null != moreItems && moreItems.size() > 0) {
                        moreArrow.setImageResource(R.drawable.icon_triangle_orange);
                        moreSearchText.setTextColor(getResources().getColor(R.color.list_item_text_pressed_bg));
                        showMoreSelect();
                    } else {
                        loadMoreItems();
                    }
                } else {

                    ToastHelper.showTextToast("无法连接网络，请稍后重试");
                }
                break;
            case R.id.rl_sort:
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    if (null != sortTypes && sortTypes.size() > 0) {
                        sortArrow.setImageResource(R.drawable.icon_triangle_orange);
                        sortText.setTextColor(getResources().getColor(R.color.list_item_text_pressed_bg));
                        showSortPopup();
                    } else {
                        loadSortTypes();
                    }
                } else {
                    ToastHelper.showTextToast("无法连接网络，请稍后重试");
                }

                break;
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id serves both as destinationId for fetching line options and as the location passed
        // to setFilters.
        destinationId = getArguments().getString("id");
        String theme = getArguments().getString("theme");
        setFilters(destinationId, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        // Clears the static reference set by newInstance.
        instance = null;
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, because loadData immediately puts the list into flContainer
        // and the fetch callbacks touch the bar's views.
        loadData();
    }


}
