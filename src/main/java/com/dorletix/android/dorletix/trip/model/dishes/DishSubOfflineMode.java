/*
 * Carries one second-level dish in a Parcel: its own names, the names of its subtype and top-level
 * type, cooking, tasting and eating notes, a description, a cover, an image list and an int id.
 * Fields are filled by setters after the no-argument constructor, or rebuilt by the Parcel
 * constructor through CREATOR. writeToParcel and the Parcel constructor share one fixed sequence
 * that differs from the declaration order, so the two must always change together.
 */
package com.dorletix.android.dorletix.trip.model.dishes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 购好要吃二级菜品的对象
 */
public class DishSubOfflineMode implements Parcelable {

    /**
     * 图片封面
     */
    private String cover;


    /**
     * 中文名称
     */
    private String cname;

    /**
     * 多语言名称
     */
    private String lname;

    /**
     * 英文名称
     */
    private String ename;

    /**
     * 一级菜品多语言名称
     */
    private String topTypeLname;

    /**
     * 二级分类多语言名称
     */
    private String subtypeLname;

    /**
     * 烹饪方式
     */
    private String cooking;

    /**
     * 品尝方式
     */
    private String taste;

    /**
     * 吃法
     */
    private String eatWay;

    /**
     * 菜品描写
     */
    private String dietDesc;

    /**
     * 二级分类中文名称
     */
    private String subtypeCname;

    /**
     * 二级分类英文名称
     */
    private String subtypeEname;

    /**
     * 一级菜品中文名称
     */
    private String topTypeCname;

    /**
     * 一级菜品英文名称
     */
    private String topTypeEname;

    /**
     * Stays 0 when never set, since it is a primitive.
     */
    private int id;
    /**
     * May be null. writeStringList and createStringArrayList carry a null list through as null.
     */
    private List<String> images;

    /**
     * Creates an empty instance. Every field stays null or 0 until a setter runs.
     */
    public DishSubOfflineMode() {
    }

    public String getCname() {
        return cname;
    }

    public String getCooking() {
        return cooking;
    }

    public String getCover() {
        return cover;
    }

    public String getDietDesc() {
        return dietDesc;
    }

    public String getEatWay() {
        return eatWay;
    }

    public String getEname() {
        return ename;
    }

    public int getId() {
        return id;
    }

    public List<String> getImages() {
        return images;
    }

    public String getLname() {
        return lname;
    }

    public String getSubtypeCname() {
        return subtypeCname;
    }

    public String getSubtypeEname() {
        return subtypeEname;
    }

    public String getSubtypeLname() {
        return subtypeLname;
    }

    public String getTaste() {
        return taste;
    }

    public String getTopTypeCname() {
        return topTypeCname;
    }

    public String getTopTypeEname() {
        return topTypeEname;
    }

    public String getTopTypeLname() {
        return topTypeLname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setCooking(String cooking) {
        this.cooking = cooking;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDietDesc(String dietDesc) {
        this.dietDesc = dietDesc;
    }

    public void setEatWay(String eatWay) {
        this.eatWay = eatWay;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public void setSubtypeCname(String subtypeCname) {
        this.subtypeCname = subtypeCname;
    }

    public void setSubtypeEname(String subtypeEname) {
        this.subtypeEname = subtypeEname;
    }

    public void setSubtypeLname(String subtypeLname) {
        this.subtypeLname = subtypeLname;
    }

    public void setTaste(String taste) {
        this.taste = taste;
    }

    public void setTopTypeCname(String topTypeCname) {
        this.topTypeCname = topTypeCname;
    }

    public void setTopTypeEname(String topTypeEname) {
        this.topTypeEname = topTypeEname;
    }

    public void setTopTypeLname(String topTypeLname) {
        this.topTypeLname = topTypeLname;
    }

    /**
     * None of the fields is a file descriptor, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sixteen values are written in this order. A new field needs the same position here and
        // in the Parcel constructor, or every later read takes the wrong value.
        dest.writeString(this.cover);
        dest.writeString(this.subtypeCname);
        dest.writeString(this.dietDesc);
        dest.writeString(this.subtypeEname);
        dest.writeString(this.taste);
        dest.writeString(this.cname);
        dest.writeString(this.topTypeLname);
        dest.writeString(this.subtypeLname);
        dest.writeString(this.eatWay);
        dest.writeString(this.ename);
        dest.writeString(this.lname);
        // id is the twelfth value and the only int, between lname and cooking. The reader must
        // call readInt at exactly this point.
        dest.writeInt(this.id);
        dest.writeString(this.cooking);
        dest.writeString(this.topTypeCname);
        dest.writeString(this.topTypeEname);
        dest.writeStringList(this.images);
    }

    /**
     * Reads back in exactly the order written, cover first and images last. Reading one slot out
     * of place shifts every later string.
     */
    protected DishSubOfflineMode(Parcel in) {
        this.cover = in.readString();
        this.subtypeCname = in.readString();
        this.dietDesc = in.readString();
        this.subtypeEname = in.readString();
        this.taste = in.readString();
        this.cname = in.readString();
        this.topTypeLname = in.readString();
        this.subtypeLname = in.readString();
        this.eatWay = in.readString();
        this.ename = in.readString();
        this.lname = in.readString();
        this.id = in.readInt();
        this.cooking = in.readString();
        this.topTypeCname = in.readString();
        this.topTypeEname = in.readString();
        // Gives a new ArrayList, or null if a null list was written.
        this.images = in.createStringArrayList();
    }

    /**
     * Required by Parcelable. Parcel readers use it to build single instances and arrays of this
     * type.
     */
    public static final Creator<DishSubOfflineMode> CREATOR = new Creator<DishSubOfflineMode>() {
        @Override
        public DishSubOfflineMode createFromParcel(Parcel source) {
            return new DishSubOfflineMode(source);
        }

        @Override
        public DishSubOfflineMode[] newArray(int size) {
            return new DishSubOfflineMode[size];
        }
    };
}
