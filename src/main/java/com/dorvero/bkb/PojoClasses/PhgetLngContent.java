package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getlanguagecontent: code and a list of PdgetLngContent under data.
 */
public class PhgetLngContent {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private List<PdgetLngContent> data;

    public int getCode() {
        return code;
    }

    public List<PdgetLngContent> getData() {
        return data;
    }

}
