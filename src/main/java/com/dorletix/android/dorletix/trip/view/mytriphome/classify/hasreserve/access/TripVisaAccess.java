/*
 * Wraps one visa order of a trip as a clickable function entry. A click copies the order,
 * visa-order and country ids from the visa entity, plus the trip id, into a VisaIntentModel and
 * opens the visa detail screen. The entry can also travel through a Parcel: base fields are
 * written first, then the id, then the entity.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.VisaIntentModel;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.view.tripdetail.visa.VisaDetailActivityV2;

public class TripVisaAccess extends AbsBaseTripFuncAccess {

    private TripFlowListItemInfo.VisasEntity visasEntity;
    private String id;

    public TripVisaAccess(String id , TripFlowListItemInfo.VisasEntity visasEntity,boolean isEnable) {
        this.id = id;
        this.visasEntity = visasEntity;
        this.isEnable = isEnable;
    }

    @Override
    public void excuteClickAction(Context context) {
        // An entry built without a visa entity does nothing on click.
        if(visasEntity == null){
            return;
        }
        VisaIntentModel model = new VisaIntentModel();
        model.routeId = id;
        model.orderId = visasEntity.getOid();
        model.visaOrderId = visasEntity.getVisaOrderId();
        model.countryIds = visasEntity.getLid();
        model.visaDetailType = 0;

        VisaDetailActivityV2.start(context,model);
    }

    @Override
    public boolean isEnable() {
        return isEnable;
    }

    /**
     * Fields must be written in the same order the Parcel constructor reads them back: base class
     * first, then id, then visasEntity.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeParcelable(this.visasEntity, flags);
    }

    protected TripVisaAccess(Parcel in) {
        super(in);
        this.id = in.readString();
        // The entity's own class loader is passed so that readParcelable can find its Creator.
        this.visasEntity = in.readParcelable(TripFlowListItemInfo.VisasEntity.class.getClassLoader());
    }

    /**
     * Android uses CREATOR to rebuild the entry from a Parcel, through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<TripVisaAccess> CREATOR = new Parcelable.Creator<TripVisaAccess>() {
        @Override
        public TripVisaAccess createFromParcel(Parcel source) {
            return new TripVisaAccess(source);
        }

        @Override
        public TripVisaAccess[] newArray(int size) {
            return new TripVisaAccess[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getDescriptionStrId() {
        return R.string.flow_feature_visa;
    }

    @Override
    public int getIconImgId() {
        return R.drawable.icon_server_visa;
    }

    @Override
    public int getIconUnSelectImgId() {
        return R.drawable.icon_server_visa_unselect;
    }

}
