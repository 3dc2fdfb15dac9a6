/*
 * Holds one trip or product entry of the trip flow list, with field names that map to JSON keys
 * for Gson, and can be passed between Android components as a Parcelable or through Java
 * serialization. Besides storing data, it decides which bottom buttons a list item shows.
 * getBottomList asks showWhichButton for one main button. It may then call initOfflineElement,
 * which adds an offline entry and also writes this trip's offline flags into the shared
 * OfflineModeHelper singleton, so building the list changes state outside the object.
 * writeToParcel and the Parcel constructor must read and write fields in the same order, and the
 * nested entity classes follow the same pattern.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dorletix.android.common.utils.DateUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.model.progress.AbsBaseTripProgressFuncAccess;
import com.dorletix.android.dorletix.trip.model.progress.TripProgressFuncFactory;
import com.dorletix.android.dorletix.trip.offline.OfflineModeHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @Description 统一的商品流程信息
 */
public class TripFlowListItemInfo implements Parcelable, Serializable {
    public String id;                  //商品id
    public String title;               //完整标题
    public String titleSimple;         //精简标题
    public String startDate;           //出发日期
    public long startTs;               //出发日期时间戳
    public int personNum;              //旅行人数
    /**
     * Stored as an int and parcelled as one; no method in this class reads it.
     */
    public int hasDrive;               //是否包含自驾
    /**
     * Kept as text but parsed with Integer.parseInt in hasStartTrip, so it must hold a plain
     * integer there.
     */
    public String days;                //共几天
    /**
     * isFellow() treats only the exact value 1 as true, and a fellow item gets a much shorter
     * bottom list in getBottomList.
     */
    public int isFellow;               //1:有同游人  0:无同游人
    public String image;               //商品图片
    /**
     * canDelete() treats any nonzero value as deletable, not only 1.
     */
    public int canDeleteFlag;          //1:可删除  0:不可删除
    public int inChina;                //是否包含中国
    /**
     * Keys the offline flags written to OfflineModeHelper, and must be longer than one character
     * for hasTripId to accept it.
     */
    public String tripId;              //行程id
    /**
     * A non-empty value makes hasPlan true, which makes the trip plan the main button when there
     * is no comment url and no usable tripId.
     */
    public String actionUrl;           //旅行方案
    public String imUrl;               //旅行咨询，IM接口
    public String doyenNick;           //达人昵称
    public String orderUrl;            //增值服务实物商品详情页URL
    public String valueAddedService;   //增值服务
    public String wifi;                //wifi租赁增值服务
    public String userManual;          //使用手册
    public long curTimestamp;          //时间戳
    public int hasBible;               //是否有旅游日记
    public int hasOfflineData;         //行程是否购买了离线服务
    public String addFellowUrl;        //添加同游人
    public String appGuide;            //app使用说明接口地址
    public String tools;               //行程参考资料
    public String summaryUrl;          //最近行程 URL
    public String invoiceUrl;          //发票
    public String cutpriceUrl;         //砍价 URL
    public String cutpriceFloatImg;    //浮层 URL
    public String cutpriceAdImg;       //资源位 URL
    public String cutpriceStatus;      //砍价状态
    public String realCutPrice;        //最终减免的金额
    /**
     * Gson reads this from the JSON key stage; hasIm reads its currentStep.
     */
    @SerializedName("stage")
    public StageEntity stage;
    /**
     * visas, articles and quoteList are parcelled as typed lists through each element type's
     * CREATOR.
     */
    public ArrayList<VisasEntity> visas;  //签证
    public ArrayList<Article> articles;    //文章列表
    public TravelRatingEntity travelRating;//行程评分&评论
    /**
     * A non-null, non-empty list makes both hasQuireList and isShowCountDownTime true.
     */
    public ArrayList<QuoteEntity> quoteList;   //销售报价信息接口

    public int imMyId;                 //IM自己ID

    /**
     * 服务ID(im 用)
     */
    public long imServiceId;
    public String shareLink;           //分享URL
    public int hasStartOff;            //是否有商品出发提示 0:无提示  1:有提示
    /**
     * Parcelled as a single byte; the hasStartTrip() method works from startDate and days and does
     * not read this field.
     */
    public boolean hasStartTrip;       //是否有开始行程提示

    public int productOfflineFlag;     //商品是否支持离线添加定位
    public String offline_switch;      //是否支持离线开关

    /**
     * Appears in toString, so its whole text takes part in equals and hashCode.
     */
    public String jsonCache;       //缓存的内容
    public int orderStatus;         //订单状态等
    /**
     * Private, unlike most fields, and only reached through its getter and setter; it is parcelled
     * after orderStatus together with chatType.
     */
    private long chatId;
    private int chatType;

    /**
     * No-argument constructor for Gson or for building an item field by field; every field keeps
     * its Java default until set.
     */
    public TripFlowListItemInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleSimple() {
        return titleSimple;
    }

    public void setTitleSimple(String titleSimple) {
        this.titleSimple = titleSimple;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public long getStartTs() {
        return startTs;
    }

    public void setStartTs(long startTs) {
        this.startTs = startTs;
    }

    public int getPersonNum() {
        return personNum;
    }

    public void setPersonNum(int personNum) {
        this.personNum = personNum;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getCanDeleteFlag() {
        return canDeleteFlag;
    }

    public void setCanDeleteFlag(int canDeleteFlag) {
        this.canDeleteFlag = canDeleteFlag;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getImUrl() {
        return imUrl;
    }

    public void setImUrl(String imUrl) {
        this.imUrl = imUrl;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public int getHasOfflineData() {
        return hasOfflineData;
    }

    public void setHasOfflineData(int hasOfflineData) {
        this.hasOfflineData = hasOfflineData;
    }

    public String getAddFellowUrl() {
        return addFellowUrl;
    }

    public void setAddFellowUrl(String addFellowUrl) {
        this.addFellowUrl = addFellowUrl;
    }

    public String getSummaryUrl() {
        return summaryUrl;
    }

    public void setSummaryUrl(String summaryUrl) {
        this.summaryUrl = summaryUrl;
    }

    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        this.invoiceUrl = invoiceUrl;
    }

    public void setCutpriceUrl(String cutpriceUrl) {
        this.cutpriceUrl = cutpriceUrl;
    }

    public void setCutpriceFloatImg(String cutpriceFloatImg) {
        this.cutpriceFloatImg = cutpriceFloatImg;
    }

    public void setCutpriceAdImg(String cutpriceAdImg) {
        this.cutpriceAdImg = cutpriceAdImg;
    }

    public void setCutpriceStatus(String cutpriceStatus) {
        this.cutpriceStatus = cutpriceStatus;
    }

    public void setRealCutPrice(String realCutPrice) {
        this.realCutPrice = realCutPrice;
    }

    public void setImMyId(int imMyId) {
        this.imMyId = imMyId;
    }

    public void setImServiceId(long imServiceId) {
        this.imServiceId = imServiceId;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Appends the offline management entry (code 4101) only when TripUtils.isOfflineAvailable
     * accepts this item. In both branches it updates the OfflineModeHelper flags stored under
     * tripId, so calling it also syncs offline state.
     */
    private void initOfflineElement(List<IntPair> result) {
        if (TripUtils.isOfflineAvailable(this)) {
            // Records, under this tripId, that the server allows offline management, before the
            // entry is added.
            OfflineModeHelper.getInstance().setOfflineManageFromServer(tripId, true);

            IntPair pair = new IntPair();
            pair.first = 4101; // 离线管理
            pair.second = R.string.trip_flow_offline_manager;
            result.add(pair);
        } else {
            // 标志设置为false
            OfflineModeHelper.getInstance().setTripOfflineMode(tripId, false);
            // Both the trip's offline mode and its server flag are cleared, so a trip that loses
            // offline support stops being treated as offline.
            OfflineModeHelper.getInstance().setOfflineManageFromServer(tripId, false);
        }
    }

    /**
     * Builds the codes and labels of the bottom buttons in display order. With no main button
     * (4098), the result is just [4099 more]. For a non-fellow item that can comment and is
     * offline-capable, it is [4101, 4097, 4099]. For a non-fellow item with tripId "12" and no
     * offline support, it is [4103, 4099], and the offline flags are cleared.
     */
    public List<IntPair> getBottomList() {
        List<IntPair> result = new ArrayList<>();

        // Each call returns a new pair, so changing it does not affect later calls.
        IntPair mainButton = showWhichButton();

        // 4098: 无主按钮
        if (mainButton.first != 4098) {
            // A fellow item gets buttons only when offline is available and the main button is
            // comment or trip detail. Otherwise, including a trip plan (4102) main button, the
            // list is empty and initOfflineElement is not called, so the offline flags stay as
            // they were.
            if (isFellow()) {
                // 4097: 评论, 4103: 行程详情
                if (TripUtils.isOfflineAvailable(TripFlowListItemInfo.this)
                    && (mainButton.first == 4097 || mainButton.first == 4103)) {
                    // initOfflineElement checks availability again, and it passed just above, so
                    // here it always adds 4101 ahead of the main button.
                    initOfflineElement(result);
                    result.add(mainButton);
                }
            } else {
                // Called before adding the main button so that any offline entry comes first; when
                // offline is unavailable it adds nothing but still clears the flags.
                initOfflineElement(result);
                result.add(mainButton);

                IntPair moreButton = new IntPair();
                moreButton.first = 4099; // 更多
                moreButton.second = R.string.trip_flow_more;
                result.add(moreButton);
            }
        } else {
            // With no main button, only the more entry is shown, and the offline flags are not
            // touched.
            IntPair moreButton = new IntPair();
            moreButton.first = 4099; // 更多
            moreButton.second = R.string.trip_flow_more;
            result.add(moreButton);
        }
        return result;
    }

    /**
     * Picks one main button by priority: comment first, then trip detail, then trip plan. When
     * none applies, it returns code 4098 with no label set, so second keeps its default value.
     */
    public IntPair showWhichButton() {
        IntPair mainButton = new IntPair();
        mainButton.first = 4098; // 无主按钮
        if (canComment()) {
            mainButton.first = 4097;
            mainButton.second = R.string.trip_flow_comment;
        } else if (hasTripId()) {
            mainButton.first = 4103;
            mainButton.second = R.string.trip_flow_trip_detail;
        } else if (hasPlan()) {
            mainButton.first = 4102;
            mainButton.second = R.string.trip_flow_trip_plan;
        }
        return mainButton;
    }

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public String getValueAddedService() {
        return valueAddedService;
    }

    public void setValueAddedService(String valueAddedService) {
        this.valueAddedService = valueAddedService;
    }

    public String getCutpriceStatus() {
        return cutpriceStatus;
    }

    public StageEntity getStage() {
        return stage;
    }


    public void setStage(StageEntity stage) {
        this.stage = stage;
    }

    public ArrayList<VisasEntity> getVisas() {
        return visas;
    }

    public void setVisas(ArrayList<VisasEntity> visas) {
        this.visas = visas;
    }

    public ArrayList<Article> getArticles() {
        return articles;
    }

    public void setArticles(ArrayList<Article> articles) {
        this.articles = articles;
    }

    public void setTravelRating(TravelRatingEntity travelRating) {
        this.travelRating = travelRating;
    }

    public int getImMyId() {
        return imMyId;
    }

    public long getImServiceId() {
        return imServiceId;
    }

    public String getTools() {
        return tools;
    }

    public void setTools(String tools) {
        this.tools = tools;
    }

    public String getUserManual() {
        return userManual;
    }

    public void setUserManual(String userManual) {
        this.userManual = userManual;
    }

    public String getAppGuide() {
        return appGuide;
    }

    public void setAppGuide(String appGuide) {
        this.appGuide = appGuide;
    }

    public String getDoyenNick() {
        return doyenNick;
    }

    public void setDoyenNick(String doyenNick) {
        this.doyenNick = doyenNick;
    }

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    /**
     * Only 1 counts; 0, 2 or any other value returns false.
     */
    public boolean isFellow() {
        return isFellow == 1;
    }

    public void setIsFellow(int isFellow) {
        this.isFellow = isFellow;
    }

    public String getCutpriceUrl() {
        return cutpriceUrl;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both give false; the same holds for the other
     * url checks below.
     */
    public boolean hasFellowUrl() {
        return !TextUtils.isEmpty(addFellowUrl);
    }

    public boolean hasPlan() {
        return !TextUtils.isEmpty(actionUrl);
    }

    /**
     * False when stage is null; currentStep 2 or higher returns true and 1 returns false.
     */
    public boolean hasIm() {
        return stage != null && stage.currentStep >= 2;
    }

    public boolean hasStartOff() {
        return hasStartOff == 1;
    }

    /**
     * Requires at least two characters: "7" returns false and "77" returns true.
     */
    public boolean hasTripId() {
        return !TextUtils.isEmpty(tripId) && tripId.length() > 1;
    }

    public boolean hasSummaryUrl() {
        return !TextUtils.isEmpty(summaryUrl);
    }

    public boolean hasInvoiceUrl() {
        return !TextUtils.isEmpty(invoiceUrl);
    }

    public boolean hasMerchsList() {
        return !TextUtils.isEmpty(orderUrl);
    }

    /**
     * Same test as isShowCountDownTime: non-null and at least one quote.
     */
    public boolean hasQuireList() {
        return quoteList != null && quoteList.size() != 0;
    }

    /**
     * Parses startDate with the pattern shown and compares today with the start and with the start
     * moved forward by days. It returns true only when the first isCalendarAfter check holds and
     * the second does not. Integer.parseInt throws NumberFormatException when days is null or not
     * numeric.
     */
    public boolean hasStartTrip() {
        int daysInt = Integer.parseInt(days);
        Calendar startCalendar = DateUtils.parseCalendar(startDate, "yyyy年MM月dd日");
        Calendar todayCalendar = DateUtils.getTodayStartCalendar();
        boolean isAfterStart = DateUtils.isCalendarAfter(todayCalendar, startCalendar);
        // add changes startCalendar in place, so the start comparison must run before this line;
        // with days "3" the calendar moves three days past the start.
        startCalendar.add(Calendar.DATE, daysInt);
        boolean isAfterEnd = DateUtils.isCalendarAfter(todayCalendar, startCalendar);
        return isAfterStart && !isAfterEnd;
    }

    /**
     * Reads the nested class's private travel_rating_url directly, which the enclosing class may
     * do. A null rating, a null url or an empty url all return false.
     */
    public boolean canComment() {
        if (travelRating != null) {
            return !TextUtils.isEmpty(travelRating.travel_rating_url);
        }
        return false;
    }

    /**
     * Any nonzero flag, such as 2 or -1, allows deletion.
     */
    public boolean canDelete() {
        return canDeleteFlag != 0;
    }

    public boolean isShowCountDownTime() {
        return quoteList != null && quoteList.size() != 0;

    }

    /**
     * Passes this item to TripProgressFuncFactory.buildAccessList and returns its result through a
     * raw, unchecked cast to ArrayList.
     */
    public ArrayList<AbsBaseTripProgressFuncAccess> getTripFeaturesList() {

        return (ArrayList) TripProgressFuncFactory.buildAccessList(this);
    }

    /**
     * Builds a new Bargain on each call from the current cut-price fields; cutpriceFloatImg
     * becomes its cutpriceImg and cutpriceAdImg is left out. Later changes to this item do not
     * reach a Bargain already returned.
     */
    public Bargain getBargain() {
        return new Bargain(cutpriceUrl, cutpriceFloatImg, cutpriceStatus, realCutPrice);
    }

    /**
     * hasDrive and invoiceUrl are not part of this text, so equals and hashCode ignore them;
     * nested values use their own toString.
     */
    @Override public String toString() {
        return "TripFlowListItemInfo{"
                + "id='" + id + '\'' + ", title='" + title + '\'' + ", titleSimple='" + titleSimple + '\'' + ", startDate='" + startDate + '\'' + ", startTs=" + startTs + ", personNum="
                + personNum + ", days='" + days + '\'' + ", isFellow=" + isFellow + ", image='" + image + '\'' + ", canDeleteFlag=" + canDeleteFlag + ", inChina=" + inChina + ", tripId='"
                + tripId + '\'' + ", actionUrl='" + actionUrl + '\'' + ", imUrl='" + imUrl + '\'' + ", doyenNick='" + doyenNick + '\'' + ", orderUrl='" + orderUrl + '\''
                + ", valueAddedService='" + valueAddedService + '\'' + ", wifi='" + wifi + '\'' + ", userManual='" + userManual + '\'' + ", curTimestamp=" + curTimestamp + ", hasBible="
                + hasBible + ", hasOfflineData=" + hasOfflineData + ", addFellowUrl='" + addFellowUrl + '\'' + ", appGuide='" + appGuide + '\'' + ", tools='" + tools + '\'' + ", summaryUrl='"
                + summaryUrl + '\'' + ", cutpriceUrl='" + cutpriceUrl + '\'' + ", cutpriceFloatImg='" + cutpriceFloatImg + '\'' + ", cutpriceAdImg='" + cutpriceAdImg + '\'' + ", cutpriceStatus='"
                + cutpriceStatus + '\'' + ", realCutPrice='" + realCutPrice + '\'' + ", stage=" + stage + ", visas=" + visas + ", articles=" + articles + ", travelRating=" + travelRating
                + ", quoteList=" + quoteList + ", imMyId=" + imMyId + ", imServiceId=" + imServiceId + ", shareLink='" + shareLink + '\'' + ", hasStartOff=" + hasStartOff + ", hasStartTrip="
                + hasStartTrip + ", productOfflineFlag=" + productOfflineFlag + ", offline_switch='" + offline_switch + '\'' + ", jsonCache='" + jsonCache + '\'' + ", orderStatus='" + orderStatus
                + '\'' + ", chatId=" + chatId + ", chatType=" + chatType + '}';
    }

    /**
     * Equality is the full toString text compared character by character, so two items are equal
     * only when every field rendered there matches, including jsonCache and the nested objects'
     * own toString output. Passing null returns false. hashCode is derived from the same text.
     */
    @Override public boolean equals(Object o) {
        // o may be of any type, since only its toString text is compared.
        return o != null && toString().equals(o.toString());
    }

    /**
     * Matches equals because both use the same string, which is rebuilt on each call, so the cost
     * grows with jsonCache and the nested lists.
     */
    @Override public int hashCode() {
        return toString().hashCode();
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getRealCutPrice() {
        return realCutPrice;
    }

    public String getCutpriceFloatImg() {
        return cutpriceFloatImg;
    }

    public String getCutpriceAdImg() {
        return cutpriceAdImg;
    }

    /**
     * 0 means no file descriptors are written into the parcel.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one for one; adding,
     * removing or reordering a field here needs the same change there, or every later field is
     * read wrong.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.titleSimple);
        dest.writeString(this.startDate);
        dest.writeLong(this.startTs);
        dest.writeInt(this.personNum);
        dest.writeInt(this.hasDrive);
        dest.writeString(this.days);
        dest.writeInt(this.isFellow);
        dest.writeString(this.image);
        dest.writeInt(this.canDeleteFlag);
        dest.writeInt(this.inChina);
        dest.writeString(this.tripId);
        dest.writeString(this.actionUrl);
        dest.writeString(this.imUrl);
        dest.writeString(this.doyenNick);
        dest.writeString(this.orderUrl);
        dest.writeString(this.valueAddedService);
        dest.writeString(this.wifi);
        dest.writeString(this.userManual);
        dest.writeLong(this.curTimestamp);
        dest.writeInt(this.hasBible);
        dest.writeInt(this.hasOfflineData);
        dest.writeString(this.addFellowUrl);
        dest.writeString(this.appGuide);
        dest.writeString(this.tools);
        dest.writeString(this.summaryUrl);
        dest.writeString(this.invoiceUrl);
        dest.writeString(this.cutpriceUrl);
        dest.writeString(this.cutpriceFloatImg);
        dest.writeString(this.cutpriceAdImg);
        dest.writeString(this.cutpriceStatus);
        dest.writeString(this.realCutPrice);
        // StageEntity is only Serializable, so it goes through writeSerializable rather than as a
        // Parcelable.
        dest.writeSerializable(this.stage);
        // writeTypedList also records a null list, and createTypedArrayList restores it as null,
        // so null lists survive the round trip.
        dest.writeTypedList(this.visas);
        dest.writeTypedList(this.articles);
        // Written with writeParcelable, which stores the class name so the reader can find
        // TravelRatingEntity.CREATOR; null is allowed.
        dest.writeParcelable(this.travelRating, flags);
        dest.writeTypedList(this.quoteList);
        dest.writeInt(this.imMyId);
        dest.writeLong(this.imServiceId);
        dest.writeString(this.shareLink);
        dest.writeInt(this.hasStartOff);
        // Parcel has no boolean write used here, so true is stored as byte 1 and false as 0.
        dest.writeByte(this.hasStartTrip ? (byte) 1 : (byte) 0);
        dest.writeInt(this.productOfflineFlag);
        dest.writeString(this.offline_switch);
        dest.writeString(this.jsonCache);
        dest.writeInt(this.orderStatus);
        dest.writeLong(this.chatId);
        dest.writeInt(this.chatType);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; only CREATOR calls it.
     */
    protected TripFlowListItemInfo(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.titleSimple = in.readString();
        this.startDate = in.readString();
        this.startTs = in.readLong();
        this.personNum = in.readInt();
        this.hasDrive = in.readInt();
        this.days = in.readString();
        this.isFellow = in.readInt();
        this.image = in.readString();
        this.canDeleteFlag = in.readInt();
        this.inChina = in.readInt();
        this.tripId = in.readString();
        this.actionUrl = in.readString();
        this.imUrl = in.readString();
        this.doyenNick = in.readString();
        this.orderUrl = in.readString();
        this.valueAddedService = in.readString();
        this.wifi = in.readString();
        this.userManual = in.readString();
        this.curTimestamp = in.readLong();
        this.hasBible = in.readInt();
        this.hasOfflineData = in.readInt();
        this.addFellowUrl = in.readString();
        this.appGuide = in.readString();
        this.tools = in.readString();
        this.summaryUrl = in.readString();
        this.invoiceUrl = in.readString();
        this.cutpriceUrl = in.readString();
        this.cutpriceFloatImg = in.readString();
        this.cutpriceAdImg = in.readString();
        this.cutpriceStatus = in.readString();
        this.realCutPrice = in.readString();
        // Cast back from readSerializable; a null stage written as null reads back as null.
        this.stage = (StageEntity) in.readSerializable();
        this.visas = in.createTypedArrayList(VisasEntity.CREATOR);
        this.articles = in.createTypedArrayList(Article.CREATOR);
        // Uses the class loader of TravelRatingEntity to resolve the class name stored by
        // writeParcelable.
        this.travelRating = in.readParcelable(TravelRatingEntity.class.getClassLoader());
        this.quoteList = in.createTypedArrayList(QuoteEntity.CREATOR);
        this.imMyId = in.readInt();
        this.imServiceId = in.readLong();
        this.shareLink = in.readString();
        this.hasStartOff = in.readInt();
        // Any nonzero byte restores true.
        this.hasStartTrip = in.readByte() != 0;
        this.productOfflineFlag = in.readInt();
        this.offline_switch = in.readString();
        this.jsonCache = in.readString();
        this.orderStatus = in.readInt();
        this.chatId = in.readLong();
        this.chatType = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild items and arrays of items from a Parcel.
     */
    public static final Creator<TripFlowListItemInfo> CREATOR = new Creator<TripFlowListItemInfo>() {
        public TripFlowListItemInfo createFromParcel(Parcel source) {
            return new TripFlowListItemInfo(source);
        }

        public TripFlowListItemInfo[] newArray(int size) {
            return new TripFlowListItemInfo[size];
        }
    };

    /**
     * Progress of the item: hasIm compares currentStep with 2. It is parcelled only through Java
     * serialization.
     */
    public static class StageEntity implements Serializable {
        /**
         * 当前的进展
         */
        public int currentStep;
        /**
         * 进展的总个数
         */
        public int totalStep;
        /**
         * 当前进展的名字
         */
        public String name;

        public int getCurrentStep() {
            return currentStep;
        }

        public void setCurrentStep(int currentStep) {
            this.currentStep = currentStep;
        }

        public int getTotalStep() {
            return totalStep;
        }

        public void setTotalStep(int totalStep) {
            this.totalStep = totalStep;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One visa order linked to the trip, parcelled as a typed list element; writeToParcel and the
     * Parcel constructor keep the order lid, cname, status, oid, visaOrderId.
     */
    public static class VisasEntity implements Parcelable, Serializable {
        private String lid;         //label标签ID
        private String cname;       //签证产品名称
        private int status;        //签证订单状态
        private String oid;         //签证订单ID
        private String visaOrderId;       //签证订单ID
        public VisasEntity() {
        }

        public String getVisaOrderId() {
            return visaOrderId;
        }

        public void setVisaOrderId(String visaOrderId) {
            this.visaOrderId = visaOrderId;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getLid() {
            return lid;
        }

        public void setLid(String lid) {
            this.lid = lid;
        }

        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override public int describeContents() {
            return 0;
        }

        /**
         * Field order here must match the Parcel constructor below.
         */
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.lid);
            dest.writeString(this.cname);
            dest.writeInt(this.status);
            dest.writeString(this.oid);
            dest.writeString(this.visaOrderId);
        }

        protected VisasEntity(Parcel in) {
            this.lid = in.readString();
            this.cname = in.readString();
            this.status = in.readInt();
            this.oid = in.readString();
            this.visaOrderId = in.readString();
        }

        public static final Creator<VisasEntity> CREATOR = new Creator<VisasEntity>() {
            public VisasEntity createFromParcel(Parcel source) {
                return new VisasEntity(source);
            }

            public VisasEntity[] newArray(int size) {
                return new VisasEntity[size];
            }
        };
    }

    /**
     * Rating state of the trip; the outer canComment reads travel_rating_url to decide whether the
     * comment button appears.
     */
    public static class TravelRatingEntity implements Parcelable, Serializable {
        private int status;
        private String travel_rating_url;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTravel_rating_url() {
            return travel_rating_url;
        }

        public void setTravel_rating_url(String travel_rating_url) {
            this.travel_rating_url = travel_rating_url;
        }

        @Override public int describeContents() {
            return 0;
        }

        /**
         * status is written before the url, and the Parcel constructor reads them in the same
         * order.
         */
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.status);
            dest.writeString(this.travel_rating_url);
        }

        public TravelRatingEntity() {
        }

        protected TravelRatingEntity(Parcel in) {
            this.status = in.readInt();
            this.travel_rating_url = in.readString();
        }

        public static final Creator<TravelRatingEntity> CREATOR = new Creator<TravelRatingEntity>() {
            public TravelRatingEntity createFromParcel(Parcel source) {
                return new TravelRatingEntity(source);
            }

            public TravelRatingEntity[] newArray(int size) {
                return new TravelRatingEntity[size];
            }
        };
    }

    /**
     * Cut-price details built by getBargain from the outer item's fields. It is Parcelable only,
     * not Serializable, unlike the other nested types.
     */
    public static class Bargain implements Parcelable{

        private String cutpriceUrl;         //砍价链接
        private String cutpriceImg;         //浮层图片
        private String cutpriceStatus;      //砍价状态
        private String realCutPrice;        //最终减免的金额

        public Bargain() {
        }

        /**
         * Stores the four values as given, with no checks, so any of them may be null.
         */
        public Bargain(String cutpriceUrl, String cutpriceImg, String cutpriceStatus, String realCutPrice) {
            this.cutpriceUrl = cutpriceUrl;
            this.cutpriceImg = cutpriceImg;
            this.cutpriceStatus = cutpriceStatus;
            this.realCutPrice = realCutPrice;
        }

        public String getCutpriceUrl() {
            return cutpriceUrl;
        }

        public void setCutpriceUrl(String cutpriceUrl) {
            this.cutpriceUrl = cutpriceUrl;
        }

        public String getCutpriceImg() {
            return cutpriceImg;
        }

        public void setCutpriceImg(String cutpriceImg) {
            this.cutpriceImg = cutpriceImg;
        }

        public String getCutpriceStatus() {
            return cutpriceStatus;
        }

        public void setCutpriceStatus(String cutpriceStatus) {
            this.cutpriceStatus = cutpriceStatus;
        }

        public String getRealCutPrice() {
            return realCutPrice;
        }

        public void setRealCutPrice(String realCutPrice) {
            this.realCutPrice = realCutPrice;
        }

        @Override public int describeContents() {
            return 0;
        }

        /**
         * Four strings in fixed order, read back in the same order by the Parcel constructor.
         */
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.cutpriceUrl);
            dest.writeString(this.cutpriceImg);
            dest.writeString(this.cutpriceStatus);
            dest.writeString(this.realCutPrice);
        }

        protected Bargain(Parcel in) {
            this.cutpriceUrl = in.readString();
            this.cutpriceImg = in.readString();
            this.cutpriceStatus = in.readString();
            this.realCutPrice = in.readString();
        }

        public static final Creator<Bargain> CREATOR = new Creator<Bargain>() {
            public Bargain createFromParcel(Parcel source) {
                return new Bargain(source);
            }

            public Bargain[] newArray(int size) {
                return new Bargain[size];
            }
        };
    }

    /**
     * One sales quote in quoteList. inquire_id has no getter or setter and is only carried through
     * parcelling; the other fields have plain accessors.
     */
    public static class QuoteEntity implements Parcelable, Serializable {

        private String sub_quote_id;    //报价ID

        private int price;              //报价金额

        private String expired_at;      //过期时间绝对值

        private String city;

        private String has_service;     //是否包含服务

        private long quote_id;          //报价ID

        private String city_name;

        private long expired_at_mills;  //过期时间 - 时间戳

        private int show_status;    //显示状态

        private String inquire_id;      //询价单ID

        private int pack_id;            //产品ID

        private int trip_id;            //行程ID

        private int fake_price;         //假报价

        private String start_date;      //出发日期

        private int quote_type;     //询价类型

        private String quote_url;
        private String quote_url_h5;

        public void setSub_quote_id(String sub_quote_id) {
            this.sub_quote_id = sub_quote_id;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setExpired_at(String expired_at) {
            this.expired_at = expired_at;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setHas_service(String has_service) {
            this.has_service = has_service;
        }

        public void setQuote_id(long quote_id) {
            this.quote_id = quote_id;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public void setExpired_at_mills(long expired_at_mills) {
            this.expired_at_mills = expired_at_mills;
        }

        public void setShow_status(int show_status) {
            this.show_status = show_status;
        }

        public void setPack_id(int pack_id) {
            this.pack_id = pack_id;
        }

        public void setTrip_id(int trip_id) {
            this.trip_id = trip_id;
        }

        public void setFake_price(int fake_price) {
            this.fake_price = fake_price;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public void setQuote_type(int quote_type) {
            this.quote_type = quote_type;
        }

        public String getSub_quote_id() {
            return sub_quote_id;
        }

        public int getPrice() {
            return price;
        }

        public String getExpired_at() {
            return expired_at;
        }

        public String getCity() {
            return city;
        }

        public String getHas_service() {
            return has_service;
        }

        public long getQuote_id() {
            return quote_id;
        }

        public String getCity_name() {
            return city_name;
        }

        public long getExpired_at_mills() {
            return expired_at_mills;
        }

        public int getShow_status() {
            return show_status;
        }


        public int getPack_id() {
            return pack_id;
        }

        public int getTrip_id() {
            return trip_id;
        }

        public int getFake_price() {
            return fake_price;
        }

        public String getStart_date() {
            return start_date;
        }

        public int getQuote_type() {
            return quote_type;
        }

        public String getQuote_url() {
            return quote_url;
        }

        public void setQuote_url(String quote_url) {
            this.quote_url = quote_url;
        }

        public String getQuote_url_h5() {
            return quote_url_h5;
        }

        public void setQuote_url_h5(String quote_url_h5) {
            this.quote_url_h5 = quote_url_h5;
        }

        public QuoteEntity() {
        }

        @Override public int describeContents() {
            return 0;
        }

        /**
         * Writes all seventeen fields, inquire_id included, in the order the Parcel constructor
         * reads them.
         */
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.sub_quote_id);
            dest.writeInt(this.price);
            dest.writeString(this.expired_at);
            dest.writeString(this.city);
            dest.writeString(this.has_service);
            dest.writeLong(this.quote_id);
            dest.writeString(this.city_name);
            dest.writeLong(this.expired_at_mills);
            dest.writeInt(this.show_status);
            dest.writeString(this.inquire_id);
            dest.writeInt(this.pack_id);
            dest.writeInt(this.trip_id);
            dest.writeInt(this.fake_price);
            dest.writeString(this.start_date);
            dest.writeInt(this.quote_type);
            dest.writeString(this.quote_url);
            dest.writeString(this.quote_url_h5);
        }

        /**
         * Mirrors writeToParcel field by field; changing one side alone shifts every later field.
         */
        protected QuoteEntity(Parcel in) {
            this.sub_quote_id = in.readString();
            this.price = in.readInt();
            this.expired_at = in.readString();
            this.city = in.readString();
            this.has_service = in.readString();
            this.quote_id = in.readLong();
            this.city_name = in.readString();
            this.expired_at_mills = in.readLong();
            this.show_status = in.readInt();
            this.inquire_id = in.readString();
            this.pack_id = in.readInt();
            this.trip_id = in.readInt();
            this.fake_price = in.readInt();
            this.start_date = in.readString();
            this.quote_type = in.readInt();
            this.quote_url = in.readString();
            this.quote_url_h5 = in.readString();

        }

        /**
         * Used by createTypedArrayList when the outer item reads quoteList back from a Parcel.
         */
        public static final Creator<QuoteEntity> CREATOR = new Creator<QuoteEntity>() {
            public QuoteEntity createFromParcel(Parcel source) {
                return new QuoteEntity(source);
            }

            public QuoteEntity[] newArray(int size) {
                return new QuoteEntity[size];
            }
        };
    }
}
