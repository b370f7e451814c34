package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of searchOutlet: code and a list of PdsrchOutlet under data.
 */
public class PhsrchOutlet {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private List<PdsrchOutlet> data;

    public int getCode() {
        return code;
    }

    public List<PdsrchOutlet> getData() {
        return data;
    }

}
