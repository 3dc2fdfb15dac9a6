/*
 * Shows the hot dishes of one place under a header with its image, name, address, category,
 * spending text, score, rating bar and spending-level icons. initView builds the list with the
 * header, creates a DishHotAdapter, and passes the fragment's arguments to onEvent, which reads
 * the place data and fills the adapter and the header. A vote tap shows a spinner and sends the
 * vote through ApiClient. When the server answers without data, the vote is stored in HotDishDao,
 * the dish's count is raised and the list is refreshed; a failure only logs and dismisses the
 * spinner.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.hot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.libshijiebang.pojo.HotPraiseBean;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.ExtrasEvent;
import com.dorletix.android.dorletix.trip.model.dishes.HotMode;
import com.dorletix.android.dorletix.trip.view.diet.guide.hot.praise.HotDishDao;
import com.dorletix.android.dorletix.trip.view.tripdetail.dishes.DishTopTypeActivity;
import com.dorletix.android.ui.template.base.BaseFragment;

import app.renlebex.callback.BaseJsonHandler;
import app.image.ImageLoaderProxy;
import app.net.api.ApiClient;


/**
 * 各地热点菜
 */
public class DishHotFragment extends BaseFragment {
    private static final String TOPTYPE_MODE_KEY = "toptypeMode_";
    private ImageView backgroundImage;
    //地点名称
    private TextView poiNameView;
    private TextView addressView;
    private TextView categoryView;
    private TextView commendView;
    private TextView consumeView;
    private RatingBar ratingBar;

    private HotMode hotMode;
    private PullToRefreshListView listView;
    private DishHotAdapter adapter;
    /**
     * Sent with each vote, and used as the prefix of the stored vote key.
     */
    private int poiId;
    private LinearLayout headerLayout;
    private String poiName;
    private String poiAddress;
    private String imageUrl;

    /**
     * The header is inflated without a parent and added to the ListView wrapped by the
     * pull-to-refresh view, so it scrolls with the dishes.
     */
    private void addHeader(){
        View header = LayoutInflater.from(getContext()).inflate(R.layout.header_dish_hot, null);
         headerLayout = (LinearLayout) header.findViewById(R.id.llDishHot);
        backgroundImage = (ImageView) header.findViewById(R.id.ivBackground);
        poiNameView = (TextView) header.findViewById(R.id.tvPoiName);
        addressView = (TextView) header.findViewById(R.id.tvPoiAddress);
        categoryView = (TextView) header.findViewById(R.id.tvCategory);
        commendView = (TextView) header.findViewById(R.id.tvCommend);
        consumeView = (TextView) header.findViewById(R.id.tvConsume);
        ratingBar = (RatingBar) header.findViewById(R.id.ratingBar);

        listView.getRefreshableView().addHeaderView(header);
    }

    /**
     * The bundle is attached to the fragment as its arguments and read in initView once the view
     * exists.
     */
    public static Fragment newInstance(int poiId, String poiName,String address,String image,HotMode hotMode) {
        Fragment fragment = new DishHotFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(TOPTYPE_MODE_KEY, hotMode);
        bundle.putInt(DishTopTypeActivity.POA_ID_KEY,poiId);
        bundle.putString(DishTopTypeActivity.DIET_TITLE_KEY,poiName);
        bundle.putString(DishTopTypeActivity.DIET_ADDRESS_KEY,address);
        bundle.putString(DishTopTypeActivity.DIET_LOCAL_IMAGE_KEY,image);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs hotMode and the header views, so it runs only from onEvent, after addHeader has run.
     */
    private void bindHeader(){
        ImageLoaderProxy.getInstance().loadUrlTarget(getContext(), imageUrl, backgroundImage);
        poiNameView.setText(poiName);
        addressView.setText(poiAddress);
        categoryView.setText(hotMode.getDietTypeNames());
        consumeView.setText(hotMode.getConsumeText());
        // The score is parsed to a float, shown with one decimal (3.76 shows "评分：3.8"), and used
        // as the rating.
        float score = Float.valueOf(hotMode.getScore());
        commendView.setText("评分：" + String.format("%.1f", score) + "   " + hotMode.getScoreText());
        ratingBar.setRating(score);
        String consumeLevel = hotMode.getConsumeLevel();
        // A null or empty level adds no icons. Otherwise the fraction is dropped by the int cast,
        // so "2.7" adds two icons.
        if (!TextUtils.isEmpty(consumeLevel)) {
            float value = Float.valueOf(consumeLevel);
            int intValue = (int) value;
            for (int i = 0; i < intValue; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.icon_diet_consume_level);
                // Each icon goes in at index 1, after the first child, and pushes earlier icons to
                // the right. Layout params exist only once the view is added, so the 5-pixel left
                // margin is set after addView.
                headerLayout.addView(imageView,1);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                params.leftMargin = 5;
                imageView.setLayoutParams(params);
            }

        }

    }

    /**
     * adapter and the header views come from initView, which calls this with the fragment's
     * arguments once the view exists.
     */
    public void onEvent(ExtrasEvent event){
        Bundle bundle = event.getBundle();
        hotMode = bundle.getParcelable(TOPTYPE_MODE_KEY);
        poiId = bundle.getInt(DishTopTypeActivity.POA_ID_KEY);
        poiName = bundle.getString(DishTopTypeActivity.DIET_TITLE_KEY);
        poiAddress = bundle.getString(DishTopTypeActivity.DIET_ADDRESS_KEY);
        imageUrl = bundle.getString(DishTopTypeActivity.DIET_LOCAL_IMAGE_KEY);
        // The adapter gets the place id along with the list, so its rows can look up stored votes.
        adapter.setDiets(hotMode.getDiets(),poiId);
        bindHeader();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        listView = (PullToRefreshListView) findView(view,R.id.rvDishHot);
        // Pull-to-refresh is switched off, so the widget serves only as a list with a header.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The header goes in before the adapter is set, which ListView requires on releases before
        // KitKat.
        addHeader();
        adapter = new DishHotAdapter(getAttachedContext());
        listView.setAdapter(adapter);
        Bundle args = getArguments();
        // Without arguments the list stays empty and the header stays unbound.
        if (args != null) {
            onEvent(new ExtrasEvent(args));
        }
        adapter.setOnPraiseClickListener(new DishHotAdapter.OnPraiseClickListener() {
            @Override
            public void onPraiseClick(final int praiseType, long dietId,final int position) {
                // A dimmed, cancellable spinner is shown while the vote request runs.
                final KProgressHUD progressHUD =KProgressHUD.create(getContext())
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f);
                progressHUD.show();
                // The dish is taken at tap time from the adapter's current list, and its counts
                // are the ones the success handler raises.
                final HotMode.Diet clickedDiet = adapter.getItem(position);
                ApiClient.getInstance().setDietFavorite(getContext(), poiId, dietId, praiseType, new BaseJsonHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // A failure stores nothing, so the dish stays open for another vote.
                        progressHUD.dismiss();
                        Logger.info("dev ERROR = "+error.toString());
                    }

                    @Override
                    protected void onNoDataSuccess() {
                        super.onNoDataSuccess();
                        progressHUD.dismiss();
                        // The vote is recorded under the same poiId-and-dish-id key the adapter
                        // reads, which blocks further votes on this dish after the refresh.
                        HotDishDao.getInstance().addPraise( new HotPraiseBean(Long.valueOf((String.valueOf(poiId) + String.valueOf(dietId))), praiseType));
                        if (praiseType == DishHotAdapter.GOOD_TYPE) {
                            clickedDiet.setGoodNum(String.valueOf(clickedDiet.getGoodNum() + 1));
                        } else {
                            clickedDiet.setBadNum(String.valueOf(clickedDiet.getBadNum() + 1));
                        }
                        // Passing the list again calls notifyDataSetChanged when it is non-empty,
                        // redrawing the row with the new count and the highlighted button.
                        adapter.setDiets(hotMode.getDiets(),poiId);
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dish_hot;
    }

}
