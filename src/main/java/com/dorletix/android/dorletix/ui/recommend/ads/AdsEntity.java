/*
 * Holds one row of the ADS table: id stays null until an insert assigns the row key, and adsId is
 * required because its column is NOT NULL.
 */
package com.dorletix.android.dorletix.ui.recommend.ads;

public class AdsEntity {

    private Long id;
    /** 广告id */
    private String adsId;

    public AdsEntity() {
    }

    public String getAdsId() {
        return adsId;
    }

    public Long getId() {
        return id;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public AdsEntity(Long id) {
        this.id = id;
    }

    public AdsEntity(Long id, String adsId) {
        this.id = id;
        this.adsId = adsId;
    }


}
