/*
 * Keeps one selection flag as an int that click toggles between 0 and 1 and clear resets to 0, and
 * can be parcelled or serialized.
 */
package com.dorletix.android.dorletix.minihelper.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BaseCheck implements Parcelable, Serializable {
    private int isChecked;

    public BaseCheck() {
    }

    public void clear() {
        isChecked = 0;
    }

    public void click() {
        // Any value other than 0 becomes 0, so after setIsChecked(2) a single click gives 0, not
        // 1; isCheck is true only for exactly 1.
        isChecked = isChecked == 0 ? 1 : 0;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public boolean isCheck() {
        return isChecked == 1;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isChecked);
    }

    protected BaseCheck(Parcel in) {
        this.isChecked = in.readInt();
    }
}
