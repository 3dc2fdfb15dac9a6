/*
 * Drives a three-part filter bar for a recommendation list: destination, more filters and sort
 * order. Once the view exists, three API calls fill the continent list, the filter items and the
 * sort options. Each tap on a section shows that section's content inside one shared full-screen
 * PopupWindow anchored under the bar. If the section's data is still empty, the tap starts the
 * load instead of opening the popup. Choices collect in selectedParams and selectedMoreParams and
 * go to the host activity through SelectionListener.applySelection. A new destination clears the
 * extra filters and reloads them for that location.
 */
package com.dorletix.android.dorletix.ui.recommend.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.libshijiebang.pojo.APlanContinent;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendSelectedParamsModel;
import com.dorletix.android.libshijiebang.pojo.recommend.SelectMoreItemModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.recommend.adapter.CityListAdapter;
import com.dorletix.android.dorletix.ui.recommend.view.SelectDestinationNewLayout;
import com.dorletix.android.dorletix.ui.recommend.view.SelectMoreLayout;
import com.dorletix.android.dorletixBase.helper.ToastHelper;
import com.dorletix.android.ui.template.base.BaseFragment;

import app.net.api.ApiClient;
import app.net.callback.ContinentListHandler;
import app.net.callback.NameValueListCallback;
import app.net.callback.SelectMoreListCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐按地目的地、更多筛选图标
 */
public class SelectTopViewFragment extends BaseFragment implements View.OnClickListener {

	private static SelectTopViewFragment instance;
	private RelativeLayout topDestinationLayout; // 目的地区域
	private TextView destinationText;
	private ImageView destinationArrow;
	private RelativeLayout moreSelectLayout; // 更多筛选过滤区域
	private TextView moreSearchText;
	private ImageView moreArrow;
	private RelativeLayout sortLayout; // 排序
	private TextView sortText;
	private ImageView sortArrow;
	private LinearLayout topLineLayout;

	/**
	 * One PopupWindow is created on first use and reused for all three sections; only its content
	 * view is swapped.
	 */
	private PopupWindow popupWindow = null;
	private SelectDestinationNewLayout destinationPopup = null; // 目的地选择层
	private SelectMoreLayout morePopup = null;// 更多筛选选择层
	private View sortPopupView = null; // 排序选择层
	private String destinationName;
	/**
	 * Holds location, branch and sortType, and is passed to the listener by every section, so one
	 * section's choice is kept when another changes.
	 */
	private RecommendSelectedParamsModel selectedParams = new RecommendSelectedParamsModel(); // 筛选参数

	private ArrayList<APlanContinent> continents; // 大洲目的地
	private List<SelectMoreItemModel> moreItems = new ArrayList<SelectMoreItemModel>();
	private List<NameValueBean> sortTypes;
	/**
	 * Replaced, not merged, by the map the more-filter popup hands back in onClear.
	 */
	private Map<String, String> selectedMoreParams = new HashMap<String, String>();
	/**
	 * When non-empty, the more-filter label stays highlighted after the popup closes; null or
	 * empty means no extra filter is active.
	 */
	private String moreSearchNote; // 更多筛选条件

	private SelectionListener listener;

	/**
	 * A null text keeps the current label and only recolours it, as the dismiss handler relies on;
	 * selected picks the pressed colour, otherwise black.
	 */
	private void setTopText(TextView view, String text, boolean selected) {
		if (text != null) {
			view.setText(text);
		}
		view.setTextColor(selected ? getResources().getColor(R.color.list_item_text_pressed_bg)
				: getResources().getColor(R.color.black));
	}

	/** 清空所有的更多筛选的选中值 **/
	private void resetSelections() {
		// Clears each item's selectValue in place, so the filter items keep their list of types
		// but lose the user's choice.
		if (moreItems != null) {
			for (int i = 0; i < moreItems.size(); i++) {
				moreItems.get(i).selectValue = null;
			}
		}
		setTopText(moreSearchText, getResources().getString(R.string.more_search_note), false);
		moreSearchNote = null;
		selectedMoreParams.clear();
	}

	private void loadContinents() {
		// On failure nothing changes, so continents stays null and the next destination tap
		// retries the load.
		ApiClient.getInstance().getSuperCountries(getHostActivity(), new ContinentListHandler() {
			@Override
			public void onContinentsLoaded(ArrayList<APlanContinent> content) {
				super.onContinentsLoaded(content);
				continents = content;
			}

			@Override
			public void onFailure(Throwable error, String content) {

			}
		});
	}

	public static SelectTopViewFragment newInstance() {
		instance = new SelectTopViewFragment();
		return instance;
	}

	/** 加载更多筛选目的地条件 **/
	private void loadMoreItems() {
		// Dropping the popup forces showMorePopup to build a new one from the reloaded items on
		// the next tap.
		morePopup = null;
		// Filters are fetched for the current location and branch, so this must run after
		// selectedParams.location is updated.
		ApiClient.getInstance().getSuperMeta(getActivity(), selectedParams.location, selectedParams.branch,
				new SelectMoreListCallback() {
					@Override
					public void onItemsLoaded(List<SelectMoreItemModel> items) {
						super.onItemsLoaded(items);
						// Only items that have at least one type are kept: from three items where
						// one has an empty types list, two remain.
						moreItems.clear();
						for (SelectMoreItemModel item : items) {
							if (item.types != null && item.types.size() > 0) {
								moreItems.add(item);
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}

	/** 加载排序条件 **/
	private void loadSortTypes() {
		ApiClient.getInstance().getSortConditions(getActivity(), new NameValueListCallback() {
			@Override
			public void onNameValuesLoaded(List<NameValueBean> items) {
				super.onNameValuesLoaded(items);
				sortTypes = items;
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}

	/** 显示目的地选择弹窗 **/
	private void showDestinationPopup() {

		// The layout is built once and gets continents and destinationName only here; later calls
		// reuse it with its previous state.
		if (destinationPopup == null) {
			destinationPopup = new SelectDestinationNewLayout(getHostActivity());
			destinationPopup.setContinents(continents, destinationName);
			destinationPopup.setOnConfirmListener(new SelectDestinationNewLayout.SelectDestinationNewConfirmListener() {
				@Override
				public void onConfirm(String code, String name) {
					// An empty code means no destination, so the layout is discarded and rebuilt
					// fresh on the next tap.
					if (TextUtils.isEmpty(code)) {
						destinationPopup = null;
					}
					selectedParams.location = code;
					popupWindow.dismiss();
					// A name that is empty or equals the placeholder text resets the label to the
					// placeholder in black; any other name is shown highlighted.
					if (!getString(R.string.destination_note).equals(name) && !TextUtils.isEmpty(name)) {
						setTopText(destinationText, name, true);
					} else {
						setTopText(destinationText, getString(R.string.destination_note), false);
					}
					// Filters depend on the destination, so the old filter choices are cleared and
					// the new set is requested. Only selectedParams goes to the listener, with
					// null extra filters.
					resetSelections();
					loadMoreItems();

					listener.applySelection(selectedParams, null);
				}
			});
		}
		showPopup(destinationPopup);
	}

	/** 显示更多筛选选择弹窗 **/
	private void showMorePopup() {
		// Built once from moreItems; loadMoreItems and onCancel null it so that the next tap
		// rebuilds it.
		if (morePopup == null) {
			morePopup = new SelectMoreLayout(getActivity());
			morePopup.init(moreItems, 0);
			morePopup.setOnConfirmListener(new SelectMoreLayout.OnConfirmListener() {

				@Override
				public void onCancel() {
					// Cancel clears all filter state, rebuilds the popup next time and reports the
					// selection with no extra filters.
					morePopup = null;
					resetSelections();
					moreArrow.setImageResource(R.drawable.icon_triangle_gray);
					popupWindow.dismiss();
					listener.applySelection(selectedParams, null);
				}

				@Override
				public void onClear(Map<String, String> values, String newTag) {
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
					moreSearchNote = newTag;
					selectedMoreParams = values;
					if (!TextUtils.isEmpty(moreSearchNote)) {
						setTopText(moreSearchText, moreSearchNote, true);
					} else {
						setTopText(moreSearchText, getResources().getString(R.string.more_search_note), false);
					}

					listener.applySelection(selectedParams, selectedMoreParams);
				}

				@Override
				public void onConfirm(Map<String, String> selectedFilters, String searchPath, Button searchButton) {
				}
			});
		}
		showPopup(morePopup);
	}

	/** 显示排序选择弹窗 **/
	private void showSortPopup() {
		// The sort list is built once from sortTypes as they are at that moment, with row 0
		// preselected.
		if (sortPopupView == null) {
			sortPopupView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_select_sorttype, null);
			final ListView lv_sort_type = (ListView) sortPopupView.findViewById(R.id.lv_sort_type);
			final CityListAdapter adapter = new CityListAdapter(getActivity(), true);
			adapter.setItems(sortTypes);
			adapter.setSelectedPosition(0);
			lv_sort_type.setAdapter(adapter);

			lv_sort_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A tap on row 2 sets sortType to sortTypes.get(2).value, highlights row 2 and
					// shows that row's name in the bar.
					NameValueBean bean = sortTypes.get(position);
					selectedParams.sortType = bean.value;

					adapter.setSelectedPosition(position);
					adapter.notifyDataSetChanged();
					setTopText(sortText, bean.name, true);
					popupWindow.dismiss();

					listener.applySelection(selectedParams, null);
				}
			});
		}
		showPopup(sortPopupView);
	}

	/**
	 * The three requests run independently; each fills its own field when its response arrives.
	 */
	void loadData() {

		loadContinents();
		loadMoreItems();
		loadSortTypes();

	}

	public void showPopup(View popupView) {
		// The window and its dismiss handler are set up only on the first call, whichever section
		// opens first.
		if (popupWindow == null) {
			popupWindow = new PopupWindow();
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.aboutus_footer));
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
			popupWindow.setTouchable(true);
			popupWindow.setFocusable(true);

			// Any dismissal resets all three arrows to grey and greys a label that still shows its
			// default text, so only active choices stay coloured.
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					destinationArrow.setImageResource(R.drawable.icon_triangle_gray);
					moreArrow.setImageResource(R.drawable.icon_triangle_gray);
					sortArrow.setImageResource(R.drawable.icon_triangle_gray);
					if (destinationText.getText().toString().equals(getString(R.string.destination_note))) {
						setTopText(destinationText, null, false);
					}
					if (TextUtils.isEmpty(moreSearchNote)) {
						setTopText(moreSearchText, null, false);
					}
				}
			});
			popupView.setFocusableInTouchMode(true);
		}
		// Size and content are set on every call because the one window is shared by sections with
		// different views.
		popupWindow.setContentView(popupView);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		popupWindow.showAsDropDown(topLineLayout);
	}

	@Override
	protected void initView(View v) {
		super.initView(v);
		topDestinationLayout = (RelativeLayout) findView(v, R.id.rl_top_destination);
		destinationText = (TextView) findView(v, R.id.tv_destination_top);
		destinationArrow = (ImageView) findView(v, R.id.iv_destination_arrow);
		moreSelectLayout = (RelativeLayout) findView(v, R.id.rl_more_select);
		sortLayout = (RelativeLayout) findView(v, R.id.rl_sort);
		moreSearchText = (TextView) findView(v, R.id.tv_more_search_top);
		moreArrow = (ImageView) findView(v, R.id.iv_select_more);
		sortText = (TextView) findView(v, R.id.tv_sort_note);
		sortArrow = (ImageView) findView(v, R.id.iv_sort_arrow);
		topLineLayout = (LinearLayout) findView(v, R.id.line_select_top);
		// 目的地默认显示的文案
		if (!TextUtils.isEmpty(selectedParams.location)) {
			if (selectedParams.location.equals("0000")) {
				selectedParams.location = null;
			} else if (selectedParams.location.equals("5")) {
				setTopText(destinationText, getResources().getString(R.string.continent_europe), true);
			} else if (selectedParams.location.equals("1")) {
				setTopText(destinationText, getResources().getString(R.string.continent_american), true);
			} else if (selectedParams.location.equals("10")) {
				setTopText(destinationText, getResources().getString(R.string.continent_asia), true);
			} else if (selectedParams.location.equals("23")) {
				setTopText(destinationText, getResources().getString(R.string.continent_oceania), true);
			}
		}

		topDestinationLayout.setOnClickListener(this);
		moreSelectLayout.setOnClickListener(this);
		sortLayout.setOnClickListener(this);
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		// The host activity must implement SelectionListener, or this cast throws
		// ClassCastException.
		listener = (SelectionListener) activity;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_top_destination:
			// A first tap with no data only starts the load and opens nothing; the user must tap
			// again after the response arrives.
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				if (continents == null || continents.size() <= 0) {
					loadContinents();
				} else {
					destinationArrow.setImageResource(R.drawable.icon_triangle_orange);
					destinationText.setTextColor(getResources().getColor(R.color.list_item_text_pressed_bg));
					showDestinationPopup();
				}
			} else {
				ToastHelper.showTextToast("无法连接网络，请稍后重试");
			}
			break;
		case R.id.rl_sort:
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				if (sortTypes == null || sortTypes.size() <= 0) {
					loadSortTypes();
				} else {
					sortArrow.setImageResource(R.drawable.icon_triangle_orange);
					sortText.setTextColor(getResources().getColor(R.color.list_item_text_pressed_bg));
					showSortPopup();
				}
			} else {
				ToastHelper.showTextToast("无法连接网络，请稍后重试");
			}
			break;
		case R.id.rl_more_select:
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				// moreItems keeps only items that have types, so a location with no usable filters
				// reloads on every tap.
				if (moreItems == null || moreItems.size() <= 0) {
					loadMoreItems();
				} else {
					moreArrow.setImageResource(R.drawable.icon_triangle_orange);
					moreSearchText.setTextColor(getResources().getColor(R.color.list_item_text_pressed_bg));
					showMorePopup();
				}
			} else {
				ToastHelper.showTextToast("无法连接网络，请稍后重试");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_select_view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		instance = null;
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Loading starts here, after the views exist, so the callbacks can be assigned before the
		// first tap.
		loadData();
	}

	/**
	 * Implemented by the host activity; selectedMoreParams is null when only the destination or
	 * sort changed, or after cancelling.
	 */
	public interface SelectionListener {
		void applySelection(RecommendSelectedParamsModel selectedParams, Map<String, String> selectedMoreParams);
	}
}
