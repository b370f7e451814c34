package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the DalsavexService states call: code and a list of Response_GetStates under data.
 */
public class Pojo_GetStates {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private List<Response_GetStates> data;

    public int getCode() {
        return code;
    }

    public List<Response_GetStates> getData() {
        return data;
    }

}
