package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the venue's LocalDeals.php: code and a list of PdLocalDeal under data.
 */
public class PhLocalDeal {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private List<PdLocalDeal> data;

    public int getCode() {
        return code;
    }

    public List<PdLocalDeal> getData() {
        return data;
    }

}
