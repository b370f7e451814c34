/*
 * Holds one business listing as eleven text fields, which Gson fills from JSON keys of the same
 * names. The listing moves between screens as a Parcelable: writeToParcel writes the fields in a
 * fixed order, the Parcel constructor reads them back in that same order, and CREATOR is the entry
 * Android uses to rebuild one instance or allocate an array.
 */
package com.dorvero.bkb.PojoClasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A business from the venue's local server (LocalBusiness.php), passed between screens as a
 * Parcelable; all fields are text.
 */
public class ModelLocalBusiness implements Parcelable {
    /**
     * Expose matters only to a Gson built to skip unexposed fields; a field added without it would
     * then stay null after parsing.
     */
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("imageURL")
    @Expose
    private String imageURL;
    @SerializedName("geocode")
    @Expose
    private String geocode;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("contactNumber")
    @Expose
    private String contactNumber;
    @SerializedName("workingHours")
    @Expose
    private String workingHours;
    @SerializedName("closingOn")
    @Expose
    private String closingOn;
    @SerializedName("categoryName")
    @Expose
    private String categoryName;
    @SerializedName("businessTypeName")
    @Expose
    private String businessTypeName;
    @SerializedName("validTill")
    @Expose
    private String validTill;

    /**
     * Reads in exactly the order writeToParcel writes; parcel values carry no names, so adding,
     * removing or reordering a field in only one of the two shifts every later field into the
     * wrong slot.
     */
    protected ModelLocalBusiness(Parcel in) {
        name = in.readString();
        description = in.readString();
        imageURL = in.readString();
        geocode = in.readString();
        address = in.readString();
        contactNumber = in.readString();
        workingHours = in.readString();
        closingOn = in.readString();
        categoryName = in.readString();
        businessTypeName = in.readString();
        validTill = in.readString();
    }

    /**
     * Android finds this through a public static field named CREATOR; newArray only allocates,
     * leaving every slot null.
     */
    public static final Creator<ModelLocalBusiness> CREATOR = new Creator<ModelLocalBusiness>() {
        @Override
        public ModelLocalBusiness createFromParcel(Parcel in) {
            return new ModelLocalBusiness(in);
        }

        @Override
        public ModelLocalBusiness[] newArray(int size) {
            return new ModelLocalBusiness[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public String getBusinessTypeName() {
        return businessTypeName;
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

    public String getDescription() {
        return description;
    }

    /**
     * geocode is one text value returned unparsed; nothing here splits it into coordinates.
     */
    public String getGeocode() {
        return geocode;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getName() {
        return name;
    }

    public String getValidTill() {
        return validTill;
    }

    public String getWorkingHours() {
        return workingHours;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor, and writeString and readString
        // both handle null, so unset fields come back as null.
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(imageURL);
        dest.writeString(geocode);
        dest.writeString(address);
        dest.writeString(contactNumber);
        dest.writeString(workingHours);
        dest.writeString(closingOn);
        dest.writeString(categoryName);
        dest.writeString(businessTypeName);
        dest.writeString(validTill);
    }

}
