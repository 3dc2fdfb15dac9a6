/*
 * Turns a list of trip detail models into expandable-list rows, picking a layout and binding logic
 * from each group's type. getGroupView dispatches on the type to one of the build*View methods.
 * Each of these gets its holder from ViewHolder.get and calls setupDashline. Child rows always go
 * through the traffic-step builder. Taps on map and traffic-step rows post groupWhichMap, and for
 * steps also the step's whichMap, through TripUtils. Image rows open a photo browser, and bible
 * rows open PoaBibleActivity. The list, travel mode, map index and intent model are fixed at
 * construction and shared by every builder.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.libshijiebang.ui.PhotoBrowserActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaBibleIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel.TripPoaDetailType;
import com.dorletix.android.dorletix.trip.model.bible.PoaBibleActivity;
import com.dorletix.android.dorletix.trip.offline.OfflineModeHelper;
import com.dorletix.android.dorletix.trip.view.tripdetail.CustomDashline;
import com.dorletix.android.dorletixBase.base.AbsBasePagerAdapter;
import com.dorletix.android.dorletixBase.base.BasePageChangeListener;
import com.dorletix.android.dorletixBase.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import app.image.ImageLoaderProxy;

public class PoaDetailExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Held by reference; the group count and every lookup read this list directly, so changing it
     * later needs a data-set-changed notification to redraw.
     */
    private List<TripPoaDetailModel> groups;
    private int travelMode;// 交通方式
    private final ExpandableListView listView;
    /**
     * Index posted through TripUtils when a map row or a traffic-step row is tapped.
     */
    private int groupWhichMap;

    /**
     * Supplies the trip id for resolving offline image URLs and the title shown in the photo
     * browser.
     */
    private PoaDetailIntentModel intentModel;

    public PoaDetailExpandableAdapter(Context context, List<TripPoaDetailModel> groups, ExpandableListView listView, int travelMode,
            int groupWhichMap, PoaDetailIntentModel intentModel) {
        this.listView = listView;
        this.context = context;
        this.groups = groups;
        this.travelMode = travelMode;
        this.groupWhichMap = groupWhichMap;
        this.intentModel = intentModel;
    }

    private int getColor(int id) {
        return context.getResources().getColor(id);
    }

    /**
     * 构造一个含圣经的view
     */
    private View buildBibleView(final TripPoaDetailModel bean, View convertView, ViewGroup parent) {

        // The bibles list must hold at least one entry, because the first one is read without a
        // size check.
        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.item_poa_bible_layout);

        ImageView icon1 = holder.findView(R.id.ivBibleIcon1);
        ImageView icon2 = holder.findView(R.id.ivBibleIcon2);

        TextView des1 = holder.findView(R.id.tvBibleDes1);
        TextView des2 = holder.findView(R.id.tvBibleDes2);

        View div = holder.findView(R.id.bibleDivider);

        setupDashline(holder);

        icon1.setImageResource(bean.bibles.get(0).getIconRes());
        des1.setText(bean.bibles.get(0).getDescription());

        // The second row and its divider start hidden and are shown only when there are two or
        // more bibles; entries past the second are never displayed.
        div.setVisibility(View.GONE);
        icon2.setVisibility(View.GONE);
        des2.setVisibility(View.GONE);

        if (bean.bibles.size() > 1) {

            div.setVisibility(View.VISIBLE);
            des2.setVisibility(View.VISIBLE);
            icon2.setVisibility(View.VISIBLE);
            des2.setText(bean.bibles.get(1).getDescription());
            icon2.setImageResource(bean.bibles.get(1).getIconRes());
        }

        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh intent model carries only the row's poaId and tripId into
                // PoaBibleActivity.start.
                PoaBibleIntentModel intentModel = new PoaBibleIntentModel();
                intentModel.poaId = bean.poaId;
                intentModel.tripId = bean.tripId;
                PoaBibleActivity.start(context, intentModel);
            }
        });

        return holder.getRootView();
    }

    /**
     * 构造一个普通view
     */
    private View buildCommonView(int groupPosition, final TripPoaDetailModel bean, View convertView, ViewGroup parent) {

        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.item_poa_common_group);

        TextView title = holder.findView(R.id.itemTitle);
        TextView des = holder.findView(R.id.itemDescription);

        setupDashline(holder);
        holder.findView(R.id.div);
        // The description row collapses when empty, so a row with only a title takes no space for
        // a blank description.
        if (TextUtils.isEmpty(bean.getDescription())) {
            des.setVisibility(View.GONE);
        } else {
            des.setVisibility(View.VISIBLE);
            des.setText(bean.description);
        }

        // The title is cleared as well as hidden when empty, so a reused view keeps no stale text;
        // otherwise the title is rendered as HTML.
        if (TextUtils.isEmpty(bean.title)) {
            title.setVisibility(View.GONE);
            title.setText("");
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(Html.fromHtml(bean.title));
        }

        return holder.getRootView();

    }

    /**
     * 构造一个头部描述view
     */
    private View buildHeaderView(int groupPosition, TripPoaDetailModel bean, View convertView, ViewGroup parent) {

        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.item_poa_traffic_header);

        TextView des = holder.findView(R.id.itemDescription);

        setupDashline(holder);

        // Header rows always show the description as plain text, even when it is empty.
        des.setVisibility(View.VISIBLE);
        des.setText(bean.description);
        return holder.getRootView();
    }

    /**
     * 构造一个很多图片的类型
     */
    private View buildImgsView(View convertView, final TripPoaDetailModel bean, ViewGroup parent) {

        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.item_poa_traffic_imgs);
        ViewPager vpImgs = holder.findView(R.id.vpImgs);
        setupDashline(holder);

        final TextView tvIndex = holder.findView(R.id.tvIndex);
        // Shows the image count, e.g. three URLs give "共3张图片，请点击查看".
        tvIndex.setText("共" + bean.imgUrls.size() + "张图片，请点击查看");

        // The pager builds one center-cropped full-size ImageView per URL and loads it with a
        // placeholder drawable until the image arrives.
        vpImgs.setAdapter(new AbsBasePagerAdapter<String>(bean.imgUrls) {

            @Override
            public View createView(final int position) {
                ImageView img = new ImageView(context);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageLoaderProxy.getInstance().loadUrlWithSize(context, bean.imgUrls.get(position), R.drawable.sjb_pic_holder_big, img);

                img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // A tap maps the row's URLs to local ones for this trip. The browser then
                        // opens at the tapped position, and the cast requires the returned list to
                        // be an ArrayList.
                        List<String> localUrlList = OfflineModeHelper.getInstance().resolveLocalUrlList(intentModel.getTripId(), bean.imgUrls,
                                2);
                        PhotoBrowserActivity.startWithTitle(context, intentModel.title, (ArrayList<String>) localUrlList, position);
                    }
                });
                return img;
            }
        });

        vpImgs.setOnPageChangeListener(new BasePageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }
        });
        return holder.getRootView();
    }

    /**
     * 构造日本交通的view
     */
    private View buildJapanView(View convertView, TripPoaDetailModel bean, ViewGroup parent) {

        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.item_poa_traffic_japan);
        holder.findView(R.id.ll_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        setupDashline(holder);
        return holder.getRootView();
    }

    /**
     * 构造一个地图入口view
     */
    private View buildMapView(View convertView, TripPoaDetailModel bean, ViewGroup parent) {

        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.item_poa_traffic_map);
        // The whole row is the map entry point; its icon is set on every bind.
        View root = holder.getRootView();
        ImageView mapImg = holder.findView(R.id.ivMapIcon);
        mapImg.setImageResource(R.drawable.cplan_detail_palce_location);

        setupDashline(holder);

        root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Posts only the group-level map index, unlike traffic steps, which also post
                // their own whichMap.
                TripUtils.postIntPairFirst(groupWhichMap);
            }
        });
        return root;
    }

    /**
     * 构造小贴士的view
     */
    private View buildTipView(TripPoaDetailModel bean, View convertView, ViewGroup parent) {

        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.item_poa_tips);

        TextView title = holder.findView(R.id.itemTitle);
        setupDashline(holder);

        // Margins and the typeface are reset first, so only TIP_TITLE ends up bold with 10dp
        // margins. Every tip type uses 14sp text rendered from the description as HTML.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
        params.topMargin = 0;
        params.bottomMargin = 0;

        title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        if (bean.type == TripPoaDetailModel.TripPoaDetailType.TIP_CONTENT) {

            // Content tips are styled black and return here, without passing the TIP_TITLE or
            // TIP_HEADER checks below.
            title.setTextColor(getColor(R.color.black_common));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setText(Html.fromHtml(bean.description));
        } else {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            if (bean.type == TripPoaDetailModel.TripPoaDetailType.TIP_TITLE) {

                title.setTextColor(getColor(R.color.orange_like));
                title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                // 10dp is converted to pixels for the device density before it is used as a
                // margin.
                params.topMargin = DisplayUtils.dpToPx(context, 10.0F);
                params.bottomMargin = DisplayUtils.dpToPx(context, 10.0F);
            }

            if (bean.type == TripPoaDetailModel.TripPoaDetailType.TIP_HEADER) {
                title.setTextColor(getColor(R.color.black_common));
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }

            title.setText(Html.fromHtml(bean.description));
        }
        // The params object was changed in place, so setting it again makes the layout pick up the
        // new margins.
        title.setLayoutParams(params);
        return holder.getRootView();
    }

    /**
     * 构造交通步骤的view
     */
    private View buildTrafficView(int groupPosition, View convertView, final TripPoaDetailModel bean, boolean isExpanded, ViewGroup parent) {

        // Used for both group steps and all child rows; the indicator stays hidden and the divider
        // invisible unless the type checks below change them.
        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.item_poa_traffic);

        View root = holder.getRootView();
        View div = holder.findView(R.id.div);
        View viewSpace = holder.findView(R.id.viewSpace);
        setupDashline(holder);
        ImageView but = holder.findView(R.id.ivIndicator);
        ImageView icon = holder.findView(R.id.ivNav);
        ImageView arrowIcon = holder.findView(R.id.ivArrow);
        TextView title = holder.findView(R.id.itemTitle);
        TextView des = holder.findView(R.id.itemDescription);

        icon.setImageResource(bean.icon);

        but.setVisibility(View.GONE);
        div.setVisibility(View.INVISIBLE);

        title.setTextColor(getColor(R.color.gray));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setText(Html.fromHtml(bean.title));
        des.setText(bean.description);

        // Substeps get a 10dp spacer, a white background and a visible divider, which sets them
        // apart from their parent step.
        if (bean.type == TripPoaDetailType.TRAFFIC_SUBSTEP) {
            ViewGroup.LayoutParams lp = viewSpace.getLayoutParams();
            lp.width = DisplayUtils.dpToPx(context, 10.0F);
            viewSpace.setLayoutParams(lp);
            root.setBackgroundColor(getColor(R.color.white));
            div.setVisibility(View.VISIBLE);
        } else if (bean.type == TripPoaDetailType.TRAFFIC_STEP) {
            div.setVisibility(View.VISIBLE);
            // The expand indicator appears only on steps that have children; isExpanded selects
            // the pressed or the normal drawable.
            if (bean.subList != null && bean.subList.size() > 0) {
                but.setVisibility(View.VISIBLE);
                if (isExpanded) {
                    but.setImageResource(R.drawable.tab_on_btn_pressed);
                    div.setVisibility(View.VISIBLE);
                } else {
                    but.setImageResource(R.drawable.tab_on_btn_normal);
                    div.setVisibility(View.VISIBLE);
                }

            }
        }

        holder.getRootView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The click is bound for every type, but only TRAFFIC_STEP rows post their map
                // indices; substep and child taps do nothing.
                if (bean.type == TripPoaDetailType.TRAFFIC_STEP) {
                    TripUtils.postIntPair(groupWhichMap, bean.whichMap);
                }
            }
        });

        return holder.getRootView();
    }

    /**
     * 显示一个无下划线的view
     */
    private View buildWithoutUnderscoreView(TripPoaDetailModel bean, View convertView, ViewGroup parent) {

        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.item_poa_traffic_without_underscore);

        TextView title = holder.findView(R.id.itemTitle);
        TextView description = holder.findView(R.id.itemDescription);
        setupDashline(holder);

        // Only DES_HEADER shows the description below the title; any other type shows just the
        // HTML title.
        if (bean.type == TripPoaDetailModel.TripPoaDetailType.DES_HEADER) {

            description.setVisibility(View.VISIBLE);

            title.setText(Html.fromHtml(bean.title));
            description.setText(bean.description);
        } else {
            description.setVisibility(View.GONE);
            title.setText(Html.fromHtml(bean.title));

        }

        return holder.getRootView();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child position must be below getChildrenCount for this group, since subList is
        // indexed directly.
        TripPoaDetailModel group = (TripPoaDetailModel) getGroup(groupPosition);
        return group.subList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        TripPoaDetailModel bean = (TripPoaDetailModel) getChild(groupPosition, childPosition);
        // The enum ordinal serves as the view type, so a recycled child view only comes from rows
        // of the same type.
        return bean.type.ordinal();
    }

    @Override
    public int getChildTypeCount() {
        // Equal to the number of enum values, which keeps every ordinal returned as a type inside
        // the range the list view allows.
        return TripPoaDetailType.values().length;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        TripPoaDetailModel bean = (TripPoaDetailModel) getChild(groupPosition, childPosition);
        // Every child, whatever its type, is drawn by the traffic builder with isExpanded false,
        // so children never show an expanded indicator.
        return buildTrafficView(groupPosition, convertView, bean, false, parent);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group counts as having no children, and so does a null subList.
        if (getGroup(groupPosition) == null) {
            return 0;
        }
        return ((TripPoaDetailModel) getGroup(groupPosition)).subList != null ? ((TripPoaDetailModel) getGroup(groupPosition)).subList.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Matches getGroupTypeCount, so each type draws recycled views only from its own pool and
        // ViewHolder.get sees a matching layout.
        return groups.get(groupPosition).type.ordinal();
    }

    @Override
    public int getGroupTypeCount() {
        return TripPoaDetailType.values().length;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TripPoaDetailModel bean = (TripPoaDetailModel) getGroup(groupPosition);

        // DES_COMMON and DES_TIPS share one layout, and the three tip types share another. Any
        // type without a case returns convertView exactly as it was passed in.
        switch (bean.type) {

        case DES_COMMON:// 普通描述
        case DES_TIPS:
            convertView = buildCommonView(groupPosition, bean, convertView, parent);
            break;
        case DES_WITHOUT_UNDERSCORE:// "无下划线模式"
            convertView = buildWithoutUnderscoreView(bean, convertView, parent);
            break;
        case DES_HEADER:
            convertView = buildHeaderView(groupPosition, bean, convertView, parent);
            break;
        case BIBLES:
            convertView = buildBibleView(bean, convertView, parent);
            break;
        case TIP_TITLE:// tips标题和内容
        case TIP_CONTENT:
        case TIP_HEADER:
            convertView = buildTipView(bean, convertView, parent);
            break;
        case TRAFFIC_IMG:
            convertView = buildImgsView(convertView, bean, parent);
            break;
        case TRAFFIC_MAP:
            convertView = buildMapView(convertView, bean, parent);
            break;
        case TRAFFIC_STEP:// 交通一步
            convertView = buildTrafficView(groupPosition, convertView, bean, isExpanded, parent);
            break;
        default:
            break;
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not follow an item when the list changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected, so only the click listeners set in the builders react to
        // taps on child rows.
        return false;
    }

    private void setupDashline(ViewHolder holder) {
        // Every layout passed here must contain a CustomDashline with this id, because the result
        // is used without a null check.
        CustomDashline dashline = holder.findView(R.id.tarfficLine);
        // 15 为步行方式
        dashline.setIsWalk(travelMode == 15);
    }

}
