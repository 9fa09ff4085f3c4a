/*
 * A plain data holder that Gson fills from the panel JSON by matching field names directly, so the
 * getters play no part in parsing. The four promotion strings drive the splash promotion. The
 * other eight fields form network and placement-id pairs for two banners and two interstitials.
 * The same object is written back to JSON under the "panel" preference with the same keys, and
 * Gson leaves null fields out of that output by default.
 */
package com.weldatra.mapsforminecraftpe.blogger;

public class BlogEntity {

    /**
     * Store package id used in the store links; null or empty means the splash shows no promotion.
     */
    private String crossPromotionPackage;

    /**
     * Image URL loaded by Picasso into the promotion logo.
     */
    private String crossPromotionImage;

    private String crossPromotionTitle;

    private String crossPromotionDescription;

    /**
     * Each network field pairs with the placement-id field that follows it.
     */
    private String firstBannerNetwork;

    private String firstBannerPlacementId;

    private String secondBannerNetwork;

    private String secondBannerPlacementId;

    private String firstInterstitialNetwork;

    private String firstInterstitialPlacementId;

    private String secondInterstitialNetwork;

    /**
     * Gson reads this value only from a JSON key spelled exactly as this field name.
     */
    private String sencondInterstitialPlacementId;


    public String getFirstBannerNetwork() {
        return firstBannerNetwork;
    }

    public void setFirstBannerNetwork(String firstBannerNetwork) {
        this.firstBannerNetwork = firstBannerNetwork;
    }

    public String getFirstBannerPlacementId() {
        return firstBannerPlacementId;
    }

    public void setFirstBannerPlacementId(String firstBannerPlacementId) {
        this.firstBannerPlacementId = firstBannerPlacementId;
    }

    public String getSecondBannerNetwork() {
        return secondBannerNetwork;
    }

    public void setSecondBannerNetwork(String secondBannerNetwork) {
        this.secondBannerNetwork = secondBannerNetwork;
    }

    public String getSecondBannerPlacementId() {
        return secondBannerPlacementId;
    }

    public void setSecondBannerPlacementId(String secondBannerPlacementId) {
        this.secondBannerPlacementId = secondBannerPlacementId;
    }

    public String getFirstInterstitialNetwork() {
        return firstInterstitialNetwork;
    }

    public void setFirstInterstitialNetwork(String firstInterstitialNetwork) {
        this.firstInterstitialNetwork = firstInterstitialNetwork;
    }

    public String getFirstInterstitialPlacementId() {
        return firstInterstitialPlacementId;
    }

    public void setFirstInterstitialPlacementId(String firstInterstitialPlacementId) {
        this.firstInterstitialPlacementId = firstInterstitialPlacementId;
    }

    public String getSecondInterstitialNetwork() {
        return secondInterstitialNetwork;
    }

    public void setSecondInterstitialNetwork(String secondInterstitialNetwork) {
        this.secondInterstitialNetwork = secondInterstitialNetwork;
    }

    /**
     * Named after its field; renaming the field would also change the JSON key Gson reads and
     * writes.
     */
    public String getSencondInterstitialPlacementId() {
        return sencondInterstitialPlacementId;
    }

    public void setSencondInterstitialPlacementId(String sencondInterstitialPlacementId) {
        this.sencondInterstitialPlacementId = sencondInterstitialPlacementId;
    }

    public String getCrossPromotionPackage() {
        return crossPromotionPackage;
    }

    public void setCrossPromotionPackage(String crossPromotionPackage) {
        this.crossPromotionPackage = crossPromotionPackage;
    }

    public String getCrossPromotionImage() {
        return crossPromotionImage;
    }

    public void setCrossPromotionImage(String crossPromotionImage) {
        this.crossPromotionImage = crossPromotionImage;
    }

    public String getCrossPromotionTitle() {
        return crossPromotionTitle;
    }

    public void setCrossPromotionTitle(String crossPromotionTitle) {
        this.crossPromotionTitle = crossPromotionTitle;
    }

    public String getCrossPromotionDescription() {
        return crossPromotionDescription;
    }

    public void setCrossPromotionDescription(String crossPromotionDescription) {
        this.crossPromotionDescription = crossPromotionDescription;
    }
}
