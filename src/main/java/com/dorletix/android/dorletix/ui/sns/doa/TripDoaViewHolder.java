/*
 * Binds one trip or child row and handles its clicks. The adapter creates it with a view type,
 * then calls bind for each position. bind fills the title and expand controls on trip rows and the
 * content area on both kinds. Every clickable view is tagged with the bound TripDoaGroup, so
 * onClick can read it back. Expand and collapse clicks go to the adapter's TripExpandListener,
 * rotate the arrow and flip the item's selected flag.
 */
package com.dorletix.android.dorletix.ui.sns.doa;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.PrefsHelper;
import com.dorletix.android.common.utils.ViewUtils;
import app.image.ImageLoaderProxy;
import de.greenrobot.event.EventBus;
import com.dorletix.android.libshijiebang.pojo.sns.ShareTripDOAMode;
import com.dorletix.android.libshijiebang.ui.GradientProgressBar;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.ShareTripDoaEvent;

public class TripDoaViewHolder extends DoaViewHolder implements View.OnClickListener{
	public ViewGroup titleLayout;
	public TextView titleView;
	public TextView expandText;
	public ImageView expandArrow;
	public ImageView extraIcon;
	public TripExpandListener expandListener;
	Context context;
	/**
	 * The adapter position from the last bind, passed on when the edit screen is launched.
	 */
	private int tripPosition;//行程序号

	ViewGroup contentLayout;//内容区域
	public ImageView coverImage;
	public TextView dayText;
	public TextView locationText;
	public TextView statusText;
	public ImageView editIcon;
	public ImageView shareIcon;
	public ImageView dividerView;

	public GradientProgressBar uploadProgressBar;
	public TextView uploadProgressText;
	public RelativeLayout uploadingLayout;

	public int viewType;
	public static final int TYPE_TRIP = 0;
	public static final int TYPE_CHILD = 1;

	public TripDoaViewHolder(Context context,View itemView,int viewType){
		super(itemView);
		this.viewType = viewType;
		this.context = context;
		contentLayout = (ViewGroup) ViewUtils.findChildView(itemView,R.id.rl_content);
		titleLayout = (ViewGroup) ViewUtils.findChildView(itemView, R.id.ll_share_title);
		titleView = (TextView) ViewUtils.findChildView(itemView, R.id.tv_share_trip_title);
		expandText = (TextView)  ViewUtils.findChildView(itemView, R.id.tv_expan);
		expandArrow = (ImageView) ViewUtils.findChildView(itemView, R.id.iv_expland);
		coverImage = (ImageView) ViewUtils.findChildView(itemView, R.id.iv_share_item_doa_coverpic);
		dayText = (TextView) ViewUtils.findChildView(itemView, R.id.tv_share_day);
		locationText = (TextView) ViewUtils.findChildView(itemView, R.id.tv_share_doa_location);
		statusText = (TextView) ViewUtils.findChildView(itemView, R.id.tv_share_status);
		editIcon = (ImageView) ViewUtils.findChildView(itemView, R.id.img_share_edit);
		dividerView = (ImageView) ViewUtils.findChildView(itemView, R.id.img_share_divider);
		shareIcon = (ImageView) ViewUtils.findChildView(itemView, R.id.img_share_icon);
		uploadingLayout = (RelativeLayout) ViewUtils.findChildView(itemView,R.id.item_sns_doashare_uploading);
		uploadProgressBar = (GradientProgressBar) ViewUtils.findChildView(itemView,R.id.pb_share_upload_progress);
		uploadProgressText = (TextView) ViewUtils.findChildView(itemView, R.id.tv_share_upload_progress);
	}

	/**
	 * The expand controls show only when the trip has at least one child. Their label follows
	 * selected, so a recycled holder shows the right state. Child rows hide the title; trip and
	 * child rows are distinct view types, so that holder is only reused for other child rows.
	 */
	public void bind(TripDoaGroup data,int tripPosition,TripExpandListener expandListener){
		this.tripPosition = tripPosition;
		this.expandListener = expandListener;
		if(data.itemId == TYPE_TRIP){
			titleView.setText(data.tripTitle);
			if(data.children != null && data.children.size() > 0){
				expandText.setVisibility(View.VISIBLE);
				expandArrow.setVisibility(View.VISIBLE);
			}else{
				expandText.setVisibility(View.GONE);
				expandArrow.setVisibility(View.GONE);
			}

			if(data.isSelected()){
				expandText.setText("收起");
			}else{
				expandText.setText("展开");
			}
		}else{
			titleLayout.setVisibility(View.GONE);
		}
		bindContent(data);
	}

	/**
	 * Tags and listeners are set before the null check, so clicks still find the item. A row
	 * without a day model hides its content area.
	 */
	private void bindContent(TripDoaGroup data){
		ShareTripDOAMode doa = data.doaMode;
		editIcon.setTag(data);
		shareIcon.setTag(data);
		expandText.setTag(data);
		expandArrow.setTag(data);
		contentLayout.setTag(data);
		coverImage.setTag(data);
		coverImage.setOnClickListener(this);
		editIcon.setOnClickListener(this);
		shareIcon.setOnClickListener(this);
		expandText.setOnClickListener(this);
		expandArrow.setOnClickListener(this);
		contentLayout.setOnClickListener(this);
		contentLayout.setVisibility(doa == null ? View.GONE : View.VISIBLE);
		if(doa == null) return;
		ImageLoaderProxy.getInstance().loadUrlNoPlaceholder(context,doa.coverPic,coverImage);
		// Pads single-digit days, so day 7 shows "07" and day 12 shows "12".
		String dayStr = doa.day < 10 ? "0" +doa.day : String.valueOf(doa.day);
		dayText.setText(dayStr);
		locationText.setText(doa.doaLocation);
		// Without a share URL, the status, share icon and divider are hidden. With one, a boolean
		// stored under that URL in preferences decides whether the shared status is shown.
		if(TextUtils.isEmpty(doa.shareUrl)){
			statusText.setVisibility(View.GONE);
			shareIcon.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
		}else{
			statusText.setVisibility(View.VISIBLE);
			shareIcon.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.VISIBLE);
			PrefsHelper prefsHelper = PrefsHelper.getInstance(AppContextHolder.getContext(), "ShareDOAListFragment shareUrl");
			boolean isShared = prefsHelper.getBoolean(doa.shareUrl,false);
			if(isShared){
				statusText.setBackgroundResource(R.drawable.doa_share_status_b);
				statusText.setText("已分享");
			}else{
				statusText.setVisibility(View.GONE);
			}
		}
		// The overlay shows only for progress strictly between 0 and 100, so 42 shows "42%" while
		// 0 and 100 hide it.
		if(data.uploadProgress > 0 && data.uploadProgress < 100){
			uploadingLayout.setVisibility(View.VISIBLE);
			uploadProgressBar.setCurrentCount(data.uploadProgress);
			uploadProgressText.setText(data.uploadProgress + "%");
		}else{
			uploadingLayout.setVisibility(View.GONE);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void animateArrow(float src,float dest){
		// ValueAnimator and setRotation need Honeycomb, so older devices skip the animation.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) return;
		// Rotates the arrow over 150 ms, from 0 to -180 when expanding and back when collapsing.
		ValueAnimator animator = ValueAnimator.ofFloat(src,dest);
		animator.setDuration(150);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float)animation.getAnimatedValue();
				expandArrow.setRotation(value);
			}
		});
		animator.start();
	}

	public void onViewEvent(View v, int dx, int dy) {

	}

	@Override
	public void onClick(View v) {
		// The tag is the TripDoaGroup set in bindContent.
		TripDoaGroup data = (TripDoaGroup)v.getTag();
		switch (v.getId()){
			case R.id.img_share_edit:
			case R.id.rl_content:
				ShareDOAPOAListActivity.launch(context,data.doaMode.tripId,data.doaMode.day,tripPosition,false);
				break;
			case R.id.iv_share_item_doa_coverpic:
				MyShareDoaCoverActivity.start(context, data.doaMode);
				break;
			case R.id.img_share_icon:
				EventBus.getDefault().post(new ShareTripDoaEvent(data.doaMode));
				break;
			case R.id.iv_expland:
			case R.id.tv_expan:
				if(data == null) return;
				// selected records whether the children are currently in the adapter list.
				// removeItem relies on it, so it is flipped after the listener inserts or removes
				// the rows.
				if(data.isSelected()){
					expandListener.collapse(data);
					animateArrow(-180,0);
					expandText.setText("展开");
					data.selected = false;
				}else{
					expandListener.expand(data);
					animateArrow(0,-180);
					expandText.setText("收起");
					data.selected = true;
				}
				break;
		}
	}
}
