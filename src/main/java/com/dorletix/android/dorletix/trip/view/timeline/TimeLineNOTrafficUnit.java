/*
 * Renders one non-traffic stop of a trip timeline as a list row and routes its taps to the rest of
 * the app through EventBus events. The constructor sizes the cover image and runs ensureInit,
 * which builds two parallel lists: one of action cells and one of click listeners in the same
 * order. getView inflates a left or right layout, caches its views in a PoaViewHolder, and calls
 * fillViewHolder to bind poaData. Binding shows the first cell as the play/voice button and the
 * other cells in the feature strip, and fills in time, hotel and opening-hours details. Most taps
 * check poaData.privileges first and, when the action is not allowed, post a UrlEvent carrying the
 * privilege info instead.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image.ImageLoaderProxy;
import app.analytics.AnalyticsReporter;
import com.dorletix.android.common.utils.DateUtils;
import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.libshijiebang.events.UrlEvent;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.data.DishEvents;
import com.dorletix.android.dorletix.trip.data.TripItemBuilder;
import com.dorletix.android.dorletix.trip.data.TripItemSpec;
import com.dorletix.android.dorletix.trip.data.VoiceText;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.model.TimeLineCellEnu;
import com.dorletix.android.dorletix.trip.model.TimelineCell;
import com.dorletix.android.dorletix.trip.offline.OfflineModeHelper;
import com.dorletix.android.dorletix.trip.view.tripdetail.ProductsDetialActivityV2;
import com.dorletix.android.dorletix.widget.TimelineFeatureView;
import com.dorletix.googlemap.model.Merchandises;
import com.dorletix.googlemap.model.POIInfo;
import com.dorletix.googlemap.model.TripDetail;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class TimeLineNOTrafficUnit extends AbsTimeLinePoaUnit {
    /**
     * Click handlers for the action cells, kept index-for-index with mOtherCellInfos;
     * fillViewHolder slices both lists with the same bounds, so every add to one list must be
     * matched by an add to the other at the same position.
     */
    private ArrayList<View.OnClickListener> mOtherCellClicks = new ArrayList<>();
    /**
     * Title and icon for each action cell, in display order; index 0 is the play/voice cell
     * whenever showPlayOrVoiceFlag is true.
     */
    private ArrayList<TimelineCell> mOtherCellInfos = new ArrayList<>();
    /**
     * Guard that lets ensureInit build the cell lists once; it is set to true only after every
     * cell has been added.
     */
    private Boolean mIsInitedFromData = false;

    /**
     * Voice duration in seconds with a trailing double-prime mark, set only when the voice cell is
     * added.
     */
    private String mVoiceLength = null;
    /**
     * True when ensureInit put a play or voice cell at index 0; that cell is then shown as button2
     * and left out of the feature strip.
     */
    private boolean showPlayOrVoiceFlag = false;

    /**
     * Cover image size in pixels, computed by adjustImageWidth and applied to each new holder's
     * summaryImage.
     */
    private int width;
    private int height;
    /**
     * Picks the left-hand or right-hand row layout and is part of getTypeSign.
     */
    private boolean isLeft;
    /**
     * Height-to-width ratio of the cover image, about 2:3.
     */
    public static final float RATIO_SUMMARY_IMAGE = 0.6666667F;

    /**
     * Day passed with the detail and play events and written to the parcel after the superclass
     * data.
     */
    private Calendar shareCalendar;
    /**
     * Merchandise looked up by the keys in poaData.getProd_indexs(); fillViewHolder uses the first
     * key that has an entry.
     */
    public HashMap<String, Merchandises.Merchandise> prods;
    /**
     * Extra info of the merchandise found during the last bind, handed to goToPOADetail when the
     * title or image is tapped.
     */
    private Merchandises.Extra_info extraInfo = null;
    /**
     * Audio state set from outside through setPlayState and read on the next bind to choose
     * between the stop and play icons for the voice button.
     */
    private AudioPlayState playState;

    /**
     * Sizes the image before any view exists and builds the cell lists right away, so the first
     * getView already has its cells.
     */
    public TimeLineNOTrafficUnit(Context context, String tid, Calendar shareCalendar, TripDetail.PoaData poaData, HashMap<String,
            Merchandises.Merchandise> prods, boolean direction, boolean isDemo) {
        super(context, tid, poaData, isDemo);
        isLeft = direction;
        this.prods = prods;
        this.isTraffic = false;
        this.shareCalendar = shareCalendar;
        adjustImageWidth();
        ensureInit();
    }

    /**
     * Restores the superclass state and then shareCalendar, in the order writeToParcel writes
     * them. This path calls neither adjustImageWidth nor ensureInit, so width and height stay 0
     * and the cell lists are built on the first getTypeSign or fillViewHolder call.
     */
    protected TimeLineNOTrafficUnit(Parcel in) {
        super(in);
        shareCalendar = (Calendar) in.readSerializable();
    }

    /**
     * Image width is half the screen minus the timeline line width and the inner margin. For
     * example, with a 1080 px screen, a 4 px line and a 20 px margin: 540 - 4 - 20 = 516 px wide,
     * and (int)(516 * 0.6666667) = 344 px high.
     */
    private void adjustImageWidth() {
        width = DisplayUtils.getScreenWidthPx(context) / 2 - context.getResources()
                .getDimensionPixelSize(R.dimen.cplan_timeline_line_width) - context.getResources().getDimensionPixelSize
                (R
                        .dimen.cplan_non_traffic_margin_inner);
        height = (int) (width * RATIO_SUMMARY_IMAGE);
    }

    /**
     * Fills the cell lists in a fixed order: play or voice, then the diet guide, then one cell per
     * bible entry, with the merchandise cell inserted last at a computed position. The lists are
     * recreated here so a repeated build cannot append duplicates.
     */
    private void ensureInit() {
        // Later calls return early once the flag is set, so getTypeSign and fillViewHolder can
        // call this freely.
        synchronized (mIsInitedFromData) {
            if (mIsInitedFromData) {
                return;
            }
            mOtherCellClicks = new ArrayList<>();
            mOtherCellInfos = new ArrayList<>();

            // Play takes priority over voice: when getGop() is true the voice branch is skipped,
            // so at most one of the two cells exists.
            if (poaData.getGop()) {


                showPlayOrVoiceFlag = true;
                mOtherCellInfos.add(new TimelineCell(TimeLineCellEnu.PLAY.getTitle(), TimeLineCellEnu.PLAY
                        .getDrawableResId()));
                //点击语音播放
                mOtherCellClicks.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing this preference hides the playNewFlag badge, which
                        // fillViewHolder shows while the preference is still at its default of
                        // true.
                        PrefsStore.getInstance().putBoolean2("sp_play_guide_new_flag", false);
                        if (poaData.privileges.canGop()) {
                            goToPOAPlay(poaData);
                        } else {
                            sendPrivileg(poaData.privileges.info);
                        }
                    }
                });
            } else if (poaData.voice.hasVoice()) {
                showPlayOrVoiceFlag = true;
                mOtherCellInfos.add(new TimelineCell(TimeLineCellEnu.VOICE.getTitle(), TimeLineCellEnu.VOICE
                        .getDrawableResId()));
                mVoiceLength = poaData.voice.voice_duration + "″";
                //点击语音播放
                mOtherCellClicks.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsReporter.reportEvent(30);
                        if (poaData.privileges.canVoice()) {
                            EventBus.getDefault().post(
                                    new VoiceText(poaData.voice, poaData.title));

                        } else {
                            sendPrivileg(poaData.privileges.info);
                        }
                    }
                });
            }

            // offline 模式下，隐藏
            if (poaData.sub_type == 1 && !OfflineModeHelper.getInstance().isTripOfflineMode(mTid)) {
                // Added only for sub_type 1 and only while the trip is not in offline mode, as
                // checked in the condition above.
                mOtherCellInfos.add(new TimelineCell(TimeLineCellEnu.DIET_GUIDE.getTitle(),
                        TimeLineCellEnu.DIET_GUIDE.getDrawableResId()));
                // 美食
                mOtherCellClicks.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击美食指南
                        AnalyticsReporter.reportEvent(1006);
                        // Uses the first POI's name and location when there is one, and falls back
                        // to the stop title with an empty address otherwise.
                        ArrayList<POIInfo> poiInfos = poaData.pois;
                        String title;
                        String address;
                        if (poiInfos != null && poiInfos.size() > 0) {
                            title = poaData.pois.get(0).poi_cname;
                            address = poaData.pois.get(0).poi_location;
                        } else {
                            title = poaData.title;
                            address = "";
                        }
                        EventBus.getDefault().post(
                                new DishEvents.ItemDetails(title,
                                        address, poaData.mUrlCover, poaData.pid, poaData.diet_toptypes, poaData.hasDiet()));
                    }
                });

            }

            if (poaData.hasBible()) {
                // One cell per bible entry, each labelled with its tag. The loop variable is final
                // so each click handler posts its own entry's tag.
                for (final TripDetail.BibleContent bible : poaData.bible_contents) {
                    mOtherCellInfos.add(new TimelineCell(bible.tag,
                            R.drawable.timeline_bible_type));
                    mOtherCellClicks.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击备忘录
                            AnalyticsReporter.reportEvent(33);
                            // A null privileges object counts as allowed for this action only; the
                            // other handlers read privileges without a null check.
                            if (poaData.privileges == null || poaData.privileges.canBible()) {
                                EventBus.getDefault().post(
                                        new DishEvents.PoaDataBuilder()
                                                .withPoaData(poaData)
                                                .withEnabled(false)
                                                .withTitle(bible.tag));
                            } else {
                                sendPrivileg(poaData.privileges.info);
                            }

                        }
                    });
                }
            }

            // Demo trips never get the merchandise cell.
            if (poaData.merchandises.hasMerchandises() && !isDemo) {
                ArrayList<Merchandises.Merchandise> merchandises = poaData.merchandises.merchandises;
                String text = "确认单";
                if (null != merchandises && merchandises.size() > 0) {
                    // removeDuplicate counts distinct categories. For items in categories 1, 1 and
                    // 2 the count is 2, so the label gets "  ×3" with the total item count. If
                    // every item shares one category, the label instead shows that category's
                    // title and the count in brackets.
                    if (removeDuplicate(merchandises) > 1) {
                        text = "确认单" + "  ×" + merchandises.size();
                    } else {
                        text = "确认单" + "(" + TripUtils.getCategoryTitleThreeDigits(merchandises.get(0).cat) + "×" +
                                merchandises.size() + ")";
                    }
                }

                // Index 3 when a play/voice cell leads, otherwise 2; either way the merchandise
                // cell becomes the third cell of the feature strip.
                int index = 2;
                if (showPlayOrVoiceFlag) {
                    index = 3;
                }
                // When the list is too short to insert at that index, the cell is appended. When
                // the list size equals the index, appending lands at the same position an insert
                // would.
                if (mOtherCellInfos.size() > index) {
                    mOtherCellInfos.add(index, new TimelineCell(text, TimeLineCellEnu
                            .PRODUCTS_LIST.getDrawableResId()));
                    mOtherCellClicks.add(index, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToMerchDetail(v.getContext(), poaData);
                        }

                    });
                } else {
                    mOtherCellInfos.add(new TimelineCell(text, TimeLineCellEnu
                            .PRODUCTS_LIST.getDrawableResId()));
                    mOtherCellClicks.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToMerchDetail(v.getContext(), poaData);
                        }
                    });
                }

            }

            // Set only after both lists are complete, so an early return never sees half-built
            // lists.
            mIsInitedFromData = true;
        }
    }

    /**
     * Caches the row's child views so a recycled row is not searched again; one holder is created
     * per inflated view and stored as its tag.
     */
    private static class PoaViewHolder {
        RelativeLayout rootContainer;
        TimelineFeatureView featureView; //时间轴辅助功能区域
        ImageView summaryImage; //配图简述
        TextView title; //地点
        TextView playNewFlag;
        TextView playOrVoiceText;
        View dividerVertical;
        TextView button2; //语音，下方按钮

        LinearLayout ratingBarLayout;
        TextView poaTimeStar; // poa 评分
        RatingBar ratingBar; // poa星级
        RelativeLayout reserveProductLayout; //poa 预定产品
        TextView bedTitle;
        TextView commendTitle;
        // 时间轴辅助功能（分为固定时间和营业时间）
        TextView poaTime; //poa time  如"开始时间 08：00"
        LinearLayout openTimeLayout; //营业时间区域
        TextView openTimeStatus; //营业时间状态 如"当前营业中"
        TextView openTime; //营业时间 如"营业时间：09:00-23:00"

        ImageView timeIcon; //类型icon
        TimelineFeatureView secondaryFeatureView;
    }

    /**
     * Builds a holder only for a new view and otherwise takes it from the tag. fillViewHolder then
     * rebinds every field, because a recycled view still shows the previous unit's state.
     */
    @Override
    public View getView(View convertView, LayoutInflater inflater, int position) {
        PoaViewHolder holder = null;
        // The inflated layout depends on isLeft, which is why getTypeSign includes the direction.
        if (convertView == null) {
            // add
            convertView = inflater.inflate(isLeft ? R.layout.cplan_trip_guide_item_non_traffic_left_2line :
                    R.layout.cplan_trip_guide_item_non_traffic_right_2line, null);
            holder = makeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // reuse
            holder = (PoaViewHolder) convertView.getTag();
        }
        fillViewHolder(holder);

        //　插入成功动画
        if (selectPosition == position) {
            // selectPosition is static and shared by all units; resetting it before animating
            // makes the highlight play only once for the chosen row.
            selectPosition = -1;
            selectAnimation(holder);
        }
        return convertView;
    }

    /**
     * Flashes the row background over one second by stepping an int from 0 to 5.
     */
    public void selectAnimation(final PoaViewHolder holder) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 5);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Logger.info("qrs value = " + (Integer) animation.getAnimatedValue());
                // Odd values clear the background and even values set the divider colour. The
                // sequence 0..5 alternates three times and ends on 5, which leaves the row
                // transparent.
                if ((Integer) animation.getAnimatedValue() % 2 != 0) {
                    holder.rootContainer.setBackgroundColor(context.getResources().getColor(R.color.trans));
                } else {
                    holder.rootContainer.setBackgroundColor(context.getResources().getColor(R.color
                            .timeline_divider_line));
                }
            }
        });

        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(1000);
        valueAnimator.start();
    }

    @Override
    public TripDetail.PoaData getPoaData() {
        return poaData;
    }

    @Override
    public void setPoaData(TripDetail.PoaData poaData) {
        this.poaData = poaData;
    }

    /**
     * Builds the cell lists first if they do not exist yet, then returns a sign made of the class
     * name and the direction. Left and right units therefore get different signs.
     */
    @Override
    public String getTypeSign() {
        ensureInit();
        // For example, a left-hand unit yields the class string followed by "directiontrue".
        return TimeLineNOTrafficUnit.class.toString() + "direction" + isLeft;
    }

    /**
     * Returns null for a null view. Otherwise it looks up each child by id, and it must run after
     * adjustImageWidth so the image gets a non-zero size.
     */
    private PoaViewHolder makeViewHolder(View convertView) {
        if (convertView == null) {
            return null;
        }
        PoaViewHolder poaViewHolder = new PoaViewHolder();
        poaViewHolder.rootContainer = (RelativeLayout) ViewUtils.findChildView(convertView, R.id.rvRootContainer);
        poaViewHolder.featureView = (TimelineFeatureView) ViewUtils.findChildView(convertView,
                R.id.timelineFeatureView);
        poaViewHolder.summaryImage = (ImageView) ViewUtils.findChildView(convertView, R.id.image_summary);
        poaViewHolder.poaTime = (TextView) ViewUtils.findChildView(convertView, R.id.poa_time);
        poaViewHolder.ratingBarLayout = (LinearLayout) ViewUtils.findChildView(convertView, R.id.llRatingBar);
        poaViewHolder.poaTimeStar = (TextView) ViewUtils.findChildView(convertView,
                R.id.poa_time_star);
        poaViewHolder.ratingBar = (RatingBar) ViewUtils.findChildView(convertView, R.id.ratingBar);
        poaViewHolder.bedTitle = (TextView) ViewUtils.findChildView(convertView, R.id.non_traffic_title_bed);
        poaViewHolder.commendTitle = (TextView) ViewUtils.findChildView(convertView,
                R.id.non_traffic_title_commend);
        poaViewHolder.openTimeLayout = (LinearLayout) ViewUtils.findChildView(convertView, R.id.ll_open_ime);
        poaViewHolder.openTimeStatus = (TextView) ViewUtils.findChildView(convertView, R.id.tv_poa_open_time_status);
        poaViewHolder.openTime = (TextView) ViewUtils.findChildView(convertView, R.id.tv_poa_open_time);
        // Changes the existing layout params in place; the image uses the size computed once per
        // unit.
        poaViewHolder.summaryImage.getLayoutParams().width = width;
        poaViewHolder.summaryImage.getLayoutParams().height = height;
        // Hidden until fillViewHolder finds at least one secondary cell.
        poaViewHolder.featureView.setVisibility(View.GONE);
        poaViewHolder.title = (TextView) ViewUtils.findChildView(convertView, R.id.non_traffic_title);
        poaViewHolder.dividerVertical = ViewUtils.findChildView(convertView, R.id.divide_vertical_1);
        poaViewHolder.button2 = (TextView) ViewUtils.findChildView(convertView, R.id.non_traffic_button_2);
        poaViewHolder.playOrVoiceText = (TextView) ViewUtils.findChildView(convertView, R.id.tvShowPlayOrVoice);
        poaViewHolder.reserveProductLayout = (RelativeLayout) ViewUtils.findChildView(convertView,
                R.id.rlShowReserveProduct);
        poaViewHolder.playNewFlag = (TextView) ViewUtils.findChildView(convertView, R.id.poa_play_new_flag);
        poaViewHolder.timeIcon = (ImageView) ViewUtils.findChildView(convertView, R.id.ivTimeIcon);
        return poaViewHolder;
    }

    /**
     * Binds this unit into a holder that may come from another unit. Every optional view is first
     * set to its hidden state and then shown only if the data calls for it.
     */
    private void fillViewHolder(final PoaViewHolder holder) {
        ensureInit();
        // 时间轴辅助
        List<TimelineCell> secondaryCellList = null;
        // When a play/voice cell exists it is drawn as button2, so the strip starts at index 1.
        // The end bound uses the click list's size and relies on both lists having the same
        // length.
        int start = showPlayOrVoiceFlag ? 1 : 0;
        //俩片功能区 去除首个播放icon。
        secondaryCellList = mOtherCellInfos.subList(start, mOtherCellClicks.size());

        // The subList views share the backing lists, so the strip shows the same cells the lists
        // hold.
        if (secondaryCellList.size() > 0) {
            holder.featureView.setVisibility(View.VISIBLE);
            holder.featureView.bindData(
                    mOtherCellClicks.subList(start, mOtherCellClicks.size()),
                    secondaryCellList);
        } else {
            holder.featureView.setVisibility(View.GONE);
        }

        // 配图
        ImageLoaderProxy.getInstance().loadUrlNoPlaceholder(context, poaData.mUrlCover, holder
                .summaryImage);

        // 配图点击后进入详情页
        holder.summaryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (poaData.privileges.canDetail()) {
                    goToPOADetail(poaData, extraInfo);
                } else {
                    sendPrivileg(poaData.privileges.info);
                }

            }
        });

        // 标题
        holder.title.setText(poaData.title);
        // 标题点击后进入详情页
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (poaData.privileges.canDetail()) {
                    goToPOADetail(poaData, extraInfo);
                } else {
                    sendPrivileg(poaData.privileges.info);
                }

            }
        });

        // The timeline icon depends only on sub_type.
        holder.timeIcon.setImageResource(TripUtils.getTimelineIcon(poaData.sub_type));

        // 时间轴上播放按钮和提示
        holder.button2.setVisibility(View.GONE);
        // The play/voice button, its text, its badge and the opening-hours block start hidden; the
        // last part of this method shows them when there is data.
        holder.playOrVoiceText.setVisibility(View.GONE);
        holder.playNewFlag.setVisibility(View.GONE);
        // 营业时间按钮和提示
        holder.openTimeLayout.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(poaData.start_time)
                && isShowPoaTime()) {
            // The start time is shown only when it is non-empty and isShowPoaTime allows it.
            holder.poaTime.setVisibility(View.VISIBLE);
            holder.poaTime.setText("开始时间 " + poaData.start_time);
        } else {
            // INVISIBLE rather than GONE keeps the row height the same whether or not a time is
            // shown.
            holder.poaTime.setVisibility(View.INVISIBLE);
        }

        if (poaData.hasAppointment()) {
            holder.reserveProductLayout.setVisibility(View.VISIBLE);
        } else {
            holder.reserveProductLayout.setVisibility(View.GONE);
        }
        // The listener is set even while the layout is hidden, so it fires only once
        // hasAppointment makes the layout visible.
        holder.reserveProductLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductsDetialActivityV2.launch(context, mTid, poaData.pid);
            }
        });


        // Takes the first key in getProd_indexs that maps to a merchandise in prods; it stays null
        // when either list is empty or no key matches.
        Merchandises.Merchandise merchandise = null;
        if (poaData.getProd_indexs() != null && poaData.getProd_indexs().size() > 0 && prods != null && prods.size() > 0) {
            for (String key : poaData.getProd_indexs()) {
                merchandise = prods.get(key);
                if (merchandise != null) {
                    break;
                }
            }

        }


        // The hotel fields are hidden here so a recycled row cannot keep the score, bed types or
        // stars of another unit.
        holder.poaTimeStar.setVisibility(View.GONE);
        holder.bedTitle.setVisibility(View.GONE);
        holder.ratingBarLayout.setVisibility(View.GONE);
        holder.ratingBar.setVisibility(View.GONE);
        holder.commendTitle.setVisibility(View.GONE);
        // 显示扩展信息。
        if (merchandise != null && merchandise.getExtra_info() != null) {
            // The layout is shown as soon as extra info exists, even if none of the fields inside
            // it end up visible.
            holder.ratingBarLayout.setVisibility(View.VISIBLE);
            // Stored in the field so the title and image handlers send it with the detail event.
            extraInfo = merchandise.getExtra_info();
            if (extraInfo.getHotel() != null && !TextUtils.isEmpty(extraInfo.getHotel().getBooking_score())) {
                // The score is drawn with the time_subfont asset at 32sp; the typeface is loaded
                // from assets on every bind.
                Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/time_subfont.ttf");
                holder.poaTimeStar.setTypeface(mTypeface);
                holder.poaTimeStar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);/* 3.设置字体大小 */
                holder.poaTimeStar.setText(extraInfo.getHotel().getBooking_score());
                holder.poaTimeStar.setVisibility(View.VISIBLE);
            }
            if (merchandise.getExtra_info().getRoom() != null && merchandise.getExtra_info().getRoom().getStd_type
                    () != null && merchandise.getExtra_info().getRoom().getStd_type().size() > 0) {
                // Joins the room's standard types with "/", with no trailing separator; for
                // example ["A", "B"] becomes "A/B".
                StringBuffer bedBuffer = new StringBuffer();
                List<String> bed = merchandise.getExtra_info().getRoom().getStd_type();
                for (int i = 0; i < bed.size(); i++) {
                    bedBuffer.append(bed.get(i));
                    if (i < bed.size() - 1) {
                        bedBuffer.append("/");
                    }

                }
                holder.bedTitle.setText(bedBuffer);
                holder.bedTitle.setVisibility(View.VISIBLE);
            }
            //是否指定酒店
            if (extraInfo.getHotel() == null) {
                holder.ratingBar.setVisibility(View.GONE);
                holder.commendTitle.setVisibility(View.GONE);
            } else {
                // An appointed hotel (value 1) gets the fixed label instead of stars.
                if (1 == extraInfo.getHotel().getAppoint_hotel()) {
                    holder.commendTitle.setText("用户指定");
                    holder.ratingBar.setVisibility(View.GONE);
                    holder.commendTitle.setVisibility(View.VISIBLE);

                } else {
                    if (!TextUtils.isEmpty(extraInfo.getHotel().getBooking_star())) {
                        // The star string is parsed and floored, so "4.5" shows 4 stars; an empty
                        // string shows the fixed label instead.
                        int starNums = (int) Math.floor(Float.valueOf(extraInfo.getHotel().getBooking_star
                                ()));
                        holder.ratingBar.setRating(starNums);
                        holder.ratingBar.setVisibility(View.VISIBLE);
                        holder.commendTitle.setVisibility(View.GONE);
                    } else {
                        holder.commendTitle.setText("当地优选");
                        holder.ratingBar.setVisibility(View.GONE);
                        holder.commendTitle.setVisibility(View.VISIBLE);
                    }
                }
            }


        }

        // Opening hours are shown only when the start time is not. The open/closed status is
        // checked against the current timestamp in the first POI's timezone, so this path is taken
        // only when pois has at least one entry.
        if (!isShowPoaTime()) {
            // Opening hours need both times and at least one POI, because the POI supplies the
            // timezone for the check.
            if (!TextUtils.isEmpty(poaData.getOpen_time()) && !TextUtils.isEmpty(poaData.getClose_time())
                    && poaData.pois != null && poaData.pois.size() > 0) {
                holder.openTimeLayout.setVisibility(View.VISIBLE);
                String status = "当前营业中";
                if (!DateUtils.isInDailyRangeInZone(poaData.getOpen_time(), poaData.getClose_time(),poaData.getCurTimestamp(), poaData.pois.get(0).timezone)){
                    status = "当前未营业";
                }
                holder.openTimeStatus.setText(status);
                holder.openTime.setText("营业时间:" + poaData.getOpen_time() + "-" + poaData
                        .getClose_time());
            } else {
                holder.openTimeLayout.setVisibility(View.GONE);
            }
        }

        // 播放或语音
        if (showPlayOrVoiceFlag) {
            // Both the button and its caption show whenever index 0 is a play or voice cell.
            holder.button2.setVisibility(View.VISIBLE);
            holder.playOrVoiceText.setVisibility(View.VISIBLE);
            // The play branch shows the count from getGopSize and the badge, and keeps index 0's
            // title, icon and click handler.
            if (poaData.getGop()) {
                //播放
                boolean visible = PrefsStore.getInstance().getBooleanOrDefault("sp_play_guide_new_flag", true);

                // The badge follows the preference that the play click handler clears, with a
                // default of true.
                holder.playOrVoiceText.setText(poaData.getGopSize() + "种");
                if (visible) {
                    holder.playNewFlag.setVisibility(View.VISIBLE);
                } else {
                    holder.playNewFlag.setVisibility(View.GONE);
                }
                holder.button2.setText(mOtherCellInfos.get(0).getTitle());
                holder.button2.setCompoundDrawablesWithIntrinsicBounds(mOtherCellInfos.get
                        (0).getDrawableResId(), 0, 0, 0);
                holder.button2.setOnClickListener(mOtherCellClicks.get(0));

            } else {
                holder.button2.setText(mOtherCellInfos.get(0).getTitle());
                holder.button2.setOnClickListener(mOtherCellClicks.get(0));

                // Applies the icon only when index 0 is the voice cell. The stop icon appears only
                // while playState is playing this stop's voice URL; in every other case the plain
                // voice icon is used.
                if (mOtherCellInfos.get(0).getTitle() == TimeLineCellEnu.VOICE.getTitle() && mOtherCellInfos.get(0)
                        .getDrawableResId() == TimeLineCellEnu.VOICE.getDrawableResId()) {
                    if (playState != null && playState.isPlay() && playState.getUrl().equals(poaData.voice.url)) {
                        holder.button2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.trip_timeline_poa_voice_stop,
                                0,
                                0, 0);
                    } else if (playState != null && !playState.isPlay() && playState.getUrl().equals(poaData.voice
                            .url)) {
                        holder.button2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.trip_timeline_poa_voice, 0,
                                0, 0);
                    } else {
                        holder.button2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.trip_timeline_poa_voice, 0,
                                0, 0);
                    }
                }

                // The caption shows the duration as minutes:seconds, e.g. 125 s gives 2 and 5,
                // displayed as "02:05".
                if (poaData.voice.hasVoice()) {
                    int minute = getMinute(poaData.voice.voice_duration);
                    int second = getExtraSecond(poaData.voice.voice_duration);
                    holder.playOrVoiceText.setText(getTotalTime(minute, second));
                }
            }
        }
    }

    /**
     * Zero-pads to two digits; the comma flag only adds grouping separators from 1000 upward.
     */
    private String format(int num) {
        return String.format("%1$,02d", num);
    }

    /**
     * Whole minutes by integer division; 125 gives 2.
     */
    private int getMinute(int duration) {
        return duration / 60;
    }

    /**
     * Seconds left after whole minutes; 125 gives 5.
     */
    private int getExtraSecond(int duration) {
        return duration % 60;
    }

    private String getTotalTime(int minute, int second) {
        return format(minute) + ":" + format(second);
    }

    /**
     * Posts a merchandise event with all of the stop's merchandise. The title is the first POI's
     * name, or null when there are no POIs.
     */
    private void goToMerchDetail(Context context, TripDetail.PoaData data) {
        //商品详情
        AnalyticsReporter.reportEvent(1007);
        ArrayList<POIInfo> poiInfos = data.pois;
        String name = null;
        if (poiInfos != null && poiInfos.size() > 0) {
            name = data.pois.get(0).poi_cname;
        }
        EventBus.getDefault().post(
                new DishEvents.MerchandiseBuilder()
                        .withMerchandises(data.merchandises)
                        .withTitle(name));
    }


    /**
     * Posts a trip-item event with this unit, the shared day, the cover URL and the extra info
     * found during the last bind.
     */
    private void goToPOADetail(TripDetail.PoaData poa, Merchandises.Extra_info extraInfo) {
        //点击地点详情
        AnalyticsReporter.reportEvent(1002);
        EventBus.getDefault().post(new TripItemBuilder()
                .withName(poa.title)
                .withDate(shareCalendar)
                .withUnit(this)
                .withExtraInfo(extraInfo)
                .withDescription(poa.mUrlCover));
    }

    /**
     * Like goToPOADetail, but posts a TripItemSpec with the cover URL as subtitle and no extra
     * info.
     */
    private void goToPOAPlay(TripDetail.PoaData poa) {
        EventBus.getDefault().post(new TripItemSpec().withName(poa.title).withDate
                (shareCalendar).withUnit(this).withSubtitle(poa.mUrlCover));
    }

    // Parcelable internal

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its data first; shareCalendar must come last, matching the read
        // order in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeSerializable(shareCalendar);
    }


    /**
     * Returns the number of distinct categories rather than changing the list. The TreeSet treats
     * two items as equal when their cat values match as strings, so items in categories 1, 1 and 2
     * give 2, and an empty list gives 0.
     */
    public static int removeDuplicate(List<Merchandises.Merchandise> list) {
        Set<Merchandises.Merchandise> set = new TreeSet<Merchandises.Merchandise>(new Comparator<Merchandises
                .Merchandise>() {
            @Override
            public int compare(Merchandises.Merchandise o1, Merchandises.Merchandise o2) {
                return String.valueOf(o1.cat).compareTo(String.valueOf
                        (o2.cat));
            }
        });

        // addAll keeps only the first item of each category under the comparator; the input list
        // is left unchanged.
        set.addAll(list);

        return set.size();
    }


    /**
     * Posts the privilege info as a UrlEvent whenever an action is not allowed.
     */
    private void sendPrivileg(String url) {
        UrlEvent event = new UrlEvent(url);
        EventBus.getDefault().post(event);
    }

    /**
     * Rebuilds units through the Parcel constructor, so restored units get their cell lists and
     * image size as described there.
     */
    public static final Parcelable.Creator<TimeLineNOTrafficUnit> CREATOR = new
            Parcelable.Creator<TimeLineNOTrafficUnit>() {
                @Override
                public TimeLineNOTrafficUnit createFromParcel(Parcel source) {
                    return new TimeLineNOTrafficUnit(source);
                }

                @Override
                public TimeLineNOTrafficUnit[] newArray(int size) {
                    return new TimeLineNOTrafficUnit[size];
                }
            };

    public AudioPlayState getPlayState() {
        return playState;
    }

    /**
     * Only stores the state. The button icon changes on the next fillViewHolder, so the caller has
     * to trigger a rebind.
     */
    public void setPlayState(AudioPlayState playState) {
        this.playState = playState;
        Logger.debug("playState=%s", playState);
    }

    public void setPoaTimeVisible(boolean visible) {
    }

    /**
     * Position of the row to flash. getView resets it to -1 after the first match, and because it
     * is static it is shared by every unit.
     */
    public static int selectPosition = -1;
}
