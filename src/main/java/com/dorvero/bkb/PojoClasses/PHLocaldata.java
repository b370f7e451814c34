package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the venue's Mediacontent.php actions: code and a list of PDLocaldata under data.
 */
public class PHLocaldata {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private List<PDLocaldata> data;

    public int getCode() {
        return code;
    }

    public List<PDLocaldata> getData() {
        return data;
    }

}
