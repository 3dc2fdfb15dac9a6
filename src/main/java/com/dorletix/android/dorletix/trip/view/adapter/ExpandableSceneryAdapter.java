/*
 * Renders a place's detail page as a flat run of group rows in an ExpandableListView. No row ever
 * has children. getGroupView reads each model's type and hands the row to one bind method, which
 * gets a recycled or new view from ViewHolder.get for its layout and fills it from the model. The
 * type's enum ordinal is the row's view type, so a recycled view always matches its layout. Taps
 * either post parameterless or index-carrying EventBus events, or call a listener supplied on the
 * model. The near-tab row writes the selected index and a loading flag back into its model, so a
 * later rebind shows the same state.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.support.design.widget.TabLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.common.utils.HtmlUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.AskCardEvent;
import com.dorletix.android.dorletix.event.LoadMoreEvent;
import com.dorletix.android.dorletix.event.NearRefreshEvent;
import com.dorletix.android.dorletix.event.OffsetEvent;
import com.dorletix.android.dorletix.event.TripPoaDetailEvent;
import com.dorletix.android.dorletix.event.VoicePlayEvent;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModelWrapper;
import com.dorletix.android.dorletix.trip.model.TripSupportedTypes;
import com.dorletix.android.dorletix.trip.view.mapnear.GooglePlace;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripSceneryPoaFragment;
import com.dorletix.android.dorletix.utils.ClipboardUtils;
import com.dorletix.android.dorletix.utils.FormatUtils;
import com.dorletix.android.dorletix.widget.ChildListView;
import com.dorletix.android.dorletix.widget.RatingBar;
import com.dorletix.android.dorletixBase.base.ViewHolder;
import com.dorletix.googlemap.model.CPlanDetail;
import com.dorletix.googlemap.model.Merchandises;
import com.dorletix.android.common.utils.DisplayUtils;
import app.image.ImageLoaderProxy;
import app.image.glide.GlideImageLoader;
import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ExpandableSceneryAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Kept as passed, not copied. getGroupCount, getGroup and getGroupType read it on every call,
     * so changing the caller's list changes what the adapter reports.
     */
    private List<TripPoaDetailModel> models;
    /**
     * Every bind method passes this to ViewHolder.get as the list for its layout, instead of the
     * parent argument given to getGroupView.
     */
    private final ExpandableListView listView;

    public ExpandableSceneryAdapter(Context context, List<TripPoaDetailModel> models, ExpandableListView listView) {
        this.listView = listView;
        this.context = context;
        this.models = models;
    }

    /**
     * Resolves a colour resource id to an ARGB int through the context's resources. bindTips uses
     * it to restyle a shared title view per row type.
     */
    private int getColor(int id) {
        return context.getResources().getColor(id);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children are never requested, because getChildrenCount always reports zero. The child
        // methods only satisfy the abstract contract.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }


    @Override
    public Object getGroup(int groupPosition) {
        // Returns the model itself. getGroupView casts the result back to TripPoaDetailModel.
        return models.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return models.size();
    }

    @Override
    public int getGroupType(int groupPosition) {
        // The ordinal lies in 0 to values().length - 1, which is exactly the range
        // getGroupTypeCount allows. The list recycles a convertView only into a row of the same
        // type, so each bind method receives null or a view built from its own layout.
        return models.get(groupPosition).type.ordinal();
    }

    @Override
    public int getGroupTypeCount() {
        return TripPoaDetailModel.TripPoaDetailType.values().length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is just the position. Because hasStableIds returns false, the list does not rely
        // on ids to keep track of rows when the data changes.
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final TripPoaDetailModel model = (TripPoaDetailModel) getGroup(groupPosition);

        // Several types share one bind method, which tells them apart by model.type. A type not
        // listed here returns the incoming convertView unchanged.
        switch (model.type) {
            case DES_HEADER:
            case DES_COMMON:
            case DES_COMMON_NEAR:
            case DES_TIPS:
                convertView = bindCommon(groupPosition, model, convertView);
                break;
            case DES_ADDRESS:
                convertView = bindAddress(model, convertView);
                break;
            case DES_ADDRESS_GO_ASK:
                convertView = bindAddressGoAsk(model, convertView);
                break;
            case DES_DIVIDER:
                convertView = bindDivider(model, convertView);
                break;
            case DES_WIKI:
                convertView = bindWiki(groupPosition, model, convertView);
                break;
            case TIP_HOTEL_TITLE:
                // Only this case casts. A TIP_HOTEL_TITLE model must be a
                // TripPoaDetailModelWrapper, or the cast throws ClassCastException.
                convertView = bindHotelTitle((TripPoaDetailModelWrapper) model, convertView);
                break;
            case TIP_HOTEL_SECOND:
            case TIP_HOTEL_THRID:
                convertView = bindHotel(model, convertView);
                break;
            case TIP_HOTEL_TIPS:
                convertView = bindHotelTips(model, convertView);
                break;
            case TIP_HEADER:
            case TIP_TITLE:
            case TIP_CONTENT:
                convertView = bindTips(groupPosition, model, convertView);
                break;
            case TIP_BANG_TITLE:
            case TIP_BANG_CONTENT:
                convertView = bindBangTips(model, convertView);
                break;
            case BIBLES:
                convertView = bindBibles(groupPosition, model, convertView);
                break;

            case NEAR_TAB:
                convertView = bindNearTab(groupPosition, model, convertView);
                break;
            case NEAR_TAB_ERROR_OR_EMPTY:
                convertView = bindNearEmptyOrError(model, convertView);
                break;
            case NEAR_LIST:
                convertView = bindNearList(model, convertView);
                break;
            case NEAR_RESTAURANT:
                convertView = bindNearRestaurant(model, convertView);
                break;
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // No row has children, so child selection never comes up. Taps are handled by listeners
        // set inside the group views.
        return false;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Both child-type methods defer to the base adapter, since there are no child rows to
        // type.
        return super.getChildType(groupPosition, childPosition);
    }

    @Override
    public int getChildTypeCount() {
        return super.getChildTypeCount();
    }

    /**
     * Shows the title and description as parsed HTML. Tapping the description copies what is
     * displayed to the clipboard, which is the text after Html.fromHtml has turned the markup into
     * spans.
     */
    private View bindAddress(TripPoaDetailModel model, View convertView) {
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_poa_scenery_address);
        TextView tvTitle = (TextView) holder.findView(R.id.tvTitle);
        final TextView tvDesc = (TextView) holder.findView(R.id.tvDesc);

        tvTitle.setText(Html.fromHtml(model.title));
        tvDesc.setText(Html.fromHtml(model.description));

        // A new listener is attached on each bind and reads the TextView at click time, so it
        // copies this row's current text even after the view is recycled.
        tvDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtils.copyToClipboard(context, tvDesc.getText().toString());
            }
        });


        return holder.getRootView();
    }

    /**
     * Binds four row types that share one layout: header, common, common-near and tips. Each
     * optional block (description, merchandise list, voice player) is switched VISIBLE or GONE on
     * every bind, so a recycled view never keeps another row's content.
     */
    private View bindCommon(int groupPosition, TripPoaDetailModel model, View convertView) {
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_poa_scenery_common);
        ImageView itemCover = (ImageView) holder.findView(R.id.itemCover);
        TextView itemTitle = (TextView) holder.findView(R.id.itemTitle);
        TextView itemDescription = (TextView) holder.findView(R.id.itemDescription);
        ListView lvMerchandise = (ChildListView) holder.findView(R.id.lvMerchandise);
        LinearLayout llVoicePlay = (LinearLayout) holder.findView(R.id.llVoicePlay);
        TextView tvVoiceDuration = (TextView) holder.findView(R.id.tvVoiceDuration);


        itemCover.setImageResource(model.icon);
        itemTitle.setText(Html.fromHtml(model.title));
        itemCover.setImageResource(model.icon);

        if (!TextUtils.isEmpty(model.description)) {
            itemDescription.setVisibility(View.VISIBLE);
            // Unlike the title, the description is set as plain text, so any markup in it appears
            // literally.
            itemDescription.setText(model.description);
        } else {
            itemDescription.setVisibility(View.GONE);
        }

        // The list appears only when merchandises is non-null and reports items. Each bind builds
        // a fresh MerchandiseAdapter over the inner merchandises list.
        if (model.merchandises != null && model.merchandises.hasMerchandises()) {
            lvMerchandise.setVisibility(View.VISIBLE);
            lvMerchandise.setAdapter(new MerchandiseAdapter(context, model.merchandises.merchandises));
        } else {
            lvMerchandise.setVisibility(View.GONE);
        }


        if (model.voice != null && model.voice.hasVoice()) {
            llVoicePlay.setVisibility(View.VISIBLE);
            // voice_duration goes through Long.valueOf and then FormatUtils.formatDuration. The
            // empty-string prefix turns the result into a String for setText.
            tvVoiceDuration.setText("" + FormatUtils.formatDuration(Long.valueOf(model.voice.voice_duration)));
        } else {
            llVoicePlay.setVisibility(View.GONE);
        }

        // The listener is attached even when the voice block is hidden. VoicePlayEvent carries no
        // data, so the subscriber must already know which voice to play.
        llVoicePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new VoicePlayEvent());
            }
        });


        return holder.getRootView();
    }

    /**
     * Shows a cover image, the description and a tip. Tapping the wiki link runs the listener
     * stored on the model.
     */
    private View bindWiki(int groupPosition, TripPoaDetailModel model, View convertView) {
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_poa_scenery_wiki);
        ImageView ivItemCover = (ImageView) holder.findView(R.id.ivItemTitle);
        TextView itemDescription = (TextView) holder.findView(R.id.itemDescription);
        TextView itemTip = (TextView) holder.findView(R.id.itemTip);


        // An empty or null bibleUrl falls back to a bundled drawable. Otherwise ImageLoaderProxy
        // loads the URL into the same ImageView.
        if (TextUtils.isEmpty(model.bibleUrl)) {
            ivItemCover.setImageResource(R.drawable.icon_baidu_wiki);
        } else {
            ImageLoaderProxy.getInstance().loadUrlTarget(context, model.bibleUrl, ivItemCover);
        }

        if (!TextUtils.isEmpty(model.description)) {
            itemDescription.setVisibility(View.VISIBLE);
            itemDescription.setText(model.description);
        } else {
            itemDescription.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(model.tip)) {
            itemTip.setText(model.tip);
        }

        // The click handler comes straight from model.clickListener. If the model's listener is
        // null, setOnClickListener(null) removes any handler left from a recycled row.
        holder.findView(R.id.llGotoWiki).setOnClickListener(model.clickListener);

        return holder.getRootView();
    }

    /**
     * Shows two fixed buttons and binds no data from the model. Each button posts its own
     * parameterless EventBus event.
     */
    private View bindAddressGoAsk(TripPoaDetailModel model, View convertView) {
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_poa_scenery_address_go_ask);
        ImageView iv_go_there = (ImageView) holder.findView(R.id.ivGoThere);
        ImageView iv_ask_card = (ImageView) holder.findView(R.id.ivAskCard);

        iv_go_there.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "go there" button posts LoadMoreEvent. The other button posts AskCardEvent.
                EventBus.getDefault().post(new LoadMoreEvent());
            }
        });

        iv_ask_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AskCardEvent());
            }
        });
        return holder.getRootView();
    }

    /**
     * Only inflates or reuses the divider layout. The model is not read.
     */
    private View bindDivider(TripPoaDetailModel model, View convertView) {
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_poa_scenery_divider);
        return holder.getRootView();
    }

    /**
     * Draws a hotel title with optional booking stars, a booking score and a label. All optional
     * widgets are hidden first, then shown again only when the hotel extra info backs them, so a
     * recycled row never shows a previous hotel's rating.
     */
    private View bindHotelTitle(TripPoaDetailModelWrapper model, View convertView) {
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_poa_scenery_hotel_title);
        LinearLayout llBookingStar = (LinearLayout) holder.findView(R.id.llBookingStar);
        ImageView itemCover = (ImageView) holder.findView(R.id.itemCover); //封面图
        TextView itemTitle = (TextView) holder.findView(R.id.itemTitle);
        TextView nonTrafficTitleCommend = (TextView) holder.findView(R.id.non_traffic_title_commend);
        //评分
        TextView tvRatingBarLabel = (TextView) holder.findView(R.id.tvRatingBarLabel);
        RatingBar ratingBar = (RatingBar) holder.findView(R.id.ratingBar);
        //评分
        TextView tvScoreLabel = (TextView) holder.findView(R.id.tvScoreLabel);
        TextView tvBookScore = (TextView) holder.findView(R.id.tvBookScore);

        itemCover.setImageResource(model.icon);
        itemTitle.setText(Html.fromHtml(model.title));

        llBookingStar.setVisibility(View.GONE);

        tvRatingBarLabel.setVisibility(View.GONE);
        ratingBar.setVisibility(View.GONE);
        tvScoreLabel.setVisibility(View.GONE);
        tvBookScore.setVisibility(View.GONE);
        nonTrafficTitleCommend.setVisibility(View.GONE);
        // Nothing optional is shown unless the extra info and its hotel object are both present.
        if (model.getExtraInfo() != null && model.getExtraInfo().getHotel() != null) {
            Merchandises.Extra_info hotelExtraInfo = model.getExtraInfo();
            // When appoint_hotel is 1, the fixed label is shown along with whichever of score and
            // star exist. Any other value takes the else branch, where the label depends on
            // whether both values are missing.
            if (hotelExtraInfo.getHotel().getAppoint_hotel() == 1) {
                nonTrafficTitleCommend.setText("用户指定");
                nonTrafficTitleCommend.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(hotelExtraInfo.getHotel().getBooking_score())) {
                    // The pattern "#.0" keeps one decimal, and the integer digit is optional. For
                    // example, "8.46" becomes 8.46 and then "8.5", and "0.5" becomes ".5".
                    DecimalFormat df = new DecimalFormat("#.0");
                    String praticesScore = df.format(Double.valueOf(hotelExtraInfo.getHotel().getBooking_score()));
                    tvBookScore.setText(praticesScore);

                    tvScoreLabel.setVisibility(View.VISIBLE);
                    tvBookScore.setVisibility(View.VISIBLE);
                    llBookingStar.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(hotelExtraInfo.getHotel().getBooking_star())) {
                    // The star string is parsed to a float and passed to the custom RatingBar
                    // through setCurrentNum.
                    float practicStartNum = Float.valueOf(hotelExtraInfo.getHotel().getBooking_star());
                    ratingBar.setCurrentNum(practicStartNum);
                    tvRatingBarLabel.setVisibility(View.VISIBLE);
                    ratingBar.setVisibility(View.VISIBLE);
                    llBookingStar.setVisibility(View.VISIBLE);
                }
            } else {
                // With neither star nor score present, only the alternative fixed label is shown.
                // If either is present, the label stays hidden and each value that exists is shown
                // as in the branch above.
                if (TextUtils.isEmpty(hotelExtraInfo.getHotel().getBooking_star()) && TextUtils.isEmpty(hotelExtraInfo.getHotel().getBooking_score())) {
                    nonTrafficTitleCommend.setText("当地优选");
                    nonTrafficTitleCommend.setVisibility(View.VISIBLE);
                } else {
                    nonTrafficTitleCommend.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(hotelExtraInfo.getHotel().getBooking_score())) {
                        DecimalFormat df = new DecimalFormat("#.0");
                        String praticesScore = df.format(Double.valueOf(hotelExtraInfo.getHotel().getBooking_score()));
                        tvBookScore.setText(praticesScore);

                        tvScoreLabel.setVisibility(View.VISIBLE);
                        tvBookScore.setVisibility(View.VISIBLE);
                        llBookingStar.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(hotelExtraInfo.getHotel().getBooking_star())) {
                        float practicStartNum = Float.valueOf(hotelExtraInfo.getHotel().getBooking_star());
                        ratingBar.setCurrentNum(practicStartNum);
                        tvRatingBarLabel.setVisibility(View.VISIBLE);
                        ratingBar.setVisibility(View.VISIBLE);
                        llBookingStar.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        return holder.getRootView();
    }

    /**
     * Handles the hotel second and third levels with one layout. The second level is bold with no
     * top divider. The third level is normal weight with the divider shown.
     */
    private View bindHotel(TripPoaDetailModel model, View convertView) {
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_poa_scenery_hotel);
        TextView itemTitle = (TextView) holder.findView(R.id.itemTitle);
        View divTop = holder.findView(R.id.divTop);
        itemTitle.setText(model.getDescription());

        // Both branches set typeface and divider explicitly, because the recycled view may have
        // been styled for the other level.
        if (model.type == TripPoaDetailModel.TripPoaDetailType.TIP_HOTEL_SECOND) {
            itemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            divTop.setVisibility(View.GONE);
        } else if (model.type == TripPoaDetailModel.TripPoaDetailType.TIP_HOTEL_THRID) {
            itemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            divTop.setVisibility(View.VISIBLE);
        }

        return holder.getRootView();
    }

    /**
     * Shows the description with the model's icon as a left compound drawable. With an icon id of
     * 0, no drawable is set.
     */
    private View bindHotelTips(TripPoaDetailModel model, View convertView) {
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_poa_scenery_hotel_tips);

        TextView itemTitle = (TextView) holder.findView(R.id.itemTitle);
        View divTop = holder.findView(R.id.divTop);

        // Intrinsic bounds size the drawable from the resource itself, so no bounds need to be set
        // by hand.
        itemTitle.setCompoundDrawablesWithIntrinsicBounds(model.icon, 0, 0, 0);
        itemTitle.setText(model.getDescription());
        divTop.setVisibility(View.VISIBLE);

        return holder.getRootView();
    }

    /**
     * Handles three tip types that share one title view, each with its own style. Content uses a
     * tips icon, colour 333 and 14sp normal. Title uses no icon, colour 666 and 14sp bold. Header
     * uses no icon, colour aaa and 12sp bold.
     */
    private View bindTips(int groupPosition, TripPoaDetailModel model, View convertView) {
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_poa_scenery_tips);
        ImageView itemCover = (ImageView) holder.findView(R.id.itemCover);
        TextView itemTitle = (TextView) holder.findView(R.id.itemTitle);

        // Each type sets colour, typeface and size in full, because a recycled view keeps whatever
        // style the previous row gave it.
        if (model.type == TripPoaDetailModel.TripPoaDetailType.TIP_CONTENT) {
            itemCover.setVisibility(View.VISIBLE);
            itemCover.setImageResource(R.drawable.cplan_detail_tips_icon);
            itemTitle.setTextColor(getColor(R.color.black_333));
            itemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            itemTitle.setText(Html.fromHtml(model.description));
        } else {
            itemCover.setVisibility(View.GONE);

            if (model.type == TripPoaDetailModel.TripPoaDetailType.TIP_TITLE) {
                itemTitle.setTextColor(getColor(R.color.black_666));
                itemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }

            if (model.type == TripPoaDetailModel.TripPoaDetailType.TIP_HEADER) {
                itemTitle.setTextColor(getColor(R.color.black_aaa));
                itemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }

            // For both TIP_TITLE and TIP_HEADER, the text is the model's description parsed as
            // HTML, the same field the content branch uses.
            itemTitle.setText(Html.fromHtml(model.description));
        }

        return holder.getRootView();
    }


    /**
     * Draws tip title and content rows. Tapping the container posts TripPoaDetailEvent with this
     * model and sends tracking event 1087 with the fixed label and the displayed text up to the
     * first '('.
     */
    private View bindBangTips(TripPoaDetailModel model, View convertView) {
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_poa_scenery_bang_tips);
        LinearLayout llContainer = (LinearLayout) holder.findView(R.id.llContainer);
        final TextView itemTitle = (TextView) holder.findView(R.id.itemTitle);
        ImageView ivTipsRight = (ImageView) holder.findView(R.id.ivTipsRight);
        View divTop = holder.findView(R.id.divTop);

        llContainer.setOnClickListener(v -> {
            EventBus.getDefault().post(new TripPoaDetailEvent(model));
            // split on "\\(" keeps what comes before the first parenthesis. For example, "Food
            // (3)" gives "Food ", with the trailing space. Text without '(' is passed whole.
            AnalysisTracker.track(1087, "邦贴士", itemTitle.getText().toString().split("\\(")[0]);
        });

        // The title row is bold 12sp with the arrow visible and no divider. The content row is
        // normal 11sp with the divider, and its arrow is INVISIBLE, so it keeps its space and the
        // text stays aligned.
        if (model.type == TripPoaDetailModel.TripPoaDetailType.TIP_BANG_TITLE) {

            itemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            itemTitle.setText(Html.fromHtml(model.description));
            divTop.setVisibility(View.GONE);
            ivTipsRight.setVisibility(View.VISIBLE);
        } else if (model.type == TripPoaDetailModel.TripPoaDetailType.TIP_BANG_CONTENT) {
            itemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            itemTitle.setText(Html.fromHtml(model.description));
            itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            divTop.setVisibility(View.VISIBLE);
            ivTipsRight.setVisibility(View.INVISIBLE);
            // Content rows also handle taps on the title text itself. The tracked value is then
            // model.title rather than the displayed text.
            itemTitle.setOnClickListener(v -> {
                EventBus.getDefault().post(new TripPoaDetailEvent(model));
                AnalysisTracker.track(1087, "邦贴士", model.title);
            });
        }
        return holder.getRootView();
    }

    /**
     * Nests a ListView whose adapter is a new BibleListAdapter over the whole model, rebuilt on
     * each bind.
     */
    private View bindBibles(int groupPosition, TripPoaDetailModel model, View convertView) {
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_poa_scenery_bibles);
        ListView clvBibles = (ListView) holder.findView(R.id.clvBibles);
        clvBibles.setAdapter(new BibleListAdapter(context, model));
        return holder.getRootView();
    }

    /**
     * Draws the category tabs of the nearby section and a loading spinner. The spinner follows
     * model.isShowLoading, so a rebind during a load keeps it running.
     */
    private View bindNearTab(int groupPosition, TripPoaDetailModel model, View convertView) {
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_poa_scenery_near_tab);
        final TabLayout tabLayout = (TabLayout) holder.findView(R.id.tabIndicator);
        final ImageView progressBar = (ImageView) holder.findView(R.id.tab_progressbar);
        // The ImageView's background must be an AnimationDrawable, or this cast throws. start and
        // stop drive the spinner frames.
        final AnimationDrawable background = (AnimationDrawable) progressBar.getBackground();

            tabLayout.setVisibility(View.VISIBLE);

        if(model.isShowLoading){
            progressBar.setVisibility(View.VISIBLE);
            background.start();
        }else{
            progressBar.setVisibility(View.GONE);
            background.stop();
        }

        ArrayList<TripSupportedTypes> tabBeans = model.getSupportedTypes();
        // With exactly one supported type, the tab bar is hidden, since there is nothing to choose
        // between.
        if (tabBeans.size() == 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            // Tabs and listeners are cleared before the rebuild, so repeated binds of a recycled
            // view neither duplicate tabs nor stack listeners.
            tabLayout.removeAllTabs();
            tabLayout.clearOnTabSelectedListeners();
            for (int i = 0; i < tabBeans.size(); i++) {
                TripSupportedTypes bean = tabBeans.get(i);
                // The tab at model.select is added as selected. No listener is attached during
                // this loop, so restoring the selection on bind posts no OffsetEvent and triggers
                // no tracking.
                tabLayout.addTab(tabLayout.newTab().setText(bean.getTitle()), model.select == i);
            }

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tab titles are matched by text to pick a tracker event, and other titles
                    // send none. model.select takes tab.getPosition() and the loading flag is set on the
                    // model before OffsetEvent is posted, so a rebind during the load keeps both
                    // the spinner and the chosen index.
                    if("加油站".equals(tab.getText().toString())){
                        AnalysisTracker.track(58);
                    }else if("停车场".equals(tab.getText().toString())){
                        AnalysisTracker.track(54);
                    }
                    model.select = tab.getPosition();
                    model.isShowLoading = true;
                    progressBar.setVisibility(View.VISIBLE);
                    background.start();
                    EventBus.getDefault().post(new OffsetEvent(model.select));
                }

                // Reselecting the current tab does nothing, so it starts no new load.
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

        }
        return holder.getRootView();
    }


    /**
     * Draws one nearby place from model.googlePlace with its name, address, coordinates and
     * distance, plus rating and price for restaurants. The navigation icon runs the model's
     * listener.
     */
    private View bindNearList(TripPoaDetailModel model, View convertView) {
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_map_scenery_near_list);
        final GooglePlace googlePlace = model.googlePlace;
        final TextView tvTitle = (TextView) holder.findView(R.id.tv_title);
        final TextView tvTime = (TextView) holder.findView(R.id.tv_time);
        final TextView tvAddr = (TextView) holder.findView(R.id.tv_addr);
        final TextView tvRating = (TextView) holder.findView(R.id.tv_rating);
        final TextView tvPrice = (TextView) holder.findView(R.id.tv_price);
        final TextView tvLatlng = (TextView) holder.findView(R.id.tv_latlng);
        final TextView tvDistance = (TextView) holder.findView(R.id.tv_distance);
        final ImageView ivNav = (ImageView) holder.findView(R.id.iv_nav);


        tvTitle.setText(googlePlace.getName());

        // The status line is a fixed label coloured by HtmlUtils.getColorText and parsed as HTML.
        // It reads nothing from the place.
        tvTime.setText(Html.fromHtml("状态: " + HtmlUtils.getColorText("营业中", "#fb6a00")));
        tvAddr.setText(googlePlace.getFormatted_address());
        tvLatlng.setText("坐标: " + googlePlace.getLocationStr());
        tvDistance.setText(FormatUtils.formatDistance(googlePlace.getDistance()));

        //餐馆
        if ("restaurant".equals(googlePlace.getType())) {
            tvRating.setVisibility(View.VISIBLE);
            tvPrice.setVisibility(View.VISIBLE);

            tvRating.setText("评价: " + getRatingText(googlePlace));
            tvPrice.setText("消费: " + getPriceLevelText(googlePlace));
        } else {
            tvRating.setVisibility(View.GONE);
            tvPrice.setVisibility(View.GONE);
        }

        ivNav.setOnClickListener(model.clickListener);

        return holder.getRootView();
    }

    /**
     * Draws a nearby restaurant card with its title, distance, optional tip text and first image.
     * Tapping anywhere on the row runs the model's listener.
     */
    private View bindNearRestaurant(TripPoaDetailModel model, View convertView) {
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_map_near_restaurant);

        final ImageView ivRestaurantImg = (ImageView) holder.findView(R.id.iv_restaurant_img);
        final TextView tvRestaurantTitle = (TextView) holder.findView(R.id.tv_restaurant_title);
        final TextView tvRestaurantRating = (TextView) holder.findView(R.id.tv_restaurant_hot);
        final TextView tvRestaurantDistance = (TextView) holder.findView(R.id.tv_restaurant_distance);

        tvRestaurantTitle.setText(model.title);
        // distances above 1000 m are shown in km
        try {
            // The description holds the distance in metres as text. For example, "1500" shows as
            // "1.5km", "1234" as "1.234km" with no rounding, and "1000" as "1000m", since the test
            // is strictly greater. Text that does not parse, such as "abc", lands in the catch and
            // shows "abcm".
            int distance = Integer.valueOf(model.description);
            if (distance > 1000) {
                double distances = distance / 1000.0;
                tvRestaurantDistance.setText(distances + "km");
            } else {
                tvRestaurantDistance.setText(distance + "m");
            }
        } catch (Exception e) {
            tvRestaurantDistance.setText(model.description + "m");
        }
        // bibleUrl may list several URLs separated by commas, and only the first is used. For
        // example, "a.jpg,b.jpg" gives "a.jpg". A lone "," splits into an empty array, so imgUrl
        // stays ",".
        String imgUrl = model.bibleUrl;
        if (!TextUtils.isEmpty(imgUrl)) {
            if (imgUrl.contains(",")) {
                String[] arr = imgUrl.split(",");
                if (arr.length > 0) {
                    imgUrl = arr[0];
                }
            }
        }

        // The tip label is shown only when tip is non-empty. Otherwise it is hidden, so a recycled
        // row does not show a stale value.
        if(!TextUtils.isEmpty(model.tip)){
            tvRestaurantRating.setText(model.tip);
            tvRestaurantRating.setVisibility(View.VISIBLE);
        }else {
            tvRestaurantRating.setVisibility(View.GONE);
        }

        // Loading goes through the application context with a corner-radius argument of 20, so the
        // request is not tied to this adapter's context.
        GlideImageLoader.getInstance().loadUrlRadius(context.getApplicationContext(), imgUrl, ivRestaurantImg, 20);

        holder.getRootView().setOnClickListener(model.clickListener);

        return holder.getRootView();
    }

    private String getPriceLevelText(GooglePlace place) {
        String text = "";
        // Maps price levels 0 to 4 onto five fixed labels. Any other value returns the empty
        // string, so the row shows only its prefix.
        int price_level = place.getPrice_level();
        if (price_level == 0) {
            text = "免费";
        } else if (price_level == 1) {
            text = "很划算";
        } else if (price_level == 2) {
            text = "很经济";
        } else if (price_level == 3) {
            text = "小奢";
        } else if (price_level == 4) {
            text = "豪华";
        }
        return text;
    }

    /**
     * Bands use strict greater-than tests. For example, 4.0 falls in the "> 3" band, 4.1 gets the
     * top label, and 0 or any negative rating gets the no-rating label.
     */
    @android.support.annotation.NonNull
    private String getRatingText(GooglePlace place) {
        String text = "";
        double rating = place.getRating();
        if (rating > 4) {
            text = "超级棒";
        } else if (rating > 3) {
            text = "很不错";
        } else if (rating > 2) {
            text = "还不错";
        } else if (rating > 1) {
            text = "一般般";
        } else if (rating > 0) {
            text = "不推荐";
        } else {
            text = "暂无评价";
        }
        return text;
    }

    /**
     * Draws the nearby-section placeholder for an empty or failed load, sized to fill the screen
     * below the title bar. Its image triggers a refresh only for the no-network case.
     */
    private View bindNearEmptyOrError(TripPoaDetailModel model, View convertView) {
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_poa_scenery_near_tab_empty_or_error);

        final ImageView ivEmptyOrError = (ImageView) holder.findView(R.id.ivEmptyOrError);
        final TextView tvTitle = (TextView) holder.findView(R.id.tvTitle);
        final LinearLayout llContainer = (LinearLayout) holder.findView(R.id.llContainer);

        // The container is resized on every bind from the screen size, with the title bar height
        // taken off the height.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llContainer.getLayoutParams();
        lp.width = DisplayUtils.getScreenWidthPx(context);
        // This reads a static title-bar height from TripSceneryPoaFragment, so it depends on that
        // value being set before this row binds.
        lp.height = DisplayUtils.getScreenHeightPx(context) - TripSceneryPoaFragment.getTitleBarHeight();
        llContainer.setLayoutParams(lp);

        tvTitle.setText(model.title);

        // A refresh listener is attached only when the title equals this exact fixed string. Any
        // other title clears the listener, so a recycled view does not keep a refresh action.
        if ("无网络".equals(model.title)) {
            ivEmptyOrError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new NearRefreshEvent());
                }
            });
        } else {
            ivEmptyOrError.setOnClickListener(null);
        }
        // The icon comes from model.getIcon and is set on each bind, so the same view can show
        // either the empty or the error image.
        ivEmptyOrError.setImageResource(model.getIcon());

        return holder.getRootView();
    }


}
