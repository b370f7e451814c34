/*
 * Holds a promoted business's sixteen text fields, filled by Gson from the annotated JSON keys,
 * and lets Android copy the object across screens. writeToParcel writes every field with
 * writeString in one fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in the same order to rebuild an equal object. The getters only return fields, and nothing
 * changes them after creation.
 */
package com.dorvero.bkb.PojoClasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A promoted business from the promotionalBusiness reply, passed between screens as a Parcelable;
 * all fields are text.
 */
public class PdPromoBus implements Parcelable {
    @SerializedName("businessID")
    @Expose
    private String businessID;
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
    /**
     * Follower and viewer counts and the ratings are kept as text, so a caller comparing or
     * summing them must parse them first.
     */
    @SerializedName("totalFollower")
    @Expose
    private String totalFollower;
    @SerializedName("totalViewers")
    @Expose
    private String totalViewers;
    @SerializedName("ownerName")
    @Expose
    private String ownerName;
    @SerializedName("ownerPicUrl")
    @Expose
    private String ownerPicUrl;
    @SerializedName("ratings")
    @Expose
    private String ratings;

    /**
     * Reads the sixteen strings in exactly the order writeToParcel wrote them. Because every value
     * is a String, a mismatch would not fail but would shift data: swapping the geocode and
     * address reads, for example, puts the address text into geocode. A new field must be added at
     * the same position here and in writeToParcel.
     */
    protected PdPromoBus(Parcel in) {
        businessID = in.readString();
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
        totalFollower = in.readString();
        totalViewers = in.readString();
        ownerName = in.readString();
        ownerPicUrl = in.readString();
        ratings = in.readString();
    }

    /**
     * Android looks up this public static final CREATOR field to unparcel the class;
     * createFromParcel delegates to the Parcel constructor and newArray returns an array of nulls
     * of the requested size.
     */
    public static final Creator<PdPromoBus> CREATOR = new Creator<PdPromoBus>() {
        @Override
        public PdPromoBus createFromParcel(Parcel in) {
            return new PdPromoBus(in);
        }

        @Override
        public PdPromoBus[] newArray(int size) {
            return new PdPromoBus[size];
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

    public String getClosingOn() {
        return closingOn;
    }

    public String getContactNumber() {
        return contactNumber;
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

    public String getTotalFollower() {
        return totalFollower;
    }

    public String getTotalViewers() {
        return totalViewers;
    }

    public String getWorkingHours() {
        return workingHours;
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeString accepts null, so a key missing from the JSON, which Gson leaves null, survives
     * the round trip as null; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(businessID);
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
        dest.writeString(totalFollower);
        dest.writeString(totalViewers);
        dest.writeString(ownerName);
        dest.writeString(ownerPicUrl);
        dest.writeString(ratings);
    }

}
