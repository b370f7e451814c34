/*
 * Carries the fields of one ad as strings read by Gson, used singly by AdHeader and in lists by
 * AdGroupHeader. Implementing Serializable lets an instance be written by Java object
 * serialization; every field is a String, so the whole object serializes. No value is parsed or
 * checked here, so days, durations and URLs all stay text.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdData implements Serializable {
    @SerializedName("pkgID")
    @Expose
    private String pkgID;
    @SerializedName("adType")
    @Expose
    private String adType;
    @SerializedName("screenType")
    @Expose
    private String screenType;
    @SerializedName("adUrl")
    @Expose
    private String adUrl;
    @SerializedName("clickUrl")
    @Expose
    private String clickUrl;
    @SerializedName("downloadUrl")
    @Expose
    private String downloadUrl;
    @SerializedName("website")
    @Expose
    private String website;
    @SerializedName("logKey")
    @Expose
    private String logKey;
    @SerializedName("saleContact")
    @Expose
    private String saleContact;
    @SerializedName("allowedDays")
    @Expose
    private String allowedDays;
    /**
     * The field is named duration but is read from the JSON key "maxduration", so getDuration and
     * setDuration handle that value; for example {"maxduration":"30","minDuration":"5"} gives
     * getDuration() "30" and getMinDuration() "5".
     */
    @SerializedName("maxduration")
    @Expose
    private String duration;
    /**
     * Both durations arrive as strings, so a caller that compares them must parse each one first;
     * a missing key leaves null.
     */
    @SerializedName("minDuration")
    @Expose
    private String minDuration;

    public String getAdType() {
        return adType;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getAllowedDays() {
        return allowedDays;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Returns the value read from "maxduration", not from a key named "duration".
     */
    public String getDuration() {
        return duration;
    }

    public String getLogKey() {
        return logKey;
    }

    public String getMinDuration() {
        return minDuration;
    }

    public String getPkgID() {
        return pkgID;
    }

    public String getSaleContact() {
        return saleContact;
    }

    public String getScreenType() {
        return screenType;
    }

    public String getWebsite() {
        return website;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setAllowedDays(String allowedDays) {
        this.allowedDays = allowedDays;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Sets the value that Gson writes under "maxduration" when it serializes this object.
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setLogKey(String logKey) {
        this.logKey = logKey;
    }

    public void setMinDuration(String minDuration) {
        this.minDuration = minDuration;
    }

    public void setPkgID(String pkgID) {
        this.pkgID = pkgID;
    }

    public void setSaleContact(String saleContact) {
        this.saleContact = saleContact;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

}
