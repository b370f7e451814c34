package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of myLocation: code and a single PdcurntLocatn under data.
 */
public class PhcurntLocatn {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private PdcurntLocatn data;

    public int getCode() {
        return code;
    }

    public PdcurntLocatn getData() {
        return data;
    }

}
