package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of checkreferalplan: code and a list of ReferData under data.
 */
public class ReferHeader {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private List<ReferData> data;

    public int getCode() {
        return code;
    }

    public List<ReferData> getData() {
        return data;
    }

}
