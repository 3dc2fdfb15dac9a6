/*
 * Defines the translation entry of the trip function list. A click starts TranlateActivity with an
 * explicit Intent that carries no extras. isEnable() returns true regardless of the inherited
 * flag. A URL string is written to and read from the Parcel after the base fields.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.translate.translation.TranlateActivity;

/**
 * 行程实时翻译入口实例
 */
public class TripTranslateAccess extends AbsBaseTripFuncAccess {

    private String webUrl;

    /**
     * Takes no enable flag, since isEnable() does not read the inherited field.
     */
    public TripTranslateAccess(String webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * Starts the translation screen from the caller's context. Nothing from this entry is attached
     * to the Intent.
     */
    public void excuteClickAction(Context context) {
        Intent intent = new Intent(context, TranlateActivity.class);
        context.startActivity(intent);
    }

    /**
     * A constant true, so this entry reports itself enabled whatever flag was parceled.
     */
    public boolean isEnable() {
        return true;
    }

    @Override
    public int getIconImgId() {
        return R.drawable.icon_server_translate;
    }

    @Override
    public int getIconUnSelectImgId() {
        return R.drawable.icon_server_translate_unselect;
    }

    @Override
    public int getDescriptionStrId() {
        return R.string.flow_feature_translate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The URL is written after the base fields. The Parcel constructor reads it back only after
     * super(in).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.webUrl);
    }

    protected TripTranslateAccess(Parcel in) {
        super(in);
        this.webUrl = in.readString();
    }

    /**
     * Android calls this to rebuild instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<TripTranslateAccess> CREATOR = new Parcelable.Creator<TripTranslateAccess>() {
        public TripTranslateAccess createFromParcel(Parcel source) {
            return new TripTranslateAccess(source);
        }

        public TripTranslateAccess[] newArray(int size) {
            return new TripTranslateAccess[size];
        }
    };
}
