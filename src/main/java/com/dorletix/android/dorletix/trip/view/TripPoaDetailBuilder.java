/*
 * Builds the flat, ordered list of TripPoaDetailModel rows that a POA detail screen renders, with
 * one row type per visual block. Each add helper checks one part of a CPlanDetail.DetailContent
 * and appends zero or more rows to a list the caller owns. populateDetail and populateTraffic fix
 * the order of the sections, and that order is the display order. Many rows carry click listeners
 * that capture the Context and the PoaDetailIntentModel and read them only when tapped. The static
 * feeIncluded flag is shared state: populateTraffic clears it, and building the traffic steps can
 * set it.
 */
package com.dorletix.android.dorletix.trip.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.HtmlUtils;
import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.libshijiebang.events.UrlEvent;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.push.SchemaDispatcher;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaBibleIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.model.BibleItem;
import com.dorletix.android.dorletix.trip.model.MapAppModel;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel.TripPoaDetailType;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModelWrapper;
import com.dorletix.android.dorletix.trip.model.TripSupportedTypes;
import com.dorletix.android.dorletix.trip.model.bible.PoaBibleActivity;
import com.dorletix.android.dorletix.trip.view.mapnear.GooglePlace;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripPoaDetailActivityV2;
import com.dorletix.android.dorletix.trip.view.tripdetail.dishes.DishTopTypeActivity;
import com.dorletix.android.dorletix.utils.AppDialogs;
import com.dorletix.googlemap.model.CPlanDetail;
import com.dorletix.googlemap.model.ContentEntity;
import com.dorletix.googlemap.model.Merchandises;
import com.dorletix.googlemap.model.POIInfo;
import com.dorletix.googlemap.model.TripDetail;

import app.analytics.AnalyticsReporter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * All members are static and keep no state of their own apart from feeIncluded, so each call only
 * appends rows to the list passed in.
 */
public class TripPoaDetailBuilder {
    /**
     * Modes are passed as the int type argument. MODE_NORMAL adds nothing beyond the basic rows.
     */
    public static final int MODE_NORMAL = 0;

    /**
     * In MODE_VOICE, the summary row also carries content.voice, and the place section ends with
     * an extra DES_ADDRESS_GO_ASK row.
     */
    public static final int MODE_VOICE = 1;

    /**
     * This static field is shared by every caller in the process. Within this class, only
     * populateTraffic sets it to false, and only buildStepModels sets it to true, so read it after
     * populateTraffic returns.
     */
    public static boolean feeIncluded = false;

    /**
     * 添加 美食综合信息
     *
     * @param ctx             跳转activity
     */
    private static void addDietSection(List<TripPoaDetailModel> sourceList, final CPlanDetail.DetailContent content, final Context ctx, final PoaDetailIntentModel poaDetailIntent) {
        // Adds one BIBLES row holding a single item from TripUtils.getPoaDetailBibleItem(200), and
        // only when the content reports diet data.
        if (content.has_diet()) {
            TripPoaDetailModel model = new TripPoaDetailModel();
            model.setType(TripPoaDetailType.BIBLES);
            model.bibles = new ArrayList<>();
            model.bibles.add(TripUtils.getPoaDetailBibleItem(200));

            // The listener reads poaDetailIntent when it is tapped, not when it is built, so any
            // change to the intent's POA data before the tap is what gets used.
            model.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsReporter.reportEvent(38);
                    String poiname = "", poiloc = "";
                    // The first POI supplies both the name and the location. With no POIs, the POA
                    // title is used as the name and the location stays "".
                    if (poaDetailIntent.getPoaData().pois != null && poaDetailIntent.getPoaData().pois.size() > 0) {
                        poiname = poaDetailIntent.getPoaData().pois.get(0).poi_cname;
                        poiloc = poaDetailIntent.getPoaData().pois.get(0).poi_location;
                    } else {
                        poiname = poaDetailIntent.getPoaData().title;
                    }
                    // content.pid is parsed with Integer.valueOf when tapped, so it must be a
                    // decimal integer string or the click throws NumberFormatException.
                    DishTopTypeActivity.start(ctx, poiname, poiloc, poaDetailIntent.getPoaData().mUrlCover, poaDetailIntent.getTripId(), Integer.valueOf(content.pid), content.diet_toptypes, content.has_diet());
                }
            };
            sourceList.add(model);
        }
    }

    private static void addConsumeLevelSection(List<TripPoaDetailModel> sourceList, CPlanDetail.DetailContent content) {
        // Skipped when the level is null or empty. Otherwise the title is the bold label "消费水平："
        // followed by the level, and the row has no description.
        if (!TextUtils.isEmpty(content.getConsumeLevel())) {
            String consumeText = consumeLevelText(content.getConsumeLevel(), true).toString();
            TripPoaDetailModel model = new TripPoaDetailModel();
            model.setType(TripPoaDetailType.DES_COMMON);
            model.setIcon(R.drawable.icon_consume_level);
            model.setTitle(consumeText);
            sourceList.add(model);
        }
    }

    /**
     * 添加 高级功能
     *
     * @param ctx             跳转activity
     */
    private static void addBibleSection(List<TripPoaDetailModel> sourceList, CPlanDetail.DetailContent content, final Context ctx, final PoaDetailIntentModel poaDetailIntent) {
        // Adds one BIBLES row for each entry in bible_contents. Every row shares the same poaId
        // and bibleUrl but shows and opens its own tag.
        if (content.hasBible()) {
            // The size is read once, before the loop. Each row gets its own one-item bibles list.
            int size = content.bible_contents.size();
            for (int i = 0; i < size; i++) {
                TripPoaDetailModel model = new TripPoaDetailModel();
                model.bibles = new ArrayList<>();
                model.poaId = content.pid;
                // This is declared final so that each anonymous listener captures this loop pass's
                // entry and not the last one.
                final TripDetail.BibleContent bibleContent = content.bible_contents.get(i);
                BibleItem item = new BibleItem(bibleContent.tag, R.drawable.timeline_bible_type);
                model.bibles.add(item);
                model.type = TripPoaDetailType.BIBLES;
                model.bibleUrl = content.bible_url;
                model.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsReporter.reportEvent(19);
                        // Privilege gate: when privileges exist and canBible() is false, a
                        // UrlEvent carrying privileges.info is posted on the default EventBus and
                        // nothing opens. When privileges is null, the tap goes through.
                        if (poaDetailIntent.getPoaData().privileges != null && !poaDetailIntent.getPoaData().privileges.canBible()) {
                            EventBus.getDefault().post(new UrlEvent(poaDetailIntent.getPoaData().privileges.info));
                            return;
                        }
                        // The bible screen gets every bible type and every tag of this POA, and
                        // startWithTag selects the tag that was tapped.
                        PoaBibleIntentModel bibleIntentModel = new PoaBibleIntentModel();
                        bibleIntentModel.poaId = content.pid;
                        bibleIntentModel.tripId = poaDetailIntent.getTripId();
                        bibleIntentModel.typeList = content.bible_types;
                        bibleIntentModel.bibleTags = content.bible_contents;
                        PoaBibleActivity.startWithTag(ctx, bibleIntentModel, bibleContent.tag);
                    }
                };
                sourceList.add(model);
            }
        }
    }

    /**
     * 添加 营业时间
     */
    private static void addOpenTimeSection(List<TripPoaDetailModel> source, CPlanDetail.DetailContent content) {
        // Joins the open-time pairs as "start-end" with ", " between them. For example,
        // [["09:00","18:00"],["19:00","22:00"]] gives "09:00-18:00, 19:00-22:00". The title is the
        // bold "营业时间".
        if (content.open_time_pairs != null && content.open_time_pairs.size() > 0) {
            //营业时间
            StringBuilder openTimeB = new StringBuilder();
            for (int i = 0; i < content.open_time_pairs.size(); i++) {
                String[] s = content.open_time_pairs.get(i);
                // A pair that is null or does not have exactly two elements adds no text, but the
                // separator for its position is still written. For example, [["09:00","18:00"],
                // null] gives "09:00-18:00, ".
                if (s != null && s.length == 2) {
                    openTimeB.append(s[0]);
                    openTimeB.append("-");
                    openTimeB.append(s[1]);
                }
                if ((i + 1) < content.open_time_pairs.size()) {
                    openTimeB.append(", ");
                }
            }
            String openTimeTitle = HtmlUtils.bold("营业时间");
            TripPoaDetailModel model = new TripPoaDetailModel();
            model.setType(TripPoaDetailType.DES_COMMON);
            model.setIcon(R.drawable.cplan_detail_open_time);
            model.setTitle(openTimeTitle);
            model.setDescription(openTimeB.toString());
            source.add(model);
        }
    }

    /**
     * A divider is appended only when the list already has rows, so a list never starts with a
     * divider. A null or empty list is left untouched.
     */
    public static void addDivider(List<TripPoaDetailModel> models, CPlanDetail.DetailContent content, final Context ctx, final PoaDetailIntentModel intentModel) {
        if (models != null && models.size() > 0) {
            TripPoaDetailModel model = new TripPoaDetailModel();
            model.setType(TripPoaDetailType.DES_DIVIDER);
            models.add(model);
        }
    }

    /**
     * 添加 详情实体对象 描述
     */
    public static void populateDetail(int type, List<TripPoaDetailModel> sourceList, CPlanDetail.DetailContent content, Context ctx, PoaDetailIntentModel poaDetailIntent) {
        // The call order below is the on-screen order. Each helper adds nothing when its data is
        // missing, so any section can be absent.
        addDietSection(sourceList, content, ctx, poaDetailIntent);
        addConsumeLevelSection(sourceList, content);
        addBibleSection(sourceList, content, ctx, poaDetailIntent);
        addDivider(sourceList, content, ctx, poaDetailIntent);
        addAlertSection(sourceList, content, ctx);
        addHotelSection(sourceList, content, ctx, poaDetailIntent);
        addDivider(sourceList, content, ctx, poaDetailIntent);
        addSummarySection(type, sourceList, content);
        addEncyclopediaSection(type, sourceList, content, ctx);
        addTipBangSection(sourceList, content);
        addOpenTimeSection(sourceList, content);
        addPlaceSection(type, sourceList, content, poaDetailIntent);
        // The alert row already shows the suggested duration when hasAlert() is true, so the
        // separate duration row is added only without an alert. Either way, the duration appears
        // at most once.
        if (!content.hasAlert()) {
            addDurationSection(sourceList, content);
        }
        addTipsSection(sourceList, content);
        addNearbySection(sourceList, content);
        addNearTab(sourceList, content);
    }

    private static void addHotelSection(List<TripPoaDetailModel> sourceList, CPlanDetail.DetailContent content, Context ctx, PoaDetailIntentModel poaDetailIntent) {
        // Every level of the merchandise chain must be non-null and non-empty. The first
        // merchandise's extra_info then drives the title, check-in and tips rows.
        if (content != null && content.merchandises != null && content.merchandises.merchandises != null && content.merchandises.merchandises.size() > 0 && content.merchandises.merchandises.get(0).getExtra_info() != null
                ) {
            Merchandises.Extra_info extra_info = content.merchandises.merchandises.get(0).getExtra_info();

            List<String> tempStdList = new ArrayList<String>();//将同一个主产品下的所有扩展信息的房型信息叠加
            for (Merchandises.Merchandise merchandise : content.merchandises.merchandises) {
                if (merchandise.getExtra_info() != null && merchandise.getExtra_info().getRoom() != null
                        && merchandise.getExtra_info().getRoom().getStd_type() != null && merchandise.getExtra_info().getRoom().getStd_type().size() > 0) {
                    tempStdList.addAll(merchandise.getExtra_info().getRoom().getStd_type());
                }
            }
            // Room types are joined with "、" and the trailing separator is removed. For example,
            // ["A","B"] becomes "A、B、" and then "A、B". With no types, s stays empty and the
            // room-type rows are skipped.
            StringBuilder s = new StringBuilder();
            for (String b : tempStdList) {
                s.append(b);
                s.append("、");
            }
            if (s.toString().length() > 0) {
                s.deleteCharAt(s.length() - 1);
            }
            // The divider and the TIP_HOTEL_TITLE wrapper row, which holds the whole extra_info,
            // appear only when the first merchandise has room data. The hotel rows below do not
            // depend on this check.
            if (extra_info.getRoom() != null) {
                addDivider(sourceList, content, ctx, poaDetailIntent);
                TripPoaDetailModelWrapper model = new TripPoaDetailModelWrapper();
                model.setType(TripPoaDetailType.TIP_HOTEL_TITLE);
                model.setIcon(R.drawable.icon_consume_hotel);
                model.setTitle(HtmlUtils.bold("参考信息"));

                model.setExtraInfo(extra_info);
                sourceList.add(model);
                if (s.toString().length() > 0) {

                    TripPoaDetailModel model1 = new TripPoaDetailModel();
                    model1.setType(TripPoaDetailType.TIP_HOTEL_SECOND);
                    model1.setDescription("房型");
                    sourceList.add(model1);

                    TripPoaDetailModel model2 = new TripPoaDetailModel();
                    model2.setType(TripPoaDetailType.TIP_HOTEL_THRID);
                    model2.setDescription(s.toString());
                    sourceList.add(model2);

                }


            }

            // Each hotel fact is a pair of rows: a TIP_HOTEL_SECOND label followed by a
            // TIP_HOTEL_THRID value.
            if (extra_info.getHotel() != null) {
                if (!TextUtils.isEmpty(extra_info.getHotel().getCheckin_end())) {

                    TripPoaDetailModel model1 = new TripPoaDetailModel();
                    model1.setType(TripPoaDetailType.TIP_HOTEL_SECOND);
                    model1.setDescription("入住时间");
                    sourceList.add(model1);

                    TripPoaDetailModel model2 = new TripPoaDetailModel();
                    model2.setType(TripPoaDetailType.TIP_HOTEL_THRID);
                    String time = extra_info.getHotel().getCheckin_end();
                    // The check-in time is passed again as the second argument so that
                    // TripUtils.highlightString can mark it inside the sentence.
                    model2.setDescription(TripUtils.highlightString(ctx, "最晚入住的当地时间为" + time + ",该时间后办理入住需提前联系酒店", time));
                    sourceList.add(model2);
                }

                // Adds a "住宿说明" label, one TIP_CONTENT row per tip in list order, then a single
                // TIP_HOTEL_TIPS footer with an icon. Everything is skipped when tips is null or
                // empty.
                if (extra_info.getHotel().getTips() != null && extra_info.getHotel().getTips().size() > 0) {
                    TripPoaDetailModel model1 = new TripPoaDetailModel();
                    model1.setType(TripPoaDetailType.TIP_HOTEL_SECOND);
                    model1.setDescription("住宿说明");
                    sourceList.add(model1);

                    ArrayList<String> tips = extra_info.getHotel().getTips();
                    for (int i = 0; i < tips.size(); i++) {
                        TripPoaDetailModel model3 = new TripPoaDetailModel();
                        model3.setType(TripPoaDetailType.TIP_CONTENT);
                        model3.setDescription(tips.get(i));
                        sourceList.add(model3);
                    }
                    TripPoaDetailModel footerModel = new TripPoaDetailModel();
                    footerModel.setType(TripPoaDetailType.TIP_HOTEL_TIPS);
                    footerModel.setIcon(R.drawable.icon_hotel_tips);
                    footerModel.setDescription("住宿设施信息仅供参考，如有变更以现场为准");
                    sourceList.add(footerModel);
                }
            }
        }
    }

    /**
     * Builds like the diet row, with item 118, but the tap goes through the same privilege gate as
     * the bible rows. The bible screen then opens with a fixed type list of [118] and the safety
     * contents as its tags.
     */
    private static void addSafetySection(List<TripPoaDetailModel> sourceList, final CPlanDetail.DetailContent content, final Context ctx, final PoaDetailIntentModel poaDetailIntent) {
        if (content.has_safety()) {
            TripPoaDetailModel model = new TripPoaDetailModel();
            model.setType(TripPoaDetailType.BIBLES);
            model.bibles = new ArrayList<>();
            model.bibles.add(TripUtils.getPoaDetailBibleItem(118));

            model.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (poaDetailIntent.getPoaData().privileges != null && !poaDetailIntent.getPoaData().privileges.canBible()) {
                        EventBus.getDefault().post(new UrlEvent(poaDetailIntent.getPoaData().privileges.info));
                        return;
                    }
                    PoaBibleIntentModel bibleIntentModel = new PoaBibleIntentModel();
                    // The id here comes from the intent's POA data pid, converted with
                    // String.valueOf, not from content.pid.
                    bibleIntentModel.poaId = String.valueOf(poaDetailIntent.getPoaData().pid);
                    bibleIntentModel.tripId = poaDetailIntent.getTripId();
                    List<Integer> typeList = new ArrayList<>();
                    typeList.add(118);
                    bibleIntentModel.typeList = typeList;
                    bibleIntentModel.bibleTags = content.safety_contents;
                    PoaBibleActivity.start(ctx, bibleIntentModel);
                }
            };
            sourceList.add(model);
        }
    }

    /**
     * Appends one NEAR_TAB_ERROR_OR_EMPTY row with the given icon and message as its title. A null
     * list is a no-op.
     */
    public static void addNearError(List<TripPoaDetailModel> sourceList, int iconRes, String msg) {
        if (sourceList != null) {
            TripPoaDetailModel error = new TripPoaDetailModel();
            error.setType(TripPoaDetailType.NEAR_TAB_ERROR_OR_EMPTY);
            error.setIcon(iconRes);
            error.setTitle(msg);
            sourceList.add(error);
        }
    }

    /**
     * populateDetail adds this NEAR_TAB row last. It carries the nearby categories from
     * getNearbySupportedTypes and appears only when nearby is non-empty.
     */
    private static void addNearTab(List<TripPoaDetailModel> sourceList, CPlanDetail.DetailContent content) {
        if (sourceList != null && content.nearby != null && content.nearby.size() > 0) {
            TripPoaDetailModel tab = new TripPoaDetailModel();
            tab.setType(TripPoaDetailType.NEAR_TAB);
            tab.setSupportedTypes(getNearbySupportedTypes(content));
            sourceList.add(tab);
        }
    }

    /**
     * Appends one NEAR_LIST row per map entry, in the map's iteration order. sourceList may be
     * null, but places must not be, because its entry set is read directly.
     */
    public static void addNearList(final Context ctx, List<TripPoaDetailModel> sourceList, Map<String, GooglePlace> places, final String type) {
        if (sourceList != null) {

            Iterator<Map.Entry<String, GooglePlace>> it = places.entrySet().iterator();
            while (it.hasNext()) {
                TripPoaDetailModel model = new TripPoaDetailModel();
                model.setType(TripPoaDetailType.NEAR_LIST);
                final GooglePlace p = it.next().getValue();
                // Each GooglePlace object passed in is changed in place to carry the category
                // type, so the caller's map values see this change too.
                p.setType(type);
                model.googlePlace = p;
                model.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The analytics event depends on the category: restaurant, gas station and
                        // parking each have their own id, and any other type tracks nothing.
                        if (TripSupportedTypes.RESTAURANT.equals(type)) {
                            AnalysisTracker.track(53);
                        } else if (TripSupportedTypes.GAS_STATION.equals(type)) {
                            AnalysisTracker.track(59);
                        } else if (TripSupportedTypes.PARKING.equals(type)) {
                            AnalysisTracker.track(55);

                        }

                        // Lists the installed map apps that can open this place's location and
                        // name. A chooser dialog is shown when at least one exists; otherwise a
                        // toast says no map app is installed.
                        List<MapAppModel> apps = MapAppModel.getInstalledMapApps(ctx, p.getLocation(), p.getName());
                        if (!apps.isEmpty()) {
                            AppDialogs.showMapChooser(ctx, apps);
                        } else {
                            ToastUtils.showTextToast(ctx, "暂未安装地图应用");
                        }
                    }
                };
                sourceList.add(model);
            }
        }
    }

    /**
     * 添加 附近推荐
     */
    public static void addNearRestaurants(List<TripPoaDetailModel> sourceList, final Context ctx, CPlanDetail.DetailContent content, final PoaDetailIntentModel poaDetailIntent) {

        // Adds one NEAR_RESTAURANT row per nearby restaurant. The distance goes in the
        // description, the images in bibleUrl, and the content-wide restaurant_tip is copied to
        // every row.
        if (sourceList != null) {
            if (content.nearby_restaurant != null && content.nearby_restaurant.size() > 0) {
                for (final CPlanDetail.DetailContent.NearbyRestaurant restaurant : content.nearby_restaurant) {
                    TripPoaDetailModel model = new TripPoaDetailModel();
                    model.setType(TripPoaDetailType.NEAR_RESTAURANT);
                    model.title = restaurant.title;
                    model.description = restaurant.distance;
                    model.bibleUrl = restaurant.images;
                    model.tip = content.restaurant_tip;
                    model.clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalysisTracker.track(52);
                            // The tap changes the shared poaDetailIntent in place: it overwrites
                            // the pid of the first poalist entry and sets isFromNear, then opens a
                            // new detail screen with it. poalist must have at least one entry, and
                            // every holder of this intent sees the change.
                            poaDetailIntent.poaUnit.poalist.get(0).pid = restaurant.poa_id;
                            poaDetailIntent.isFromNear = true;
                            TripPoaDetailActivityV2.start(ctx, poaDetailIntent);
                        }
                    };
                    sourceList.add(model);
                }
            }

        }
    }

    /**
     * 添加 建议时长
     */
    private static void addDurationSection(List<TripPoaDetailModel> sourceList, CPlanDetail.DetailContent content) {
        // duration is a string of minutes, and null counts as 0. A non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        int duration = Integer.valueOf(content.duration == null ? "0" : content.duration);

        if (duration > 0) {
            String title = HtmlUtils.bold("建议时长");
            TripPoaDetailModel model = new TripPoaDetailModel();
            model.setType(TripPoaDetailType.DES_COMMON);
            model.setIcon(R.drawable.cplan_detail_duration);
            model.setTitle(title);
            // Splits minutes into hours and remainder, dropping any zero part. For example, 150
            // gives "2小时30分钟", 60 gives "1小时", and 45 gives "45分钟".
            int h = duration / 60;
            int m = duration % 60;
            model.setDescription(new StringBuilder().append(h == 0 ? "" : (h + "小时")).append(m == 0 ? "" : (m + "分钟")).toString());
            sourceList.add(model);
        }
    }

    /**
     * 添加 注意事项
     */
    private static void addTipsSection(List<TripPoaDetailModel> sourceList, CPlanDetail.DetailContent content) {
        // hasTip makes sure the "小贴士" header and the disclaimer row are added once per call, just
        // before the first item with non-empty plain content. No items means no header.
        boolean hasTip = false;
        if (content.tips != null) {
            LinkedHashMap<String, ArrayList<CPlanDetail.DetailContent.TipCate.CategoryItem>> tipCategory = content.tips.category;
            if (tipCategory != null && !tipCategory.isEmpty()) {
                //TIP 数据
                List<String> tipCats = content.tips_categorys;
                if (tipCats != null && !tipCats.isEmpty()) {
                    ArrayList<CPlanDetail.DetailContent.TipCate.CategoryItem> categoryItems = null;

                    Map<String, ArrayList<CPlanDetail.DetailContent.TipCate.CategoryItem>> categoryMap = content.tips.category;
                    if (categoryMap != null && !categoryMap.isEmpty()) {
                        // Categories follow the order of tips_categorys, not the map's order. Each
                        // listed name is expected to be a key of the category map, because the
                        // looked-up list is iterated directly.
                        for (String category : content.tips_categorys) {
                            // showContent limits each category to one TIP_TITLE row, added only
                            // just before its first non-empty item. A category whose items are all
                            // empty gets no title.
                            boolean showContent = false;
                            categoryItems = categoryMap.get(category);
                            for (CPlanDetail.DetailContent.TipCate.CategoryItem item : categoryItems) {
                                String c = item.content;
                                if (c != null && !c.isEmpty()) {
                                    if (!hasTip) {
                                        TripPoaDetailModel model = new TripPoaDetailModel();
                                        model.setType(TripPoaDetailType.DES_TIPS);
                                        model.setIcon(R.drawable.cplan_detail_tips);
                                        model.setTitle(HtmlUtils.bold("小贴士"));
                                        sourceList.add(model);

                                        TripPoaDetailModel tipHeader = new TripPoaDetailModel();
                                        tipHeader.setType(TripPoaDetailType.TIP_HEADER);
                                        tipHeader.setIcon(R.drawable.cplan_detail_tips);
                                        tipHeader.setDescription("旅行信息变化较快，以下内容仅供参考！");
                                        sourceList.add(tipHeader);

                                        hasTip = true;
                                    }
                                    if (!showContent) {
                                        TripPoaDetailModel modelTitle = new TripPoaDetailModel();
                                        modelTitle.setType(TripPoaDetailType.TIP_TITLE);
                                        modelTitle.setIcon(R.drawable.cplan_detail_tips);
                                        modelTitle.setDescription(category);

                                        sourceList.add(modelTitle);
                                        showContent = true;
                                    }

                                    TripPoaDetailModel model = new TripPoaDetailModel();
                                    model.setType(TripPoaDetailType.TIP_CONTENT);
                                    model.setIcon(R.drawable.cplan_detail_tips);
                                    model.setDescription(item.content);
                                    sourceList.add(model);
                                }

                            }

                        }
                    }

                }
            }
        }
    }

    /**
     * 添加 邦贴士
     */
    private static void addTipBangSection(List<TripPoaDetailModel> sourceList, CPlanDetail.DetailContent content) {
        // Works like addTipsSection but uses the content_rich lists of the items, and shows at
        // most one content row per category.
        boolean hasTip = false;
        if (content.tips != null) {
            LinkedHashMap<String, ArrayList<CPlanDetail.DetailContent.TipCate.CategoryItem>> tipCategory = content.tips.category;
            if (tipCategory != null && !tipCategory.isEmpty()) {
                //TIP 数据
                List<String> tipCats = content.tips_categorys;
                if (tipCats != null && !tipCats.isEmpty()) {
                    ArrayList<CPlanDetail.DetailContent.TipCate.CategoryItem> categoryItems = null;

                    Map<String, ArrayList<CPlanDetail.DetailContent.TipCate.CategoryItem>> categoryMap = content.tips.category;
                    if (categoryMap != null && !categoryMap.isEmpty()) {
                        for (String category : content.tips_categorys) {
                            categoryItems = categoryMap.get(category);
                            int count = 0;
                            // count is the number of items with a non-empty content_rich. For
                            // example, three items where one has an empty list give count 2 and
                            // the title "Cat(2)".
                            for (CPlanDetail.DetailContent.TipCate.CategoryItem item : categoryItems) {
                                List<ContentEntity> c = item.content_rich;
                                if (c != null && !c.isEmpty()) {
                                    count++;
                                }
                            }
                            // A category without rich content is skipped, and later categories are
                            // still shown.
                            if (count <= 0) {
                                continue;
                            }
                            // The "邦贴士" header and analytics event 1086 happen once per call, and
                            // only when some category has rich content.
                            if (!hasTip) {
                                TripPoaDetailModel model = new TripPoaDetailModel();
                                model.setType(TripPoaDetailType.DES_TIPS);
                                model.setIcon(R.drawable.cplan_detail_tips);
                                model.setTitle(HtmlUtils.bold("邦贴士"));
                                sourceList.add(model);

                                AnalysisTracker.track(1086);
                                hasTip = true;
                            }
                            TripPoaDetailModel modelTitle = new TripPoaDetailModel();
                            modelTitle.setType(TripPoaDetailType.TIP_BANG_TITLE);
                            modelTitle.setIcon(R.drawable.cplan_detail_tips);
                            modelTitle.setDescription(category + "(" + content.tips.category.get(category).size() + ")");

                            // Both the title row and the content row hold the full categoryItems
                            // list, including items without rich content, so each row keeps the
                            // whole category.
                            modelTitle.categories = categoryItems;
                            modelTitle.setDescription(category + "(" + count + ")");

                            sourceList.add(modelTitle);

                            // Only the first item with non-empty rich content is used, and from it
                            // only the first entity of type "text". For items [A(image, text "x"),
                            // B(text "y")], one row "x" is added. If A had only images, no content
                            // row is added and B is not checked, because the outer break still
                            // runs.
                            for (CPlanDetail.DetailContent.TipCate.CategoryItem item : categoryItems) {
                                List<ContentEntity> c = item.content_rich;
                                if (c != null && !c.isEmpty()) {
                                    for (ContentEntity contentEntity : item.content_rich) {
                                        if ("text".equals((contentEntity.getType()))) {
                                            TripPoaDetailModel model = new TripPoaDetailModel();
                                            model.setType(TripPoaDetailType.TIP_BANG_CONTENT);
                                            model.setIcon(R.drawable.cplan_detail_tips);

                                            model.setDescription(contentEntity.getValue());
                                            model.categories = categoryItems;
                                            model.title = category;
                                            sourceList.add(model);
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    private static void addEncyclopediaSection(int type, List<TripPoaDetailModel> sourceList, final CPlanDetail.DetailContent content, final Context ctx) {
        // The row appears only when has_encyclopedia is exactly 1. The index goes in the
        // description, the remark in the tip, and the icon URL in bibleUrl.
        if (content.encyclopedia != null && content.encyclopedia.getHas_encyclopedia() == 1) {
            TripPoaDetailModel model = new TripPoaDetailModel();
            model.setType(TripPoaDetailType.DES_WIKI);
            model.setDescription(content.encyclopedia.getEncyclopedia_index());
            model.setTip(content.encyclopedia.getEncyclopedia_remark());
            model.setBibleUrl(content.encyclopedia.getEncyclopedia_icon());
            sourceList.add(model);
            // The listener is set after the row is added. This still works because the list holds
            // the same model object.
            model.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalysisTracker.track(1085);
                    SchemaDispatcher.getInstance().openSchema(ctx, content.encyclopedia.getEncyclopedia_link());
                }
            };
            // Event 1084 is tracked each time this section is built, and event 1085 is tracked on
            // each tap.
            AnalysisTracker.track(1084);
        }
    }

    /**
     * 添加  概述信息
     */
    private static void addSummarySection(int type, List<TripPoaDetailModel> sourceList, CPlanDetail.DetailContent content) {
        // Skipped when the summary is empty. The voice data is attached only in MODE_VOICE, and
        // populateTraffic always passes MODE_NORMAL.
        if (!TextUtils.isEmpty(content.summary)) {
            TripPoaDetailModel model = new TripPoaDetailModel();
            model.setType(TripPoaDetailType.DES_HEADER);
            model.setTitle(HtmlUtils.bold("概述"));
            model.setDescription(content.summary);
            model.setIcon(R.drawable.cplan_detail_des);
            if (type == MODE_VOICE) {
                model.voice = content.voice;
            }
            sourceList.add(model);
        }
    }

    private static void addAlertSection(List<TripPoaDetailModel> sourceList, CPlanDetail.DetailContent content, Context ctx) {
        // Needs both an alert and a positive duration. For 90 minutes, durt is "建议时长：1小时30分钟",
        // with no bold because false is passed.
        if (content.hasAlert()) {
            int duration = Integer.valueOf(content.duration == null ? "0" : content.duration);
            if (duration > 0) {

                String durt = formatDuration(duration, false).toString();
                // The start-time line, ending in a newline, is included only when
                // isShowStartTime() is true; otherwise it is "". Either way it is passed to the
                // format string.
                String startTime = content.isShowStartTime() ? ("建议开始时间：" + content.start_time + "\n") : "";
                TripPoaDetailModel model = new TripPoaDetailModel();
                model.setType(TripPoaDetailType.DES_COMMON);
                model.setIcon(R.drawable.poa_detail_time_alert);
                model.merchandises = content.merchandises;
                model.setTitle(HtmlUtils.bold(TextUtils.isEmpty(content.alert_title) ? "时刻提醒" : content.alert_title));
                if (content.alert_info != null) {
                    // The two string resources take different arguments: three (alert_info, start
                    // time, duration) when alert_info exists, and two otherwise. Their
                    // placeholders must match this order.
                    model.setDescription(String.format(ctx.getString(R.string.cplan_detail_alert_time), content.alert_info, startTime, durt));
                } else {
                    model.setDescription(String.format(ctx.getString(R.string.cplan_detail_alert_time_without_alert_info), startTime, durt));
                }

                sourceList.add(model);
            }
        }
    }

    private static void addNearbySection(List<TripPoaDetailModel> sourceList, CPlanDetail.DetailContent content) {
        // The title is "附近推荐餐厅" only when nearby has restaurant and neither gas nor parking. For
        // example, ["restaurant","gas"] gives "附近推荐", because the later checks reset the title.
        if (content.nearby != null && content.nearby.size() > 0) {
            TripPoaDetailModel model = new TripPoaDetailModel();
            model.setType(TripPoaDetailType.DES_COMMON_NEAR);
            model.setIcon(R.drawable.cplan_detail_near);
            String title = "附近推荐";
            if (content.nearby.contains("restaurant")) {
                title = "附近推荐餐厅";
            }

            if (content.nearby.contains("gas")) {
                title = "附近推荐";
            }

            if (content.nearby.contains("parking")) {
                title = "附近推荐";
            }
            title = HtmlUtils.bold(title);
            model.setTitle(title);
            sourceList.add(model);
        }
    }

    private static void addPlaceSection(int type, List<TripPoaDetailModel> sourceList, CPlanDetail.DetailContent content, final PoaDetailIntentModel poaDetailIntent) {
        // Only the first POI is used. When it is null or has no English name, the whole place
        // section is skipped, including the address, coordinates and go-ask row.
        if (content.POIs == null || content.POIs.size() == 0)
            return;
        POIInfo poi = content.POIs.get(0);
        TripPoaDetailModel model = new TripPoaDetailModel();
        if (poi != null && !TextUtils.isEmpty(poi.poi_ename)) {
            model.setType(TripPoaDetailType.DES_COMMON);
            model.setIcon(R.drawable.cplan_detail_place);
            model.setTitle(HtmlUtils.bold("地点"));
            sourceList.add(model);
        } else {
            return;
        }

        TripPoaDetailModel modelN = new TripPoaDetailModel();
        modelN.setType(TripPoaDetailType.DES_ADDRESS);
        modelN.setTitle("名称:");
        // The name row joins the Chinese and English names with one space.
        modelN.setDescription(poi.poi_cname + " " + poi.poi_ename);
        sourceList.add(modelN);

        if (!TextUtils.isEmpty(poi.poi_address)) {
            TripPoaDetailModel modelA = new TripPoaDetailModel();
            modelA.setType(TripPoaDetailType.DES_ADDRESS);
            modelA.setTitle("地址:");
            modelA.setDescription(poi.poi_address);
            sourceList.add(modelA);
        }

        // The coordinate row needs three things: isShowCoord on poaUnit, a non-null lat_lng, and a
        // non-null getCoordDes() result.
        if (poaDetailIntent.poaUnit.isShowCoord && poi.lat_lng != null) {
            String coordDes = poi.getCoordDes();
            if(coordDes!=null) {
                TripPoaDetailModel modelC = new TripPoaDetailModel();
                modelC.setType(TripPoaDetailType.DES_ADDRESS);
                modelC.setTitle("坐标:");
                modelC.setDescription(coordDes);
                sourceList.add(modelC);
            }
        }

        // In voice mode, a DES_ADDRESS_GO_ASK row closes the place section. It is reached only
        // when the section was rendered.
        if (type == MODE_VOICE) {
            TripPoaDetailModel modelAg = new TripPoaDetailModel();
            modelAg.setType(TripPoaDetailType.DES_ADDRESS_GO_ASK);
            sourceList.add(modelAg);
        }
    }

    /**
     * 添加 起点和终点
     */
    private static void addStartEndPois(List<TripPoaDetailModel> sourceList, CPlanDetail.DetailContent content) {
        // Start and end rows appear only with exactly two POIs, the first being the start. Any
        // other count adds nothing, and POIs must be non-null.
        if (content.POIs.size() == 2) {
            POIInfo poiStart = content.POIs.get(0);
            TripPoaDetailModel modelStart = new TripPoaDetailModel();
            modelStart.setType(TripPoaDetailType.DES_COMMON);
            modelStart.setIcon(R.drawable.cplan_detail_start_poi);
            modelStart.setTitle(buildPoiDescription("起点", poiStart, content));
            sourceList.add(modelStart);

            POIInfo poiTerminal = content.POIs.get(1);
            TripPoaDetailModel modelTerminal = new TripPoaDetailModel();
            modelTerminal.setType(TripPoaDetailType.DES_COMMON);
            modelTerminal.setIcon(R.drawable.cplan_detail_terminal_poi);
            modelTerminal.setTitle(buildPoiDescription("终点", poiTerminal, content));
            sourceList.add(modelTerminal);
        }
    }

    /**
     * 构建POI description(终点/起点)
     */
    @NonNull
    private static String buildPoiDescription(String labelPrefix, POIInfo poi, CPlanDetail.DetailContent plan) {
        // Builds an HTML fragment: the title, then "<br/>" with the bold "地址：" and the address,
        // then "<br/>" with the bold "坐标：" and the coordinates. Each part is left out when empty.
        StringBuilder description = new StringBuilder();
        String poiTitle = buildPoiTitle(labelPrefix, poi);
        if (!TextUtils.isEmpty(poiTitle)) {
            description.append(poiTitle);
        }
        if (!TextUtils.isEmpty(poi.poi_address)) {
            description.append("<br/>");
            description.append(HtmlUtils.bold("地址："));
            description.append(poi.poi_address);
        }
        String coordDes = poi.getCoordDes();
        //坐标仅在子类型为 10 时显示
        if (Integer.valueOf(plan.sub_type) == 10 && !TextUtils.isEmpty(coordDes)) {
            description.append("<br/>");
            description.append(HtmlUtils.bold("坐标："));
            description.append(coordDes);
        }
        return description.toString();
    }

    /**
     * 构建POI title(终点-cn,en/起点-cn,en)
     */
    @NonNull
    private static String buildPoiTitle(String labelPrefix, POIInfo poi) {
        // The English name is appended right after the Chinese one with no separator. For example,
        // a bold "起点：" plus "东京站" plus "Tokyo Station". When cn is empty, the label is dropped and
        // only en remains.
        String en, cn;
        en = poi.poi_ename;
        cn = poi.poi_cname;
        StringBuilder title = new StringBuilder();
        if (!TextUtils.isEmpty(cn)) {
            title.append(HtmlUtils.bold(labelPrefix + "：") + cn);
        }
        if (!TextUtils.isEmpty(en)) {
            title.append(en);
        }
        return title.toString();
    }

    /**
     * 添加 路线
     */
    private static void addTrafficRoutes(Context ctx, List<TripPoaDetailModel> sourceList, CPlanDetail.DetailContent content) {

        // Reads only the first leg of the first route. Any exception during this lookup, such as a
        // missing or empty legs list, is printed and leaves leg and steps null, so no route rows
        // are added.
        ArrayList<CPlanDetail.DetailContent.Step> steps = null;
        CPlanDetail.DetailContent.Route.Leg leg = null;
        try {
            if (content.directions != null
                    && content.directions.routes != null
                    && content.directions.routes.size() > 0) {
                leg = content.directions.routes.get(0).legs.get(0);//只取第一条路线的第一段
                steps = leg.steps;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (leg != null && steps != null && steps.size() > 0) {
            // The route header is a DES_COMMON row with only an icon, and the step rows follow it
            // directly.
            TripPoaDetailModel model = new TripPoaDetailModel();
            model.setType(TripPoaDetailType.DES_COMMON);
            model.setIcon(R.drawable.cplan_detail_traf_routes);
            sourceList.add(model);
            if (steps != null && steps.size() > 0) {
                // The route row is followed by its step rows; building them also updates
                // feeIncluded.
                sourceList.addAll(buildStepModels(ctx, content, steps, false));
            }
        }
    }

    /**
     * 添加 步骤
     */
    private static ArrayList<TripPoaDetailModel> buildStepModels(Context ctx, CPlanDetail.DetailContent content, ArrayList<CPlanDetail.DetailContent.Step> steps, boolean isSub) {
        // Top-level steps become TRAFFIC_STEP rows in the returned list. Nested steps become
        // TRAFFIC_SUBSTEP rows stored in their parent's subList, not in the flat list.
        ArrayList<TripPoaDetailModel> subList = new ArrayList<>();
        CPlanDetail.DetailContent.Step st;
        for (int i = 0; i < steps.size(); i++) {
            StringBuffer sb = new StringBuffer();
            st = steps.get(i);

            // An empty instruction is replaced on the step object itself with a bold "继续前行". The
            // input steps change, and the following isEmpty check always passes.
            if (TextUtils.isEmpty(st.html_instructions)) {
                st.html_instructions = "<b>继续前行</b>";
            }
            if (!TextUtils.isEmpty(st.html_instructions)) {
                // Removes the <b> tags, then any other HTML, so the title is plain text.
                String title = st.html_instructions.replace("<b>", "").replace("</b>", "");
                title = HtmlUtils.stripHtml(title);

                // For car-like sub_types, a step whose text contains "收费" sets the shared
                // feeIncluded. Nested steps are checked too, through the recursion.
                if (TripUtils.isCarLike(Integer.parseInt(content.sub_type))) {
                    if (title.contains("收费")) {
                        feeIncluded = true;
                    }
                }
                if (isSub) {
                    sb.append(title);
                } else {
                    // At the top level, a transit step's first line is vehicle name + departure
                    // stop + "至" + arrival stop + "<br>", in place of the instruction. Substeps
                    // always start with the instruction.
                    if (st.transit_details != null) {
                        sb.append(st.transit_details.line.vehicle.name + st.transit_details.departure_stop + "至" + st.transit_details.arrival_stop + "<br>");
                    } else {
                        sb.append(title);
                    }
                }
                // Adds a transit sentence at both levels. For example, vehicle "Bus", short_name
                // "12", headsign "X" and 5 stops give "Bus12,开往X方向,共5站。". line and vehicle must be
                // non-null when transit_details is present.
                if (st.transit_details != null) {
                    sb.append(st.transit_details.line.vehicle.name);
                    sb.append(st.transit_details.line.short_name);
                    sb.append(",");
                    sb.append("开往");
                    sb.append(st.transit_details.headsign);
                    sb.append("方向");
                    sb.append(",");
                    sb.append("共");
                    sb.append(st.transit_details.num_stops);
                    sb.append("站。");
                }
                TripPoaDetailType type = TripPoaDetailType.TRAFFIC_STEP;
                if (isSub) {
                    type = TripPoaDetailType.TRAFFIC_SUBSTEP;
                }
                TripPoaDetailModel subModel = new TripPoaDetailModel();
                // whichMap is the index within the step's own level, so sub-step indexes start
                // again at 0.
                subModel.whichMap = i;
                subModel.setType(type);
                subModel.setIcon(TripUtils.getManeuverNavIconRes(ctx, st.maneuver));
                subModel.setTitle(sb.toString());
                // Each step is expected to have a distance, because its text becomes the row
                // description.
                subModel.setDescription(st.distance.text);
                if (st.steps != null && st.steps.size() > 0) {
                    subModel.subList = buildStepModels(ctx, content, st.steps, true);
                }

                subList.add(subModel);
            }
        }
        return subList;
    }

    private static void addTrafficImages(List<TripPoaDetailModel> sourceList, CPlanDetail.DetailContent content) {
        // content.type must be non-null. Only the value "1" shows the big-image row, and then only
        // when bigImages is non-empty.
        if (content.type.equals("1")) {
            if (content.bigImages != null && content.bigImages.size() > 0) {
                TripPoaDetailModel modelImg = new TripPoaDetailModel();
                modelImg.setType(TripPoaDetailType.TRAFFIC_IMG);
                modelImg.imgUrls = content.bigImages;
                sourceList.add(modelImg);
            }
        }
    }

    /**
     * 添加 出行信息
     */

    public static void populateTraffic(List<TripPoaDetailModel> sourceList, CPlanDetail.DetailContent content, Context ctx, PoaDetailIntentModel poaDetailIntent) {
        // The flag is cleared before the routes are built so that an earlier call's value does not
        // carry over. After addTrafficRoutes returns it is final for this call, because no later
        // section touches it.
        feeIncluded = false;
        addTrafficRoutes(ctx, sourceList, content);

        addSummarySection(MODE_NORMAL, sourceList, content);
        addTipBangSection(sourceList, content);

        addTrafficImages(sourceList, content);
        addTipsSection(sourceList, content);

    }

    @NonNull
    private static StringBuilder formatDuration(int duration, boolean showBoldDiv) {
        // The label may be bold. A zero duration gives just the label, and 125 gives the label
        // plus "2小时5分钟".
        StringBuilder b = new StringBuilder(showBoldDiv ? HtmlUtils.bold("建议时长：") : "建议时长：");
        int h = duration / 60;
        int m = duration % 60;
        b.append(h == 0 ? "" : (h + "小时"))
                .append(m == 0 ? "" : (m + "分钟"));
        return b;
    }

    @NonNull
    private static StringBuilder consumeLevelText(String level, boolean showBoldDiv) {
        // Returns the optionally bold "消费水平：" label followed by the level text, unchanged.
        StringBuilder b = new StringBuilder(showBoldDiv ? HtmlUtils.bold("消费水平：") : "消费水平：")
                .append(level);
        return b
                ;
    }

    @NonNull
    public static ArrayList<TripSupportedTypes> getNearbySupportedTypes(CPlanDetail.DetailContent content) {
        ArrayList<TripSupportedTypes> supportedTypes = new ArrayList<TripSupportedTypes>();
        if (content.nearby != null) {

            if (content.nearby.contains("restaurant")) {
                supportedTypes.add(new TripSupportedTypes(TripSupportedTypes.RESTAURANT_NAME, TripSupportedTypes.RESTAURANT));
            }

            if (content.nearby.contains("gas")) {
                supportedTypes.add(new TripSupportedTypes(TripSupportedTypes.GAS_STATION_NAME, TripSupportedTypes.GAS_STATION));
            }

            if (content.nearby.contains("parking")) {
                supportedTypes.add(new TripSupportedTypes(TripSupportedTypes.PARKING_NAME, TripSupportedTypes.PARKING));
            }

        }
        return supportedTypes;
    }
}
