package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getDeals: code and a list of PdgetDeal under data.
 */
public class PhgetDeal {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private List<PdgetDeal> data;

    public int getCode() {
        return code;
    }

    public List<PdgetDeal> getData() {
        return data;
    }

}
