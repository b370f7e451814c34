package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of searchBusiness: code and a list of PdsrchBusiness under data.
 */
public class PhsrchBusiness {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private List<PdsrchBusiness> data;

    public int getCode() {
        return code;
    }

    public List<PdsrchBusiness> getData() {
        return data;
    }

}
