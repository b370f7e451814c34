package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getCities: code, message and a list of Pdcity under data.
 */
public class Phcity {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Pdcity> data;

    public int getCode() {
        return code;
    }

    public List<Pdcity> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

}
