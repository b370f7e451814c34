package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getlanguages: code and a list of PdgetLng under data.
 */
public class PhgetLng {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private List<PdgetLng> data;

    public int getCode() {
        return code;
    }

    public List<PdgetLng> getData() {
        return data;
    }

}
