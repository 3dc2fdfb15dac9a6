/*
 * Static helpers for the trip screens: they map integer transport and category codes to strings
 * and drawables, read and write per-trip flags in PrefsStore, post events on the default EventBus,
 * and add clickable or styled spans to text. Most methods are pure lookups and stand alone. The
 * span helpers feed into two private workers: applyClickableLink, which colours and links the
 * first literal match, and highlightMatch, which only colours it. The one piece of mutable state
 * is the static trafficPosition field, which is shared across the whole process. parseTips fills a
 * CPlanDetail content object from a JSON "tips" object, grouped by category key.
 */
package com.dorletix.android.dorletix.poamap.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.data.PoaTrafficInfo;
import com.dorletix.android.dorletix.trip.data.IntPair;
import com.dorletix.android.dorletix.trip.model.BibleItem;
import com.dorletix.android.dorletix.trip.model.PoaDetailBibleCellEnum;
import com.dorletix.android.dorletix.trip.model.TimeLineCellEnu;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;
import com.dorletix.android.dorletix.trip.model.TripPoaTrafficModel;
import com.dorletix.android.dorletix.trip.model.TimelineCell;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineGuidTipFragment;
import com.dorletix.android.dorletix.utils.AppDialogs;
import com.dorletix.googlemap.model.CPlanDetail;
import com.dorletix.googlemap.model.bible.BibleDetailContentType;
import com.dorletix.googlemap.model.bible.CategoryType;

import app.support.GsonProvider;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  trip 功能使用的工具类
 */
public class TripUtils {
    /**
     * 类型名称
     */
    public static String getTransportName(int type, Resources resource) {
        // Codes missing from the switch keep this literal fallback instead of a resource string.
        // Codes 10 and 11 both resolve to the car string.
        String typeName = "交通";
        switch (type) {
            case 7:
                typeName = resource.getString(R.string.timeline_plane);
                break;
            case 10:
            case 11:
                typeName = resource.getString(R.string.timeline_car);
                break;
            case 8:
                typeName = resource.getString(R.string.timeline_ship);
                break;
            case 6:
                typeName = resource.getString(R.string.timeline_train);
                break;
            case 13:
                typeName = resource.getString(R.string.timeline_bus);
                break;
            case 14:
                typeName = resource.getString(R.string.timeline_subway);
                break;
            case 15:
                typeName = resource.getString(R.string.timeline_walk);
                break;
            case 9:
                typeName = resource.getString(R.string.timeline_dulun);
                break;
            case 12:
                typeName = resource.getString(R.string.timeline_bike);
                break;
            case 18:
                typeName = resource.getString(R.string.timeline_taxi);
                break;
            case 17:
                typeName = resource.getString(R.string.timeline_airplane);
                break;
            case 19:
                typeName = resource.getString(R.string.timeline_person);
                break;
            case 20:
                typeName = resource.getString(R.string.timeline_animal);
                break;
            case 21:
                typeName = resource.getString(R.string.timeline_horse);
                break;
            case 22:
                typeName = resource.getString(R.string.timeline_camel);
                break;
            case 16:
                typeName = resource.getString(R.string.timeline_custom);
                break;
            case 23:
                typeName = resource.getString(R.string.timeline_tram);
                break;
            case 24:
                typeName = resource.getString(R.string.timeline_city_subway);
                break;
            case 25 :
                typeName = resource.getString(R.string.timeline_mass);
        }

        return typeName;
    }

    /**
     * 导航图标类型
     */
    public static int getManeuverNavIconRes(Context context, String action){
        // Null or empty actions fall back to the straight-ahead arrow without a resource lookup.
        if(TextUtils.isEmpty(action)){
            return R.drawable.ic_nav_straight;
        }else{
            // Android resource names cannot contain hyphens, so an action such as "turn-left" is
            // rewritten to look up "ic_nav_turn_left".
            if(action.contains("-")){
                action = action.replace("-", "_");
            }
            String iconname = "ic_nav_"+action;
            int resId = context.getResources().getIdentifier(
                    iconname, "drawable", context.getPackageName());
            // getIdentifier returns 0 when no drawable has that name; that case is logged and
            // falls back to the straight arrow.
            if (resId > 0) {
                return resId;
            }else{
                Logger.error("getTripManeuverNavIconRes error:"+iconname);
                return R.drawable.ic_nav_straight;
            }
        }
    }

    /**
     * 获取空数据cell的描述
     *
     * @param index 资源索引
     */
    public static String getNoDataDescription(Context context, int index) {
        // The index picks an entry from the string-array resource trip_withoutdata_descriptions,
        // so callers must pass a position inside that array.
        TypedArray typedArray = context.
                getResources().obtainTypedArray(R.array.trip_withoutdata_descriptions);
        return typedArray.getString(index);
    }

    /**
     * 获取空数据cell的图标
     */
    public static int getNoDataIcon() {
        return R.drawable.trip_no_data;
    }

    /**
     * 根据int值获取trip状态string
     */
    public static String getTripStatus(int status) {
        // Code 0 and any unknown code both yield "serving", so the result cannot tell them apart.
        String tripStatus = "";
        switch (status) {
            case 1:
                tripStatus = "finished";
                break;
            case 0:
                tripStatus = "serving";
                break;
            case 2:
                tripStatus = "stopped";
                break;
            default:
                tripStatus = "serving";
                break;
        }
        return tripStatus;
    }

    /**
     * 判断poa guide功能是否可用
     */
    public static boolean isPoaGuideEnabled() {
        return PrefsStore.getInstance().getBoolean(TripConstants.poaGuideKey);
    }

    /**
     * 设置poa guide功能的可用状态
     */
    public static void setPoaGuideEnabled(boolean enabled) {
        PrefsStore.getInstance().putBoolean2(TripConstants.poaGuideKey, enabled);
    }

    /**
     * 判断某个行程是否为离线行程
     */
    public static boolean isOfflineAvailable(TripFlowListItemInfo data) {
        // The ternary turns an empty offline_switch into "1" and anything else into "0". The
        // result is true only when offline_switch is empty and hasOfflineData prints as "1".
        return "1".equals(
                (TextUtils.isEmpty(data.offline_switch)) ?
                        "1" :
                        "0"
        ) && "1".equals(String.valueOf(data.hasOfflineData));
    }

    /**
     * 判断某个行程是否为国内行程
     */
    public static boolean isDomesticTrip(String poiId) {
        // The preference key is the domestic key prefix joined with poiId; a null poiId is
        // concatenated as the text "null".
        return PrefsStore.getInstance().getBoolean(TripConstants.tripDomesticKey + poiId);
    }

    /**
     * 判断某个行程是否为示例(demo)行程
     */
    public static boolean isDemoTrip(String tripId) {
        // The demo, mask and location flags below use literal key prefixes joined with the trip
        // id, so the writers of these flags must use the same prefixes.
        return PrefsStore.getInstance().getBoolean("trip_demo" + tripId);
    }

    /**
     * 判断某个行程是否为隐藏(mask)行程
     */
    public static boolean isMaskTrip(String tripId) {
        return PrefsStore.getInstance().getBoolean("trip_mask" + tripId);
    }

    /**
     * 判断某个行程是否需要定位(导航)
     */
    public static boolean isLocationTrip(String tripId) {
        return PrefsStore.getInstance().getBoolean("trip_location" + tripId);
    }

    /**
     * 判断某个行程的结伴模式是否开启
     */
    public static boolean isFellowMode(String poiId) {
        // Reads the key that setFellowMode writes. setFellowMode never writes a key for an empty
        // id, so this read has no matching write for that case.
        return PrefsStore.getInstance().getBoolean(TripConstants.tripFellowModeKey + poiId);
    }

    /**
     * 设置结伴模式
     */
    public static void setFellowMode(String poiId, boolean enabled) {
        // An empty id is ignored, which keeps a bare-prefix key from being written.
        if (!TextUtils.isEmpty(poiId)) {
            PrefsStore.getInstance().putBoolean2(TripConstants.tripFellowModeKey + poiId, enabled);
        }
    }

    /**
     * poi detail 的数据列表获取交通icon
     *
     * @param type 交通类型
     */
    public static int getPoaDetailTrafficIcon(int type) {
        // Code 13 and every unknown code share the bus icon through the default branch. The
        // grouping of codes into car, plane, ship and train matches getTimelineTrafficIcon and
        // getTimelineBackground, so a new code must be added to each table.
        int iconRes = R.drawable.icon_poa_detail_bus;
        switch (type) {
            case 10:
            case 11:
            case 12:
            case 19:
            case 20:
            case 21:
            case 22:
            case 16:
            case 18:
                iconRes = R.drawable.icon_poa_detail_car;
                break;
            case 7:
            case 17:
                iconRes = R.drawable.icon_poa_detail_plane;
                break;
            case 8:
            case 9:
                iconRes = R.drawable.icon_poa_detail_ship;
                break;
            case 6:
            case 24:
            case 23:
            case 25:
                iconRes = R.drawable.icon_poa_detail_train;
                break;
            case 14:
                iconRes = R.drawable.icon_poa_detail_metro;
                break;
            case 15:
                iconRes = R.drawable.icon_poa_detail_walking;
                break;
            default:
                iconRes = R.drawable.icon_poa_detail_bus;
                break;
        }
        return iconRes;
    }

    /**
     * 获取 timeline 中交通的 icon
     */
    public static int getTimelineTrafficIcon(int type) {
        // Unlike the POA detail table, unknown codes get the common icon here, and 13 is mapped to
        // bus explicitly.
        int iconRes = R.drawable.icon_timeline_traffic_bus;
        switch (type) {
            case 10:
            case 11:
            case 12:
            case 19:
            case 20:
            case 21:
            case 22:
            case 16:
            case 18:
                iconRes = R.drawable.icon_timeline_traffic_taxi;
                break;
            case 7:
            case 17:
                iconRes = R.drawable.icon_timeline_traffic_plane;
                break;
            case 8:
            case 9:
                iconRes = R.drawable.icon_timeline_traffic_ship;
                break;
            case 6:
            case 24:
            case 23:
            case 25:
                iconRes = R.drawable.icon_timeline_traffic_train;
                break;
            case 13:
                iconRes = R.drawable.icon_timeline_traffic_bus;
                break;
            case 14:
                iconRes = R.drawable.icon_timeline_traffic_metro;
                break;
            case 15:
                iconRes = R.drawable.icon_timeline_traffic_walking;
                break;
            default:
                iconRes = R.drawable.icon_timeline_traffic_common;
                break;
        }
        return iconRes;
    }

    /**
     * This group is the car group of the icon tables without 11 and 18, so those two codes get car
     * icons but return false here.
     */
    public static boolean isCarLike(int type){
        switch (type){
            case 10:
            case 12:
            case 19:
            case 20:
            case 21:
            case 22:
            case 16:
                return true;
            default:
                return false;
        }
    }
    /**
     * 是否是步行
     */
    public static boolean isWalking(int type) {
        // The comparison is against the walking constant in TripConstants, not a literal, so it
        // follows any change to that constant.
        if (type == TripConstants.TravelModeCodes.walkingCode) {
            return true;
        }
        return false;
    }

    /**
     * 抛出EventBus对象
     */
    public static void postPoaTraffic(TripPoaTrafficModel traffic, TripPoaDetailModel.TripPoaDetailType detailType) {
        // traffic must be non-null, because its fields are read for this error-level log line
        // before the event is built.
        Logger.error("lololo:"+traffic.poiName+"--"+traffic.latlng);
        PoaTrafficInfo info = new PoaTrafficInfo();
        info.traffic = traffic;
        info.detailType = detailType;
        // Subscribers on the default bus receive a PoaTrafficInfo carrying both the traffic model
        // and the detail type.
        EventBus.getDefault().post(info);
    }

    public static <T> T parseJson(String json, Class<T> clazz) {
        // Null or empty input returns null without calling Gson; otherwise Gson's own parse errors
        // propagate to the caller.
        if (TextUtils.isEmpty(json)) return null;
        return GsonProvider.getInstance().getGson().fromJson(json, clazz);
    }

    public static int getTimelineBackground(int type) {
        // The initial value doubles as the fallback: codes 13 and unknown ones get the bus
        // background, because the default branch leaves it unchanged.
        int iconRes = R.drawable.bg_timeline_traffic_bus;
        switch (type) {
            case 10:
            case 11:
            case 12:
            case 19:
            case 20:
            case 21:
            case 22:
            case 16:
            case 18:
                iconRes = R.drawable.bg_timeline_traffic_taxi;
                break;
            case 7:
            case 17:
                iconRes = R.drawable.bg_timeline_traffic_plane;
                break;
            case 8:
            case 9:
                iconRes = R.drawable.bg_timeline_traffic_ship;
                break;
            case 6:
            case 24:
            case 25:
            case 23:
                iconRes = R.drawable.bg_timeline_traffic_train;
                break;
            case 14:
                iconRes = R.drawable.bg_timeline_traffic_metro;
                break;
            case 15:
                iconRes = R.drawable.bg_timeline_traffic_walking;
                break;
            default:
                break;
        }
        return iconRes;
    }


    public static int getTimelineIcon(int type) {
        // This method uses place codes 1 to 5, not transport codes; unknown codes keep the scenery
        // icon.
        int iconRes = R.drawable.icon_timeline_traffic_scenery;
        switch (type) {
            case 3:
                iconRes = R.drawable.icon_timeline_traffic_scenery;
                break;
            case 4:
                iconRes = R.drawable.icon_timeline_traffic_shopping;
                break;
            case 2:
                iconRes = R.drawable.icon_timeline_traffic_hotel;
                break;
            case 5:
                iconRes = R.drawable.icon_timeline_traffic_concert;
                break;
            case 1:
                iconRes = R.drawable.icon_timeline_traffic_restaurant;
                break;
            default:
                break;
        }
        return iconRes;
    }

    /**
     * 获取 poa map 的icon
     */
    public static int getPoaMapIcon(int type) {
        // This uses the same 1 to 5 codes as getTimelineIcon, with map-specific drawables; unknown
        // codes show scenery.
        int iconRes = R.drawable.poa_map_scenery;
        switch (type) {
            case 3:
                iconRes = R.drawable.poa_map_scenery;
                break;
            case 4:
                iconRes = R.drawable.poa_map_shopping;
                break;
            case 2:
                iconRes = R.drawable.poa_map_hotel;
                break;
            case 5:
                iconRes = R.drawable.poa_map_concert;
                break;
            case 1:
                iconRes = R.drawable.poa_map_delicious_food;
                break;
            default:
                break;
        }
        return iconRes;
    }


    /**
     * 我的行程列表页签对应的 rtab：0 询问中，1 进行中，2 已完成；其他返回 null（服务端默认页签）。
     */
    public static String getFlowTypeKey(int flowType) {
        switch (flowType) {
            case 0:
                return "consulting";
            case 1:
                return "serving";
            case 2:
                return "finished";
            default:
                return null;
        }
    }

    //==================== tip 相关 ===================================
    public static TimelineCell getTimelineTipCell(int type) {
        // Codes 111 to 115, 5, 2 and 11 pick a specific tip style. Every other code, including 118
        // and 200, gets the generic TIPS cell, so the result is never null.
        TimelineCell cell = null;
        switch (type) {
            case 111:
                cell = new TimelineCell(
                        TimeLineCellEnu.TIPS_SCENERY.getTitle(),
                        TimeLineCellEnu.TIPS_SCENERY.getDrawableResId()
                );
                break;
            case 114:
                cell = new TimelineCell(
                        TimeLineCellEnu.TIPS_SHOPPING.getTitle(),
                        TimeLineCellEnu.TIPS_SHOPPING.getDrawableResId()
                );
                break;
            case 112:
                cell = new TimelineCell(
                        TimeLineCellEnu.TIPS_HOTEL.getTitle(),
                        TimeLineCellEnu.TIPS_HOTEL.getDrawableResId()
                );
                break;
            case 113:
                cell = new TimelineCell(
                        TimeLineCellEnu.TIPS_DELICIOUS_FOOD.getTitle(),
                        TimeLineCellEnu.TIPS_DELICIOUS_FOOD.getDrawableResId()
                );
                break;
            case 115:
                cell = new TimelineCell(
                        TimeLineCellEnu.TIPS_TRAFFIC.getTitle(),
                        TimeLineCellEnu.TIPS_TRAFFIC.getDrawableResId()
                );
                break;
            case 5:
                cell = new TimelineCell(
                        TimeLineCellEnu.TIPS_RENT_CAR.getTitle(),
                        TimeLineCellEnu.TIPS_RENT_CAR.getDrawableResId()
                );
                break;
            case 2:
                cell = new TimelineCell(
                        TimeLineCellEnu.TIPS_AIRPORT_BACK_TAX.getTitle(),
                        TimeLineCellEnu.TIPS_AIRPORT_BACK_TAX.getDrawableResId()
                );
                break;
            case 11:
                cell = new TimelineCell(
                        TimeLineCellEnu.TIPS_SHOPPING_BACK_TAX.getTitle(),
                        TimeLineCellEnu.TIPS_SHOPPING_BACK_TAX.getDrawableResId()
                );
                break;
            default:
                cell = new TimelineCell(
                        TimeLineCellEnu.TIPS.getTitle(),
                        TimeLineCellEnu.TIPS.getDrawableResId()
                );
                break;
        }
        return cell;
    }

    public static BibleItem getPoaDetailBibleItem(int type) {
        // This accepts the codes of getTimelineTipCell plus 118 and 200. Unknown codes reuse the
        // traffic entry, so 115 and an unknown code look alike.
        BibleItem item = null;
        switch (type) {
            case 111:
                item = new BibleItem(
                        PoaDetailBibleCellEnum.POA_SCENERY.getTitle(),
                        PoaDetailBibleCellEnum.POA_SCENERY.getDrawableResId()
                );
                break;
            case 114:
                item = new BibleItem(
                        PoaDetailBibleCellEnum.POA_SHOPPING.getTitle(),
                        PoaDetailBibleCellEnum.POA_SHOPPING.getDrawableResId()
                );
                break;
            case 112:
                item = new BibleItem(
                        PoaDetailBibleCellEnum.POA_HOTEL.getTitle(),
                        PoaDetailBibleCellEnum.POA_HOTEL.getDrawableResId()
                );
                break;
            case 113:
                item = new BibleItem(
                        PoaDetailBibleCellEnum.POA_DELICIOUS_FOOD.getTitle(),
                        PoaDetailBibleCellEnum.POA_DELICIOUS_FOOD.getDrawableResId()
                );
                break;
            case 115://交通
                item = new BibleItem(
                        PoaDetailBibleCellEnum.POA_TRAFFIC.getTitle(),
                        PoaDetailBibleCellEnum.POA_TRAFFIC.getDrawableResId()
                );
                break;
            case 5://租车
                item = new BibleItem(
                        PoaDetailBibleCellEnum.POA_RENT_CAR.getTitle(),
                        PoaDetailBibleCellEnum.POA_RENT_CAR.getDrawableResId()
                );
                break;
            case 2://机场退税
                item = new BibleItem(
                        PoaDetailBibleCellEnum.POA_AIRPORT_BACK_TAX.getTitle(),
                        PoaDetailBibleCellEnum.POA_AIRPORT_BACK_TAX.getDrawableResId()
                );
                break;
            case 11://机场购物退税
                item = new BibleItem(
                        PoaDetailBibleCellEnum.POA_SHOPPING_BACK_TAX.getTitle(),
                        PoaDetailBibleCellEnum.POA_SHOPPING_BACK_TAX.getDrawableResId()
                );
                break;
            case 118:
                item = new BibleItem(
                        PoaDetailBibleCellEnum.POA_SAFETY.getTitle(),
                        PoaDetailBibleCellEnum.POA_SAFETY.getDrawableResId()
                );
                break;
            case 200:
                item = new BibleItem(
                        PoaDetailBibleCellEnum.POA_DISH_GUIDE.getTitle(),
                        PoaDetailBibleCellEnum.POA_DISH_GUIDE.getDrawableResId()
                );
                break;
            default:
                item = new BibleItem(
                        PoaDetailBibleCellEnum.POA_TRAFFIC.getTitle(),
                        PoaDetailBibleCellEnum.POA_TRAFFIC.getDrawableResId()
                );
                break;
        }
        return item;
    }

    //==================== 播放器中使用的 ======================
    public static int getPlayingTypeIcon(String transportMode) {
        // The match is exact and case-sensitive. Null, "walk" and any other string fall through to
        // the transit icon.
        if ("Walk".equals(transportMode)) {
            return R.drawable.ic_poa_playing_type_walk;
        } else if ("DriveCars".equals(transportMode)) {
            return R.drawable.ic_poa_playing_type_drivecars;
        } else if ("Transit".equals(transportMode)) {
            return R.drawable.ic_poa_playing_type_transit;
        }
        //默认
        return R.drawable.ic_poa_playing_type_transit;
    }

    /**
     * 获取 BibleDetailContentType 的主键type值
     *
     * @param typeStr
     * @return -1 不存在的分类
     */
    public static int getBibleContentTypeId(String typeStr) {
        // The loop does not stop at a match, so if several constants share a string, the last
        // one's id wins; no match leaves -1.
        int typeid = -1;
        for (BibleDetailContentType type : BibleDetailContentType.values()) {
            if (type.getmTypeStr().equals(typeStr)) {
                typeid = type.getmType();
            }
        }
        return typeid;
    }

    /**
     * 获取一级目录的名字
     * 按前六位数字匹配CategoryType的Catid
     *
     * @param categoryid categoryid
     * @return 分类名字
     */
    public static String getCategoryTitleSixDigits(int categoryid) {
        String categorytitle = "其它";
        // Values below 100000 cannot supply six digits and return "其它" at once; this also covers
        // zero and negative ids.
        if (categoryid < 100000) {
            return categorytitle;
        }
        String catid = String.valueOf(categoryid);
        // Only the leading six decimal digits are compared. For example, 1234567 becomes "123456",
        // which is then matched against each CategoryType's catId.
        String firstCatId = catid.substring(0, 6);
        for (CategoryType type : CategoryType.values()) {
            if (type.getCatId() == Integer.valueOf(firstCatId)) {
                categorytitle = type.getTitle();
                break;
            }
        }
        return categorytitle;
    }

    /**
     * 由详细信息得到cat目录
     */
    public static String getCategoryTitleThreeDigits(int second) {
        String categorytitle = "其它";
        // Values below 100 have fewer than three digits and return "其它".
        if (second < 100) {
            return categorytitle;
        }
        String catid = String.valueOf(second);
        // For example, 10203 keeps "102", the same CategoryType table used by the six-digit
        // variant but with a three-digit prefix.
        String firstCatId = catid.substring(0, 3);
        for (CategoryType type : CategoryType.values()) {
            if (type.getCatId() == Integer.valueOf(firstCatId)) {
                categorytitle = type.getTitle();
                break;
            }
        }
        return categorytitle;
    }


    /** Index of the traffic segment last picked in the traffic detail's bottom pager. */
    private static int trafficPosition;

    /**
     * The field is static, so the stored index is shared by every caller in the process, and the
     * last write wins.
     */
    public static void setTrafficPosition(int position) {
        trafficPosition = position;
    }

    //===================== event ============================================
    public static void postIntPair(int first, int second) {
        // Subscribers receive a bare IntPair, so any meaning of first and second is a convention
        // between poster and subscriber.
        IntPair pair = new IntPair();
        pair.first = first;
        pair.second = second;
        EventBus.getDefault().post(pair);
    }

    public static void postIntPairFirst(int first) {
        // The second value is fixed at 0 for events that need only one number.
        postIntPair(first, 0);
    }

    //================== ui ================================================
    public static void showTimelineGuideTip(FragmentManager fm, int line) {
        // The line value also serves as the fragment tag, so each line gets its own tag in the
        // FragmentManager.
        TimelineGuidTipFragment.newInstance(line).show(fm, String.valueOf(line));
    }

    public static <V extends View> V findView(View view, int id) {
        // V is inferred from the caller's assignment, so asking for the wrong view type fails with
        // ClassCastException at the call site.
        return view.findViewById(id);
    }


    public static void setClickableText(final Context context, TextView textView, String sourceText, final String phoneNumber) {
        // The builder starts from plain text, so the result carries only the blue link span.
        // context must be an Activity, because it is cast for the dial prompt.
        SpannableStringBuilder style = new SpannableStringBuilder(sourceText);
        linkWithDefaultColor((Activity) context, textView, sourceText, phoneNumber, style);
    }

    //================== private ===========================================


    private static void linkWithDefaultColor(final Activity activity, TextView textView, String sourceText, final String msg, SpannableStringBuilder stringBuilder) {
        applyClickableLink(activity, textView, sourceText, msg, stringBuilder, Color.BLUE);
    }

    private static void applyClickableLink(final Activity activity, TextView textView, String sourceText, final String msg, SpannableStringBuilder stringBuilder, int color) {
        // With an empty msg the method returns before setText, so the TextView keeps whatever text
        // it already had.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // msg is matched as literal text, so a phone number holding "+", "(" or ")" matches
        // as written; only the first match gets a span.
        Pattern pt = Pattern.compile(Pattern.quote(msg));
        Matcher m = pt.matcher(sourceText);
        // The colour is copied into a final local so the anonymous ClickableSpan below can read it
        // in updateDrawState.
        final int linkColor = color;
        if (m.find()) {
            // SPAN_EXCLUSIVE_INCLUSIVE means text inserted right after the match joins the span,
            // while text inserted before it does not.
            stringBuilder.setSpan(new ForegroundColorSpan(linkColor), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ClickableSpan l = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // super sets the default link colour and underline; overriding only the colour
                    // here keeps the underline but uses the chosen colour.
                    ds.setColor(linkColor);
                }

                @Override
                public void onClick(View widget) {
                    // A tap hands the raw msg to the dial prompt, so the matched text is also the
                    // number offered for dialling.
                    AppDialogs.showDialPrompt(activity, msg);
                }
            };
            stringBuilder.setSpan(l, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Without LinkMovementMethod the TextView would not pass touches to ClickableSpan, so
            // the link would not respond.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // This runs whether or not a match was found, so an unmatched msg still shows the text
        // with no link.
        textView.setText(stringBuilder);
    }


    public static void setClickableSpannable(final Context context, TextView textView, SpannableStringBuilder stringBuilder, final String phoneNumber) {
        // The caller's builder is reused, so any spans already on it are kept alongside the new
        // link.
        linkWithDefaultColor((Activity) context, textView, stringBuilder.toString(), phoneNumber, stringBuilder);
    }

    public static void setClickableTextWithColor(final Context context, TextView textView, SpannableStringBuilder stringBuilder, final String phoneNumber, final int color) {
        // This is the same as setClickableSpannable, but the caller chooses the link colour
        // instead of blue.
        applyClickableLink((Activity) context, textView, stringBuilder.toString(), phoneNumber, stringBuilder, color);
    }

    public static SpannableStringBuilder highlightString(Context context, String sourceText, String msg) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(sourceText);
        // This builds a fresh builder from plain text; the Activity cast means context must be an
        // Activity.
        return highlightMatch((Activity) context, sourceText, msg, stringBuilder);
    }

    public static SpannableStringBuilder highlightSpannable(Context context, SpannableStringBuilder span, String msg){
        // The existing spannable is changed in place and also returned, so earlier spans remain.
        return highlightMatch((Activity) context, span.toString(), msg, span);
    }

    private static SpannableStringBuilder highlightMatch(Activity activity, String sourceText, String msg, SpannableStringBuilder stringBuilder) {
        if (TextUtils.isEmpty(msg)) {
            return stringBuilder;
        }
        // msg is matched as literal text, and only the first match is highlighted, in R.color.orange.
        Pattern pt = Pattern.compile(Pattern.quote(msg));
        Matcher m = pt.matcher(sourceText);
        if (m.find()) {
            // The colour is read only when a match exists, so an unmatched msg never touches
            // resources.
            final int linkColor = activity.getResources().getColor(R.color.orange);
            stringBuilder.setSpan(new ForegroundColorSpan(linkColor), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return stringBuilder;
    }


    public static SpannableStringBuilder boldBeforeColon(String sourceText) {
        // The separator is the full-width colon "：", so an ASCII ":" is not found.
        String pattern = "：";
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(sourceText);
        int index = sourceText.indexOf(pattern);
        // If no colon is found, the whole string is bolded. For example, in "地址：北京" only "地址" (0
        // to 2) is bold.
        if (index == -1) {
            index = sourceText.length();
        }
        stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    public static SpannableStringBuilder boldValueAfterColon(String sourceText, String value) {
        String pattern = "：";
        int index = sourceText.indexOf(pattern);
        // This assumes one character, such as a space, between the full-width colon and the value.
        // For "价格： 100" with value "100", index 2 gives start 4 and end 7.
        int start = index + 2;
        int end = start + value.length();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(sourceText);
        stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    public static String wrapBold(String value) {
        StringBuilder builder = new StringBuilder();
        // value is inserted unescaped, so any markup in it passes through; a null value becomes
        // "<b>null</b>".
        builder.append("<b>").append(value).append("</b>");
        return builder.toString();
    }

    public static void parseTips(JSONObject data, CPlanDetail.DetailContent content) throws JSONException {
        if (content == null) return;
        CPlanDetail.DetailContent.TipCate cate = null;
        // When data has no "tips" object, cate stays null and content.tips is overwritten with
        // null below.
        JSONObject tipsObject = data.optJSONObject("tips");
        if (tipsObject != null) {
            cate = new CPlanDetail.DetailContent.TipCate();
            Iterator<String> tipCate = tipsObject.keys();
            JSONArray otherTipArray = null;
            while (tipCate.hasNext()) {
                String tip = tipCate.next();
                // The "其它" array is held back and handled after the loop, so it is put into the
                // map after every other key.
                if ("其它".equals(tip)) {
                    otherTipArray = tipsObject.optJSONArray(tip);
                    continue;
                }
                JSONArray currentArray = tipsObject.optJSONArray(tip);
                ArrayList<CPlanDetail.DetailContent.TipCate.CategoryItem> tips = new ArrayList<>();
                // A key whose value is not a JSON array still gets an entry, holding an empty
                // list.
                if (currentArray != null) {
                    for (int j = 0, length = currentArray.length(); j < length; j++) {
                        // getJSONObject throws JSONException for a non-object element, which
                        // propagates out through the method's throws clause.
                        JSONObject object = currentArray.getJSONObject(j);
                        // Each element is turned back into a JSON string and parsed by Gson into a
                        // CategoryItem.
                        CPlanDetail.DetailContent.TipCate.CategoryItem tipItem = GsonProvider.getInstance().getGson()
                                .fromJson(object.toString(), CPlanDetail.DetailContent.TipCate.CategoryItem.class);
                        tips.add(tipItem);
                    }
                }
                cate.category.put(tip, tips);
            }
            if (otherTipArray != null) {
                ArrayList<CPlanDetail.DetailContent.TipCate.CategoryItem> tips = new ArrayList<>();
                if (otherTipArray != null) {
                    for (int j = 0, length = otherTipArray.length(); j < length; j++) {
                        JSONObject object = otherTipArray.getJSONObject(j);
                        CPlanDetail.DetailContent.TipCate.CategoryItem tipItem = GsonProvider.getInstance().getGson()
                                .fromJson(object.toString(), CPlanDetail.DetailContent.TipCate.CategoryItem.class);
                        tips.add(tipItem);
                    }
                }
                // The deferred "其它" items are stored under the same literal key that was skipped
                // during the loop.
                cate.category.put("其它", tips);
            }
        }
        content.tips = cate;
    }
}
