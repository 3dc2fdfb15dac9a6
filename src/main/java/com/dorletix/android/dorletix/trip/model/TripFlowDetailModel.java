/*
 * Carries three strings for one step of a trip flow: an action description, a time and a name. The
 * fields are public and also have getters and setters. writeToParcel and the protected Parcel
 * constructor copy the fields in the same order, and CREATOR rebuilds instances with that
 * constructor. The only constructor takes a Parcel, so code outside subclasses creates instances
 * only through CREATOR.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TripFlowDetailModel implements Parcelable {
    public String actionDescription;
    public String time;
    public String name;

    public String getActionDescription() {
        return actionDescription;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public void setActionDescription(String actionDescription) {
        this.actionDescription = actionDescription;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as action description, then time, then name, and the constructor must read them
        // back in this order.
        dest.writeString(actionDescription);
        dest.writeString(time);
        dest.writeString(name);
    }

    protected TripFlowDetailModel(Parcel in){
        actionDescription = in.readString();
        time = in.readString();
        name = in.readString();
    }

    public static final Creator<TripFlowDetailModel> CREATOR = new Creator<TripFlowDetailModel>() {
        @Override
        public TripFlowDetailModel createFromParcel(Parcel source) {
            return new TripFlowDetailModel(source);
        }

        @Override
        public TripFlowDetailModel[] newArray(int size) {
            return new TripFlowDetailModel[size];
        }
    };
}
