/*
 * Bundles two window configurations into one Parcelable. One is a PopWin with schema, image,
 * version and sts; the other is a FloatWin with icon URL, H5 link, show flag and schema. The outer
 * object parcels its two parts as nested Parcelables, and each nested class parcels its own fields
 * through its own writeToParcel and CREATOR. Like MainFloatModel, none of these three types
 * implements Serializable.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class MainFloatModelV2 implements Parcelable {
   /**
    * Both fields start null from the no-argument constructor and may stay null; writeParcelable
    * and readParcelable carry a null through.
    */
   private PopWin popwin;
   private FloatWin floatwin;

    public MainFloatModelV2() {
    }

    /**
     * Static accessor that returns the same CREATOR instance as the field below.
     */
    public static Creator<MainFloatModelV2> getCREATOR() {
        return CREATOR;
    }

    public FloatWin getFloatwin() {
        return floatwin;
    }

    public PopWin getPopwin() {
        return popwin;
    }

    public void setFloatwin(FloatWin floatwin) {
        this.floatwin = floatwin;
    }

    public void setPopwin(PopWin popwin) {
        this.popwin = popwin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // floatwin is written before popwin, the reverse of field declaration order; what matters
        // is that the Parcel constructor reads in this same order. writeParcelable also records
        // the class name, so the reader can find the right CREATOR.
        dest.writeParcelable(this.floatwin, flags);
        dest.writeParcelable(this.popwin, flags);
    }

    protected MainFloatModelV2(Parcel in) {
        // readParcelable needs a class loader to look up the stored class name, so each nested
        // class's own loader is passed in for that lookup.
        this.floatwin = in.readParcelable(FloatWin.class.getClassLoader());
        this.popwin = in.readParcelable(PopWin.class.getClassLoader());
    }

    public static final Creator<MainFloatModelV2> CREATOR = new Creator<MainFloatModelV2>() {
        @Override
        public MainFloatModelV2 createFromParcel(Parcel source) {
            return new MainFloatModelV2(source);
        }

        @Override
        public MainFloatModelV2[] newArray(int size) {
            return new MainFloatModelV2[size];
        }
    };

    /**
     * Pop-up window settings: a schema target, an image, a long version and an int sts, each
     * behind a getter and setter.
     */
    public static class PopWin implements Parcelable {
       private String schema;
       private String image;
       private long version;
        private int sts;

        public PopWin() {
        }

        public String getImage() {
            return image;
        }

        public String getSchema() {
            return schema;
        }

        public int getSts() {
            return sts;
        }

        public long getVersion() {
            return version;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setSchema(String schema) {
            this.schema = schema;
        }

        public void setSts(int sts) {
            this.sts = sts;
        }

        public void setVersion(long version) {
            this.version = version;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes two strings, then the long, then the int; PopWin(Parcel) reads them back in
            // that exact order.
            dest.writeString(this.schema);
            dest.writeString(this.image);
            dest.writeLong(this.version);
            dest.writeInt(this.sts);
        }

        protected PopWin(Parcel in) {
            this.schema = in.readString();
            this.image = in.readString();
            this.version = in.readLong();
            this.sts = in.readInt();
        }

        public static final Creator<PopWin> CREATOR = new Creator<PopWin>() {
            @Override
            public PopWin createFromParcel(Parcel source) {
                return new PopWin(source);
            }

            @Override
            public PopWin[] newArray(int size) {
                return new PopWin[size];
            }
        };
    }

   /**
    * Floating-window settings with the same four string fields, getters, setters and parcel order
    * as MainFloatModel, kept as its own nested type.
    */
   public static class FloatWin implements Parcelable{

        //浮窗icon图片url
        private String icon_url;
        //悬浮窗点击跳转H5链接地址
        private String h5_url;
        //是否显示浮窗内容
        private String can_show;
        //APP协议层内部跳转schema
        private String schema;

        public FloatWin() {
        }

        public String getCan_show() {
            return can_show;
        }

        public String getH5_url() {
            return h5_url;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public String getSchema() {
            return schema;
        }

        public void setCan_show(String can_show) {
            this.can_show = can_show;
        }

        public void setH5_url(String h5_url) {
            this.h5_url = h5_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public void setSchema(String schema) {
            this.schema = schema;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.icon_url);
            dest.writeString(this.h5_url);
            dest.writeString(this.can_show);
            dest.writeString(this.schema);
        }

        /**
         * Reads the four strings in the order writeToParcel writes them; a Parcel keeps no field
         * names, so any reordering swaps values.
         */
        protected FloatWin(Parcel in) {
            this.icon_url = in.readString();
            this.h5_url = in.readString();
            this.can_show = in.readString();
            this.schema = in.readString();
        }

        public static final Creator<FloatWin> CREATOR = new Creator<FloatWin>() {
            @Override
            public FloatWin createFromParcel(Parcel source) {
                return new FloatWin(source);
            }

            @Override
            public FloatWin[] newArray(int size) {
                return new FloatWin[size];
            }
        };
    }
}
