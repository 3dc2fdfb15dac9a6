/*
 * Base for entries that each pair a string resource, a drawable resource and an action run with a
 * Context, and that can be passed as Parcelables. Subclasses supply the three through the abstract
 * methods. They start their parcel with this class's two ints and append their own fields after
 * them.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class AbsBaseTripProgressFuncAccess implements Parcelable {

    public int descriptionStrId;
    public int iconImgId;

    public AbsBaseTripProgressFuncAccess() {
    }

    public abstract int getDescriptionStrId();

    public abstract int getIconImgId();

    public abstract void excuteClickAction(Context context);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(descriptionStrId);
        dest.writeInt(iconImgId);
    }

    /**
     * Reads the two ints in the order writeToParcel writes them. Subclasses call this first, so
     * their own fields must follow in the parcel.
     */
    protected AbsBaseTripProgressFuncAccess(Parcel in) {
        descriptionStrId = in.readInt();
        iconImgId = in.readInt();
    }
}
