package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the venue's checkLocalContent.php: code and a single PdLocalInfo under data.
 */
public class PhLocalInfo {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private PdLocalInfo data;

    public int getCode() {
        return code;
    }

    public PdLocalInfo getData() {
        return data;
    }

}
