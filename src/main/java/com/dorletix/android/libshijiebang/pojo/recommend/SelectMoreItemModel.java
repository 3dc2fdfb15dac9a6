/*
 * Describes one entry in a filter list: a name and value, a selectMore int, a list of
 * NameValueBean types to choose from, and the chosen selectName and selectValue. It moves through
 * a Parcel, where types is carried by Java serialization, or through Java serialization as a
 * whole.
 */
package com.dorletix.android.libshijiebang.pojo.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.libshijiebang.pojo.NameValueBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description: 更多中 展示数据  包括 name value 以及selectMore  multiSelectList
 **/

public class SelectMoreItemModel implements Parcelable, Serializable {

    public String name;

    public String value;

    public int selectMore;

    public ArrayList<NameValueBean> types;

    public String selectName;
    public String selectValue;

    /// 存储点选的东西
    public int relativeListIndex;




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Six fields are written here. relativeListIndex is not among them, so a copy rebuilt from
        // a Parcel has it at 0, while whole-object Java serialization keeps its value.
        dest.writeString(this.name);
        dest.writeString(this.value);
        dest.writeInt(this.selectMore);
        // types goes through writeSerializable, so every NameValueBean in it must be Serializable
        // for this write to succeed.
        dest.writeSerializable(this.types);
        dest.writeString(this.selectName);
        dest.writeString(this.selectValue);
    }

    public SelectMoreItemModel() {
    }

    private SelectMoreItemModel(Parcel in) {
        this.name = in.readString();
        this.value = in.readString();
        this.selectMore = in.readInt();
        this.types = (ArrayList<NameValueBean>) in.readSerializable();
        this.selectName = in.readString();
        this.selectValue = in.readString();

    }

    public static final Creator<SelectMoreItemModel> CREATOR = new Creator<SelectMoreItemModel>() {
        public SelectMoreItemModel createFromParcel(Parcel source) {
            return new SelectMoreItemModel(source);
        }

        public SelectMoreItemModel[] newArray(int size) {
            return new SelectMoreItemModel[size];
        }
    };

}
