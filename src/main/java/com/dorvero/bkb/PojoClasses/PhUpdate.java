package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of updatehearbeat: code and a list of PdUpdate under data.
 */
public class PhUpdate {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private List<PdUpdate> data;

    public int getCode() {
        return code;
    }

    public List<PdUpdate> getData() {
        return data;
    }

}
