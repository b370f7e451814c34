/*
 * Maps the businessCategories JSON reply onto fields through Gson; callers read it only through
 * the getters.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of businessCategories: code, message and a list of PdbusinessCatgry under data.
 */
public class PhbusinesCatgry {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Gson fills this with PdbusinessCatgry entries; a missing or null data key leaves it null, so
     * callers check it before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<PdbusinessCatgry> data;

    public int getCode() {
        return code;
    }

    public List<PdbusinessCatgry> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

}
