package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the venue's Localcategories.php: code and a list of PDLocalContent under data.
 */
public class PHLocalContent {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private List<PDLocalContent> data;

    public int getCode() {
        return code;
    }

    public List<PDLocalContent> getData() {
        return data;
    }

}
