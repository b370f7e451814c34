/*
 * Holds a city's id and name as two strings read from JSON by Gson; the getters are the only
 * access, and nothing writes the fields.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A city from the getCities reply.
 */
public class Pdcity {
    @SerializedName("cityID")
    @Expose
    private String cityID;
    @SerializedName("cityName")
    @Expose
    private String cityName;

    public String getCityID() {
        return cityID;
    }

    public String getCityName() {
        return cityName;
    }

}
