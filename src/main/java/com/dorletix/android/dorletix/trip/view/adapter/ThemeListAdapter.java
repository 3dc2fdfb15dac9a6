/*
 * Renders a list of themed home items in one of three row kinds, with an optional trailing "more"
 * row. getItemViewType turns each item's type into a view-type id, and getView inflates the
 * matching layout, choosing a vertical or left/right variant from the item's layoutType. All three
 * kinds share bindThemeItem for cover, titles, favourite count and click handling.
 * Point-of-interest rows then attach a ViewPager of the item's POAs, and trip rows attach a nested
 * ListView backed by a RecommendTripAdapter. Toggling showMore changes getCount, so a change needs
 * the list notified to take effect.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.libshijiebang.pojo.recommend.HomeListItemModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.push.SchemaDispatcher;

import app.common.adapter.BaseListAdapter;
import app.image.ImageLoaderProxy;

import java.util.ArrayList;

public class ThemeListAdapter extends BaseListAdapter<HomeListItemModel>
{

    /**
     * View-type ids; getItemViewType returns the item's own type value directly, so items must
     * carry 1, 2 or 3 for a content row, and 0 is the trailing "more" row.
     */
    private static final int VIEW_TYPE_MORE = 0;//更多
    private static final int VIEW_TYPE_POA = 1;//景点
    private static final int VIEW_TYPE_IMAGE = 2;//图片
    private static final int VIEW_TYPE_TRIP = 3;//旅行

    /**
     * When true and the list is non-empty, getCount adds one extra row at the end for the "more"
     * footer.
     */
    protected boolean showMore = false;

    public ThemeListAdapter(Context context)
    {
        super(context);
    }

    /**
     * Binds the fields shared by every theme row kind; callers bind the kind-specific parts
     * afterwards.
     */
    private void bindThemeItem(final ThemeViewHolder holder, final HomeListItemModel item)
    {
        if (!TextUtils.isEmpty(item.getImgUrl()))
        {
            ImageLoaderProxy.getInstance().loadUrlTarget(context, item.getImgUrl(), holder.coverImage);
        }
        if (!TextUtils.isEmpty(item.getTitle()))
        {
            holder.titleText.setText(item.getTitle());
        }

        if (!TextUtils.isEmpty(item.getSubTitle()))
        {
            holder.subTitleText.setText(item.getSubTitle());
        }
        // The count and heart icon show only for a positive count; for example, 0 favourites hides
        // both.
        if (item.getFavouriteNumber() > 0)
        {
            holder.favNumText.setVisibility(View.VISIBLE);
            holder.favNumText.setText(item.getFavouriteNumber() + "");
            holder.favIcon.setVisibility(View.VISIBLE);
        } else
        {
            holder.favNumText.setVisibility(View.GONE);
            holder.favIcon.setVisibility(View.GONE);
        }

        // A flag of 1 shows a red count and the pressed heart; any other value shows white and the
        // normal heart.
        if (item.isFavourited == 1)
        {
            holder.favNumText.setTextColor(Color.RED);
            holder.favIcon.setImageResource(R.drawable.fav_pressed);
        } else
        {
            holder.favNumText.setTextColor(Color.WHITE);
            holder.favIcon.setImageResource(R.drawable.fav_normal);
        }
        // The top bar is hidden only when there is neither a label nor a positive favourite count.
        if (TextUtils.isEmpty(item.getLabel()) && item.getFavouriteNumber() <= 0)
        {
            holder.topContainer.setVisibility(View.GONE);
        } else
        {
            holder.topContainer.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(item.getDesc()))
        {
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(item.getDesc());
        } else
        {
            holder.descText.setVisibility(View.GONE);
        }
        holder.imageContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A status of 0 blocks navigation and shows a toast instead; any other status
                // opens the item's schema.
                if (item.getStatus() == 0)
                {
                    ToastUtils.showAppTextToast("专题已下线");
                    return;
                }
                SchemaDispatcher.getInstance().openSchema(context,item.getSchemaUrl());
            }
        });

    }

    public boolean getShowMore()
    {
        return showMore;
    }

    public void setShowMore(boolean showMore)
    {
        this.showMore = showMore;
    }

    /**
     * For example, 5 items with showMore set gives 6 rows; with no items the footer is not added
     * and the count stays 0.
     */
    @Override
    public int getCount()
    {
        int size = super.getCount();
        if (showMore && size != 0)
        {
            size++;
        }
        return size;
    }

    @Override
    public int getViewTypeCount()
    {
        return 4;
    }

    /**
     * Positions past the end of the item list, which exist only through the extra row getCount
     * adds, map to the "more" type.
     */
    @Override
    public int getItemViewType(int position)
    {
        if (position < items.size())
        {
            return Integer.valueOf(getItem(position).getType());
        } else
        {
            return VIEW_TYPE_MORE;
        }
    }   //End of method getItemViewType

    /**
     * Builds the adapter and loads the given list at once.
     */
    public ThemeListAdapter(Context context, ArrayList<HomeListItemModel> list)
    {
        this(context);
        setItems(list);
    }

    /**
     * The layout variant, vertical or left/right, is chosen on inflation; a recycled view is
     * inflated again when its variant differs from the item's layoutType.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // ListView hands back only views of the same view type, so the tag on a recycled view
        // belongs to this case's holder class.
        switch (getItemViewType(position))
        {
            case VIEW_TYPE_MORE:
                // The footer is inflated anew on every call, and any recycled view is ignored.
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_more_one_new, null);
                ((TextView) convertView.findViewById(R.id.no_more_data)).setVisibility(View.VISIBLE);
                break;
            case VIEW_TYPE_IMAGE:
                ThemeViewHolder imageHolder;
                // A recycled view is reused only if its recorded variant matches the item; for
                // example, a vertical view given an item whose layoutType is 2 is replaced by a
                // newly inflated left/right layout.
                if(null==convertView || ((ThemeViewHolder) convertView.getTag()).vertical != (1 == items.get(position).layoutType))
                {
                    if (1 == items.get(position).layoutType)
                    {//vertical
                        convertView = LayoutInflater.from(context).inflate(R.layout.layout_theme_image, null);
                    } else
                    {//horizontal
                        convertView = LayoutInflater.from(context).inflate(R.layout.layout_theme_image_lr, null);
                    }
                    imageHolder = new ThemeViewHolder(convertView);
                    // Records which variant was inflated so the check above can compare against it
                    // on the next recycle.
                    imageHolder.vertical = 1 == items.get(position).layoutType;
                    convertView.setTag(imageHolder);
                }
                else {
                    imageHolder = (ThemeViewHolder) convertView.getTag();
                }
                bindThemeItem(imageHolder, getItem(position));
                break;
            case VIEW_TYPE_POA:
                final ThemePoaViewHolder poaHolder;
                if (null == convertView || ((ThemeViewHolder) convertView.getTag()).vertical != (1 == items.get(position).layoutType))
                {
                    if (1 == items.get(position).layoutType)
                    {
                        convertView = LayoutInflater.from(context).inflate(R.layout.layout_theme_poa, null);
                    } else
                    {
                        convertView = LayoutInflater.from(context).inflate(R.layout.layout_theme_poa_lr, null);
                    }
                    poaHolder = new ThemePoaViewHolder(convertView);
                    poaHolder.vertical = 1 == items.get(position).layoutType;
                    convertView.setTag(poaHolder);
                } else
                {
                    poaHolder = (ThemePoaViewHolder) convertView.getTag();
                }
                bindThemeItem(poaHolder, getItem(position));
                // Divider is hidden for POA rows regardless of position.
                poaHolder.divider.setVisibility(View.GONE);
                // A new pager adapter is built on every bind with this item's POAs, replacing
                // whatever the recycled pager showed.
                ThemePoaAdapter poaAdapter = new ThemePoaAdapter(context, getItem(position).getPoas());
                poaHolder.viewPager.setPageMargin(context.getResources().getDimensionPixelOffset(R.dimen.common_mid_gap));
                poaHolder.viewPager.setAdapter(poaAdapter);
                // Touches anywhere on the wider container are passed on to the pager, so swipes
                // outside the pager's own bounds still page it.
                poaHolder.poaContainer.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return poaHolder.viewPager.dispatchTouchEvent(event);
                    }
                });
                break;
            case VIEW_TYPE_TRIP:
                ThemeTripViewHolder viewHolder;
                if (null == convertView || ((ThemeViewHolder) convertView.getTag()).vertical != (1 == items.get(position).layoutType))
                {
                    if (1 == items.get(position).layoutType)
                    {
                        convertView = LayoutInflater.from(context).inflate(R.layout.layout_theme_with_trip, null);
                    } else
                    {
                        convertView = LayoutInflater.from(context).inflate(R.layout.layout_theme_with_trip_lr, null);
                    }
                    viewHolder = new ThemeTripViewHolder(convertView);
                    viewHolder.vertical = 1 == items.get(position).layoutType;
                    convertView.setTag(viewHolder);
                } else
                {
                    viewHolder = (ThemeTripViewHolder) convertView.getTag();
                }
                HomeListItemModel item = getItem(position);
                bindThemeItem(viewHolder, item);
                // As with POA rows, the divider is always hidden here.
                viewHolder.divider.setVisibility(View.GONE);
                BaseListAdapter<HomeListItemModel.RecommendTripsEntity> adapter = new RecommendTripAdapter(context);
                // The item's trip list is cast to ArrayList because setItems takes that type.
                ArrayList<HomeListItemModel.RecommendTripsEntity> trips = (ArrayList<HomeListItemModel.RecommendTripsEntity>) item.getRecommendTrips();
                ArrayList<String> labels = item.getTags();
                // The theme's own tags overwrite each trip's tags, so the nested rows show the
                // theme labels; when the theme has no tags, the trips keep their own.
                if (labels != null)
                {
                    for (HomeListItemModel.RecommendTripsEntity trip : trips)
                    {
                        trip.setTags(labels);
                    }
                }
                adapter.setItems(trips);
                // A new nested adapter is set on every bind, so the inner list always reflects the
                // current item.
                viewHolder.listView.setAdapter(adapter);

                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Used only as a view tag for ListView rows, not with a RecyclerView; vertical tells which
     * layout variant the holder's view was inflated from.
     */
    class ThemeViewHolder extends RecyclerView.ViewHolder
    {
        ImageView coverImage;
        TextView titleText;
        TextView subTitleText;
        TextView descText;
        View divider;
        RelativeLayout imageContainer;
        TextView favNumText;
        ImageView favIcon;
        RelativeLayout topContainer;
        boolean vertical;

        public ThemeViewHolder(View view)
        {
            super(view);
            coverImage = (ImageView) view.findViewById(R.id.iv_theme_cover);
            titleText = (TextView) view.findViewById(R.id.tv_theme_title);
            subTitleText = (TextView) view.findViewById(R.id.tv_theme_title_two);
            descText = (TextView) view.findViewById(R.id.tv_theme_desc);
            divider = view.findViewById(R.id.view_divider);
            imageContainer = (RelativeLayout) view.findViewById(R.id.rl_theme_image);
            favNumText = (TextView) view.findViewById(R.id.tv_fav_num);
            favIcon = (ImageView) view.findViewById(R.id.iv_isfavorited);
            topContainer = (RelativeLayout) view.findViewById(R.id.rl_theme_top);
        }
    }

    /**
     * Adds the nested trip ListView found in the trip layouts.
     */
    class ThemeTripViewHolder extends ThemeViewHolder
    {
        ListView listView;

        public ThemeTripViewHolder(View view)
        {
            super(view);
            listView = (ListView) view.findViewById(R.id.lv_business_trip);
        }
    }

    /**
     * Adds the POA pager and the container whose touches are forwarded to it.
     */
    class ThemePoaViewHolder extends ThemeViewHolder {
        ViewPager viewPager;
        LinearLayout poaContainer;

        public ThemePoaViewHolder(View view) {
            super(view);
            viewPager = (ViewPager) view.findViewById(R.id.vp_poa);
            poaContainer = (LinearLayout) view.findViewById(R.id.ll_vp_poa);
        }
    }

}
