/*
 * Represents one coupon as 25 string fields filled by Gson from JSON keys, by setters, or from an
 * Android Parcel. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so a coupon can be passed between
 * Android components and rebuilt. Every value, including times, limits and flags, stays a string,
 * and nothing is parsed or validated.
 */
package com.dorvero.bkb.PojoClasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Coupon implements Parcelable {
    /**
     * Android calls createFromParcel to rebuild a Coupon from a parcel and newArray to size an
     * array of them; a Parcelable type needs this public static CREATOR field to be read back from
     * a Bundle or Intent.
     */
    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
    @SerializedName("couponID")
    @Expose
    private String couponID;
    @SerializedName("offerType")
    @Expose
    private String offerType;
    @SerializedName("shortCode")
    @Expose
    private String shortCode;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("referID")
    @Expose
    private String referID;
    @SerializedName("couponCode")
    @Expose
    private String couponCode;
    /**
     * The JSON key is spelled "couponVailidUpto", and Gson only matches it with that exact
     * spelling; the getter and setter use the same spelling.
     */
    @SerializedName("couponVailidUpto")
    @Expose
    private String couponVailidUpto;
    @SerializedName("startTime")
    @Expose
    private String startTime;
    @SerializedName("expireTime")
    @Expose
    private String expireTime;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("mobileNumber")
    @Expose
    private String mobileNumber;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * currenttime is one more string taken from the reply; nothing here fills it from the device
     * clock.
     */
    @SerializedName("currenttime")
    @Expose
    private String currenttime;
    @SerializedName("parentID")
    @Expose
    private String parentID;
    @SerializedName("privacyType")
    @Expose
    private String privacyType;
    @SerializedName("paymentType")
    @Expose
    private String paymentType;
    @SerializedName("datalimit")
    @Expose
    private String datalimit;
    /**
     * The fields from here down to lastDataUsagesNotify, all except ssID, have getters but no
     * setters, so only Gson or the Parcel constructor fill them.
     */
    @SerializedName("mainssDeviceID")
    @Expose
    private String mainssDeviceID;
    /**
     * These flags are kept as raw strings, so a caller must compare the text itself; no boolean is
     * derived here.
     */
    @SerializedName("isDataComulative")
    @Expose
    private String isDataComulative;
    @SerializedName("isTimeComulative")
    @Expose
    private String isTimeComulative;
    @SerializedName("isAllowOverride")
    @Expose
    private String isAllowOverride;
    @SerializedName("ssID")
    @Expose
    private String ssID;
    @SerializedName("ssDeviceID")
    @Expose
    private String ssDeviceID;
    @SerializedName("lastDataUsagesNotify")
    @Expose
    private String lastDataUsagesNotify;

    /**
     * Reads the 25 strings in exactly the order writeToParcel wrote them. readString returns each
     * value, null included, so a null field survives the round trip. Adding, removing or
     * reordering a field on one side alone would shift every later value into the wrong field; for
     * example, dropping the shortCode read would put duration's text into shortCode.
     */
    protected Coupon(Parcel in) {
        couponID = in.readString();
        offerType = in.readString();
        shortCode = in.readString();
        duration = in.readString();
        referID = in.readString();
        couponCode = in.readString();
        couponVailidUpto = in.readString();
        startTime = in.readString();
        expireTime = in.readString();
        createdAt = in.readString();
        status = in.readString();
        mobileNumber = in.readString();
        name = in.readString();
        currenttime = in.readString();
        parentID = in.readString();
        privacyType = in.readString();
        paymentType = in.readString();
        datalimit = in.readString();
        mainssDeviceID = in.readString();
        isDataComulative = in.readString();
        isTimeComulative = in.readString();
        isAllowOverride = in.readString();
        ssID = in.readString();
        ssDeviceID = in.readString();
        lastDataUsagesNotify = in.readString();
    }

    /**
     * Returning 0 says the parcel holds no file descriptors, which fits because only strings are
     * written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Getters return the stored text, or null when the JSON lacked that key and no setter ran.
     */
    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponID() {
        return couponID;
    }

    public String getCouponVailidUpto() {
        return couponVailidUpto;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCurrenttime() {
        return currenttime;
    }

    public String getDatalimit() {
        return datalimit;
    }

    public String getDuration() {
        return duration;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getIsAllowOverride() {
        return isAllowOverride;
    }

    public String getIsDataComulative() {
        return isDataComulative;
    }

    public String getIsTimeComulative() {
        return isTimeComulative;
    }

    public String getLastDataUsagesNotify() {
        return lastDataUsagesNotify;
    }

    public String getMainssDeviceID() {
        return mainssDeviceID;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getName() {
        return name;
    }

    public String getOfferType() {
        return offerType;
    }

    public String getParentID() {
        return parentID;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getPrivacyType() {
        return privacyType;
    }

    public String getReferID() {
        return referID;
    }

    public String getShortCode() {
        return shortCode;
    }

    public String getSsDeviceID() {
        return ssDeviceID;
    }

    public String getSsID() {
        return ssID;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Setters store the given string as is, with no trimming or format check, so a value set here
     * is written to the parcel unchanged.
     */
    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCouponID(String couponID) {
        this.couponID = couponID;
    }

    public void setCouponVailidUpto(String couponVailidUpto) {
        this.couponVailidUpto = couponVailidUpto;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurrenttime(String currenttime) {
        this.currenttime = currenttime;
    }

    public void setDatalimit(String datalimit) {
        this.datalimit = datalimit;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setPrivacyType(String privacyType) {
        this.privacyType = privacyType;
    }

    public void setReferID(String referID) {
        this.referID = referID;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public void setSsID(String ssID) {
        this.ssID = ssID;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Writes the same 25 fields in the order the Parcel constructor reads them. The flags only
     * matter for nested Parcelable values, and every field here is a String.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(couponID);
        dest.writeString(offerType);
        dest.writeString(shortCode);
        dest.writeString(duration);
        dest.writeString(referID);
        dest.writeString(couponCode);
        dest.writeString(couponVailidUpto);
        dest.writeString(startTime);
        dest.writeString(expireTime);
        dest.writeString(createdAt);
        dest.writeString(status);
        dest.writeString(mobileNumber);
        dest.writeString(name);
        dest.writeString(currenttime);
        dest.writeString(parentID);
        dest.writeString(privacyType);
        dest.writeString(paymentType);
        dest.writeString(datalimit);
        dest.writeString(mainssDeviceID);
        dest.writeString(isDataComulative);
        dest.writeString(isTimeComulative);
        dest.writeString(isAllowOverride);
        dest.writeString(ssID);
        dest.writeString(ssDeviceID);
        dest.writeString(lastDataUsagesNotify);
    }

}
