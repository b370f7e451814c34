/*
 * Maps one element of the getprofile data array through Gson; every field, flags and dates
 * included, arrives as text and is never parsed here.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's profile from the getprofile reply; all fields are text.
 */
public class Response_Profile {
    /**
     * Held as a String, so leading zeros or a plus sign survive.
     */
    @SerializedName("mobileNumber")
    @Expose
    private String mobileNumber;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("emailID")
    @Expose
    private String emailID;
    /**
     * A String, not a boolean, so callers compare its text; Gson turns a JSON true into "true".
     */
    @SerializedName("isEmailVerified")
    @Expose
    private String isEmailVerified;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * The key is stateid in lower case; a reply sending stateID would leave this null, as Gson
     * matches names exactly.
     */
    @SerializedName("stateid")
    @Expose
    private String stateid;
    @SerializedName("cityName")
    @Expose
    private String cityName;
    @SerializedName("cityid")
    @Expose
    private String cityid;
    /**
     * Kept as the reply's text; no date format is enforced.
     */
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("occupation")
    @Expose
    private String occupation;
    @SerializedName("profileStatus")
    @Expose
    private String profileStatus;
    /**
     * Like every field here, null when the reply omits the key.
     */
    @SerializedName("userShareID")
    @Expose
    private String userShareID;

    public String getCityid() {
        return cityid;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDob() {
        return dob;
    }

    public String getEmailID() {
        return emailID;
    }

    public String getGender() {
        return gender;
    }

    public String getIsEmailVerified() {
        return isEmailVerified;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getName() {
        return name;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getProfileStatus() {
        return profileStatus;
    }

    public String getStateid() {
        return stateid;
    }

    public String getTitle() {
        return title;
    }

    public String getUserShareID() {
        return userShareID;
    }

}
