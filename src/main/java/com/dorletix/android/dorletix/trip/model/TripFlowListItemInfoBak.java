/*
 * Models one trip entry of the trip list. Gson fills the public fields from JSON, and the same
 * Gson turns the object back into JSON for toString, equals and hashCode. Boolean helpers read
 * those fields to decide what the screen may offer, such as commenting, deleting, IM, plans and
 * quotes. showWhichButton ranks these into one primary button, and getBottomList wraps it with a
 * trailing more entry for non-fellow users. The item and its nested quote, visa, rating and
 * bargain types travel between Android components as Parcelables, so each writeToParcel and its
 * Parcel constructor must handle fields in the same order.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dorletix.android.common.utils.DateUtils;
import com.dorletix.android.dorletix.R;
import app.support.GsonProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 一个行程的简介, 来源于行程列表.
 */
public class TripFlowListItemInfoBak implements Parcelable {

    /**
     * These are public so Gson can fill them by field name. id and tripId are separate fields, and
     * only tripId feeds hasTripId and the trip-detail button.
     */
    public String id, imUrl, title, title_simple, start_date;
    public int person_num;//同行人信息
    /**
     * Trip length as a decimal string. hasStartTrip parses it with Integer.parseInt, so null or
     * non-numeric text throws NumberFormatException there.
     */
    public String days;
    public int imMyId;
    public String tripId;
    public long imServiceId;
    public String shareLink;
    public String image;
    /**
     * Zero means the trip cannot be deleted. canDelete treats every other value as deletable,
     * negatives included.
     */
    public int canDeleteFlag;
    public int inChina;
    /**
     * Maps the JSON key stage to this field, and Gson uses the same key when toString writes the
     * object back out.
     */
    @SerializedName("stage")
    public StageEntity mStage;
    public String actionUrl;
    public int hasBible;
    public String orderUrl;
    public String addFellowUrl;
    public String summaryUrl;
    /**
     * Only the value 1 counts as started in hasStartOff(); 0, 2 or any other value reads as not
     * started.
     */
    public int hasStartOff;
    /**
     * Stored flag that is carried through the parcel as one byte. The hasStartTrip() method
     * neither reads nor writes it and computes its own answer from start_date and days.
     */
    public boolean hasStartTrip;
    public int productOfflineFlag;
    /**
     * Only 1 marks the current user as a fellow traveller in isFellow(), and that makes
     * getBottomList return an empty list.
     */
    public int isFellow;
    public String doyenNick;
    public TravelRatingEntity travel_rating;
    public ArrayList<VisasEntity> visas;
    public String has_offlinedata;
    public String offline_switch;
    /**
     * Opaque text carried through the parcel and included in the Gson output, so it also takes
     * part in equals and hashCode.
     */
    public String jsonCache;
    /**
     * A null or empty list makes both hasQuireList and isShowCountDownTime false.
     */
    public ArrayList<QuoteEntity> quote_list;

    /**
     * getBargain copies these four strings into a new Bargain.
     */
    public String cutpriceUrl;
    public String cutpriceImg;
    public String cutpriceStatus;
    public String realCutPrice;

    /**
     * 是否可以写游记. 只有返回的json中有该节点,和不为空的时候, 才可以写游记.
     */
    public boolean canComment() {
        // Both conditions are needed. A missing rating node gives false, and so does a rating
        // whose url is null or empty.
        if (travel_rating != null) {
            if (!TextUtils.isEmpty(travel_rating.travel_rating_url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * flag 为0 不能删除.
     */
    public boolean canDelete() {
        // For example, a flag of -1 still allows deletion.
        return canDeleteFlag != 0;
    }

    /**
     * Equality compares the Gson JSON of both objects, so two items are equal only when every
     * serialized field matches. Passing null returns false, and a non-item
     * argument is compared through its own toString. hashCode is derived from the same JSON.
     */
    @Override public boolean equals(Object o) {
        return o != null && this.toString().equals(o.toString());
    }

    /**
     * Hashing the same JSON keeps hashCode consistent with equals. The hash changes whenever any
     * serialized field changes, so an item mutated after being used as a HashMap key or HashSet
     * element will no longer be found there.
     */
    @Override public int hashCode() {
        return this.toString().hashCode();
    }

    private void initOfflineElement(List<IntPair> list) {
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getAddFellowUrl() {
        return addFellowUrl;
    }

    /**
     * Each call returns a new Bargain holding the current cut-price strings. Later setter calls on
     * this item replace its fields but do not change a Bargain already returned.
     */
    public Bargain getBargain() {
        return new Bargain(cutpriceUrl, cutpriceImg, cutpriceStatus, realCutPrice);
    }

    /**
     * 需要显示的底部按钮列表. 同行人及没有可用按钮时为空.
     */
    public List<IntPair> getBottomList() {
        // A fresh list is built on every call. Trace: a non-fellow item with a rating url gives
        // the pair 4097 with the comment string, then 4099 with the more string. The same item for
        // a fellow user gives an empty list, and so does any item for which showWhichButton
        // returns 4098.
        List<IntPair> trip_bottom_bar_list = new ArrayList<IntPair>();
        IntPair show_which_button = showWhichButton();
        if (show_which_button.first != 4098) {
            if (!isFellow()) {//当前用户不是同行人时候
                initOfflineElement(trip_bottom_bar_list);
                trip_bottom_bar_list.add(show_which_button);
                IntPair more_ip = new IntPair();
                // 4099 is paired with the trip_flow_more string and is added after the primary
                // button, so a non-empty result has exactly two entries.
                more_ip.first = 4099;
                more_ip.second = R.string.trip_flow_more;
                trip_bottom_bar_list.add(more_ip);
            } else {
                if (show_which_button.first != 4097) {
                }
            }
        }
        return trip_bottom_bar_list;
    }

    public int getCanDeleteFlag() {
        return canDeleteFlag;
    }

    public String getCutpriceImg() {
        return cutpriceImg;
    }

    public String getCutpriceStatus() {
        return cutpriceStatus;
    }

    public String getCutpriceUrl() {
        return cutpriceUrl;
    }

    public String getDays() {
        return days;
    }

    public String getDoyenNick() {
        return doyenNick;
    }

    public String getId() {
        return id;
    }

    public int getImMyId() {
        return imMyId;
    }

    public long getImServiceId() {
        return imServiceId;
    }

    public String getImUrl() {
        return imUrl;
    }

    public String getImage() {
        return image;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public int getPerson_num() {
        return person_num;
    }

    public String getRealCutPrice() {
        return realCutPrice;
    }

    public String getShareLink() {
        return shareLink;
    }

    public StageEntity getStage() {
        return mStage;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getSummaryUrl() {
        return summaryUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_simple() {
        return title_simple;
    }

    public TravelRatingEntity getTravel_rating() {
        return travel_rating;
    }

    public String getTripId() {
        return tripId;
    }

    public ArrayList<VisasEntity> getVisas() {
        return visas;
    }

    /**
     * TextUtils.isEmpty treats both null and the empty string as absent. hasMerchsList, hasPlan
     * and hasSummaryUrl use the same test on their own urls.
     */
    public boolean hasFellowUrl() {
        return !TextUtils.isEmpty(addFellowUrl);
    }

    /**
     * 是否拥有IM的入口.
     */
    public boolean hasIm() {
        // A null stage means there is no IM entry. Otherwise currentStep must be 2 or higher, so a
        // step of 1 gives false and a step of 3 gives true.
        return mStage != null && mStage.currentStep >= 2;
    }

    /**
     * 是否有商品订单
     */
    public boolean hasMerchsList() {
        return !TextUtils.isEmpty(orderUrl);
    }

    public boolean hasPlan() {
        return !TextUtils.isEmpty(actionUrl);
    }

    /**
     * 报价列表是否不为空.
     */
    public boolean hasQuireList() {
        // Uses the same test as isShowCountDownTime, and a list with a single quote already counts
        // as non-empty.
        return quote_list != null && quote_list.size() != 0;
    }

    /**
     * 是否已经启程了.
     */
    public boolean hasStartOff() {
        return hasStartOff == 1;
    }

    /**
     * 目前不考虑字符串格式的变化.
     * 该方法的实现依赖于字符串的格式固定, 否则会Crash
     */
    public boolean hasStartTrip() {
        // start_date 形如 "yyyy年MM月dd日", 判断今天是否在行程的起止日期之间
        int totalDays = Integer.parseInt(days);
        // days is parsed before the date, so a bad days string fails first.
        // DateUtils.parseCalendar then reads start_date in the fixed year-month-day pattern given
        // here.
        Calendar start_calendar = DateUtils.parseCalendar(start_date, "yyyy年MM月dd日");
        Calendar today_calendar = DateUtils.getTodayStartCalendar();
        boolean hasStartSinceStartDate = DateUtils.isCalendarAfter(today_calendar, start_calendar);
        // add mutates start_calendar in place, so hasStartSinceStartDate must be computed before
        // this line. Afterwards the calendar holds the end bound, which is the start plus
        // totalDays. For days "5" that is five calendar days after the start, and Calendar handles
        // any month rollover.
        start_calendar.add(Calendar.DAY_OF_MONTH, totalDays);
        boolean startTripNearEnd = DateUtils.isCalendarAfter(today_calendar, start_calendar);
        // True only when today is after the start and not after the end bound.
        return (hasStartSinceStartDate) && (!startTripNearEnd);
    }

    public boolean hasSummaryUrl() {
        return !TextUtils.isEmpty(summaryUrl);
    }

    public boolean hasTripId() {
        // isEmpty guards against null before length is read. The length check then rejects
        // single-character ids, so "7" gives false and "72" gives true.
        return !TextUtils.isEmpty(tripId) && tripId
                .length() > 1;
    }

    public boolean isFellow() {
        return isFellow == 1;
    }

    /**
     * 报价列表不为空时显示倒计时.
     */
    public boolean isShowCountDownTime() {
        // Uses the same condition as hasQuireList, so the countdown shows exactly when the quote
        // list has at least one entry.
        return quote_list != null && quote_list.size() != 0;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setAddFellowUrl(String addFellowUrl) {
        this.addFellowUrl = addFellowUrl;
    }

    public void setCanDeleteFlag(int canDeleteFlag) {
        this.canDeleteFlag = canDeleteFlag;
    }

    public void setCutpriceImg(String cutpriceImg) {
        this.cutpriceImg = cutpriceImg;
    }

    public void setCutpriceStatus(String cutpriceStatus) {
        this.cutpriceStatus = cutpriceStatus;
    }

    public void setCutpriceUrl(String cutpriceUrl) {
        this.cutpriceUrl = cutpriceUrl;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setDoyenNick(String doyenNick) {
        this.doyenNick = doyenNick;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImMyId(int imMyId) {
        this.imMyId = imMyId;
    }

    public void setImServiceId(long imServiceId) {
        this.imServiceId = imServiceId;
    }

    public void setImUrl(String imUrl) {
        this.imUrl = imUrl;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsFellow(int isFellow) {
        this.isFellow = isFellow;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public void setPerson_num(int person_num) {
        this.person_num = person_num;
    }

    public void setRealCutPrice(String realCutPrice) {
        this.realCutPrice = realCutPrice;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setStage(StageEntity mStage) {
        this.mStage = mStage;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setSummaryUrl(String summaryUrl) {
        this.summaryUrl = summaryUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_simple(String title_simple) {
        this.title_simple = title_simple;
    }

    public void setTravel_rating(TravelRatingEntity travel_rating) {
        this.travel_rating = travel_rating;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public void setVisas(ArrayList<VisasEntity> visas) {
        this.visas = visas;
    }

    /**
     * Picks a single primary button by priority: comment first, then trip detail, then trip plan.
     * Type 4098 means none applies, and second is then left at its default.
     */
    public IntPair showWhichButton() {
        IntPair ip = new IntPair();
        // 4098: 没有可显示的按钮
        ip.first = 4098;
        // The checks run in else-if order. An item with both a rating url and the trip id "72"
        // therefore gets 4097 and never the trip-detail button, and 4102 is chosen only when
        // neither of the first two applies.
        if (canComment()) {
            ip.first = 4097;
            // second holds an Android string resource id, which the caller can use as the button
            // label.
            ip.second = R.string.trip_flow_comment;
        } else if (hasTripId()) {
            ip.first = 4103;
            ip.second = R.string.trip_flow_trip_detail;
        } else if (hasPlan()) {
            ip.first = 4102;
            ip.second = R.string.trip_flow_trip_plan;
        }
        return ip;
    }

    @Override public String toString() {
        // Serializes the whole object through the shared Gson from GsonProvider, including the
        // nested lists and the stage under its JSON key. equals and hashCode both depend on this
        // output.
        return GsonProvider.getInstance().getGson().toJson(this).toString();
    }

    @Override
    public int describeContents() {
        // Zero because none of the parceled fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here is the wire format. The Parcel constructor reads the same fields
        // in the same sequence, so adding, removing or moving a field in one place and not the
        // other shifts every later read. isFellow sits between offline_switch and jsonCache here,
        // not where it is declared.
        dest.writeString(this.id);
        dest.writeString(this.imUrl);
        dest.writeString(this.title);
        dest.writeString(this.title_simple);
        dest.writeString(this.start_date);
        dest.writeInt(this.person_num);
        dest.writeString(this.days);
        dest.writeInt(this.imMyId);
        dest.writeString(this.tripId);
        dest.writeLong(this.imServiceId);
        dest.writeString(this.shareLink);
        dest.writeString(this.image);
        dest.writeInt(this.canDeleteFlag);
        dest.writeInt(this.inChina);
        // StageEntity is not Parcelable, so it goes through Java serialization and must stay
        // Serializable for this call to work.
        dest.writeSerializable(this.mStage);
        dest.writeString(this.actionUrl);
        dest.writeInt(this.hasBible);
        dest.writeString(this.orderUrl);
        dest.writeString(this.addFellowUrl);
        dest.writeString(this.summaryUrl);
        dest.writeInt(this.hasStartOff);
        // The boolean is written as a byte, 1 for true and 0 for false, and is read back by
        // testing for non-zero.
        dest.writeByte(hasStartTrip ? (byte) 1 : (byte) 0);
        dest.writeInt(this.productOfflineFlag);
        dest.writeString(this.doyenNick);
        // writeParcelable also records the class name, and a null rating round-trips as null.
        dest.writeParcelable(this.travel_rating, flags);
        // writeTypedList records a null list as a marker that createTypedArrayList turns back into
        // null, so an absent visa list stays null rather than becoming empty.
        dest.writeTypedList(this.visas);
        dest.writeString(this.has_offlinedata);
        dest.writeString(this.offline_switch);
        dest.writeInt(this.isFellow);
        dest.writeString(this.jsonCache);
        dest.writeTypedList(this.quote_list);
        dest.writeString(this.cutpriceUrl);
        dest.writeString(this.cutpriceImg);
        dest.writeString(this.cutpriceStatus);
        dest.writeString(this.realCutPrice);
    }

    /**
     * Android calls createFromParcel to rebuild an item from data written by writeToParcel, and
     * calls newArray to size arrays of items.
     */
    public static final Creator<TripFlowListItemInfoBak> CREATOR
            = new Creator<TripFlowListItemInfoBak>() {
        public TripFlowListItemInfoBak createFromParcel(Parcel in) {
            return new TripFlowListItemInfoBak(in);
        }

        public TripFlowListItemInfoBak[] newArray(int size) {
            return new TripFlowListItemInfoBak[size];
        }
    };

    /**
     * Leaves every field at its Java default, so a fresh item offers no buttons: showWhichButton
     * returns 4098 and getBottomList is empty.
     */
    public TripFlowListItemInfoBak() {
    }

    protected TripFlowListItemInfoBak(Parcel in) {
        this.id = in.readString();
        this.imUrl = in.readString();
        this.title = in.readString();
        this.title_simple = in.readString();
        this.start_date = in.readString();
        this.person_num = in.readInt();
        this.days = in.readString();
        this.imMyId = in.readInt();
        this.tripId = in.readString();
        this.imServiceId = in.readLong();
        this.shareLink = in.readString();
        this.image = in.readString();
        this.canDeleteFlag = in.readInt();
        this.inChina = in.readInt();
        // Read with readSerializable to match the writeSerializable call, and a null stage comes
        // back as null.
        this.mStage = (StageEntity) in.readSerializable();
        this.actionUrl = in.readString();
        this.hasBible = in.readInt();
        this.orderUrl = in.readString();
        this.addFellowUrl = in.readString();
        this.summaryUrl = in.readString();
        this.hasStartOff = in.readInt();
        this.hasStartTrip = in.readByte() != 0;
        this.productOfflineFlag = in.readInt();
        this.doyenNick = in.readString();
        // Passing the class loader of TravelRatingEntity lets the parcel find that class when it
        // rebuilds the rating.
        this.travel_rating = in.readParcelable(TravelRatingEntity.class.getClassLoader());
        this.visas = in.createTypedArrayList(VisasEntity.CREATOR);
        this.has_offlinedata = in.readString();
        this.offline_switch = in.readString();
        this.isFellow = in.readInt();
        this.jsonCache = in.readString();
        // QuoteEntity.CREATOR builds each element, and the quote's own writeToParcel and
        // constructor must also agree on field order.
        this.quote_list = in.createTypedArrayList(QuoteEntity.CREATOR);
        this.cutpriceUrl = in.readString();
        this.cutpriceImg = in.readString();
        this.cutpriceStatus = in.readString();
        this.realCutPrice = in.readString();
    }

    /**
     * One price quote from the quote list. The private fields are reached through getters, setters
     * and parceling. inquire_id has no accessor but is still carried through the parcel. The
     * expiry is kept both as text in expired_at and as a long in expired_at_mills.
     */
    public static class QuoteEntity implements Parcelable {

        private long quote_id;
        private int quote_type;
        private String city_name;
        private String city;
        private int price;
        private int pack_id;
        private String inquire_id;
        private String sub_quote_id;
        private int show_status;
        private int trip_id;
        private String start_date;
        private int fake_price;
        private String has_service;
        private String quote_url;
        private String quote_url_h5;
        private String expired_at;
        private long expired_at_mills;

        public String getCity() {
            return city;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getExpired_at() {
            return expired_at;
        }

        public long getExpired_at_mills() {
            return expired_at_mills;
        }

        public int getFake_price() {
            return fake_price;
        }

        public String getHas_service() {
            return has_service;
        }

        public int getPack_id() {
            return pack_id;
        }

        public int getPrice() {
            return price;
        }

        public long getQuote_id() {
            return quote_id;
        }

        public int getQuote_type() {
            return quote_type;
        }

        public String getQuote_url() {
            return quote_url;
        }

        public String getQuote_url_h5() {
            return quote_url_h5;
        }

        public int getShow_status() {
            return show_status;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getSub_quote_id() {
            return sub_quote_id;
        }

        public int getTrip_id() {
            return trip_id;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public void setExpired_at(String expired_at) {
            this.expired_at = expired_at;
        }

        public void setExpired_at_mills(long expired_at_mills) {
            this.expired_at_mills = expired_at_mills;
        }

        public void setFake_price(int fake_price) {
            this.fake_price = fake_price;
        }

        public void setHas_service(String has_service) {
            this.has_service = has_service;
        }

        public void setPack_id(int pack_id) {
            this.pack_id = pack_id;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setQuote_id(long quote_id) {
            this.quote_id = quote_id;
        }

        public void setQuote_type(int quote_type) {
            this.quote_type = quote_type;
        }

        public void setQuote_url(String quote_url) {
            this.quote_url = quote_url;
        }

        public void setQuote_url_h5(String quote_url_h5) {
            this.quote_url_h5 = quote_url_h5;
        }

        public void setShow_status(int show_status) {
            this.show_status = show_status;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public void setSub_quote_id(String sub_quote_id) {
            this.sub_quote_id = sub_quote_id;
        }

        public void setTrip_id(int trip_id) {
            this.trip_id = trip_id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order here differs from the declaration order. The Parcel constructor
            // below mirrors it exactly, so keep the two in step.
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

        public QuoteEntity() {
        }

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
            // inquire_id is restored here even though no getter exposes it.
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
         * The parent's Parcel constructor passes this to createTypedArrayList to rebuild each
         * quote.
         */
        public static final Creator<QuoteEntity> CREATOR = new Creator<QuoteEntity>() {
            @Override
            public QuoteEntity createFromParcel(Parcel source) {
                return new QuoteEntity(source);
            }

            @Override
            public QuoteEntity[] newArray(int size) {
                return new QuoteEntity[size];
            }
        };
    }

    /**
     * One visa entry of the trip. Its five fields are parceled in declaration order, and the
     * parent writes the whole list with writeTypedList.
     */
    public static class VisasEntity implements Parcelable {

        private String lid;
        private String cname;
        private int status;
        private String oid;
        private String visaOrderId;

        public String getCname() {
            return cname;
        }

        public String getLid() {
            return lid;
        }

        public String getOid() {
            return oid;
        }

        public int getStatus() {
            return status;
        }

        public String getVisaOrderId() {
            return visaOrderId;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public void setLid(String lid) {
            this.lid = lid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setVisaOrderId(String visaOrderId) {
            this.visaOrderId = visaOrderId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.lid);
            dest.writeString(this.cname);
            dest.writeInt(this.status);
            dest.writeString(this.oid);
            dest.writeString(this.visaOrderId);
        }

        public VisasEntity() {
        }

        protected VisasEntity(Parcel in) {
            this.lid = in.readString();
            this.cname = in.readString();
            this.status = in.readInt();
            this.oid = in.readString();
            this.visaOrderId = in.readString();
        }

        /**
         * Supplies each element when the parent reads the visas list back.
         */
        public static final Creator<VisasEntity> CREATOR = new Creator<VisasEntity>() {
            @Override
            public VisasEntity createFromParcel(Parcel source) {
                return new VisasEntity(source);
            }

            @Override
            public VisasEntity[] newArray(int size) {
                return new VisasEntity[size];
            }
        };
    }

    /**
     * Holds the rating status and the link that canComment checks. It is Parcelable for the
     * parent's writeParcelable call, and it is also Serializable.
     */
    public static class TravelRatingEntity implements Parcelable, Serializable {

        private int status;
        /**
         * 游记,点评链接,此字段没有返回,说明没有点评/游记,点击无跳转事件
         */
        private String travel_rating_url;

        public int getStatus() {
            return status;
        }

        public String getTravel_rating_url() {
            return travel_rating_url;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTravel_rating_url(String travel_rating_url) {
            this.travel_rating_url = travel_rating_url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // status comes first and the url second, and the Parcel constructor reads them in that
            // order.
            dest.writeInt(this.status);
            dest.writeString(this.travel_rating_url);
        }

        public TravelRatingEntity() {
        }

        protected TravelRatingEntity(Parcel in) {
            this.status = in.readInt();
            this.travel_rating_url = in.readString();
        }

        public static final Creator<TravelRatingEntity> CREATOR
                = new Creator<TravelRatingEntity>() {
            @Override
            public TravelRatingEntity createFromParcel(Parcel source) {
                return new TravelRatingEntity(source);
            }

            @Override
            public TravelRatingEntity[] newArray(int size) {
                return new TravelRatingEntity[size];
            }
        };
    }

    /**
     * Trip progress as a total step count, a name and the current step, and hasIm compares
     * currentStep with 2. It is Serializable only, which is why the parent writes it with
     * writeSerializable.
     */
    public static class StageEntity implements Serializable {

        public int totalStep;
        public String name;
        public int currentStep;

        public int getCurrentStep() {
            return currentStep;
        }

        public String getName() {
            return name;
        }

        public int getTotalStep() {
            return totalStep;
        }

        public void setCurrentStep(int currentStep) {
            this.currentStep = currentStep;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTotalStep(int totalStep) {
            this.totalStep = totalStep;
        }
    }

    /**
     * Groups the four cut-price strings of the outer item so they can be passed on as one
     * Parcelable. getBargain builds it with the four-argument constructor.
     */
    public static class Bargain implements Parcelable {

        private String cutpriceUrl;
        private String cutpriceImg;
        private String cutpriceStatus;
        private String realCutPrice;

        public String getCutpriceImg() {
            return cutpriceImg;
        }

        public String getCutpriceStatus() {
            return cutpriceStatus;
        }

        public String getCutpriceUrl() {
            return cutpriceUrl;
        }

        public String getRealCutPrice() {
            return realCutPrice;
        }

        public void setCutpriceImg(String cutpriceImg) {
            this.cutpriceImg = cutpriceImg;
        }

        public void setCutpriceStatus(String cutpriceStatus) {
            this.cutpriceStatus = cutpriceStatus;
        }

        public void setCutpriceUrl(String cutpriceUrl) {
            this.cutpriceUrl = cutpriceUrl;
        }

        public void setRealCutPrice(String realCutPrice) {
            this.realCutPrice = realCutPrice;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor reads these four strings in this same order.
            dest.writeString(this.cutpriceUrl);
            dest.writeString(this.cutpriceImg);
            dest.writeString(this.cutpriceStatus);
            dest.writeString(this.realCutPrice);
        }

        public Bargain() {
        }

        public Bargain(String cutpriceUrl, String cutpriceImg, String cutpriceStatus,
                String realCutPrice) {
            this.cutpriceUrl = cutpriceUrl;
            this.cutpriceImg = cutpriceImg;
            this.cutpriceStatus = cutpriceStatus;
            this.realCutPrice = realCutPrice;
        }

        protected Bargain(Parcel in) {
            this.cutpriceUrl = in.readString();
            this.cutpriceImg = in.readString();
            this.cutpriceStatus = in.readString();
            this.realCutPrice = in.readString();
        }

        public static final Creator<Bargain> CREATOR = new Creator<Bargain>() {
            @Override
            public Bargain createFromParcel(Parcel source) {
                return new Bargain(source);
            }

            @Override
            public Bargain[] newArray(int size) {
                return new Bargain[size];
            }
        };
    }
}
