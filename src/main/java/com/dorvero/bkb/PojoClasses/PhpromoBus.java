package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of promotionalBusiness: code and a list of PdPromoBus under data.
 */
public class PhpromoBus {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private List<PdPromoBus> data;

    public int getCode() {
        return code;
    }

    public List<PdPromoBus> getData() {
        return data;
    }

}
