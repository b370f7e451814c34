/*
 * Represents one deal of a business as thirteen strings, including its dealID, owning businessID
 * and status, filled by Gson from the annotated JSON keys. It implements Parcelable so the object
 * can be placed in an Intent or Bundle: writeToParcel writes every field in a fixed order, and the
 * Parcel constructor, found through CREATOR, reads them back in that order.
 */
package com.dorvero.bkb.PojoClasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A deal of the user's business from the getDeals reply, passed to AdDeal as a Parcelable; all
 * fields are text.
 */
public class PdgetDeal implements Parcelable {
    /**
     * dealID and businessID are the identifiers and are held as text, so they compare as strings:
     * "10" sorts before "9", for example.
     */
    @SerializedName("dealID")
    @Expose
    private String dealID;
    @SerializedName("businessID")
    @Expose
    private String businessID;
    @SerializedName("dealName")
    @Expose
    private String dealName;
    @SerializedName("dealDescription")
    @Expose
    private String dealDescription;
    @SerializedName("imageURL")
    @Expose
    private String imageURL;
    @SerializedName("offerValue")
    @Expose
    private String offerValue;
    @SerializedName("offerValueUnit")
    @Expose
    private String offerValueUnit;
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("endDate")
    @Expose
    private String endDate;
    @SerializedName("startTime")
    @Expose
    private String startTime;
    @SerializedName("endTime")
    @Expose
    private String endTime;
    @SerializedName("couponCode")
    @Expose
    private String couponCode;
    /**
     * status is an uninterpreted string; this class attaches no meaning to its values.
     */
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Reads must follow writeToParcel's order exactly. With all thirteen fields being strings,
     * swapping two reads such as couponCode and status fails silently and mislabels both.
     */
    protected PdgetDeal(Parcel in) {
        dealID = in.readString();
        businessID = in.readString();
        dealName = in.readString();
        dealDescription = in.readString();
        imageURL = in.readString();
        offerValue = in.readString();
        offerValueUnit = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        couponCode = in.readString();
        status = in.readString();
    }

    /**
     * Android requires this public static final CREATOR to unparcel the class; newArray returns a
     * null-filled array.
     */
    public static final Creator<PdgetDeal> CREATOR = new Creator<PdgetDeal>() {
        @Override
        public PdgetDeal createFromParcel(Parcel in) {
            return new PdgetDeal(in);
        }

        @Override
        public PdgetDeal[] newArray(int size) {
            return new PdgetDeal[size];
        }
    };

    public String getBusinessID() {
        return businessID;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getDealDescription() {
        return dealDescription;
    }

    public String getDealID() {
        return dealID;
    }

    public String getDealName() {
        return dealName;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getOfferValue() {
        return offerValue;
    }

    public String getOfferValueUnit() {
        return offerValueUnit;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each writeString call pairs with the readString in the constructor at the same position;
     * nulls are written and read back as null, and flags is unused.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dealID);
        dest.writeString(businessID);
        dest.writeString(dealName);
        dest.writeString(dealDescription);
        dest.writeString(imageURL);
        dest.writeString(offerValue);
        dest.writeString(offerValueUnit);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(couponCode);
        dest.writeString(status);
    }

}
