/*
 * Describes a business with its location from zone up to country, contact and vendor details,
 * follower and viewer counts, ratings, and a list of deals, all mapped from JSON by Gson through
 * @SerializedName keys and passable as an Android Parcel. The deals list holds more PdsrchBusiness
 * objects, so the type nests inside itself, and parcelling recurses through that list.
 * writeToParcel writes 31 strings and then the list, and the Parcel constructor reads them back in
 * that order, with each nested element going through the same CREATOR. Accessors only read or
 * assign fields.
 */
package com.dorvero.bkb.PojoClasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Counts and flags such as totalFollower, totalViewers, isFollower and ratings are stored as
 * strings, so callers must parse them and handle null or non-numeric values themselves.
 */
public class PdsrchBusiness implements Parcelable {

    /**
     * Though declared first, deals is parcelled last, because declaration order has no effect on
     * the parcel layout. An absent deals key leaves the list null rather than empty. A null list
     * still round-trips, since writeTypedList marks it as null and createTypedArrayList then
     * returns null.
     */
    @Expose
    @SerializedName("deals")
    private List<PdsrchBusiness> deals = null;
    @Expose
    @SerializedName("businessID")
    private String businessID;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("categoryID")
    private String categoryID;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("imageURL")
    private String imageURL;
    @Expose
    @SerializedName("validTill")
    private String validTill;
    @Expose
    @SerializedName("geocode")
    private String geocode;
    /**
     * The location is kept as paired ID and name strings for zone, city, state and country;
     * nothing here checks that an ID matches its name.
     */
    @Expose
    @SerializedName("zoneID")
    private String zoneID;
    @Expose
    @SerializedName("zoneName")
    private String zoneName;
    @Expose
    @SerializedName("cityID")
    private String cityID;
    @Expose
    @SerializedName("cityName")
    private String cityName;
    @Expose
    @SerializedName("stateID")
    private String stateID;
    @Expose
    @SerializedName("stateName")
    private String stateName;
    @Expose
    @SerializedName("countryID")
    private String countryID;
    @Expose
    @SerializedName("countryName")
    private String countryName;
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
    @Expose
    @SerializedName("totalFollower")
    private String totalFollower;
    @Expose
    @SerializedName("totalViewers")
    private String totalViewers;
    @Expose
    @SerializedName("isFollower")
    private String isFollower;
    @Expose
    @SerializedName("ownerName")
    private String ownerName;
    @Expose
    @SerializedName("ownerPicUrl")
    private String ownerPicUrl;
    @Expose
    @SerializedName("ratings")
    private String ratings;

    /**
     * Reads 31 string fields and the deals list in the same order that writeToParcel writes them. Parcel data is
     * positional, so order and count must match field for field, or later values land in the wrong
     * fields.
     */
    protected PdsrchBusiness(Parcel in) {
        businessID = in.readString();
        name = in.readString();
        categoryID = in.readString();
        description = in.readString();
        imageURL = in.readString();
        validTill = in.readString();
        geocode = in.readString();
        zoneID = in.readString();
        zoneName = in.readString();
        cityID = in.readString();
        cityName = in.readString();
        stateID = in.readString();
        stateName = in.readString();
        countryID = in.readString();
        countryName = in.readString();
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
        totalFollower = in.readString();
        totalViewers = in.readString();
        isFollower = in.readString();
        ownerName = in.readString();
        ownerPicUrl = in.readString();
        ratings = in.readString();
        // Reads the deals list last, matching the writeTypedList at the end of writeToParcel.
        // CREATOR belongs to this class, so each element is rebuilt by this same constructor,
        // which in turn reads that element's own deals.
        deals = in.createTypedArrayList(CREATOR);
    }

    /**
     * Parcelable requires this field under the exact name CREATOR. The constructor also passes it
     * to createTypedArrayList, so nested deals are unparcelled with it.
     */
    public static final Creator<PdsrchBusiness> CREATOR = new Creator<PdsrchBusiness>() {
        @Override
        public PdsrchBusiness createFromParcel(Parcel in) {
            return new PdsrchBusiness(in);
        }

        @Override
        public PdsrchBusiness[] newArray(int size) {
            // Creates an array whose slots are all null.
            return new PdsrchBusiness[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public String getBusinessID() {
        return businessID;
    }

    public String getBusinessTypeName() {
        return businessTypeName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCityID() {
        return cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public String getClosingOn() {
        return closingOn;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter this object and what
     * writeToParcel later writes; it may be null.
     */
    public List<PdsrchBusiness> getDeals() {
        return deals;
    }

    public String getDescription() {
        return description;
    }

    public String getGeocode() {
        return geocode;
    }

    public String getImageURL() {
        return imageURL;
    }

    /**
     * isFollower comes back as the raw string from JSON; this class does not turn it into a
     * boolean.
     */
    public String getIsFollower() {
        return isFollower;
    }

    public String getName() {
        return name;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerPicUrl() {
        return ownerPicUrl;
    }

    public String getRatings() {
        return ratings;
    }

    public String getStateID() {
        return stateID;
    }

    public String getTotalFollower() {
        return totalFollower;
    }

    public String getTotalViewers() {
        return totalViewers;
    }

    public String getWorkingHours() {
        return workingHours;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    /**
     * Stores the given list itself; passing null makes the parcel carry a null list.
     */
    public void setDeals(List<PdsrchBusiness> deals) {
        this.deals = deals;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsFollower(String isFollower) {
        this.isFollower = isFollower;
    }

    public void setTotalFollower(String totalFollower) {
        this.totalFollower = totalFollower;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStateID(String stateID) {
        this.stateID = stateID;
    }

    public void setWorkingHours(String workingHours) {
        this.workingHours = workingHours;
    }

    /**
     * Returns 0 because only strings and nested businesses are written and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These 31 writeString calls must stay in the same order as the reads in the constructor,
        // because the parcel holds values by position only.
        dest.writeString(businessID);
        dest.writeString(name);
        dest.writeString(categoryID);
        dest.writeString(description);
        dest.writeString(imageURL);
        dest.writeString(validTill);
        dest.writeString(geocode);
        dest.writeString(zoneID);
        dest.writeString(zoneName);
        dest.writeString(cityID);
        dest.writeString(cityName);
        dest.writeString(stateID);
        dest.writeString(stateName);
        dest.writeString(countryID);
        dest.writeString(countryName);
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
        dest.writeString(totalFollower);
        dest.writeString(totalViewers);
        dest.writeString(isFollower);
        dest.writeString(ownerName);
        dest.writeString(ownerPicUrl);
        dest.writeString(ratings);
        // writeTypedList calls writeToParcel on each element, so a business inside deals writes
        // its own 31 strings and deals list, nesting as deep as the data does.
        dest.writeTypedList(deals);
    }
}
