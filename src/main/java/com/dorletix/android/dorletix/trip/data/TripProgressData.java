/*
 * Title, summary, enabled flag, function-access list and visa list for one progress entry. Every
 * field is public and also has accessors. The visa list has two getter names and two setter names
 * for the same field.
 */
package com.dorletix.android.dorletix.trip.data;

import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.progress.AbsBaseTripProgressFuncAccess;

import java.util.ArrayList;

public class TripProgressData {
    public String title;
    public String summary;
    /**
     * The list is stored and returned by reference, so edits made through setFuncAccesses or
     * getFuncAccesses change the same list.
     */
    public ArrayList<AbsBaseTripProgressFuncAccess> funcAccesses;
    public boolean enabled;
    public ArrayList<TripFlowListItemInfo.VisasEntity > visas;

    public ArrayList<AbsBaseTripProgressFuncAccess> getFuncAccesses() {
        return funcAccesses;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public ArrayList<TripFlowListItemInfo.VisasEntity> getVisas() {
        return visas;
    }

    /**
     * Returns the same visas field as getVisas, so both names see the same list.
     */
    public ArrayList<TripFlowListItemInfo.VisasEntity > getVisaItems(){return visas;}

    public boolean isEnabled() {
        return enabled;
    }



    public void setFuncAccesses(ArrayList<AbsBaseTripProgressFuncAccess> funcAccesses) {
        this.funcAccesses = funcAccesses;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setVisas(ArrayList<TripFlowListItemInfo.VisasEntity> visas) {
        this.visas = visas;
    }
    /**
     * Writes the same field as setVisas, so whichever of the two is called last decides the list.
     */
    public  void setVisaItems(ArrayList<TripFlowListItemInfo.VisasEntity> visas){
        this.visas=visas;
    }
}
