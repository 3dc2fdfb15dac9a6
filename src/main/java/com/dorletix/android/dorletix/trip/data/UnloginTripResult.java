/*
 * Result whose payload is a TripUnloginInfo. The public field and the accessors reach the same
 * reference.
 */
package com.dorletix.android.dorletix.trip.data;

import com.dorletix.android.dorletix.trip.model.TripUnloginInfo;

public class UnloginTripResult extends BaseResult{
    public TripUnloginInfo unloginInfo;

    public TripUnloginInfo getUnloginInfo() {
        return unloginInfo;
    }

    public void setUnloginInfo(TripUnloginInfo unloginInfo) {
        this.unloginInfo = unloginInfo;
    }
}
