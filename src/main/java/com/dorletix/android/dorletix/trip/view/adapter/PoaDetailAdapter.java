/*
 * Renders a flat list of point-of-interest detail rows inside an ExpandableListView using only
 * group rows: each group reports zero children, so each TripPoaDetailModel in poaDetails becomes
 * exactly one row. getGroupView switches on the model's type and hands the row to one of four
 * builders (title, bang tips, description content, tips). Each builder reuses the recycled view
 * through ViewHolder.get with its own layout and then restyles it for the exact type. getGroupType
 * returns the type's ordinal, so a recycled row only ever comes back for a row of the same type.
 * Bang-tip rows also post a TripPoaDetailEvent on the default EventBus and record an analytics
 * event when tapped.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.TripPoaDetailEvent;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel.TripPoaDetailType;
import com.dorletix.android.dorletixBase.base.ViewHolder;
import com.zejian.emotionkeyboard.utils.ScreenUtils;

import de.greenrobot.event.EventBus;
import app.image.ImageLoaderProxy;
import app.image.glide.GlideImageLoader;

import java.util.List;

public class PoaDetailAdapter extends BaseExpandableListAdapter {

    private Context context;

    private List<TripPoaDetailModel> poaDetails;

    private final ExpandableListView listView;

    /**
     * Keeps the caller's list reference rather than a copy, so getGroupCount and getGroup read
     * whatever the list holds at the moment the ExpandableListView asks. The listView is handed to
     * every ViewHolder.get call below.
     */
    public PoaDetailAdapter(Context context, List<TripPoaDetailModel> poaDetails,
            ExpandableListView listView) {
        this.listView = listView;
        this.context = context;
        this.poaDetails = poaDetails;
    }

    /**
     * Resolves a color resource id to its color value through the context's resources; every text
     * color in the builders goes through here.
     */
    private int getColor(int colorId) {
        return context.getResources().getColor(colorId);
    }

    /**
     * Title
     */
    private View getTitleView(TripPoaDetailModel detailModel, View view) {
        // Styled as one bold 17sp line with the model's icon drawn at its left. detailModel.icon
        // must be a valid drawable resource id, or getDrawable throws Resources.NotFoundException.
        ViewHolder viewHolder = ViewHolder.get(view, listView, R.layout.item_poa_assist_bible_title);

        TextView itemTitle = (TextView) viewHolder.findView(R.id.itemTitle);
        itemTitle.setText(detailModel.title);
        itemTitle.setSingleLine(true);
        itemTitle.setTextColor(getColor(R.color.black_333));
        itemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        itemTitle.setCompoundDrawablesWithIntrinsicBounds(
                context.getResources().getDrawable(detailModel.icon), null, null, null);
        return viewHolder.getRootView();
    }

    /**
     * Bang tips
     */
    private View getTipBang(TripPoaDetailModel detailModel, View view) {
        ViewHolder holder = ViewHolder.get(view, listView, R.layout.item_poa_scenery_bang_tips);
        LinearLayout containerLayout = (LinearLayout) holder.findView(R.id.llContainer);
        LinearLayout tipsContainer = (LinearLayout) holder.findView(R.id.llContainerTips);

        tipsContainer.setPadding(DisplayUtils.dpToPx(context, 10), 0, 0, 0);
        TextView itemTitle = (TextView) holder.findView(R.id.itemTitle);
        itemTitle.setTextColor(getColor(R.color.black_333));
        ImageView ivTipsRight = (ImageView) holder.findView(R.id.ivTipsRight);
        View divTop = (View) holder.findView(R.id.divTop);

        // A tap anywhere on the row posts the model as a TripPoaDetailEvent and tracks event 1087
        // with the visible text up to the first '('. split takes a regex, so the parenthesis is
        // escaped. For "Visa (3)" the label is "Visa ", and text with no '(' is sent whole. The
        // listener is set again on each bind, so it always carries the current model.
        containerLayout.setOnClickListener(v -> {
            TripPoaDetailEvent poaDetailEvent = new TripPoaDetailEvent(detailModel);
            EventBus.getDefault().post(poaDetailEvent);
            AnalysisTracker.track(1087, "邦贴士",
                    itemTitle.getText().toString().split("\\(")[0]);
        });

        // A bang title is bold 14sp with the right arrow shown and no top divider. A content row
        // is normal 12sp with the divider shown and the arrow INVISIBLE, so the arrow still takes
        // its space. Both render description as HTML.
        if (detailModel.type == TripPoaDetailType.TIP_BANG_TITLE) {// title
            itemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            itemTitle.setText(Html.fromHtml(detailModel.description));
            divTop.setVisibility(View.GONE);
            ivTipsRight.setVisibility(View.VISIBLE);
        } else if (detailModel.type == TripPoaDetailType.TIP_BANG_CONTENT) {// content
            itemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            itemTitle.setText(Html.fromHtml(detailModel.description));
            itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            divTop.setVisibility(View.VISIBLE);
            ivTipsRight.setVisibility(View.INVISIBLE);
            // On content rows the text view has its own listener, so taps on the text track the
            // model's title rather than the displayed text. Taps elsewhere in the row still reach
            // the container listener.
            itemTitle.setOnClickListener(v -> {
                TripPoaDetailEvent poaDetailEvent = new TripPoaDetailEvent(detailModel);
                EventBus.getDefault().post(poaDetailEvent);
                AnalysisTracker.track(1087, "邦贴士", detailModel.title);
            });
        }

        return holder.getRootView();
    }

    /**
     * Scenic spot content
     */
    private View getDesContent(TripPoaDetailModel detailModel, View view) {
        ViewHolder holder =
                ViewHolder.get(view, listView, R.layout.item_poa_assist);

        TextView itemTitle = (TextView) holder.findView(R.id.itemTitle);
        ImageView itemImage = (ImageView) holder.findView(R.id.itemImage);

        // Both views are hidden first so each case shows only the view it fills, and a recycled
        // row never keeps the other view visible.
        itemImage.setVisibility(View.GONE);
        itemTitle.setVisibility(View.GONE);

        // Only the four types that getGroupView routes here have a case. The two text cases differ
        // only in weight and size (bold 17sp for a second-level title, normal 14sp for body text),
        // and both wrap onto several lines.
        switch (detailModel.type) {

            case ASSIST_BIBLE_SECOND_TITLE:// second-level title
                itemTitle.setSingleLine(false);
                itemTitle.setText(detailModel.title);
                itemTitle.setTextColor(getColor(R.color.black_333));
                itemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                itemTitle.setVisibility(View.VISIBLE);
                break;

            case ASSIST_BIBLE_CONTENT_TEXT:// text
                itemTitle.setSingleLine(false);
                itemTitle.setText(detailModel.title);
                itemTitle.setTextColor(getColor(R.color.black_333));
                itemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                itemTitle.setVisibility(View.VISIBLE);
                break;

            case ASSIST_BIBLE_CONTENT_IMAGE:// image
                // For image rows the model's title holds the image URL. It is loaded once straight
                // into the view and once as a bitmap, so the view can be resized to that bitmap's
                // aspect ratio.
                ImageLoaderProxy.getInstance().loadUrlTarget(context, detailModel.title, itemImage);
                // The model is stored as a tag under the view's id. The callback below compares it
                // by identity and drops a bitmap that arrives after the recycled view has been
                // rebound to another model.
                itemImage.setTag(R.id.itemImage, detailModel);
                GlideImageLoader.getInstance().loadTargetStatic(context, detailModel.getTitle(), new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap,
                                                @Nullable Transition<? super Bitmap> glideAnimation) {
                        if (itemImage.getTag(R.id.itemImage) != detailModel) {
                            return;
                        }
                        itemImage.setImageBitmap(bitmap);
                        LinearLayout.LayoutParams layoutParams =
                                (LinearLayout.LayoutParams) itemImage.getLayoutParams();
                        // fit the screen width and keep the aspect ratio
                        int imgWidth = ScreenUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, 16);
                        layoutParams.width = imgWidth;
                        layoutParams.height =
                                imgWidth * bitmap.getHeight() / bitmap.getWidth();
                        itemImage.setLayoutParams(layoutParams);
                    }
                });
                itemImage.setVisibility(View.VISIBLE);
                break;
            case DES_TIPS:
                itemTitle.setText(detailModel.title);
                itemTitle.setSingleLine(true);
                itemTitle.setTextColor(getColor(R.color.black_333));
                itemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                // DES_TIPS reuses the content layout but is styled like the section title: one
                // bold 17sp line with the model's icon at the left.
                itemTitle.setCompoundDrawablesWithIntrinsicBounds(
                        context.getResources().getDrawable(detailModel.icon), null, null, null);
                itemTitle.setVisibility(View.VISIBLE);
                break;
        }
        return holder.getRootView();

    }

    /**
     * Tips
     */
    private View getTips(TripPoaDetailModel detailModel, View view) {
        ViewHolder holder = ViewHolder.get(view, listView, R.layout.item_poa_scenery_tips);
        RelativeLayout rlContainerTips = (RelativeLayout) holder.findView(R.id.rlContainerTips);
        rlContainerTips.setPadding(DisplayUtils.dpToPx(context, 10), 0, 0, 0);
        ImageView itemCover = (ImageView) holder.findView(R.id.itemCover);
        TextView itemTitle = (TextView) holder.findView(R.id.itemTitle);

        // TIP_CONTENT shows the tips icon with normal 14sp text. The other two types hide the icon
        // and differ in color and size (TIP_TITLE black_666 at 14sp, TIP_HEADER black_aaa at 12sp,
        // both bold). Every variant renders description as HTML.
        if (detailModel.type == TripPoaDetailType.TIP_CONTENT) {
            itemCover.setVisibility(View.VISIBLE);
            itemCover.setImageResource(R.drawable.cplan_detail_tips_icon);
            itemTitle.setTextColor(getColor(R.color.black_333));
            itemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            itemTitle.setText(Html.fromHtml(detailModel.description));
        } else {
            itemCover.setVisibility(View.GONE);

            if (detailModel.type == TripPoaDetailType.TIP_TITLE) {
                itemTitle.setTextColor(getColor(R.color.black_666));
                itemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }

            if (detailModel.type == TripPoaDetailType.TIP_HEADER) {
                itemTitle.setTextColor(getColor(R.color.black_aaa));
                itemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }
            itemTitle.setText(Html.fromHtml(detailModel.description));
        }


        return holder.getRootView();
    }

    /*
     * ---------------- inherited adapter methods ----------------
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Groups report no children, so the child accessors return placeholder values (null, 0),
        // and getChildView builds no view.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return poaDetails.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return poaDetails.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The position doubles as the id. Since hasStableIds returns false, the list does not rely
        // on an id staying with a model across data changes.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {

        // Each type goes to the builder that owns its layout. A type without a case returns
        // convertView untouched, which may be null.
        TripPoaDetailModel detailModel = (TripPoaDetailModel) getGroup(groupPosition);
        switch (detailModel.type) {
            case ASSIST_BIBLE_TITLE:// title
                return getTitleView(detailModel, convertView);
            case ASSIST_BIBLE_SECOND_TITLE:// second-level title
            case ASSIST_BIBLE_CONTENT_TEXT:// text
            case ASSIST_BIBLE_CONTENT_IMAGE:// image
                return getDesContent(detailModel, convertView);

            case DES_TIPS:
                return getDesContent(detailModel, convertView);

            case TIP_HEADER:
            case TIP_TITLE:// title
            case TIP_CONTENT:// content
                return getTips(detailModel, convertView);

            case TIP_BANG_TITLE:
            case TIP_BANG_CONTENT:
                return getTipBang(detailModel, convertView);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public int getGroupType(int groupPosition) {

        // The enum ordinal is the view type, so it always falls in 0..values().length-1, as
        // getGroupTypeCount requires. Types that share a layout, such as DES_TIPS and the bible
        // content types, still get separate recycle pools.
        return poaDetails.get(groupPosition).type.ordinal();
    }

    @Override
    public int getGroupTypeCount() {

        return TripPoaDetailType.values().length;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // No child types are declared because there are no child rows, so the base class defaults
        // are kept.
        return super.getChildType(groupPosition, childPosition);
    }

    @Override
    public int getChildTypeCount() {
        return super.getChildTypeCount();
    }


}
