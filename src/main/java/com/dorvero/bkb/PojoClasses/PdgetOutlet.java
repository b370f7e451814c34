/*
 * Holds one outlet as seven strings filled by Gson, linking an outletID to its businessID and
 * businessName, plus contact details and map position; getters are the only access.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An outlet of the user's business from the getOutlet reply; latitude and longitude are text.
 */
public class PdgetOutlet {
    @SerializedName("outletID")
    @Expose
    private String outletID;
    @SerializedName("businessID")
    @Expose
    private String businessID;
    @SerializedName("businessName")
    @Expose
    private String businessName;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("contactNumber")
    @Expose
    private String contactNumber;
    /**
     * Latitude and longitude are strings, so placing the outlet on a map needs Double.parseDouble
     * or similar, which throws on null or non-numeric text such as an empty string.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;

    public String getAddress() {
        return address;
    }

    public String getBusinessID() {
        return businessID;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getOutletID() {
        return outletID;
    }

}
