/*
 * Models a response holding a total_count and a list of Merchandise entries; each entry carries
 * order, shop, voucher and notice fields plus an optional Extra_info, which adds flight fields and
 * nests an optional Room and Hotel. Gson's @SerializedName ties several fields to JSON keys with
 * different names, and all five classes implement Parcelable so the whole tree can be passed
 * between Android components. Serialization cascades: Merchandises writes its count and then a
 * typed list of Merchandise, each Merchandise ends with its Extra_info, and Extra_info ends with
 * its Room and then its Hotel. hasMerchandises, getTipsType and getFormatText add small rules on
 * top of the raw data.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dorletix.android.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Merchandises implements Parcelable {

  /**
   * total_count is kept exactly as received and is never compared with merchandises.size();
   * hasMerchandises only uses it to require a positive count.
   */
  public int total_count;
  /**
   * May be null, either from JSON with no list or after unparcelling a null list, so readers must
   * check it, as hasMerchandises does.
   */
  public ArrayList<Merchandise> merchandises;

  public Merchandises() {
  }

  /**
   * Returns true only when total_count is positive, the list is non-null and non-empty, and at
   * least one entry has a non-null, non-empty vouchers list. For example, total_count 2 with
   * entries whose vouchers are null and ["a"] gives true. Entries with only empty voucher lists
   * give false, and a total_count of 0 gives false whatever the list holds.
   */
  public boolean hasMerchandises() {
    if (total_count > 0 && merchandises!=null && merchandises.size() >0) {
      for (Merchandise merchandise : merchandises) {
        if (merchandise.vouchers !=null && merchandise.vouchers.size() >0) {
          return true;
        }
      }
    }
    return false;
  }

  @Override public String toString() {
    return "Merchandises{"
        + "total_count="
        + total_count
        + ", merchandises="
        + merchandises
        + '}';
  }

  /**
   * One entry of the list; cloneable, and parcelled field by field in the sequence documented on
   * writeToParcel.
   */
  public static class Merchandise implements Parcelable ,Cloneable{
    /**
     * Changed only through setSubClose; it is parcelled as one byte and is not included in
     * toString.
     */
    private boolean isSubClose;
    // tipsType 的取值
    public static final String SECOND = "1";
    public static final String SPECIAL = "2";
    public static final String LAST_HOTEL = "3";

    public String h5_url;
    public String cover;
    public int cat;
    public String url;
    public String tid;
    public int doa_no;
    public int day;
    public String title;
    public String mid;
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("order_sub_id")
    public String orderSubId;
    @SerializedName("shop_title")
    public String shopTitle;
    @SerializedName("shop_url")
    public String shopUrl;
    @SerializedName("shop_h5_url")
    public String shopH5Url;
    /**
     * The JSON key is the singular voucher although the field holds a list; this list decides the
     * result of hasMerchandises.
     */
    @SerializedName("voucher")
    public ArrayList<String> vouchers;
    @SerializedName("product_notice")
    public String productNotice;
    @SerializedName("special_notice")
    public ArrayList<String> specialNotice;
    /**
     * Has no annotation, so Gson fills it only from a key named contentNotice; otherwise
     * getFormatText fills it on first use. It is parcelled, so cached text survives a round trip.
     */
    public String contentNotice;

    /**
     * Accepts any string; getTipsType maps null or "" back to SECOND, so setting "" has the same
     * effect as clearing the value.
     */
    public void setTipsType(String tipsType) {
      this.tipsType = tipsType;
    }

    private String tipsType;
    /**
     * Optional; a null value is written and read back as null by writeParcelable and
     * readParcelable.
     */
    private Extra_info extra_info;

    public String second_confirm_date;
    public String error_tips_url;
    public String start_date;
    public String location;

    /**
     * Object.clone makes a shallow copy: vouchers, specialNotice and extra_info are shared with
     * the original, so changing them through either object shows in both. Because the class
     * implements Cloneable, super.clone does not throw here, and the catch branch is not expected
     * to run.
     */
    @Override public Object clone() {
      Merchandise merchandise = null;
      try {
        merchandise = (Merchandise) super.clone();
      } catch (CloneNotSupportedException e) {
        e.printStackTrace();
      }
      return merchandise;
    }

    public Extra_info getExtra_info() {
      return extra_info;
    }

    public void setExtra_info(Extra_info extra_info) {
      this.extra_info = extra_info;
    }

    /**
     * productNotice 去掉 HTML 后的纯文本，缓存在 contentNotice 中
     */
    public String getFormatText() {
      // The text is rebuilt whenever StringUtils.isBlank reports contentNotice as blank, so a null
      // productNotice yields "" and is checked again on the next call. Once the cache is
      // non-blank, it is returned without reading productNotice again.
      if (StringUtils.isBlank(contentNotice)) {
        // Html.fromHtml parses tags and entities into styled text, and toString drops the styling;
        // for example, "<b>A</b> &amp; B" becomes "A & B".
        contentNotice = productNotice == null ? "" : Html.fromHtml(productNotice).toString();
      }
      return contentNotice;
    }

    /**
     * TextUtils.isEmpty treats only null and "" as empty, so a whitespace-only tipsType is
     * returned unchanged rather than replaced by SECOND.
     */
    public String getTipsType() {
      if (TextUtils.isEmpty(tipsType)) {
        return SECOND;
      } else {
        return tipsType;
      }
    }

    public boolean isSubClose() {
      return isSubClose;
    }

    public void setSubClose(boolean subClose) {
      isSubClose = subClose;
    }

    /**
     * Lists only some fields: url, day, contentNotice, the dates, location, tipsType, extra_info
     * and isSubClose are left out, so two entries that differ only in those fields print alike.
     */
    @Override public String toString() {
      return "Merchandise{"
          + "tid='"
          + tid
          + '\''
          + ", doa_no="
          + doa_no
          + ", cat="
          + cat
          + ", h5_url='"
          + h5_url
          + '\''
          + ", title='"
          + title
          + '\''
          + ", mid='"
          + mid
          + '\''
          + ", cover='"
          + cover
          + '\''
          + ", orderId='"
          + orderId
          + '\''
          + ", orderSubId='"
          + orderSubId
          + '\''
          + ", shopTitle='"
          + shopTitle
          + '\''
          + ", shopUrl='"
          + shopUrl
          + '\''
          + ", shopH5Url='"
          + shopH5Url
          + '\''
          + ", vouchers="
          + vouchers
          + ", productNotice='"
          + productNotice
          + '\''
          + ", specialNotice='"
          + specialNotice
          + '\''
          + '}';
    }

    @Override public int describeContents() {
      return 0;
    }

    /**
     * The write order must match the Parcel constructor exactly, field for field, because reads
     * are positional and any mismatch shifts every later value.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.h5_url);
      dest.writeString(this.cover);
      dest.writeInt(this.cat);
      dest.writeString(this.url);
      dest.writeString(this.tid);
      dest.writeInt(this.doa_no);
      dest.writeInt(this.day);
      dest.writeString(this.title);
      dest.writeString(this.mid);
      dest.writeString(this.orderId);
      dest.writeString(this.orderSubId);
      dest.writeString(this.shopTitle);
      dest.writeString(this.shopUrl);
      dest.writeString(this.shopH5Url);
      // writeStringList stores the size and then each string; a null list is stored as -1 and
      // comes back as null from createStringArrayList.
      dest.writeStringList(this.vouchers);
      dest.writeString(this.productNotice);
      dest.writeStringList(this.specialNotice);
      dest.writeString(this.contentNotice);
      dest.writeString(this.second_confirm_date);
      dest.writeString(this.error_tips_url);
      dest.writeString(this.start_date);
      dest.writeString(this.location);
      dest.writeString(this.tipsType);
      // A boolean travels as one byte, and the reader treats any non-zero value as true.
      dest.writeByte(isSubClose ? (byte) 1 : (byte) 0);
      // writeParcelable records the class name before the contents, which lets readParcelable
      // rebuild an Extra_info or return null.
      dest.writeParcelable(this.extra_info, flags);
    }

    /**
     * Used by Gson and by code that builds entries by hand; every field starts at its Java
     * default, so an unset tipsType reads as SECOND.
     */
    public Merchandise() {
    }

    protected Merchandise(Parcel in) {
      this.h5_url = in.readString();
      this.cover = in.readString();
      this.cat = in.readInt();
      this.url = in.readString();
      this.tid = in.readString();
      this.doa_no = in.readInt();
      this.day = in.readInt();
      this.title = in.readString();
      this.mid = in.readString();
      this.orderId = in.readString();
      this.orderSubId = in.readString();
      this.shopTitle = in.readString();
      this.shopUrl = in.readString();
      this.shopH5Url = in.readString();
      this.vouchers = in.createStringArrayList();
      this.productNotice = in.readString();
      this.specialNotice = in.createStringArrayList();
      this.contentNotice = in.readString();
      this.second_confirm_date = in.readString();
      this.error_tips_url = in.readString();
      this.start_date = in.readString();
      this.location = in.readString();
      this.tipsType = in.readString();
      isSubClose = in.readByte() != 0;
      // The class loader lets readParcelable resolve the Extra_info class name that
      // writeParcelable stored.
      this.extra_info = in.readParcelable(Extra_info.class.getClassLoader());
    }

    /**
     * Android finds this public static CREATOR field by name to rebuild a Merchandise, and
     * Merchandises passes it to createTypedArrayList.
     */
    public static final Creator<Merchandise> CREATOR = new Creator<Merchandise>() {
      @Override public Merchandise createFromParcel(Parcel source) {
        return new Merchandise(source);
      }

      @Override public Merchandise[] newArray(int size) {
        return new Merchandise[size];
      }
    };
  }

  /**
   * 0 reports that no file descriptors are written, which holds for every class here because they
   * write only strings, ints, bytes, lists and nested Parcelables.
   */
  @Override public int describeContents() {
    return 0;
  }

  /**
   * writeTypedList writes each element's fields directly without a class name, which is why the
   * reader has to supply Merchandise.CREATOR itself.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.total_count);
    dest.writeTypedList(this.merchandises);
  }

  protected Merchandises(Parcel in) {
    this.total_count = in.readInt();
    // A null list, written as -1, comes back as null, so hasMerchandises still needs its null
    // check after unparcelling.
    this.merchandises = in.createTypedArrayList(Merchandise.CREATOR);
  }

  /**
   * Android finds this field by name when a Merchandises is read from a Parcel or a Bundle.
   */
  public static final Parcelable.Creator<Merchandises> CREATOR =
      new Parcelable.Creator<Merchandises>() {
        @Override public Merchandises createFromParcel(Parcel source) {
          return new Merchandises(source);
        }

        @Override public Merchandises[] newArray(int size) {
          return new Merchandises[size];
        }
      };

  /**
   * Holds check-in and check-out strings, a name and a list of strings. Its only constructor reads
   * from a Parcel, in the same order writeToParcel writes.
   */
  public static class Room implements Parcelable {

    private String checkin;
    private String checkout;
    private String name;
    private List<String> std_type;

    protected Room(Parcel in) {
      checkin = in.readString();
      checkout = in.readString();
      name = in.readString();
      std_type = in.createStringArrayList();
    }

    public String getCheckin() {
      return checkin;
    }

    public void setCheckin(String checkin) {
      this.checkin = checkin;
    }

    public String getCheckout() {
      return checkout;
    }

    public void setCheckout(String checkout) {
      this.checkout = checkout;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public List<String> getStd_type() {
      return std_type;
    }

    public void setStd_type(List<String> std_type) {
      this.std_type = std_type;
    }

    @Override public int describeContents() {
      return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(checkin);
      dest.writeString(checkout);
      dest.writeString(name);
      dest.writeStringList(std_type);
    }

    public static final Creator<Room> CREATOR = new Creator<Room>() {
      @Override public Room createFromParcel(Parcel in) {
        return new Room(in);
      }

      @Override public Room[] newArray(int size) {
        return new Room[size];
      }
    };
  }

  /**
   * Holds hotel details as strings, plus one int and a tips list. The Parcel constructor reads the
   * fields in the order writeToParcel writes them, ending with appoint_hotel and then tips.
   */
  public static class Hotel implements Parcelable {

    private String id;
    private String product_id;
    private String location;
    private String telphone;
    private String hotel_name;
    private String hotel_name_en;
    private String star;
    private String hotel_code;
    private String source;
    private String name;
    private String checkin_end;
    private String booking_star;
    private String booking_score;
    private int appoint_hotel;
    private ArrayList<String> tips;

    protected Hotel(Parcel in) {
      id = in.readString();
      product_id = in.readString();
      location = in.readString();
      telphone = in.readString();
      hotel_name = in.readString();
      hotel_name_en = in.readString();
      star = in.readString();
      hotel_code = in.readString();
      source = in.readString();
      name = in.readString();
      checkin_end = in.readString();
      booking_star = in.readString();
      booking_score = in.readString();
      appoint_hotel = in.readInt();
      // writeList tags each element with its type, so strings come back as strings; the class
      // loader is needed only for Parcelable or Serializable elements.
      tips = in.readArrayList(ArrayList.class.getClassLoader());
    }

    public int getAppoint_hotel() {
      return appoint_hotel;
    }

    public void setAppoint_hotel(int appoint_hotel) {
      this.appoint_hotel = appoint_hotel;
    }

    public String getBooking_score() {
      return booking_score;
    }

    public void setBooking_score(String booking_score) {
      this.booking_score = booking_score;
    }

    public String getBooking_star() {
      return booking_star;
    }

    public void setBooking_star(String booking_star) {
      this.booking_star = booking_star;
    }

    public String getCheckin_end() {
      return checkin_end;
    }

    public void setCheckin_end(String checkin_end) {
      this.checkin_end = checkin_end;
    }

    public String getHotel_code() {
      return hotel_code;
    }

    public void setHotel_code(String hotel_code) {
      this.hotel_code = hotel_code;
    }

    public String getHotel_name() {
      return hotel_name;
    }

    public void setHotel_name(String hotel_name) {
      this.hotel_name = hotel_name;
    }

    public String getHotel_name_en() {
      return hotel_name_en;
    }

    public void setHotel_name_en(String hotel_name_en) {
      this.hotel_name_en = hotel_name_en;
    }

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getLocation() {
      return location;
    }

    public void setLocation(String location) {
      this.location = location;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getProduct_id() {
      return product_id;
    }

    public void setProduct_id(String product_id) {
      this.product_id = product_id;
    }

    public String getSource() {
      return source;
    }

    public void setSource(String source) {
      this.source = source;
    }

    public String getStar() {
      return star;
    }

    public void setStar(String star) {
      this.star = star;
    }

    public String getTelphone() {
      return telphone;
    }

    public void setTelphone(String telphone) {
      this.telphone = telphone;
    }

    public ArrayList<String> getTips() {
      return tips;
    }

    public void setTips(ArrayList<String> tips) {
      this.tips = tips;
    }

    @Override public int describeContents() {
      return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {

      dest.writeString(id);
      dest.writeString(product_id);
      dest.writeString(location);
      dest.writeString(telphone);
      dest.writeString(hotel_name);
      dest.writeString(hotel_name_en);
      dest.writeString(star);
      dest.writeString(hotel_code);
      dest.writeString(source);
      dest.writeString(name);
      dest.writeString(checkin_end);
      dest.writeString(booking_star);
      dest.writeString(booking_score);
      dest.writeInt(appoint_hotel);
      dest.writeList(tips);
    }

    public static final Creator<Hotel> CREATOR = new Creator<Hotel>() {
      @Override public Hotel createFromParcel(Parcel in) {
        return new Hotel(in);
      }

      @Override public Hotel[] newArray(int size) {
        return new Hotel[size];
      }
    };
  }

  /**
   * Holds flight fields plus an optional Room and Hotel, and is reached through
   * Merchandise.getExtra_info. Both nested objects use writeParcelable, so either may be null.
   */
  public static class Extra_info implements Parcelable {

    public Extra_info() {
    }

    private String from_airport;
    private String from_airport_code;
    private String plane_no;
    private String air_line_code;
    private String air_line_name;
    private String air_line_img;
    private String start_date;
    private String to_airport;
    private String to_airport_code;
    private Room room;
    private Hotel hotel;

    public String getAir_line_code() {
      return air_line_code;
    }

    public void setAir_line_code(String air_line_code) {
      this.air_line_code = air_line_code;
    }

    public String getAir_line_img() {
      return air_line_img;
    }

    public void setAir_line_img(String air_line_img) {
      this.air_line_img = air_line_img;
    }

    public String getAir_line_name() {
      return air_line_name;
    }

    public void setAir_line_name(String air_line_name) {
      this.air_line_name = air_line_name;
    }

    public String getFrom_airport() {
      return from_airport;
    }

    public void setFrom_airport(String from_airport) {
      this.from_airport = from_airport;
    }

    public String getFrom_airport_code() {
      return from_airport_code;
    }

    public void setFrom_airport_code(String from_airport_code) {
      this.from_airport_code = from_airport_code;
    }

    public Hotel getHotel() {
      return hotel;
    }

    public void setHotel(Hotel hotel) {
      this.hotel = hotel;
    }

    public String getPlane_no() {
      return plane_no;
    }

    public void setPlane_no(String plane_no) {
      this.plane_no = plane_no;
    }

    public Room getRoom() {
      return room;
    }

    public void setRoom(Room room) {
      this.room = room;
    }

    public String getStart_date() {
      return start_date;
    }

    public void setStart_date(String start_date) {
      this.start_date = start_date;
    }

    public String getTo_airport() {
      return to_airport;
    }

    public void setTo_airport(String to_airport) {
      this.to_airport = to_airport;
    }

    public String getTo_airport_code() {
      return to_airport_code;
    }

    public void setTo_airport_code(String to_airport_code) {
      this.to_airport_code = to_airport_code;
    }

    @Override public int describeContents() {
      return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.from_airport);
      dest.writeString(this.from_airport_code);
      dest.writeString(this.plane_no);
      dest.writeString(this.air_line_code);
      dest.writeString(this.air_line_name);
      dest.writeString(this.air_line_img);
      dest.writeString(this.start_date);
      dest.writeString(this.to_airport);
      dest.writeString(this.to_airport_code);
      dest.writeParcelable(this.room, flags);
      dest.writeParcelable(this.hotel, flags);
    }

    protected Extra_info(Parcel in) {
      this.from_airport = in.readString();
      this.from_airport_code = in.readString();
      this.plane_no = in.readString();
      this.air_line_code = in.readString();
      this.air_line_name = in.readString();
      this.air_line_img = in.readString();
      this.start_date = in.readString();
      this.to_airport = in.readString();
      this.to_airport_code = in.readString();
      // Each nested read uses its own class's loader, so readParcelable can resolve the class name
      // that writeParcelable stored.
      this.room = in.readParcelable(Room.class.getClassLoader());
      this.hotel = in.readParcelable(Hotel.class.getClassLoader());
    }

    public static final Creator<Extra_info> CREATOR = new Creator<Extra_info>() {
      @Override public Extra_info createFromParcel(Parcel source) {
        return new Extra_info(source);
      }

      @Override public Extra_info[] newArray(int size) {
        return new Extra_info[size];
      }
    };
  }
}
