/*
 * Renders the home recommendation list, drawing each NewRecommendModel row from its main_pack and
 * showing any branch packs as extra day options. A footer row is appended whenever the list is
 * non-empty. getView picks the footer or a row layout by type. bindViewHolder then fills in the
 * text, images, price and badges and wires the favourite button, while setItemClick makes the data
 * area and each branch open the detail screen. Favouriting first goes through checkLogin, which
 * redirects to login and remembers the pack id when the login check fails.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.auth.session.OauthChecker;
import app.common.adapter.BaseListAdapter;
import app.image.ImageLoaderProxy;
import app.tracking.AnalyticsEvents;
import com.dorletix.android.common.utils.AppUtils;
import com.dorletix.android.common.utils.EmailUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.libshijiebang.pojo.recommend.NewRecommendModel;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.recommend.helper.RecommendActions;
import com.dorletix.android.dorletix.ui.recommend.helper.RecommendNavigator;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.android.dorletixBase.helper.ToastHelper;

import java.util.ArrayList;

/**
 * 首页列表
 */
public class RecommendListAdapter extends BaseListAdapter<NewRecommendModel> {
	/**
	 * Row type drawn with the plain, recyclable layout; type 1 uses the header layout instead.
	 */
	public static final int TYPE_NORMAL = 0;
	/**
	 * Chooses which layout fills the extra last row.
	 */
	private boolean showLoadMore;

	public RecommendListAdapter(Context context) {
		super(context);
	}

	/**
	 * 首页添加其他天数选择
	 * 
	 * @param holder {@link RecommendViewHolder}对象
	 * @param branch 分支数据实例
	 * @param layoutWidth LinearLayout每个cell的宽度
	 * @param isMain 是否为主打套餐
	 */
	private void addBranchView(RecommendViewHolder holder, RecommendModel branch, int layoutWidth,
	                           boolean isMain) {
		RelativeLayout forDate = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.layout_branch, null);
		TextView title = (TextView) forDate.findViewById(R.id.tv_branch_day);
		TextView topic = (TextView) forDate.findViewById(R.id.tv_branch_topic);
		// Only the digits of title_days are kept, so "5 days" shows as "5".
		title.setText(branch.title_days.replaceAll("[^0-9]", ""));
		topic.setText("日" + branch.title_topic);
		// Each branch view opens its own pack, not the row's main pack.
		setItemClick(forDate, branch);
		holder.branchContainer.addView(forDate);
	}

	/**
	 * Returns the login state. On false it stores the pack id as a pending favourite and launches
	 * LoginActivity, and the caller then skips the favourite change.
	 */
	private boolean checkLogin(RecommendModel model) {
		boolean login = OauthChecker.getInstance().checkLogin(context);
		if (!login) {
			RecommendActions.savePendingFavourite(model.id);
			LoginActivity.start(context);
		}
		return login;
	}

	/**
	 * Looks up every row sub-view once, so rebinding a recycled row needs no further lookups.
	 */
	protected RecommendViewHolder createViewHolder(View convertView) {
		RecommendViewHolder holder = new RecommendViewHolder();
		holder.coverImage = (ImageView) convertView.findViewById(R.id.ivRecommendImage);
		holder.titleView = (TextView) convertView.findViewById(R.id.tvRecommendTitle);
		holder.dayTitleView = (TextView) convertView.findViewById(R.id.tv_day_title);
		holder.themeTitleView = (TextView) convertView.findViewById(R.id.tv_theme_title);
		holder.descView = (TextView) convertView.findViewById(R.id.tvRecommendDesc);
		holder.priceView = (TextView) convertView.findViewById(R.id.tv_start_price);
		holder.dataLayout = (RelativeLayout) convertView.findViewById(R.id.rlRecommendData);
		holder.divider = convertView.findViewById(R.id.view_divider);
		holder.branchContainer = (LinearLayout) convertView.findViewById(R.id.ll_more_date);
		holder.salePicView = (ImageView) convertView.findViewById(R.id.iv_sale_pic);
		holder.favIcon = (ImageView) convertView.findViewById(R.id.ivFav);
		holder.favLayout = (LinearLayout) convertView.findViewById(R.id.llRecommendFav);
		holder.pricePrefixView = (TextView) convertView.findViewById(R.id.tv_start_price_pre);
		holder.valuateIcon = (ImageView) convertView.findViewById(R.id.iv_valuate_note);
		holder.everydayGoView = convertView.findViewById(R.id.ll_everyday_go);
		return holder;
	}

	protected void bindViewHolder(final RecommendViewHolder holder, final NewRecommendModel item, int position) {
		// 设置分支方案数据
		ArrayList<RecommendModel> branches = item.branch_packs;
		if (branches != null && branches.size() > 0) {
			holder.branchContainer.setVisibility(View.VISIBLE);
			// Recycled rows still hold the branch views added on their previous bind, so the
			// container is emptied first; the label goes in first, then one view per branch in
			// list order.
			holder.branchContainer.removeAllViews();
			TextView title = new TextView(context);
			title.setText("更多天数选择:");
			title.setTextColor(context.getResources().getColor(R.color.common_gray_txt));
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					context.getResources().getDimension(R.dimen.txt_ssmal));
			holder.branchContainer.addView(title);
			int width = AppUtils.getScreenWidth(context) / (branches.size() + 1);
			boolean isFirst = false;
			int mainDate = 0;

			// Parsing keeps only digits. A title_days with no digits leaves an empty string, and
			// Integer.valueOf throws NumberFormatException; the same holds for each branch below.
			if (!TextUtils.isEmpty(item.main_pack.title_days)) {
				mainDate = Integer.valueOf(item.main_pack.title_days.replaceAll("[^0-9]", ""));
			}
			for (int i = 0; i < branches.size(); i++) {
				RecommendModel branch = branches.get(i);
				int date = Integer.valueOf(branch.title_days.replaceAll("[^0-9]", ""));
				if (!isFirst) {
					if (mainDate <= date) {
						isFirst = true;
					}
				}
				addBranchView(holder, branch, width, false);
			}
		} else {
			holder.branchContainer.setVisibility(View.GONE);
		}

		if (!StringUtils.isBlank(item.main_pack.titlepic)) {
			ImageLoaderProxy.getInstance().loadUrlTarget(context, item.main_pack.titlepic, holder.coverImage);
		}

		holder.titleView.setText(item.main_pack.title_adj);
		holder.dayTitleView.setText(item.main_pack.title_days);
		holder.themeTitleView.setText(item.main_pack.title_topic);
		// Both separators become " / ", so "A、B+C" shows as "A / B / C".
		holder.descView.setText(item.main_pack.title_location.replace("、", " / ")
				.replace("+", " / "));

		// Visibility is decided on getRealBasePrice while the text shows getBasic_price. When the
		// price is not valid, the price view is hidden and the prefix view shows a fixed prompt
		// instead.
		if (EmailUtils.isValidPrice(item.main_pack.getRealBasePrice())) {
			holder.priceView.setVisibility(View.VISIBLE);
			if (item.main_pack.TYPE_POWER.equals(item.main_pack.type)) {
				holder.pricePrefixView.setText("参考价格 ");
			} else {
				holder.pricePrefixView.setText("");
			}
			// Spans cover only the price characters and leave the trailing suffix plain: a price
			// "199" gives a four-character string with orange, bold, 1.33x-size text on characters
			// 0 to 3.
			SpannableString startPrice = new SpannableString(item.main_pack.getBasic_price() + "起");
			startPrice.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)),
					0, item.main_pack.getBasic_price().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			startPrice.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
					item.main_pack.getBasic_price().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			startPrice.setSpan(new RelativeSizeSpan(1.3333334f), 0, item.main_pack.getBasic_price().length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.priceView.setText(startPrice);
		} else {
			holder.priceView.setVisibility(View.GONE);
			holder.pricePrefixView.setText("咨询客服");
		}

		if (!StringUtils.isBlank(item.main_pack.sales_pic)) {
			ImageLoaderProxy.getInstance().loadUrlTarget(context, item.main_pack.sales_pic, holder.salePicView);
		} else {
			// Clearing the image keeps a recycled row from showing the previous item's sale
			// picture.
			holder.salePicView.setImageDrawable(null);
		}

		if (RecommendNavigator.isDataHidden(context, item.main_pack)) {
			holder.dataLayout.setVisibility(View.GONE);
		} else {
			holder.dataLayout.setVisibility(View.VISIBLE);
		}

		// Only TYPE_POWER and TYPE_SUPER set these three views; any other type leaves them as the
		// layout or the previous bind left them.
		if (RecommendModel.TYPE_POWER.equals(item.main_pack.type)) {
			holder.valuateIcon.setVisibility(View.VISIBLE);
			holder.everydayGoView.setVisibility(View.VISIBLE);
			holder.favLayout.setVisibility(View.GONE);
		} else if (RecommendModel.TYPE_SUPER.equals(item.main_pack.type)) {
			holder.valuateIcon.setVisibility(View.GONE);
			holder.everydayGoView.setVisibility(View.GONE);
			holder.favLayout.setVisibility(View.VISIBLE);
		}

		// Sets the icon from the current favourite state before the listener below can toggle it.
		RecommendActions.bindFavouriteState(item.main_pack, null, holder.favIcon);

		// A new listener on every bind captures this row's item and holder.
		holder.favLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkLogin(item.main_pack)) {
					// isFavourited 0 means add, and the combined title is filled in before saving.
					// The tracking call below fires on every tap, logged in or not.
					if (item.main_pack.isFavourited == 0) {
						item.main_pack.title = item.main_pack.title_adj + item.main_pack.title_days + item.main_pack.title_topic;
						RecommendActions.addFavourite(context, item.main_pack,null, holder.favIcon);
					} else {
						RecommendActions.removeFavourite(context, item.main_pack, null, holder.favIcon);
					}
				}
				AnalyticsEvents.trackRecommendFavorClick(context);

			}
		});
	}

	/**
	 * Packs with status 0 only show a toast; any other pack gets its combined title built before
	 * openDetail receives it.
	 */
	protected void setItemClick(View rootView, final RecommendModel recommend) {
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Logger.debug("click " + recommend);
				if (recommend.status == 0) {
					ToastHelper.showResToast(R.string.aplan_disable);
				} else {
					recommend.title = recommend.title_adj + recommend.title_days + recommend.title_topic;
					RecommendNavigator.openDetail(RecommendListAdapter.this, context, recommend);
				}
			}
		});
	}

	public void setShowLoadMore(boolean showLoadMore) {
		this.showLoadMore = showLoadMore;
	}

	@Override
	public int getCount() {
		// Adds one row for the footer only when there is data, so an empty list has zero rows and
		// no footer.
		int count = super.getCount();
		if (count != 0) {
			// 加一项显示数据为空或者更多
			count += 1;
		}
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		RecommendViewHolder holder = null;

		// 加载更多
		if (position == (getCount() - 1)) {
			if (showLoadMore) {
				return LayoutInflater.from(context).inflate(R.layout.adapter_item_more_one_new, null);
			} else {
				return LayoutInflater.from(context).inflate(R.layout.item_null, null);
			}
		}
		NewRecommendModel item = getItem(position);
		int type = item.type;
		if (type == TYPE_NORMAL) {
			// convertView is reused only if its tag is a holder with a divider. Header rows set no
			// tag, so a normal row is inflated anew in their place.
			if (convertView != null && convertView.getTag() != null
					&& ((RecommendViewHolder) convertView.getTag()).divider != null) {
				holder = (RecommendViewHolder) convertView.getTag();
			} else {
				view = LayoutInflater.from(context).inflate(R.layout.layout_recommend_adapter, null);
				holder = createViewHolder(view);
				view.setTag(holder);
				convertView = view;
			}
		} else if (type == 1) {
			// The header layout is inflated on every call and left untagged, so it is never
			// recycled as a normal row.
			view = LayoutInflater.from(context).inflate(R.layout.layout_recommend_adapter_withheader, null);
			holder = createViewHolder(view);
			convertView = view;
		}

		item = getItem(position);
		// A type other than 0 or 1 leaves holder null and crashes here.
		bindViewHolder(holder, item, position);
		// The data area opens main_pack; branch views already got their own targets in
		// bindViewHolder.
		setItemClick(holder.dataLayout, item.main_pack);
		return convertView;
	}

	/**
	 * Filled by createViewHolder; divider also serves as the marker getView checks before reusing
	 * a row.
	 */
	public static class RecommendViewHolder {
		ImageView coverImage;
		TextView titleView;
		TextView dayTitleView;
		TextView themeTitleView;
		TextView descView;
		TextView priceView;
		RelativeLayout dataLayout;
		View divider;
		LinearLayout branchContainer;
		ImageView salePicView;
		ImageView favIcon;
		LinearLayout favLayout;
		TextView pricePrefixView;
		ImageView valuateIcon;
		View everydayGoView;
	}
}
