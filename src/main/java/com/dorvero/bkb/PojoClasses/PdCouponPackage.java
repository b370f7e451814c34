/*
 * Carries one coupon package's six text values as read by Gson; the class exposes them only
 * through getters, with no setter or constructor that assigns fields.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A coupon package from the getcouponpackages reply; all fields are text.
 */
public class PdCouponPackage {
    @SerializedName("typeID")
    @Expose
    private String typeID;
    @SerializedName("typeName")
    @Expose
    private String typeName;
    @SerializedName("shortCode")
    @Expose
    private String shortCode;
    /**
     * Duration, amount and data limit arrive as strings, so any arithmetic or comparison on them
     * needs a parse that copes with null or non-numeric text.
     */
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("datalimit")
    @Expose
    private String datalimit;

    public String getAmount() {
        return amount;
    }

    public String getDatalimit() {
        return datalimit;
    }

    public String getDuration() {
        return duration;
    }

    public String getShortCode() {
        return shortCode;
    }

    public String getTypeID() {
        return typeID;
    }

    public String getTypeName() {
        return typeName;
    }

}
