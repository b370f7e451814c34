package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of promotionalDeals: code and a list of PdpromoDeal under data.
 */
public class PhpromoDeal {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private List<PdpromoDeal> data;

    public int getCode() {
        return code;
    }

    public List<PdpromoDeal> getData() {
        return data;
    }

}
