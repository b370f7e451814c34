/*
 * Holds one promotional deal together with the business and vendor that offer it, as 27 string
 * fields that Gson fills from JSON by their @SerializedName keys and that Android can pass between
 * components as a Parcel. The Parcel constructor and writeToParcel work as a pair: writeToParcel
 * writes the fields in a fixed order, and the constructor, reached through CREATOR, reads them
 * back in that same order. Getters and setters only read and assign fields, with no checks or
 * conversion, so every value, including counts, amounts and dates, stays the raw string it arrived
 * as.
 */
package com.dorvero.bkb.PojoClasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every field is a non-final String, so an instance stays fully mutable after parsing or
 * unparceling. A value missing from the JSON or set to null stays null, and Parcel's writeString
 * and readString carry that null through unchanged.
 */
public class PdpromoDeal implements Parcelable {

    @Expose
    @SerializedName("dealID")
    private String dealID;
    @Expose
    @SerializedName("dealName")
    private String dealName;
    @Expose
    @SerializedName("dealDescription")
    private String dealDescription;
    @Expose
    @SerializedName("couponCode")
    private String couponCode;
    @Expose
    @SerializedName("imageURL")
    private String imageURL;
    @Expose
    @SerializedName("totalViewers")
    private String totalViewers;
    /**
     * offerValue and offerValueUnit are kept as two separate strings; nothing here combines them
     * or checks that the value is numeric.
     */
    @Expose
    @SerializedName("offerValue")
    private String offerValue;
    @Expose
    @SerializedName("offerValueUnit")
    private String offerValueUnit;
    /**
     * The validity window is split into four strings, startDate, endDate, startTime and endTime,
     * which this class never parses or compares.
     */
    @Expose
    @SerializedName("startDate")
    private String startDate;
    @Expose
    @SerializedName("endDate")
    private String endDate;
    @Expose
    @SerializedName("startTime")
    private String startTime;
    @Expose
    @SerializedName("endTime")
    private String endTime;
    /**
     * From businessID onward the fields describe the business behind the deal rather than the deal
     * itself, and they are parcelled after the twelve deal fields.
     */
    @Expose
    @SerializedName("businessID")
    private String businessID;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("businessLogo")
    private String businessLogo;
    @Expose
    @SerializedName("categoryID")
    private String categoryID;
    @Expose
    @SerializedName("geocode")
    private String geocode;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("contactNumber")
    private String contactNumber;
    @Expose
    @SerializedName("workingHours")
    private String workingHours;
    @Expose
    @SerializedName("closingOn")
    private String closingOn;
    @Expose
    @SerializedName("vendorMobileNumber")
    private String vendorMobileNumber;
    @Expose
    @SerializedName("vendorEmailID")
    private String vendorEmailID;
    @Expose
    @SerializedName("vendorContactNo")
    private String vendorContactNo;
    @Expose
    @SerializedName("vendorPicUrl")
    private String vendorPicUrl;
    @Expose
    @SerializedName("categoryName")
    private String categoryName;
    @Expose
    @SerializedName("businessTypeName")
    private String businessTypeName;

    /**
     * Rebuilds a deal from a Parcel by reading 27 strings in exactly the order writeToParcel wrote
     * them. Parcel data carries no field names, so reads must match writes one for one. If, for
     * example, the startTime read were dropped here, its value would be read into endTime, and
     * each later field would take its neighbour's value.
     */
    protected PdpromoDeal(Parcel in) {
        dealID = in.readString();
        dealName = in.readString();
        dealDescription = in.readString();
        couponCode = in.readString();
        imageURL = in.readString();
        totalViewers = in.readString();
        offerValue = in.readString();
        offerValueUnit = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        businessID = in.readString();
        name = in.readString();
        businessLogo = in.readString();
        categoryID = in.readString();
        geocode = in.readString();
        address = in.readString();
        contactNumber = in.readString();
        workingHours = in.readString();
        closingOn = in.readString();
        vendorMobileNumber = in.readString();
        vendorEmailID = in.readString();
        vendorContactNo = in.readString();
        vendorPicUrl = in.readString();
        categoryName = in.readString();
        businessTypeName = in.readString();
    }

    /**
     * Android looks up this public static final field by the name CREATOR when it unparcels a
     * PdpromoDeal, so the name and modifiers must stay as they are.
     */
    public static final Creator<PdpromoDeal> CREATOR = new Creator<PdpromoDeal>() {
        @Override
        public PdpromoDeal createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, the only constructor this class
            // declares.
            return new PdpromoDeal(in);
        }

        @Override
        public PdpromoDeal[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for the caller to fill.
            return new PdpromoDeal[size];
        }
    };

    /**
     * Getters return the stored reference directly, so the result is null whenever the JSON lacked
     * the key.
     */
    public String getAddress() {
        return address;
    }

    public String getBusinessID() {
        return businessID;
    }

    public String getBusinessLogo() {
        return businessLogo;
    }

    public String getBusinessTypeName() {
        return businessTypeName;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public String getCategoryName() {
        return categoryName;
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

    public String getTotalViewers() {
        return totalViewers;
    }

    public String getVendorContactNo() {
        return vendorContactNo;
    }

    public String getVendorEmailID() {
        return vendorEmailID;
    }

    public String getVendorMobileNumber() {
        return vendorMobileNumber;
    }

    public String getVendorPicUrl() {
        return vendorPicUrl;
    }

    public String getWorkingHours() {
        return workingHours;
    }

    /**
     * Setters assign without validation, and whatever is set here, null included, is what
     * writeToParcel sends on.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public void setBusinessLogo(String businessLogo) {
        this.businessLogo = businessLogo;
    }

    public void setBusinessTypeName(String businessTypeName) {
        this.businessTypeName = businessTypeName;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setClosingOn(String closingOn) {
        this.closingOn = closingOn;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setDealDescription(String dealDescription) {
        this.dealDescription = dealDescription;
    }

    public void setDealID(String dealID) {
        this.dealID = dealID;
    }

    public void setDealName(String dealName) {
        this.dealName = dealName;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGeocode(String geocode) {
        this.geocode = geocode;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfferValue(String offerValue) {
        this.offerValue = offerValue;
    }

    public void setOfferValueUnit(String offerValueUnit) {
        this.offerValueUnit = offerValueUnit;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTotalViewers(String totalViewers) {
        this.totalViewers = totalViewers;
    }

    public void setVendorContactNo(String vendorContactNo) {
        this.vendorContactNo = vendorContactNo;
    }

    public void setVendorEmailID(String vendorEmailID) {
        this.vendorEmailID = vendorEmailID;
    }

    public void setVendorMobileNumber(String vendorMobileNumber) {
        this.vendorMobileNumber = vendorMobileNumber;
    }

    public void setVendorPicUrl(String vendorPicUrl) {
        this.vendorPicUrl = vendorPicUrl;
    }

    public void setWorkingHours(String workingHours) {
        this.workingHours = workingHours;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors, which fits because only strings are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor: the twelve deal fields
        // come first, then the business and vendor fields, ending with businessTypeName.
        // Reordering, adding or removing a write needs the identical change in the constructor.
        dest.writeString(dealID);
        dest.writeString(dealName);
        dest.writeString(dealDescription);
        dest.writeString(couponCode);
        dest.writeString(imageURL);
        dest.writeString(totalViewers);
        dest.writeString(offerValue);
        dest.writeString(offerValueUnit);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(businessID);
        dest.writeString(name);
        dest.writeString(businessLogo);
        dest.writeString(categoryID);
        dest.writeString(geocode);
        dest.writeString(address);
        dest.writeString(contactNumber);
        dest.writeString(workingHours);
        dest.writeString(closingOn);
        dest.writeString(vendorMobileNumber);
        dest.writeString(vendorEmailID);
        dest.writeString(vendorContactNo);
        dest.writeString(vendorPicUrl);
        dest.writeString(categoryName);
        dest.writeString(businessTypeName);
    }
}
