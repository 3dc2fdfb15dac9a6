/*
 * Plain data holder for one trip shown in a user's trip list, carrying author, title, summary, day
 * count, privacy flag, route locations and order-page pricing and dates. Gson can fill it from
 * JSON, with two fields mapped from other JSON keys through SerializedName. It can also be passed
 * between Android components either by Java serialization or as a Parcelable. For the Parcelable
 * path, writeToParcel writes fields in one fixed order and the private Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorletix.android.libshijiebang.pojo.Location;

import java.io.Serializable;
import java.util.ArrayList;

public class MineTripInfo implements Serializable,Parcelable
{
    private static final long serialVersionUID = 1L;

    /**
     * Raw JSON string kept beside the parsed fields; it is parcelled and printed but not read
     * anywhere in this class.
     */
    public String jsonCache;

    /** 行程对应的user openid */
    public String author_open_id;

    /** 行程对应的user name */
    public String nick;

    /** 行程对应的user icon */
    public String icon;

    /** 行程id */
    public String tid;

    /** 行程标题 */
    public String title;

    /** 行程图片url */
    public String images;

    /** 行程摘要 */
    public String summary;

    /** 天数 */
    public String days;

    /** 行程是否私有 */
    public int is_private;

    /**
     * Written with writeSerializable, so every Location in the list must itself be Serializable or
     * parcelling throws at runtime.
     */
    public ArrayList<Location> main_trip;

    /** 确认订单页面
     * 成人 儿童个数
     * */
    public int adult;
    public int children;
    /** 确认订单页面
     * 同行程壳价格
     * */
    public int trip_shell_price;
    public int trip_average_price;
    /** 用户设置开始时间  */
    public String started_at;
    /**
     * 创建时间
     */
    public String created_at;
    /**
     * 行程链接
     */
    public String url;
    /** 确认订单页面
     * 同行程壳开始时间
     * */
    @SerializedName("start_date")
    public String startDate;
    /** 用户设置开始时间  */
    public String real_start_date;

    /**
     * 我的行程
     */
    public int data_type = 0;

    /** 确认订单url */
    public String order_url;

    /** 设置分享的统计字段 */
    @SerializedName("shared_count")
    public int sharedCount;
    /**
     * Lists every field for logging; tid is the only String printed without surrounding quotes.
     */
    @Override public String toString()
    {
        return "MineTripInfo{" +
                "jsonCache='" + jsonCache + '\'' +
                ", author_open_id='" + author_open_id + '\'' +
                ", nick='" + nick + '\'' +
                ", icon='" + icon + '\'' +
                ", tid=" + tid +
                ", title='" + title + '\'' +
                ", images='" + images + '\'' +
                ", summary='" + summary + '\'' +
                ", days='" + days + '\'' +
                ", is_private=" + is_private +
                ", main_trip=" + main_trip +
                ", adult=" + adult +
                ", children=" + children +
                ", trip_shell_price=" + trip_shell_price +
                ", trip_average_price=" + trip_average_price +
                ", started_at='" + started_at + '\'' +
                ", created_at='" + created_at + '\'' +
                ", url='" + url + '\'' +
                ", startDate='" + startDate + '\'' +
                ", real_start_date='" + real_start_date + '\'' +
                ", data_type=" + data_type +
                ", order_url='" + order_url + '\'' +
                ", sharedCount=" + sharedCount +
                '}';
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override public int describeContents()
    {
        return 0;
    }

    /**
     * Field order here is the wire format: the Parcel constructor must read the same types in the
     * same sequence, so a field added or moved here must be changed there too.
     */
    @Override public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.jsonCache);
        dest.writeString(this.author_open_id);
        dest.writeString(this.nick);
        dest.writeString(this.icon);
        dest.writeString(this.tid);
        dest.writeString(this.title);
        dest.writeString(this.images);
        dest.writeString(this.summary);
        dest.writeString(this.days);
        dest.writeInt(this.is_private);
        // The whole list goes through Java serialization inside the parcel, so it is slower than
        // typed writes and a null list is preserved as null.
        dest.writeSerializable(this.main_trip);
        dest.writeInt(this.adult);
        dest.writeInt(this.children);
        dest.writeInt(this.trip_shell_price);
        dest.writeInt(this.trip_average_price);
        dest.writeString(this.started_at);
        dest.writeString(this.created_at);
        dest.writeString(this.url);
        dest.writeString(this.startDate);
        dest.writeString(this.real_start_date);
        dest.writeInt(this.data_type);
        dest.writeString(this.order_url);
        dest.writeInt(this.sharedCount);
    }

    /**
     * Leaves every field at its Java default, so data_type starts at 0 and the lists and strings
     * start as null.
     */
    public MineTripInfo()
    {
    }

    /**
     * Android finds this field by name to rebuild instances from a parcel, and it must stay public
     * static final.
     */
    public static final Creator<MineTripInfo> CREATOR = new Creator<MineTripInfo>()
    {
        @Override public MineTripInfo createFromParcel(Parcel source)
        {
            return new MineTripInfo(source);
        }

        @Override public MineTripInfo[] newArray(int size)
        {
            return new MineTripInfo[size];
        }
    };

    /**
     * Mirrors writeToParcel step by step; a read out of order shifts every later field and gives
     * wrong values or a failure.
     */
    private MineTripInfo(Parcel in)
    {
        this.jsonCache = in.readString();
        this.author_open_id = in.readString();
        this.nick = in.readString();
        this.icon = in.readString();
        this.tid = in.readString();
        this.title = in.readString();
        this.images = in.readString();
        this.summary = in.readString();
        this.days = in.readString();
        this.is_private = in.readInt();
        // Unchecked cast of the deserialized object; null comes back when null was written.
        this.main_trip = (ArrayList<Location>) in.readSerializable();
        this.adult = in.readInt();
        this.children = in.readInt();
        this.trip_shell_price = in.readInt();
        this.trip_average_price = in.readInt();
        this.started_at = in.readString();
        this.created_at = in.readString();
        this.url = in.readString();
        this.startDate = in.readString();
        this.real_start_date = in.readString();
        this.data_type = in.readInt();
        this.order_url = in.readString();
        this.sharedCount = in.readInt();
    }
}
