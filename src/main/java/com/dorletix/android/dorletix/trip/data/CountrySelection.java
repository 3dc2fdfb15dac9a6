/*
 * Holds a selected flag together with a NetCountryInfo and a NetCountryBackupInfo. The three
 * fields are independent, so setting one leaves the others unchanged, and either country may be
 * null until it is set.
 */
package com.dorletix.android.dorletix.trip.data;

import com.dorletix.android.dorletix.trip.model.NetCountryBackupInfo;
import com.dorletix.android.dorletix.trip.model.NetCountryInfo;

public class CountrySelection {
    /**
     * False until setSelected(true) is called.
     */
    private boolean selected;
    private NetCountryInfo country;
    private NetCountryBackupInfo backupCountry;


    public NetCountryBackupInfo getBackupCountry() {
        return backupCountry;
    }

    public NetCountryInfo getCountry() {
        return country;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setBackupCountry(NetCountryBackupInfo backupCountry) {
        this.backupCountry = backupCountry;
    }

    public void setCountry(NetCountryInfo country) {
        this.country = country;
    }
}
