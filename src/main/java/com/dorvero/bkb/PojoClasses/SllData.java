/*
 * Holds one hotspot record that Gson fills from the getssid reply, or that other code fills field
 * by field through the setters, since every field has one.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A hotspot from the getssid reply, also filled from the local ssid table with the setters; all
 * fields are text.
 */
public class SllData {
    @SerializedName("ssID")
    @Expose
    private String ssID;
    /**
     * Coordinates and radius stay text; callers parse them and must handle null or non-numeric
     * values.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    /**
     * long is a Java keyword, so the field is _long and SerializedName maps it to the JSON key
     * long.
     */
    @SerializedName("long")
    @Expose
    private String _long;
    @SerializedName("radius")
    @Expose
    private String radius;
    @SerializedName("localContent")
    @Expose
    private String localContent;
    @SerializedName("contentUrl")
    @Expose
    private String contentUrl;
    @SerializedName("privacyType")
    @Expose
    private String privacyType;
    @SerializedName("parentID")
    @Expose
    private String parentID;

    public String getContentUrl() {
        return contentUrl;
    }

    public String getLat() {
        return lat;
    }

    public String getLocalContent() {
        return localContent;
    }

    /**
     * Reads the _long field; the getter and setter pair keeps the name long for callers.
     */
    public String getLong() {
        return _long;
    }

    public String getParentID() {
        return parentID;
    }

    public String getPrivacyType() {
        return privacyType;
    }

    public String getRadius() {
        return radius;
    }

    public String getSsID() {
        return ssID;
    }

    /**
     * The setters let a record be built without Gson; none of them checks its argument.
     */
    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLocalContent(String localContent) {
        this.localContent = localContent;
    }

    public void setLong(String _long) {
        this._long = _long;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public void setPrivacyType(String privacyType) {
        this.privacyType = privacyType;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public void setSsID(String ssID) {
        this.ssID = ssID;
    }

}
