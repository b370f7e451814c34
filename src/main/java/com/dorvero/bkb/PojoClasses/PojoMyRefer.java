package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getreferaluser: code and a list of PojoMyReferData under data.
 */
public class PojoMyRefer {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private List<PojoMyReferData> data;

    public int getCode() {
        return code;
    }

    public List<PojoMyReferData> getData() {
        return data;
    }

}
