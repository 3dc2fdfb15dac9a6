/*
 * Screen for searching dishes by name. On setup it inflates the layout, shows a loading fragment,
 * renders saved search history, and requests the food dictionary. The response fills a flat list
 * of dish details and the hot-dish tags. Typing filters that list by substring into the adapter.
 * Tapping a history or hot tag writes the name into the input, which triggers the same filtering,
 * and records it in history.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.search;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.DietFood;
import com.dorletix.android.dorletix.trip.view.diet.guide.search.cache.DishSearchDao;
import com.dorletix.android.dorletix.widget.SimpleTextWatcher;
import com.dorletix.android.dorletixBase.helper.KeyboardHelper;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;

import app.renlebex.callback.BaseJsonHandler;
import app.net.api.ApiClient;
import app.support.GsonProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DishSearchActivity extends ScreenShortBaseActivity implements LoadStateFragment.RetryCallback, View.OnClickListener, DishTagViews.OnTagClickListener {


	private Toolbar toolbar;
	private ListView resultList;
	private DishSearchAdapter adapter;
	private EditText searchInput;
	private FlexboxLayout historyContainer;
	private FlexboxLayout hotContainer;
	private TextView clearHistoryView;

	/**
	 * Filled only by a successful loadDishes response; until then every search finds nothing.
	 */
	private List<DietFood.Detail> allDetails = new ArrayList<>();
	private View emptyView;

	private LoadStateView loadStateHelper = null;
	private View fragmentContainer;
	private List<DietFood.Detail> commonDishes;


	/**
	 * On success, each DietFood's details from "dict" are appended to allDetails after clearing
	 * it, and "common" becomes the hot tags. On failure, the loading fragment shows a network
	 * error.
	 */
	private void loadDishes(){
		ApiClient.getInstance().getFoodDict(this, new BaseJsonHandler() {
			@Override
			public void onFailure(Throwable error, String errMsg) {
				super.onFailure(error, errMsg);
				loadStateHelper.showNetworkError();
			}

			@Override
			protected void onJsonSuccess(JSONObject response) throws JSONException {
				super.onJsonSuccess(response);
				allDetails.clear();
				JSONArray jsonArray = response.optJSONArray("dict");
				List<DietFood> dictionary = GsonProvider.getInstance().getGson().fromJson(jsonArray.toString(),
						new TypeToken<ArrayList<DietFood>>() {
						}.getType());

				JSONArray commonArray = response.optJSONArray("common");
				commonDishes = GsonProvider.getInstance().getGson().fromJson(commonArray.toString(),
						new TypeToken<ArrayList<DietFood.Detail>>() {
						}.getType());
				showHotDishes(commonDishes);
				for (DietFood diet:dictionary) {
					allDetails.addAll(diet.getDetails());
				}
			}
		});

	}

	public static void start(Context context){
		Intent intent = new Intent();
		intent.setClass(context,DishSearchActivity.class);
		context.startActivity(intent);
	}


	/**
	 * Case-sensitive substring match on the Chinese or English name. Example: "rice" matches
	 * "Fried rice" but not "Rice noodles".
	 */
	private void filterDishes(String keyWord){
		if(TextUtils.isEmpty(keyWord)){
			return;
		}
		List<DietFood.Detail> details = new ArrayList<>();
		for(DietFood.Detail item : allDetails){
			if(item.getZh().contains(keyWord) || item.getEn().contains(keyWord)){
				details.add(item);
			}
		}

		// The list was given emptyView in resetState, so an empty result shows the empty view
		// instead of rows.
		emptyView.setVisibility(View.VISIBLE);
		resultList.setVisibility(View.VISIBLE);
		adapter.setDetails(details);
	}

	/**
	 * The order matters: the views must be found before the watcher and the load-state fragment
	 * use them, and loadStateHelper must exist before loadDishes can report errors.
	 */
	@Override
	protected void resetState() {
		super.resetState();
		setContentView(R.layout.activity_dish_search);
		resultList = (ListView) findView(R.id.lv_search_result);
		emptyView = findView(R.id.emptyView);
		resultList.setEmptyView(emptyView);
		toolbar = (Toolbar) findView(R.id.search_toolbar);
		searchInput = (EditText) findView(R.id.search_view);
		historyContainer = (FlexboxLayout) findView(R.id.lv_history);
		hotContainer = (FlexboxLayout) findView(R.id.fl_hot);
		clearHistoryView = (TextView) findView(R.id.iv_clear_history);
		fragmentContainer = findView(R.id.fl_container);
		setSupportActionBar(toolbar);
		findView(R.id.tvCancelSearch).setOnClickListener(this);
		clearHistoryView.setOnClickListener(this);
		adapter = new DishSearchAdapter(this);
		resultList.setAdapter(adapter);
		resultList.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		searchInput.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Clearing first removes stale results. Blank input hides both result views
				// instead of showing the empty view.
				adapter.clear();
				searchInput.clearFocus();
				searchInput.setSelection(searchInput.getText().length());

				if(StringUtils.isBlank(s.toString())){
					resultList.setVisibility(View.GONE);
					emptyView.setVisibility(View.GONE);
				}else{
					filterDishes(s.toString());
				}
			}
		});
		loadStateHelper = (LoadStateView) LoadStateFragment.showWithProgressBackground(this, getSupportFragmentManager(), R.id.fl_container, 0, true, true);
		showHistory();
		loadDishes();
	}

	private void showHistory(){
		ArrayList<NameValueBean> data = DishSearchDao.getInstance().getHistory();
		if(data != null && data.size() >0){
			historyContainer.setVisibility(View.VISIBLE);
			clearHistoryView.setVisibility(View.VISIBLE);
			historyContainer.removeAllViews();
			DishTagViews.addHistoryTags(this,data,historyContainer,this);
		}else{
			historyContainer.setVisibility(View.GONE);
			clearHistoryView.setVisibility(View.GONE);
		}
	}

	/**
	 * With data, the loading fragment's container is hidden and the tags are added. With none, the
	 * container stays visible and shows a no-data message with a retry option.
	 */
	private void showHotDishes(List<DietFood.Detail> data){
		fragmentContainer.setVisibility(View.GONE);
		if(data != null && data.size() >0){
			hotContainer.removeAllViews();
			DishTagViews.addDetailTags(this,data,hotContainer,this);
		}else{
			fragmentContainer.setVisibility(View.VISIBLE);
			loadStateHelper.showRetryMessage("暂无热搜数据", R.drawable.trip_no_data);
		}
	}

	@Override
	public void onRetry() {

	}

	/**
	 * setText fires afterTextChanged, so the tag text is searched at once. The name is stored as
	 * both name and value of the history entry.
	 */
	@Override
	public void onTagClick(String item) {
		searchInput.setText(item);
		searchInput.clearFocus();
		DishSearchDao.getInstance().add(new NameValueBean(item,item));
		KeyboardHelper.hideSoftInput(DishSearchActivity.this, toolbar);

	}

	@Override
	public boolean isScreenShotEnabled() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tvCancelSearch:
				KeyboardHelper.hideSoftInput(DishSearchActivity.this, v);
				finish();
				break;
			// Clears the stored history and hides the history views.
			case R.id.iv_clear_history:
				DishSearchDao.getInstance().clearAll();
				historyContainer.setVisibility(View.GONE);
				clearHistoryView.setVisibility(View.GONE);
				break;
		}
	}
}
