package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getzone: code and a list of PdGetZone under data.
 */
public class PhGetZone {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private List<PdGetZone> data;

    public int getCode() {
        return code;
    }

    public List<PdGetZone> getData() {
        return data;
    }

}
