/*
 * Holds a privacy agreement text and its version as a Serializable bean. Both fields start null
 * and change only through the setters, which do no checking.
 */
package com.dorletix.android.renlebex.pojo;

import java.io.Serializable;

public class Agreement implements Serializable {

    private String app_privacy_agreement;

    private String version;

    public String getApp_privacy_agreement() {
        return app_privacy_agreement;
    }

    public String getVersion() {
        return version;
    }

    public void setApp_privacy_agreement(String app_privacy_agreement) {
        this.app_privacy_agreement = app_privacy_agreement;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
