/*
 * Shows the food guide for one place as a tabbed pager, with a right-side drawer that lists food
 * categories. start packs the trip and place ids, display texts, a has-diet flag and the top type
 * ids. initViews reads them, sizes the drawer and calls loadDietData. That call first fetches the
 * food dictionary for the drawer. It then either dispatches a guide request, or itself posts a
 * DietGuideResult with a null guide. Both paths reach onEventMainThread, where bindGuide builds
 * the pager and styles its tabs. Drawer picks are broadcast as DishCategoryEvent, and sub-type
 * events open DishSubTypeActiviry.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.dishes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;
import app.analytics.AnalyticsReporter;
import app.net.api.ApiClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.DishCategoryEvent;
import com.dorletix.android.dorletix.trip.data.DietGuideResult;
import com.dorletix.android.dorletix.trip.data.DishEvents;
import com.dorletix.android.dorletix.trip.controller.intentmodel.DishGuideIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentDispatcher;
import com.dorletix.android.dorletix.trip.model.dishes.DietFood;
import com.dorletix.android.dorletix.trip.model.dishes.DietGuide;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.dorletixBase.widget.ForbidenScrollViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DishTopTypeActivity extends ScreenShortBaseActivity implements LoadStateFragment.RetryCallback,View.OnClickListener,AdapterView.OnItemClickListener {

	static String TRIP_ID_KEY = "trip_id_";
	public static String POA_ID_KEY = "poaId_";
	static String TOP_TYPES_KEY = "diet_toptypes_";
	public static String DIET_TITLE_KEY = "diet_title";
	public static String DIET_ADDRESS_KEY = "diet_address";
	public static String DIET_LOCAL_IMAGE_KEY = "diet_local_image";
	public static String HAS_DIET_KEY = "has_diet";
	/**
	 * Loading-state overlay shown in flContainer. It shows network errors, or is dismissed once a
	 * guide is bound.
	 */
	private LoadStateView loadStateHelper = null;
	private TabLayout tabLayout;
	private ForbidenScrollViewPager viewPager;
	private int poaId;
	private String title, address, localImage,tripId;
	private boolean hasDiet;
	private ArrayList<Integer> topTypeIds;
	private TextView rightButton;
	private LinearLayout drawerContent;
	private DrawerLayout drawerLayout;
	private ListView categoryList;
	/**
	 * Replaced as a whole when the dictionary arrives, and passed to the pager adapter in
	 * bindGuide. loadDietData requests the guide only after setting it.
	 */
	private List<DietFood> dietFoods = new ArrayList<>();
	private DishFoodAdapter categoryAdapter;

	public static void start(Context context, String hotelName, String address, String localImage,
                             String mTripId, int mPoaId, ArrayList<Integer> types, boolean hasDiet) {
		Intent intent = new Intent(context, DishTopTypeActivity.class);
		intent.putExtra(TRIP_ID_KEY, mTripId);
		intent.putExtra(POA_ID_KEY, mPoaId);
		intent.putExtra(DIET_TITLE_KEY, hotelName);
		intent.putExtra(DIET_ADDRESS_KEY, address);
		intent.putExtra(DIET_LOCAL_IMAGE_KEY, localImage);
		intent.putExtra(HAS_DIET_KEY, hasDiet);
		intent.putIntegerArrayListExtra(TOP_TYPES_KEY, types);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleBar();
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_dish_top_type);
	}

	@Override
	protected void initViews() {
		findViewById(R.id.toolbar_left).setOnClickListener(this);
		rightButton = (TextView) findViewById(R.id.toolbar_right);
		rightButton.setOnClickListener(this);
		tabLayout = (TabLayout) findView(R.id.slading_tab);
		viewPager = (ForbidenScrollViewPager) findView(R.id.fsv_container);
		// The overlay is registered with this activity as its RetryCallback, so a retry comes back
		// to onRetry.
		loadStateHelper = (LoadStateView) LoadStateFragment.show(this, getSupportFragmentManager(), R.id.flContainer);

		title = getIntent().getStringExtra(DIET_TITLE_KEY);
		address = getIntent().getStringExtra(DIET_ADDRESS_KEY);
		localImage = getIntent().getStringExtra(DIET_LOCAL_IMAGE_KEY);

		tripId = getIntent().getStringExtra(TRIP_ID_KEY);
		// Missing extras default to 0 and false. A false hasDiet makes loadDietData skip the guide
		// request.
		poaId = getIntent().getIntExtra(POA_ID_KEY, 0);
		hasDiet = getIntent().getBooleanExtra(HAS_DIET_KEY, false);
		topTypeIds = getIntent().getIntegerArrayListExtra(TOP_TYPES_KEY);

		drawerContent = (LinearLayout) this.findViewById(R.id.select_slide_list);
		drawerLayout = (DrawerLayout) this.findViewById(R.id.select_dl);

		// The drawer takes 85% of the screen width, truncated to an int. For example, a 1080 px
		// screen gives (int) 918.0, which is 918 px.
		int mWidth = (int)( DisplayUtils.getScreenWidthPx(getContext()) * 0.85f);
		DrawerLayout.LayoutParams drawLinearLayout = (DrawerLayout.LayoutParams) drawerContent.getLayoutParams();
		drawLinearLayout.width = mWidth;
		drawerContent.setLayoutParams(drawLinearLayout);
		categoryList = (ListView)findViewById(R.id.lvDishCategary);
		categoryAdapter = new DishFoodAdapter(this);
		categoryList.setAdapter(categoryAdapter);
		findViewById(R.id.ivClose).setOnClickListener(this);
		categoryList.setOnItemClickListener(this);

		// Called last because its response handler uses the adapter, the overlay and the ids set
		// above.
		loadDietData();
	}

	private void loadDietData() {
		ApiClient.getInstance().getFoodDict(this, new BaseJsonHandler() {
			@Override
			public void onFailure(Throwable throwable, String s) {
				super.onFailure(throwable, s);
				loadStateHelper.showNetworkError();
			}

			@Override
			protected void onJsonSuccess(JSONObject response) throws JSONException {
				super.onJsonSuccess(response);
				JSONArray array = response.optJSONArray("dict");
				Gson mGson = GsonProvider.getInstance().getGson();
				// The "dict" array is parsed through a TypeToken into a list of DietFood.
				dietFoods = mGson.fromJson(array.toString(), new TypeToken<ArrayList<DietFood>>() {
                }.getType());
				categoryAdapter.setFoods(dietFoods);
				Logger.info("has_diet = " + hasDiet);
				// Both branches end in a DietGuideResult event. Without a diet, the posted result
				// carries no guide, and bindGuide then shows only the menu-translation tab.
				if (hasDiet) {
					DishGuideIntentModel dishGuideIntentModel = new DishGuideIntentModel(tripId, poaId, topTypeIds);
					IntentDispatcher.load(DishTopTypeActivity.this.getContext(), dishGuideIntentModel);
				} else {
					EventBus.getDefault().post(new DietGuideResult(poaId, null));
				}
			}
		});
	}

	/**
	 * Opens the sub-type list for the tapped sub-type, using this screen's trip id.
	 */
	public void onEvent(DishEvents.SubTypeHolder model) {
		DishSubTypeActiviry.start(this, tripId, model.subType);
	}

	public void onEventMainThread(DietGuideResult result) {
		Log.i("lxm", "......");
		// Statuses 0, 7 and 8 bind the guide. Status 1 shows a network error, and 3 or 6 shows no
		// network. Any other status leaves the overlay as it is.
		switch (result.resultStatus) {
			case 0:
			case 7:
			case 8:
				bindGuide(result.dietGuide);
				break;
			case 1:
				loadStateHelper.showNetworkError();
				break;
			case 3:
			case 6:
				loadStateHelper.showNoNetwork();
				break;
		}
	}

	void bindGuide(DietGuide dietGuide) {
		loadStateHelper.dismissAfterMinDuration(viewPager, getContext());
		// The pager adapter gets the texts from the extras, the guide, and the dictionary loaded
		// earlier.
		DishTopTypePagerAdapter pagerAdapter = new DishTopTypePagerAdapter(getSupportFragmentManager(),
                poaId, title, address, localImage, dietGuide,dietFoods);
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);

		// noHotDishes is true when the guide or its hots is null or empty. nonDishTypes is true
		// when there is no first diet category or that category has no sub-types.
		boolean noHotDishes = (dietGuide == null || dietGuide.getHots() == null ||
                dietGuide.getHots().isEmpty());
		boolean nonDishTypes = (dietGuide == null || dietGuide.getDiet() == null ||
                dietGuide.getDiet().size() == 0 || (dietGuide.getDiet().get(0).getSubTypes() == null) ||
                dietGuide.getDiet().get(0).getSubTypes().size() == 0);
		// For example, empty hots plus a first category with zero sub-types gives one tab with the
		// menu-translation title and hides the tab bar. Otherwise setupTabs titles the first tab
		// with the hot-dishes text when hots has a diets list, and with the first category's cname
		// when it does not.
		if (dietGuide == null || (noHotDishes && nonDishTypes)) {
			TabLayout.Tab tab0 = tabLayout.getTabAt(0);
			tab0.setCustomView(R.layout.tab_item_dish);
			TextView tv0 = (TextView) tab0.getCustomView().findViewById(R.id.tvTitle);
			tv0.setText("菜单翻译");
			tabLayout.setVisibility(View.GONE);
		} else {
			tabLayout.setVisibility(View.VISIBLE);
			if (dietGuide.getHots() != null && dietGuide.getHots().getDiets() != null) {
				setupTabs("热门美味");
			} else if (dietGuide.getDiet() != null && dietGuide.getDiet().size() > 0) {
				setupTabs(dietGuide.getDiet().get(0).getCname());
			}
		}

		// The selected tab is identified by its displayed title to choose the analytics event.
		// These strings must match the ones setupTabs and the single-tab branch write.
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				String tabTitle = ((TextView) tab.getCustomView().findViewById(R.id.tvTitle)).getText().toString();
				if ("菜单翻译".equals(tabTitle)) {
					AnalyticsReporter.reportEvent(1035);
				} else if ("热门美味".equals(tabTitle)) {
					AnalyticsReporter.reportEvent(1034);
				} else {

					AnalyticsReporter.reportEvent(34);
				}
				viewPager.setCurrentItem(tab.getPosition());
				updateTabStyles(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		// TabLayout reports an already selected tab as reselected rather than selected, so the
		// styles are applied explicitly for tab 0.
		tabLayout.getTabAt(0).select();
		updateTabStyles(0);
	}

	private void setupTabs(String firstTabTitle) {
		TabLayout.Tab tab0 = tabLayout.getTabAt(0);
		tab0.setCustomView(R.layout.tab_item_dish);
		TextView tv0 = (TextView) tab0.getCustomView().findViewById(R.id.tvTitle);
		tv0.setText(firstTabTitle);

		TabLayout.Tab tab1 = tabLayout.getTabAt(1);
		tab1.setCustomView(R.layout.tab_item_dish);
		TextView tv1 = (TextView) tab1.getCustomView().findViewById(R.id.tvTitle);
		// The second tab is always the menu translation.
		tv1.setText("菜单翻译");
	}

	private void updateTabStyles(int selection) {
		// The drawer button is visible and clickable only on the last tab. With two tabs that is
		// index 1, the menu-translation tab.
		if (selection == tabLayout.getTabCount() - 1) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setClickable(true);
		} else {
			rightButton.setVisibility(View.INVISIBLE);
			rightButton.setClickable(false);
		}

		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			View view = tab.getCustomView();
			TextView tv = (TextView) view.findViewById(R.id.tvTitle);
			View bottom = view.findViewById(R.id.vBottom);
			// Every tab is reset to normal weight first. Then the selected tab is made bold, given
			// the highlight colour and shown its underline. The others are greyed, with the
			// underline kept INVISIBLE so it still takes space.
			tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

			if (i == selection) {
				tv.setTextColor(getResources().getColor(R.color.button_normal));
				bottom.setVisibility(View.VISIBLE);
				tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			} else {
				tv.setTextColor(getResources().getColor(R.color.black_444));
				bottom.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onRetry() {
		// Retrying reruns the whole chain, starting again from the dictionary fetch.
		loadDietData();
	}

	@Override
	public boolean useCustomToolbar() {
		return true;
	}
	@Override
	public boolean useEventBus() {
		return true;
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.toolbar_left:
				finish();
				break;
			case R.id.toolbar_right:
				AnalyticsReporter.reportEvent(1036);
				openDrawer();
				break;
			case R.id.ivClose:
				drawerLayout.closeDrawer(Gravity.RIGHT);//关闭侧边栏
				break;
		}
	}

	private void openDrawer() {
		drawerLayout.openDrawer(Gravity.RIGHT);
	}

	@Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// The drawer is closed, then the clicked row's position is posted on the default EventBus.
		drawerLayout.closeDrawer(Gravity.RIGHT);//关闭侧边栏

		DishCategoryEvent event = new DishCategoryEvent(i);
		EventBus.getDefault().post(event);
	}
}
