package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getssid: code and a list of SllData under data.
 */
public class SllHeader {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private List<SllData> data;

    public int getCode() {
        return code;
    }

    public List<SllData> getData() {
        return data;
    }

}
