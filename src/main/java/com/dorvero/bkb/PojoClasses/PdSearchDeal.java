/*
 * Holds one searched deal as fifteen strings that Gson fills from the annotated JSON keys,
 * covering the offer, its validity window and the business that runs it. writeToParcel writes each
 * field with writeString in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that order.
 */
package com.dorvero.bkb.PojoClasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A deal from the searchDeals reply, passed between screens as a Parcelable; all fields are text.
 */
public class PdSearchDeal implements Parcelable {
    @SerializedName("dealName")
    @Expose
    private String dealName;
    @SerializedName("dealDescription")
    @Expose
    private String dealDescription;
    @SerializedName("couponCode")
    @Expose
    private String couponCode;
    @SerializedName("imageURL")
    @Expose
    private String imageURL;
    /**
     * offerValue and offerValueUnit are separate strings, so showing or computing the offer means
     * combining and parsing them at the caller.
     */
    @SerializedName("offerValue")
    @Expose
    private String offerValue;
    @SerializedName("offerValueUnit")
    @Expose
    private String offerValueUnit;
    /**
     * Start and end dates and times are four separate strings that nothing here parses, so any
     * check that a deal is current has to parse them elsewhere.
     */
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
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("geocode")
    @Expose
    private String geocode;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("contactNumber")
    @Expose
    private String contactNumber;
    @SerializedName("closingOn")
    @Expose
    private String closingOn;

    /**
     * Read order must match writeToParcel field for field. Because all fifteen values are strings,
     * a misordered read, such as startDate and endDate swapped, would not throw but would silently
     * invert the deal's validity window.
     */
    protected PdSearchDeal(Parcel in) {
        dealName = in.readString();
        dealDescription = in.readString();
        couponCode = in.readString();
        imageURL = in.readString();
        offerValue = in.readString();
        offerValueUnit = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        name = in.readString();
        geocode = in.readString();
        address = in.readString();
        contactNumber = in.readString();
        closingOn = in.readString();
    }

    /**
     * CREATOR is the public static final field Android uses to rebuild the object from a Parcel;
     * newArray only allocates a null-filled array.
     */
    public static final Creator<PdSearchDeal> CREATOR = new Creator<PdSearchDeal>() {
        @Override
        public PdSearchDeal createFromParcel(Parcel in) {
            return new PdSearchDeal(in);
        }

        @Override
        public PdSearchDeal[] newArray(int size) {
            return new PdSearchDeal[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public String getClosingOn() {
        return closingOn;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getDealDescription() {
        return dealDescription;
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

    public String getGeocode() {
        return geocode;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getName() {
        return name;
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

    /**
     * 0 signals that the contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nulls are allowed by writeString and come back as null from readString, so absent JSON keys
     * stay absent after parceling; flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dealName);
        dest.writeString(dealDescription);
        dest.writeString(couponCode);
        dest.writeString(imageURL);
        dest.writeString(offerValue);
        dest.writeString(offerValueUnit);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(name);
        dest.writeString(geocode);
        dest.writeString(address);
        dest.writeString(contactNumber);
        dest.writeString(closingOn);
    }

}
