/*
 * Shows the details of one dish. The dish model arrives as a parcelable extra set by start. If the
 * model carries images it is bound at once. If it has none, the dish is fetched by id and the
 * parsed response is bound instead. Binding fills an image pager with its indicator dots, the name
 * lines, and four titled text sections, and hides any section that has nothing in it.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.dishes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;
import app.net.api.ApiClient;

import com.dorletix.android.common.utils.ListUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.DishSubOfflineMode;
import com.dorletix.android.dorletixBase.widget.AutoScrollViewPager;
import com.dorletix.android.dorletixBase.widget.SelectionDrawable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DishDetailActivity extends ScreenShortBaseActivity {


    /**
     * Key under which start stores the parcelable dish and under which onCreate reads it back.
     */
    private static final String DISH_MODE_KEY = "dish_mode";
    private DishSubOfflineMode mode;

    public static void start(Context context, DishSubOfflineMode dishSubOfflineMode) {
        Intent intent = new Intent(context, DishDetailActivity.class);
        intent.putExtra(DISH_MODE_KEY, dishSubOfflineMode);
        context.startActivity(intent);
    }

    AutoScrollViewPager coverPager;
    /**
     * 选择点指示器控件
     */
    protected SelectionDrawable selectionDots;
    TextView nameView;
    TextView localNameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTitleBar();
        mode = getIntent().getParcelableExtra(DISH_MODE_KEY);
        setContentView(R.layout.activity_dish_detail);
        coverPager = (AutoScrollViewPager) findView(R.id.pager_cover);
        selectionDots = (SelectionDrawable) findView(R.id.selectionDots);
        nameView = (TextView) findView(R.id.tv_dish_name);
        localNameView = (TextView) findView(R.id.tv_dish_local_name);
        arrowBack = findView(R.id.iv_arrow_back);
        arrowBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A dish with a null or empty image list is treated as incomplete and refetched by its id.
        // A dish with at least one image is bound as it is, even if its other fields are empty.
        if (mode.getImages() == null || mode.getImages().size() == 0) {
            loadDish(mode.getId());
        } else {
            bindDish(mode);
        }
    }

    View arrowBack;

    void bindDish(DishSubOfflineMode mode) {
        bindImages(mode);
        // Puts getCname and getEname together into one line using StringUtils.joinStyled.
        String dishName = StringUtils.joinStyled(mode.getCname(), mode.getEname());
        nameView.setText(dishName);
        // With no local name the row is set to GONE so it takes no space. The else branch makes it
        // visible again, so a later bind of fetched data still shows it.
        if (TextUtils.isEmpty(mode.getLname())) {
            localNameView.setVisibility(View.GONE);
        } else {
            localNameView.setText(StringUtils.joinWithSpan("本地菜名：", mode.getLname(), ""));
            localNameView.setVisibility(View.VISIBLE);
        }
        // Titles are matched to sections by array index, so this order must stay the same as the
        // four bindItem calls below.
        String[] itemTitle = new String[]{"菜品介绍：", "口味：", "烹饪方式：", "食用方法："};
        bindItem(itemTitle[0], mode.getDietDesc(), R.id.inc_dish_desc);
        bindItem(itemTitle[1], mode.getTaste(), R.id.inc_dish_taste);
        bindItem(itemTitle[2], mode.getCooking(), R.id.inc_dish_cooking);
        bindItem(itemTitle[3], mode.getEatWay(), R.id.inc_dish_eatway);
    }

    /**
     * Fills one included section, found by its id, with a title and a body. When the detail is
     * null or empty the whole section is hidden, but both text views are still set.
     */
    void bindItem(String title, String detail, int id) {
        View view = findView(id);
        TextView titleView = (TextView) ViewUtils.findChildView(view, R.id.tv_item_title);
        TextView detailView = (TextView) ViewUtils.findChildView(view, R.id.tv_item_detail);
        if (TextUtils.isEmpty(detail)) {
            view.setVisibility(View.GONE);
        }
        titleView.setText(title);
        detailView.setText(detail);

    }

    void bindImages(DishSubOfflineMode mode) {
        // bindDish is also called with a fetched dish, which may have no images. In that case the
        // pager, the dots and auto-scroll are all left untouched.
        if (mode.getImages() != null && mode.getImages().size() != 0) {
            // The list is copied into an ArrayList because the adapter, and the photo browser it
            // opens, take that concrete type.
            ArrayList<String> images = new ArrayList<>(mode.getImages());
            CommonPicPagerAdapter picPagerAdapter = new CommonPicPagerAdapter(getContext(), images);
            coverPager.setPagerAdapter(picPagerAdapter);

            if (ListUtils.isNotEmpty(images)) {
                // There is one dot per image, and the first dot is selected to match the pager's
                // starting page.
                selectionDots.setDotNum(images.size());
                selectionDots.setSelection(0);
                selectionDots.setVisibility(View.VISIBLE);
            } else {
                selectionDots.setVisibility(View.GONE);
            }
            coverPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int selection) {
                    // Keeps the highlighted dot in step with whatever page the pager reports as
                    // selected.
                    selectionDots.setSelection(selection);
                    Logger.debug("onPageSelected " + selection);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Auto-scroll starts only after the adapter and the page listener are set, so the very
            // first automatic page change already moves the dots.
            coverPager.startAutoScroll(5000L);
        }
    }

    void loadDish(int dishId) {
        // On success, the whole response object is parsed into a DishSubOfflineMode and bound. On
        // failure, only the base handler runs, so the screen stays unfilled.
        ApiClient.getInstance().getDishDetail(getContext(), dishId, new BaseJsonHandler() {
            @Override
            public void onFailure(Throwable throwable, String errorMsg) {
                super.onFailure(throwable, errorMsg);
            }

            @Override
            protected void onJsonSuccess(JSONObject response) throws JSONException {
                super.onJsonSuccess(response);
                // String.valueOf turns the JSONObject back into JSON text, which the shared Gson
                // instance then parses.
                DishSubOfflineMode dish =
                        GsonProvider.getInstance().getGson().
                                fromJson(String.valueOf(response), DishSubOfflineMode.class);
                bindDish(dish);
            }
        });

    }

}
