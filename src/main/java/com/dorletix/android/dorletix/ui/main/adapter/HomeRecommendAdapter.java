/*
 * Builds the rows of the home recommendation feed, choosing a layout from each item's viewType.
 * The layouts are tip views, a country-picker grid, theme cards with a nested trip list or a pager
 * of POAs, plain image themes, recommendation cards, and a trailing "no more data" footer. Country
 * choices collect in selectedCountries, which LikeCountryAdapter and CountryClickListener change
 * directly. The confirm button joins those choices into a TripInfoEvent posted on EventBus.
 * Recommendation cards toggle favourites through RecommendActions after a login check, and clicks
 * open details through RecommendNavigator or SchemaDispatcher.
 */
package com.dorletix.android.dorletix.ui.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.EmailUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.libshijiebang.pojo.ContinentAndThemeModel;
import com.dorletix.android.libshijiebang.pojo.recommend.HomeListItemModel;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.TripInfoEvent;
import com.dorletix.android.dorletix.msgcenter.push.SchemaDispatcher;
import com.dorletix.android.dorletix.trip.view.adapter.RecommendTripAdapter;
import com.dorletix.android.dorletix.trip.view.adapter.ThemePoaAdapter;
import com.dorletix.android.dorletix.ui.recommend.helper.RecommendActions;
import com.dorletix.android.dorletix.ui.recommend.helper.RecommendNavigator;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.android.dorletixBase.helper.ToastHelper;
import com.dorletix.android.dorletixBase.widget.GridViewInScrollView;
import app.auth.session.OauthChecker;
import app.common.adapter.BaseListAdapter;
import app.image.ImageLoaderProxy;
import app.tracking.AnalyticsEvents;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendAdapter extends BaseHomeAdapter {

    public static final int TYPE_DEFAULT = 0;

    /**
     * This field is package-private so the country chip adapter and listener in this package can
     * read and change it. It is a List, so names are joined in the order they were selected.
     */
    List<ContinentAndThemeModel.LikeCountryEntity> selectedCountries = new ArrayList<>();

    public HomeRecommendAdapter(Context context) {
        super(context);
        setMode("2");
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // The footer row is added only when showNoMoreData is set and there is at least one item.
        // Eight items give nine rows with the footer at index 8; an empty feed shows no footer.
        if (showNoMoreData && count != 0) {
            return count + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the footer lies past the end of items, so it alone gets type 4.
        if (position < items.size()) {
            return Integer.valueOf(items.get(position).viewType);
        }
        return 4;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps one recycle pool per view type; the count comes from RecommendNavigator's
        // table of types.
        return RecommendNavigator.VIEW_TYPES.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        // The tip rows (-2, -3 and -1) ignore convertView and take whatever view the tip getters
        // return.
        if (-2 == viewType) {
            convertView = getSubscribeTipView();
        } else if (-3 == viewType) {
            convertView = getCommentTipView();
        } else if (-1 == viewType) {
            convertView = getCityTipView();
        } else if (5 == viewType) {
            convertView = bindCountryView(position, convertView);
        } else if (3 == viewType) {
            convertView = bindTripView(position, convertView);
        } else if (2 == viewType) {
            convertView = bindImageView(position, convertView);
        } else if (1 == viewType) {
            convertView = bindPoaView(position, convertView);
        } else if (showNoMoreData && position == (getCount() - 1)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_more_one_new, null);
            TextView tvNoMoreData = (TextView) (convertView.findViewById(R.id.no_more_data));
            tvNoMoreData.setVisibility(View.VISIBLE);
        } else {
            // Every other type, including 0, is drawn as a recommendation card.
            convertView = bindRecommendView(position, convertView);
        }
        return convertView;
    }

    @NonNull
    private View bindRecommendView(final int position, View convertView) {
        final RecommendHolder holder;
        // Reaching row 10 asks the activity to show its tip. This requires context to be a
        // HomeActivity, or the cast throws.
        if (position == 10) {
            if (context != null) {
                ((HomeActivity) context).showTipIfNeeded();
            }
        }
        // A view is reused only if it carries a tag; otherwise a new card layout and holder are
        // created.
        if (convertView != null && convertView.getTag() != null) {
            holder = (RecommendHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_recommend_adapter, null);
            holder = createRecommendHolder(convertView);
            convertView.setTag(holder);
        }
        final RecommendModel recommend = getItem(position);
        // The title image marks the first row of a run of the same type. With types [0, 0, 3, 0],
        // rows 0 and 3 show it and row 1 hides it.
        if (position == 0 || getItemViewType(position) != getItemViewType(position - 1)) {
            holder.titleImage.setVisibility(View.VISIBLE);
        } else {
            holder.titleImage.setVisibility(View.GONE);
        }

        bindRecommendHolder(holder, recommend);
        setItemClick(convertView, recommend, position);

        return convertView;
    }

    /**
     * When the user is not logged in, the model's id is saved as a pending favourite and the login
     * screen opens. Returning false makes the caller skip the favourite toggle.
     */
    private boolean checkLogin(RecommendModel model) {
        boolean isLogin = OauthChecker.getInstance().checkLogin(context);
        if (!isLogin) {
            RecommendActions.savePendingFavourite(model.id);
            LoginActivity.start(context);
        }
        return isLogin;
    }

    private void addFavourite(RecommendModel model, TextView favNumber, ImageView favImg) {
        RecommendActions.addFavourite(context, model, favNumber, favImg);
    }

    private void removeFavourite(RecommendModel model, TextView favNumber, ImageView favImg) {
        RecommendActions.removeFavourite(context, model, favNumber, favImg);
    }

    /**
     * 通用的专辑展现布局
     */
    @NonNull
    private View bindImageView(final int position, View convertView) {
        ThemeViewHolder vHolder;
        // The layout variant is chosen only on inflation: layoutType 1 gives layout_theme_image
        // and any other value gives the _lr version. A recycled view keeps the variant it was
        // built with.
        if (null == convertView) {

            if (1 == items.get(position).layoutType) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_theme_image, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_theme_image_lr, null);
            }
            vHolder = new ThemeViewHolder(convertView);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ThemeViewHolder) convertView.getTag();
        }
        bindThemeItem(vHolder, getItem(position));
        return convertView;

    }

    /**
     * Shared by the image, POA and trip rows, which all hold a ThemeViewHolder. An empty title,
     * subtitle or image URL leaves whatever the view already shows.
     */
    private void bindThemeItem(ThemeViewHolder holder, final HomeListItemModel item) {
        if (!TextUtils.isEmpty(item.getImgUrl())) {
            ImageLoaderProxy.getInstance().loadUrlNoPlaceholder(context, item.getImgUrl(), holder.coverImage);
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            holder.titleText.setText(item.getTitle());
        }
        if (!TextUtils.isEmpty(item.getSubTitle())) {
            holder.subtitleText.setText(item.getSubTitle());
        }
        // The favourite count and its icon appear only for counts above zero. A count of 12 shows
        // "12"; a count of 0 hides both.
        if (item.getFavouriteNumber() > 0) {
            holder.favCountText.setVisibility(View.VISIBLE);
            holder.favCountText.setText(item.getFavouriteNumber() + "");
            holder.favIcon.setVisibility(View.VISIBLE);
        } else {
            holder.favCountText.setVisibility(View.GONE);
            holder.favIcon.setVisibility(View.GONE);
        }

        holder.favCountText.setTextColor(Color.WHITE);
        holder.favIcon.setImageResource(R.drawable.fav_orange);
        if (TextUtils.isEmpty(item.getLabel()) && item.getFavouriteNumber() <= 0) {
            holder.topLayout.setVisibility(View.GONE);
        } else {
            holder.topLayout.setVisibility(View.VISIBLE);
        }
        holder.topLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.getDesc())) {
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(item.getDesc());
        } else {
            holder.descText.setVisibility(View.GONE);
        }


        holder.themeImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisTracker.track(318);
                // Status 0 marks a topic as taken offline, so a toast is shown instead of opening
                // the schema URL. Code 318 is recorded either way.
                if (item.getStatus() == 0) {
                    ToastUtils.show("专题已下线");
                } else {
                    SchemaDispatcher.getInstance().openSchema(context, item.getSchemaUrl());
                }
            }
        });
    }

    @NonNull
    private View bindPoaView(final int position, View convertView) {
        PoaThemeViewHolder poaHolder;
        if (null == convertView) {
            // As with image rows, layoutType 1 picks the stacked layout and any other value picks
            // the _lr one, fixed when the view is inflated.
            if (1 == items.get(position).layoutType) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_theme_poa, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_theme_poa_lr, null);
            }
            poaHolder = new PoaThemeViewHolder(convertView);
            convertView.setTag(poaHolder);
        } else {
            poaHolder = (PoaThemeViewHolder) convertView.getTag();
        }
        bindThemeItem(poaHolder, getItem(position));
        poaHolder.divider.setVisibility(View.GONE);

        // A new POA adapter is built on every bind, so a recycled row always shows the current
        // item's POAs.
        ThemePoaAdapter adapter = new ThemePoaAdapter(context, getItem(position)
                .getPoas());
        poaHolder.poaPager.setPageMargin(context.getResources().getDimensionPixelOffset(R.dimen.common_mid_gap));
        poaHolder.poaPager.setAdapter(adapter);

        // The whole pager container is hidden when the item has no POAs.
        if (adapter.getCount() > 0) {
            poaHolder.poaContainer.setVisibility(View.VISIBLE);
        } else {
            poaHolder.poaContainer.setVisibility(View.GONE);
        }
        final PoaThemeViewHolder finalPoaHolder = poaHolder;
        // Touches anywhere in the container are forwarded to the pager so swipes page it. onTouch
        // runs for each MotionEvent, so one gesture records code 318 several times.
        poaHolder.poaContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AnalysisTracker.track(318);
                return finalPoaHolder.poaPager.dispatchTouchEvent(event);
            }
        });
        return convertView;
    }

    @NonNull
    private View bindTripView(final int position, View convertView) {
        TripThemeViewHolder tripHolder;
        if (null == convertView) {
            if (1 == items.get(position).layoutType) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_theme_with_trip, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_theme_with_trip_lr, null);
            }
            tripHolder = new TripThemeViewHolder(convertView);
            convertView.setTag(tripHolder);
        } else {
            tripHolder = (TripThemeViewHolder) convertView.getTag();
        }

        final HomeListItemModel item = getItem(position);
        bindThemeItem(tripHolder, item);
        tripHolder.divider.setVisibility(View.GONE);

        // A fresh trip adapter is built on each bind, so the nested list never keeps trips from a
        // recycled row.
        BaseListAdapter<HomeListItemModel.RecommendTripsEntity> adapter = new RecommendTripAdapter(context);
        // The cast requires getRecommendTrips to return an ArrayList.
        ArrayList<HomeListItemModel.RecommendTripsEntity> recommendTrips = (ArrayList<HomeListItemModel.RecommendTripsEntity>) item
                .getRecommendTrips();
        ArrayList<String> tags = item.getTags();
        // The item's tags are copied onto every trip so the nested rows can show them. When tags
        // are present, recommendTrips must be non-null for this loop.
        if (null != tags) {
            for (HomeListItemModel.RecommendTripsEntity e : recommendTrips) {
                e.setTags(tags);
            }
        }
        adapter.setItems(recommendTrips);
        tripHolder.tripList.setAdapter(adapter);
        return convertView;
    }

    /**
     * 国家选择
     */
    @NonNull
    private View bindCountryView(int position, View convertView) {
        final CountryHolder viewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_adapter_like_country, null);
            viewHolder = new CountryHolder();
            viewHolder.countryGrid = (GridViewInScrollView) convertView.findViewById(R.id.gvCountries);
            viewHolder.confirmButton = (TextView) convertView.findViewById(R.id.tvCommit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CountryHolder) convertView.getTag();
        }
        final HomeListItemModel item = getItem(position);
        // Visibility comes from the shared selection, so a recycled or rebound row matches what is
        // currently chosen.
        viewHolder.confirmButton.setVisibility(selectedCountries.size() > 0 ? View.VISIBLE : View.GONE);
        viewHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripInfoEvent tripEvent = new TripInfoEvent();
                tripEvent.position = 1;
                // The selected names are joined with commas and the trailing comma is removed, so
                // ["A", "B"] becomes "A,B". An empty selection would make deleteCharAt(-1) throw.
                // The button is visible only while the selection is non-empty.
                StringBuilder builder = new StringBuilder();
                for (ContinentAndThemeModel.LikeCountryEntity le : selectedCountries
                        ) {
                    builder.append(le.name + ",");
                }
                builder.deleteCharAt(builder.length() - 1);
                tripEvent.title = builder.toString();
                EventBus.getDefault().post(tripEvent);
                AnalysisTracker.track(317);
            }
        });
        // The chip adapter gets this adapter and the row holder so its click listener can change
        // selectedCountries and this row's confirm button.
        LikeCountryAdapter countryAdapter = new LikeCountryAdapter(this, item, viewHolder);
        viewHolder.countryGrid.setHaveScrollbar(false);

        viewHolder.countryGrid.setAdapter(countryAdapter);

        return convertView;
    }

    public void reset() {
    }

    /**
     * Looks up every card view once so binding only sets values. It is protected so subclasses can
     * supply a different holder.
     */
    protected RecommendHolder createRecommendHolder(View v) {
        RecommendHolder holder = new RecommendHolder();
        holder.image = (ImageView) v.findViewById(R.id.ivRecommendImage);
        holder.titleImage = (ImageView) v.findViewById(R.id.tv_recom_title);
        holder.titleText = (TextView) v.findViewById(R.id.tvRecommendTitle);
        holder.dayText = (TextView) v.findViewById(R.id.tv_day_title);
        holder.themeText = (TextView) v.findViewById(R.id.tv_theme_title);
        holder.descText = (TextView) v.findViewById(R.id.tvRecommendDesc);
        holder.priceText = (TextView) v.findViewById(R.id.tv_start_price);
        holder.dataLayout = (RelativeLayout) v.findViewById(R.id.rlRecommendData);
        holder.divider = v.findViewById(R.id.view_divider);
        holder.moreDateLayout = (LinearLayout) v.findViewById(R.id.ll_more_date);
        holder.saleImage = (ImageView) v.findViewById(R.id.iv_sale_pic);
        holder.favIcon = (ImageView) v.findViewById(R.id.ivFav);
        holder.favLayout = (LinearLayout) v.findViewById(R.id.llRecommendFav);
        holder.priceHintText = (TextView) v.findViewById(R.id.tv_start_price_pre);
        return holder;
    }

    /**
     * Fills a recommendation card: images, title parts, route, price and favourite state.
     */
    protected void bindRecommendHolder(final RecommendHolder holder, final RecommendModel recommend) {
        if (!StringUtils.isBlank(recommend.image)) {
            ImageLoaderProxy.getInstance().loadUrlNoPlaceholder(context, recommend.image, holder.image);
        }
        // A blank sales picture hides the badge; otherwise the badge is shown and loaded.
        if (StringUtils.isBlank(recommend.sales_pic)) {
            holder.saleImage.setVisibility(View.GONE);
        } else {
            holder.saleImage.setVisibility(View.VISIBLE);
            ImageLoaderProxy.getInstance().loadUrlTarget(context, recommend.sales_pic, holder.saleImage);
        }

        holder.titleText.setText(recommend.title_adj);
        holder.dayText.setText(recommend.title_days);
        holder.themeText.setText(recommend.title_topic);
        if (!TextUtils.isEmpty(recommend.title_location)) {
            // Both "、" and "+" are turned into " / ", so "东京、大阪+京都" becomes "东京 / 大阪 / 京都".
            holder.descText
                    .setText(recommend.title_location.replace("、", " / ").replace("+", " / "));
        } else {
            holder.descText.setText("");
        }
        // The price is shown only when EmailUtils.isValid accepts the real base price. Otherwise
        // the price view is hidden and the hint reads "咨询客服" (contact customer service).
        if (EmailUtils.isValid(recommend.getRealBasePrice())) {
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceHintText.setText("");
            // The text is the basic price followed by "起" ("from"). The spans cover only the price
            // characters, so with "¥3999" the five price characters become orange, bold and 1.33
            // times larger while "起" stays plain.
            SpannableString s = new SpannableString(recommend.getBasic_price() + "起");
            s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), 0, recommend
                    .getBasic_price().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan style = new StyleSpan(Typeface.BOLD);
            s.setSpan(style, 0, recommend.getBasic_price().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.3333334f);
            s.setSpan(sizeSpan, 0, recommend.getBasic_price().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.priceText.setText(s);
        } else {
            holder.priceText.setVisibility(View.GONE);
            holder.priceHintText.setText("咨询客服");
        }
        RecommendActions.bindFavouriteState(recommend, null, holder.favIcon);
        holder.favLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out click only triggers the login flow. A logged-in click adds the
                // favourite when isFavourited is 0 and removes it otherwise. The click is tracked
                // in both cases.
                if (checkLogin(recommend)) {
                    if (recommend.isFavourited == 0) {
                        addFavourite(recommend, null, holder.favIcon);
                    } else {
                        removeFavourite(recommend, null, holder.favIcon);
                    }
                }
                AnalyticsEvents.trackRecommendFavorClick(context);
            }
        });
    }

    protected void setItemClick(View convertView, final RecommendModel recommend, int position) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("click " + recommend);
                // Status 0 marks a disabled plan: a toast replaces navigation, and code 319 is
                // still recorded.
                if (recommend.status == 0) {
                    ToastHelper.showResToast(R.string.aplan_disable);
                } else {
                    RecommendNavigator.openDetail(HomeRecommendAdapter.this, context, recommend);
                }
                AnalysisTracker.track(319);
            }
        });
    }

    /**
     * Holds the views of a recommendation card, stored in the row's tag by createRecommendHolder.
     */
    public static class RecommendHolder {
        ImageView image;
        TextView titleText;
        ImageView titleImage;
        TextView dayText;
        TextView themeText;
        TextView descText;
        TextView priceText;
        TextView priceHintText;
        LinearLayout moreDateLayout;
        RelativeLayout dataLayout;
        View divider;
        ImageView saleImage;
        View spacer;
        LinearLayout favLayout;
        ImageView favIcon;
    }

    /**
     * Holds the country grid and confirm button of a picker row. The same holder is handed to
     * LikeCountryAdapter and from there to CountryClickListener.
     */
    public static class CountryHolder {
        GridViewInScrollView countryGrid;
        TextView confirmButton;
    }

    /**
     * 专栏布局
     */
    class TripThemeViewHolder extends ThemeViewHolder {
        /**
         * The nested list that bindTripView fills with a fresh RecommendTripAdapter on each bind.
         */
        ListView tripList;

        public TripThemeViewHolder(View itemView) {
            super(itemView);

            tripList = (ListView) itemView.findViewById(R.id.lv_business_trip);
        }
    }

    /**
     * 专栏布局
     */
    class PoaThemeViewHolder extends ThemeViewHolder {
        /**
         * The pager is filled with a new ThemePoaAdapter on each bind. The container around it is
         * hidden when there are no POAs and forwards touches to the pager.
         */
        ViewPager poaPager;
        LinearLayout poaContainer;

        public PoaThemeViewHolder(View itemView) {
            super(itemView);

            poaPager = (ViewPager) itemView.findViewById(R.id.vp_poa);
            poaContainer = (LinearLayout) itemView.findViewById(R.id.ll_vp_poa);
        }
    }

    /**
     * RecyclerView.ViewHolder is used here only as a holder for views looked up once. This
     * ListView adapter stores it in the row's tag itself.
     */
    class ThemeViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView titleText;
        TextView subtitleText;
        TextView favCountText;
        TextView descText;
        ImageView favIcon;
        RelativeLayout themeImageLayout;
        View divider;
        RelativeLayout topLayout;

        public ThemeViewHolder(View itemView) {
            super(itemView);

            coverImage = (ImageView) itemView.findViewById(R.id.iv_theme_cover);
            titleText = (TextView) itemView.findViewById(R.id.tv_theme_title);
            subtitleText = (TextView) itemView.findViewById(R.id.tv_theme_title_two);
            descText = (TextView) itemView.findViewById(R.id.tv_theme_desc);
            divider = itemView.findViewById(R.id.view_divider);
            themeImageLayout = (RelativeLayout) itemView.findViewById(R.id.rl_theme_image);
            favCountText = (TextView) itemView.findViewById(R.id.tv_fav_num);
            favIcon = (ImageView) itemView.findViewById(R.id.iv_isfavorited);
            topLayout = (RelativeLayout) itemView.findViewById(R.id.rl_theme_top);
        }
    }
}
