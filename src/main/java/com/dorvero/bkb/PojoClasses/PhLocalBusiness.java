package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the venue's LocalBusiness.php: code and a list of ModelLocalBusiness under data.
 */
public class PhLocalBusiness {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private List<ModelLocalBusiness> data;

    public int getCode() {
        return code;
    }

    public List<ModelLocalBusiness> getData() {
        return data;
    }

}
