/*
 * Holds the resolved location as seven strings filled by Gson, giving an id and a name for state,
 * city and zone but only an id for the country. There are no setters, so the values exist only as
 * parsed.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The place found by the myLocation reply: country, state, city and zone ids and names.
 */
public class PdcurntLocatn {
    /**
     * No countryName key is mapped, so a caller needing the country's name must look it up from
     * countryID.
     */
    @SerializedName("countryID")
    @Expose
    private String countryID;
    @SerializedName("stateID")
    @Expose
    private String stateID;
    @SerializedName("stateName")
    @Expose
    private String stateName;
    @SerializedName("cityID")
    @Expose
    private String cityID;
    @SerializedName("cityName")
    @Expose
    private String cityName;
    @SerializedName("zoneID")
    @Expose
    private String zoneID;
    @SerializedName("zoneName")
    @Expose
    private String zoneName;

    public String getCityID() {
        return cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountryID() {
        return countryID;
    }

    public String getStateID() {
        return stateID;
    }

    public String getStateName() {
        return stateName;
    }

    public String getZoneID() {
        return zoneID;
    }

    public String getZoneName() {
        return zoneName;
    }

}
