/*
 * Renders a place's hot dishes as numbered rows, each with foreign and Chinese titles and
 * descriptions, an image that opens a photo browser, and "不错" and "一般" vote buttons with counts.
 * Each bind looks up any earlier vote in HotDishDao under a key made from the place id and the
 * dish id. It highlights the matching button, and when no vote exists it forwards taps to the
 * OnPraiseClickListener. The listener's owner does the network call and records the vote, then
 * calls setDiets, which redraws the rows with the new state.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.hot;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageLoaderProxy;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.ui.PhotoBrowserActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.HotMode;
import com.dorletix.android.dorletix.trip.view.diet.guide.hot.praise.HotDishDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个热菜的Adapter
 */
public class DishHotAdapter extends BaseAdapter{
    /**
     * These values are both the vote type passed to the listener and the stored vote states
     * matched in getView. A stored 0 means no vote.
     */
    public static final int GOOD_TYPE = 1;
    public static final int BAD_TYPE = 2;
    private List<HotMode.Diet> diets=new ArrayList<>();
    private Context context;

    /** 选中的不错 */
    private Drawable praiseSelected;
    /** 未选中的不错 */
    private Drawable praiseUnselected;
    /** 选中的一般 */
    private Drawable reduceSelected;
    /** 未选中的一般 */
    private Drawable reduceUnselected;


    private Typeface typeface;
    /**
     * Prefix of the vote lookup key, set together with the list in setDiets.
     */
    private int poiId;

    @Override
    public HotMode.Diet getItem(int position) {
        return diets.get(position);
    }

    private OnPraiseClickListener listener;

    /**
     * Receives the vote type, the dish id and the row position, which the caller can pass to
     * getItem to update that dish.
     */
    public interface OnPraiseClickListener {
        void onPraiseClick(int type,long id,int position);
    }
    public void setOnPraiseClickListener(OnPraiseClickListener listener){
        this.listener = listener;
    }
    /**
     * Drawables and the typeface are loaded once here and shared by every row, instead of being
     * loaded on each bind.
     */
    public DishHotAdapter(Context context) {
        this.context = context;
        reduceSelected = context.getResources().getDrawable(R.drawable.icon_reduce_select);
        reduceUnselected = context.getResources().getDrawable(R.drawable.icon_reduce_unselect);
        praiseSelected = context.getResources().getDrawable(R.drawable.icon_praise_select);
        praiseUnselected = context.getResources().getDrawable(R.drawable.icon_praise_unselect);
        typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/din_condensed_bold.ttf");
    }

    @Override
    public int getCount() {
        return diets.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dish_hot, null);
            viewHolder = new ViewHolder();
            viewHolder.positionView = (TextView) ViewUtils.findChildView(convertView, R.id.tvPosition);
            // The typeface is applied only when the row is created, since recycled rows keep it.
            viewHolder.positionView.setTypeface(typeface);
            viewHolder.foreignTitleView = (TextView) ViewUtils.findChildView(convertView, R.id.tvETitle);
            viewHolder.foreignDescView = (TextView) ViewUtils.findChildView(convertView, R.id.tvEDesc);
            viewHolder.imageView = (ImageView) ViewUtils.findChildView(convertView, R.id.ivImage);
            viewHolder.chinaTitleView = (TextView) ViewUtils.findChildView(convertView, R.id.tvCTitle);
            viewHolder.chinaDescView = (TextView) ViewUtils.findChildView(convertView, R.id.tvCDesc);
            viewHolder.praiseView = (TextView) ViewUtils.findChildView(convertView, R.id.tvPrise);
            viewHolder.noPraiseView = (TextView) ViewUtils.findChildView(convertView, R.id.tvNoPrise);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final HotMode.Diet diet = diets.get(position);
        // The 1-based rank is zero-padded to two digits: position 0 shows "01" and position 11
        // shows "12".
        viewHolder.positionView.setText(String.format("%02d", (position + 1)));
        viewHolder.foreignTitleView.setText(diet.getForeignTitle());
        viewHolder.foreignDescView.setText(diet.getForeignDesc());
        viewHolder.chinaTitleView.setText(diet.getChinaTitle());
        viewHolder.chinaDescView.setText(diet.getChinaDesc());
        String imageUrl = diet.getImg();
        // INVISIBLE rather than GONE keeps the image's space, so rows without a picture keep the
        // same layout.
        if (TextUtils.isEmpty(imageUrl)) {
            viewHolder.imageView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            ImageLoaderProxy.getInstance().loadUrlNoPlaceholder(context, diet.getImg(), viewHolder.imageView);
        }
        // The key joins the decimal digits of poiId and the dish id, so poiId 12 and dish 345 give
        // 12345. DishHotFragment builds the same key when it records a vote, so the two formulas
        // must stay in step.
        Long planValue = Long.valueOf(String.valueOf(poiId) + String.valueOf(diet.getId()));
        // Read once per bind and captured by the click listeners, so a vote recorded later takes
        // effect only after the next refresh.
        final int praiseState = HotDishDao.getInstance().getPraiseValue(planValue);
        viewHolder.praiseView.setText("不错(" + diet.getGoodNum() + ")");
        viewHolder.noPraiseView.setText("一般(" + diet.getBadNum() + ")");

        // Both buttons are reset to the unselected look first, because a recycled row may still
        // show another dish's selection.
        viewHolder.praiseView.setCompoundDrawablesWithIntrinsicBounds(praiseUnselected,null,null,null);
        viewHolder.praiseView.setTextColor(context.getResources().getColor(R.color.black_666));
        viewHolder.noPraiseView.setCompoundDrawablesWithIntrinsicBounds(reduceUnselected,null,null,null);
        viewHolder.noPraiseView.setTextColor(context.getResources().getColor(R.color.black_666));


        // The browser gets a one-item list holding this dish's image and opens at index 0.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击打开大图
                ArrayList<String> urls = new ArrayList<>();
                urls.add(diet.getImg());
                PhotoBrowserActivity.startWithTitle(context,"",urls,0);
            }
        });


        viewHolder.praiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored once this dish has a stored vote, or when no listener is set.
                if (listener != null && praiseState == 0) {
                    listener.onPraiseClick(GOOD_TYPE,diet.getId(),position);
                }

            }
        });

        viewHolder.noPraiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && praiseState == 0) {
                    listener.onPraiseClick(BAD_TYPE,diet.getId(),position);
                }
            }
        });

        // Only the button matching the stored vote is highlighted. Any other value, including 0,
        // leaves both buttons unselected.
        switch (praiseState) {
            case DishHotAdapter.BAD_TYPE: {
                viewHolder.noPraiseView.setCompoundDrawablesWithIntrinsicBounds(reduceSelected,null,null,null);
                viewHolder.noPraiseView.setTextColor(context.getResources().getColor(R.color.button_normal));

            }
            break;
            case DishHotAdapter.GOOD_TYPE: {
                viewHolder.praiseView.setCompoundDrawablesWithIntrinsicBounds(praiseSelected,null,null,null);
                viewHolder.praiseView.setTextColor(context.getResources().getColor(R.color.button_normal));
            }
            break;
        }
        return convertView;
    }

    /**
     * poiId is updated even when the list is ignored. A null or empty list keeps the previous rows
     * and skips the refresh, and a non-empty list is held by reference.
     */
    public void setDiets(List<HotMode.Diet> diets,int poiId) {
        this.poiId = poiId;
        if (diets != null && diets.size()>0) {
            this.diets = diets;
            notifyDataSetChanged();
        }
    }

    static class ViewHolder {
        TextView positionView;
        TextView foreignTitleView;
        TextView foreignDescView;

        ImageView imageView;

        TextView chinaTitleView;
        TextView chinaDescView;

        TextView praiseView;
        TextView noPraiseView;




    }
}
