package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getOutlet: code and a list of PdgetOutlet under data.
 */
public class PhgetOutlet {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private List<PdgetOutlet> data;

    public int getCode() {
        return code;
    }

    public List<PdgetOutlet> getData() {
        return data;
    }

}
