/*
 * Maps one entry of the getreferaluser data array through Gson; every field is kept as raw text
 * and never parsed here.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user who joined with this user's referral, from the getreferaluser reply.
 */
public class PojoMyReferData {
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Held as a String, so any leading zeros or plus sign from the reply are kept.
     */
    @SerializedName("mobileNumber")
    @Expose
    private String mobileNumber;
    @SerializedName("profileStatus")
    @Expose
    private String profileStatus;
    /**
     * Not parsed as a date; whatever format the reply uses reaches callers unchanged.
     */
    @SerializedName("registerAt")
    @Expose
    private String registerAt;

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getName() {
        return name;
    }

    public String getProfileStatus() {
        return profileStatus;
    }

    public String getRegisterAt() {
        return registerAt;
    }

}
