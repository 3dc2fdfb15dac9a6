/*
 * Holds one bookable-product recommendation for a trip date and poa, together with its list of
 * Product offers, and moves it between components as a Parcelable. The getters and setters store
 * and return field values directly, so any list handed out is the same instance the model holds.
 * In both the outer and the nested class, writeToParcel and the Parcel constructor must list
 * fields in the same order, because a Parcel is read back by position.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProductModel implements Parcelable {
    private String ahead_days;//提前预定天数
    private String date;//日期（旅行计划中的日期）
    private String doa_no;
    /**
     * Kept as an int rather than a boolean and parcelled with writeInt.
     */
    private int forse;//是否强制推荐
    private String pid;
    private List<String> images;//图片
    private String title;//景点标题
    private String website;//商家官网
    private List<String> tips;//预定小贴士
    private List<Product> products;//可选产品列表
    /**
     * Parcelled as one byte, 1 for true and 0 for false; setOpen and isOpen are its only
     * accessors.
     */
    private boolean isOpen;

    /**
     * Nested Parcelable for one offer; its CREATOR lets the outer class rebuild the offer list
     * with createTypedArrayList.
     */
    public static class Product implements Parcelable {
        private String product_id;//产品id
        private String main_pic;//产品主图
        /**
         * Stored as a whole number and parcelled with writeInt.
         */
        private int price;//产品价格
        private String name;//产品名称
        private String m_name;//二级标题
        private String cat_id;//产品类型
        private String url;//跳转连接
        private String status;//状态
        /**
         * An int that is parcelled last, after status.
         */
        private int poi;

        public String getCat_id() {
            return cat_id;
        }

        public String getM_name() {
            return m_name;
        }

        public String getMain_pic() {
            return main_pic;
        }

        public String getName() {
            return name;
        }

        public int getPoi() {
            return poi;
        }

        public int getPrice() {
            return price;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getStatus() {
            return status;
        }

        public String getUrl() {
            return url;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public void setM_name(String m_name) {
            this.m_name = m_name;
        }

        public void setMain_pic(String main_pic) {
            this.main_pic = main_pic;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPoi(int poi) {
            this.poi = poi;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Strings and ints are interleaved in exactly the order the Parcel constructor reads
            // them back.
            dest.writeString(this.product_id);
            dest.writeString(this.main_pic);
            dest.writeInt(this.price);
            dest.writeString(this.name);
            dest.writeString(this.m_name);
            dest.writeString(this.cat_id);
            dest.writeString(this.url);
            dest.writeString(this.status);
            dest.writeInt(this.poi);
        }

        public Product() {
        }

        /**
         * Reads in the same order writeToParcel wrote; reordering either side shifts every later
         * field.
         */
        protected Product(Parcel in) {
            this.product_id = in.readString();
            this.main_pic = in.readString();
            this.price = in.readInt();
            this.name = in.readString();
            this.m_name = in.readString();
            this.cat_id = in.readString();
            this.url = in.readString();
            this.status = in.readString();
            this.poi = in.readInt();
        }

        /**
         * Required by Parcelable and used by the outer Parcel constructor to rebuild each offer.
         */
        public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
            @Override
            public Product createFromParcel(Parcel source) {
                return new Product(source);
            }

            @Override
            public Product[] newArray(int size) {
                return new Product[size];
            }
        };
    }

    public String getAhead_days() {
        return ahead_days;
    }

    public String getDate() {
        return date;
    }

    public String getDoa_no() {
        return doa_no;
    }

    public int getForse() {
        return forse;
    }

    /**
     * Returns the held list itself, so changes made by the caller show up in the model.
     */
    public List<String> getImages() {
        return images;
    }

    public String getPid() {
        return pid;
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<String> getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public String getWebsite() {
        return website;
    }

    public void setAhead_days(String ahead_days) {
        this.ahead_days = ahead_days;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDoa_no(String doa_no) {
        this.doa_no = doa_no;
    }

    public void setForse(int forse) {
        this.forse = forse;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setTips(List<String> tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isOpen() {
        return isOpen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringList and writeTypedList record a null list as a length of -1, so a null list
        // is read back as null rather than as an empty list.
        dest.writeString(this.ahead_days);
        dest.writeString(this.date);
        dest.writeString(this.doa_no);
        dest.writeInt(this.forse);
        dest.writeString(this.pid);
        dest.writeStringList(this.images);
        dest.writeString(this.title);
        dest.writeString(this.website);
        dest.writeStringList(this.tips);
        dest.writeTypedList(this.products);
        dest.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
    }

    public ProductModel() {
    }

    protected ProductModel(Parcel in) {
        this.ahead_days = in.readString();
        this.date = in.readString();
        this.doa_no = in.readString();
        this.forse = in.readInt();
        this.pid = in.readString();
        // createStringArrayList returns a new ArrayList, or null when null was written.
        this.images = in.createStringArrayList();
        this.title = in.readString();
        this.website = in.readString();
        this.tips = in.createStringArrayList();
        // Uses Product.CREATOR to rebuild each offer in the order it was written.
        this.products = in.createTypedArrayList(Product.CREATOR);
        // Any nonzero byte reads as true.
        this.isOpen = in.readByte() != 0;
    }

    /**
     * Android uses this to recreate the model from a Parcel, e.g. when it is passed as an Intent
     * extra.
     */
    public static final Creator<ProductModel> CREATOR = new Creator<ProductModel>() {
        @Override
        public ProductModel createFromParcel(Parcel source) {
            return new ProductModel(source);
        }

        @Override
        public ProductModel[] newArray(int size) {
            // newArray only allocates the array, and its slots stay null.
            return new ProductModel[size];
        }
    };
}
