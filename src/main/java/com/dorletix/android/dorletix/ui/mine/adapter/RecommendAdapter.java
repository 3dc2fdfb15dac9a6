/*
 * Shows a list of recommended trips with a footer row that is either a load-more indicator or an
 * empty view, depending on hasMore. getCount adds the footer slot whenever there is data, and
 * getView routes the last position to the footer and every other position to getRecommendView.
 * getRecommendView reuses a RecommendViewHolder, then calls bindData for content and favourite
 * handling and bindClickListener for opening the detail. Favouriting checks login first through
 * checkLogin, then hands adding, removing and redrawing the count and icon to RecommendActions.
 */
package com.dorletix.android.dorletix.ui.mine.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.EmailUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.recommend.helper.RecommendActions;
import com.dorletix.android.dorletix.ui.recommend.helper.RecommendNavigator;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.android.dorletixBase.helper.ToastHelper;
import app.auth.session.OauthChecker;
import app.common.adapter.BaseListAdapter;
import app.image.ImageLoaderProxy;
import app.tracking.AnalyticsEvents;

public class RecommendAdapter extends BaseListAdapter<RecommendModel> {

    public static final int DEFAULT_VIEW_TYPE = 0;


    /**
     * Caches the views of one recommendation row; createViewHolder fills it once and stores it as
     * the row's tag.
     */
    public static class RecommendViewHolder {
        /**
         * recommend pic
         */
        ImageView imageView;

        /**
         * recommend title
         */
        TextView titleView;

        /**
         * 几日的title
         */
        TextView dayTitleView;

        /**
         * 主题的title
         */
        TextView themeTitleView;

        /**
         * 描述
         */
        TextView descView;

        /**
         * 起价
         */
        TextView startPriceView;

        /**
         * data layout
         */
        RelativeLayout dataLayout;

        /**
         * more layout
         */
        LinearLayout moreDateLayout;

        /**
         * sales_pic 图片
         */
        ImageView salesPicView;

        /**
         * 收藏数量
         */
        TextView favCountView;

        /**
         * 收藏Icon
         */
        ImageView favIconView;

        /**
         * 收藏点击区域
         */
        LinearLayout favLayout;

        /**
         * 起价前缀
         */
        TextView startPricePrefixView;
    }

    /**
     * 有更多数据时为 true，底部显示加载更多
     */
    public boolean hasMore;


    public RecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // 非空时多出一项作为底部视图
        if (count != 0) {
            count++;
        }

        // Example: 5 items give a count of 6, with position 5 as the footer; 0 items give 0, so an
        // empty list shows no footer at all.
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When data exists, the last position is always the footer. Its convertView is ignored and
        // a fresh footer layout is inflated, which carries no tag.
        if (position == getCount() - 1) {
            return hasMore
                    ? LayoutInflater.from(context).inflate(R.layout.adapter_item_more_one_new, null)
                    : LayoutInflater.from(context).inflate(R.layout.item_null, null);
        }

        return getRecommendView(position, convertView);
    }

    /**
     * This does not refresh the list itself; the new footer appears the next time getView builds
     * the last position.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @NonNull
    private View getRecommendView(int position, View convertView) {
        RecommendViewHolder viewHolder;
        // The null-tag check matters because footer views have no tag; if one is handed back for
        // reuse, a new row layout is inflated instead of casting a missing holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_recommend_adapter, null);
            viewHolder = createViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RecommendViewHolder) convertView.getTag();
        }

        final RecommendModel model = getItem(position);

        // 数据绑定
        bindData(viewHolder, model);

        // 点击事件
        bindClickListener(convertView, model, position);

        return convertView;
    }

    protected RecommendViewHolder createViewHolder(View view) {
        RecommendViewHolder holder = new RecommendViewHolder();
        holder.imageView = (ImageView) view.findViewById(R.id.ivRecommendImage);
        holder.titleView = (TextView) view.findViewById(R.id.tvRecommendTitle);
        holder.dayTitleView = (TextView) view.findViewById(R.id.tv_day_title);
        holder.themeTitleView = (TextView) view.findViewById(R.id.tv_theme_title);
        holder.descView = (TextView) view.findViewById(R.id.tvRecommendDesc);
        holder.startPriceView = (TextView) view.findViewById(R.id.tv_start_price);
        holder.dataLayout = (RelativeLayout) view.findViewById(R.id.rlRecommendData);
        holder.moreDateLayout = (LinearLayout) view.findViewById(R.id.ll_more_date);
        holder.salesPicView = (ImageView) view.findViewById(R.id.iv_sale_pic);
        holder.favCountView = (TextView) view.findViewById(R.id.tv_fav_num);
        holder.favIconView = (ImageView) view.findViewById(R.id.ivFav);
        holder.favLayout = (LinearLayout) view.findViewById(R.id.llRecommendFav);
        holder.startPricePrefixView = (TextView) view.findViewById(R.id.tv_start_price_pre);
        return holder;
    }


    protected void bindData(final RecommendViewHolder holder, final RecommendModel model) {
        // 海报视图
        if (!StringUtils.isBlank(model.image)) {
            ImageLoaderProxy.getInstance().loadUrlTarget(context, model.image, holder.imageView);
        }
        // sales_pic 图片
        if (StringUtils.isBlank(model.sales_pic)) {
            holder.salesPicView.setVisibility(View.GONE);
        } else {
            holder.salesPicView.setVisibility(View.VISIBLE);
            ImageLoaderProxy.getInstance().loadUrlTarget(context, model.sales_pic, holder.salesPicView);
        }
        // title
        holder.titleView.setText(model.title_adj);
        // 几日title
        holder.dayTitleView.setText(model.title_days);
        // 主题title
        holder.themeTitleView.setText(model.title_topic);
        // desc
        if (!TextUtils.isEmpty(model.title_location)) {
            // Location separators are normalised, so "巴黎、罗马+米兰" becomes "巴黎 / 罗马 / 米兰".
            holder.descView.setText(model.title_location.replace("、", " / ").replace("+", " / "));
        } else {
            // The text is cleared explicitly so a recycled row does not keep the previous item's
            // locations.
            holder.descView.setText("");
        }

        // price
        if (EmailUtils.isValid(model.getRealBasePrice())) {
            holder.startPriceView.setVisibility(View.VISIBLE);
            // The prefix is emptied here because a recycled row may still show the consultation
            // text from the other branch.
            holder.startPricePrefixView.setText("");

            // Only the price part is styled. For a basic price of "1999" the text is "1999起", and
            // the color, bold and 4/3 size spans cover indices 0 to 4, leaving the trailing 起 in
            // the default style.
            SpannableString priceText = new SpannableString(model.getBasic_price() + "起");
            priceText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), 0,
                    model.getBasic_price().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, model.getBasic_price().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceText.setSpan(new RelativeSizeSpan(4 / 3f), 0, model.getBasic_price().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.startPriceView.setText(priceText);

        } else {
            holder.startPriceView.setVisibility(View.GONE);
            holder.startPricePrefixView.setText("咨询客服");
        }

        // 收藏信息
        RecommendActions.bindFavouriteState(model, holder.favCountView, holder.favIconView);
        // operate favourite
        holder.favLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favourite action runs only after checkLogin passes. An isFavourited value of
                // 0 adds a favourite, and any other value removes it.
                if (checkLogin(model)) {
                    if (model.isFavourited == 0) {
                        favourite(model, holder.favCountView, holder.favIconView);
                    } else {
                        unfavourite(model, holder.favCountView, holder.favIconView);
                    }
                }
                // The tracking event fires on every tap, including when the user is sent to log
                // in.
                AnalyticsEvents.trackRecommendFavourite(context);
            }
        });
    }

    protected void bindClickListener(View view, final RecommendModel model, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("click " + model);
                // A status of 0 blocks opening the detail and shows a disabled notice instead; any
                // other status opens the detail through RecommendNavigator.
                if (model.status == 0) {
                    ToastHelper.showResToast(R.string.aplan_disable);
                } else {
                    RecommendNavigator.openDetail(RecommendAdapter.this, context, model);
                }
            }
        });
    }

    /**
     * 收藏一个
     *
     * @param model 数据
     */
    private void favourite(RecommendModel model, TextView favouriteCountView, ImageView favouriteIconView) {
        // The count and icon views are passed along so RecommendActions can update this row's
        // display.
        RecommendActions.addFavourite(context, model, favouriteCountView, favouriteIconView);
    }


    /**
     * 取消收藏
     *
     * @param model 数据
     */
    private void unfavourite(RecommendModel model, TextView favouriteCountView, ImageView favouriteIconView) {
        RecommendActions.removeFavourite(context, model, favouriteCountView, favouriteIconView);
    }

    /**
     * When the user is not logged in, the item id is saved as a pending favourite before
     * LoginActivity opens, and false is returned so the caller skips the favourite request.
     */
    private boolean checkLogin(RecommendModel model) {
        boolean isLogin = OauthChecker.getInstance().checkLogin(context);
        if (!isLogin) {
            RecommendActions.savePendingFavourite(model.id);
            LoginActivity.start(context);
        }
        return isLogin;
    }
}
