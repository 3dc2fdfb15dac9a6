/*
 * Adapter that lays out tip categories as numbered groups whose children are rich-content entries,
 * each shown as a text block or a full-width image. The constructor filters out empty categories
 * and gathers every image URL in display order. Tapping an image can then open the photo browser
 * at that image's index in the whole list. Images load through Glide into a target that checks the
 * view tag before binding, since rows are recycled.
 */
package com.dorletix.android.dorletix.trip.view.tips;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.libshijiebang.ui.PhotoBrowserActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletixBase.base.ViewHolder;
import com.dorletix.googlemap.model.CPlanDetail;
import com.dorletix.googlemap.model.ContentEntity;
import com.zejian.emotionkeyboard.utils.ScreenUtils;

import app.image.glide.GlideImageLoader;

import java.util.ArrayList;

public class TipsExpandableAdapter extends BaseExpandableListAdapter {

    private ArrayList<CPlanDetail.DetailContent.TipCate.CategoryItem> categories;
    private ArrayList<String> imageUrls;
    private Context context;

    public TipsExpandableAdapter(Context context, ArrayList<CPlanDetail.DetailContent.TipCate.CategoryItem> categories) {
        // Fills a new list, so the caller's list is left unfiltered.
        this.categories = new ArrayList<>();
        this.imageUrls = new ArrayList<>();
        this.context = context;

        //过滤空数据
        for (CPlanDetail.DetailContent.TipCate.CategoryItem categoryItem : categories) {
            // Categories with null or empty content are skipped, so every kept group has at least
            // one child and getChildrenCount does not hit a null list.
            if (categoryItem.content_rich == null || categoryItem.content_rich.size() == 0) {
                continue;
            }
            this.categories.add(categoryItem);

            //收集图片url
            for (ContentEntity contentEntity : categoryItem.content_rich) {
                // Only entries typed img are collected, in the order they appear across the kept
                // categories; the photo browser pages through them in this order.
                if ("img".equals(contentEntity.getType())) {
                    imageUrls.add(contentEntity.getValue());
                }
            }
        }
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return categories.get(groupPosition).content_rich.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categories.get(groupPosition).content_rich.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.item_tips_group);

        TextView tvTipsIndex = (TextView) holder.findView(R.id.tvTipsIndex);
        // Positions are one-based and padded to two digits: position 0 shows 01, position 9 shows
        // 10, and position 99 shows 100.
        String index = groupPosition + 1 < 10 ? "0" + (groupPosition + 1) : String.valueOf(groupPosition + 1);
        // The font is loaded from assets again on each bind.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/time_subfont.ttf");
        tvTipsIndex.setTypeface(tf);
        tvTipsIndex.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f);
        tvTipsIndex.setText(index);

        return holder.getRootView();
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.item_tips_child);

        LinearLayout TipsText = (LinearLayout) holder.findView(R.id.TipsText);
        TextView tvBibleDetailText = (TextView) holder.findView(R.id.tvBibleDetailText);
        LinearLayout TipsImg = (LinearLayout) holder.findView(R.id.TipsImg);
        final ImageView ivBibleDetailImg = (ImageView) holder.findView(R.id.ivBibleDetailImg);
        final ContentEntity child = (ContentEntity) getChild(groupPosition, childPosition);
        // Type id 0 shows the text block and 1 the image block; each case hides the other block
        // because the row may be recycled from the other kind.
        switch (TripUtils.getBibleContentTypeId(child.getType())) {
            case 0: {
                TipsText.setVisibility(View.VISIBLE);
                TipsImg.setVisibility(View.GONE);
                tvBibleDetailText.setText(child.getValue());
                break;
            }
            case 1: {
                TipsImg.setVisibility(View.VISIBLE);
                TipsText.setVisibility(View.GONE);
                // Tagging the view with this child's URL lets the load callback tell whether the
                // row still shows this child when the bitmap arrives.
                ivBibleDetailImg.setTag(R.id.ivBibleDetailImg, child.getValue());
                SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (ivBibleDetailImg != null
                                && ivBibleDetailImg.getTag(R.id.ivBibleDetailImg) == child.getValue()) {
                            ivBibleDetailImg.setImageBitmap(resource);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivBibleDetailImg.getLayoutParams();
                            // Width is the screen width less 8dp on each side, and height keeps
                            // the bitmap's aspect ratio: for a 1032px width and an 800x600 bitmap,
                            // height is 1032*600/800 = 774px.
                            int scW = (ScreenUtils.getScreenWidth(context) - DisplayUtils.dip2px(
                                    context, 8.0F) * 2);
                            int w = resource.getWidth();
                            int h = resource.getHeight();
                            params.width = scW;
                            //按比例设置图片高度
                            params.height = scW * h / w;
                            ivBibleDetailImg.setLayoutParams(params);
                        }
                    }
                };
                GlideImageLoader.loadTargetStatic(context, child.getValue(), target);
                //查看大图
                ivBibleDetailImg.setOnClickListener(v -> {
                    // indexOf returns the first match, so a URL used twice opens at its first
                    // occurrence.
                    int position = imageUrls.indexOf(child.getValue());
                    PhotoBrowserActivity.start(context, imageUrls, position);
                });
                break;
            }
        }

        return holder.getRootView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable; image taps go through the image view's own listener
        // instead.
        return false;
    }


}
